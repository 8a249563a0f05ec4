/*
 * Robolectric tests that drive each of the five call styles through its screens. Each test places
 * a caller through AppManager as the app does, builds the CallActivity this starts, and checks the
 * fragment it shows in its container. Voice calls are followed from ringing to the in-call timer
 * and hang-up. Video calls are followed from ringing to the style's video-call activity, which is
 * checked to play the caller's video and show the camera preview. The decline path is checked for
 * every style.
 */
package com.video.earth.fakecall.chat;

import static com.video.earth.fakecall.chat.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.video.earth.fakecall.chat.activity.CallActivity;
import com.video.earth.fakecall.chat.activity.video.AndroidVideoCallActivity;
import com.video.earth.fakecall.chat.activity.video.LineVideoCallActivity;
import com.video.earth.fakecall.chat.activity.video.MessengerVideoCallActivity;
import com.video.earth.fakecall.chat.activity.video.WechatVideoCallActivity;
import com.video.earth.fakecall.chat.activity.video.WhatsAppVideoCallActivity;
import com.video.earth.fakecall.chat.base.BaseActivity;
import com.video.earth.fakecall.chat.call.AndroidCallFragment;
import com.video.earth.fakecall.chat.call.LineCallFragment;
import com.video.earth.fakecall.chat.call.MessengerCallFragment;
import com.video.earth.fakecall.chat.call.WeChatCallFragment;
import com.video.earth.fakecall.chat.call.WhatsAppCallFragment;
import com.video.earth.fakecall.chat.model.Fake;
import com.video.earth.fakecall.chat.phonecall.AndroidPhoneCallFragment;
import com.video.earth.fakecall.chat.phonecall.LinePhoneCallFragment;
import com.video.earth.fakecall.chat.phonecall.MessengerPhoneCallFragment;
import com.video.earth.fakecall.chat.phonecall.WechatPhoneCallFragment;
import com.video.earth.fakecall.chat.phonecall.WhatsappPhoneCallFragment;
import com.video.earth.fakecall.chat.util.CameraPreview;
import com.video.earth.fakecall.chat.videocall.AndroidVideoCallFragment;
import com.video.earth.fakecall.chat.videocall.LineVideoCallFragment;
import com.video.earth.fakecall.chat.videocall.MessengerVideoCallFragment;
import com.video.earth.fakecall.chat.videocall.OutgoingVideoFragment;
import com.video.earth.fakecall.chat.videocall.WechatVideoCallFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Every style, in type order: 0 Android, 1 Messenger, 2 Line, 3 WeChat, 4 WhatsApp. */
@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {
    /**
     * The arrays are indexed by the caller's type. INCOMING[type] is the fragment a voice call of
     * that style shows first, and IN_CALL[type] is the one after answering. The two video arrays
     * follow the same order.
     */
    private static final Class<?>[] INCOMING = {AndroidCallFragment.class, MessengerCallFragment.class,
            LineCallFragment.class, WeChatCallFragment.class, WhatsAppCallFragment.class};
    private static final Class<?>[] IN_CALL = {AndroidPhoneCallFragment.class, MessengerPhoneCallFragment.class,
            LinePhoneCallFragment.class, WechatPhoneCallFragment.class, WhatsappPhoneCallFragment.class};
    /**
     * For type 4 the ringing fragment is OutgoingVideoFragment, whose accept button opens the last
     * VIDEO_CALL entry.
     */
    private static final Class<?>[] INCOMING_VIDEO = {AndroidVideoCallFragment.class, MessengerVideoCallFragment.class,
            LineVideoCallFragment.class, WechatVideoCallFragment.class, OutgoingVideoFragment.class};
    private static final Class<?>[] VIDEO_CALL = {AndroidVideoCallActivity.class, MessengerVideoCallActivity.class,
            LineVideoCallActivity.class, WechatVideoCallActivity.class, WhatsAppVideoCallActivity.class};
    /**
     * Compared, once parsed, with the Uri the video screen hands to its player.
     */
    private static final String VIDEO = "http://media.example/images/FakeVideoCallerinfo/bae_suzy.mp4";

    /**
     * The host's players: the ringtones play. A device lets a player with no source be started (it
     * only reports an error); Robolectric's needs media info for it, so each player starts with one.
     */
    @Before
    public void ringtonesPlay() {
        // Every data source reports a 1000 ms duration and no preparation delay, so players
        // prepare and play without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(DataSource.toDataSource("none")));
    }

    private static Fake caller(int type) {
        // Delay 0 and no sound. The name, asset picture and video are what the screens are
        // asserted to show.
        return new Fake("Lisa-BlackPink", "file:///android_asset/image/Lisa.png", VIDEO, type, 0, "3108273723", null);
    }

    /** The call screen as AppManager places it from a screen of the app. */
    private static CallActivity call(int type, boolean video) {
        // A started plain activity serves as the context, because the intent AppManager fires is
        // read back from its shadow rather than launched.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppManager.getInstance().startCall(from, video, caller(type));
        // The captured intent carries the caller and the KEY_CALL flag, so the CallActivity built
        // from it gets the same extras a real launch would.
        return Robolectric.buildActivity(CallActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static Fragment shown(CallActivity screen) {
        // Running the main looper's pending tasks lets a committed fragment transaction take
        // effect before the container is searched. Without this, the previous fragment could still
        // be found.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    /**
     * getDeclaredField looks only at the object's own class, so this finds ringtonePlayer or
     * camera only when that class itself declares the field, not a superclass.
     */
    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void voiceCallRingsThenTalksWithATimer() throws Exception {
        for (int type = 0; type < 5; type++) {
            CallActivity screen = call(type, false);
            Fragment incoming = shown(screen);
            assertEquals(INCOMING[type], incoming.getClass());
            assertEquals("Lisa-BlackPink", text(incoming, R.id.name));
            ImageView avatar = incoming.requireView().findViewById(R.id.image);
            // The picture arrives asynchronously, so the test waits for a drawable instead of
            // checking at once.
            waitUntil(() -> avatar.getDrawable() != null);
            MediaPlayer ringtone = (MediaPlayer) field(incoming, "ringtonePlayer");
            assertTrue(ringtone.isPlaying() && ringtone.isLooping());

            incoming.requireView().findViewById(R.id.imgAccept).performClick();
            Fragment inCall = shown(screen);
            assertEquals(IN_CALL[type], inCall.getClass());
            // END is the state after release, which shows that answering released the ringtone.
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(ringtone).getState());
            // The in-call timer starts from zero.
            assertEquals("00:00", text(inCall, R.id.time));
            inCall.requireView().findViewById(R.id.cancel).performClick();
            assertTrue(screen.isFinishing());

            // A fresh call is placed because the first screen is already finishing.
            CallActivity rejected = call(type, false);
            shown(rejected).requireView().findViewById(R.id.imgReject).performClick();
            assertTrue(rejected.isFinishing());
        }
    }

    @Test
    public void videoCallRingsThenOpensItsStyleOfVideoCall() throws Exception {
        for (int type = 0; type < 5; type++) {
            CallActivity screen = call(type, true);
            Fragment incoming = shown(screen);
            assertEquals(INCOMING_VIDEO[type], incoming.getClass());
            assertEquals("Lisa-BlackPink", text(incoming, R.id.name));
            assertTrue(((MediaPlayer) field(incoming, "ringtonePlayer")).isLooping());

            incoming.requireView().findViewById(R.id.imgAccept).performClick();
            // Answering finishes the ringing screen and hands the same caller to the style's video
            // activity, read back from the intent it started.
            assertTrue(screen.isFinishing());
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(VIDEO_CALL[type].getName(), next.getComponent().getClassName());
            assertEquals("Lisa-BlackPink", ((Fake) next.getSerializableExtra("Fake")).getName());

            CallActivity rejected = call(type, true);
            shown(rejected).requireView().findViewById(R.id.imgReject).performClick();
            assertTrue(rejected.isFinishing());
        }
    }

    @Test
    public void videoCallPlaysTheCallerWithTheFrontCamera() throws Exception {
        for (int type = 0; type < 5; type++) {
            // Built straight from an intent holding the caller, skipping the ringing screen.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), VIDEO_CALL[type]).putExtra("Fake", caller(type));
            ActivityController<? extends BaseActivity> controller = Robolectric.buildActivity(VIDEO_CALL[type].asSubclass(BaseActivity.class), intent).setup();
            BaseActivity screen = controller.get();
            VideoView video = screen.findViewById(R.id.video_view);
            assertEquals(Uri.parse(VIDEO), video.getMediaItem().getUri());
            assertFalse(video.isPlaying());
            ((OnPreparedListener) screen).onPrepared();
            assertTrue(video.isPlaying());

            assertEquals(1, ShadowCamera.getLastOpenedCameraId());
            Camera camera = (Camera) field(screen, "camera");
            CameraPreview preview = (CameraPreview) ((ViewGroup) screen.findViewById(R.id.camera_preview)).getChildAt(0);
            // The fake surface holder never creates a surface by itself, so each registered
            // callback, CameraPreview among them, is told by hand. That is what starts the camera
            // preview.
            for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(preview.getHolder());
            }
            assertTrue(shadowOf(camera).isPreviewing());
            if (type == 0 || type == 3) {
                assertEquals("00:00", ((TextView) screen.findViewById(R.id.time)).getText().toString());
            }
            if (type == 0) {
                assertEquals("Lisa-BlackPink", ((TextView) screen.findViewById(R.id.name)).getText().toString());
            }

            screen.findViewById(R.id.cancel).performClick();
            assertTrue(screen.isFinishing());
            // The camera must be released by the rest of the lifecycle. Finishing alone does not
            // destroy an activity under Robolectric, so pause, stop and destroy are driven here.
            controller.pause().stop().destroy();
            assertTrue(shadowOf(camera).isReleased());
        }
    }
}
