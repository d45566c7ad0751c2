/*
 * Checks that failed requests change nothing. Every NetInterface call is aimed at a local port
 * where nothing listens. Afterwards the upload and download flags must still be false, and the
 * handler may have received no message other than upload status.
 */
package com.example.magictools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.magictools.mynet.NetInterface;
import com.example.magictools.mytask.TaskInterface;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class NetInterfaceTest extends PhoneTestBase {

    @Test
    public void serverDownLeavesTheFlagsAndSendsNoResult() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("http.proxyPort", Integer.toString(closedPort));
        List<Integer> received = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(msg.what);
            }
        };
        List<InputStream> files = Collections.singletonList(new ByteArrayInputStream(new byte[10]));
        NetInterface.httpUploadMulFile(handler, TaskInterface.realUrl + "/multifile/6/x", files, Collections.singletonList("a.png"), 6);
        NetInterface.httpReqFinishStatus(handler, TaskInterface.realUrl + "/finishstatus/x", TaskInterface.finishMsg);
        NetInterface.httpReqDownloadFile(handler, TaskInterface.realUrl + "/downloadfile/x");
        NetInterface.httpDownloadApk(handler, "http://updates.example/magictools.apk");

        // The requests get 1.5 seconds to fail. Idling the main looper then delivers whatever they
        // posted to the handler before the checks run.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(TaskInterface.isFinishUpload);
        assertFalse(TaskInterface.isFinishDownload);
        // Upload status messages are tolerated, but any other what value, such as a result, fails
        // the test.
        received.removeIf(what -> what == TaskInterface.uploadStatus);
        assertEquals(Collections.emptyList(), received);
    }
}
