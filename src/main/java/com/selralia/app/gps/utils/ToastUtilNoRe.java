package com.selralia.app.gps.utils;

import android.content.Context;
import android.widget.Toast;

/** Shows a toast without repeating: while one is on screen, a new text only replaces its text. */
public class ToastUtilNoRe {
    private static Toast toast;

    public static void showToast(Context context, String msg) {
        if (toast == null) {
            // The first call's context is kept for all later texts.
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        // Showing the toast that is already on screen keeps it there with the new text, rather
        // than queueing another.
        toast.show();
    }
}
