package com.selralia.app.gps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.selralia.app.gps.MainFragmentActivity;
import com.selralia.app.gps.TApplication;
import com.selralia.app.gps.R;
import com.selralia.app.gps.Servers;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Car-use applications, their approval and dispatch, the driver's report back, and expense claims. */
@RunWith(RobolectricTestRunner.class)
public class CarUseJobsTest {
    private static final String TOMORROW = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
    private SpBiz sp;

    @Before
    public void setUp() throws Exception {
        Servers.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        sp = new SpBiz(RuntimeEnvironment.getApplication());
    }

    /** The prefs Login writes for a manager or private user. */
    private void as(String userid, int depid) {
        sp.putBooleanInfo("is_login", true);
        sp.putStringInfo("pref_user_userid", userid);
        sp.putIntInfo("user_type", 1);
        sp.putIntInfo("depid", depid);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(View v) {
        StringBuilder s = new StringBuilder();
        if (v instanceof TextView) s.append(((TextView) v).getText()).append('|');
        if (v instanceof ListView && ((ListView) v).getAdapter() != null && v.getVisibility() == View.VISIBLE) {
            ListAdapter a = ((ListView) v).getAdapter();
            for (int i = 0; i < a.getCount(); i++) s.append(text(a.getView(i, null, (ListView) v)));
        } else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(text(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    /** The list position (as XListView counts, header first) of the row showing every one of the texts, or -1. */
    private static int row(ListView list, String... texts) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItemViewType(i) < 0) continue;
            String t = text(a.getView(i, null, list));
            boolean all = true;
            for (String x : texts) all &= t.contains(x);
            if (all) return i;
        }
        return -1;
    }

    /** Waits for the row, clicks it, and returns the screen it starts. */
    private static Intent clickRow(Activity screen, int listId, String... texts) throws Exception {
        Servers.await(() -> screen.findViewById(listId) != null && row(screen.findViewById(listId), texts) >= 0);
        ListView list = screen.findViewById(listId);
        drain(screen);
        list.performItemClick(null, row(list, texts), 0);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Clicks a view that opens a picker, once its choices have loaded, and picks the item. */
    private static void pick(Activity screen, int id, int item) throws Exception {
        Servers.await(() -> {
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            screen.findViewById(id).performClick();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            if (d == null || d == before || !d.isShowing() || shadowOf(d).getItems().length == 0) return false;
            shadowOf(d).clickOnItem(item);
            return true;
        });
    }

    /** Forgets the screens started so far (Robolectric keeps one queue for the whole app). */
    private static void drain(Activity screen) {
        while (shadowOf(screen).getNextStartedActivity() != null) { }
    }

    private static void set(Activity screen, int id, String value) {
        ((TextView) screen.findViewById(id)).setText(value);
    }

    private static void awaitFinish(Activity screen) throws Exception {
        Servers.await(screen::isFinishing);
    }

    /** Fills the application form as the manager does, and submits (提交) or saves (保存) it. */
    private void file(String traveller, int button) throws Exception {
        as("1", 1);
        Activity form = open(ApplyCarActivity.class, new Intent());
        pick(form, R.id.car_type_lin, 0);
        pick(form, R.id.ll_approvers, 0);
        pick(form, R.id.tv_carreson, 1);
        pick(form, R.id.tv_cararea, 0);
        pick(form, R.id.ks_lin, 1);
        pick(form, R.id.vehiclenum_lin, 0);
        set(form, R.id.tv_peoplenum, "2");
        set(form, R.id.ed_name, traveller);
        set(form, R.id.ed_phone, "13700000009");
        set(form, R.id.ed_startime, TOMORROW + " 09:00");
        set(form, R.id.ed_returntime, TOMORROW + " 17:00");
        set(form, R.id.et_start, "郑州市金水区金水路1号");
        set(form, R.id.et_stop, "郑州东站");
        form.findViewById(button).performClick();
        awaitFinish(form);
    }

    @Test
    public void applicationIsApprovedDispatchedAndTheDriverReportsBack() throws Exception {
        // a manager files a car-use application and it appears awaiting approval
        file("钱七", R.id.submit);
        Activity approvals = open(ApprovalActivity.class, new Intent());
        Intent detail = clickRow(approvals, R.id.listview, "钱七用车申请", "审批中");

        // the approver approves it
        Activity approval = open(ApprovalDetailActivity.class, detail);
        Servers.await(() -> text(approval.getWindow().getDecorView()).contains("钱七"));
        pick(approval, R.id.approval_lin, 0);
        set(approval, R.id.ed_opinion, "同意");
        approval.findViewById(R.id.sure).performClick();
        awaitFinish(approval);
        approvals.findViewById(R.id.lin2).performClick();
        clickRow(approvals, R.id.listview, "钱七用车申请", "审批通过");

        // the manager dispatches a car and its driver
        Activity dispatching = open(SchedulingCarListActivity.class, new Intent());
        Activity dispatch = open(SchdeulingDetailActivity.class, clickRow(dispatching, R.id.listview, "钱七用车申请"));
        Servers.await(() -> text(dispatch.getWindow().getDecorView()).contains("钱七"));
        dispatch.findViewById(R.id.sure).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        drain(dispatch);
        choose.findViewById(R.id.tv_car).performClick();
        chooseFrom(dispatch, ChooseCarListActivity.class, "豫A12345");
        choose.findViewById(R.id.tv_driver).performClick();
        chooseFrom(dispatch, ChooseDriverListActivity.class, "刘强");
        choose.findViewById(R.id.bt_sure).performClick();
        awaitFinish(dispatch);
        dispatching.findViewById(R.id.lin2).performClick();
        ListView sent = dispatching.findViewById(R.id.listview);
        Servers.await(() -> row(sent, "钱七用车申请", "豫A12345") >= 0);

        // the driver sees the task and reports back
        MainFragmentActivity main = loginDriver("13900000001");
        Intent toTask = clickRow(main, R.id.listview, "钱七用车申请");
        Activity task = open(TaskDetailActivity.class, toTask);
        Servers.await(() -> text(task.getWindow().getDecorView()).contains("钱七"));
        task.findViewById(R.id.sure).performClick();
        Dialog back = ShadowDialog.getLatestDialog();
        ((EditText) back.findViewById(R.id.ed_smileage)).setText("1200");
        ((EditText) back.findViewById(R.id.ed_emileage)).setText("1236");
        back.findViewById(R.id.btn_sure).performClick();
        awaitFinish(task);
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        Activity done = open(TaskDetailActivity.class, toTask);
        Servers.await(() -> text(done.getWindow().getDecorView()).contains("钱七"));
        assertEquals(View.GONE, done.findViewById(R.id.sure).getVisibility());
    }

    @Test
    public void aDriversTaskListThatCannotLoadClosesItsWaitDialog() throws Exception {
        MainFragmentActivity main = loginDriver("13900000001");
        Servers.await(() -> !TApplication.getInstance().dialog.isShowing());
        try (ServerSocket closed = new ServerSocket(0)) {
            Constants.API_PORT = closed.getLocalPort();
        }
        main.findViewById(R.id.tv_search).performClick();
        assertTrue(TApplication.getInstance().dialog.isShowing());
        Servers.await(() -> ShadowToast.showedToast("网络连接失败，请稍后重试"));
        assertFalse(TApplication.getInstance().dialog.isShowing());
    }

    @Test
    public void aTaskListThatAnswersAfterTheDriverLeftIsDropped() throws Exception {
        Intent toMain = driverStart("13900000001");
        ActivityController<MainFragmentActivity>[] main = new ActivityController[1];
        answerAfter(() -> main[0] = Robolectric.buildActivity(MainFragmentActivity.class, toMain).setup(),
                () -> main[0].pause().stop().destroy());
        assertFalse(TApplication.getInstance().dialog.isShowing());
    }

    @Test
    public void aPlaceListThatAnswersAfterItWasLeftIsDropped() throws Exception {
        BxMapActivity map = open(BxMapActivity.class, new Intent().putExtra("start", "1"));
        map.findViewById(R.id.bt).performClick();
        Servers.await(() -> map.findViewById(R.id.listview) != null);
        answerAfter(() -> map.findViewById(R.id.bt).performClick(), () -> {
            map.findViewById(R.id.btn_left).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
        assertNull(map.findViewById(R.id.listview));
    }

    @Test
    public void aTapWithNoAddressNearOffersNoEndPoint() throws Exception {
        BxMapActivity end = open(BxMapActivity.class, new Intent().putExtra("start", "1"));
        tap(end.findViewById(R.id.mapview), new LatLng(35.7612, 113.6969));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    private static void tap(MapView map, LatLng point) {
        Point there = map.getMap().getProjection().toScreenLocation(point);
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, there.x, there.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, there.x, there.y, 0));
    }

    @Test
    public void claimWithAPictureIsFiledAndApproved() throws Exception {
        // the applicant files a claim with a picture of the trip
        as("3", 2);
        Activity claims = open(BxApplyListActivity.class, new Intent());
        drain(claims);
        claims.findViewById(R.id.btn_right).performClick();
        Activity form = open(BxApplyActivity.class, shadowOf(claims).getNextStartedActivity());
        set(form, R.id.ed_name, "周八");
        set(form, R.id.ed_phone, "13700000008");
        set(form, R.id.ed_startime, TOMORROW + " 08:00");
        set(form, R.id.et_traveldesc, "送材料");
        form.findViewById(R.id.ed_startpos).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("address", "郑州市金水区金水路1号").putExtra("location", new LatLng(34.7603, 113.6969)));
        // the end is tapped on the map, 100 m north of the start
        form.findViewById(R.id.ed_endpos).performClick();
        Intent toEnd = shadowOf(form).getNextStartedActivity();
        Activity end = open(BxMapActivity.class, toEnd);
        tap(end.findViewById(R.id.mapview), new LatLng(34.7612, 113.6969));
        Servers.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sure).performClick();
        shadowOf(form).receiveResult(toEnd, shadowOf(end).getResultCode(), shadowOf(end).getResultIntent());
        form.findViewById(R.id.image_add1).performClick();
        Intent camera = shadowOf(form).getNextStartedActivity();
        assertEquals(ChatGroupImageBitmapActivity.class.getName(), camera.getComponent().getClassName());
        File photo = File.createTempFile("ticket", ".png");
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        shadowOf(form).receiveResult(camera, 1409910, new Intent().putExtra("pofpsd_sdd", photo.getPath()));
        Servers.await(() -> form.findViewById(R.id.id_imv_dele1).getVisibility() == View.VISIBLE);
        form.findViewById(R.id.submit).performClick();
        awaitFinish(form);
        assertEquals("0.10", Servers.start().rows("claims").stream()
                .filter(c -> c.get("travelpeople").getAsString().equals("周八")).findFirst().get().get("mileage").getAsString());
        Activity mine = open(BxApplyListActivity.class, new Intent());
        Intent toClaim = clickRow(mine, R.id.listview_bxapply, "周八报销申请", "待审批");

        // the approver sees it with its picture, accepts 10 km and approves
        as("1", 1);
        Activity approvals = open(BxApprovalActivity.class, new Intent());
        Activity approval = open(BxApprovalDetailActivity.class, clickRow(approvals, R.id.listview, "周八报销申请"));
        Servers.await(() -> text(approval.getWindow().getDecorView()).contains("送材料"));
        GridView pictures = approval.findViewById(R.id.grid1);
        assertEquals(1, pictures.getAdapter().getCount());
        drain(approval);
        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.image1).performClick();
        Activity picture = open(com.selralia.app.gps.BxImageListActivity.class, shadowOf(approval).getNextStartedActivity());
        assertEquals("1/1", ((TextView) picture.findViewById(R.id.tv_title)).getText().toString());
        pick(approval, R.id.approval_lin, 0);
        set(approval, R.id.et_mile, "10");
        set(approval, R.id.ed_opinion, "同意");
        approval.findViewById(R.id.sure).performClick();
        awaitFinish(approval);

        // the applicant sees it approved, with the money for the accepted mileage
        as("3", 2);
        Activity detail = open(BxDetailActivity.class, toClaim);
        Servers.await(() -> text(detail.getWindow().getDecorView()).contains("送材料"));
        assertEquals("12.00", ((TextView) detail.findViewById(R.id.bx_money)).getText().toString());
        assertEquals("在行政区域内", ((TextView) detail.findViewById(R.id.bx_area)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.bx_undo).getVisibility());
    }

