// Replacement for the wheel date picker's ScreenInfo (com.example.dateselect, not served): the screen's size.
package com.example.dateselect.util;

import android.app.Activity;

public class ScreenInfo {
    private final int height;

    public ScreenInfo(Activity activity) {
        height = activity.getResources().getDisplayMetrics().heightPixels;
    }

    /** The screen height in pixels. */
    public int getHeight() {
        return height;
    }
}
