/*
 * Lets the user pick or shoot images, uploads all picked files together in one request under a new
 * task sign, then polls until the processed result can be downloaded, shown and shared. The front
 * button opens the picker with scanFileMsg as the request code, and onActivityResult passes the
 * returned Intent to UploadFile. UploadFile opens every file, registers the sign in the static
 * TaskInterface, starts the multifile upload and the repeating timerTask, and opens a progress
 * dialog that cannot be cancelled. Timer ticks ask for finish status; the handler requests the
 * download on success, and once the path arrives as updateFilePathMsg it shows the image and
 * closes the dialog.
 */
package com.example.magictools;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.baidu.mobstat.StatService;
import com.example.magictools.mynet.NetInterface;
import com.example.magictools.myshare.ShareDataInterface;
import com.example.magictools.mytask.TaskInterface;
import com.example.magictools.otherutil.OtherUtil;
import com.zhongjh.albumcamerarecorder.settings.AlbumSetting;
import com.zhongjh.albumcamerarecorder.settings.CameraSetting;
import com.zhongjh.albumcamerarecorder.settings.GlobalSetting;
import com.zhongjh.albumcamerarecorder.settings.MultiMediaSetting;
import com.zhongjh.common.entity.LocalFile;
import com.zhongjh.common.entity.SaveStrategy;
import com.zhongjh.common.enums.MimeType;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONObject;

