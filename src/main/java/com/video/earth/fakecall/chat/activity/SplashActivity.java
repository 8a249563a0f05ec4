/*
 * Shows a full-screen splash, creates and loads the shared AdHelper, and after a three-second wait
 * on a background thread opens FirstScreen and finishes itself.
 */
package com.video.earth.fakecall.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.video.earth.fakecall.chat.AdHelper;
import com.video.earth.fakecall.chat.R;

public class SplashActivity extends AppCompatActivity {
    /**
     * Static so MainActivity can reuse the same helper for banners and showAd; MainActivity
     * creates one if it is still null.
     */
    public static AdHelper adHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before setContentView so the splash layout is laid out without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        adHelper = new AdHelper(this);
        adHelper.loadAd();
        new Thread() {
            @Override
            public void run() {


                try {
                    // Any exception, including an interrupt during this 3000 ms sleep, skips the
                    // move to FirstScreen.
                    sleep(3000);
                    Intent intent = new Intent(SplashActivity.this.getBaseContext(), FirstScreen.class);
                    SplashActivity.this.startActivity(intent);
                    SplashActivity.this.finish();
                } catch (Exception e) {
                }
            }
        }.start();
    }

}
