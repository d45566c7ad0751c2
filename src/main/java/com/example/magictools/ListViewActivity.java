/*
 * Lists local files from one of three source folders, filtered by the file type passed in the
 * launching intent, and sends a tapped file to a remote conversion service. A tap reads the file,
 * registers a generated task id, uploads the file, and starts a timer that repeatedly asks the
 * server whether the oldest pending task is finished. The main-thread handler turns those replies
 * into a download request, and it also shows progress text in a blocking dialog. A background loop
 * keeps sending progress messages to that dialog until the shared upload and download flags in
 * TaskInterface are both set, then closes the dialog and the activity.
 */
package com.example.magictools;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import java.util.Objects;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListViewActivity extends AppCompatActivity {
    private AlertDialog dialog = null;
    /**
     * Static, so it is shared by every instance; onCreate resets it to the system path and the
     * radio group switches it between the three sources.
     */
    private static String chooseFilePath = TaskInterface.sys_file_path;
    private ListView listView = null;
    private TextView tvDownloadInfo;
    /**
     * Holds one entry per listed file, in the same order as the rows in fileInfoList, so a clicked
     * row position indexes straight into this array.
     */
    private JSONArray fileArray = new JSONArray();
    /**
     * Final because the adapter keeps this exact list; reloading clears and refills it rather than
     * replacing it.
     */
    private final List<Map<String, Object>> fileInfoList = new ArrayList<>();
    private SimpleAdapter adapter;

    /**
     * Returns true for the six conversion reply codes; the handler only logs the server result for
     * these.
     */
    private boolean HasMsg(int msg_code){
        if (TaskInterface.pdf2WordMsg == msg_code){
            return true;
        }else if(TaskInterface.pdf2ImgMsg == msg_code) {
            return true;
        } else if(TaskInterface.pdfCompressMsg == msg_code) {
            return true;
        }else if(TaskInterface.pdf2PptMsg == msg_code) {
            return true;
        }else if(TaskInterface.pdf2ExcelMsg == msg_code) {
            return true;
        }else if(TaskInterface.pdf2TxtMsg == msg_code){
            return true;
        }else{
            return false;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (TaskInterface.updateFilePathMsg == msg.what) {
                String pdf_url = msg.obj.toString();
                Log.d("@@@更新图片地址", pdf_url);
            } else if (HasMsg(msg.what)) {
                try {
                    Bundle b = msg.getData();
                    String result = b.getString("result");
                    Log.d("@@@文件上传后返回", result);
                } catch (Exception e) {
                    OtherUtil.printErr(e);
                }
            } else if (TaskInterface.finishMsg == msg.what) {
                try {
                    Bundle b = msg.getData();
                    String result = b.getString("result");
                    // Throws if the reply is not JSON or has no status key; the catch below logs
                    // it, and the next poll tries again.
                    JSONObject resp_json = new JSONObject(result);
                    String fin_status = resp_json.getString("status");
                    /* success -> {"code": uid, "status": "success"} */
                    Log.d("@@@fin_list_status", fin_status);
                    if (fin_status.equals("success")){
                        String code = resp_json.getString("code");
                        // For example, code "abc" gives realUrl followed by "/downloadfile/abc".
                        String downloadUrl = String.format("%s/downloadfile/%s", TaskInterface.realUrl, code);
                        NetInterface.httpReqDownloadFile(handler, downloadUrl);
                        TaskInterface.displayItemNum(TaskInterface.navView, 1, 1);
                        // Removes the finished id from the pending set, so the next timer run
                        // polls the following task or skips when none remain.
                        TaskInterface.decTaskSign(code);
                    }else{
                        /* waiting ->  {"status": "waiting"} */
                        Log.d("download_url ", "waiting");
                    }
                } catch (Exception e) {
                    OtherUtil.printErr(e);
                }
            } else if (TaskInterface.downloadStatus == msg.what || TaskInterface.uploadStatus == msg.what) {
                tvDownloadInfo.setTextColor(Color.RED);
                String status_info;
                // Empty status messages sent by the waiting loop carry no obj, so "..." is shown
                // instead.
                if (null == msg.obj){
                    status_info = "...";
                }else{
                    status_info = (String) msg.obj;
                }
                String requestStatus = String.format("正在处理中，请耐心等待几分钟：%s", status_info);
                tvDownloadInfo.setText(requestStatus);
            } else {
                Log.e("listview消息类型错误", Integer.toString(msg.what));
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) { //点击按钮后回到Home页
        // Only the action-bar up arrow is handled; any other item is still reported as consumed
        // because true is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
        }
        return true;
    }

    /**
     * A TimerTask can be scheduled only once, and scheduling it again throws
     * IllegalStateException, so this flag keeps the second and later uploads in the same activity
     * from rescheduling it.
     */
    private boolean is_work_flag = false;
    private final TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            Log.d("@@@ ListView task_cnt", Integer.toString(TaskInterface.allTaskSign.size()));
            // With no pending task ids, no status request is sent during this run.
            if (TaskInterface.allTaskSign.size() == 0){
                return;
            }

            /* 取第一个任务id */
            String task_sign = TaskInterface.getTaskSign();
            Log.d("@@@ ListView task_sign", task_sign);
            // Asks the server about one task per run; replies come back to the handler as
            // finishMsg.
            String status_url = String.format("%s/finishstatus/%s", TaskInterface.realUrl, task_sign);
            NetInterface.httpReqFinishStatus(handler, status_url, TaskInterface.finishMsg);
        }
    };
    @Override
    public void onDestroy() {
        // Stops only this activity's polling task; the shared timer keeps running for other tasks.
        timerTask.cancel();
        super.onDestroy();
    }

    @Override
    public void onResume() {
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
        setContentView(R.layout.activity_list_view);

        /* 页面显示返回按钮 */
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        String s_req_code = intent.getStringExtra("req_code");
        // Throws NumberFormatException if the caller omitted req_code or passed a non-numeric
        // string.
        int req_code = Integer.parseInt(s_req_code);
        String file_type = intent.getStringExtra("file_type");
        Log.d("list_view_req_code", Integer.toString(req_code));

        /* 进入须预先加载本地文件 */
        chooseFilePath = TaskInterface.sys_file_path;
        Log.d("list_view_input_path", chooseFilePath);

        fileInfoList.clear();
        fileArray = new JSONArray();
        // 自动适配android11平台
        if ((chooseFilePath.equals(TaskInterface.wx_file_path) || chooseFilePath.equals(TaskInterface.qq_file_path)) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)) {
            FileUtil.GetAllFilesV2(getApplicationContext(),chooseFilePath, fileArray, file_type);
        } else {
            FileUtil.GetAllFiles(fileArray, chooseFilePath, file_type);
        }
        // Turns each fileArray entry into a row map with the four keys bound by the adapter below.
        FileUtil.GetListItem(fileInfoList, fileArray, R.drawable.file_icon);

        adapter = new SimpleAdapter(getApplicationContext(),
                fileInfoList,
                R.layout.fragment_one_item,
                new String[]{"file_pic", "file_name", "file_time", "file_size"},
                new int[]{R.id.iv_file_pic, R.id.tv_file_name, R.id.tv_file_time, R.id.tv_file_size});

        listView = findViewById(R.id.lv_home_file_path);
        listView.setAdapter(adapter);

        /* 列表中文件点击后开始上传文件 */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    /* 重置上传，下载进度条 */
                    TaskInterface.uploadPercent = 0.0;
                    TaskInterface.downloadPercent = 0.0;
                    TaskInterface.isFinishDownload = false;
                    TaskInterface.isFinishUpload = false;

                    // Works only while fileArray and the adapter rows stay in the same order,
                    // which holds because both are rebuilt together.
                    JSONObject jsonObject = fileArray.getJSONObject(position);
                    String file_path = (String) jsonObject.get("file_path");
                    String file_name = (String) jsonObject.get("file_name");
                    String file_old_size = (String) jsonObject.get("file_old_size");

                    Log.d("pos_file_old_size", file_old_size);
                    Log.d("pos_file_name", file_name);
                    Log.d("pos_file_path", file_path);

                    // 自动适配android11平台
                    if ((chooseFilePath == TaskInterface.wx_file_path || chooseFilePath == TaskInterface.qq_file_path) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ) {
                        UploadFileV2(getApplicationContext(), file_path, file_old_size, req_code);
                    } else {
                        UploadFile(getApplicationContext(), file_path, file_old_size, req_code);
                    }

                    // An upload failure is rethrown by the upload method and caught below, so the
                    // waiting dialog is not shown in that case.
                    WaitingForDownload();

                } catch (Exception e) {
                    OtherUtil.printErr(e);
                }
            }
        });

        RadioGroup rg_file_source = findViewById(R.id.rg_file_source);
        rg_file_source.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb_wx = findViewById(R.id.rb_wx);
                RadioButton rb_qq = findViewById(R.id.rb_qq);
                RadioButton rb_recent = findViewById(R.id.rb_recent);
                RadioButton selectRb = findViewById(checkedId);
                String input_source = selectRb.getText().toString();
                Log.d("Selected", input_source);
                // An id matching none of the three buttons leaves chooseFilePath unchanged, and
                // the same folder is reloaded.
                if (rb_wx.getId() == checkedId) {
                    chooseFilePath = TaskInterface.wx_file_path;
                } else if (rb_qq.getId() == checkedId) {
                    chooseFilePath = TaskInterface.qq_file_path;
                } else if (rb_recent.getId() == checkedId) {
                    chooseFilePath = TaskInterface.sys_file_path;
                }

                fileInfoList.clear();
                // A new array is assigned to the field, so the click listener reads the reloaded
                // entries.
                fileArray = new JSONArray();
                Log.d("input_path", chooseFilePath);

                // 自动适配android11平台
                if ((chooseFilePath.equals(TaskInterface.wx_file_path) || chooseFilePath.equals(TaskInterface.qq_file_path)) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)) {
                    FileUtil.GetAllFilesV2(getApplicationContext(), chooseFilePath, fileArray, file_type);
                } else {
                    FileUtil.GetAllFiles(fileArray, chooseFilePath, file_type);
                }

                FileUtil.GetListItem(fileInfoList, fileArray, R.drawable.file_icon);
                // Setting the same adapter again makes the list redraw from the refilled
                // fileInfoList.
                listView.setAdapter(adapter);
            }
        });

        // Counts only the initial load; later radio changes are not logged here.
        int file_cnt = fileArray.length();
        Log.d("file_cnt", Integer.toString(file_cnt));
    }

    /**
     * 上传文件
     */
    private void UploadFileV2(Context context, String file_path, String file_old_size, int req_code) {
        try {
            /* 从下上列表中取出要上传的文件路径，发送文件上传请求 */
            Log.d("@@@上传文件路径_V2", file_path);

            // On this path the stored file_path is first converted by FileUtil into a content URI
            // string, not opened as a plain file.
            Uri fileUri = Uri.parse(FileUtil.changeToUri(file_path));
            List<InputStream> inputStream = new ArrayList<>();
            List<String> file_name = new ArrayList<>();
            DocumentFile documentFile = DocumentFile.fromSingleUri(context, fileUri);

            inputStream.add(context.getContentResolver().openInputStream(fileUri));
            // Only one stream and one name are placed in the lists, which keeps them index-aligned
            // for the multi-file upload call.
            file_name.add(documentFile.getName());

            /* 上传文件云端，并提交任务 */
            String file_code = TaskInterface.getUidSign();
            TaskInterface.addTaskSign(file_code);
            // For example, req_code 3 and id "x" give realUrl followed by "/pdf2doc/3/x"; every
            // conversion type uses the same path and differs only by req_code.
            String uploadUrl = String.format("%s/pdf2doc/%s/%s", TaskInterface.realUrl, req_code, file_code);
            NetInterface.httpUploadMulFile(handler, uploadUrl, inputStream, file_name, req_code);

            if (!is_work_flag){
                is_work_flag = true;
                /* 10s后每隔35s自动轮询 */
                TaskInterface.timer.schedule(timerTask, 10 * 1000, 35 * 1000);
            }

        } catch (Exception e) {
            OtherUtil.printErr(e);
            OtherUtil.showErrToast(context, "文件打开失败");
            // Rethrown so the click listener skips opening the waiting dialog after a failed open.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 上传文件
     */
    private void UploadFile(Context context, String file_path, String file_old_size, int req_code) {
        try {
            /* 从下上列表中取出要上传的文件路径，发送文件上传请求 */
            Uri fileUri = FileProvider.getUriForFile(context, "com.mydomain.provider", new File(file_path));
            List<InputStream> inputStream = new ArrayList<>();
            List<String> file_name = new ArrayList<>();
            // The upload name is taken from the URI's display name rather than parsed from
            // file_path.
            DocumentFile documentFile = DocumentFile.fromSingleUri(context, fileUri);

            inputStream.add(context.getContentResolver().openInputStream(fileUri));
            file_name.add(documentFile.getName());

            /* 上传文件云端，并提交任务 */
            String file_code = TaskInterface.getUidSign();
            TaskInterface.addTaskSign(file_code);
            String uploadUrl = String.format("%s/pdf2doc/%s/%s", TaskInterface.realUrl, req_code, file_code);
            NetInterface.httpUploadMulFile(handler, uploadUrl, inputStream, file_name, req_code);

            if (!is_work_flag){
                is_work_flag = true;
                /* 10s后每隔35s自动轮询 */
                TaskInterface.timer.schedule(timerTask, 10 * 1000, 35 * 1000);
            }

        } catch (Exception e) {
            OtherUtil.printErr(e);
            OtherUtil.showErrToast(context, "文件打开失败");
            throw new IllegalStateException(e);
        }
    }


    /**
     * 过渡等待页面
     */
    public void WaitingForDownload() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View process_view = layoutInflater.inflate(R.layout.process_view, null);
        // The handler's status branch writes to this view, so it must be set before the loop below
        // sends any status message.
        tvDownloadInfo = process_view.findViewById(R.id.tv_download_info);
        tvDownloadInfo.setVisibility(View.VISIBLE);

        dialog = new AlertDialog.Builder(this).create();
        dialog.setView(process_view);
        // The dialog cannot be dismissed by the user; it closes only in the finally block below.
        dialog.setCancelable(false);
        dialog.show();

        new Thread() {
            //具体耗时操作写在run方法里面
            public void run() {
                try {
                    // Checks every 5 s: it sends uploadStatus while the upload is unfinished, then
                    // downloadStatus until the download finishes. For example, an upload that ends
                    // at 12 s produces status messages at 0, 5 and 10 s, and download messages
                    // start at 15 s.
                    while (true) {
                        /* 等待结束条件，上传结束且下载结束 -> 触发动作 */
                        if (!TaskInterface.isFinishUpload){
                            Log.d("upload_waiting", Boolean.toString(false));
                            handler.sendEmptyMessage(TaskInterface.uploadStatus);
                        }else{
                            if (TaskInterface.isFinishDownload){
                                break;
                            }
                            Log.d("download_waiting", Boolean.toString(false));
                            handler.sendEmptyMessage(TaskInterface.downloadStatus);
                        }
                        Thread.sleep(1000 * 5);
                    }

                } catch (Exception e) {
                    OtherUtil.printErr(e);
                } finally {
                    //关闭dialog
                    dialog.dismiss();
                    ListViewActivity.this.finish();
                }

            }
        }.start();
    }

}
