/*
 * Runs every request on a new thread and reports back only through Messages to the given Handler,
 * so results are handled on that Handler's thread. All requests go through readBody, which rejects
 * any status but 200 and buffers the whole body in memory, optionally sending progress as it
 * reads; uploads stream a multipart body and send their own progress. Besides messages, the calls
 * set shared static fields in TaskInterface, the percentages and finish flags, which other code
 * can poll. Errors are only logged, so a failed request sends no message at all.
 */
package com.example.magictools.mynet;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.magictools.fileutil.FileUtil;
import com.example.magictools.mytask.TaskInterface;
import com.example.magictools.otherutil.OtherUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's HTTP client for the conversion server. Each call runs on a thread of its own and
 * reports to the caller's Handler in TaskInterface's messages.
 */
public class NetInterface {
    /**
     * Takes the value after filename= up to a quote or semicolon, with quotes optional:
     * 'attachment; filename="a b.pdf"' gives "a b.pdf".
     */
    private static final Pattern fileNamePattern = Pattern.compile("filename=\"?([^\";]+)\"?");

    public static void httpReqUpdateStatus(final Handler handler, final String url) {
        // The update check's body arrives as a TaskInterface.updateStatus message.
        httpReqFinishStatus(handler, url, TaskInterface.updateStatus);
    }

