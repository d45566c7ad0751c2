/*
 * Robolectric tests of the file tab and of the FileUtil helpers behind it. The first starts the
 * main screen with storage granted and two result files, opens the file tab, and checks that a tap
 * shares a file while a long press followed by confirming the dialog deletes only that file and
 * shrinks the list. The second calls FileUtil directly for type filtering, a missing folder, the
 * row mapping and the size formats.
 */
package com.example.magictools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.example.magictools.fileutil.FileUtil;
import com.example.magictools.mytask.TaskInterface;
import com.example.magictools.ui.dashboard.DashboardFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class DashboardFragmentTest extends PhoneTestBase {

    @Test
    public void fileTabListsSharesAndDeletesResults() throws Exception {
        grantStorage();
        File kept = write(outputFile("kept.docx"), new byte[10]);
        File doomed = write(outputFile("doomed.png"), new byte[20]);
        MainActivity main = startMain();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_dashboard);
        waitFor("the file tab", () -> MainActivityTest.shownFragment(main) instanceof DashboardFragment);
        ListView list = main.findViewById(R.id.lv_dashboard_file_path);
        assertEquals(2, list.getAdapter().getCount());
        // The listing order is not fixed, so the row of doomed.png is found by its name.
        int doomedAt = "doomed.png".equals(((Map<?, ?>) list.getAdapter().getItem(0)).get("file_name")) ? 0 : 1;

        shadowOf(list).performItemClick(doomedAt);
        // Activities started from the application context are read from the application's shadow.
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("doomed.png", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

        // The long-press listener is called directly, with no row view and the position passed as
        // the id as well.
        list.getOnItemLongClickListener().onItemLongClick(list, null, doomedAt, doomedAt);
        AlertDialog question = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认删除文件？", shadowOf(question).getTitle().toString());
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deletion and the refresh may finish later, so the test polls until the adapter is down
        // to one row.
        waitFor("the list to refresh", () -> list.getAdapter().getCount() == 1);
        assertFalse(doomed.exists());
        assertTrue(kept.exists());
    }

    @Test
    public void listingFiltersByTypeAndGivesSizes() throws Exception {
        File folder = new File(TaskInterface.sys_file_path);
        // 2048 bytes should give the raw size "2048" and the formatted "2.00KB".
        write(new File(folder, "a.pdf"), new byte[2048]);
        write(new File(folder, "b.txt"), new byte[3]);
        JSONArray pdfs = new JSONArray();
        FileUtil.GetAllFiles(pdfs, folder.getPath(), "pdf");
        assertEquals(1, pdfs.length());
        JSONObject pdf = pdfs.getJSONObject(0);
        assertEquals("a.pdf", pdf.getString("file_name"));
        assertEquals("2048", pdf.getString("file_old_size"));
        assertEquals("2.00KB", pdf.getString("file_size"));

        JSONArray all = new JSONArray();
        FileUtil.GetAllFiles(all, folder.getPath(), "*");
        // A missing folder adds nothing, so the combined count stays 2.
        FileUtil.GetAllFiles(all, new File(folder, "missing").getPath(), "*");
        assertEquals(2, all.length());
        List<Map<String, Object>> rows = new ArrayList<>();
        FileUtil.GetListItem(rows, all, R.drawable.doc);
        // Rows keep the array's order: row 1 carries entry 1's name.
        assertEquals(all.getJSONObject(1).getString("file_name"), rows.get(1).get("file_name"));
        assertEquals(R.drawable.doc, rows.get(1).get("file_pic"));

        assertEquals("500B", FileUtil.FormetFileSize(500));
        // 1536 KiB is 1.5 MiB, so two decimals give "1.50MB".
        assertEquals("1.50MB", FileUtil.FormetFileSize(1536 * 1024));
        assertEquals("3.00GB", FileUtil.FormetFileSize(3L * 1024 * 1024 * 1024));
        assertEquals(0, FileUtil.GetFileSize(new File(folder, "missing.pdf")));
    }
}
