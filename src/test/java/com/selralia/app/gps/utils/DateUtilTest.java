package com.selralia.app.gps.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;

/** The date arithmetic of the day, week and month statistics screens. */
public class DateUtilTest {

    @After
    public void noReset() {
        // These are static, so they are reset after every test.
        Constants.ISCHOSE_TIME_RESET = false;
        Constants.CHOSE_TIME_RESET = "";
    }

    @Test
    public void dayPagerStepsAndCountsWholeDays() {
        // Steps across a leap day in both directions.
        assertEquals("2024-02-29", DateUtil.getPlusDateN("2024-02-28", 1));
        assertEquals("2024-02-29", DateUtil.getMinusDateN("2024-03-01", 1));
        // Whole days only: the time part is ignored and an unpadded month is accepted, 25 to 31
        // gives 6.
        assertEquals(6, DateUtil.timeDifferenceN("2024-03-25", "2024-3-31 23:59"));
        // Negative when the second date comes first.
        assertEquals(-1, DateUtil.timeDifferenceN("2024-04-01", "2024-03-31"));
        assertEquals("2024-03-07", DateUtil.dateFormatMMD("2024-3-7"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aDayThatIsNotADateIsRefused() {
        // February 30 is refused rather than rolled over to March.
        DateUtil.timeDifferenceN("2024-02-30", "2024-03-01");
    }

    @Test
    public void pageFiveHundredIsTheChosenResetDay() {
        Constants.ISCHOSE_TIME_RESET = true;
        Constants.CHOSE_TIME_RESET = "2024-03-01";
        // With the reset on, page 500 is the chosen day, so page 499 is the day before,
        // 2024-02-29.
        assertEquals("2024-02-29", DateUtil.df.format(DateUtil.getSelectCalendar(499).getTime()));
        Constants.ISCHOSE_TIME_RESET = false;
        Calendar today = Calendar.getInstance();
        // With the reset off, page 500 is today.
        assertEquals(DateUtil.df.format(today.getTime()), DateUtil.df.format(DateUtil.getSelectCalendar(500).getTime()));
    }

    @Test
    public void weekRunsMondayToSunday() {
        // Weeks start on Monday. A Sunday belongs to the week before it, even across a year end.
        assertEquals("2024-03-04", DateUtil.getWeekFirstDay("2024-03-07"));
        assertEquals("2024-03-10", DateUtil.getWeekLastDay("2024-03-07"));
        assertEquals("2024-03-04", DateUtil.getWeekFirstDay("2024-03-10"));
        assertEquals("2023-12-25", DateUtil.getWeekFirstDay("2023-12-31"));
        assertEquals("12-25", DateUtil.dateFormatClearyear("2023-12-25"));
    }

    @Test
    public void monthStepsOverTheYearAndKnowsItsLength() {
        assertEquals("2023-12", DateUtil.getMonthDateLast("2024-01"));
        assertEquals("2024-01", DateUtil.getMonthDateNext("2023-12"));
        assertEquals(29, DateUtil.isHowNonthDay(2, 2024));
        assertEquals(28, DateUtil.isHowNonthDay(2, 2023));
        // Index 1 is the month and 2 the day, returned as written, with or without zero padding.
        assertEquals("03", DateUtil.getIntData("2024-03-07 10:00:00", 1));
        assertEquals("07", DateUtil.getIntData("2024-03-07 10:00:00", 2));
        assertEquals("7", DateUtil.getIntData("2024-3-7", 2));
    }
}
