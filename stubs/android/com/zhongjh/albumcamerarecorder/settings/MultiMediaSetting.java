// Stand-in for the media picker library (com.zhongjh): starts a pick and turns the phone picker's
// answer into LocalFiles. Each picked item is copied into the SaveStrategy's folder, so that it has
// a readable path and a FileProvider URI.
package com.zhongjh.albumcamerarecorder.settings;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;

import com.zhongjh.common.entity.LocalFile;
import com.zhongjh.common.entity.SaveStrategy;
import com.zhongjh.common.enums.MimeType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MultiMediaSetting {
    static SaveStrategy saveStrategy;
    static int maxImages = 1;
    private static Context context;
    private final Activity activity;
    private final Fragment fragment;

    private MultiMediaSetting(Activity activity, Fragment fragment, Context from) {
        this.activity = activity;
        this.fragment = fragment;
        context = from.getApplicationContext();
    }

    public static MultiMediaSetting from(Activity activity) {
        return new MultiMediaSetting(activity, null, activity);
    }

    public static MultiMediaSetting from(Fragment fragment) {
        return new MultiMediaSetting(null, fragment, fragment.requireContext());
    }

    public GlobalSetting choose(Set<MimeType> mimeTypes) {
        return new GlobalSetting(activity, fragment);
    }

    /**
     * The picked items, at most as many as the pick allowed, in the picker's order.
     */
    public static List<LocalFile> obtainLocalFileResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<LocalFile> localFiles = new ArrayList<>();
        File folder = new File(context.getFilesDir(), saveStrategy.directory);
        folder.mkdirs();
        // The phone's picker takes no upper limit along with EXTRA_ALLOW_MULTIPLE, so any items
        // beyond maxImages are dropped here after the pick, whereas the library's own album stops
        // the user at the limit while choosing.
        for (Uri uri : uris.subList(0, Math.min(uris.size(), maxImages))) {
            try {
                String name = DocumentFile.fromSingleUri(context, uri).getName();
                File copy = new File(folder, name != null ? name : uri.getLastPathSegment());
                InputStream in = context.getContentResolver().openInputStream(uri);
                OutputStream out = new FileOutputStream(copy);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.close();
                localFiles.add(new LocalFile(copy.getPath(), FileProvider.getUriForFile(context, saveStrategy.authority, copy)));
            } catch (Exception e) {
                Log.e("MultiMediaSetting", "cannot read " + uri, e);
            }
        }
        return localFiles;
    }
}
