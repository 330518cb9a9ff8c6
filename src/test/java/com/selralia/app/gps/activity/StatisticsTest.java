package com.selralia.app.gps.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selralia.app.gps.MainFragmentActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.Servers;
import com.selralia.app.gps.bll.SpBiz;
import com.example.dateselect.util.WheelView;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** Statistics of the owner's car: the month charts from the car page, and the day/week/month totals. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    /** The seed's daily mileage of car 3, today first. */
    private static final double[] MILES = {35.2, 52.0, 18.4, 60.3, 41.7, 22.9, 30.1};

    @Before
    public void setUp() throws Exception {
        Servers.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void monthMileageChartShowsEachDaysMileageOverItsDay() throws Exception {
        MainFragmentActivity main = TripsTest.ownerMain();
        // Clears the screens started during login, so the next started activity is the month list.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.ll_thismonth_mileage).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        CarMonthMileageListActivity month = Robolectric.buildActivity(CarMonthMileageListActivity.class, intent).setup().get();
        ListView list = month.findViewById(R.id.lv_mymessage_list);
        // The list gets an adapter with rows only once the data has arrived.
        Servers.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        LocalDate today = LocalDate.now();
        GraphicalView chart = (GraphicalView) ((ViewGroup) month.findViewById(R.id.ll_chart)).getChildAt(0);
        XYSeries series = ((XYMultipleSeriesDataset) ReflectionHelpers.getField(chart, "dataset")).getSeriesAt(0);
        XYMultipleSeriesRenderer renderer = ReflectionHelpers.getField(chart, "renderer");
        // There is one point per day from the 1st to today; on the 10th there are 10 points.
        assertEquals(today.getDayOfMonth(), series.getItemCount());
        // the chart runs from today back to the 1st
        for (int i = 0; i < Math.min(MILES.length, today.getDayOfMonth()); i++) {
            LocalDate day = today.minusDays(i);
            // The label is a two-digit day, a slash and the unpadded month; the 5th of March gives
            // "05/3".
            assertEquals(day.format(DateTimeFormatter.ofPattern("dd")) + "/" + day.getMonthValue(),
                    renderer.getXTextLabel(series.getX(i)));
            assertEquals(MILES[i], series.getY(i), 1e-9);
        }
        // The adapter wraps the rows with headers and footers, so the wrapped adapter gives the
        // count of data rows alone.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(Math.min(MILES.length, today.getDayOfMonth()), rows.getCount());
        View first = rows.getView(0, null, list);
        // The first row is today's ISO date followed by MILES[0] and "KM".
        assertEquals(today + " 35.2KM", text(first, R.id.tv_whichday) + " " + text(first, R.id.tv_content));
    }

    @Test
    public void thePreviousMonthIsChartedWholeWithNoDataAsEmpty() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarMonthMileageListActivity.class)
                .putExtra("title_this_title", "月里程").putExtra("title_this_unit", "公里(KM)")
                .putExtra("month_this_datatype", 0).putExtra("car_id", "1");
        CarMonthMileageListActivity month = Robolectric.buildActivity(CarMonthMileageListActivity.class, intent).setup().get();
        ViewGroup chart = month.findViewById(R.id.ll_chart);
        // The first chart must be drawn before paging back to the previous month.
        Servers.await(() -> chart.getChildCount() > 0);
        month.findViewById(R.id.ll_day_btn_last).performClick();
        LocalDate last = LocalDate.now().minusMonths(1);
        TextView shown = month.findViewById(R.id.day_tv_date);
        assertEquals(last.format(DateTimeFormatter.ofPattern("yyyy-MM")), shown.getText().toString());
        Servers.await(() -> chart.getChildCount() > 0);
        XYSeries series = ((XYMultipleSeriesDataset) ReflectionHelpers.getField(chart.getChildAt(0), "dataset")).getSeriesAt(0);
        // Every day of the previous month gets a point, even days without data; a 30-day month
        // gives 30 points.
        assertEquals(last.lengthOfMonth(), series.getItemCount());
        double sum = 0;
        for (int i = 0; i < series.getItemCount(); i++) {
            sum += series.getY(i);
        }
        double expected = 0;
        for (int i = 0; i < MILES.length; i++) {
            // Only seed days that fall in the previous month count. On the 3rd, i = 3..6 count;
            // from the 8th on, none do and the sum is 0.
            expected += LocalDate.now().minusDays(i).getMonthValue() == last.getMonthValue() ? MILES[i] : 0;
        }
        assertEquals(expected, sum, 1e-6);

        // a year back, the month of today's number is charted whole as well
        for (int i = 1; i < 12; i++) {
            month.findViewById(R.id.ll_day_btn_last).performClick();
            Servers.await(() -> chart.getChildCount() > 0);
        }
        LocalDate yearAgo = LocalDate.now().minusYears(1);
        assertEquals(yearAgo.format(DateTimeFormatter.ofPattern("yyyy-MM")), shown.getText().toString());
        series = ((XYMultipleSeriesDataset) ReflectionHelpers.getField(chart.getChildAt(0), "dataset")).getSeriesAt(0);
        assertEquals(yearAgo.lengthOfMonth(), series.getItemCount());

        // and so when it is picked from the date picker
        shown.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<WheelView> wheels = new ArrayList<>();
        TripsTest.wheels(dialog.getWindow().getDecorView(), wheels);
        // The year wheel's index is the year minus 1900. The month and day wheels are zero-based.
        wheels.get(0).setCurrentItem(yearAgo.getYear() - 1900);
        wheels.get(1).setCurrentItem(yearAgo.getMonthValue() - 1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Servers.await(() -> chart.getChildCount() > 0);
        assertEquals(yearAgo.format(DateTimeFormatter.ofPattern("yyyy-MM")), shown.getText().toString());
        series = ((XYMultipleSeriesDataset) ReflectionHelpers.getField(chart.getChildAt(0), "dataset")).getSeriesAt(0);
        assertEquals(yearAgo.lengthOfMonth(), series.getItemCount());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Sums MILES[from..to) and rounds it to hundredths, which removes the floating-point noise
     * before formatting. sum(0, 3) = 35.2 + 52.0 + 18.4 = "105.6", and an empty range gives "0.0".
     */
    private static String sum(int from, int to) {
        double s = 0;
        for (int i = from; i < to; i++) {
            s += MILES[i];
        }
        return String.valueOf(Math.round(s * 100) / 100.0);
    }

    @Test
    public void weekTotalsRunFromMondayAndPageBackAWholeWeek() throws Exception {
        new SpBiz(RuntimeEnvironment.getApplication()).putStringInfo("pref_this_curren_carid", "3");
        DataStatistics stats = Robolectric.buildActivity(DataStatistics.class).setup().get();
        stats.findViewById(R.id.data_foot_btn_week).performClick();
        // getValue() counts Monday as 1 through Sunday as 7, so on a Wednesday the week covers
        // MILES[0..2].
        int sinceMonday = LocalDate.now().getDayOfWeek().getValue();
        LocalDate monday = LocalDate.now().minusDays(sinceMonday - 1);
        DateTimeFormatter md = DateTimeFormatter.ofPattern("MM-dd");
        View[] week = new View[1];
        // The week page is the one whose date label holds " - ". The wait ends only once its
        // mileage is filled in.
        Servers.await(() -> (week[0] = page(stats, " - ")) != null && !text(week[0], R.id.day_tv_mile).isEmpty());
        assertEquals(monday.format(md) + " - " + LocalDate.now().format(md), text(week[0], R.id.day_tv_date));
        assertEquals(sum(0, sinceMonday), text(week[0], R.id.day_tv_mile));

        week[0].findViewById(R.id.ll_day_btn_last).performClick();
        String last = monday.minusDays(7).format(md) + " - " + monday.minusDays(1).format(md);
        // The wait ends only when both the label and the total have changed, since the label can
        // update before the new total arrives. The previous week gets the remaining seed days; on
        // a Sunday that range is empty.
        Servers.await(() -> text(week[0], R.id.day_tv_date).equals(last) && !text(week[0], R.id.day_tv_mile).equals(sum(0, sinceMonday)));
        assertEquals(sum(sinceMonday, MILES.length), text(week[0], R.id.day_tv_mile));
    }

    /** The statistics page whose date label contains the text. */
    private static View page(DataStatistics stats, String label) {
        // Only the pages the pager currently holds are searched; returns null when none matches.
        ViewGroup pager = stats.findViewById(R.id.vp_main_frament_viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (text(pager.getChildAt(i), R.id.day_tv_date).contains(label)) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }
}
