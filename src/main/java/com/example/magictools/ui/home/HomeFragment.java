/*
 * A home screen of tool buttons that launches conversion activities, uploads picked images for
 * merging, and checks for and installs app updates. Most PDF buttons first pass
 * CheckPermesionDialog, then open ListViewActivity with a request code and file type. The two
 * merge buttons open a media picker whose result reaches onActivityResult, which uploads the
 * files, registers a task sign and starts timerTask to poll for the finished job. The handler is
 * the hub: network calls, the timer and background wait threads post message codes to it, and it
 * updates progress dialogs, starts downloads or installs. State is shared through static
 * TaskInterface flags and percents, plus dialog and text-view fields that the waiting methods must
 * set before the handler uses them.
 */
package com.example.magictools.ui.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.baidu.mobstat.StatService;
import com.example.magictools.ChangeBackground;
import com.example.magictools.IdCardActivity;
import com.example.magictools.ListViewActivity;
import com.example.magictools.MergePdfActivity;
import com.example.magictools.OldPhotoFixActivity;
import com.example.magictools.R;
import com.example.magictools.ScanFilePage;
import com.example.magictools.ShowImgToWordActivity;
import com.example.magictools.fileutil.FileUtil;
import com.example.magictools.mynet.NetInterface;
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
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONObject;

public class HomeFragment extends Fragment {


    private HomeViewModel homeViewModel;
    /**
     * Filled only when the handler receives updateFilePathMsg, from that message's obj.
     */
    private String save_file_path="";
    /**
     * Kept from onCreateView so the waiting dialogs can inflate their layouts later, so both
     * waiting methods need onCreateView to have run first.
     */
    private LayoutInflater myInflater;
    /**
     * Guards timerTask so it is scheduled at most once, because a java.util.TimerTask that is
     * already scheduled makes Timer.schedule throw IllegalStateException.
     */
    private boolean is_work_flag=false;
    /**
     * Both stay null until WaitingForMulFileDownload or WaitingForUpdate inflates its layout, and
     * the handler branches that write to them depend on that.
     */
    private TextView tvDownloadInfo,tvUpdateApp;
    /**
     * checkUpdatedialog is reassigned by the permission prompt, the update prompt and the update
     * progress dialog, so it always holds the most recently created one.
     */
    private AlertDialog mulFiledialog,checkUpdatedialog;
    /**
     * Set in WaitingForUpdate before the download starts, so the install branches use the same
     * target file.
     */
    private File apkFile;
    /**
     * Only ever assigned true in this class, so once a check passes the buttons stay unlocked for
     * this fragment instance.
     */
    private boolean is_pass_file = false;


    /**
     * Resets the upload flags, allows all MIME types for both camera and album, and opens the
     * picker with req_code as the request code, so the selection comes back to onActivityResult
     * where HasMulMsg recognizes it.
     */
    private void selectImg(int req_code){

        // Cleared before the new job so a true left over from an earlier upload cannot satisfy a
        // wait loop.
        TaskInterface.isFinishUpload=false;
        TaskInterface.uploadPercent=0.0;
        CameraSetting cameraSetting = new CameraSetting();
        cameraSetting.mimeTypeSet(MimeType.ofAll());
        AlbumSetting albumSetting =  new AlbumSetting(false)
                .mimeTypeSet(MimeType.ofAll()).countable(true).originalEnable(true).maxOriginalSize(10);

        GlobalSetting multiMediaSetting = MultiMediaSetting.from(this).choose(MimeType.ofAll());

        multiMediaSetting.cameraSetting(cameraSetting);
        multiMediaSetting.albumSetting(albumSetting);
        // forResult(req_code) must come last in the chain, after every setting has been applied.
        multiMediaSetting.allStrategy(new SaveStrategy(true, "com.mydomain.provider", "com.example.magictools"))
                .maxSelectablePerMediaType(null, 9,0,0,0,0,0)
                .forResult(req_code);

    }

