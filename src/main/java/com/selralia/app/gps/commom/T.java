/*
 * Shows short or long Android toast messages, given as text or as a string resource ID, through a
 * single static Toast shared by every method. The first show call creates it with that call's
 * context and duration. Each later call only swaps the text and shows it again, so a new message
 * replaces the visible one instead of queuing behind it. hideToast cancels the current toast but
 * keeps the reference, so the next show call reuses it.
 */
package com.selralia.app.gps.commom;

import android.content.Context;
import android.widget.Toast;

public class T {  
  
    /**
     * Null until the first show call. Because every method shares it, its duration stays whatever
     * the creating call chose.
     */
    private static Toast toast;  
  
    public static void showShort(Context context, CharSequence message) {  
        if (toast == null) {  
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);  
        } else {  
            toast.setText(message);  
        }  
        toast.show();  
    }  
  
    public static void showShort(Context context, int message) {  
        if (toast == null) {  
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);  
        } else {  
            // The int overload of setText takes a string resource ID, not a number to print.
            toast.setText(message);  
        }  
        toast.show();  
    }  
  
    public static void showLong(Context context, CharSequence message) {  
        if (toast == null) {  
            toast = Toast.makeText(context, message, Toast.LENGTH_LONG);  
        } else {  
            toast.setText(message);  
        }  
        toast.show();  
    }  
  
    public static void showLong(Context context, int message) {  
        if (toast == null) {  
            toast = Toast.makeText(context, message, Toast.LENGTH_LONG);  
        } else {  
            toast.setText(message);  
        }  
        toast.show();  
    }  
  
    public static void show(Context context, CharSequence message,  
            int duration) {  
        if (toast == null) {  
            toast = Toast.makeText(context, message, duration);  
        } else {  
            toast.setText(message);  
        }  
        toast.show();  
    }  
  
    public static void show(Context context, int message, int duration) {  
        if (toast == null) {  
            toast = Toast.makeText(context, message, duration);  
        } else {  
            toast.setText(message);  
        }  
        toast.show();  
    }  
  
    public static void hideToast() {  
        if (toast != null) {  
            toast.cancel();  
        }  
    }  
}
