/*
 * Stand-in for the StartApp ad SDK (an ad service, not served here): only the members the app
 * calls. No ad network is reached and no ad is ever ready, so nothing is shown.
 */
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.startapp.android.publish.ads.splash.SplashConfig;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public static void disableAutoInterstitial() {
    }

    /**
     * The splash ad: with no ad to show, the calling screen stays as it is.
     */
    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
    }

    public void loadAd() {
    }

    /**
     * @return whether an ad was shown: never here
     */
    public boolean showAd() {
        return false;
    }

    public void onBackPressed() {
    }
}
