package com.selralia.app.gps.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

/** Picks a date, and with showTime a time of day, starting from a "yyyy-MM-dd HH:mm" text. Months are 1-12. */
public class TimePickerDialog {
    private Context context;
    private TimePickerDialogInterface listener;
    private DatePicker datePicker;
    private TimePicker timePicker;

    public interface TimePickerDialogInterface {
        void positiveListener(DialogInterface dialog);

        void negativeListener(DialogInterface dialog);
    }

    public TimePickerDialog(Context context, TimePickerDialogInterface listener) {
        this.context = context;
        this.listener = listener;
    }

    public void showDateAndTimePickerDialog(String start, boolean showTime) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(context);
        // DatePicker months are 0-11, hence the - 1 here and the + 1 in getMonth.
        datePicker.updateDate(num(start, 0), num(start, 1) - 1, num(start, 2));
        layout.addView(datePicker);
        // The time picker is always built, so getHour and getMinute work even when showTime is
        // false. It is only added to the layout when shown.
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setHour(num(start, 3));
        timePicker.setMinute(num(start, 4));
        if (showTime) layout.addView(timePicker);
        // Not cancelable, so the dialog closes only through one of the two buttons, and the
        // listener always hears.
        new AlertDialog.Builder(context).setView(layout).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.positiveListener(dialog);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.negativeListener(dialog);
                    }
                }).show();
    }

    private static int num(String date, int which) {
        // The text fields are read in order: 0 year, 1 month, 2 day, 3 hour, 4 minute. A
        // non-number throws NumberFormatException.
        return Integer.parseInt(DateUtil.getIntData(date, which));
    }

    /**
     * The getters are valid only after showDateAndTimePickerDialog has built the pickers.
     */
    public int getYear() {
        return datePicker.getYear();
    }

    public int getMonth() {
        return datePicker.getMonth() + 1;
    }

    public int getDay() {
        return datePicker.getDayOfMonth();
    }

    public int getHour() {
        return timePicker.getHour();
    }

    public int getMinute() {
        return timePicker.getMinute();
    }
}
