package com.video.earth.fakecall.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

/**
 * Shows the StartApp interstitials and banners of the app's screens.
 */
public class AdHelper {
    protected StartAppAd startAppAd;

    public AdHelper(Context context) {
        startAppAd = new StartAppAd(context);
    }

    public void loadAd() {
        startAppAd.loadAd();
    }

    public void loadInterstitial() {
        loadAd();
    }

    public void showAd() {
        startAppAd.showAd();
    }

    public void onBackPressed() {
        startAppAd.onBackPressed();
    }

    public void showBanner(Activity activity, LinearLayout container) {
        loadBanner(activity, container);
    }

    public void loadBanner(Context context, LinearLayout container) {
        container.addView(new Banner(context));
    }

    /**
     * A banner of the given height in dp.
     */
    public void loadBanner(Context context, LinearLayout container, int heightDp) {
        int height = (int) (heightDp * context.getResources().getDisplayMetrics().density);
        container.addView(new Banner(context), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
    }

    /**
     * Shows an interstitial when one is ready, then opens the next screen.
     */
    public void showInterstitial(Intent intent, Activity activity) {
        startAppAd.showAd();
        activity.startActivity(intent);
    }
}
