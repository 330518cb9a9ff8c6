package com.selralia.app.gps.bll;

import android.content.Context;

/** The name the reading screens use for SpBiz: the same preferences, so what one writes the other reads. */
public class PrefBiz extends SpBiz {
    public PrefBiz(Context context) {
        // Adds nothing to SpBiz and uses the same file, PREFS.
        super(context);
    }
}
