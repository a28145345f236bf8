/*
 * Connects Unity Ads to MainActivity. InitAds registers a new listener for the given activity and,
 * in sandbox mode, turns on debug and test mode; the static helpers choose a zone, check readiness
 * and show a video. The callbacks write straight to MainActivity's static button, resources and
 * activity, so MainActivity.onCreate must have set these before any callback arrives. A video that
 * finishes without being skipped requests credit for the stored code and user.
 */
package xyz.taltavik.serverad.adslibs;

import android.app.Activity;

import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import xyz.taltavik.serverad.MainActivity;
import xyz.taltavik.serverad.R;

public class mUnityAdsListener implements IUnityAdsListener {
    static final String GameId = "YOUR_UNITY_GAME_ID";

    public static void InitAds(Activity Atividade) {
        UnityAds.init(Atividade, GameId, new mUnityAdsListener());
        // The mode is read once at init, so it must be set before InitAds is called; MainActivity
        // sets production first.
        if (AppConst.GetMode().equals("SANDBOX"))
        {
            UnityAds.setDebugMode(true);
            UnityAds.setTestMode(true);
        }
    }

    public static void UpdateAdsActivity(Activity Atividade) {
        UnityAds.changeActivity(Atividade);
    }

    public static Boolean canShow() { return UnityAds.canShow(); }

    /**
     * Both zone helpers return whatever UnityAds.setZone reports for the named zone.
     */
    public static Boolean IsRewardedVideo () {
        return  UnityAds.setZone("rewardedVideo");
    }

    public static Boolean IsNormalVideo() {
        return  UnityAds.setZone("video");
    }

    public static void ShowVideo() {
        UnityAds.show();
    }

    @Override
    public void onHide() {
            MainActivity.btnLogin.setText(MainActivity.MainRes.getString(R.string.unityads_prepared));
            MainActivity.btnLogin.setEnabled(true);
            // When a video is hidden, the Google Mobile Ads interstitial follows if one is loaded.
            MainActivity.MainActiv.showInterstitial();
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onVideoStarted() {

    }

    @Override
    public void onVideoCompleted(String itemKey, boolean skipped) {
        // Only a view that was not skipped earns credit, sent along with the item key.
        if (!skipped) {
            RequestHttp.RequestCredito(MainActivity.responseCode, MainActivity.responseUser, itemKey);
        }
    }

    @Override
    public void onFetchCompleted() {
        MainActivity.btnLogin.setText(MainActivity.MainRes.getString(R.string.unityads_prepared));
        MainActivity.btnLogin.setEnabled(true);
    }

    @Override
    public void onFetchFailed() {
        // A failed fetch changes only the label; the button keeps its current enabled state.
        MainActivity.btnLogin.setText(MainActivity.MainRes.getString(R.string.unityads_failed));
    }
}
