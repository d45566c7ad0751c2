/*
 * Robolectric tests of the start-up update flow, the version comparison and the storage prompt in
 * front of a PDF tool. Starting MainActivity is expected to show the update dialog; its positive
 * button downloads the APK into the output folder and asks for install permission, and its
 * negative button closes the app. The storage test feeds the picker's answer back through
 * MainActivity.onActivityResult, which persists the folder grant, then checks that the tool opens
 * its list screen once storage is granted.
 */
package com.example.magictools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import com.example.magictools.fileutil.FileUtil;
import com.example.magictools.otherutil.OtherUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.zip.ZipFile;

public class HomeFragmentTest extends PhoneTestBase {

    /**
     * Polls until the newest dialog is showing with exactly this title, then returns it; earlier
     * dialogs are ignored.
     */
    private static AlertDialog waitForDialog(String title) {
        waitFor(title, () -> {
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            // contentEquals compares with the CharSequence title without converting it first.
            return dialog != null && dialog.isShowing() && title.contentEquals(shadowOf(dialog).getTitle());
        });
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newerVersionDownloadsTheApkAndInstallsIt() throws Exception {
        MainActivity main = startMain();
        waitForDialog("更新版本").getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The permission request comes after the background download, so the test waits for it
        // before checking the APK on disk.
        waitFor("the install permission screen", () -> shadowOf(main).peekNextStartedActivityForResult() != null);
        IntentForResult setting = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, setting.intent.getAction());
        File apk = outputFile("magictools.apk");
        // The saved APK is opened as a zip to check that the whole one-entry archive arrived.
        try (ZipFile zip = new ZipFile(apk)) {
            assertEquals(1, zip.size());
        }

        // Once the user allows installs, the setting's answer starts the installer.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        ResolveInfo installer = new ResolveInfo();
        installer.activityInfo = new ActivityInfo();
        installer.activityInfo.packageName = "installer";
        installer.activityInfo.name = "Install";
        // Registering an activity for this exact install intent lets the app resolve it, so the
        // installer start can be observed.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.parse("content://com.mydomain.provider/download/com.example.magictools/magictools.apk"),
                        "application/vnd.android.package-archive"), installer);
        // Returning the settings screen's result to the activity is what leads it to start the
        // installer.
        shadowOf(main).receiveResult(setting.intent, Activity.RESULT_OK, new Intent());
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("magictools.apk", install.getData().getLastPathSegment());
    }

    @Test
    public void exitOnTheUpdateDialogClosesTheApp() {
        MainActivity main = startMain();
        waitForDialog("更新版本").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Finishing may happen after the click returns, so isFinishing is polled.
        waitFor("the app to close", main::isFinishing);
    }

    @Test
    public void versionsCompareNumberByNumber() {
        // compareVersion returns -1, 0 or 1 and compares part by part as numbers: "10" beats "9",
        // an extra nonzero part makes a version greater, and trailing zero parts are ignored.
        assertEquals(-1, OtherUtil.compareVersion("1", "2"));
        assertEquals(0, OtherUtil.compareVersion("2", "2"));
        assertEquals(1, OtherUtil.compareVersion("10", "9"));
        assertEquals(1, OtherUtil.compareVersion("0.1.2", "0.1"));
        assertEquals(0, OtherUtil.compareVersion("0.1.0.0", "0.1"));
    }

    @Test
    public void pdfToolAsksForStorageFirstThenOpensTheList() {
        MainActivity main = startMain();
        main.findViewById(R.id.Pdf2WordBtn).performClick();
        // Without storage the tool must not open its list; the permission dialog comes first.
        assertNull(shadowOf(app).getNextStartedActivity());
        waitForDialog("提示：使用该功能需要以下权限").getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Two requests start, the Android/data tree picker and the all-files access setting, in no
        // fixed order.
        waitFor("the folder grant", () -> shadowOf(main).peekNextStartedActivityForResult() != null);
        IntentForResult first = shadowOf(main).getNextStartedActivityForResult();
        IntentForResult second = shadowOf(main).getNextStartedActivityForResult();
        IntentForResult tree = Intent.ACTION_OPEN_DOCUMENT_TREE.equals(first.intent.getAction()) ? first : second;
        IntentForResult allFiles = tree == first ? second : first;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, tree.intent.getAction());
        // 345 is the request code MainActivity checks before persisting the tree grant.
        assertEquals(345, tree.requestCode);
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, allFiles.intent.getAction());

        Uri dataTree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata");
        // Answering with the Android/data tree URI makes MainActivity persist it, which isGrant
        // then finds.
        shadowOf(main).receiveResult(tree.intent, Activity.RESULT_OK, new Intent().setData(dataTree));
        assertTrue(FileUtil.isGrant(app));

        grantStorage();
        main.findViewById(R.id.Pdf2WordBtn).performClick();
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(ListViewActivity.class.getName(), list.getComponent().getClassName());
        // The list screen receives the request code and the file type as string extras.
        assertArrayEquals(new String[] {"1", "pdf"},
                new String[] {list.getStringExtra("req_code"), list.getStringExtra("file_type")});
    }
}
