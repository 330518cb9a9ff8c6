package com.selralia.app.gps;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selralia.app.gps.utils.Constants;

import java.util.function.BooleanSupplier;

import server.ApiServer;

/** Starts the web-service stand-in once per test JVM, points the app's server setting at it, and waits on the app. */
public final class Servers {
    private static ApiServer api;

    public static synchronized ApiServer start() throws Exception {
        // Started once per JVM, but the settings below are rewritten on every call.
        if (api == null) {
            // Port 0 for both lets the server choose free ports.
            api = ApiServer.start(0, 0);
        }
        Constants.HOST = "127.0.0.1";
        Constants.API_PORT = api.apiPort();
        Constants.LOGO_PORT = api.logoPort();
        Constants.PLACE_API = "http://127.0.0.1:" + api.apiPort();
        return api;
    }

    /** Runs the main looper until the condition holds, while the app's requests go on in the background. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 tries 50 ms apart, about 10 s, before failing.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Sleeping on the test thread gives the app's background requests time to answer.
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
