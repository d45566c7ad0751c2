/*
 * Drives each picture tool end to end. Each test taps a tool and answers its picker request with
 * PNGs made by png and handed back through picked. It then waits for the converted file in the
 * output folder and checks its size or pixels, the preview, the share intent and the task badge.
 * The expected output names carry the first picked file's name, picture0. assertShows is shared by
 * the tools that show their result on screen.
 */
package com.example.magictools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.magictools.mytask.TaskInterface;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class ImageToolsTest extends PhoneTestBase {

    /**
     * Waits, idling the main looper, until the view holds a bitmap. It then compares only width
     * and height with the saved file, which is enough to tell that the preview is this result
     * without comparing pixels.
     */
    private static void assertShows(ImageView view, File result) throws Exception {
        waitFor("the result on screen", () -> view.getDrawable() instanceof BitmapDrawable);
        BufferedImage expected = ImageIO.read(result);
        assertEquals(expected.getWidth(), ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        assertEquals(expected.getHeight(), ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void picturesBecomeOneImageOrOnePdf() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.MulImgMergeImgBtn).performClick();
        // The merge button must open the content picker with multiple selection allowed, and that
        // same pending request is then answered with two pictures.
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertTrue(pick.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // A 40×30 and a 20×50 picture come back as one PNG that is 40 wide, the wider of the two,
        // and 30 + 50 = 80 high, so the pictures are stacked top to bottom.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, picked(png(40, 30, Color.RED), png(20, 50, Color.GREEN)));
        BufferedImage merged = ImageIO.read(waitForOutput("picture0.png"));
        assertEquals(40, merged.getWidth());
        assertEquals(80, merged.getHeight());
        assertBadgeShown();

        main.findViewById(R.id.MulImgMergePdfBtn).performClick();
        pick = shadowOf(main).getNextStartedActivityForResult();
        // The same two pictures sent through the PDF button give one page per picture.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, picked(png(40, 30, Color.RED), png(20, 50, Color.GREEN)));
        try (PDDocument pdf = Loader.loadPDF(waitForOutput("picture0.pdf"))) {
            assertEquals(2, pdf.getNumberOfPages());
        }
    }

    @Test
    public void pictureTextIsRecognised() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShowImgToWordActivity ocr = openTool(R.id.ImgToWordBtn, ShowImgToWordActivity.class);

        ByteArrayOutputStream text = new ByteArrayOutputStream();
        // The text picture is rendered from a generated one-page PDF. At 150 dpi a 612-point-wide
        // page is 612 × 150 / 72 = 1275 pixels wide. Text drawn 700 points up a 792-point page
        // sits about (792 − 700) × 150 / 72 ≈ 192 pixels from the top, inside the 300-pixel strip
        // that is kept.
        try (PDDocument page = Loader.loadPDF(pdf("MAGIC TOOLS 2026"))) {
            ImageIO.write(new PDFRenderer(page).renderImageWithDPI(0, 150).getSubimage(0, 0, 1275, 300), "png", text);
        }
        // request checks that the screen sent its picker request with this code before the answer
        // goes back to that same intent.
        IntentForResult pick = request(ocr, 8);
        shadowOf(ocr).receiveResult(pick.intent, Activity.RESULT_OK, picked(text.toByteArray()));

        EditText box = ocr.findViewById(R.id.edit_img_to_word);
        // The text has to show up twice: in the edit box and in the Word file saved as
        // picture0.docx.
        waitFor("the recognised text", () -> box.getText().toString().contains("MAGIC TOOLS 2026"));
        try (XWPFWordExtractor word = new XWPFWordExtractor(new XWPFDocument(new FileInputStream(waitForOutput("picture0.docx"))))) {
            assertTrue(word.getText().contains("MAGIC TOOLS 2026"));
        }
        waitFor("the picture", () -> ((ImageView) ocr.findViewById(R.id.img_to_word)).getDrawable() != null);
        assertBadgeShown();
    }

    @Test
    public void cartoonReducesTheColoursAndSkipsEmptyPictures() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        OldPhotoFixActivity cartoon = openTool(R.id.PhotoToCartoon, OldPhotoFixActivity.class);

        cartoon.findViewById(R.id.btn_trans_img).performClick();
        // A picked file with no bytes is answered first, and no task may be registered in
        // allTaskSign, so nothing is sent for it.
        shadowOf(cartoon).receiveResult(request(cartoon, 9).intent, Activity.RESULT_OK, picked(new byte[0]));
        assertTrue(TaskInterface.allTaskSign.isEmpty());

        // A second tap is needed because each request can be answered only once.
        cartoon.findViewById(R.id.btn_trans_img).performClick();
        shadowOf(cartoon).receiveResult(request(cartoon, 9).intent, Activity.RESULT_OK, picked(png(30, 30, new Color(200, 100, 30))));
        File result = waitForOutput("picture0.png");
        // The 200,100,30 background comes back as 0xffff5500, which is red 255, green 85, blue 0.
        // Each channel is moved to one of fewer levels.
        assertEquals(0xffff5500, ImageIO.read(result).getRGB(0, 0));
        assertShows(cartoon.findViewById(R.id.img_real), result);
        assertShares(cartoon.findViewById(R.id.btn_download), result);
    }


    @Test
    public void scanTurnsTwoPicturesGrey() throws Exception {
        ScanFilePage scan = openTool(R.id.ScanIdCard, ScanFilePage.class);

        scan.findViewById(R.id.btn_scan_front).performClick();
        // Three pictures are offered, but the result is 40 high, two 20-high pictures stacked, so
        // only the first two are used.
        shadowOf(scan).receiveResult(request(scan, 12).intent, Activity.RESULT_OK,
                picked(png(30, 20, Color.RED), png(30, 20, Color.BLUE), png(30, 20, Color.GREEN)));
        File result = waitForOutput("picture0_scan.png");
        BufferedImage grey = ImageIO.read(result);
        assertEquals(40, grey.getHeight());
        int rgb = grey.getRGB(0, 0);
        // A grey pixel has equal blue, green and red bytes, read from bits 0 to 7, 8 to 15 and 16
        // to 23.
        assertTrue((rgb & 0xff) == (rgb >> 8 & 0xff) && (rgb & 0xff) == (rgb >> 16 & 0xff));
        assertShows(scan.findViewById(R.id.scan_img_front), result);
        assertShares(scan.findViewById(R.id.btn_share_scan), result);
        assertBadgeShown();
    }

    @Test
    public void idPhotoGetsTheChosenBackground() throws Exception {
        ChangeBackground background = openTool(R.id.ChangeBackground, ChangeBackground.class);

        // Blue is chosen before the picture is requested, and that choice decides the background.
        background.findViewById(R.id.rb_blue).performClick();
        background.findViewById(R.id.btn_change_background).performClick();
        shadowOf(background).receiveResult(request(background, 132).intent, Activity.RESULT_OK, picked(png(30, 30, Color.WHITE)));
        File result = waitForOutput("picture0_blue.png");
        BufferedImage photo = ImageIO.read(result);
        // The white border of the picture becomes pure blue. Pixel 15,15 lies inside the black
        // middle square that png draws over x and y 11 to 19, and it stays black.
        assertEquals(Color.BLUE.getRGB(), photo.getRGB(0, 0));
        assertEquals(Color.BLACK.getRGB(), photo.getRGB(15, 15));
        assertShows(background.findViewById(R.id.iv_change_background), result);
        assertShares(background.findViewById(R.id.btn_share_background), result);
        assertBadgeShown();
    }
}
