/*
 * Exercises the PDF tools through the file list. A PDF written into TaskInterface.sys_file_path is
 * listed, and tapping it sends it for conversion. The result is awaited in the output folder, then
 * opened with PDFBox or POI to check its content. Other tests cover a chosen file that disappears
 * before it is sent, and the merge screen's tick limit and tick order. Each test calls
 * grantStorage first because every test starts without all-files access.
 */
package com.example.magictools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.magictools.mytask.TaskInterface;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PdfToolsTest extends PhoneTestBase {

    /**
     * Builds each row's view from the adapter and compares its file name text. A name that is not
     * listed fails the test instead of returning an index.
     */
    private static int position(ListView list, String fileName) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView name = adapter.getView(i, null, list).findViewById(R.id.tv_file_name);
            if (fileName.contentEquals(name.getText())) {
                return i;
            }
        }
        throw new AssertionError(fileName + " is not listed");
    }

    @Test
    public void eachPdfConversionSavesItsResult() throws Exception {
        grantStorage();
        write(new File(TaskInterface.sys_file_path, "report.pdf"), pdf("Hello report", "Second page"));
        // A non-PDF file sits beside the PDF, yet the list must hold one row, so only the PDF is
        // offered.
        write(new File(TaskInterface.sys_file_path, "notes.txt"), new byte[] {1});
        MainActivity main = startMain();
        int[] buttons = {R.id.Pdf2WordBtn, R.id.Pdf2ImgBtn, R.id.Pdf2TxtBtn, R.id.PdfCompressBtn, R.id.Pdf2PptBtn, R.id.Pdf2ExcelBtn};
        String[] results = {"report.docx", "report.png", "report.txt", "report_compressed.pdf", "report.pptx", "report.xlsx"};
        for (int i = 0; i < buttons.length; i++) {
            // Each of the six rounds gets its own timer before its button is tapped, so the
            // previous round's screen stops polling.
            freshTimer();
            main.findViewById(buttons[i]).performClick();
            ListViewActivity list = open(ListViewActivity.class);
            ListView files = list.findViewById(R.id.lv_home_file_path);
            assertEquals(1, files.getAdapter().getCount());
            shadowOf(files).performItemClick(position(files, "report.pdf"));
            waitForOutput(results[i]);
            assertBadgeShown();
            // Only the Word round checks that the list screen closes itself after the tap.
            if (i == 0) {
                waitFor("the list to close", list::isFinishing);
            }
        }

        try (XWPFWordExtractor word = new XWPFWordExtractor(new XWPFDocument(new FileInputStream(outputFile("report.docx"))))) {
            assertTrue(word.getText().contains("Hello report"));
        }
        BufferedImage pages = ImageIO.read(outputFile("report.png"));
        // Two letter pages of 612×792 points come back as one image 612 wide and 2 × 792 = 1584
        // high. The pages are stacked at one pixel per point.
        assertEquals(612, pages.getWidth());
        assertEquals(2 * 792, pages.getHeight());
        assertTrue(new String(Files.readAllBytes(outputFile("report.txt").toPath()), "UTF-8").contains("Second page"));
        try (PDDocument compressed = Loader.loadPDF(outputFile("report_compressed.pdf"))) {
            assertEquals(2, compressed.getNumberOfPages());
        }
        try (XMLSlideShow slides = new XMLSlideShow(new FileInputStream(outputFile("report.pptx")))) {
            assertEquals(2, slides.getSlides().size());
        }
        try (XSSFWorkbook sheet = new XSSFWorkbook(new FileInputStream(outputFile("report.xlsx")))) {
            // The spreadsheet's first cell holds the first page's text.
            assertEquals("Hello report", sheet.getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
        }
    }

    @Test
    public void aPdfGoneBeforeItIsSentIsNotSent() throws Exception {
        grantStorage();
        File report = write(new File(TaskInterface.sys_file_path, "report.pdf"), pdf("Hello report"));
        ListViewActivity list = openTool(R.id.Pdf2WordBtn, ListViewActivity.class);
        ListView files = list.findViewById(R.id.lv_home_file_path);
        // The file is deleted after the list was built. The row still shows, but the file can no
        // longer be opened, so assertNotSent expects the failure toast, no waiting dialog and no
        // task.
        report.delete();
        shadowOf(files).performItemClick(0);
        assertNotSent();

        // The merge case is the same: both files are ticked while they exist, then one is removed
        // before the merge button is tapped.
        write(report, pdf("Hello report"));
        write(new File(TaskInterface.sys_file_path, "beta.pdf"), pdf("Beta"));
        MergePdfActivity merge = openTool(R.id.Pdf2PdfBtn, MergePdfActivity.class);
        files = merge.findViewById(R.id.lv_home_file_path);
        for (String name : new String[] {"beta.pdf", "report.pdf"}) {
            files.getAdapter().getView(position(files, name), null, files).findViewById(R.id.cb_choose_file).performClick();
        }
        report.delete();
        merge.findViewById(R.id.bt_merge_pdf).performClick();
        assertNotSent();
    }

    @Test
    public void mergeJoinsTheTickedPdfsInTickOrder() throws Exception {
        grantStorage();
        write(new File(TaskInterface.sys_file_path, "alpha.pdf"), pdf("Alpha"));
        write(new File(TaskInterface.sys_file_path, "beta.pdf"), pdf("Beta", "Beta two"));
        write(new File(TaskInterface.sys_file_path, "gamma.pdf"), pdf("Gamma"));
        MergePdfActivity merge = openTool(R.id.Pdf2PdfBtn, MergePdfActivity.class);
        ListView files = merge.findViewById(R.id.lv_home_file_path);
        // The ticks are made in the order beta, alpha, gamma, which is not the list order.
        for (String name : new String[] {"beta.pdf", "alpha.pdf", "gamma.pdf"}) {
            files.getAdapter().getView(position(files, name), null, files).findViewById(R.id.cb_choose_file).performClick();
        }

        merge.findViewById(R.id.bt_merge_pdf).performClick();
        // A third ticked file makes the merge refuse with a toast and register no task.
        assertEquals("合并文件不能超过两个", ShadowToast.getTextOfLatestToast());
        assertTrue(TaskInterface.allTaskSign.isEmpty());

        // Tapping gamma's box again unticks it, leaving beta then alpha.
        files.getAdapter().getView(position(files, "gamma.pdf"), null, files).findViewById(R.id.cb_choose_file).performClick();
        merge.findViewById(R.id.bt_merge_pdf).performClick();
        // The result is named after beta, the first file ticked, and has 2 + 1 = 3 pages. Its
        // first page reads "Beta", so the tick order decides the page order.
        try (PDDocument merged = Loader.loadPDF(waitForOutput("beta_merged.pdf"))) {
            assertEquals(3, merged.getNumberOfPages());
            PDFTextStripper stripper = new PDFTextStripper();
            stripper.setEndPage(1);
            assertEquals("Beta", stripper.getText(merged).trim());
        }
        assertBadgeShown();
    }
}
