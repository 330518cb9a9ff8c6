package com.selralia.app.gps.bll;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings and login state, in one preferences file that PrefBiz shares. */
public class SpBiz {
    public static final String PREFS = "gps_prefs";
    private final SharedPreferences sp;

    public SpBiz(Context context) {
        // The application context keeps this object from holding on to an activity. Every instance
        // shares the file "gps_prefs".
        sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getStringInfo(String key, String def) {
        return sp.getString(key, def);
    }

    public int getIntInfo(String key, int def) {
        return sp.getInt(key, def);
    }

    public boolean getBooleanInfo(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void putStringInfo(String key, String value) {
        // commit() writes synchronously and blocks the calling thread until the disk write
        // finishes.
        sp.edit().putString(key, value).commit();
    }

    public void putIntInfo(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public void putBooleanInfo(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public void removeInfo(String key) {
        sp.edit().remove(key).commit();
    }
}
