package com.selralia.app.gps.utils.chat;

import android.os.Environment;

/** Whether external storage (the SD card) is mounted. */
public class CommonUtils {
    public static boolean isExitsSdcard() {
        // Any other state, such as read-only, counts as not mounted.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
