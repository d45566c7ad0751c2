package com.example.magictools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.example.magictools.mytask.TaskInterface;

import conversion.ConversionServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The phone for the tests: the conversion server stand-in behind the JVM's proxy setting, a fresh
 * task timer that polls at once, and the inputs a user would pick.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneTestBase {
    private static ConversionServer server;
    /** The phone's shared storage, kept from test to test as a phone keeps it. */
    private static File storage;
    protected Application app;

    @Before
    public void setUpPhone() throws Exception {
        if (server == null) {
            server = new ConversionServer(0);
            storage = Files.createTempDirectory("storage").toFile();
        }
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        deleteContents(storage);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(server.port()));
        freshTimer();
        // Each test has its own data folder; a new process would not keep the provider's old roots.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        TaskInterface.allTaskSign.clear();
        TaskInterface.isFinishUpload = false;
        TaskInterface.isFinishDownload = false;
        app = RuntimeEnvironment.getApplication();
        // A phone has its shared storage volume; Environment.isExternalStorageManager looks there.
        ShadowEnvironment.addExternalDir("emulated");
        // A new install has not been given all-files access.
        storageMode(AppOpsManager.MODE_DEFAULT);
    }

    private static void deleteContents(File folder) {
        File[] files = folder.listFiles();
        for (File file : files == null ? new File[0] : files) {
            deleteContents(file);
            file.delete();
        }
    }

    /** A new process has a new timer, without the earlier screens' polls; here it polls at once. */
    protected static void freshTimer() {
        TaskInterface.timer.cancel();
        TaskInterface.timer = new Timer(true) {
            @Override
            public void schedule(TimerTask task, long delay, long period) {
                super.schedule(task, 50, 200);
            }
        };
    }

    private void storageMode(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    /** What the user's yes in the all-files access setting gives. */
    protected void grantStorage() {
        storageMode(AppOpsManager.MODE_ALLOWED);
    }

    /** Runs the main thread until the condition holds, as the phone would while the user waits. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps a tool on the home screen and opens the screen it starts. */
    protected static <T extends Activity> T openTool(int button, Class<T> screen) {
        startMain().findViewById(button).performClick();
        return open(screen);
    }

    /** The screen that the last started intent opens, started as the phone would. */
    protected static <T extends Activity> T open(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static void assertBadgeShown() {
        TextView count = TaskInterface.navView.findViewById(R.id.tv_msg_count);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("1", count.getText().toString());
    }

    /** A chosen file that is gone before it is sent: a toast, and no waiting dialog or task. */
    protected static void assertNotSent() {
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(latest == null || latest.findViewById(R.id.tv_download_info) == null);
        assertTrue(TaskInterface.allTaskSign.isEmpty());
        assertEquals("文件打开失败", ShadowToast.getTextOfLatestToast());
    }

    /** The picker or camera request that the screen sent last. */
    protected static IntentForResult request(Activity screen, int requestCode) {
        IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        return request;
    }

    /** Taps share and checks that the result file is offered. */
    protected static void assertShares(View share, File file) {
        share.performClick();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(file.getName(), ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }

    protected static File outputFile(String name) {
        return new File(TaskInterface.output_file_path, name);
    }

    protected static File waitForOutput(String name) {
        File file = outputFile(name);
        waitFor(name, () -> TaskInterface.isFinishDownload && file.exists());
        return file;
    }

    /** A PDF with one page for each text. */
    protected static byte[] pdf(String... pages) throws Exception {
        try (PDDocument document = new PDDocument()) {
            for (String text : pages) {
                PDPage page = new PDPage();
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.beginText();
                    content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 24);
                    content.newLineAtOffset(72, 700);
                    content.showText(text);
                    content.endText();
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return out.toByteArray();
        }
    }

    /** A PNG: a background of one colour with a black square in the middle. */
    protected static byte[] png(int width, int height, Color background) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean middle = x > width / 3 && x < 2 * width / 3 && y > height / 3 && y < 2 * height / 3;
                image.setRGB(x, y, middle ? 0 : background.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    protected static File write(File file, byte[] bytes) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** What the phone's picker hands back: content URIs of the chosen pictures. */
    protected Intent picked(byte[]... images) throws Exception {
        Intent data = new Intent();
        ClipData clip = null;
        for (int i = 0; i < images.length; i++) {
            File file = write(new File(app.getCacheDir(), "gallery/picture" + i + ".png"), images[i]);
            Uri uri = FileProvider.getUriForFile(app, "com.mydomain.provider", file);
            if (clip == null) {
                clip = ClipData.newRawUri("picture", uri);
                data.setData(uri);
            } else {
                clip.addItem(new ClipData.Item(uri));
            }
        }
        if (images.length > 1) {
            data.setClipData(clip);
        }
        return data;
    }
}
