/*
 * Robolectric test of the ID card tool: pictures for both sides are fed through the activity's
 * camera result path, then the merged image, the share button and the tab badge are checked.
 * Merging is refused while either side is missing, including when a side's cached picture file has
 * been deleted.
 */
package com.example.magictools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.wildma.idcardcamera.utils.FileUtils;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class IdCardActivityTest extends PhoneTestBase {

    /** The phone's camera writes the picture where it was asked to, then answers OK. */
    private void takePicture(IdCardActivity card, int button, int side, byte[] picture) throws Exception {
        card.findViewById(button).performClick();
        // side selects which pending camera request is answered.
        IntentForResult shot = request(card, side);
        // The picture is written to the output URI the activity put in the camera intent, as a
        // real camera would do.
        try (OutputStream out = app.getContentResolver().openOutputStream((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(picture);
        }
        // The answer carries no data intent, since the picture already sits at EXTRA_OUTPUT.
        shadowOf(card).receiveResult(shot.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void frontAndBackBecomeOneCard() throws Exception {
        IdCardActivity card = openTool(R.id.IdCardMaker, IdCardActivity.class);

        card.findViewById(R.id.btn_merge).performClick();
        // Merging without the front picture only shows a toast.
        assertEquals("身份证正面未上传", ShadowToast.getTextOfLatestToast());
        takePicture(card, R.id.btn_front, 1, png(60, 40, Color.BLUE));
        card.findViewById(R.id.btn_merge).performClick();
        assertEquals("身份证反面未上传", ShadowToast.getTextOfLatestToast());
        takePicture(card, R.id.img_end, 2, png(50, 40, Color.RED));
        // A side whose picture is gone is not sent.
        new File(FileUtils.getCacheFolder(card), "idcard_2.jpg").delete();
        card.findViewById(R.id.btn_merge).performClick();
        assertNotSent();
        takePicture(card, R.id.img_end, 2, png(50, 40, Color.RED));

        card.findViewById(R.id.btn_merge).performClick();
        File result = waitForOutput("idcard_1_card.jpg");
        BufferedImage merged = ImageIO.read(result);
        // From inputs of 60 by 40 and 50 by 40 the saved card is 100 wide and 140 high.
        assertEquals(100, merged.getWidth());
        assertEquals(140, merged.getHeight());
        ImageView shown = card.findViewById(R.id.img_front);
        // The share button turns visible once the card is shown, so the test waits for it before
        // reading the image view.
        waitFor("the card on screen", () -> card.findViewById(R.id.btn_share).getVisibility() == View.VISIBLE);
        // The front image view now holds the merged card, 100 pixels wide.
        assertEquals(100, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        assertShares(card.findViewById(R.id.btn_share), result);
        assertBadgeShown();
    }
}