    /**
     * GET; the body goes as data "result" in a message of the given what.
     */
    public static void httpReqFinishStatus(final Handler handler, final String url, final int what) {
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // No progress handler, so the body is read silently and decoded as UTF-8.
                    String result = new String(readBody(connection, null, 0), StandardCharsets.UTF_8);
                    sendResult(handler, what, result);
                } catch (Exception e) {
                    OtherUtil.printErr(e);
                }
            }
        }.start();
    }

    public static void httpUploadImgFile(final Handler handler, final String url, final InputStream file,
                                         final String name, final String size, final int what) {
        // The caller's size string becomes the progress total; a non-numeric string throws
        // NumberFormatException here, on the caller's thread, before any thread starts.
        upload(handler, url, Collections.singletonList(file), Collections.singletonList(name), Long.parseLong(size), what);
    }

    public static void httpUploadMulFile(final Handler handler, final String url, final List<InputStream> files,
                                         final List<String> names, final int what) {
        long total = 0;
        for (InputStream file : files) {
            try {
                // available() counts bytes readable without blocking, which for some streams is
                // less than the whole, so the total can be below what is sent; the upload caps its
                // percentage at 100.
                total += file.available();
            } catch (Exception e) {
                OtherUtil.printErr(e);
            }
        }
        upload(handler, url, files, names, total, what);
    }

    /**
     * A multipart POST of the files under their names, copied in pieces of uploadBufferSize.
     */
    private static void upload(final Handler handler, final String url, final List<InputStream> files,
                               final List<String> names, final long total, final int what) {
        new Thread() {
            @Override
            public void run() {
                // A random UUID as boundary is unlikely to occur inside the file data.
                String boundary = UUID.randomUUID().toString();
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    // Chunked streaming sends data as it is written instead of buffering the whole
                    // body to learn its length, so the progress below follows bytes handed to the
                    // connection.
                    connection.setChunkedStreamingMode(TaskInterface.uploadBufferSize);
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    OutputStream out = connection.getOutputStream();
                    byte[] buffer = new byte[TaskInterface.uploadBufferSize];
                    long sent = 0;
                    for (int i = 0; i < files.size(); i++) {
                        // Every part uses the form field "file"; only the filename differs, taken
                        // from names at the same index, so names must be at least as long as
                        // files.
                        out.write(String.format("--%s\r\nContent-Disposition: form-data; name=\"file\"; filename=\"%s\"\r\n"
                                + "Content-Type: application/octet-stream\r\n\r\n", boundary, names.get(i)).getBytes(StandardCharsets.UTF_8));
                        InputStream in = files.get(i);
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            sent += n;
                            // E.g. a total of 4000 with 2048 sent gives 51.2; a zero total reports
                            // 100 at once.
                            TaskInterface.uploadPercent = total > 0 ? Math.min(100.0, sent * 100.0 / total) : 100.0;
                            handler.obtainMessage(TaskInterface.uploadStatus, Percent(TaskInterface.uploadPercent)).sendToTarget();
                        }
                        // Each input stream is closed once fully read, so callers must not reuse
                        // it.
                        in.close();
                        out.write("\r\n".getBytes(StandardCharsets.UTF_8));
                    }
                    // The closing boundary with trailing "--" ends the multipart body.
                    out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
                    out.close();
                    // The finish flag is set only after the reply has been read with status 200.
                    String result = new String(readBody(connection, null, 0), StandardCharsets.UTF_8);
                    TaskInterface.isFinishUpload = true;
                    sendResult(handler, what, result);
                } catch (Exception e) {
                    OtherUtil.printErr(e);
                }
            }
        }.start();
    }

    /**
     * GET; the body is saved into the output folder under the name that the server gives.
     */
    public static void httpReqDownloadFile(final Handler handler, final String url) {
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Progress goes out as downloadStatus messages and is also stored in
                    // TaskInterface.downloadPercent.
                    byte[] body = readBody(connection, handler, TaskInterface.downloadStatus);
                    // The name is read from the response headers, which are available once
                    // readBody has fetched the body.
                    File file = new File(TaskInterface.output_file_path, FileName(connection, url));
                    Save(file, body);
                    TaskInterface.isFinishDownload = true;
                    // The handler gets the saved path as the obj of an updateFilePathMsg message.
                    handler.obtainMessage(TaskInterface.updateFilePathMsg, file.getPath()).sendToTarget();
                } catch (Exception e) {
                    OtherUtil.printErr(e);
                }
            }
        }.start();
    }

    /**
     * GET of the new APK, saved where FileUtil.getFile(url) says.
     */
    public static void httpDownloadApk(final Handler handler, final String url) {
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Progress uses updatePercent here, so downloadPercent is left as it was.
                    Save(FileUtil.getFile(url), readBody(connection, handler, TaskInterface.updatePercent));
                    TaskInterface.isFinishDownload = true;
                    // Completion carries no data; the file's place is known from
                    // FileUtil.getFile(url).
                    handler.sendEmptyMessage(TaskInterface.updateFinish);
                } catch (Exception e) {
                    OtherUtil.printErr(e);
                }
            }
        }.start();
    }

    /**
     * Reads the whole body; with a progress handler, each piece sends the percentage as text.
     */
    private static byte[] readBody(HttpURLConnection connection, Handler progress, int what) throws Exception {
        // getResponseCode also sends the request if that has not happened yet, which is what
        // completes an upload.
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            throw new Exception("HTTP " + code + " from " + connection.getURL());
        }
        // The length is -1 when the server gives none, and then every piece reports 100.
        long length = connection.getContentLengthLong();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[TaskInterface.downloadBufferSize];
        InputStream in = connection.getInputStream();
        int n;
        while ((n = in.read(buffer)) > 0) {
            body.write(buffer, 0, n);
            if (progress != null) {
                // E.g. 5000 of 20000 bytes gives 25.0.
                double percent = length > 0 ? body.size() * 100.0 / length : 100.0;
                // Only file downloads publish into the shared downloadPercent field.
                if (what == TaskInterface.downloadStatus) {
                    TaskInterface.downloadPercent = percent;
                }
                progress.obtainMessage(what, Percent(percent)).sendToTarget();
            }
        }
        in.close();
        return body.toByteArray();
    }

    private static String FileName(HttpURLConnection connection, String url) throws Exception {
        String disposition = connection.getHeaderField("Content-Disposition");
        // A missing header is matched as empty text, so the URL fallback is used.
        Matcher matcher = fileNamePattern.matcher(disposition == null ? "" : disposition);
        if (matcher.find()) {
            // The name is URL-decoded and File.getName keeps only the part after the last slash,
            // e.g. "dir%2Fa%20b.pdf" becomes "a b.pdf".
            return new File(URLDecoder.decode(matcher.group(1), "UTF-8")).getName();
        }
        // Falls back to the URL's last path segment.
        return Uri.parse(url).getLastPathSegment();
    }

    private static void Save(File file, byte[] body) throws Exception {
        // The output folder is created when absent; the result of mkdirs is not checked, so a
        // failure shows up when the stream opens.
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        out.write(body);
        out.close();
        Log.d("@@@saved", file.getPath());
    }

    private static void sendResult(Handler handler, int what, String result) {
        // The result travels in the Bundle under "result", not in obj.
        Message msg = handler.obtainMessage(what);
        Bundle data = new Bundle();
        data.putString("result", result);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    private static String Percent(double percent) {
        // Locale.ROOT keeps a dot as decimal mark: 51.234 gives "51.2%".
        return String.format(Locale.ROOT, "%.1f%%", percent);
    }
}
