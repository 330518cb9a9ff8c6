package com.selralia.app.gps.utils.chat;

import android.content.Context;

import com.selralia.app.gps.bll.SpBiz;

/** The chat account (user name and password), kept with the app's other preferences. */
public class PreferencesUtils {
    public static void putSharePre(Context context, String key, String value) {
        new SpBiz(context).putStringInfo(key, value);
    }

    public static String getSharePreStr(Context context, String key) {
        // A missing key gives "", not null.
        return new SpBiz(context).getStringInfo(key, "");
    }
}
