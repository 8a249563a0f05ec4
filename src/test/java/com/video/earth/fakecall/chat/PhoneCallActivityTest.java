/*
 * Checks that PhoneCallActivity is declared in the manifest, since getActivityInfo throws
 * NameNotFoundException otherwise, and that creating it sets a content view.
 */
package com.video.earth.fakecall.chat;

import static org.junit.Assert.assertNotNull;

import android.content.ComponentName;
import android.view.ViewGroup;

import com.video.earth.fakecall.chat.activity.PhoneCallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneCallActivityTest {
    @Test
    public void registeredAndOpensWithItsLayout() throws Exception {
        PhoneCallActivity screen = Robolectric.buildActivity(PhoneCallActivity.class).setup().get();
        assertNotNull(screen.getPackageManager().getActivityInfo(new ComponentName(screen, PhoneCallActivity.class), 0));
        // A child under android.R.id.content means a layout was set.
        assertNotNull(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
    }
}
