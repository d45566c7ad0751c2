// Stand-in for the ID-card camera library (com.wildma.idcardcamera): its picture cache folder.
package com.wildma.idcardcamera.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {
    public static File getCacheFolder(Context context) {
        return new File(context.getCacheDir(), "idcard");
    }

    public static void clearCache(Context context) {
        File[] files = getCacheFolder(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
