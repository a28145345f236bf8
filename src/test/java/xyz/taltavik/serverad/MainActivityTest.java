/*
 * Drives MainActivity through Robolectric against the local Backend that AppTest starts. It checks
 * that fields are restored from the saved file, that the site buttons open their pages, that a
 * code is checked and the user credited, how empty input is handled, and how the button reacts to
 * the ad callbacks. Static fields on MainActivity and the stub ad classes outlive each test, so
 * tests record baselines such as InterstitialAd.shown before acting. Results that depend on the
 * network are awaited with waitFor, which idles the main looper so RequestHttp's callbacks can
 * run.
 */
package xyz.taltavik.serverad;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Scanner;

import backend.Backend;
import xyz.taltavik.serverad.adslibs.AppConst;
import xyz.taltavik.serverad.adslibs.RequestHttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static void type(MainActivity activity, String code, String user) {
        ((EditText) activity.findViewById(R.id.code)).setText(code);
        ((EditText) activity.findViewById(R.id.username)).setText(user);
    }

    private static String text(MainActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startRestoresSavedFieldsAndWaitsForTheVideo() throws Exception {
        // A first launch with no saved file leaves both fields empty.
        MainActivity first = launch();
        assertEquals("", text(first, R.id.code));
        assertEquals("", text(first, R.id.username));

        // The saved file holds the code and the user separated by a newline, and the second launch
        // is expected to put them back in the fields.
        try (FileOutputStream out = context.openFileOutput("savedCode.txt", Context.MODE_PRIVATE)) {
            out.write("SRV1\nana".getBytes("UTF-8"));
        }
        MainActivity activity = launch();
        assertEquals("SRV1", text(activity, R.id.code));
        assertEquals("ana", text(activity, R.id.username));
        assertNotNull(activity.getSupportActionBar());
        assertEquals("PRODUCTION", AppConst.GetMode());
        // The ad stubs report a load straight away, so after setup the button is expected to show
        // the prepared label and be enabled.
        assertEquals(context.getString(R.string.unityads_prepared), MainActivity.btnLogin.getText().toString());
        assertTrue(MainActivity.btnLogin.isEnabled());
    }

    @Test
    public void siteButtonsOpenTheirPages() {
        MainActivity activity = launch();
        int[] buttons = {R.id.btnToSite, R.id.btnToSite1, R.id.btnToSite2};
        // The arrays pair btnToSite1 with URL_SITE2 and btnToSite2 with URL_SITE1, and each click
        // is expected to start a VIEW intent for its paired URL.
        String[] urls = {AppConst.URL_SITE, AppConst.URL_SITE2, AppConst.URL_SITE1};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(urls[i], intent.getDataString());
        }
    }

    @Test
    public void acceptedCodePlaysTheVideoAndCreditsTheUser() throws Exception {
        MainActivity activity = launch();
        // Surrounding spaces are expected to be trimmed: the accepted values and the saved file
        // hold SRV1 and ana.
        type(activity, " SRV1 ", " ana ");
        MainActivity.btnLogin.performClick();
        // The button is disabled straight after the click, while the check runs on its own thread.
        assertFalse(MainActivity.btnLogin.isEnabled());

        // One credit on the backend shows that the check passed, the video played and the credit
        // post went out.
        assertTrue(waitFor(() -> backend.credits("SRV1", "ana") == 1));
        assertEquals("SRV1", MainActivity.responseCode);
        assertEquals("ana", MainActivity.responseUser);
        assertTrue(MainActivity.btnLogin.isEnabled());
        try (Scanner saved = new Scanner(context.openFileInput("savedCode.txt"), "UTF-8")) {
            // The \A delimiter reads the whole file as one token, in the same code, newline, user
            // form that was restored above.
            assertEquals("SRV1\nana", saved.useDelimiter("\\A").next());
        }
    }

    @Test
    public void rejectedOrFailedCheckPlaysNothing() throws Exception {
        MainActivity activity = launch();
        int shown = InterstitialAd.shown;
        type(activity, "NOPE", "ana");
        MainActivity.btnLogin.performClick();
        assertTrue(waitFor(() -> MainActivity.btnLogin.isEnabled()));
        // responseCode is static and may hold a value from an earlier test, so the check only
        // rules out the rejected code.
        assertNotEquals("NOPE", MainActivity.responseCode);

        // A backend stopped at once leaves a port with nothing listening, so the post fails with
        // IOException and counts as a rejection; the next test's setup sets the property back.
        Backend down = new Backend("SRV2");
        down.stop();
        System.setProperty(RequestHttp.BACKEND, down.url());
        type(activity, "SRV2", "ana");
        MainActivity.btnLogin.performClick();
        assertTrue(waitFor(() -> MainActivity.btnLogin.isEnabled()));
        assertNotEquals("SRV2", MainActivity.responseCode);
        // Neither the rejected check nor the failed one may show an interstitial.
        assertEquals(shown, InterstitialAd.shown);
    }

    @Test
    public void emptyCodeShowsToastAndSendsNothing() {
        MainActivity activity = launch();
        type(activity, "   ", "ana");
        MainActivity.btnLogin.performClick();
        assertEquals("Preencha o c\u00f3digo do servidor!", ShadowToast.getTextOfLatestToast());
        assertTrue(MainActivity.btnLogin.isEnabled());
        // A code of only spaces is refused before anything is saved.
        assertFalse(context.getFileStreamPath("savedCode.txt").exists());
    }

    @Test
    public void adCallbacksRelabelReloadAndBackFinishes() {
        MainActivity activity = launch();
        int shown = InterstitialAd.shown;
        MainActivity.btnLogin.setEnabled(false);
        MainActivity.btnLogin.setText("");
        // Each close is expected to show one interstitial, which gives two more, and to reset the
        // label and re-enable the button.
        activity.onRewardedVideoAdClosed();
        activity.onRewardedVideoAdClosed();
        assertEquals(shown + 2, InterstitialAd.shown);
        assertEquals(context.getString(R.string.unityads_prepared), MainActivity.btnLogin.getText().toString());
        assertTrue(MainActivity.btnLogin.isEnabled());

        MainActivity.btnLogin.setEnabled(false);
        // A failed load also re-enables the button.
        activity.onRewardedVideoAdFailedToLoad(3);
        assertTrue(MainActivity.btnLogin.isEnabled());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
