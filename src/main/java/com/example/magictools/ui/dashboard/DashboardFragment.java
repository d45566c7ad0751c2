/*
 * Shows the files under the app's output folder as a list. Tapping an entry opens the share sheet
 * for that file, and a long press asks to delete it and then reloads the list. The list is built
 * inside the observer of the view model's text LiveData, which fires when the view becomes active
 * because the value is set only in the view model's constructor. After a delete, the same
 * onChanged is called directly to rebuild the list. On creation a one-time dialog may ask for
 * storage permissions, and resume and pause are reported to a statistics service.
 */
package com.example.magictools.ui.dashboard;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.baidu.mobstat.StatService;
import com.example.magictools.R;
import com.example.magictools.fileutil.FileUtil;
import com.example.magictools.myshare.ShareDataInterface;
import com.example.magictools.mytask.TaskInterface;
import com.example.magictools.otherutil.OtherUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardFragment extends Fragment {

    private ListView listView = null;
    /**
     * Replaced rather than cleared on each reload. The click listeners read this field at click
     * time, so they see the latest array, whose indexes must line up with the rows in
     * fileInfoList.
     */
    private JSONArray fileArray = new JSONArray();
    private final List<Map<String, Object>> fileInfoList = new ArrayList<>();
    private final String saveFilePath = TaskInterface.output_file_path;//文件存储根目录

    private AlertDialog permissionDialog;

    private SimpleAdapter adapter;
    @Override
    public void onResume() {
        StatService.onResume(this.getActivity());
        super.onResume();
    }
    @Override
    public void onPause() {
        StatService.onPause(this.getActivity());
        super.onPause();
    }

    /**
     * Shows nothing when FileUtil already reports permission. Otherwise the dialog appears at most
     * once while the app's stored preferences last. The flag is written before the dialog is
     * shown, so closing the dialog or leaving the app still counts as its one showing.
     */
    public void CheckPermesionDialog(Context context) {
        if (FileUtil.isHavePermission(context)) {
            return;
        }
        //只显示一次
        SharedPreferences preferences= this.getContext().getSharedPreferences("is", Context.MODE_PRIVATE); //获取SharePrefrences对象
        boolean isFirst = preferences.getBoolean("isfirst", true); //获取第一次访问标志 如果获取不到 则第一次访问程序 则返回true
        SharedPreferences.Editor editor=preferences.edit(); //获取edit对象
        if (isFirst)
        {
            editor.putBoolean("isfirst", false); //第一次访问后将isFirst改为false
            // commit writes synchronously, so the flag is saved before the dialog opens.
            editor.commit(); //提交
            permissionDialog = new AlertDialog.Builder(context).
                    setIcon(R.mipmap.ic_launcher).setTitle("提示：使用该功能需要以下权限").
                    setMessage("1.授予文件管理权限\n2.允许使用data文件夹权限").
                    setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissionDialog.dismiss();
                        }
                    }).setPositiveButton("同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // On Android 11 and later, two separate grants are sought. Folder
                            // access to Android/data goes through FileUtil.startFor with request
                            // code 345. When all-files access is missing, the system settings page
                            // opens with request code 123, and its result returns to the activity
                            // because startActivityForResult is called on the activity.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                //安卓11进行授权
                                if (!FileUtil.isGrant(getContext())) {    //第一次进行授权操作
                                    Log.d("first_grant", "还没有授权，申请ing");
                                    FileUtil.startFor("/storage/emulated/0/Android/data", getActivity(), 345);
                                } else {
                                    Log.d("home_R", "已经授权data目录");
                                }
                                if (Environment.isExternalStorageManager()) {
                                    Log.d("home_R", "已有权限");
                                } else {
                                    Log.d("home_R", "申请权限");
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                    intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                                    int REQUEST_CODE_EXTERNAL_STORAGE_MANAGER_PERMISION = 123;
                                    getActivity().startActivityForResult(intent, REQUEST_CODE_EXTERNAL_STORAGE_MANAGER_PERMISION);
                                }
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                String permission01 = Manifest.permission.READ_EXTERNAL_STORAGE;
                                String permission02 = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                                if ((ActivityCompat.checkSelfPermission(getContext(), permission01) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(getContext(), permission02) == PackageManager.PERMISSION_GRANTED)) {
                                    Log.d("main_M", "处理结果：授予");
                                } else {
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    }, 123);
                                }
                            }
                        }
                    }).create();
            permissionDialog.show();
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        DashboardViewModel dashboardViewModel =
                new ViewModelProvider(this).get(DashboardViewModel.class);

        final View root = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // The dialog does not block, so list loading continues right after it is shown.
        CheckPermesionDialog(getContext());

        dashboardViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                fileInfoList.clear();
                fileArray = new JSONArray();
                FileUtil.GetAllFiles(fileArray, saveFilePath, "*"); //查询所有文件
                // GetListItem must produce rows in the same order as fileArray, because both click
                // handlers index fileArray by row position.
                FileUtil.GetListItem(fileInfoList, fileArray, R.drawable.doc);
                // The key array and id array pair up by position: file_pic goes to iv_file_pic,
                // file_name goes to tv_file_name, and so on.
                adapter = new SimpleAdapter(getActivity(), fileInfoList, R.layout.fragment_file_list_one_item,
                        new String[] {"file_pic", "file_name", "file_time", "file_size", "file_status"},
                        new int[] {R.id.iv_file_pic, R.id.tv_file_name, R.id.tv_file_time, R.id.tv_file_size, R.id.tv_file_status});
                listView = root.findViewById(R.id.lv_dashboard_file_path);
                listView.setAdapter(adapter);
                // Both listeners are attached again on every reload, replacing the previous ones.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //点击对应条目
                        try {
                            // Any failure, including a path the FileProvider does not expose, is
                            // caught and printed, so the tap then does nothing.
                            JSONObject fileObj = fileArray.getJSONObject(position);
                            String filePath = (String) fileObj.get("file_path");
                            ShareDataInterface.ShareDataByFile(getContext(), filePath);
                        } catch (Exception e) {
                            OtherUtil.printErr(e);
                        }
                    }
                });
                listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, final int index, long id) {
                        //长按对应条目，确认后删除本地文件
                        String fileName = "";
                        try {
                            fileName = fileArray.getJSONObject(index).get("file_name").toString();
                        } catch (Exception e) {
                            OtherUtil.printErr(e);
                        }
                        new AlertDialog.Builder(getContext()).setIcon(R.drawable.doc).setTitle("确认删除文件？").setMessage(fileName).
                                setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }
                        ).setPositiveButton("确认删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //删除单个文件
                                try {
                                    JSONObject fileObj = fileArray.getJSONObject(index);
                                    FileUtil.deleteSingleFile(getContext(), fileObj.get("file_path").toString());
                                } catch (Exception e) {
                                    OtherUtil.printErr(e);
                                }
                                // Reloads even if the deletion failed, rebuilding the list and
                                // adapter from what is on disk.
                                onChanged("update_listview");
                                dialog.dismiss();
                            }
                        }).create().show();
                        // Returning true consumes the long press, so the item click that shares
                        // the file does not also fire.
                        return true;
                    }
                });
            }
        });
        // Hides the count on navigation item 1. Any failure, such as navView not being set yet, is
        // caught inside displayItemNum.
        TaskInterface.displayItemNum(TaskInterface.navView, 1, 0); //文件管理显示为空
        return root;
    }
}
