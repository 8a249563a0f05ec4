/*
 * Checks that SplashActivity starts nothing at first, opens FirstScreen after its wait and then
 * finishes itself.
 */
package com.video.earth.fakecall.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.video.earth.fakecall.chat.activity.FirstScreen;
import com.video.earth.fakecall.chat.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void splashOpensFirstScreenAfterThreeSeconds() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing is started right after setup.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Waits in real time, 500 ms beyond three seconds, without idling the main looper before
        // it reads the next started intent.
        Thread.sleep(3500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FirstScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