    /** The approver opens the awaiting application and approves (0) or refuses (1) it. */
    private void decide(String traveller, int choice) throws Exception {
        as("1", 1);
        Activity approvals = open(ApprovalActivity.class, new Intent());
        Activity approval = open(ApprovalDetailActivity.class, clickRow(approvals, R.id.listview, traveller + "用车申请", "审批中"));
        Servers.await(() -> text(approval.getWindow().getDecorView()).contains(traveller));
        pick(approval, R.id.approval_lin, choice);
        set(approval, R.id.ed_opinion, choice == 0 ? "同意" : "不同意");
        approval.findViewById(R.id.sure).performClick();
        awaitFinish(approval);
    }

    /** A fresh dispatch list once its first tab (awaiting dispatch, which always holds the seeded 周杰 trip) has loaded. */
    private static Activity dispatchList() throws Exception {
        Activity list = open(SchedulingCarListActivity.class, new Intent());
        Servers.await(() -> row(list.findViewById(R.id.listview), "周杰用车申请") >= 0);
        return list;
    }

    @Test
    public void urgentDispatchSendsTheCarOutAtOnce() throws Exception {
        as("1", 1);
        Activity form = open(InterventionScheduleActivity.class, new Intent());
        drain(form);
        form.findViewById(R.id.dep_type_lin).performClick();
        chooseFrom(form, VehicleDeptListActivity.class, R.id.listview_dept, "运输部");
        pick(form, R.id.car_type_lin, 1);
        pick(form, R.id.tv_carreson, 2);
        pick(form, R.id.tv_cararea, 0);
        pick(form, R.id.ks_lin, 1);
        pick(form, R.id.vehiclenum_lin, 2);
        set(form, R.id.tv_peoplenum, "1");
        // the traveller is the manager's first favourite contact
        pick(form, R.id.iv_avc, 0);
        set(form, R.id.ed_startime, TOMORROW + " 10:00");
        set(form, R.id.ed_returntime, TOMORROW + " 12:00");
        form.findViewById(R.id.tv_driver_add).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.tv_car).performClick();
        chooseFrom(form, ChooseCarListActivity.class, "豫A67890");
        choose.findViewById(R.id.tv_driver).performClick();
        chooseFrom(form, ChooseDriverListActivity.class, "陈明");
        choose.findViewById(R.id.bt_sure).performClick();
        form.findViewById(R.id.submit).performClick();
        awaitFinish(form);

