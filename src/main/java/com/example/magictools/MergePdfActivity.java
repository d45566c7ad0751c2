/*
 * Lists PDF files from a chosen source folder, lets the user tick entries, uploads the ticked
 * files to the server as one merge task and polls until the result can be downloaded. FileUtil
 * fills fileArray and fileInfoList from the same scan; MyAdapter shows the rows and returns the
 * ticked positions, which the merge button maps back into fileArray to get paths. Each upload
 * registers a task sign in TaskInterface and starts the shared timer, whose timerTask asks the
 * server about a pending sign and routes the reply through handler. A background thread in
 * WaitingForDownload posts progress messages to handler and closes the activity once TaskInterface
 * reports both upload and download finished.
 */
package com.example.magictools;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.baidu.mobstat.StatService;
import com.example.magictools.fileutil.FileUtil;
import com.example.magictools.mynet.NetInterface;
import com.example.magictools.mytask.TaskInterface;
import com.example.magictools.otherutil.OtherUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class MergePdfActivity extends AppCompatActivity {
    private MyAdapter adapter;
    private ListView listView = null;
    /**
     * JSON objects with at least a "file_path" key; the merge button uses adapter row positions as
     * indexes here, so its order must match fileInfoList.
     */
    private JSONArray fileArray = new JSONArray();
    private final List<Map<String, Object>> fileInfoList = new ArrayList<>();
    /**
     * Set on the first upload so timerTask is handed to the shared timer once per activity, since
     * Timer.schedule throws IllegalStateException for a task that was already scheduled.
     */
    private boolean is_work_flag = false;
    /**
     * Only more ticked files than this are rejected; zero or one ticked file still reaches the
     * upload.
     */
    private int maxMergeFileCnt = 2;
    private Button btn_merge_pdf;
    /**
     * Static, so it outlives one activity instance; onCreate resets it to the system path and the
     * radio group changes it.
     */
    private static String chooseFilePath = TaskInterface.sys_file_path;
    private AlertDialog dialog;
    /**
     * Assigned in WaitingForDownload; the progress branch of handler writes to it, and those
     * messages come from the thread started after the assignment.
     */
    private TextView tvDownloadInfo;
    // 定时向服务器查询任务是否已完成
    private final TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            Log.d("@@@ ListView task_cnt", Integer.toString(TaskInterface.allTaskSign.size()));
            // With no pending sign the tick does nothing; otherwise one sign from getTaskSign is
            // checked per tick and the reply comes back as finishMsg.
            if (TaskInterface.allTaskSign.size() == 0)
                return;
            String task_sign = TaskInterface.getTaskSign();
            Log.d("@@@ ListView task_sign", task_sign);
            // For example realUrl followed by "/finishstatus/" and the sign.
            String fin_list_status_url = String.format("%s/finishstatus/%s", TaskInterface.realUrl, task_sign);
            NetInterface.httpReqFinishStatus(handler, fin_list_status_url, TaskInterface.finishMsg);

        }
    };

    /**
     * True only for pdf2PdfMsg, the same value this activity passes as req_code to the upload
     * call, so it matches the upload reply.
     */
    private boolean HasMsg(int queryMsg) {
        return TaskInterface.pdf2PdfMsg == queryMsg ;

    }

    /**
     * Bound to the main looper so every branch may touch views; messages arrive from the network
     * calls, the timer task and the waiting thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            String jsonData, download_url, task_sign;
            JSONObject jsonObject = null;
            if (TaskInterface.updateFilePathMsg == msg.what) {
                Object path = msg.obj;
                Log.d("@@@更新文件地址", path.toString());
            } else if (HasMsg(msg.what)) {
                try {
                    // The upload reply is only logged; completion is learned through the
                    // finish-status polling instead.
                    jsonData = msg.getData().getString("result");
                    Log.d("@@@文件上传后返回", jsonData);
                } catch (Exception e) {
                    OtherUtil.printErr(e);
                }
            }  else if (TaskInterface.finishMsg == msg.what) {
                try {
                    jsonData = msg.getData().getString("result");
                    jsonObject = new JSONObject(jsonData);
                    String status = jsonObject.getString("status");
                    Log.d("@@@fin_list_status", status);
                    // On success the reply's "code" is the task sign: the result is downloaded,
                    // the navigation counter is updated and the sign is removed so the timer stops
                    // asking about it; any other status waits for the next tick.
                    if (status.equals("success")) {
                        task_sign = jsonObject.getString("code");
                        download_url = String.format("%s/downloadfile/%s", TaskInterface.realUrl, task_sign);
                        NetInterface.httpReqDownloadFile(handler, download_url);
                        TaskInterface.displayItemNum(TaskInterface.navView, 1, 1);
                        TaskInterface.decTaskSign(task_sign);
                    } else {
                        Log.d("download_url ", "waiting");
                    }
                } catch (Exception e) {
                    OtherUtil.printErr(e);
                }
            } else if (TaskInterface.downloadStatus == msg.what
                    || TaskInterface.uploadStatus == msg.what) {
                // Messages from sendEmptyMessage carry no obj, so the waiting thread's ticks show
                // "..." unless a sender attaches a progress string.
                String value = "...";
                tvDownloadInfo.setTextColor(Color.RED);
                if (msg.obj != null)
                    value = (String) (msg.obj);
                String text = String.format("正在处理中，请耐心等待几分钟：%s", value);
                tvDownloadInfo.setText(text);
            } else {
                // Unknown message codes are only logged.
                Log.e("listview消息类型错误", Integer.toString(msg.what));
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; true is returned for every item, so all menu selections
        // count as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Stops the timer from calling this activity's task after it is gone; the timer itself
        // belongs to TaskInterface and keeps running.
        timerTask.cancel();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // StatService resume and pause are paired so page time is recorded per visit.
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
        setContentView(R.layout.activity_merge_pdf);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Used both as a segment of the upload URL and as the message code of the upload reply.
        int req_code = TaskInterface.pdf2PdfMsg;
        // Resets the static path so each opening starts from the system folder regardless of an
        // earlier radio choice.
        chooseFilePath = TaskInterface.sys_file_path;
        Log.d("list_view_input_path", chooseFilePath);
        fileInfoList.clear();
        fileArray = new JSONArray();
        // On API 30 (R) and later the wx and qq folders are read through GetAllFilesV2 with a
        // Context; other folders and older versions use GetAllFiles.
        if ((chooseFilePath.equals(TaskInterface.wx_file_path)
                || chooseFilePath.equals(TaskInterface.qq_file_path))
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            FileUtil.GetAllFilesV2(getApplicationContext(), chooseFilePath, fileArray, "pdf");
        } else {
            FileUtil.GetAllFiles(fileArray, chooseFilePath, "pdf");
        }
        // Turns fileArray into the row maps the adapter shows, each with the file icon.
        FileUtil.GetListItem(fileInfoList, fileArray, R.drawable.file_icon);
        listView = findViewById(R.id.lv_home_file_path);
        adapter = new MyAdapter(this, fileInfoList);
        listView.setAdapter(adapter);

        RadioGroup gp = findViewById(R.id.rg_file_source);
        gp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb_wx = findViewById(R.id.rb_wx);
                RadioButton rb_qq = findViewById(R.id.rb_qq);
                RadioButton rb_sys = findViewById(R.id.rb_recent);

                // This button is only used for the log line.
                RadioButton rd = findViewById(checkedId);
                Log.d("Selected", rd.getText().toString());

                if (rb_wx.getId() == checkedId) {
                    chooseFilePath = TaskInterface.wx_file_path;
                } else if (rb_qq.getId() == checkedId) {
                    chooseFilePath = TaskInterface.qq_file_path;
                } else if (rb_sys.getId() == checkedId) {
                    chooseFilePath = TaskInterface.sys_file_path;
                }
                // The list object is the one the adapter holds, so clearing and refilling it then
                // setting the adapter again redraws the new rows.
                fileInfoList.clear();
                fileArray = new JSONArray();
                Log.d("input_path", chooseFilePath);
                if ((chooseFilePath.equals(TaskInterface.wx_file_path)
                        || chooseFilePath.equals(TaskInterface.qq_file_path))
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    FileUtil.GetAllFilesV2(getApplicationContext(), chooseFilePath, fileArray, "pdf");
                } else {
                    FileUtil.GetAllFiles(fileArray, chooseFilePath, "pdf");
                }
                FileUtil.GetListItem(fileInfoList, fileArray, R.drawable.file_icon);
                listView.setAdapter(adapter);
            }
        });

        btn_merge_pdf = findViewById(R.id.bt_merge_pdf);
        btn_merge_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resets the shared progress flags before the upload, because the waiting thread
                // reads them and a true left from an earlier run would end its wait at once.
                TaskInterface.uploadPercent = 0.0;
                TaskInterface.downloadPercent = 0.0;
                TaskInterface.isFinishDownload = false;
                TaskInterface.isFinishUpload = false;

                try {
                    List<String> file_path_list = new ArrayList<>();
                    List<Integer> result = adapter.getResultList();
                    Log.d("choose_file_size", Integer.toString(result.size()));

                    // Example: three ticked files give 2 < 3, so a toast is shown and nothing is
                    // sent.
                    if (maxMergeFileCnt < result.size()) {
                        Toast.makeText(getApplicationContext(), "合并文件不能超过两个", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Positions come in the order the boxes were ticked, so the paths are sent in
                    // that order.
                    for (Integer index : result) {
                        JSONObject jsonObject = fileArray.getJSONObject(index);
                        String file_path = (String) (jsonObject.get("file_path"));
                        file_path_list.add(file_path);
                        Log.d("index", Integer.toString(index));
                        Log.d("file_path", file_path);
                    }
                    Log.d("提交pdf合并", Integer.toString(file_path_list.size()));
                    // Mirrors the scan branch in onCreate: wx and qq folders on API 30 and later
                    // go through UploadFileV2, everything else through UploadFile.
                    if (chooseFilePath != TaskInterface.wx_file_path
                            && chooseFilePath != TaskInterface.qq_file_path
                            || Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
                        UploadFile(getApplicationContext(), file_path_list, req_code);
                    else
                        UploadFileV2(getApplicationContext(), file_path_list, req_code);

                    // Both upload methods show a toast and rethrow when a file cannot be opened or
                    // sent, so the progress dialog opens only for a started upload.
                    WaitingForDownload();
                } catch (Exception e) {
                    // A rethrown IllegalStateException from either upload lands here, so the click
                    // ends without the waiting dialog.
                    Log.i("err", e.toString());
                }
            }
        });
        Log.d("file_cnt", Integer.toString(fileArray.length()));
    }

    /**
     * Opens each path as a content URI from FileUtil.changeToUri and sends all streams in one
     * request to /pdf2doc/<req_code>/<sign>. On any exception it shows the note about '#' in file
     * names and rethrows.
     */
    private void UploadFileV2(Context ctx, List<String> file_path_list, int req_code) {

        try {
            List<InputStream> inputStreamList = new ArrayList<>();
            List<String> filenameList = new ArrayList<>();

            for (String file_path : file_path_list) {
                // changeToUri gives a content URI string so the file is opened through the content
                // resolver, like the GetAllFilesV2 scan.
                String tmp_uri = FileUtil.changeToUri(file_path);
                Uri tmp_file_uri = Uri.parse(tmp_uri);
                DocumentFile documentFile = DocumentFile.fromSingleUri(ctx, tmp_file_uri);

                inputStreamList.add(ctx.getContentResolver().openInputStream(tmp_file_uri));
                filenameList.add(documentFile.getName());
            }

            // A new sign per upload, registered before the request so the timer task can poll it.
            String sign = TaskInterface.getUidSign();
            TaskInterface.addTaskSign(sign);
            // Example: realUrl + "/pdf2doc/" + the pdf2PdfMsg value + "/" + the sign.
            String upload_url = String.format("%s/pdf2doc/%s/%s", TaskInterface.realUrl, req_code, sign);
            NetInterface.httpUploadMulFile(handler, upload_url, inputStreamList, filenameList, req_code);
            if (!is_work_flag) {
                is_work_flag = true;
                // First status check 10 seconds after the first upload, then every 35 seconds.
                TaskInterface.timer.schedule(timerTask, 10000, 35000);
            }
        } catch (Exception e) {
            OtherUtil.showErrToast(ctx, "检查文件名，不能带有#号！！");
            throw new IllegalStateException(e);
        }
    }

    private void UploadFile(Context ctx, List<String> file_path_list, int req_code) {

        try {
            List<InputStream> inputStreamList = new ArrayList<>();
            List<String> filenameList = new ArrayList<>();

            for (String file_path : file_path_list) {
                // getUriForFile throws IllegalArgumentException for a file outside the provider's
                // configured roots, which lands in the catch below.
                Uri tmp_file_uri = FileProvider.getUriForFile(ctx, "com.mydomain.provider", new File(file_path));
                DocumentFile documentFile = DocumentFile.fromSingleUri(ctx, tmp_file_uri);

                inputStreamList.add(ctx.getContentResolver().openInputStream(tmp_file_uri));
                filenameList.add(documentFile.getName());
            }

            String sign = TaskInterface.getUidSign();
            TaskInterface.addTaskSign(sign);
            String upload_url = String.format("%s/pdf2doc/%s/%s", TaskInterface.realUrl, req_code, sign);
            NetInterface.httpUploadMulFile(handler, upload_url, inputStreamList, filenameList, req_code);
            if (!is_work_flag) {
                is_work_flag = true;
                TaskInterface.timer.schedule(timerTask, 10000, 35000);
            }
        } catch (Exception e) {
            OtherUtil.printErr(e);
            OtherUtil.showErrToast(ctx, "文件打开失败");
            throw new IllegalStateException(e);
        }
    }

    /**
     * Shows a dialog that cannot be dismissed by the user and keeps it until the polling thread
     * ends.
     */
    public void WaitingForDownload() {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myView = inflater.inflate(R.layout.process_view, null);
        tvDownloadInfo = myView.findViewById(R.id.tv_download_info);
        tvDownloadInfo.setVisibility(View.VISIBLE);
        dialog = new AlertDialog.Builder(this).create();
        dialog.setView(myView);
        dialog.setCancelable(false);
        dialog.show();
        // 每5秒刷新一次进度提示，直到上传和下载都完成
        new Thread() {
            public void run() {
                try {
                    // Upload not finished sends uploadStatus; upload and download both finished
                    // ends the loop; otherwise downloadStatus is sent, then the thread sleeps 5
                    // seconds.
                    while (true) {
                        if (!TaskInterface.isFinishUpload) {
                            Log.d("upload_waiting", Boolean.toString(false));
                            handler.sendEmptyMessage(TaskInterface.uploadStatus);
                        } else if (TaskInterface.isFinishDownload) {
                            break;
                        } else {
                            Log.d("download_waiting", Boolean.toString(false));
                            handler.sendEmptyMessage(TaskInterface.downloadStatus);
                        }
                        Thread.sleep(5000);
                    }

                } catch (Exception e) {
                    OtherUtil.printErr(e);
                } finally {
                    // Runs also when the loop ends by an exception, so the dialog closes and the
                    // activity finishes in either case.
                    dialog.dismiss();
                    finish();

                }
            }
        }.start();
    }

}
