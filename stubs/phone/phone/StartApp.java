// The phone, for the README's start command: Robolectric stands in for the device. It starts the
// conversion server stand-in, launches WelcomeActivity as the launcher does, accepts the privacy
// dialog as a new user would, and prints what each screen shows.
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.magictools.MainActivity;
import com.example.magictools.R;
import com.example.magictools.WelcomeActivity;

import conversion.ConversionServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        ConversionServer server = new ConversionServer(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(server.port()));
        ShadowEnvironment.addExternalDir("emulated");

        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        show("WelcomeActivity", welcome.getWindow().getDecorView());
        Dialog privacy = ShadowAlertDialog.getLatestDialog();
        show("privacy dialog", privacy.getWindow().getDecorView());
        System.out.println("> tap 同意");
        privacy.findViewById(R.id.but_ok).performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Unlike on a phone, Robolectric's main looper does not run by itself, so it is idled by
        // hand for at most 100 rounds of 20 ms (about 2 s), until a dialog other than the privacy
        // one has appeared.
        for (int i = 0; i < 100 && !(ShadowAlertDialog.getLatestDialog() instanceof AlertDialog && ShadowAlertDialog.getLatestDialog() != privacy); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        show("MainActivity: " + main.getSupportActionBar().getTitle(), main.getWindow().getDecorView());
        AlertDialog update = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (update != privacy) {
            System.out.println("== dialog: " + shadowOf(update).getTitle() + "\n   " + shadowOf(update).getMessage());
        }
    }

    private static void show(String screen, View root) {
        System.out.println("== " + screen);
        print(root, "   ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
