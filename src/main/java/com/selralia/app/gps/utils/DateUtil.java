package com.selralia.app.gps.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates of the statistics screens. A day is "yyyy-MM-dd" (df), a month "yyyy-MM" (df9); day texts from the
 * date wheels ("2024-3-7") are read too. The day pager's page 500 is today, or the chosen reset day.
 */
public class DateUtil {
    public static final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final SimpleDateFormat df9 = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
    private static final String NOW = "yyyy-MM-dd HH:mm";
    private static final long DAY = 24 * 3600 * 1000L;

    public static String getTodayDate() {
        return getTodayDate(df);
    }

    public static String getTodayDate(SimpleDateFormat format) {
        return format.format(new Date());
    }

    /** Now as "yyyy-MM-dd HH:mm". */
    public static String getNowDate() {
        return new SimpleDateFormat(NOW, Locale.CHINA).format(new Date());
    }

    /** Today's field: 0 day of month, 1 month (1-12), 2 year, 3 day of week, 4 day of year, 5 week of year, 6 hour, 7 minute, 8 second. */
    public static int getData(int which) {
        Calendar c = Calendar.getInstance();
        int[] fields = {Calendar.DAY_OF_MONTH, Calendar.MONTH, Calendar.YEAR, Calendar.DAY_OF_WEEK,
                Calendar.DAY_OF_YEAR, Calendar.WEEK_OF_YEAR, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
        // Calendar counts months from 0, hence the +1 for which 1: March gives 3. Day of week runs
        // Sunday 1 to Saturday 7. A which outside 0-8 throws ArrayIndexOutOfBoundsException.
        return c.get(fields[which]) + (which == 1 ? 1 : 0);
    }

    /** The which-th number of a date text as written: ("2024-03-07 10:00", 2) gives "07", ("2024-3-7", 2) gives "7". */
    public static String getIntData(String date, int which) {
        // Text that starts with a non-digit yields an empty first part, which shifts every index
        // by one; an index past the end throws.
        return date.trim().split("\\D+")[which];
    }

    /** Days from start to end (both days, any time after them is ignored); negative when end is earlier. */
    public static long timeDifferenceN(String start, String end) {
        // Both days are read at UTC midnight, so a daylight-saving shift never shortens a day:
        // ("2024-03-07", "2024-03-10") gives 3.
        return (dayOf(end).getTime() - dayOf(start).getTime()) / DAY;
    }

    public static String getPlusDateN(String date, int n) {
        return addDays(date, n);
    }

    public static String getMinusDateN(String date, int n) {
        return addDays(date, -n);
    }

    /** The day shown on page pageNumber of the day pager (page 500 is today or the chosen reset day). */
    public static Calendar getSelectCalendar(int pageNumber) {
        // A reset day that is not a yyyy-MM-dd text throws IllegalArgumentException here.
        Calendar c = Constants.ISCHOSE_TIME_RESET && !"".equals(Constants.CHOSE_TIME_RESET)
                ? calendarOf(Constants.CHOSE_TIME_RESET) : Calendar.getInstance();
        // Page 498 is two days before page 500, and page 501 is the day after.
        c.add(Calendar.DAY_OF_MONTH, pageNumber - 500);
        return c;
    }

    /** Monday of the week of date (weeks run Monday to Sunday). */
    public static String getWeekFirstDay(String date) {
        Calendar c = calendarOf(date);
        // DAY_OF_WEEK runs Sunday 1 to Saturday 7, so (d + 5) % 7 counts days since Monday: Monday
        // 2 gives 0, Sunday 1 gives 6.
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        return df.format(c.getTime());
    }

    /** Sunday of the week of date. */
    public static String getWeekLastDay(String date) {
        return addDays(getWeekFirstDay(date), 6);
    }

    /** The month before "yyyy-MM". */
    public static String getMonthDateLast(String month) {
        // "2024-01" gives "2023-12"; the year rolls over with the month.
        return df9.format(monthOf(month, -1).getTime());
    }

    /** The first moment of the month before "yyyy-MM", in ms. */
    public static long getMonthDateLastL(String month) {
        return monthOf(month, -1).getTimeInMillis();
    }

    public static String getMonthDateNext(String month) {
        return df9.format(monthOf(month, 1).getTime());
    }

    /** Days in the month (1-12) of year. */
    public static int isHowNonthDay(int month, int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // (2, 2024) gives 29, and (2, 2023) gives 28.
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** A wheel's "2024-3-7" as "2024-03-07". */
    public static String dateFormatMMD(String date) {
        return df.format(calendarOf(date).getTime());
    }

    /** "2024-03-07" without the year: "03-07". */
    public static String dateFormatClearyear(String date) {
        return new SimpleDateFormat("MM-dd", Locale.CHINA).format(calendarOf(date).getTime());
    }

    /** A trip time "2024-03-07 08:05:00" as "03-07 08:05". */
    public static String dateFormatMD(String time) {
        return reformat(time, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
    }

    /** "2024-3-32 9:5:0" (fields may overflow into the next) as "2024-04-01 09:05". */
    public static String dateFormat(String time) {
        return reformat(time, "yyyy-MM-dd HH:mm:ss", NOW);
    }

    /** A wheel's "2024-3-7 9:5:0" as "2024-03-07 09:05:00". */
    public static String dateFormatyyMMddHHmmss(String time) {
        return reformat(time, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
    }

    /** "1:5:0" as "01:05:00". */
    public static String dateFormatCarLife(String time) {
        String[] p = time.split(":");
        return String.format(Locale.CHINA, "%02d:%02d:%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]),
                Integer.parseInt(p[2]));
    }

    /** The device's BCD time "yyMMddHHmmss" as "yyyy-MM-dd HH:mm:ss". */
    public static String getTime(String time) {
        // SimpleDateFormat places a two-digit year within 80 years before and 20 after now:
        // "240307100000" gives "2024-03-07 10:00:00".
        return reformat(time, "yyMMddHHmmss", "yyyy-MM-dd HH:mm:ss");
    }

    /** "2024-03-07 10:00:00" as a Date, or null when it can't be read. */
    public static Date getStrTime(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (Exception e) {
            return null;
        }
    }

    /** "2024-03-07 10:00:00" as "03月07日". */
    public static String getStrTimeDay(String time) {
        // The parse reads only the leading date and ignores the rest of the text.
        return reformat(time, "yyyy-MM-dd", "MM月dd日");
    }

    /** A running time in seconds as hours and minutes: 7500 gives "2小时5分". */
    public static String changeHourM(int seconds) {
        return seconds / 3600 + "小时" + seconds % 3600 / 60 + "分";
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, giving 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static String reformat(String time, String from, String to) {
        // Text that can't be read comes back unchanged; parsing is lenient, so out-of-range fields
        // carry over instead of failing.
        try {
            return new SimpleDateFormat(to, Locale.CHINA).format(new SimpleDateFormat(from, Locale.CHINA).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    /** The day of a date text, at midnight UTC so that day differences are whole days. */
    private static Date dayOf(String date) {
        return parseDay(date, TimeZone.getTimeZone("UTC"));
    }

    private static Calendar calendarOf(String date) {
        Calendar c = Calendar.getInstance();
        c.setTime(parseDay(date, TimeZone.getDefault()));
        return c;
    }

    private static Date parseDay(String date, TimeZone zone) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        f.setTimeZone(zone);
        // Unlike reformat, this rejects out-of-range fields: "2024-3-32" throws instead of turning
        // into April 1.
        f.setLenient(false);
        try {
            return f.parse(date.trim());
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a date: " + date);
        }
    }

    private static String addDays(String date, int n) {
        Calendar c = calendarOf(date);
        c.add(Calendar.DAY_OF_MONTH, n);
        return df.format(c.getTime());
    }

    private static Calendar monthOf(String month, int n) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Year and month are the first two numbers of the text. The day is always 1, so adding
        // months never spills into another month.
        c.set(Integer.parseInt(getIntData(month, 0)), Integer.parseInt(getIntData(month, 1)) - 1, 1);
        c.add(Calendar.MONTH, n);
        return c;
    }
}
