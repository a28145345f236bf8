/*
 * Checks the adslibs helpers against the stub SDKs and the local Backend. It covers three things:
 * that a launch registers a new Unity listener in production mode, that the listener's callbacks
 * credit the user once and relabel the button, and the signature and installer checks. UnityAds
 * and MainActivity fields are static, so each test resets or records them first.
 */
package xyz.taltavik.serverad.adslibs;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.android.UnityAds;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import xyz.taltavik.serverad.AppTest;
import xyz.taltavik.serverad.MainActivity;
import xyz.taltavik.serverad.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsLibsTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void startRegistersUnityListenerInProductionMode() {
        // UnityAds keeps its flags and listener statically across tests, so they are reset and
        // recorded first; assertNotSame then shows that this launch registered a fresh listener.
        UnityAds.setDebugMode(false);
        UnityAds.setTestMode(false);
        Object before = UnityAds.listener;
        MainActivity activity = launch();
        assertTrue(UnityAds.listener instanceof mUnityAdsListener);
        assertNotSame(before, UnityAds.listener);
        assertFalse(UnityAds.debugMode || UnityAds.testMode);

        // After a switch to sandbox mode, InitAds is expected to turn on both the debug and test
        // flags.
        AppConst.SetModeSandBox();
        mUnityAdsListener.InitAds(activity);
        assertTrue(UnityAds.debugMode && UnityAds.testMode);
    }

    @Test
    public void unityCallbacks() throws Exception {
        launch();
        MainActivity.responseCode = "SRV1";
        MainActivity.responseUser = "bia";
        int shown = InterstitialAd.shown;
        // A skipped completion still leaves IsRewardedVideo true here; ShowVideo then plays
        // through the stub and is expected to post one credit for the user set above.
        new mUnityAdsListener().onVideoCompleted("skipped", true);
        assertTrue(mUnityAdsListener.IsRewardedVideo());
        mUnityAdsListener.ShowVideo();
        assertTrue(waitFor(() -> backend.credits("SRV1", "bia") > 0));
        // The pause gives any second credit post time to arrive, so the exact count of 1 rules out
        // a duplicate.
        Thread.sleep(200);
        assertEquals(1, backend.credits("SRV1", "bia"));
        assertEquals(shown + 1, InterstitialAd.shown);

        MainActivity.btnLogin.setEnabled(false);
        // A failed fetch shows the failed label and keeps the button disabled.
        new mUnityAdsListener().onFetchFailed();
        assertEquals(context.getString(R.string.unityads_failed), MainActivity.btnLogin.getText().toString());
        assertFalse(MainActivity.btnLogin.isEnabled());
    }

    @Test
    public void signatureAndInstallerChecks() {
        PackageManager packageManager = context.getPackageManager();
        // The package gets one fixed signature, and isValid is zeroed so that the 1 seen after
        // launch comes from this launch.
        shadowOf(packageManager).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[] {new Signature("00ff")};
        MainActivity.isValid = 0;
        launch();
        assertEquals(1, MainActivity.isValid);

        // The check fails with no installer name and with another store's name; the app's own
        // store package passes.
        assertFalse(AppConst.VerifyInstaller(context));
        packageManager.setInstallerPackageName(context.getPackageName(), "com.amazon.venezia");
        assertFalse(AppConst.VerifyInstaller(context));
        packageManager.setInstallerPackageName(context.getPackageName(), "xyz.taltavik.serverad.store");
        assertTrue(AppConst.VerifyInstaller(context));
    }
}
