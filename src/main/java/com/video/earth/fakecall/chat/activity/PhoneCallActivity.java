/*
 * Shows the phone-call layout with no behavior of its own: getLayoutId supplies the layout the
 * base class displays, and isFullScreen returns false.
 */
package com.video.earth.fakecall.chat.activity;

import android.os.Bundle;

import com.video.earth.fakecall.chat.R;
import com.video.earth.fakecall.chat.base.BaseActivity;

public class PhoneCallActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_call;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }


}
