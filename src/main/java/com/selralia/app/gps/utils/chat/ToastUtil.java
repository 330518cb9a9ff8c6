package com.selralia.app.gps.utils.chat;

import android.content.Context;
import android.widget.Toast;

/** Toasts of the chat screens. */
public class ToastUtil {
    public static void showShortToast(Context context, String msg) {
        // Each call makes a new toast, so texts queue rather than replace one another.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
