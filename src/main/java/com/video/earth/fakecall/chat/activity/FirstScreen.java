/*
 * Home screen: it shows the ad library's splash and two banners, and offers buttons to start,
 * share, rate and see more apps. Start goes to DetailsActivity through the shared ad helper's
 * interstitial. On create it also reads this app's version name and scrapes the store page in the
 * background, showing an update prompt when the two versions differ. Back opens an exit dialog
 * with a banner instead of leaving right away.
 */
package com.video.earth.fakecall.chat.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.video.earth.fakecall.chat.AdManager;
import com.video.earth.fakecall.chat.R;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class FirstScreen extends AppCompatActivity {
    ImageView startButton,rateButton,moreButton,shareButton;
    Dialog updateDialog;
    String currentVersion, latestVersion;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_screen);

        // Stops the ad library from showing interstitials automatically before its splash is
        // shown.
        StartAppAd.disableAutoInterstitial();
        StartAppAd.showSplash(this, savedInstanceState,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.OCEAN)
                        .setAppName(getResources().getString(R.string.app_name))
                        .setLogo(R.mipmap.ic_launcher) //set your splash logo here
                        .setOrientation(SplashConfig.Orientation.PORTRAIT)
        );

        LinearLayout adContainer = findViewById(R.id.ad_view1);
        LinearLayout adContainer1 = findViewById(R.id.ad_view);

        // Reuses the helper kept static on SplashActivity. If there is none, one is created and an
        // interstitial load is started as well.
        if (SplashActivity.adHelper != null) {
            SplashActivity.adHelper.loadBanner(this, adContainer);
            SplashActivity.adHelper.loadBanner(this, adContainer1,300);
        } else {
            SplashActivity.adHelper = new AdManager(this);
            SplashActivity.adHelper.loadBanner(this, adContainer);
            SplashActivity.adHelper.loadBanner(this, adContainer1,300);
            SplashActivity.adHelper.loadInterstitial();
        }
        startButton = findViewById(R.id.start_btn);
        rateButton = findViewById(R.id.rate_btn);
        moreButton = findViewById(R.id.more_btn);
        shareButton = findViewById(R.id.share_btn);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //creatively show interstitial ad
                final Intent editIntent = new Intent(FirstScreen.this, DetailsActivity.class);
                if (SplashActivity.adHelper != null) {
                    SplashActivity.adHelper.showInterstitial(editIntent, FirstScreen.this);
                } else {
                    SplashActivity.adHelper = new AdManager(FirstScreen.this);
                    SplashActivity.adHelper.showInterstitial(editIntent, FirstScreen.this);
                }

            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The shared text is the store link built from this app's package name.
                String shareBody = ("https://play.google.com/store/apps/details?id=" + getPackageName());

                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the market: scheme first. When no app can handle it, startActivity throws
                // ActivityNotFoundException and the web listing opens instead.
                Uri uri = null;
                try {
                    uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                }
            }
        });

        checkForUpdate();

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    // check if any update are available in your app

    private void checkForUpdate() {

        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // currentVersion must be set before the task starts, because onPostExecute compares
        // against it.
        currentVersion = info.versionName;

        new VersionCheckTask().execute();

    }

    /**
     * Builds and shows a non-cancelable prompt in updateDialog, so only its buttons close it.
     * Update opens this app's store listing.
     */
    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("A New Update is Available");
        builder.setPositiveButton("Update", (dialog, which) -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            dialog.dismiss();
        });

        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

        builder.setCancelable(false);
        updateDialog = builder.create();
        updateDialog.show();
    }

    /**
     * Loads the store page with Jsoup off the main thread. It takes the text of the seventh
     * element with class "htlgb" as the latest version. Any failure, including a page with fewer
     * than seven such elements, is only logged and leaves latestVersion null. onPostExecute
     * decides from latestVersion alone, not from the returned object.
     */
    private class VersionCheckTask extends AsyncTask<String, Void, JSONObject> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected JSONObject doInBackground(String... params) {


            try {
                Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName()).get();
                latestVersion = document.getElementsByClass("htlgb").get(6).text();

            } catch (Exception e) {
                e.printStackTrace();

            }


            return new JSONObject();

        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {


            // A text compare that ignores case, not a numeric one. "1.9" against "1.10" differs
            // and prompts, as does any other mismatch. The isFinishing check keeps a dialog from
            // being shown on an activity that is closing.
            if (latestVersion != null) {
                if (!currentVersion.equalsIgnoreCase(latestVersion)) {
                    if (!isFinishing()) {
                        showUpdateDialog();
                    }

                }
            } else {
                super.onPostExecute(jsonObject);
            }

        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Yes finishes the activity and dismisses the dialog, and No only dismisses it. Because the
     * dialog is cancelable, Back or a touch outside also closes it. A banner loads into the dialog
     * only when the helper already exists. Otherwise a helper is created and an interstitial load
     * started, and no banner is shown.
     */
    private void showExitDialog() {

        final Dialog dialog = new Dialog(FirstScreen.this, R.style.creativeDialogTheme);
        dialog.setContentView(R.layout.exit_app_dialog);
        dialog.setCancelable(true);

        LinearLayout adView = dialog.findViewById(R.id.ad_view);
        if (SplashActivity.adHelper != null) {
            SplashActivity.adHelper.loadBanner(FirstScreen.this, adView,400);
        } else {
            SplashActivity.adHelper = new AdManager(FirstScreen.this);
            SplashActivity.adHelper.loadInterstitial();
        }

        TextView yes = dialog.findViewById(R.id.yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();
            }
        });
        TextView no = dialog.findViewById(R.id.no);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
