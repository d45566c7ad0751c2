/*
 * Lets the user photograph the front and back of an ID card, uploads both images in one multi-file
 * request tagged with a task sign, and waits behind a blocking progress dialog until the server
 * returns a merged image. A shared timer task polls a status endpoint for pending signs. When the
 * server reports success, the handler requests the download and removes the sign. The download
 * path then comes back to the same handler, which shows the image, hides the capture controls and
 * reveals the share button. Coordination relies on static state in TaskInterface (sign set, timer,
 * upload/download flags), and the dialog and its text view exist only after the merge button has
 * run WaitingForIdcardDownload.
 */
package com.example.magictools;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.baidu.mobstat.StatService;
import com.example.magictools.mynet.NetInterface;
import com.example.magictools.myshare.ShareDataInterface;
import com.example.magictools.mytask.TaskInterface;
import com.example.magictools.otherutil.OtherUtil;
import com.wildma.idcardcamera.camera.IDCardCamera;
import com.wildma.idcardcamera.utils.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONObject;

public class IdCardActivity extends AppCompatActivity {


    /**
     * btnFront and btnEnd open the same camera modes as tapping the two image views; all but share
     * are hidden once a result arrives.
     */
    private Button btnFront, btnEnd, btnMerge, btnShare;
    /**
     * An empty string means that side has not been captured yet; the merge button checks the
     * length before uploading.
     */
    private String strFrontPath = "", strEndPath = "";
    private TextView tvDownloadInfo;
    private ImageView ivBtnFront, ivBtnEnd;
    /**
     * Built anew on each merge in WaitingForIdcardDownload and dismissed only when the handler
     * receives the downloaded file path.
     */
    private AlertDialog mulFiledialog;
    /**
     * Guards the single schedule call, since a java.util.TimerTask throws IllegalStateException if
     * it is scheduled a second time.
     */
    private boolean is_work_flag = false;
    /**
     * Stays empty until the merged file is downloaded, so share clicks before then do nothing.
     */
    private String save_file_path = "";


    /**
     * Runs on TaskInterface.timer's thread, not the UI thread, so it only builds a URL and hands
     * the reply to the handler as finishMsg.
     */
    private final TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // 定时轮询任务的tasksign是否已经处理完成

            if (TaskInterface.allTaskSign.size() == 0) {
                Log.d("@@@Timer idcard cnt", "0");
                return;
            }
            String sign = TaskInterface.getTaskSign();

            // For example, realUrl plus "/finishstatus/" plus the sign; the reply's "status" and
            // "code" fields are read in the finishMsg branch.
            String status_url = String.format("%s/finishstatus/%s",
                    TaskInterface.realUrl, sign);

