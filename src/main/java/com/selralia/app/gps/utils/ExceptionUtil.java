package com.selralia.app.gps.utils;

import android.os.Handler;

/** Tells a screen that a request failed: 1003 when the server could not be reached, 1004 when its answer could not be read. */
public class ExceptionUtil {

    /**
     * The what codes 1003 and 1004 must match the screens' handleMessage switches.
     */
    public static void sendConnectedTimeout(Handler handler, Exception e) {
        LogUtil.e("connection error: " + e);
        handler.sendEmptyMessage(1003);
    }

    public static void sendJsonParseError(Handler handler, Exception e) {
        LogUtil.e("parse error: " + e);
        handler.sendEmptyMessage(1004);
    }

    /** The same reports for the statistics requests. */
    public static void sendConnectedTimeout2(Handler handler, Exception e) {
        // Sends the same code 1003, so a screen cannot tell these apart.
        sendConnectedTimeout(handler, e);
    }

    public static void sendJsonParseError2(Handler handler, Exception e) {
        sendJsonParseError(handler, e);
    }
}
