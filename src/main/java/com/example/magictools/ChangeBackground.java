/*
 * Lets the user pick a background color, upload an image to a server for background replacement,
 * and then view and share the result. The color radio group sets BACKGROUND_TYPE_MSG, and the
 * button opens a picker with that code. onActivityResult passes the file to UploadFile, which
 * registers a task sign, uploads the file, starts the shared timer and shows a waiting dialog.
 * timerTask polls the server's finish status through handler. On success handler asks for the
 * download, and the updateFilePathMsg that follows shows the image and closes the dialog. Upload
 * flags and task signs live in static TaskInterface state.
 */
package com.example.magictools;

import android.Manifest;
import android.app.AlertDialog;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class ChangeBackground extends AppCompatActivity {

    /**
     * Request code that ties the camera permission reply in onRequestPermissionsResult back to
     * checkPermissionAndCamera.
     */
    private final int PERMISSION_CAMERA_REQUEST_CODE = 123;
    /**
     * Local path of the last processed image; it stays empty until the handler receives
     * updateFilePathMsg, and the share button does nothing while it is empty.
     */
    private String save_file_path = "";

    /**
     * Set by the first upload so the shared timer gets timerTask only once; scheduling the same
     * TimerTask a second time would throw IllegalStateException.
     */
    private boolean  is_work_flag=false;
    private AlertDialog dialog;
    private TextView tvDownloadInfo;
    /**
     * Current color code, white until a radio button changes it; it serves as the picker request
     * code, as the type segment of the upload URL and as the message code the handler treats as
     * the upload reply.
     */
    private  int BACKGROUND_TYPE_MSG=TaskInterface.changeWhiteBackgroundMsg;
    private ImageView ivBackground;

    /**
     * Requests the camera permission at startup only when it is not yet granted; the reply arrives
     * in onRequestPermissionsResult.
     */
    private void checkPermissionAndCamera() {
        int hasCameraPermission = ContextCompat.checkSelfPermission(getApplication(),
                Manifest.permission.CAMERA);
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            //没有权限，申请权限。
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    PERMISSION_CAMERA_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CAMERA_REQUEST_CODE) {
            // An empty result array means the request was interrupted, so it is handled like a
            // denial and only a toast is shown.
            if (grantResults.length <= 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "拍照权限被拒绝", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Opens the album and camera picker with choice as the request code, so onActivityResult can
     * match the result to the color. The upload flags are reset first so the waiting thread
     * started later keeps looping instead of exiting at once.
     */
    private void selectImg(int choice) {
        TaskInterface.isFinishUpload=false; //结束上传标记
        TaskInterface.uploadPercent=0;
        CameraSetting cameraSetting = new CameraSetting().mimeTypeSet(MimeType.ofAll());
        AlbumSetting albumSetting = new AlbumSetting(false).mimeTypeSet(MimeType.ofAll()).countable(
                true).originalEnable(true).maxOriginalSize(10);
        GlobalSetting creator = MultiMediaSetting.from(this).choose(MimeType.ofAll());
        creator.cameraSetting(cameraSetting);
        creator.albumSetting(albumSetting);

        creator.allStrategy(new SaveStrategy(true, "com.mydomain.provider", "com.example.magictools")).maxSelectablePerMediaType(
                null, 1, 0, 0, 0, 0, 0).forResult(choice);
    }

   @Override
   public void onDestroy() {
        // Stops the polling task so it no longer posts finish checks to this activity's handler
        // after the activity is gone.
        timerTask.cancel();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        StatService.onResume(this);   //百度统计
        super.onResume();

    }

    @Override
    public void onPause() {
        StatService.onPause(this);//百度统计
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

        }
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_background);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RadioGroup color_group=findViewById(R.id.rg_choose_background_color);

        color_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId是被选中的RadioButton的id
                RadioButton rbWhite = findViewById(R.id.rb_white),
                        rbBlue = findViewById(R.id.rb_blue),
                        rbRed = findViewById(R.id.rb_red);
                RadioButton selected=findViewById(checkedId);
                Log.d("Selected",selected.getText().toString());

                if(rbWhite.getId() == checkedId){
                     //点击了白色按钮
                     BACKGROUND_TYPE_MSG=TaskInterface.changeWhiteBackgroundMsg;
                } else if(rbBlue.getId() == checkedId){
                    //点击了蓝色按钮
                    BACKGROUND_TYPE_MSG=TaskInterface.changeBlueBackgroundMsg;
                } else if(rbRed.getId() == checkedId){
                    //点击了红色按钮
                    BACKGROUND_TYPE_MSG=TaskInterface.changeRedBackgroundMsg;
                }
            }
        });

        ivBackground=findViewById(R.id.iv_change_background);

        Button btnChangeBG=findViewById(R.id.btn_change_background);
        btnChangeBG.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The current color code is passed by value, so changing the color afterwards does
                // not change the request code of this pick.
                selectImg(BACKGROUND_TYPE_MSG);
            }
        });

       Button btnShareBG=findViewById(R.id.btn_share_background);
       btnShareBG.setOnClickListener(new View.OnClickListener(){
           @Override
           public void onClick(View v) {
               if(save_file_path.length()==0)   return;
               ShareDataInterface.ShareDataByFile(getApplicationContext(),save_file_path);
           }
       });

        checkPermissionAndCamera();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // A result is uploaded only if its request code still equals the selected color; if the
        // user switched colors while the picker was open, the result is dropped.
        if (BACKGROUND_TYPE_MSG== requestCode) {
            UploadFile(requestCode,data);
        }
    }

    /**
     * Runs on the timer thread after a 15-second delay and then every 35 seconds. It returns at
     * once while no task sign is pending, and otherwise asks the server whether the task from
     * getTaskSign has finished, with the reply coming back to handler as finishMsg.
     */
    private final TimerTask timerTask=new TimerTask() {
        @Override
        public void run() {
            Log.d("@@@Change_bg_task",Integer.toString(TaskInterface.allTaskSign.size()));
            if(TaskInterface.allTaskSign.size()==0) return;

            String task_sign_key=TaskInterface.getTaskSign();
            Log.d("@@@change_bg_task_sign",task_sign_key);
            String timing_url= String.format("%s/finishstatus/%s",TaskInterface.realUrl,task_sign_key);
            NetInterface.httpReqFinishStatus(handler,timing_url,TaskInterface.finishMsg);
        }
    };

    /**
     * Created during construction on the main thread, so every branch runs there and may touch
     * views. Messages are told apart by what: upload reply, finish status, progress text,
     * downloaded file path, or anything else, which is logged as an error.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // BACKGROUND_TYPE_MSG is also the code passed to the upload call, so this branch takes
            // the upload reply and only logs its code.
            if( (BACKGROUND_TYPE_MSG)==msg.what) {
                try {
                    String result = msg.getData().getString("result");
                    JSONObject req_result = new JSONObject(result);
                    String task_sign = req_result.getString("code");
                    Log.d("@@@req_msg sign", task_sign);
                } catch (Exception ex) {
                    OtherUtil.printErr(ex);
                }
            }else if(TaskInterface.finishMsg==msg.what) {
                try {
                    String result = msg.getData().getString("result");
                    JSONObject req_result = new JSONObject(result);
                    String status=req_result.getString("status");
                     // On success the result is requested for download, the navigation item count
                     // is updated and the sign goes to decTaskSign. Any other status is left for
                     // the next timer run, and a reply without status throws and is only logged.
                     if(status.equals("success")) {
                         String task_sign = req_result.getString("code");
                         String download_url = String.format("%s/downloadfile/%s", TaskInterface.realUrl, task_sign);
                         NetInterface.httpReqDownloadFile(handler, download_url);
                         TaskInterface.displayItemNum(TaskInterface.navView,1,1);
                         TaskInterface.decTaskSign(task_sign);
                     }else{
                         Log.d("@@@download_url ", "waiting");
                     }
                } catch (Exception ex) {
                    OtherUtil.printErr(ex);
                }
            }else if(TaskInterface.uploadStatus==msg.what || TaskInterface.downloadStatus==msg.what) {

                tvDownloadInfo.setTextColor(Color.RED);
                // Empty messages from the waiting thread carry no obj and therefore show "...",
                // while messages carrying text show that text.
                String showUploadInfo = msg.obj == null ? "..." : (String) msg.obj;

                String display_str=String.format("正在处理中，请耐心等待几分钟：%s",showUploadInfo);
                tvDownloadInfo.setText(display_str);
            }else if(TaskInterface.updateFilePathMsg==msg.what) {
                // Last step of the flow: the downloaded file is decoded and shown, and the dialog
                // opened by WaitingForService is closed. msg.obj must be non-null here, and dialog
                // must already exist.
                save_file_path=msg.obj.toString();
                Bitmap bm = BitmapFactory.decodeFile(save_file_path);
                ivBackground.setImageBitmap(bm);
                dialog.dismiss();

            }else{
                Log.e("消息类型错误",Integer.toString(msg.what));
            }
        }
    };
    /**
     * Shows a non-cancelable progress dialog and starts a thread that posts uploadStatus every 5
     * seconds until isFinishUpload becomes true. The dialog stays up until updateFilePathMsg
     * arrives, and each call replaces the dialog and tvDownloadInfo fields.
     */
    public  void  WaitingForService(){
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View process_view = inflater.inflate(R.layout.ocr_process_view, null);
        this.tvDownloadInfo=process_view.findViewById(R.id.tv_ocr_process);
        this.tvDownloadInfo.setVisibility(View.VISIBLE);

        dialog = new AlertDialog.Builder(this).create();
        dialog.setView(process_view);

        dialog.setCancelable(false);
        dialog.show();

        Thread thread = new Thread() {
            public void run() {

                try {
                    while (true) {
                        if (TaskInterface.isFinishUpload) break;
                        Log.d("upload_waiting", Boolean.toString(TaskInterface.isFinishUpload));
                        handler.sendEmptyMessage(TaskInterface.uploadStatus);
                        Thread.sleep(5000);
                    }
                } catch (Exception e) {
                    OtherUtil.printErr(e);
                }
            }
        };
        thread.start();
    }

    /**
     * Opens every picked file, registers a new task sign and posts the files to
     * realUrl/multifile/c/s, where c is the color code and s the sign. Polling then starts if it
     * has not already, and the waiting dialog appears; any other failure is only logged.
     */
    private void UploadFile(int select_item,Intent data){
        try {

            // Streams and names are filled in the same order; a file that fails to open stops the
            // upload with a toast.
            List<InputStream> files_stream = new ArrayList<InputStream>();
            List<String> file_names=new ArrayList<String>();
            List<LocalFile> files = MultiMediaSetting.obtainLocalFileResult(data);
            for (int i = 0; i < files.size(); i++) {
                try {
                    Uri uri=files.get(i).getUri();
                    DocumentFile file = DocumentFile.fromSingleUri(this.getApplicationContext(),uri);
                    InputStream stream=this.getApplicationContext().getContentResolver().openInputStream(uri);

                    files_stream.add(stream);
                    file_names.add(file.getName());

                } catch (FileNotFoundException e) {
                    OtherUtil.printErr(e);
                    OtherUtil.showErrToast(getApplicationContext(), "文件打开失败");
                    return;
                }
            }
            // The sign is added before the upload starts, so the timer finds a pending entry in
            // allTaskSign and begins polling for it.
            String task_sign_key=TaskInterface.getUidSign();
            TaskInterface.addTaskSign(task_sign_key); //当前任务入栈
            String upload_url= String.format("%s/multifile/%s/%s",TaskInterface.realUrl,select_item,task_sign_key);
            NetInterface.httpUploadMulFile(handler,upload_url,files_stream,file_names,select_item);
            if(!is_work_flag){
                is_work_flag=true;
               // The first finish check runs 15 seconds after this call, and later checks follow
               // 35 seconds after each previous run.
               TaskInterface.timer.schedule(timerTask,15000,35000);
            }
            // The dialog opens only after the upload call returns; if setup throws before this
            // line, no dialog is shown.
            WaitingForService();
        }catch(Exception e) {
            OtherUtil.printErr(e);
        }
    }

}
