/*
 * Static helpers for app updates and diagnostics. They compare dotted version strings and install
 * a downloaded APK through the platform installer, first sending the user to the unknown-sources
 * setting when needed. Others read the app's own version code and package name, and print or toast
 * errors.
 */
package com.example.magictools.otherutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

public class OtherUtil {
    /**
     * Returns 1 if version1 is newer, -1 if older and 0 if equal, comparing dot-separated numeric
     * fields from left to right. A non-numeric field throws NumberFormatException. Example:
     * "1.0.2" vs "1.0.10" stops at the third field with diff 2 - 10 = -8, giving -1.
     */
    public static int compareVersion(String version1, String version2) {
        //后端版本号和应用版本号都通过这个函数去判断大小，如果后端版本号大于当前版本，则输出1
        if (version1.equals(version2)) { //新的和当前相等，不需要更新
            return 0;
        }
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int minVersionNum = Math.min(version1Array.length, version2Array.length);
        int diff = 0, pos = 0;
        for (; pos < minVersionNum; ++pos) {
            diff = Integer.parseInt(version1Array[pos]) - Integer.parseInt(version2Array[pos]);
            //这里版本号只支持相差一不增删的更新
            //如果当前三位版本号：1.0.2，新版本号：1.0.0就会认为不需要更新
            if (diff != 0) {
                break;
            }
        }
        // Reached with pos equal to the shorter array's length, because the loop ran to the end
        // without a break. For example, "0.1.2" vs "0.1" checks the extra field 2 > 0 and returns
        // 1.
        if (diff == 0) { //0.1.2 > 0.1 (长版本号多位非零大则大) 0.1.0.0 = 0.1
            for (int i = pos; i < version1Array.length; ++i) {
                if (Integer.parseInt(version1Array[i]) > 0) return 1;
            }
            for (int i = pos; i < version2Array.length; ++i) {
                if (Integer.parseInt(version2Array[i]) > 0) return -1;
            }
            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }

    /**
     * Does nothing when the file is missing. From Android 7 the APK is passed through a
     * FileProvider content Uri with a read grant. From Android 8, if the app may not request
     * installs, the install is abandoned and the unknown-sources settings page opens instead, so
     * the caller must call again after the user allows it.
     */
    public static void installApk(final Activity activity, Intent intent, File file, final Context context) {//安装

        if (file == null || !file.exists()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces whatever flags the caller's intent already carried.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            /**
             * 参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致  参数3  共享的文件
             */
            Uri apkUri = FileProvider.getUriForFile(context,
                    "com.mydomain.provider",
                    file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean canAppInstall = context.getPackageManager().canRequestPackageInstalls();
                Log.d("admin_permission", Boolean.toString(canAppInstall));
                if (!canAppInstall) {     //没有打开允许安装的设置界面
                    startInstallPermissionSetting(activity, context);
                    return;
                }
            }
        }
        else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        //后面的语句为公用代码
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
        boolean available = resolveInfoList.size() > 0;
        if (available) {
            context.startActivity(intent);
        }
    }

    public static void startInstallPermissionSetting(Activity activity, Context context) {
        // Request code 500 comes back to the given activity's onActivityResult.
        int UPDATE_INSTALL_PACKAGE = 500;
        Uri packageURI = Uri.parse("package:" + OtherUtil.getCurrentPackage(context));
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,packageURI);
        // 此方法用来跳转到系统设置中打开允许安装来源的页面
        ActivityCompat.startActivityForResult(activity, intent, UPDATE_INSTALL_PACKAGE, new Bundle());
    }

    public static String getCurrentVersion(Context context) {//版本号
        // Returns the integer versionCode as a string, not the version name, and "0" if the
        // package lookup fails.
        String version_code = "0";
        try {
            int version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            version_code = Integer.toString(version);
            Log.d("current_version", version_code);
        } catch (Exception e) {
            Log.d("get_version", e.toString());
        }
        return version_code;
    }
    public static String getCurrentPackage(Context context) {//包名
        // Also returns "0" on failure, the same fallback that getCurrentVersion uses.
        String package_name = "0";
        try {
            package_name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
            Log.d("current_package", package_name);
        } catch (Exception e) {
            Log.d("get_package", e.toString());
        }
        return package_name;
    }

    public static int getLineNumber(Exception e) { //获取异常抛出行数
        StackTraceElement[] stacks = e.getStackTrace();
        // Returns -1 when no stack frames were recorded; otherwise returns the line of the frame
        // that threw.
        if (stacks == null || stacks.length == 0) {
            return -1;
        }
        return stacks[0].getLineNumber();
    }

    public static void printErr(Exception e)
    {
        e.printStackTrace(); //正式版本时，可以修改为写入日志
    }
    public static void showErrToast(final Context context, final CharSequence message)
    {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
