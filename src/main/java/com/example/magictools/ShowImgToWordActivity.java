/*
 * Lets the user take or pick one image, uploads it for text recognition and shows the recognised
 * text in an editable field. onCreate checks the camera permission, then selectImg opens the media
 * picker; onActivityResult takes the first returned file, previews it with Glide and hands it to
 * UploadFile. UploadFile registers a task sign in TaskInterface, starts the upload, schedules
 * timerTask to poll the finish-status endpoint and opens a blocking progress dialog. All network
 * replies come back as messages to the one handler, which fills the text field, starts the result
 * download and updates the dialog text.
 */
package com.example.magictools;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.magictools.fileutil.FileUtil;
import com.example.magictools.mynet.NetInterface;
import com.example.magictools.mytask.TaskInterface;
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

public class ShowImgToWordActivity extends AppCompatActivity {
    /**
     * Request code for the camera permission prompt; onRequestPermissionsResult reacts only to
     * this value.
     */
    private final int PERMISSION_CAMERA_REQUEST_CODE = 123;
    private EditText editText;
    private ImageView imgToWord;
    private AlertDialog dialog;
    private TextView tvDownloadInfo;
    private Handler handler;

    /**
     * Polls the finish-status endpoint for the sign returned by TaskInterface.getTaskSign, with
     * the reply delivered to handler as finishMsg; it runs on the shared TaskInterface.timer
     * thread.
     */
    private final TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            Log.d("@@@ShowImg_task_cnt", Integer.toString(TaskInterface.allTaskSign.size()));
            // Once decTaskSign in the finishMsg branch has emptied the sign list, each run returns
            // at once, but the task keeps firing until onDestroy cancels it.
            if (TaskInterface.allTaskSign.size() == 0) {
                return;
            }
            String taskSign = TaskInterface.getTaskSign();
            String url = String.format("%s/finishstatus/%s", TaskInterface.realUrl, taskSign);
            NetInterface.httpReqFinishStatus(handler, url, TaskInterface.finishMsg);
        }
    };
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action-bar up arrow closes the screen; every item is reported as handled by
        // returning true.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Stops the polling so it no longer sends requests that report to this activity's handler
        // after the screen is gone.
        timerTask.cancel();
        super.onDestroy();
    }

    public ShowImgToWordActivity() {
        // Handler() binds to the looper of the thread building the activity, which is the main
        // thread, so handleMessage may touch views directly.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (TaskInterface.updateFilePathMsg == msg.what) {
                    // Upload reply: closes the progress dialog opened in WaitingForOcr.
                    dialog.dismiss();
                } else if (TaskInterface.imgToWordMsg == msg.what) {
                    try {
                        // The reply is read as JSON with code and context keys; a missing key or a
                        // parse error lands in the catch and leaves the text field unchanged, and
                        // an empty context does not overwrite it.
                        String result = msg.getData().getString("result");
                        JSONObject jsonObject = new JSONObject(result);
                        String sign = jsonObject.getString("code");
                        String text = jsonObject.getString("context");
                        Log.d("@@@req_msg sign", sign);
                        if (text.length() > 0) {
                            editText.setText(text);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (TaskInterface.finishMsg == msg.what) {
                    try {
                        String result = msg.getData().getString("result");
                        JSONObject jsonObject = new JSONObject(result);
                        // Any status other than success means the server is still working; the
                        // sign stays registered so timerTask asks again on its next run.
                        if (jsonObject.getString("status").equals("success")) {
                            String sign = jsonObject.getString("code");
                            String text = jsonObject.getString("context");
                            // For example, sign abc gives realUrl + "/downloadfile/abc".
                            String url = String.format("%s/downloadfile/%s", TaskInterface.realUrl, sign);
                            NetInterface.httpReqDownloadFile(handler, url);
                            // Fills the field only if the direct recognition reply has not already
                            // done so.
                            if (editText.getText().length() == 0) {
                                editText.setText(text);
                            }
                            TaskInterface.displayItemNum(TaskInterface.navView, 1, 1);
                            // Removing the finished sign stops the poller from asking about it
                            // again.
                            TaskInterface.decTaskSign(sign);
                        } else {
                            Log.d("@@@download_url ", "waiting");
                        }
                    } catch (Exception ex) {
                        Log.i("err-handler", ex.toString());
                    }
                } else if (TaskInterface.uploadStatus == msg.what || TaskInterface.downloadStatus == msg.what) {
                    // Upload and download progress share this label; msg.obj carries progress
                    // text, while the empty uploadStatus messages sent every 5 s by WaitingForOcr
                    // have no obj and show the ellipsis.
                    tvDownloadInfo.setTextColor(Color.RED);
                    String str = msg.obj == null ? "..." : (String) msg.obj;
                    String text = String.format("正在处理中，请耐心等待几分钟：%s", str);
                    tvDownloadInfo.setText(text);
                } else {
                    Log.e("消息类型错误", Integer.toString(msg.what));
                }
            }
        };
    }

    @Override
    public void onResume() {
        // Reports page start and end to StatService around the standard lifecycle calls.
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
        setContentView(R.layout.activity_show_img_to_word);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        editText = findViewById(R.id.edit_img_to_word);
        imgToWord = findViewById(R.id.img_to_word);

        // The picker opens right away if the permission is held, otherwise only after the prompt
        // is granted.
        checkPermissionAndCamera();
    }

    private void selectImg(int requestCode) {
        // Resets the shared upload flags so the wait loop in WaitingForOcr waits for this upload
        // instead of ending on the flag left by an earlier one.
        TaskInterface.isFinishUpload = false;
        TaskInterface.uploadPercent = 0.0;
        CameraSetting cameraSetting = new CameraSetting();
        cameraSetting.mimeTypeSet(MimeType.ofAll());

        AlbumSetting albumSetting = new AlbumSetting(false)
                .mimeTypeSet(MimeType.ofAll())
                .countable(true)
                .originalEnable(true)
                .maxOriginalSize(10);

        GlobalSetting  globalSetting = MultiMediaSetting.from(this)
                .choose(MimeType.ofAll());
        globalSetting.cameraSetting(cameraSetting);
        globalSetting.albumSetting(albumSetting);

        globalSetting.allStrategy(
                        new SaveStrategy(true, "com.mydomain.provider", "com.example.magictools"))
                .maxSelectablePerMediaType(null, 1, 0, 0, 0, 0, 0)
                .forResult(requestCode);
    }

    private void checkPermissionAndCamera() {
        int hasCameraPermission = ContextCompat.checkSelfPermission(getApplication(),
                Manifest.permission.CAMERA);
        if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
            //拥有权限，直接调用系统相机拍照
            selectImg(TaskInterface.imgToWordMsg);
        } else {
            //申请打开相机权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CAMERA_REQUEST_CODE) {
            // An empty grantResults means the prompt was interrupted; it is treated like a denial
            // and shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //拥有权限，直接调用系统相机拍照
                selectImg(TaskInterface.imgToWordMsg);
            } else {
                Toast.makeText(this, "拍照权限被拒绝", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (resultCode == RESULT_OK) {
            if (TaskInterface.imgToWordMsg == requestCode) {
                List<LocalFile> localFiles = MultiMediaSetting.obtainLocalFileResult(data);
                // Only the first returned file is used.
                String fileFullPath = localFiles.get(0).getPath();

                File fi = new File(fileFullPath);
                String fileSize = FileUtil.FormetFileSize(FileUtil.GetFileSize(fi));
                Log.d("@@@照相路径", fileFullPath);
                Log.d("@@@图片大小", fileSize);
                // A zero-length file means the capture was not saved, so nothing is uploaded or
                // previewed.
                if (0 == FileUtil.GetFileSize(new File(fileFullPath))) {
                    Log.d("@@@拍照文件保存失败", fileSize);
                    return;
                }
                UploadFile(getApplicationContext(), fileFullPath, Long.toString(FileUtil.GetFileSize(new File(fileFullPath))), TaskInterface.imgToWordMsg);
                // Memory and disk caching are off, so the preview is always read from the file at
                // this path.
                Glide.with(this).load(fileFullPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imgToWord);
            }
        }
    }

    /**
     * fileSize arrives as a decimal byte count in a string; any exception is only logged, so a
     * failure before WaitingForOcr leaves no dialog and no poller.
     */
    private void UploadFile(Context context, String fileFullPath, String fileSize, int msgtype) {
        try {
            Uri imgUri = null;
            // SDK_INT > N sends API 25 and above through FileProvider. The authority must match
            // the one given to SaveStrategy in selectImg.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                // API 24 以上使用 FileProvider
                imgUri = FileProvider.getUriForFile(context, "com.mydomain.provider", new File(fileFullPath));
            } else {
                imgUri = Uri.fromFile(new File(fileFullPath));
            }
            //生成上传签名并加入任务列表
            String sign = TaskInterface.getUidSign();
            DocumentFile documentFile = DocumentFile.fromSingleUri(context, imgUri);
            // The stream is passed to NetInterface, which reads the file contents from it.
            InputStream fileIs = context.getContentResolver().openInputStream(imgUri);
            Log.d("@@@上传文件名", documentFile.getName());
            // The sign is registered once the file is open and before the upload starts, so the
            // poller can find it on its first run.
            TaskInterface.addTaskSign(sign);
            // For example, msgtype 5 and sign abc give realUrl + "/ocrtotext/5/abc".
            String url = String.format("%s/ocrtotext/%s/%s", TaskInterface.realUrl, msgtype, sign);
            NetInterface.httpUploadImgFile(handler, url, fileIs, documentFile.getName(), fileSize, msgtype);
            // First poll 15 s after the upload starts, then every 35 s.
            TaskInterface.timer.schedule(timerTask, 15 * 1000, 35 * 1000);
            WaitingForOcr();
        } catch (Exception e) {
            Log.i("err-showImgToWord", e.toString());
        }
    }

    /**
     * Shows a dialog the user cannot dismiss; only the updateFilePathMsg reply closes it, while
     * the status label is refreshed by the thread below.
     */
    public void WaitingForOcr() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.ocr_process_view, null);
        tvDownloadInfo = layout.findViewById(R.id.tv_ocr_process);
        tvDownloadInfo.setVisibility(View.VISIBLE);
        dialog = new AlertDialog.Builder(this).create();
        dialog.setView(layout);
        dialog.setCancelable(false);
        dialog.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    // Loops until something else sets TaskInterface.isFinishUpload, sending
                    // uploadStatus every 5 s so the label keeps showing progress.
                    while (!TaskInterface.isFinishUpload) {
                        Log.d("upload_waiting", Boolean.toString(false));
                        handler.sendEmptyMessage(TaskInterface.uploadStatus);
                        Thread.sleep(5000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
