package com.selralia.app.gps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selralia.app.gps.R;
import com.selralia.app.gps.Servers;
import com.selralia.app.gps.bll.SpBiz;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.ApiServer;

/** Car expenses: the month's account book, adding an expense at a place picked on the map. */
@RunWith(RobolectricTestRunner.class)
public class CarLifeTest {
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = Servers.start();
        // Permission and last known GPS fix are set before any screen is built, because the map
        // screen reads them when it starts. The saved row is later checked against 34.75, 113.69
        // within 1e-3.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(34.7500);
        here.setLongitude(113.6900);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Stored before any screen is built so that every screen in the test sees it.
        new SpBiz(RuntimeEnvironment.getApplication()).putStringInfo("pref_login_name", "13800000002");
    }

    /**
     * The total reads like "350元" and becomes 350.0. Any text other than the 元 suffix makes
     * parseDouble throw.
     */
    private static double money(TextView total) {
        return Double.parseDouble(total.getText().toString().replace("元", ""));
    }

    @Test
    public void anExpenseAddedAtAPickedPlaceJoinsTheMonthsList() throws Exception {
        ActivityController<CarLifeMoneyActivity> book = Robolectric.buildActivity(CarLifeMoneyActivity.class).setup();
        TextView total = book.get().findViewById(R.id.tv_thismmomey);
        Servers.await(() -> total.getText().length() > 0);
        // The later wait expects the total to rise by exactly the 150 entered here.
        double before = money(total);

        book.get().findViewById(R.id.ll_carlife_remember).performClick();
        CarLifeJiActivity add = Robolectric.buildActivity(CarLifeJiActivity.class,
                shadowOf(book.get()).getNextStartedActivity()).setup().get();
        ((Spinner) add.findViewById(R.id.s_type)).setSelection(3);
        ((EditText) add.findViewById(R.id.s_money)).setText("150");
        add.findViewById(R.id.s_address).performClick();
        // The same intent is handed back to receiveResult so that the request code matches the one
        // the address field used.
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        CarLifeMapLoActivity map = Robolectric.buildActivity(CarLifeMapLoActivity.class, pick.intent).setup().get();
        TextView place = map.findViewById(R.id.main_map_curr_adress);
        Servers.await(() -> place.getText().length() > 0);
        map.findViewById(R.id.btn_right).performClick();
        // Robolectric does not pass results between separately built activities, so the map's
        // result is relayed by hand.
        shadowOf(add).receiveResult(pick.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals(place.getText().toString(), ((TextView) add.findViewById(R.id.s_address)).getText().toString());

        add.findViewById(R.id.btn_right).performClick();
        Servers.await(add::isFinishing);
        assertEquals("数据已提交", ShadowToast.getTextOfLatestToast());
        List<JsonObject> rows = api.rows("accounts");
        JsonObject saved = rows.get(rows.size() - 1);
        // Spinner position 3 is stored as type "4", and the book lists it as 加油.
        assertEquals("4", saved.get("type").getAsString());
        assertEquals(34.75, saved.get("lat").getAsDouble(), 1e-3);
        assertEquals(113.69, saved.get("lng").getAsDouble(), 1e-3);

        // The book is cycled back to the foreground, as after returning from the add screen. The
        // total is expected to change only after this.
        book.pause().stop().restart().start().resume();
        // Checked with a tolerance because the total is parsed from text into a double.
        Servers.await(() -> Math.abs(money(total) - before - 150) < 1e-6);
        ListView list = book.get().findViewById(R.id.lv_mymessage_list);
        // The list carries a header, so rows are read from the wrapped adapter, where positions
        // start at 0.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        boolean shown = false;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            // |= keeps the flag once any row matches. The loop does not stop early.
            shown |= "加油".equals(((TextView) row.findViewById(R.id.tv_carlift_typetext)).getText().toString())
                    && "150".equals(((TextView) row.findViewById(R.id.tv_carlife_carxiu)).getText().toString());
        }
        assertTrue(shown);
    }
}
