package com.selralia.app.gps.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.selralia.app.gps.R;
import com.selralia.app.gps.service.CVPService;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

/** The parking timer: a chosen time counts down in the timer service, which tells the screen when it is up. */
@RunWith(RobolectricTestRunner.class)
public class ParkingTimerTest {
    @Test
    public void aFifteenMinuteParkingEndsWithAReminder() throws Exception {
        // The fine-location grant and a last known GPS fix are both set before the service and the
        // screen are created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(34.75);
        here.setLongitude(113.69);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Robolectric.buildService(CVPService.class).create();
        CarLifeStopCarTimerActivity timer = Robolectric.buildActivity(CarLifeStopCarTimerActivity.class).setup().get();

        ((NumberPicker) timer.findViewById(R.id.main_wvt)).setValue(1);
        // The expected end is read just before the click, so both times fall in the same minute
        // unless a minute boundary is crossed between them.
        Calendar at = Calendar.getInstance();
        timer.findViewById(R.id.btn_chose_carstop_startend).performClick();
        at.add(Calendar.MINUTE, 15);
        assertEquals("将于" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(at.getTime()) + "提醒您",
                ((TextView) timer.findViewById(R.id.tv_this_timeend)).getText().toString());
        assertEquals("结束停车", ((TextView) timer.findViewById(R.id.btn_chose_carstop_startend)).getText().toString());

        // After 14 minutes the timer is still running. Two more minutes reach 16, past the
        // 15-minute end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        assertEquals("结束停车", ((TextView) timer.findViewById(R.id.btn_chose_carstop_startend)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals("停车计时结束", ShadowToast.getTextOfLatestToast());
        assertEquals("开始停车", ((TextView) timer.findViewById(R.id.btn_chose_carstop_startend)).getText().toString());
        NotificationManager notes = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted when the time is up.
        assertEquals(1, shadowOf(notes).size());
    }
}
