// Replacement for the wheel date picker's WheelMain (com.example.dateselect, not served): sets up the year, month,
// day (and hour, minute, second) wheels of a picker layout and reads the chosen date back.
// The layout's WheelViews are taken in layout order: year, month, day, then hour, minute, second.
package com.example.dateselect.util;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WheelMain {
    private static final int START_YEAR = 1900, END_YEAR = 2100;

    private final List<WheelView> wheels = new ArrayList<WheelView>();
    private final boolean hasTime;
    /** The screen height in pixels; the wheels' text size is taken from it. */
    public int screenheight;

    public WheelMain(View view, boolean hasTime) {
        this.hasTime = hasTime;
        collect(view);
    }

    private void collect(View view) {
        if (view instanceof WheelView) {
            wheels.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i));
            }
        }
    }

    /** month is 0-based, as Calendar.MONTH. */
    public void initDatePicker(int year, int month, int day) {
        final WheelView wvYear = wheels.get(0), wvMonth = wheels.get(1), wvDay = wheels.get(2);
        init(wvYear, new NumericWheelAdapter(START_YEAR, END_YEAR), "年", year - START_YEAR);
        init(wvMonth, new NumericWheelAdapter(1, 12), "月", month);
        init(wvDay, new NumericWheelAdapter(1, daysIn(year, month)), "日", day - 1);
        Runnable monthChanged = new Runnable() {
            @Override
            public void run() {
                wvDay.setAdapter(new NumericWheelAdapter(1,
                        daysIn(wvYear.getCurrentItem() + START_YEAR, wvMonth.getCurrentItem())));
            }
        };
        wvYear.changingListener = monthChanged;
        wvMonth.changingListener = monthChanged;
    }

    /** The date as initDatePicker, with the hour, minute and second wheels. */
    public void initDatePickerH(int year, int month, int day, int hour, int minute, int second) {
        initDatePicker(year, month, day);
        init(wheels.get(3), new NumericWheelAdapter(0, 23), "时", hour);
        init(wheels.get(4), new NumericWheelAdapter(0, 59), "分", minute);
        init(wheels.get(5), new NumericWheelAdapter(0, 59), "秒", second);
    }

    private void init(WheelView wheel, WheelAdapter adapter, String label, int item) {
        wheel.setAdapter(adapter);
        wheel.setLabel(label);
        wheel.setCurrentItem(item);
        if (screenheight > 0) {
            wheel.TEXT_SIZE = screenheight / 100 * (hasTime ? 3 : 4);
        }
    }

    private static int daysIn(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private int value(int wheel) {
        return Integer.parseInt(wheels.get(wheel).getAdapter().getItem(wheels.get(wheel).getCurrentItem()));
    }

    /** The chosen date as "yyyy-M-d", month and day not padded, e.g. "2024-3-5". */
    public String getTime() {
        return value(0) + "-" + value(1) + "-" + value(2);
    }

    /** The chosen date and time as "yyyy-M-d H:m:s", nothing padded, e.g. "2024-3-5 9:7:0". */
    public String getTimeYYMMDDHMMSS() {
        return getTime() + " " + value(3) + ":" + value(4) + ":" + value(5);
    }
}
