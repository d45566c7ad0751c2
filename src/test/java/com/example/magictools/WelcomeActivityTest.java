/*
 * Covers the welcome screen's two kinds of launch, told apart by the boolean isfer in the
 * preferences file named is, which counts as true when absent. A first launch shows a privacy
 * dialog that cannot be cancelled. A later launch counts down on the skip label and opens
 * MainActivity once. privacyDialog returns the latest alert dialog Robolectric recorded.
 */
package com.example.magictools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class WelcomeActivityTest extends PhoneTestBase {

    private AlertDialog privacyDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void firstLaunchAcceptOpensMainAndStoresTheFlag() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AlertDialog dialog = privacyDialog();
        assertTrue(dialog.isShowing());
        // The dialog must not be cancellable, so the user has to answer it.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.but_ok).performClick();
        open(MainActivity.class);
        assertTrue(welcome.isFinishing());
        // Reading with a default of true makes sure that accepting really wrote false.
        assertFalse(app.getSharedPreferences("is", Context.MODE_PRIVATE).getBoolean("isfer", true));
    }

    @Test
    public void declineClosesAndAsksAgainNextLaunch() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Declining finishes the screen without starting anything and leaves isfer unset, so the
        // next launch shows the dialog again.
        privacyDialog().findViewById(R.id.but_return).performClick();
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertTrue(privacyDialog().isShowing());
    }

    @Test
    public void linksShowPolicyAndAgreement() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        int[] links = {R.id.tv_private_infp, R.id.tv_user_info};
        // Each link opens OtherInfoActivity, whose WebView must have loaded the matching page. The
        // latest dialog is looked up again in every round.
        String[] pages = {"http://app.example/private.html", "http://app.example/userinfo.html"};
        for (int i = 0; i < links.length; i++) {
            privacyDialog().findViewById(links[i]).performClick();
            OtherInfoActivity info = open(OtherInfoActivity.class);
            WebView web = info.findViewById(R.id.other_webview);
            assertEquals(pages[i], shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void laterLaunchCountsDownThenOpensMainOnce() {
        // With isfer stored as false, the dialog is skipped and the countdown runs instead.
        app.getSharedPreferences("is", Context.MODE_PRIVATE).edit().putBoolean("isfer", false).commit();
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        TextView skip = controller.get().findViewById(R.id.tv_skip);
        // The label must first reach its 4 step. Five more simulated seconds on the main looper
        // then let the countdown finish and open main.
        waitFor("the countdown", () -> skip.getText().toString().equals("跳过 4"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        open(MainActivity.class);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void backDuringTheCountdownOpensNothing() {
        app.getSharedPreferences("is", Context.MODE_PRIVATE).edit().putBoolean("isfer", false).commit();
        // The screen is paused, stopped and destroyed before the countdown ends. After six idle
        // seconds, no activity may have started.
        Robolectric.buildActivity(WelcomeActivity.class).setup().pause().stop().destroy();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void skipOpensMainOnlyOnce() {
        app.getSharedPreferences("is", Context.MODE_PRIVATE).edit().putBoolean("isfer", false).commit();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.tv_skip).performClick();
        open(MainActivity.class);

        // After skip has opened main, six idle seconds must not let the countdown open it a second
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
