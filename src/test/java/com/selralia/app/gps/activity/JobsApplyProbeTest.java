package com.selralia.app.gps.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;

import com.selralia.app.gps.Servers;
import com.selralia.app.gps.bll.SpBiz;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JobsApplyProbeTest {
    SpBiz sp;
    @Before public void setUp() throws Exception {
        Servers.start();
        sp = new SpBiz(RuntimeEnvironment.getApplication());
    }
    void as(String uid, int type, int dep, boolean driver) {
        sp.putBooleanInfo(driver ? "driver_is_login" : "is_login", true);
        sp.putStringInfo("pref_user_userid", uid);
        sp.putIntInfo("user_type", type);
        sp.putIntInfo("depid", dep);
    }
    static void dump(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), sb);
    }
    void open(Class<? extends Activity> c, Intent extras) throws Exception {
        System.out.println("=== OPEN " + c.getSimpleName());
        try {
            Intent i = extras == null ? new Intent() : extras;
            i.setClass(RuntimeEnvironment.getApplication(), c);
            Activity a = Robolectric.buildActivity(c, i).setup().get();
            try { Servers.await(() -> false); } catch (AssertionError e) { }
            StringBuilder sb = new StringBuilder();
            dump(a.getWindow().getDecorView(), sb);
            System.out.println("=== TEXT " + c.getSimpleName() + ": " + sb + " TOAST " + ShadowToast.getTextOfLatestToast());
        } catch (Throwable t) {
            System.out.println("=== CRASH " + c.getSimpleName());
            t.printStackTrace(System.out);
        }
    }
    Intent x(String id, int type) { Intent i = new Intent(); i.putExtra("id", id); i.putExtra("type", type); return i; }
    @Test public void manager() throws Exception {
        as("1", 1, 1, false);
        open(ApprovalActivity.class, null);
        open(ApprovalDetailActivity.class, x("1", 1));
        open(SchedulingCarListActivity.class, null);
        open(SchdeulingDetailActivity.class, x("2", 1));
        open(SchdeulingDetailActivity.class, x("3", 2));
        open(InterventionScheduleActivity.class, null);
        open(ChooseCarListActivity.class, null);
        open(ChooseDriverListActivity.class, null);
        open(VehicleDeptListActivity.class, null);
        open(BxApplyListActivity.class, null);
        open(BxApplyActivity.class, null);
        open(BxApprovalActivity.class, null);
        open(BxApprovalDetailActivity.class, x("BX202601050001", 1));
        open(ApplyCarActivity.class, null);
        open(ApplyCarDetailActivity.class, x("1", 1));
    }
    @Test public void user3() throws Exception {
        as("3", 1, 2, false);
        open(BxApplyListActivity.class, null);
        open(BxDetailActivity.class, x("BX202601050001", 1));
    }
    @Test public void driver() throws Exception {
        as("1", 0, 2, true);
        open(TaskDetailActivity.class, x("1", 1));
    }
}
