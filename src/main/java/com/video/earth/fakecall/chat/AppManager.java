package com.video.earth.fakecall.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.video.earth.fakecall.chat.activity.CallActivity;
import com.video.earth.fakecall.chat.model.Fake;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Places the fake calls and keeps the call screens that registered themselves.
 */
public class AppManager {
    private static AppManager instance;
    /** Weakly held, so a call screen that has closed is not kept alive. */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    /**
     * Opens the incoming call screen for the caller at once.
     */
    public void startCall(Context context, boolean isVideoCall, Fake fake) {
        Intent intent = new Intent(context, CallActivity.class);
        intent.putExtra("Fake", fake);
        intent.putExtra("KEY_CALL", isVideoCall);
        context.startActivity(intent);
    }

    /**
     * Opens the incoming call screen once the caller's delay in seconds has passed.
     */
    public void dial(final Context context, final boolean isVideoCall, final Fake fake) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startCall(context, isVideoCall, fake);
            }
        }, fake.getDelay() * 1000L);
    }
}
