package com.video.earth.fakecall.chat.base;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.video.earth.fakecall.chat.util.PrefsHelper;

/**
 * Base for full-screen screens that can show over the lock screen and turn the screen on.
 * Subclasses supply the layout through getLayoutId.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set full screen
        if (isFullScreen()) {
            // A window feature must be requested before setContentView, which runs further down in
            // this method.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // show over the lock screen and turn the screen on
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);


        // get layout
        setContentView(getLayoutId());


        // count how often an activity has been opened
        int displayTime = PrefsHelper.getInt(this, "KEY_DISPLAY_AD", 0);
        // The counter is shared by every subclass and persists across launches. For example, 5
        // becomes 6.
        displayTime++;

        PrefsHelper.putInt(this, "KEY_DISPLAY_AD", displayTime);
    }



    // override it
    public boolean isFullScreen() {
        // Subclasses return false to keep the title bar.
        return true;
    }

    public abstract int getLayoutId();
}