    /**
     * True only for the two merge codes; the same ints serve as picker request codes and as
     * handler message codes.
     */
    public static boolean HasMulMsg(int code){
        if (TaskInterface.mulImgMergeImgMsg==code || TaskInterface.mulImgMergePdfMsg==code){
            return true;
        }
        return false;
    }

    public boolean IsPassActivity(){
        return is_pass_file;
    }


    /**
     * When the check fails, this only shows a dialog and returns with is_pass_file still false.
     * The caller's IsPassActivity check in the same click therefore fails, so nothing starts until
     * the user taps again after granting.
     */
    public void CheckPermesionDialog(Context context){

        if(FileUtil.isHavePermission(context)){
            is_pass_file = true;
            return;
        }
        else{
            checkUpdatedialog = new AlertDialog.Builder(context)
                    .setIcon(R.mipmap.ic_launcher)//设置标题的图片
                    .setTitle("提示：使用该功能需要以下权限")//设置对话框的标题
                    .setMessage("1.授予文件管理权限\n2.允许使用data文件夹权限")//设置对话框的内容
                    //设置对话框的按钮
                    .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();

                            // On API 30 and above both requests can fire in one tap: data-folder
                            // access through FileUtil.startFor with code 345, and the
                            // all-files-access settings screen with code 123. Both go through the
                            // activity, so their results reach the activity's onActivityResult,
                            // not this fragment's. Below API 23, tapping agree changes nothing.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                                //如果 API level 是大于等于 30(Android 11) 时
                                //判断是否具有权限

                                if(!FileUtil.isGrant(getContext())){
                                    Log.d("first_grant", "还没有授权，申请ing");
                                    FileUtil.startFor("/storage/emulated/0/Android/data", getActivity(), 345);
                                }
                                else{
                                    is_pass_file = true;
                                    Log.d("home_R", "已经授权data目录");
                                }

                                // Runs whatever the data-folder branch decided, so is_pass_file
                                // can be set true here even when startFor was just launched.
                                if (Environment.isExternalStorageManager()) {
                                    // 已经获取了所有文件访问权限

                                    Log.d("home_R", "已有权限");
                                    is_pass_file = true;
                                } else {
                                    Log.d("home_R", "申请权限");
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                    intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                                    // Both request codes differ from 500, so the result does not
                                    // reach the install branch in onActivityResult.
                                    getActivity().startActivityForResult(intent, 123);
                                }

                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                //如果 API level 是大于等于 23(Android 6.0) 时
                                //判断是否具有权限

                                if (ActivityCompat.checkSelfPermission(getContext(),
                                        Manifest.permission.READ_EXTERNAL_STORAGE)
                                        == PackageManager.PERMISSION_GRANTED &&
                                        ContextCompat.checkSelfPermission(getContext(),
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                == PackageManager.PERMISSION_GRANTED) {
                                    Log.d("main_M", "处理结果：授予");
                                    is_pass_file = true;
                                } else {
                                    //如果没有授予该权限，就去提示用户请求
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{
                                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            123);
                                }
                            }
                        }
                    }).create();
            checkUpdatedialog.show();
        }
    }

    /**
     * The request code is sent as a String extra, so ListViewActivity has to parse it back, e.g.
     * SetIntent(TaskInterface.pdf2WordMsg, "pdf") carries req_code as the decimal text of that
     * constant.
     */
    public Intent SetIntent(int reqCode,String file_type){
        Intent it = new Intent();
        it.putExtra("req_code", Integer.toString(reqCode));
        it.putExtra("file_type", file_type);
        it.setClass(getActivity(), ListViewActivity.class);

        return it;
    }

    /**
     * Runs on the shared timer's thread, so it never touches views and only sends a status request
     * whose reply reaches the handler as finishMsg. Each run polls one sign, the one
     * TaskInterface.getTaskSign returns.
     */
    private final TimerTask timerTask = new TimerTask() {

        @Override
        public void run() {

            // With no pending signs each tick sends nothing, so the timer keeps firing but idles.
            if (TaskInterface.allTaskSign.size()==0){
                Log.d("@@@Timer Home cnt", "0");
                return;
            }

            String sign = TaskInterface.getTaskSign();
            String url = String.format("%s/finishstatus/%s",TaskInterface.realUrl, sign);
            NetInterface.httpReqFinishStatus(handler, url, TaskInterface.finishMsg);

        }
    };

    @Override
    public void onDestroy() {
        // Stops only this task; TaskInterface.timer is static and is not cancelled here.
        timerTask.cancel();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // StatService.onResume and onPause are called as a pair so the page session is tracked.
        StatService.onResume(getActivity());
        super.onResume();
    }

    @Override
    public void onPause() {
        StatService.onPause(getActivity());
        super.onPause();
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * fragment, so the view updates below rely on that being the main thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any exception, including a JSON parse error or a field that is still null, is caught
            // and printed so one bad message does not stop the handler.
            try {
                if (TaskInterface.updateFilePathMsg==msg.what){
                    save_file_path = msg.obj.toString();
                    Log.d("@@@更新图片地址", save_file_path);
                    // Assumes WaitingForMulFileDownload already created mulFiledialog; the wait
                    // thread never dismisses it itself.
                    mulFiledialog.dismiss();
                }

                else if (HasMulMsg(msg.what)){

                    // Merge replies are only parsed and logged; completion is detected later by
                    // timerTask through finishMsg.
                    JSONObject object = new JSONObject(msg.getData().getString("result"));
                    String code = object.getString("code");
                    Log.d("req_msg_sign", code);
                }

                else if(TaskInterface.downloadStatus==msg.what || TaskInterface.uploadStatus==msg.what){
                    tvDownloadInfo.setTextColor(Color.RED);
                    String rate;
                    // The wait thread sends empty messages, so obj is null for those ticks and
                    // "..." is shown.
                    if (msg.obj==null){
                        rate = "...";
                    }else{
                        rate = (String) msg.obj;
                    }
                    tvDownloadInfo.setText(String.format("正在处理中，请耐心等待几分钟：%s", rate));

                }


                else if (TaskInterface.finishMsg==msg.what){
                    // On "success" it builds realUrl + "/downloadfile/" + code, so a reply of
                    // {"status":"success","code":"abc"} requests realUrl/downloadfile/abc. Any
                    // other status just waits for the next timer tick.
                    JSONObject json = new JSONObject(msg.getData().getString("result"));
                    String status = json.getString("status");
                    Log.d("@@@fin_home_msg_status", status);
                    if(status.equals("success")){
                        String  sign = json.getString("code");
                        Log.d("@@@fin_home_msg_sign", sign);
                        String url = String.format("%s/downloadfile/%s",TaskInterface.realUrl, sign);
                        NetInterface.httpReqDownloadFile(handler, url);
                        TaskInterface.displayItemNum(TaskInterface.navView,1,1);
                        // Removing the sign stops the timer from polling it again, and once the
                        // list is empty later ticks return at once.
                        TaskInterface.decTaskSign(sign);
                    }else{
                        Log.d("@@@download_url ", "wait_for_a_while");
                    }
                }

                else if(TaskInterface.updateStatus==msg.what){

                    JSONObject json = new JSONObject(msg.getData().getString("result"));
                    String version = json.getString("version");
                    String path = json.getString("url");
                    Log.d("@@@update_version", version);
                    String current_version = OtherUtil.getCurrentVersion(getContext());
                    // Only a result of -1 opens the update prompt; 0, 1 or any other value leaves
                    // the app running without asking.
                    int cmp_res = OtherUtil.compareVersion(current_version, version);
                    Log.d("@@@update_version_cmp", Integer.toString(cmp_res));
                    if (-1==cmp_res){
                        Log.d("update_path", path);
                        CheckUpdateDialog(getContext(), path);
                    }

                }
                else if(TaskInterface.updatePercent==msg.what){
                    tvUpdateApp.setTextColor(Color.RED);
                    // Same null handling as the processing text, since the update wait thread also
                    // sends empty messages.
                    tvUpdateApp.setText(String.format("正在更新中，请耐心等待：%s", msg.obj == null ? "..." : msg.obj));
                }
                else if(TaskInterface.updateFinish==msg.what){
                    // 下载完成，可以直接安装了
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Installs apkFile, which WaitingForUpdate set before it started the download.
                    OtherUtil.installApk(getActivity(), intent, apkFile, getContext());
                }
                else{
                    Log.d("@@@update_app: 消息类型错误", Integer.toString(msg.what));

                }

            }catch(Exception e){
                OtherUtil.printErr(e);
            }

        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The update check is sent on every view creation, so recreating the view can show the
        // prompt again.
        homeViewModel =
                new ViewModelProvider(this).get(HomeViewModel.class);
        View root = inflater.inflate(R.layout.fragment_home, container, false);


        myInflater = inflater;

        String url = "http://updates.example/update.json";
        NetInterface.httpReqUpdateStatus(handler, url);

        ImageButton pdf2Word = root.findViewById(R.id.Pdf2WordBtn);
        pdf2Word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Launching depends on the flag right after the check, so the first tap without
                // permission only shows the dialog.
                CheckPermesionDialog(getActivity());

                if (IsPassActivity()){
                    startActivity(SetIntent(TaskInterface.pdf2WordMsg,"pdf"));
                }
            }
        });

        ImageButton pdf2Img = root.findViewById(R.id.Pdf2ImgBtn);
        pdf2Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CheckPermesionDialog(getActivity());

                if (IsPassActivity()){
                    startActivity(SetIntent(TaskInterface.pdf2ImgMsg,"pdf"));
                }
            }
        });

        ImageButton pdf2Txt = root.findViewById(R.id.Pdf2TxtBtn);
        pdf2Txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CheckPermesionDialog(getActivity());

                if (IsPassActivity()){
                    startActivity(SetIntent(TaskInterface.pdf2TxtMsg,"pdf"));
                }
            }
        });

        ImageButton pdfCompress = root.findViewById(R.id.PdfCompressBtn);
        pdfCompress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CheckPermesionDialog(getActivity());

                if (IsPassActivity()){
                    startActivity(SetIntent(TaskInterface.pdfCompressMsg,"pdf"));
                }
            }
        });

        ImageButton pdf2Ppt = root.findViewById(R.id.Pdf2PptBtn);
        pdf2Ppt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CheckPermesionDialog(getActivity());

                if (IsPassActivity()){
                    startActivity(SetIntent(TaskInterface.pdf2PptMsg,"pdf"));
                }
            }
        });

        ImageButton pdf2Excel = root.findViewById(R.id.Pdf2ExcelBtn);
        pdf2Excel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CheckPermesionDialog(getActivity());

                if (IsPassActivity()){
                    startActivity(SetIntent(TaskInterface.pdf2ExcelMsg,"pdf"));
                }
            }
        });

        // Merging PDFs goes straight to MergePdfActivity, without ListViewActivity or a file-type
        // extra.
        ImageButton pdf2Pdf = root.findViewById(R.id.Pdf2PdfBtn);
        pdf2Pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CheckPermesionDialog(getActivity());

                if (IsPassActivity()){
                    Intent it = new Intent();
                    it.setClass(getActivity(), MergePdfActivity.class);
                    startActivity(it);
                }
            }
        });



        // The merge buttons skip the permission check and go through the media picker.
        ImageButton mulImgMergeImg = root.findViewById(R.id.MulImgMergeImgBtn);
        mulImgMergeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectImg(TaskInterface.mulImgMergeImgMsg);

            }
        });

        ImageButton mulImgMerge = root.findViewById(R.id.MulImgMergePdfBtn);
        mulImgMerge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectImg(TaskInterface.mulImgMergePdfMsg);

            }
        });

        // The remaining tools open their activities directly, with no permission check and no
        // extras.
        ImageButton imgToWord = root.findViewById(R.id.ImgToWordBtn);
        imgToWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent it = new Intent();
                it.setClass(getActivity(), ShowImgToWordActivity.class);
                startActivity(it);
            }
        });

        ImageButton idcard = root.findViewById(R.id.IdCardMaker);
        idcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent it = new Intent();
                it.setClass(getActivity(), IdCardActivity.class);
                startActivity(it);
            }
        });

        ImageButton toon = root.findViewById(R.id.PhotoToCartoon);
        toon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent it = new Intent();
                it.setClass(getActivity(), OldPhotoFixActivity.class);
                startActivity(it);
            }
        });

        ImageButton scan = root.findViewById(R.id.ScanIdCard);
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent it = new Intent();
                it.setClass(getActivity(), ScanFilePage.class);
                startActivity(it);
            }
        });

        ImageButton changeBg = root.findViewById(R.id.ChangeBackground);
        changeBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent it = new Intent();
                it.setClass(getActivity(), ChangeBackground.class);
                startActivity(it);
            }
        });

        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){

        super.onActivityResult(requestCode,resultCode,data);
        // Handles a merge selection first; request code 500 with RESULT_OK is the only other case
        // acted on.
        if (resultCode == Activity.RESULT_OK && HasMulMsg(requestCode)){

            List<InputStream> streamList = new ArrayList<>();
            List<String> fileNames = new ArrayList<>();

            List<LocalFile> localFiles = MultiMediaSetting.obtainLocalFileResult(data);
            // Opens a stream for each picked URI and records its display name, keeping both lists
            // at the same index. If any one fails, it shows a toast and returns before uploading
            // anything.
            for(int i=0;i<localFiles.size();i++){
                try {
                    Uri uri = localFiles.get(i).getUri();
                    DocumentFile file = DocumentFile.fromSingleUri(getContext(), uri);
                    ContentResolver resolver = getContext().getContentResolver();
                    streamList.add(resolver.openInputStream(uri));
                    fileNames.add(file.getName());
                }catch (Exception e){
                    OtherUtil.printErr(e);
                    OtherUtil.showErrToast(getContext(), "文件打开失败");
                    return;
                }
            }

            // The sign is registered before the upload so timerTask can poll it. The URL has the
            // form realUrl/multifile/<requestCode>/<sign>, with the code written as a decimal
            // number.
            String sign = TaskInterface.getUidSign();
            TaskInterface.addTaskSign(sign);
            String url = String.format("%s/multifile/%s/%s",TaskInterface.realUrl, requestCode, sign);
            NetInterface.httpUploadMulFile(handler, url, streamList, fileNames, requestCode);

            if(!is_work_flag){
                is_work_flag = true;
                // First poll after 15 s, then every 35 s, for as long as the timer runs.
                TaskInterface.timer.schedule(timerTask, 15000L, 35000L);
            }

            // Called after the upload call, so the flags it resets also clear anything set for
            // this job before it shows the dialog.
            WaitingForMulFileDownload();

        }else if (resultCode == Activity.RESULT_OK && 500==requestCode){

            Log.d("@@@授权完成", "授权");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Installs apkFile without checking whether WaitingForUpdate has set it.
            OtherUtil.installApk(getActivity(), intent, apkFile, getContext());
        }
    }

    /**
     * Tapping exit dismisses the dialog and finishes the host activity; update starts the download
     * through WaitingForUpdate.
     */
    public void CheckUpdateDialog(Context context, String installPath){

        checkUpdatedialog = new AlertDialog.Builder(context)
                .setIcon(R.mipmap.ic_launcher)//设置标题的图片
                .setTitle("更新版本")//设置对话框的标题
                .setMessage("1.修复已知bug\n2.提高转换效率")//设置对话框的内容
                //设置对话框的按钮
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().finish();

                    }
                }).setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        WaitingForUpdate(installPath);

                    }
                }).create();
        checkUpdatedialog.show();
    }

    public void WaitingForUpdate(String path){

        // apkFile is derived from the same path that is downloaded, so the updateFinish and
        // request-code-500 branches install that file.
        apkFile = FileUtil.getFile(path);
        NetInterface.httpDownloadApk(handler, path);
        // Inflated with a null parent because the view is handed to the dialog through setView.
        View view = myInflater.inflate(R.layout.update_app_view, null);
        tvUpdateApp =  view.findViewById(R.id.tv_update_app);
        tvUpdateApp.setVisibility(View.VISIBLE);
        checkUpdatedialog = new AlertDialog.Builder(getContext()).create();
        checkUpdatedialog.setView(view);
        // Not cancelable, so the user cannot close it while the download runs; the thread's
        // finally block closes it.
        checkUpdatedialog.setCancelable(false);
        checkUpdatedialog.show();
        new Thread() {
            @Override
            public void run() {
                try {

                    // Sends updatePercent every 5 s until isFinishDownload is true. The flag is
                    // not reset here, so if it is already true the loop exits at once and the
                    // dialog is dismissed right away.
                    while(true) {
                        if (TaskInterface.isFinishDownload){
                            break;
                        }
                        Log.d("@@@update_waiting", Boolean.toString(false));
                        handler.sendEmptyMessage(TaskInterface.updatePercent);
                        Thread.sleep(5000);
                    }

                }catch (InterruptedException e) {
                    Log.d("err-thread", e.toString());
                    e.printStackTrace();
                } finally {
                    // In finally, so the dialog closes whether the loop ended normally or the
                    // sleep was interrupted.
                    checkUpdatedialog.dismiss();
                }

            }
        }.start();

    }

    public void WaitingForMulFileDownload() {
        // Resets all four static progress values before showing the dialog, so results from an
        // earlier job cannot end either wait phase early.
        TaskInterface.uploadPercent = 0.0;
        TaskInterface.downloadPercent = 0.0;
        TaskInterface.isFinishDownload = false;
        TaskInterface.isFinishUpload = false;

        View view = myInflater.inflate(R.layout.process_view, null);
        tvDownloadInfo = view.findViewById(R.id.tv_download_info);
        tvDownloadInfo.setVisibility(View.VISIBLE);
        mulFiledialog = new AlertDialog.Builder(getContext()).create();
        mulFiledialog.setView(view);
        // Not cancelable; the handler closes it when updateFilePathMsg arrives.
        mulFiledialog.setCancelable(false);
        mulFiledialog.show();
        new Thread() {
            @Override
            public void run() {
                try {


                    // Upload phase: sends uploadStatus every 10 s until isFinishUpload becomes
                    // true.
                    while(true) {
                        if (!TaskInterface.isFinishUpload){
                            Log.d("upload_waiting", Boolean.toString(false));
                            handler.sendEmptyMessage(TaskInterface.uploadStatus);
                            Thread.sleep(10000);
                        }else{
                            break;
                        }
                    }

                    // Download phase starts only after the upload phase ends and sends
                    // downloadStatus every 10 s until isFinishDownload becomes true. The same
                    // processing text is shown in both phases.
                    while(true){
                        if (!TaskInterface.isFinishDownload){
                            Log.d("download_waiting", Boolean.toString(false));
                            handler.sendEmptyMessage(TaskInterface.downloadStatus);
                            Thread.sleep(10000);
                            continue;
                        }else{
                            break;
                        }
                    }

                }catch (Exception e) {
                    // An interrupt or any other exception ends both loops and is only printed; the
                    // dialog stays open until updateFilePathMsg arrives.
                    OtherUtil.printErr(e);
                }
            }
        }.start();

    }




}
