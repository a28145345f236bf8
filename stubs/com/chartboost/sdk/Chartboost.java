// Stand-in for the Chartboost SDK (an ad service, not served here): it shows no ads, so it never
// takes Back.
package com.chartboost.sdk;

import android.app.Activity;

public class Chartboost {
    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static boolean onBackPressed() {
        return false;
    }
}
