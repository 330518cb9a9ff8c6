package com.selralia.app.gps.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.dateselect.util.WheelView;
import com.selralia.app.gps.MainFragmentActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.Servers;
import com.selralia.app.gps.TravelFragment;
import com.selralia.app.gps.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Trips: the owner's travel tab pages through past days (not beyond today), shows a day's trips, and a trip opens its track. */
@RunWith(RobolectricTestRunner.class)
public class TripsTest {
    @Before
    public void setUp() throws Exception {
        Servers.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Logs the private owner in and opens the main screen. */
    static MainFragmentActivity ownerMain() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.login_et_user)).setText("13800000002");
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText("123456");
        login.findViewById(R.id.login_btn_submit).performClick();
        Intent[] next = new Intent[1];
        Servers.await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(MainFragmentActivity.class, next[0]).setup().get();
    }

    /** The travel pager's page showing the date. */
    private static View day(String date) {
        // TravelFragment.viewPager is a static field. Only the pages it currently holds are
        // searched, so this returns null until the date's page is loaded.
        ViewGroup pager = TravelFragment.viewPager;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (date.equals(((TextView) page.findViewById(R.id.day_tv_date)).getText().toString())) {
                return page;
            }
        }
        return null;
    }

    @Test
    public void yesterdaysTripIsListedAndOpensItsTrack() throws Exception {
        MainFragmentActivity main = ownerMain();
        main.findViewById(R.id.main_foot_btn_travel).performClick();
        String today = LocalDate.now().toString(), yesterday = LocalDate.now().minusDays(1).toString();
        Servers.await(() -> day(today) != null);
        // Paging forward from today is refused with a toast, and the pager stays at item 500.
        day(today).findViewById(R.id.ll_day_btn_next).performClick();
        assertEquals("没有数据了！", ShadowToast.getTextOfLatestToast());
        assertEquals(500, TravelFragment.viewPager.getCurrentItem());

        day(today).findViewById(R.id.ll_day_btn_last).performClick();
        // The page appears before its trips do, so the wait also needs the start-address view.
        Servers.await(() -> day(yesterday) != null && day(yesterday).findViewById(R.id.tv_startadress) != null);
        View page = day(yesterday);
        assertEquals("18.6 KM", ((TextView) page.findViewById(R.id.tv_all_miles)).getText().toString());
        assertEquals("40分", ((TextView) page.findViewById(R.id.tv_all_oils)).getText().toString());
        assertEquals("郑州市中原区中原路5号", ((TextView) page.findViewById(R.id.tv_startadress)).getText().toString());
        assertEquals("本次行程共计18.6公里,行驶时间40分",
                ((TextView) page.findViewById(R.id.tv_thistripmile_andmaxspeed)).getText().toString());

        page.findViewById(R.id.ll_point).performClick();
        Intent track = shadowOf(main).getNextStartedActivity();
        assertEquals(NoneTripTeackActivity.class.getName(), track.getComponent().getClassName());
    }

    @Test
    public void aDayPickedInTheCalendarShowsItsTrips() throws Exception {
        MainFragmentActivity main = ownerMain();
        main.findViewById(R.id.main_foot_btn_travel).performClick();
        String today = LocalDate.now().toString();
        LocalDate picked = LocalDate.now().minusDays(1);
        Servers.await(() -> day(today) != null);
        day(today).findViewById(R.id.day_tv_date).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<WheelView> wheels = new ArrayList<>();
        // The wheels are collected in view order, which gives year, month and day.
        wheels(dialog.getWindow().getDecorView(), wheels);
        wheels.get(0).setCurrentItem(picked.getYear() - 1900);
        wheels.get(1).setCurrentItem(picked.getMonthValue() - 1);
        wheels.get(2).setCurrentItem(picked.getDayOfMonth() - 1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Servers.await(() -> day(picked.toString()) != null && day(picked.toString()).findViewById(R.id.tv_startadress) != null);
        // The picked day is shown at item 500 again, as today was.
        assertEquals(500, TravelFragment.viewPager.getCurrentItem());
        assertEquals("郑州市管城区航海路", ((TextView) day(picked.toString()).findViewById(R.id.tv_endadress)).getText().toString());

        // paging on from the picked day
        day(picked.toString()).findViewById(R.id.ll_day_btn_last).performClick();
        Servers.await(() -> day(picked.minusDays(1).toString()) != null);
        // Paging back moves to item 499 and stores that day in Constants.SHOWTIME_CURRENT_STR.
        assertEquals(499, TravelFragment.viewPager.getCurrentItem());
        assertEquals(picked.minusDays(1).toString(), Constants.SHOWTIME_CURRENT_STR);
    }

    /**
     * Collects every WheelView under v, depth first in child order; the callers rely on this order
     * being year, month, day.
     */
    static void wheels(View v, List<WheelView> out) {
        if (v instanceof WheelView) {
            out.add((WheelView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
