// Stand-in for the Unity Ads SDK (an ad service, not served here): init fetches an ad at once and
// show plays it through the listener: shown, started, completed unskipped with the zone as its
// item key, hidden.
package com.unity3d.ads.android;

import android.app.Activity;

public class UnityAds {
    /** Public for tests to read, like the listener that init kept. */
    public static boolean debugMode = false;
    public static boolean testMode = false;
    public static IUnityAdsListener listener;
    private static String zone;

    public static void init(Activity activity, String gameId, IUnityAdsListener adsListener) {
        listener = adsListener;
        listener.onFetchCompleted();
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setTestMode(boolean test) {
        testMode = test;
    }

    public static void changeActivity(Activity activity) {
    }

    public static boolean canShow() {
        return listener != null;
    }

    public static boolean setZone(String zoneId) {
        zone = zoneId;
        return true;
    }

    public static boolean show() {
        if (!canShow()) {
            return false;
        }
        listener.onShow();
        listener.onVideoStarted();
        listener.onVideoCompleted(zone, false);
        listener.onHide();
        return true;
    }
}
