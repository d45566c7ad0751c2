/*
 * Builds ACTION_SEND intents for sharing a file. ShareData only assembles an intent around a given
 * content Uri and MIME type, and the caller must start it. ShareDataByFile turns a path into a
 * FileProvider Uri, picks a MIME type from the extension and starts the share itself.
 */
package com.example.magictools.myshare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class ShareDataInterface {
    public static Intent  ShareData(Uri uri, String mimeType)
    {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
        intent.putExtra(Intent.EXTRA_TEXT,"选择下边要发送的app");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        //对目标应用临时授权该Uri所代表的文件
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        return intent;
    }

    /*
    * 通过绝对路径进行分享
    * */
    public static void ShareDataByFile(Context context, String filePath)
    {
        String suffix = filePath.substring(Math.max(filePath.lastIndexOf('.'), 0) + 1, filePath.length());
        String mimeType = "*/*";

        if (suffix.equals("jpg") || suffix.equals("png") || suffix.equals("jpeg")) {
            mimeType = "image/*";
        }
        else if (suffix.equals("pdf")) {
            mimeType = "application/pdf";
        }

        File tempFile = new File(filePath);
        // The authority must match the app's declared FileProvider, and the file must lie under a
        // path that provider exposes, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(
                context,
                "com.mydomain.provider",
                tempFile);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType(mimeType);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(shareIntent);
    }
}
