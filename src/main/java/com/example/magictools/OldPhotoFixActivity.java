/*
 * Lets the user pick or shoot a photo, uploads it to a remote service under a new task sign, then
 * polls until the processed image can be downloaded, shown and shared. selectImg opens the media
 * picker, and onActivityResult checks the first picked file and passes it to UploadFile.
 * UploadFile registers the sign in the static TaskInterface, starts the upload and the repeating
 * timerTask, and opens a progress dialog that cannot be cancelled. Each timer tick asks for one
 * task's finish status; the handler turns a success reply into a download request, and the
 * downloaded path arrives as updateFilePathMsg, which shows the bitmap and closes the dialog.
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
import android.os.Build;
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
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.baidu.mobstat.StatService;
import com.example.magictools.fileutil.FileUtil;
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

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONObject;

public class OldPhotoFixActivity extends AppCompatActivity {
    /**
     * Built once in the constructor and scheduled at most once per instance, because a
     * java.util.TimerTask cannot be scheduled a second time; is_work_flag records whether that has
     * happened.
     */
    private final TimerTask timerTask;
    /**
     * Matched only in onRequestPermissionsResult, to pick out the camera request made by
     * checkPermissionAndCamera.
     */
    private final int PERMISSION_CAMERA_REQUEST_CODE = 123;
    private ImageView ivCartoonImg;
    /**
     * Local path of the last downloaded result; it stays empty until updateFilePathMsg arrives,
     * and the download button does nothing while it is empty.
     */
    private String save_file_path = "";
    private boolean is_work_flag = false;
    /**
     * Created in the constructor, so it is bound to the looper of the thread that builds the
     * activity; the timer thread and the waiting thread post to it to reach the UI.
     */
    private Handler handler;
    /**
     * Both are assigned by WaitingForCartoon and read by the handler, so they are null until the
     * first upload has started.
     */
    private AlertDialog dialog;
    private TextView tvDownloadInfo;
    /**
     * The polling task and the handler are built together here because each refers to the other:
     * the task posts replies to handler, and the handler's replies come from requests the task
     * starts.
     */
    @SuppressLint("HandlerLeak")
    public OldPhotoFixActivity()
    {
        timerTask =  new TimerTask() {
            @Override
            public void run() {
                Log.d("@@@Cartoon_task_cnt",Integer.toString(TaskInterface.allTaskSign.size()));
                // With no pending signs the tick returns at once, so the timer can keep running
                // between jobs.
                if(TaskInterface.allTaskSign.size()==0)
                    return;
                // Only one sign is polled per tick; which one is up to getTaskSign.
                String sign=TaskInterface.getTaskSign();
                Log.d("@@@cartoon_task_sign",sign);
                // For sign "abc" this asks realUrl + "/finishstatus/abc".
                String url = String.format("%s/finishstatus/%s",TaskInterface.realUrl,sign);
                // The handler and finishMsg are passed along; the finishMsg branch below reads a
                // JSON result with status and code.
                NetInterface.httpReqFinishStatus(handler,url,TaskInterface.finishMsg);
            }
        };
        handler = new Handler() {
            public void handleMessage(Message msg) {
                // msg.obj holds the downloaded file's path; the decoded bitmap replaces the
                // picture, and dismissing the dialog from WaitingForCartoon ends the blocking
                // wait.
                if(TaskInterface.updateFilePathMsg==msg.what )
                {
                    save_file_path=msg.obj.toString();
                    Bitmap bitmap = BitmapFactory.decodeFile(save_file_path);
                    ivCartoonImg.setImageBitmap(bitmap);
                    dialog.dismiss();
                }else if(TaskInterface.photoToCartoonMsg==msg.what)
                {
                    // The upload reply's code is only logged; polling uses the sign added before
                    // the upload, not this value.
                    try {
                        Bundle data = msg.getData();
                        String val = data.getString("result");
                        JSONObject jo = new JSONObject(val);
                        String sign=jo.getString("code");
                        Log.d("@@@req_msg sign",sign);
                    } catch (Exception e)
                    {
                        OtherUtil.printErr(e);
                    }
                }else if(TaskInterface.finishMsg==msg.what)
                {
                    // A status other than "success" only logs, and the same sign is asked again on
                    // a later tick, 35 s apart.
                    try {
                        Bundle data = msg.getData();
                        String val = data.getString("result");
                        JSONObject jo = new JSONObject(val);
                        String stat_msg=jo.getString("status");
                        if(stat_msg.equals("success"))
                        {
                            String code=jo.getString("code");
                            String url = String.format("%s/downloadfile/%s",TaskInterface.realUrl,code);
                            // The result is fetched by the returned code, and the sign is removed
                            // afterwards so that later ticks stop asking about it.
                            NetInterface.httpReqDownloadFile(handler,url);
                            TaskInterface.decTaskSign(code);
                        }else {
                            Log.d("@@@download_url ","waiting");
                        }
                    }catch (Exception e)
                    {
                        OtherUtil.printErr(e);
                    }
                }else if(TaskInterface.uploadStatus==msg.what || TaskInterface.downloadStatus==msg.what)
                {
                    // Upload and download progress share this branch. Empty messages, like those
                    // from the waiting thread, show the fixed prefix followed by "...", while a
                    // String in msg.obj is shown in its place.
                    tvDownloadInfo.setTextColor(Color.RED);
                    String progress_info = "...";
                    if(msg.obj!=null)
                    {
                        progress_info = (String)msg.obj;
                    }
                    String status_text = String.format("正在处理中，请耐心等待几分钟：%s",progress_info);

                    tvDownloadInfo.setText(status_text);
                }
                else{
                    // Any other message type is only logged.
                    Log.e("消息类型错误",Integer.toString(msg.what));
                }
            }
        };
    }

    private void checkPermissionAndCamera(){
        // Asks only when CAMERA is not yet granted; the answer comes back to
        // onRequestPermissionsResult with code 123.
        int hasCameraPermission = ContextCompat.checkSelfPermission(getApplication(),
                Manifest.permission.CAMERA);
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            //没有权限，申请权限。
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA_REQUEST_CODE);
        }
    }

    /**
     * req_code serves as the activity request code and later as a URL segment. Resetting
     * isFinishUpload keeps the waiting thread posting progress until the upload sets it again.
     */
    private void selectImg(int req_code)
    {
        TaskInterface.isFinishUpload=false;
        // uploadPercent also starts again at 0 for the new job.
        TaskInterface.uploadPercent=0;

        // Camera and album both accept every MIME type, and the album allows original-size picks
        // up to maxOriginalSize 10.
        CameraSetting cameraSetting=new CameraSetting().mimeTypeSet(MimeType.ofAll());
        AlbumSetting albumSetting=new AlbumSetting(false).mimeTypeSet(MimeType.ofAll()).countable(true)
                .originalEnable(true).maxOriginalSize(10);
        GlobalSetting multiMediaSetting=MultiMediaSetting.from(this).choose(MimeType.ofAll());
        multiMediaSetting.cameraSetting(cameraSetting);
        multiMediaSetting.albumSetting(albumSetting);
        // The save strategy names the same FileProvider authority that UploadFile uses. req_code
        // is returned to onActivityResult, which reads only the first picked file.
        multiMediaSetting.allStrategy(new SaveStrategy(true, "com.mydomain.provider", "com.example.magictools"))
                .maxSelectablePerMediaType(null, 1, 0, 0, 0, 0, 0)
                .forResult(req_code);
    }

    //标题栏的返回按钮事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // There is only one case, so no break is needed; every item, home or not, is reported as
        // handled by returning true.
        switch(item.getItemId()){
            case android.R.id.home: finish();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Only this activity's task is cancelled; the static TaskInterface.timer is left running.
        timerTask.cancel();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The statistics service is told of the resume before the superclass call, and of the
        // pause in onPause.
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
        setContentView(R.layout.activity_old_photo_fix);
        // Shows the up arrow whose android.R.id.home click onOptionsItemSelected handles by
        // finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ivCartoonImg= findViewById(R.id.img_real);
        Button btnSelectImg = findViewById(R.id.btn_trans_img);
        btnSelectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // photoToCartoonMsg is both the picker's request code and the number later placed
                // in the upload URL.
                selectImg(TaskInterface.photoToCartoonMsg);
            }
        });

        Button btnDownload = findViewById(R.id.btn_download);
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing to share until a result has been downloaded.
                if(save_file_path.length()==0)
                    return;
                ShareDataInterface.ShareDataByFile(getApplicationContext(),save_file_path);
            }
        });

        // If the camera is already granted, no picker opens by itself; the user must tap the
        // button.
        checkPermissionAndCamera();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CAMERA_REQUEST_CODE) {
            // When permission is granted the picker opens at once; a denial, or an empty result
            // array from an interrupted request, only shows a toast.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selectImg(TaskInterface.photoToCartoonMsg);
            } else {
                Toast.makeText(this, "拍照权限被拒绝", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent intent){
        super.onActivityResult(requestCode,resultCode,intent);
        // A cancelled pick or any other request code is ignored.
        if((resultCode== RESULT_OK)&&(TaskInterface.photoToCartoonMsg==requestCode))
        {
            String real_file_path="";
            List<LocalFile> locaFileList = MultiMediaSetting.obtainLocalFileResult(intent);
            // Only the first picked file is used.
            real_file_path=locaFileList.get(0).getPath();
            String file_size_des=FileUtil.FormetFileSize(FileUtil.GetFileSize(new File(real_file_path)));
            // A size of 0 is logged with its formatted size and stops here, so no sign is added
            // and no dialog opens.
            if(0==FileUtil.GetFileSize(new File(real_file_path)))
            {
                Log.d("@@@上传拍照文件保存失败",file_size_des);
                return;
            }
//              发送到服务器
            UploadFile(getApplicationContext(),real_file_path,Long.toString(FileUtil.GetFileSize(new File(real_file_path))),requestCode);
        }
    }

    /**
     * The sign is registered once the file is open, before the upload, so the timer can poll it.
     * A file that cannot be opened adds no sign and shows a toast.
     */
    private void UploadFile(Context baseContext,String real_file_path,String file_size,int req_code)
    {
        try{
            Uri uri=null;
            // From API 25 on, a content Uri is made through the FileProvider; on API 24 and below,
            // a plain file Uri is used.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(baseContext, "com.mydomain.provider", new File(real_file_path));//通过FileProvider创建一个content类型的Uri
            }
            else {
                uri = Uri.fromFile(new File(real_file_path));
            }
            // 获取唯一编号
            String sign = TaskInterface.getUidSign();
            DocumentFile documentFile = DocumentFile.fromSingleUri(baseContext, uri);
            InputStream fileInputStream = baseContext.getContentResolver().openInputStream(uri);

            Log.d("@@@上传文件名",documentFile.getName());
            // 添加任务
            TaskInterface.addTaskSign(sign);
            // req_code and sign fill the last two path segments after phototocartoon.
            String url = String.format("%s/phototocartoon/%s/%s",TaskInterface.realUrl,req_code,sign);
            NetInterface.httpUploadImgFile(handler,url,fileInputStream,documentFile.getName(),file_size, req_code);
            // Only the first upload starts polling: first tick 15 s later, then every 35 s, and
            // later uploads reuse the running task.
            if(!is_work_flag)
            {
                is_work_flag=true;
                TaskInterface.timer.schedule(timerTask,15000,35000);
            }
            // The dialog opens after the upload call returns.
            WaitingForCartoon();

        }
        catch (Exception e)
        {
            OtherUtil.printErr(e);
            OtherUtil.showErrToast(baseContext, "文件打开失败");
        }


    }

    /**
     * Opens a progress dialog that cannot be cancelled and starts a thread that posts uploadStatus
     * every 5 s while isFinishUpload is false, so the status line keeps refreshing during the
     * upload. Only the updateFilePathMsg branch dismisses the dialog.
     */
    public void WaitingForCartoon()
    {

        //通过LayoutInflater来加载一个xml的布局文件作为一个View对象
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ocr_process_view, null);
        tvDownloadInfo=  view.findViewById(R.id.tv_ocr_process);
        tvDownloadInfo.setVisibility(View.VISIBLE);
        // Each call makes a new dialog and overwrites the field, so the handler dismisses only the
        // latest one.
        dialog = new AlertDialog.Builder(this).create();
        dialog.setView(view);
        dialog.setCancelable(false);//拖动对话框以外的物体时不取消
        dialog.show();
        Thread thread=new Thread(){
            public void run(){
                try {
                    // Exits once isFinishUpload turns true; selectImg set it to false before the
                    // pick.
                    while (!TaskInterface.isFinishUpload) {
                        Log.d("upload_waiting", Boolean.toString(false));
                        // An empty message has no obj, so the handler shows "..." as the progress
                        // text.
                        handler.sendEmptyMessage(TaskInterface.uploadStatus);
                        Thread.sleep(5000);
                    }
                }catch (InterruptedException e)
                {
                    OtherUtil.printErr(e);
                }
            }
        };
        thread.start();
    }
}
