/*
 * Drives DetailsActivity under Robolectric against the local caller-info HTTP server, which
 * TestSupport starts before each test and stops after it. The helpers open the screen the way a
 * user reaches it: they click Start on FirstScreen, then build DetailsActivity from the intent
 * that click started. They then wait for the seeded-data flag and, when needed, for the bound
 * caller name. The tests cover seeding and binding, the failure toast, the call-style radio
 * buttons, delayed call launches, chat and list navigation, and the order of runtime permission
 * requests. Permission intents are skipped whenever a test looks for the next screen.
 */
package com.video.earth.fakecall.chat;

import static com.video.earth.fakecall.chat.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.video.earth.fakecall.chat.activity.CallActivity;
import com.video.earth.fakecall.chat.activity.ChatActivity;
import com.video.earth.fakecall.chat.activity.DetailsActivity;
import com.video.earth.fakecall.chat.activity.FirstScreen;
import com.video.earth.fakecall.chat.activity.MainActivity;
import com.video.earth.fakecall.chat.call.AndroidCallFragment;
import com.video.earth.fakecall.chat.model.Fake;
import com.video.earth.fakecall.chat.util.PrefsHelper;
import com.video.earth.fakecall.chat.videocall.OutgoingVideoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {
    /**
     * Created fresh before each test and stopped after it; the app reaches it only through the JVM
     * proxy settings.
     */
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // startServer also sets http.proxyHost and http.proxyPort to this server's port, so the
        // app's http requests land here.
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    /** FirstScreen's Start, as a user comes, then the details screen bound. */
    private DetailsActivity openFromStart() throws Exception {
        FirstScreen first = Robolectric.buildActivity(FirstScreen.class).setup().get();
        first.findViewById(R.id.start_btn).performClick();
        // The intent Start actually fired, so DetailsActivity receives whatever extras FirstScreen
        // puts on it.
        Intent intent = shadowOf(first).getNextStartedActivity();
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        // Waits only for the "data" preference, not for a bound name, so
        // serverDownShowsToastAndBindsNothing can open the screen through here while nothing gets
        // bound.
        waitUntil(() -> PrefsHelper.getBoolean(details, "data", false));
        return details;
    }

    private DetailsActivity openBound() throws Exception {
        DetailsActivity details = openFromStart();
        // A non-empty name means the default caller is shown; the call, chat and navigation tests
        // need that binding before they click.
        waitUntil(() -> text(details, R.id.name).length() > 0);
        return details;
    }

    /** The next screen started, past the permission requests. */
    private static Intent nextScreen(DetailsActivity details) {
        // Under Robolectric, permission requests appear as started activities with
        // ACTION_REQUEST_PERMISSIONS. They are drained until a real screen, or null, is reached;
        // null means nothing else was started.
        Intent intent = shadowOf(details).getNextStartedActivity();
        while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            intent = shadowOf(details).getNextStartedActivity();
        }
        return intent;
    }

    private static Intent click(DetailsActivity details, int id) {
        details.findViewById(id).performClick();
        // idle runs only work that is due now, not delayed runnables; callsOpenAfterTheTypedDelay
        // relies on this to see null before it advances the clock.
        shadowOf(Looper.getMainLooper()).idle();
        return nextScreen(details);
    }

    private static String text(DetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void seedsOnceAndBindsTheDefaultCaller() throws Exception {
        DetailsActivity details = openBound();
        assertEquals("Jisoo-BlackPink", text(details, R.id.name));
        assertEquals("0", text(details, R.id.delayTime));
        waitUntil(() -> ((ImageView) details.findViewById(R.id.image)).getDrawable() != null);
        // Seeding fills the caller list with four entries.
        assertEquals(4, Fake.getAll().size());

        // A second open through Start must not seed again, so the count stays at four.
        openBound();
        assertEquals(4, Fake.getAll().size());
    }

    @Test
    public void serverDownShowsToastAndBindsNothing() throws Exception {
        // With the server stopped first, the proxy port has nothing listening, so the caller
        // request fails before the screen opens.
        server.stop(0);
        DetailsActivity details = openFromStart();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("", text(details, R.id.name));
    }

    @Test
    public void theCheckedStyleIsTheCallScreen() throws Exception {
        // Gives every MediaPlayer data source a 1000 ms duration and no preparation delay, so
        // media the call screen loads can play under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        DetailsActivity details = openBound();
        RadioButton android = details.findViewById(R.id.radioAndroid);
        RadioButton line = details.findViewById(R.id.radioLine);
        RadioButton whatsApp = details.findViewById(R.id.radioSetting);
        // The three buttons act as one group: Android is checked by default, and each click
        // unchecks the previous choice.
        assertTrue(android.isChecked());
        line.performClick();
        assertFalse(android.isChecked());
        whatsApp.performClick();
        assertFalse(line.isChecked());
        assertTrue(whatsApp.isChecked());

        Intent call = click(details, R.id.videoCall);
        // The chosen style travels as the call type of the Fake extra; checking radioSetting gives
        // 4.
        assertEquals(4, ((Fake) call.getSerializableExtra("Fake")).getCallType());
        CallActivity screen = Robolectric.buildActivity(CallActivity.class, call).setup().get();
        // CallActivity chooses its fragment from that call type, here the outgoing video one.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OutgoingVideoFragment);
    }

    @Test
    public void aListedCallerOfAnotherStyleShowsAndCallsAndroid() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        openBound();
        // Index 2 of the seeded list has call type 2, a different style from the one checked in
        // the previous test.
        Fake lisa = Fake.getAll().get(2);
        assertEquals(2, lisa.getCallType());
        // A Fake extra bypasses the Start flow, so the screen binds this caller instead of the
        // default one.
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, new Intent().putExtra("Fake", lisa)).setup().get();
        waitUntil(() -> text(details, R.id.name).equals("Lisa-BlackPink"));
        // Call type 2 shows as the Android radio button checked.
        assertTrue(((RadioButton) details.findViewById(R.id.radioAndroid)).isChecked());

        Intent call = click(details, R.id.phone);
        CallActivity screen = Robolectric.buildActivity(CallActivity.class, call).setup().get();
        // The phone button with that style opens CallActivity on AndroidCallFragment.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AndroidCallFragment);
    }

    @Test
    public void callsOpenAfterTheTypedDelay() throws Exception {
        DetailsActivity details = openBound();
        ((EditText) details.findViewById(R.id.delayTime)).setText("2");
        // With a delay of 2, the click only posts the launch, so nothing has started yet.
        assertNull(click(details, R.id.phone));
        // Advancing the paused main looper by two seconds runs the delayed launch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent voice = nextScreen(details);
        assertEquals(CallActivity.class.getName(), voice.getComponent().getClassName());
        // The phone button sends KEY_CALL false; the video button below sends it true.
        assertFalse(voice.getBooleanExtra("KEY_CALL", true));
        assertEquals("Jisoo-BlackPink", ((Fake) voice.getSerializableExtra("Fake")).getName());

        ((EditText) details.findViewById(R.id.delayTime)).setText("soon");
        // A delay that is not a number still opens the call at once, because click returns a
        // started intent without advancing the clock.
        assertTrue(click(details, R.id.videoCall).getBooleanExtra("KEY_CALL", false));
    }

    @Test
    public void chatOpensWithTheCaller() throws Exception {
        Intent chat = click(openBound(), R.id.chat);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Jisoo-BlackPink", chat.getStringExtra("USERNAME"));
        // The image extra is the asset URL the default caller was seeded with.
        assertEquals("file:///android_asset/image/Jisoo.png", chat.getStringExtra("USERIMG"));
    }

    @Test
    public void editAndAvatarOpenTheCallerList() throws Exception {
        DetailsActivity details = openBound();
        assertEquals(MainActivity.class.getName(), click(details, R.id.imgEdit).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), click(details, R.id.image).getComponent().getClassName());
        // Opening the caller list also finishes the details screen.
        assertTrue(details.isFinishing());
    }

    @Test
    public void asksForStorageThenOnceMoreWhileDenied() throws Exception {
        DetailsActivity details = openBound();
        // Storage is requested first, alone; after it is denied, the camera is requested next,
        // also alone.
        Intent request = openRequest(details, Manifest.permission.READ_EXTERNAL_STORAGE);
        answer(details, request, PackageManager.PERMISSION_DENIED);
        request = openRequest(details, Manifest.permission.CAMERA);

        answer(details, request, PackageManager.PERMISSION_DENIED);
        // Drains every remaining started-for-result intent and checks that none is another
        // permission request.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(details).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next.intent.getAction());
        }
    }

    /** The permission request open now, asking for the given permission alone. */
    private static Intent openRequest(DetailsActivity details, String permission) {
        // Takes the next started-for-result intent, which must exist, and checks that it names
        // exactly this one permission.
        Intent request = shadowOf(details).getNextStartedActivityForResult().intent;
        assertArrayEquals(new String[]{permission}, request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        return request;
    }

    /** The system's answer to a permission request. */
    private static void answer(DetailsActivity details, Intent request, int result) {
        // Echoes the request's permission names with one result for them, the shape a permission
        // result carries; receiveResult delivers it as the reply to that request.
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        shadowOf(details).receiveResult(request, Activity.RESULT_OK, data);
    }
}
