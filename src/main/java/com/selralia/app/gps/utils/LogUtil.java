package com.selralia.app.gps.utils;

import android.util.Log;

/** Log output of the app under one tag. */
public class LogUtil {
    public static final String TAG = "gps";

    public static void d(String msg) {
        // String.valueOf turns a null message into "null", so Log never gets null.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
