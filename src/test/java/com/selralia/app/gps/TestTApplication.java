package com.selralia.app.gps;

import java.io.File;

/**
 * The app under Robolectric, which picks this class up by its name in place of TApplication. It does the host's
 * part that Robolectric leaves out: Android gives every app a native library folder, which SoLoader reads.
 */
public class TestTApplication extends TApplication {
    @Override
    public void onCreate() {
        File lib = new File(System.getProperty("java.io.tmpdir"), "gps-native-lib");
        lib.mkdirs();
        getApplicationInfo().nativeLibraryDir = lib.getPath();
        super.onCreate();
    }
}
