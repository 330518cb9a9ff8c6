package com.selralia.app.gps.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/** Passes the server's own message (a non-zero status) to the screen under the Bundle key "message". */
public class ResponseUtil {

    public static void sendErrorMessage(Handler handler, String msg) {
        sendErrorMessageChatGroup(handler, msg, 1002);
    }

    /** As sendErrorMessage, with the message code the group screens tell their two lists apart by. */
    public static void sendErrorMessageChatGroup(Handler handler, String msg, int what) {
        // obtainMessage sets this handler as the target and reuses pooled messages.
        Message message = handler.obtainMessage(what);
        Bundle data = new Bundle();
        data.putString("message", msg);
        message.setData(data);
        handler.sendMessage(message);
    }
}