public class ScanFilePage extends AppCompatActivity {
    /**
     * Scheduled at most once per instance, since a java.util.TimerTask cannot be scheduled twice;
     * is_work_flag guards this.
     */
    private final TimerTask timerTask;
    /**
     * Compared only in onRequestPermissionsResult to recognise the camera request.
     */
    private final int PERMISSION_CAMERA_REQUEST_CODE = 123;
    ImageView ivFront;
    /**
     * Empty until updateFilePathMsg sets it; the share button returns early while it is empty.
     */
    private String save_file_path = "";
    private boolean is_work_flag = false;
    /**
     * Bound to the looper of the thread that constructs the page; the timer and waiting threads
     * post to it to update the UI.
     */
    private Handler handler;
    /**
     * Both are set by WaitingForScanFile, so they are null before the first upload.
     */
    private AlertDialog dialog;
    private TextView tvDownloadInfo;
    /**
     * The task and the handler are built together because the task posts to handler and the
     * handler answers what the task requests.
     */
    @SuppressLint("HandlerLeak")
    public ScanFilePage()
    {
        timerTask =  new TimerTask() {
            @Override
            public void run() {
                Log.d("@@@ScanFile_task_cnt",Integer.toString(TaskInterface.allTaskSign.size()));
                // Each tick returns at once while no sign is pending.
                if(TaskInterface.allTaskSign.size()==0)
                    return;
                // One sign per tick, chosen by getTaskSign.
                String sign=TaskInterface.getTaskSign();
                Log.d("@@@ScanFile_task_sign",sign);
                // For sign "abc" this asks realUrl + "/finishstatus/abc"; the reply is expected in
                // the finishMsg branch.
                String url = String.format("%s/finishstatus/%s",TaskInterface.realUrl,sign);
                NetInterface.httpReqFinishStatus(handler,url,TaskInterface.finishMsg);
            }
        };
        handler = new Handler() {
            public void handleMessage(Message msg) {
                 // The upload reply's code is only logged; polling uses the sign registered before
                 // the upload.
                 if(TaskInterface.scanFileMsg==msg.what)
                {
                    try {
                        Bundle data = msg.getData();
                        String val = data.getString("result");
                        JSONObject jo = new JSONObject(val);
                        String sign = jo.getString("code");
                        Log.d("@@@req_msg sign", sign);
                    }catch (Exception e)
                    {
                        OtherUtil.printErr(e);
                    }
                }else if(TaskInterface.finishMsg==msg.what)
                {
                    try {
                        Bundle data = msg.getData();
                        String val = data.getString("result");
                        JSONObject jo = new JSONObject(val);
                        // Expects JSON with status and code; anything but "success" just waits for
                        // the next tick, 35 s later.
                        String stat_msg=jo.getString("status");
                        if(stat_msg.equals("success"))
                        {
                            String code=jo.getString("code");
                            String url = String.format("%s/downloadfile/%s",TaskInterface.realUrl,code);
                            NetInterface.httpReqDownloadFile(handler,url);
                            // 发送通知
                            TaskInterface.displayItemNum(TaskInterface.navView,1,1);
                            TaskInterface.decTaskSign(code);
                        }else {
                            Log.d("@@@download_url ","waiting");
                        }
                    }catch (Exception e)
                    {
                        OtherUtil.printErr(e);
                    }
                }else if(TaskInterface.uploadStatus==msg.what || TaskInterface.downloadStatus==msg.what) {

                    // Shared by upload and download progress. An empty message shows the prefix
                    // plus "...", and a String obj is shown in its place.
                    tvDownloadInfo.setTextColor(Color.RED);
                    String progress_info = "...";
                    if (msg.obj != null) {
                        progress_info = (String) msg.obj;
                    }
                    String status_text = String.format("正在处理中，请耐心等待几分钟：%s", progress_info);

                    tvDownloadInfo.setText(status_text);
                }else if(TaskInterface.updateFilePathMsg==msg.what)
                {
                    // msg.obj carries the downloaded file's path; the bitmap is shown and the
                    // progress dialog closes.
                    save_file_path=msg.obj.toString();
                    Bitmap bitmap = BitmapFactory.decodeFile(save_file_path);
                    ivFront.setImageBitmap(bitmap);
                    dialog.dismiss();
                }else{
                    // Unknown message types are only logged.
                    Log.e("消息类型错误",Integer.toString(msg.what));
                }
            }
        };
    }
    private void checkPermissionAndCamera() {
        // Requests CAMERA only when it is missing; the answer arrives in
        // onRequestPermissionsResult.
        int hasCameraPermission = ContextCompat.checkSelfPermission(getApplication(),
                Manifest.permission.CAMERA);
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            //没有权限，申请权限。
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CAMERA_REQUEST_CODE) {
            // Only a denial, or an empty result array from an interrupted request, gets a
            // response: a toast. A grant opens nothing, so the user taps the button.
            if (grantResults.length <= 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "拍照权限被拒绝", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void selectImg(int req_code)
    {
        // Both flags are reset so that the waiting thread loops until the new upload sets
        // isFinishUpload again.
        TaskInterface.isFinishUpload=false;
        TaskInterface.uploadPercent=0;

        CameraSetting cameraSetting=new CameraSetting().mimeTypeSet(MimeType.ofAll());
        // Camera and album accept every MIME type; originals are allowed up to maxOriginalSize 10.
        AlbumSetting albumSetting=new AlbumSetting(false).mimeTypeSet(MimeType.ofAll()).countable(true)
                .originalEnable(true).maxOriginalSize(10);
        GlobalSetting multiMediaSetting=MultiMediaSetting.from(this).choose(MimeType.ofAll());
        multiMediaSetting.cameraSetting(cameraSetting);
        multiMediaSetting.albumSetting(albumSetting);
        // The second limit is 2 here. All returned files are uploaded, and scanFileMsg comes back
        // as the request code.
        multiMediaSetting.allStrategy(new SaveStrategy(true, "com.mydomain.provider", "com.example.magictools"))
                .maxSelectablePerMediaType(null, 2, 0, 0, 0, 0, 0)
                .forResult(req_code);
    }
    //标题栏的返回按钮事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only one case, so no break is needed; every item returns true.
        switch(item.getItemId()){
            case android.R.id.home: finish();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Cancels only this page's task; the static TaskInterface.timer keeps running.
        timerTask.cancel();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The statistics service is told before the superclass call, as in onPause.
        StatService.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        StatService.onPause(this);
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_file_page);
        // 配置标题栏，添加返回功能
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ivFront= findViewById(R.id.scan_img_front);
        Button btnCamera = findViewById(R.id.btn_scan_front);
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("@@@扫描正面","正面");
                // scanFileMsg serves both as the picker request code and as the number in the
                // upload URL.
                selectImg(TaskInterface.scanFileMsg);
            }
        });
        Button btnShareSacnImg = findViewById(R.id.btn_share_scan);
        btnShareSacnImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to share until a result exists.
                if(save_file_path.length()==0)
                    return;
                ShareDataInterface.ShareDataByFile(getApplicationContext(),save_file_path);
            }
        });

        // Checked after the views are set up; a grant here does not open the picker.
        checkPermissionAndCamera();
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Cancelled picks and other request codes are ignored.
        if((resultCode== RESULT_OK)&&(TaskInterface.scanFileMsg==requestCode)) {
            UploadFile(requestCode,data);
        }
    }

    /**
     * Sends all picked files in one multifile request. If one cannot be opened, nothing is sent
     * and a toast says so.
     */
    private void UploadFile(int req_code,Intent data)
    {
        // Errors outside the per-file open only print; no toast or dialog is shown for them.
        try {
            List<InputStream> is_list = new ArrayList<InputStream>();
            List<String> filename_list = new ArrayList<String>();
            List<LocalFile> locaFileList = MultiMediaSetting.obtainLocalFileResult(data);
            for (int i = 0; i < locaFileList.size(); i++) {
                // Files are read through their Uri, so no FileProvider Uri has to be built here.
                Uri uri_tmp = locaFileList.get(i).getUri();
                try {
                    DocumentFile documentFile = DocumentFile.fromSingleUri(getApplicationContext(), uri_tmp);
                    // Streams and names are added in the same order, so index i in both lists is
                    // the same file.
                    is_list.add(getApplicationContext().getContentResolver().openInputStream(uri_tmp));
                    filename_list.add(documentFile.getName());
                } catch (FileNotFoundException e) {
                    Log.d("err", e.toString());
                    OtherUtil.showErrToast(getApplicationContext(), "文件打开失败");
                    // Returning here skips the sign, so no poll is set up for an upload that never
                    // went out.
                    return;
                }
            }
            // 获取唯一编号
            String sign = TaskInterface.getUidSign();

            // 添加任务
            TaskInterface.addTaskSign(sign);
            // 发送请求
            String url = String.format("%s/multifile/%s/%s", TaskInterface.realUrl, req_code, sign);
            NetInterface.httpUploadMulFile(handler, url, is_list, filename_list, req_code);
            // Only the first upload starts polling: first tick after 15 s, then every 35 s.
            if (!is_work_flag) {
                is_work_flag = true;
                TaskInterface.timer.schedule(timerTask, 15000, 35000);
            }
            WaitingForScanFile();
        }
        catch (Exception e)
        {
            OtherUtil.printErr(e);
        }
    }


    /**
     * Shows a progress dialog that cannot be cancelled and starts a thread that posts uploadStatus
     * every 5 s until isFinishUpload is true. The dialog stays up until updateFilePathMsg
     * dismisses it.
     */
    public void WaitingForScanFile()
    {

        //通过LayoutInflater来加载一个xml的布局文件作为一个View对象
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ocr_process_view, null);
        tvDownloadInfo=  view.findViewById(R.id.tv_ocr_process);
        tvDownloadInfo.setVisibility(View.VISIBLE);
        // A new dialog replaces the field on each call, so only the latest one is dismissed by the
        // handler.
        dialog = new AlertDialog.Builder(this).create();
        dialog.setView(view);
        dialog.setCancelable(false);//拖动对话框以外的物体时不取消
        dialog.show();
        Thread thread=  new Thread() {
            public void run() {
                try {
                    // Reads the static flag on each pass; selectImg set it to false before the
                    // pick.
                    while (!TaskInterface.isFinishUpload) {
                        Log.d("upload_waiting", Boolean.toString(false));
                        // The message has no obj, so the status line shows "...".
                        handler.sendEmptyMessage(TaskInterface.uploadStatus);
                        Thread.sleep(5000);
                    }
                } catch (InterruptedException e) {
                    OtherUtil.printErr(e);
                }

            }
        };
        thread.start();
    }
}
