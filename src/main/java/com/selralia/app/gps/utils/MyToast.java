package com.selralia.app.gps.utils;

import android.content.Context;
import android.widget.Toast;

/** A toast that replaces the one still on screen; isShort picks the length, a non-zero gravity its place. */
public class MyToast {
    private static Toast toast;

    public static void showToast(Context context, String msg, boolean isShort, int gravity) {
        // Cancelling first stops toasts from queueing one after another.
        if (toast != null) toast.cancel();
        // The application context keeps the static toast from holding an activity.
        toast = Toast.makeText(context.getApplicationContext(), msg, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        // Gravity 0 keeps the system's default place.
        if (gravity != 0) toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
