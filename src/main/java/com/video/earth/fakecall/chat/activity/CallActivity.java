/*
 * Shows a fake incoming or outgoing call screen for the Fake passed in the launching intent. The
 * Fake's call type and the KEY_CALL video flag together choose one fragment, which
 * FragmentNavigator places in R.id.container. The activity then registers itself with the shared
 * AppManager.
 */
package com.video.earth.fakecall.chat.activity;

import android.os.Bundle;
import android.os.Handler;

import com.video.earth.fakecall.chat.AppManager;
import com.video.earth.fakecall.chat.R;
import com.video.earth.fakecall.chat.base.BaseActivity;
import com.video.earth.fakecall.chat.call.AndroidCallFragment;
import com.video.earth.fakecall.chat.call.LineCallFragment;
import com.video.earth.fakecall.chat.call.MessengerCallFragment;
import com.video.earth.fakecall.chat.call.WeChatCallFragment;
import com.video.earth.fakecall.chat.call.WhatsAppCallFragment;
import com.video.earth.fakecall.chat.videocall.AndroidVideoCallFragment;
import com.video.earth.fakecall.chat.videocall.LineVideoCallFragment;
import com.video.earth.fakecall.chat.videocall.MessengerVideoCallFragment;
import com.video.earth.fakecall.chat.videocall.OutgoingVideoFragment;
import com.video.earth.fakecall.chat.videocall.WechatVideoCallFragment;
import com.video.earth.fakecall.chat.model.Fake;
import com.video.earth.fakecall.chat.util.FragmentNavigator;

public class CallActivity extends BaseActivity {
    /**
     * Public and set once in onCreate from the intent extras, together with isVideoCall.
     */
    public Fake fake;
    public boolean isVideoCall;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 5000L);
        // The launching intent must carry a Fake. getCallType() is called on it below with no check.
        this.fake = (Fake) getIntent().getSerializableExtra("Fake");
        // If KEY_CALL is missing it defaults to false, which selects the voice fragment for the
        // call type.
        this.isVideoCall = getIntent().getBooleanExtra("KEY_CALL", false);
        // The call type selects which app's call screen is shown
        int callType = this.fake.getCallType();
        // Call types 0 to 4 each map to a voice and video fragment pair. For example, type 0 with
        // isVideoCall true gives AndroidVideoCallFragment, and type 4 with it true gives
        // OutgoingVideoFragment. Any other type places no fragment, so the container stays empty.
        if (callType != 0) {
            if (callType != 1) {
                if (callType != 2) {
                    if (callType != 3) {
                        if (callType == 4) {
                            if (this.isVideoCall) {
                                FragmentNavigator.replaceFragment(getSupportFragmentManager(), OutgoingVideoFragment.newInstance(), R.id.container);
                            } else {
                                FragmentNavigator.replaceFragment(getSupportFragmentManager(), WhatsAppCallFragment.newInstance(), R.id.container);
                            }
                        }
                    } else if (this.isVideoCall) {
                        FragmentNavigator.replaceFragment(getSupportFragmentManager(), WechatVideoCallFragment.newInstance(), R.id.container);
                    } else {
                        FragmentNavigator.replaceFragment(getSupportFragmentManager(), WeChatCallFragment.newInstance(), R.id.container);
                    }
                } else if (this.isVideoCall) {
                    FragmentNavigator.replaceFragment(getSupportFragmentManager(), LineVideoCallFragment.newInstance(), R.id.container);
                } else {
                    FragmentNavigator.replaceFragment(getSupportFragmentManager(), LineCallFragment.newInstance(), R.id.container);
                }
            } else if (this.isVideoCall) {
                FragmentNavigator.replaceFragment(getSupportFragmentManager(), MessengerVideoCallFragment.newInstance(), R.id.container);
            } else {
                FragmentNavigator.replaceFragment(getSupportFragmentManager(), MessengerCallFragment.newInstance(), R.id.container);
            }
        } else if (this.isVideoCall) {
            FragmentNavigator.replaceFragment(getSupportFragmentManager(), AndroidVideoCallFragment.newInstance(), R.id.container);
        } else {
            FragmentNavigator.replaceFragment(getSupportFragmentManager(), AndroidCallFragment.newInstance(), R.id.container);
        }
        // Registration happens after the fragment is chosen, on every creation of this activity.
        AppManager.getInstance().addActivity(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_call;
    }
}