        Activity list = dispatchList();
        assertEquals(-1, row(list.findViewById(R.id.listview), "赵磊用车申请"));
        list.findViewById(R.id.lin2).performClick();
        Activity sent = open(SchdeulingDetailActivity.class, clickRow(list, R.id.listview, "赵磊用车申请", "豫A67890", "陈明"));
        Servers.await(() -> text(sent.getWindow().getDecorView()).contains("赵磊"));
        assertEquals("运输部", ((TextView) sent.findViewById(R.id.tv_apply_deptid)).getText().toString());
        assertEquals("3辆", ((TextView) sent.findViewById(R.id.vehiclenum)).getText().toString());
    }

    @Test
    public void managerMarksADispatchedTripDone() throws Exception {
        as("1", 1);
        Activity list = dispatchList();
        list.findViewById(R.id.lin2).performClick();
        Intent toTrip = clickRow(list, R.id.listview, "吴刚用车申请", "豫A12345");
        Activity trip = open(SchdeulingDetailActivity.class, toTrip);
        Servers.await(() -> "进行中".equals(((TextView) trip.findViewById(R.id.tv_usedo)).getText().toString()));
        ListView cars = trip.findViewById(R.id.listview2);
        ((CheckBox) cars.getAdapter().getView(0, null, cars).findViewById(R.id.v_sendcar_check)).setChecked(true);
        trip.findViewById(R.id.usedo).performClick();
        awaitFinish(trip);
        assertEquals("用车完成提交成功!", ShadowToast.getTextOfLatestToast());
        Activity done = open(SchdeulingDetailActivity.class, toTrip);
        Servers.await(() -> "已完成".equals(((TextView) done.findViewById(R.id.tv_usedo)).getText().toString()));
        assertEquals(View.GONE, done.findViewById(R.id.undo).getVisibility());
    }

    @Test
    public void savedApplicationStaysADraftUntilSubmitted() throws Exception {
        file("赵九", R.id.save);
        Activity approvals = open(ApprovalActivity.class, new Intent());
        ListView rows = approvals.findViewById(R.id.listview);
        Servers.await(() -> row(rows, "孙丽用车申请") >= 0);
        assertEquals(-1, row(rows, "赵九用车申请"));
    }

    @Test
    public void refusedApplicationIsNotOfferedForDispatch() throws Exception {
        file("孙十", R.id.submit);
        decide("孙十", 1);
        Activity approvals = open(ApprovalActivity.class, new Intent());
        approvals.findViewById(R.id.lin2).performClick();
        clickRow(approvals, R.id.listview, "孙十用车申请", "审批不通过");
        assertEquals(-1, row(dispatchList().findViewById(R.id.listview), "孙十用车申请"));
    }

    @Test
    public void refusedDispatchMovesToRefusedWithItsReason() throws Exception {
        file("李十一", R.id.submit);
        decide("李十一", 0);
        Activity dispatching = open(SchedulingCarListActivity.class, new Intent());
        Activity dispatch = open(SchdeulingDetailActivity.class, clickRow(dispatching, R.id.listview, "李十一用车申请"));
        Servers.await(() -> text(dispatch.getWindow().getDecorView()).contains("李十一"));
        dispatch.findViewById(R.id.cancel).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.ed_reason)).setText("无车可派");
        reason.findViewById(R.id.dialog_sure).performClick();
        awaitFinish(dispatch);

        Activity list = dispatchList();
        assertEquals(-1, row(list.findViewById(R.id.listview), "李十一用车申请"));
        list.findViewById(R.id.lin3).performClick();
        Activity refused = open(SchdeulingDetailActivity.class, clickRow(list, R.id.listview, "李十一用车申请"));
        Servers.await(() -> "无车可派".equals(((TextView) refused.findViewById(R.id.reject_reason)).getText().toString()));
    }

    @Test
    public void withdrawnClaimMovesToWithdrawn() throws Exception {
        as("3", 2);
        Activity claims = open(BxApplyListActivity.class, new Intent());
        Activity detail = open(BxDetailActivity.class, clickRow(claims, R.id.listview_bxapply, "王芳报销申请", "待审批"));
        Servers.await(() -> detail.findViewById(R.id.bx_undo).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.bx_undo).performClick();
        awaitFinish(detail);
        Activity again = open(BxApplyListActivity.class, new Intent());
        again.findViewById(R.id.lin4).performClick();
        clickRow(again, R.id.listview_bxapply, "王芳报销申请", "撤回申请");
    }

    /** Opens the chooser the screen started, taps the row and hands its result back to the screen. */
    private static void chooseFrom(Activity screen, Class<? extends Activity> chooser, String choice) throws Exception {
        chooseFrom(screen, chooser, R.id.listview, choice);
    }

    private static void chooseFrom(Activity screen, Class<? extends Activity> chooser, int listId, String choice) throws Exception {
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(chooser.getName(), started.getComponent().getClassName());
        Activity list = open(chooser, started);
        list.finish();
        ListView rows = list.findViewById(listId);
        Servers.await(() -> row(rows, choice) >= 0);
        rows.performItemClick(null, row(rows, choice), 0);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, shadowOf(list).getResultIntent());
    }

    private MainFragmentActivity loginDriver(String phone) throws Exception {
        return open(MainFragmentActivity.class, driverStart(phone));
    }

    /** Signs the driver in and returns the main screen it starts. */
    private Intent driverStart(String phone) throws Exception {
        Login login = open(Login.class, new Intent());
        drain(login);
        login.findViewById(R.id.ll_driver).performClick();
        ((EditText) login.findViewById(R.id.login_et_user)).setText(phone);
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText("123456");
        login.findViewById(R.id.login_btn_submit).performClick();
        Intent[] next = new Intent[1];
        Servers.await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the action with its requests held, leaves, then lets the requests answer. */
    private static void answerAfter(Runnable action, Runnable leave) {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        action.run();
        ShadowPausedAsyncTask.reset();
        leave.run();
        held.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
