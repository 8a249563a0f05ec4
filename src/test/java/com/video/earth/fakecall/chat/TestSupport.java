package com.video.earth.fakecall.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import example.media.CallerInfoServer;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** The caller-info stand-in behind the app's http traffic, and waiting on the app's threads. */
public class TestSupport {
    public static HttpServer startServer() throws IOException {
        HttpServer server = CallerInfoServer.start(0, new File("stubs/media"));
        proxyTo(server.getAddress().getPort());
        return server;
    }

    /** Points the app's http traffic at 127.0.0.1:port, where nothing may listen. */
    public static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
