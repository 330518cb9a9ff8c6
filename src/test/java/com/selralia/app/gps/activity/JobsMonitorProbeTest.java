package com.selralia.app.gps.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.selralia.app.gps.*;
import com.selralia.app.gps.activity.faultalarm.FaultalarmFragmentMain;
import com.selralia.app.gps.bll.SpBiz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JobsMonitorProbeTest {
    static void as(int type) {
        SpBiz sp = new SpBiz(RuntimeEnvironment.getApplication());
        sp.putBooleanInfo("is_login", true);
        sp.putIntInfo("user_type", type);
        sp.putStringInfo("pref_login_name", type == 1 ? "13800000001" : "13800000002");
        sp.putStringInfo("psw", "123456");
        sp.putStringInfo("pref_user_userid", type == 1 ? "1" : "2");
        sp.putIntInfo("depid", type == 1 ? 1 : 0);
        if (type == 2) {
            sp.putStringInfo("pref_this_curren_carid", "3");
            sp.putStringInfo("pref_this_curren_terminal", "860000000000003");
            sp.putStringInfo("pref_this_curren_carnumber", "豫A24680");
        }
    }

    void open(Class<? extends Activity> c, Intent i) {
        try {
            if (i == null) i = new Intent();
            i.setClass(RuntimeEnvironment.getApplication(), c);
            Activity a = Robolectric.buildActivity(c, i).setup().get();
            try { Servers.await(() -> false); } catch (Throwable t) { }
            System.out.println("PROBE OK " + c.getSimpleName());
        } catch (Throwable t) {
            System.out.println("PROBE FAIL " + c.getSimpleName() + " " + t);
            t.printStackTrace(System.out);
        }
    }

    @Test
    public void probe() throws Exception {
        Servers.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        as(1);
        String only = System.getProperty("probe", "");
        java.util.Map<Class<? extends Activity>, Intent> m = new java.util.LinkedHashMap<>();
        m.put(MonitorActivity.class, null);
        m.put(CarList.class, new Intent().putExtra("dept_id", "2").putExtra("dept_name", "运输部"));
        m.put(CarListMap.class, new Intent().putExtra("dept_id", "2").putExtra("dept_name", "运输部"));
        m.put(CarLocation.class, new Intent().putExtra("carid", "1"));
        m.put(HistoryTrackActivity.class, new Intent().putExtra("carid", "1"));
        m.put(AlarmDetailActivity.class, new Intent().putExtra("title", "报警信息"));
        m.put(AlarmSettingActivity.class, null);
        m.put(RemindActivity.class, null);
        m.put(DeviceDetailActivity.class, new Intent().putExtra("carid", "1"));
        m.put(SendInstructionActivity.class, new Intent().putExtra("terminal", "860000000000001").putExtra("carnum", "豫A12345"));
        for (java.util.Map.Entry<Class<? extends Activity>, Intent> e : m.entrySet()) if (only.isEmpty() || only.contains(e.getKey().getSimpleName())) open(e.getKey(), e.getValue());
        as(2);
        m.clear();
        m.put(CarCondition.class, null);
        m.put(AKeyCondition.class, null);
        m.put(CarLocation.class, null);
        m.put(HistoryTrackActivity.class, null);
        m.put(FaultalarmFragmentMain.class, new Intent().putExtra("message_app_type", "2").putExtra("message_app_title", "报警详情"));
        m.put(CarSettingsActivity.class, null);
        m.put(CarSettingsDetailsActivity.class, new Intent().putExtra("pref_this_carid", "3").putExtra("pref_goto_car_details", true));
        m.put(QueryIllegalActivity.class, null);
        m.put(CarIllegalActivity.class, null);
        m.put(CarIllegalAddctivity.class, null);
        m.put(CarIllegalWriteActivity.class, new Intent().putExtra("car_illagal_daiban_id", "1"));
        m.put(CarBrandInfoActivity.class, null);
        m.put(CarBrandInfoGridActivity.class, null);
        m.put(MipcaActivityCapture.class, null);
        m.put(RemindActivity.class, null);
        for (java.util.Map.Entry<Class<? extends Activity>, Intent> e : m.entrySet()) if (only.isEmpty() || only.contains(e.getKey().getSimpleName())) open(e.getKey(), e.getValue());
    }
}
