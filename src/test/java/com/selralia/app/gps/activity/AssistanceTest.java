package com.selralia.app.gps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.selralia.app.gps.MainFragmentActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.Servers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Assistance: places of a kind around the current fix, nearest first, and navigation to one of them. */
@RunWith(RobolectricTestRunner.class)
public class AssistanceTest {
    @Before
    public void setUp() throws Exception {
        Servers.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        fixAt(34.76, 113.68);
    }

    private static void fixAt(double latitude, double longitude) {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void nearbyRepairShopsAreListedNearestFirstAndOneIsNavigatedTo() throws Exception {
        MainFragmentActivity main = TripsTest.ownerMain();
        main.findViewById(R.id.main_foot_btn_assistance).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.fl_car_xiu).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(34.76, search.getDoubleExtra("key_get_latitudew", 0), 1e-9);

        AkeyCallNearLActivity near = Robolectric.buildActivity(AkeyCallNearLActivity.class, search).setup().get();
        ListView list = near.findViewById(R.id.search_list);
        Servers.await(() -> list.getAdapter() != null);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(3, rows.getCount());
        String[] names = {"管城车辆维修服务站", "车之家车辆维修中心", "二七快修车辆维修厂"};
        double last = 0;
        for (int i = 0; i < names.length; i++) {
            View row = rows.getView(i, null, list);
            assertEquals(names[i], text(row, R.id.tv_near_title));
            double km = Double.parseDouble(text(row, R.id.tv_near_km).replace("km", ""));
            assertTrue(km >= last && km < 5);
            last = km;
        }

        // on the map of the results a tapped place is navigated to from the fix as well
        shadowOf(near).clearNextStartedActivities();
        near.findViewById(R.id.fl_title_right).performClick();
        PoiSearchDemo map = Robolectric.buildActivity(PoiSearchDemo.class, shadowOf(near).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextureMapView mapView = map.findViewById(R.id.map);
        Point at = mapView.getMap().getProjection().toScreenLocation(((Marker) mapView.getMap().getOverlays().get(0)).getPosition());
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y - 2, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, at.x, at.y - 2, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent fromMap = shadowOf(map).getNextStartedActivity();
        assertEquals(NavActivity.class.getName(), fromMap.getComponent().getClassName());
        assertEquals("34.76,113.68", fromMap.getDoubleExtra("pref_nav_startadressre_lat_w", 0) + ","
                + fromMap.getDoubleExtra("pref_nav_startadressre_lat_j", 0));

        shadowOf(near).clearNextStartedActivities();
        rows.getView(0, null, list).findViewById(R.id.ll_near_detail).performClick();
        Intent[] detail = new Intent[1];
        Servers.await(() -> (detail[0] = shadowOf(near).getNextStartedActivity()) != null);
        NavActivity nav = Robolectric.buildActivity(NavActivity.class, detail[0]).setup().get();
        assertEquals("管城车辆维修服务站", text(nav.getWindow().getDecorView(), R.id.tv_nav_endadressname));
        nav.findViewById(R.id.ll_entenr_nav).performClick();
        Dialog maps = ShadowDialog.getLatestDialog();
        maps.findViewById(R.id.baidu_map).performClick();
        String route = shadowOf(nav).getNextStartedActivity().getDataString();
        assertEquals("baidumap://map/direction?origin=34.76,113.68&destination=34.7546,113.6899&mode=driving&coord_type=bd09ll", route);
    }

    @Test
    public void aFixWithNoCityStartsNoNearbySearch() throws Exception {
        fixAt(31.23, 121.47);
        MainFragmentActivity main = TripsTest.ownerMain();
        // the car tab's month figures are the last of its requests
        Servers.await(() -> text(main.getWindow().getDecorView(), R.id.tv_month_time).contains("时"));
        main.findViewById(R.id.main_foot_btn_assistance).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.fl_car_xiu).performClick();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anAddressSearchedInTheCityIsReturnedToTheCaller() throws Exception {
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), AddShopAddressActivity.class);
        AddShopAddressActivity address = Robolectric.buildActivity(AddShopAddressActivity.class, pick).setup().get();
        TextView city = address.findViewById(R.id.location_city);
        Servers.await(() -> city.getText().length() > 0);
        assertEquals("郑州市", city.getText().toString());
        // the place at the fix is offered first
        Servers.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) address.findViewById(R.id.vip_edittext)).setText("加油站");
        address.findViewById(R.id.bt).performClick();
        Servers.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView() != confirm);
        ListView found = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_address);
        assertEquals(2, found.getAdapter().getCount());
        shadowOf(found).performItemClick(0);
        assertEquals("金水路88号", text(confirm, R.id.address));
        confirm.findViewById(R.id.sure).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(address).getResultCode());
        Intent chosen = shadowOf(address).getResultIntent();
        assertEquals("郑州市", chosen.getStringExtra("city"));
        assertEquals("金水区", chosen.getStringExtra("district"));
        assertEquals(34.7712, ((LatLng) chosen.getParcelableExtra("location")).latitude, 1e-9);
    }
}
