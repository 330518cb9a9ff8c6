package com.selralia.app.gps.utils;

import android.content.Context;

/** The date picker of the list filters (they show it without the time). */
public class TimePickerDialog1 extends TimePickerDialog {
    /**
     * Adds nothing, so it behaves exactly like TimePickerDialog.
     */
    public TimePickerDialog1(Context context, TimePickerDialogInterface listener) {
        super(context, listener);
    }
}
