package com.selralia.app.gps.utils;

import android.content.Context;
import android.widget.Toast;

/** Shows a short toast; a new message replaces the one still on screen. */
public class ToastUtil {
    private static Toast toast;

    public static void showToast(Context context, String msg) {
        if (toast != null) toast.cancel();
        // The application context keeps the static toast from holding an activity.
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