            Log.d("@@@Timer idcard status", sign);
            NetInterface.httpReqFinishStatus(handler, status_url, TaskInterface.finishMsg);
        }
    };

    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and can touch views; every network callback and the waiting thread post here, keyed
     * by msg.what.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj holds the saved file's path; the merged image reuses the front image view,
            // and dismissing the dialog ends the blocking wait.
            if (TaskInterface.updateFilePathMsg == msg.what){
                save_file_path = msg.obj.toString();
                Bitmap bitmap = BitmapFactory.decodeFile(save_file_path);
                ivBtnFront.setImageBitmap(bitmap);
                btnFront.setVisibility(View.GONE);
                btnEnd.setVisibility(View.GONE);
                btnMerge.setVisibility(View.GONE);
                ivBtnEnd.setVisibility(View.GONE);
                btnShare.setVisibility(View.VISIBLE);
                mulFiledialog.dismiss();
            }
            else if (TaskInterface.idCardToImgMsg == msg.what) {
                try {
                    String result = msg.getData().getString("result");
                    JSONObject jsonObject = new JSONObject(result);
                    String req_msg_sign = jsonObject.getString("code");
                    Log.d("req_msg_sign", req_msg_sign);
                } catch (Exception e) {
                    OtherUtil.printErr(e);
                }
            }
            else if (TaskInterface.downloadStatus == msg.what || TaskInterface.uploadStatus == msg.what) {
                tvDownloadInfo.setTextColor(Color.RED);
                String msg_processinfo = msg.obj == null ? "..." : (String) msg.obj;
                tvDownloadInfo.setText(String.format("正在处理中，请耐心等待几分钟：%s", msg_processinfo));

            } else if (TaskInterface.finishMsg == msg.what) {
                try {
                    String result = msg.getData().getString("result");
                    JSONObject jsonObject = new JSONObject(result);
                    String fin_id_msg_status = jsonObject.getString("status");
                    String fin_id_msg_sign = jsonObject.getString("code");

                    Log.d("@@@fin_id_msg_status", fin_id_msg_status);
                    Log.d("@@@fin_id_msg_sign", fin_id_msg_sign);

                    // Any status other than "success" leaves the sign registered, so the next
                    // timer tick (every 35 s) asks again.
                    if (fin_id_msg_status.equals("success")) {
                        String download_url = String.format("%s/downloadfile/%s",
                                TaskInterface.realUrl, fin_id_msg_sign);
                        NetInterface.httpReqDownloadFile(handler, download_url);
                        TaskInterface.displayItemNum(TaskInterface.navView, 1, 1);
                        // Removing the sign stops the timer from polling this task; when none
                        // remain, ticks return early.
                        TaskInterface.decTaskSign(fin_id_msg_sign);
                    } else {
                        Log.d("@@@download_url ", "wait_for_a_while");
                    }
                } catch (Exception e) {
                    OtherUtil.printErr(e);
                }
            } else {
                Log.d("@@@idcard: 消息类型错误", Integer.toString(msg.what));
            }
        }
    };

    @Override
    public void onDestroy() {
        // Cancels only this task, not the shared timer, so polling stops once the screen is gone.
        // A new instance gets a fresh task field.
        timerTask.cancel();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The statistics service's resume and pause calls are kept paired across the lifecycle.
        StatService.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        StatService.onPause(this);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than the camera library's result code are ignored. An empty path leaves
        // any earlier capture of that side in place.
        if (resultCode == IDCardCamera.RESULT_CODE) {
            //获取图片路径，显示图片
            final String path = IDCardCamera.getImagePath(data);
            if (!TextUtils.isEmpty(path)) {
                // The request code passed to openCamera tells which side was shot, so the image
                // goes to the matching view and path field.
                if (requestCode == IDCardCamera.TYPE_IDCARD_FRONT) {
                    ivBtnFront.setImageBitmap(BitmapFactory.decodeFile(path));
                    strFrontPath = path;
                } else if (requestCode == IDCardCamera.TYPE_IDCARD_BACK) {
                    ivBtnEnd.setImageBitmap(BitmapFactory.decodeFile(path));
                    strEndPath = path;
                }
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action-bar up arrow finishes the screen, yet true is returned for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card);
        ActionBar actionBar = getSupportActionBar();
        // Assumes the theme provides an action bar; getSupportActionBar returns null otherwise.
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Runs before any capture, so the path fields start empty on each new screen.
        FileUtils.clearCache(this);
        ivBtnFront = findViewById(R.id.img_front);
        ivBtnFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IDCardCamera.create(IdCardActivity.this).openCamera(IDCardCamera.TYPE_IDCARD_FRONT);
            }
        });
        ivBtnEnd = findViewById(R.id.img_end);
        ivBtnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IDCardCamera.create(IdCardActivity.this).openCamera(IDCardCamera.TYPE_IDCARD_BACK);
            }
        });
        btnFront = findViewById(R.id.btn_front);
        btnFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IDCardCamera.create(IdCardActivity.this).openCamera(IDCardCamera.TYPE_IDCARD_FRONT);
            }
        });
        btnEnd = findViewById(R.id.btn_end);
        btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IDCardCamera.create(IdCardActivity.this).openCamera(IDCardCamera.TYPE_IDCARD_BACK);
            }
        });

        btnMerge = findViewById(R.id.btn_merge);
        btnMerge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both sides are required; each missing one shows its own toast and stops before
                // any file is opened.
                if (strFrontPath.length() == 0){
                    Toast.makeText(IdCardActivity.this, "身份证正面未上传", Toast.LENGTH_LONG).show();
                    return;
                }
                if (strEndPath.length() == 0){
                    Toast.makeText(IdCardActivity.this, "身份证反面未上传", Toast.LENGTH_LONG).show();
                    return;
                }

                List<InputStream> files = new ArrayList<>();
                List<String> filenames = new ArrayList<>();
                try {
                    Uri uriFront, uriEnd;
                    // Only releases above N (API 24) get a FileProvider content URI; API 24 itself
                    // and older use a plain file URI.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                        uriFront = FileProvider.getUriForFile(getApplicationContext(), "com.mydomain.provider", new File(strFrontPath));
                        uriEnd = FileProvider.getUriForFile(getApplicationContext(), "com.mydomain.provider", new File(strEndPath));
                    } else {
                        uriFront = Uri.fromFile(new File(strFrontPath));
                        uriEnd = Uri.fromFile(new File(strEndPath));
                    }

                    // DocumentFile is used only to obtain the file name sent with each stream.
                    DocumentFile inputF1 = DocumentFile.fromFile(new File(strFrontPath));
                    InputStream inputStream1 = getContentResolver().openInputStream(uriFront);
                    files.add(inputStream1);
                    filenames.add(inputF1.getName());


                    DocumentFile inputF2 = DocumentFile.fromFile(new File(strEndPath));
                    InputStream inputStream2 = getContentResolver().openInputStream(uriEnd);
                    files.add(inputStream2);
                    filenames.add(inputF2.getName());

                    // The first merge starts polling 5 s later and then every 35 s; later merges
                    // reuse that schedule.
                    if (!is_work_flag) {
                        is_work_flag = true;
                        TaskInterface.timer.schedule(timerTask, 5 * 1000, 35 * 1000);
                    }

                } catch (Exception e) {
                    OtherUtil.printErr(e);
                    OtherUtil.showErrToast(IdCardActivity.this, "文件打开失败");
                    return;
                }

                // The sign is added before the upload so the timer can poll it; the URL is
                // realUrl/multifile/<idCardToImgMsg>/<sign>.
                String sign = TaskInterface.getUidSign();
                TaskInterface.addTaskSign(sign);

                String url = String.format("%s/multifile/%s/%s",
                        TaskInterface.realUrl, TaskInterface.idCardToImgMsg, sign);
                NetInterface.httpUploadMulFile(handler, url, files, filenames, TaskInterface.idCardToImgMsg);

                // Shows the dialog and starts the status thread right after the upload call
                // returns.
                WaitingForIdcardDownload();

            }
        });

        btnShare = findViewById(R.id.btn_share);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (save_file_path.length() == 0) {
                    return;
                }
                // Shares the downloaded merged file, not the captured originals.
                ShareDataInterface.ShareDataByFile(getApplicationContext(), save_file_path);
            }
        });

    }


    /**
     * Resets the shared progress flags, then shows a dialog that cannot be dismissed by the user.
     * A background thread feeds status messages to the handler. The dialog closes only when the
     * handler gets the downloaded file path.
     */
    public void WaitingForIdcardDownload() {
        TaskInterface.uploadPercent = 0.0;
        TaskInterface.downloadPercent = 0.0;
        TaskInterface.isFinishDownload = false;
        TaskInterface.isFinishUpload = false;

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        @SuppressLint("InflateParams") View layout = inflater.
                inflate(R.layout.process_view, null);

        tvDownloadInfo = layout.findViewById(R.id.tv_download_info);
        tvDownloadInfo.setVisibility(View.VISIBLE);

        // Cancelable is false, so back and outside taps do nothing until the merged file path
        // arrives.
        mulFiledialog = new AlertDialog.Builder(this).create();
        mulFiledialog.setView(layout);
        mulFiledialog.setCancelable(false);  //调用这个方法时，按对话框以外的地方不起作用。按返回键也不起作用
        mulFiledialog.show();

        // Every 10 s this posts uploadStatus until isFinishUpload is set, then downloadStatus
        // until isFinishDownload is set, and then it ends; it also ends once the screen is
        // destroyed. The flags are reset above before it starts, so values left from an earlier
        // merge cannot end it early.
        new Thread() {
            @Override
            public void run() {
                try {

                    while (!isDestroyed()) {
                        if (TaskInterface.isFinishUpload) {
                            if (TaskInterface.isFinishDownload) {
                                break;
                            }
                            Log.d("download_waiting", Boolean.toString(false));
                            handler.sendEmptyMessage(TaskInterface.downloadStatus);
                        } else {
                            Log.d("upload_waiting", Boolean.toString(false));
                            handler.sendEmptyMessage(TaskInterface.uploadStatus);
                        }
                        Thread.sleep(10 * 1000);
                    }
                } catch (InterruptedException e) {
                    OtherUtil.printErr(e);
                }
            }
        }.start();
    }
}
