package com.selralia.app.gps;

import java.io.File;

/**
 * The app under Robolectric, which picks this class up by its name in place of TApplication. It does the host's
 * part that Robolectric leaves out: Android gives every app a native library folder, which SoLoader reads, and
 * it has the native libraries of React Native's bridge. The JVM has none, so the bridge's thread fails where a
 * device's would not; that failure is only printed, and every other uncaught exception goes to the app's handler.
 */
public class TestTApplication extends TApplication {
    @Override
    public void onCreate() {
        // The folder stays empty; it exists only so a native library folder is there to read.
        File lib = new File(System.getProperty("java.io.tmpdir"), "gps-native-lib");
        lib.mkdirs();
        getApplicationInfo().nativeLibraryDir = lib.getPath();
        // Set before super.onCreate, so the folder is already in place while the app initializes.
        super.onCreate();
        // Read after super.onCreate, so this is the handler the app installed.
        Thread.UncaughtExceptionHandler app = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
            // Only the thread with this exact name is let off with a printed trace.
            if ("create_react_context".equals(thread.getName())) {
                ex.printStackTrace();
            } else {
                app.uncaughtException(thread, ex);
            }
        });
    }
}
