package com.draroren.videoplayer.allformat.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad helper: ad services are not rebuilt here, so no ad ever loads. The banner
 * container shows nothing, and an interstitial request starts its intent at once.
 */
public class AdsUtils {
    public static int adCounter = 0;

    public static void initAd(Activity activity) {
    }

    public static void loadBannerAd(Activity activity, LinearLayout adContainer) {
    }

    public static void loadInterAd(Activity activity) {
    }

    public static void showInterAdwithResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
