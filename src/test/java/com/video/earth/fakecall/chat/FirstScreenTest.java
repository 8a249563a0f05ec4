package com.video.earth.fakecall.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;
import com.video.earth.fakecall.chat.activity.DetailsActivity;
import com.video.earth.fakecall.chat.activity.FirstScreen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class FirstScreenTest {
    /**
     * The package id expected in the store links and in the share text.
     */
    private static final String ID = "com.video.earth.fakecall.chat";
    /** Port of the store page's stand-in; 1, where nothing listens, is the store unreachable. */
    private static volatile int storePort = 1;

    /** The store's https pages come from 127.0.0.1:storePort. */
    @BeforeClass
    public static void routeTheStore() {
        // URL.setURLStreamHandlerFactory may be set only once per JVM and throws on a second call,
        // so it runs in @BeforeClass; returning null for other protocols keeps their default
        // handlers.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                // getFile keeps the path and query, so the page server sees the same request the
                // app made.
                return new URL("http", "127.0.0.1", storePort, url.getFile()).openConnection();
            }
        });
    }

    /** A store page whose seventh "htlgb" element holds the version. */
    private static HttpServer store(String version) throws IOException {
        // Port 0 takes a free loopback port.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            StringBuilder page = new StringBuilder("<html><body>");
            for (int i = 0; i < 7; i++) {
                // Indexes 0 to 5 get "-"; only index 6 carries the version.
                page.append("<div class=\"htlgb\">").append(i == 6 ? version : "-").append("</div>");
            }
            byte[] body = page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Published before any check runs, so the https handler routes to this server.
        storePort = server.getAddress().getPort();
        return server;
    }

    /** FirstScreen once its update check has run. */
    private static void openChecked() {
        // Runs AsyncTask work on the calling thread, so the update check completes inside setup
        // rather than in the background.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(FirstScreen.class).setup();
        // Then runs anything the check posted, such as the update dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent click(FirstScreen first, int id) {
        first.findViewById(id).performClick();
        return shadowOf(first).getNextStartedActivity();
    }

    @Test
    public void buttonsOpenDetailsShareRateAndMore() throws Exception {
        FirstScreen first = Robolectric.buildActivity(FirstScreen.class).setup().get();
        assertEquals(DetailsActivity.class.getName(), click(first, R.id.start_btn).getComponent().getClassName());

        // Share wraps a plain-text SEND intent in a chooser, carrying the store page link for this
        // package.
        Intent chooser = click(first, R.id.share_btn);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=" + ID, share.getStringExtra(Intent.EXTRA_TEXT));

        // More opens the developer page through the intent's data URI.
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"), click(first, R.id.more_btn).getData());
    }

    @Test
    public void rateOpensTheStoreAppOrElseTheStorePage() throws Exception {
        FirstScreen first = Robolectric.buildActivity(FirstScreen.class).setup().get();
        // With checkActivities on, startActivity fails for intents nothing resolves, so the
        // resolve infos added here decide which rate intent gets through.
        shadowOf(first.getApplication()).checkActivities(true);
        Uri page = Uri.parse("https://play.google.com/store/apps/details?id=" + ID);
        shadowOf(first.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), new ResolveInfo());
        // With only the web page resolvable, rate falls back to it.
        assertEquals(page, click(first, R.id.rate_btn).getData());

        Uri market = Uri.parse("market://details?id=" + ID);
        shadowOf(first.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), new ResolveInfo());
        // Once the market scheme also resolves, rate prefers it.
        assertEquals(market, click(first, R.id.rate_btn).getData());
    }

    @Test
    public void updateDialogOnlyWhenTheStoreHasAnotherVersion() throws Exception {
        // storePort is still 1, so nothing answers, and a failed check shows no dialog.
        openChecked();
        assertNull(ShadowDialog.getLatestDialog());

        HttpServer server = store("1.0");
        try {
            openChecked();
            // A store version of "1.0" raises no dialog, while "2.0" below does.
            assertNull(ShadowDialog.getLatestDialog());

            // The first server is stopped before a new one on a new port takes over storePort.
            server.stop(0);
            server = store("2.0");
            openChecked();
            assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.stop(0);
            // Keeps later tests from trying the port of a server that is now stopped.
            storePort = 1;
        }
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        FirstScreen first = Robolectric.buildActivity(FirstScreen.class).setup().get();
        first.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // No dismisses the dialog and leaves the screen running.
        exit.findViewById(R.id.no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(first.isFinishing());

        first.onBackPressed();
        // Yes finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(first.isFinishing());
    }
}
