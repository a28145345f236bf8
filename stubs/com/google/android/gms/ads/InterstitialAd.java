// Stand-in for the AdMob SDK (an ad service, not served here): a load always succeeds and show
// plays the ad through its listener, opened then closed.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    /** How many interstitials have been shown, for tests to observe. */
    public static int shown = 0;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        shown++;
        adListener.onAdOpened();
        adListener.onAdClosed();
    }
}
