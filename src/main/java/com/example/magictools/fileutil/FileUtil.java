/*
 * Collects file listings for the tools as JSON objects, either from plain folders through
 * java.io.File or from Android/data folders through a persisted document-tree grant, and turns
 * them into list-adapter rows. Both listing paths share IsType for the extension filter and
 * AddFile for the object shape, so GetListItem builds the same rows whichever path filled the
 * array. The grant is requested with startFor, whose result MainActivity persists, and checked
 * later by isGrant. changeToUri maps a storage path into that tree, both for the picker's start
 * point and for listing.
 */
package com.example.magictools.fileutil;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.example.magictools.mytask.TaskInterface;
import com.example.magictools.otherutil.OtherUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists, sizes and deletes the files that the tools read and write, and checks the storage grants.
 */
public class FileUtil {
    /**
     * changeToUri strips this prefix to get the path relative to primary storage.
     */
    private static final String storageRoot = "/storage/emulated/0/";
    private static final String documentsUri = "content://com.android.externalstorage.documents";
    /**
     * isGrant compares persisted grants against this exact string, so a grant for any other tree
     * does not count.
     */
    private static final String dataTreeUri = documentsUri + "/tree/primary%3AAndroid%2Fdata";

    /**
     * Adds one object for each file in folder whose name ends in "." + type ("*": every file).
     */
    public static void GetAllFiles(JSONArray fileArray, String folder, String type) {
        // listFiles returns null when the folder is missing or unreadable, so such a folder adds
        // nothing to fileArray.
        File[] files = new File(folder).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Subfolders are skipped, not searched.
            if (file.isFile() && IsType(file.getName(), type)) {
                AddFile(fileArray, file.getPath(), file.getName(), file.length(), file.lastModified());
            }
        }
    }

    /**
     * The same for the WeChat and QQ folders under Android/data, read through the granted tree.
     */
    public static void GetAllFilesV2(Context context, String folder, JSONArray fileArray, String type) {
        try {
            // The folder is addressed by its document URI inside the Android/data tree, so listing
            // depends on the grant that isGrant checks.
            DocumentFile dir = DocumentFile.fromTreeUri(context, Uri.parse(changeToUri(folder)));
            if (dir == null) {
                return;
            }
            for (DocumentFile file : dir.listFiles()) {
                String name = file.getName();
                if (file.isFile() && name != null && IsType(name, type)) {
                    // The path is rebuilt from the folder string and the name, so entries have the
                    // same file_path form as those from GetAllFiles.
                    AddFile(fileArray, new File(folder, name).getPath(), name, file.length(), file.lastModified());
                }
            }
        } catch (Exception e) {
            // Any failure is only logged; entries added before it stay in fileArray.
            OtherUtil.printErr(e);
        }
    }

    private static boolean IsType(String name, String type) {
        // The match ignores case and needs the dot: type "pdf" takes "A.PDF" but not "apdf", and
        // "*" takes every name.
        return "*".equals(type) || name.toLowerCase(Locale.ROOT).endsWith("." + type.toLowerCase(Locale.ROOT));
    }

    private static void AddFile(JSONArray fileArray, String path, String name, long size, long time) {
        try {
            JSONObject object = new JSONObject();
            object.put("file_path", path);
            object.put("file_name", name);
            // The raw byte count is kept as text beside the formatted size, e.g. 2048 gives "2048"
            // and "2.00KB".
            object.put("file_old_size", Long.toString(size));
            object.put("file_size", FormetFileSize(size));
            // A new formatter on each call, using the device's locale and time zone.
            object.put("file_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time)));
            fileArray.put(object);
        } catch (Exception e) {
            OtherUtil.printErr(e);
        }
    }

    /**
     * One row for each file, in the same order, with the keys that the list adapters read.
     */
    public static void GetListItem(List<Map<String, Object>> fileInfoList, JSONArray fileArray, int iconRes) {
        for (int i = 0; i < fileArray.length(); i++) {
            // Assumes every entry is an object, as AddFile writes them.
            JSONObject object = fileArray.optJSONObject(i);
            Map<String, Object> row = new HashMap<>();
            row.put("file_pic", iconRes);
            row.put("file_name", object.optString("file_name"));
            row.put("file_time", object.optString("file_time"));
            row.put("file_size", object.optString("file_size"));
            // Status starts empty for each row.
            row.put("file_status", "");
            fileInfoList.add(row);
        }
    }

    /**
     * Chooses the largest unit the size reaches and prints two decimals: 1536 * 1024 bytes is
     * below 1024^3, so it gives 1536 / 1024 = "1.50MB", while anything under 1024 is printed as a
     * plain count such as "500B". DecimalFormat uses the default locale here, so the decimal mark
     * follows the device.
     */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format((double) size / (1024 * 1024)) + "MB";
        }
        return df.format((double) size / (1024 * 1024 * 1024)) + "GB";
    }

    public static long GetFileSize(File file) {
        // A missing file counts as zero bytes.
        return file.exists() ? file.length() : 0;
    }

    public static void deleteSingleFile(Context context, String filePath) {
        File file = new File(filePath);
        // isFile is checked first, so a folder or missing path reports failure without trying
        // delete.
        if (file.isFile() && file.delete()) {
            Toast.makeText(context, "删除成功：" + file.getName(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "删除失败：" + file.getName(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The file in the output folder named after the URL's last segment.
     */
    public static File getFile(String url) {
        // The file is named after the URL's last path segment, e.g. ".../magictools.apk" maps to
        // output_file_path/magictools.apk, which is where httpDownloadApk saves.
        return new File(TaskInterface.output_file_path, Uri.parse(url).getLastPathSegment());
    }

    public static boolean isHavePermission(Context context) {
        // From Android 11 on, only all-files access counts; before that both the read and write
        // runtime permissions must be granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether a persisted grant for the Android/data document tree is held.
     */
    public static boolean isGrant(Context context) {
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            // Only read grants are considered.
            if (permission.isReadPermission() && permission.getUri().toString().equals(dataTreeUri)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the user for the document tree at path; the answer comes back to the activity.
     */
    public static void startFor(String path, Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        // The persistable flag is what lets MainActivity keep the grant with
        // takePersistableUriPermission once the result arrives.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        // EXTRA_INITIAL_URI exists from API 26, so older systems open the picker at its default
        // place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(changeToUri(path)));
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The document URI, inside the Android/data tree, of a path under /storage/emulated/0.
     */
    public static String changeToUri(String path) {
        // Trailing slashes are dropped, e.g. "/storage/emulated/0/Android/data/x/" becomes
        // "Android/data/x", which Uri.encode turns into "Android%2Fdata%2Fx" after "primary%3A".
        String relative = path.replace(storageRoot, "").replaceAll("/+$", "");
        return dataTreeUri + "/document/primary%3A" + Uri.encode(relative);
    }
}
