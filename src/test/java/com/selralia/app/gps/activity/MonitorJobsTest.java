package com.selralia.app.gps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selralia.app.gps.CarCondition;
import com.selralia.app.gps.CarLocation;
import com.selralia.app.gps.MainFragmentActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.Servers;
import com.selralia.app.gps.activity.city.LetterSortActivity;
import com.selralia.app.gps.activity.faultalarm.FaultalarmFragmentMain;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.model.CarBean;
import com.selralia.app.gps.model.CarTripInfoItemEntity;
import com.selralia.app.gps.socket.TimerConnecter;
import com.selralia.app.gps.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.ApiServer;
import server.SocketPlatform;

/** The car-monitoring jobs: a manager's department tree and car list, a car's track, alarms, commands, violations. */
@RunWith(RobolectricTestRunner.class)
public class MonitorJobsTest {
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = Servers.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
    }

    /** Writes the prefs Login writes: manager 1 (dept 1) or private owner 2 with car 3 chosen. */
    static void loggedInAs(int type) {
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

    /** Opens screen c with the intent its caller started (checked to be for c), or with extras made up here. */
    static <T extends Activity> T open(Class<T> c, Intent extras) {
        Intent i = extras == null ? new Intent() : extras;
        if (i.getComponent() != null) assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    /** The texts of all visible TextViews under v, in order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof AdapterView) out.addAll(rows((AdapterView<?>) v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The rows an adapter view's adapter would show, each as its texts. */
    static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        Adapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItemViewType(i) < 0) continue;
            out.add(String.join(" ", texts(a.getView(i, null, list))));
        }
        return out;
    }

    /** Row i of a list, without its header rows, as the list would show it. */
    static View row(ListView list, int i) {
        Adapter a = list.getAdapter();
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        return a.getView(i, null, list);
    }

    /** Logs in on the Login screen and returns the main screen it opens. */
    static MainFragmentActivity login(String phone) throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.login_et_user)).setText(phone);
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText("123456");
        login.findViewById(R.id.login_btn_submit).performClick();
        Intent[] main = new Intent[1];
        Servers.await(() -> (main[0] = next(login)) != null);
        return Robolectric.buildActivity(MainFragmentActivity.class, main[0]).setup().get();
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void managerOpensADepartmentAndSeesItsCars() throws Exception {
        MainFragmentActivity home = login("13800000001");
        GridView grid = home.findViewById(R.id.gridview);
        View cell = grid.getAdapter().getView(rows(grid).indexOf("车辆监控"), null, grid);
        cell.findViewById(R.id.rl_btn).performClick();
        MonitorActivity monitor = open(MonitorActivity.class, next(home));
        TextView company = monitor.findViewById(R.id.complan_name);
        Servers.await(() -> company.getText().length() > 0);
        assertEquals("总公司", company.getText().toString());
        ListView tree = monitor.findViewById(R.id.main_lv_dep);
        assertEquals("[总公司 2/2 运输部 2/2 行政部 0/0]", rows(tree).toString());
        // the department row 运输部 (a leaf) opens its car list
        ListView depts = row(tree, 0).findViewById(R.id.listview);
        row(depts, 0).findViewById(R.id.lin).performClick();
        Intent list = next(monitor);
        assertEquals("2", list.getStringExtra("dept_id"));

        CarList cars = open(CarList.class, list);
        ListView carRows = cars.findViewById(R.id.s_list);
        Servers.await(() -> carRows.getAdapter() != null);
        assertEquals("[豫A12345 [运输部] 860000000000001 行驶 卫星定位 位置 轨迹 报警 指令 详情, "
                + "豫A67890 [运输部] 860000000000002 停车 卫星定位 位置 轨迹 报警 指令 详情]", rows(carRows).toString());

        // 地图 shows the cars on the map
        cars.findViewById(R.id.btn_right).performClick();
        CarListMap map = open(CarListMap.class, next(cars));
        TextureMapView mapView = map.findViewById(R.id.car_map_mapview);
        List<Marker> markers = new ArrayList<>();
        Servers.await(() -> {
            markers.clear();
            for (Overlay o : mapView.getMap().getOverlays()) if (o instanceof Marker) markers.add((Marker) o);
            return markers.size() == 2;
        });
        List<String> plates = new ArrayList<>();
        for (Marker m : markers) plates.add(((CarBean.Result) m.getExtraInfo().get("info")).getCarnumber());
        Collections.sort(plates);
        assertEquals("[豫A12345, 豫A67890]", plates.toString());

        // a car's 位置 shows its last position
        row(carRows, 0).findViewById(R.id.position).performClick();
        CarLocation where = open(CarLocation.class, next(cars));
        TextView info = where.findViewById(R.id.s_info);
        Servers.await(() -> info.getText().length() > 0);
        assertTrue(info.getText().toString(), info.getText().toString().startsWith("豫A12345 (行驶)\n方向：正东方向  速度：45 千米/小时\n地址：郑州市金水区金水路1号"));

        // its 详情 shows the device
        row(carRows, 1).findViewById(R.id.detail).performClick();
        DeviceDetailActivity device = open(DeviceDetailActivity.class, next(cars));
        TextView sim = device.findViewById(R.id.sim);
        Servers.await(() -> sim.getText().length() > 0);
        assertEquals("14500000002 860000000000002 停车", sim.getText() + " " + ((TextView) device.findViewById(R.id.imei)).getText()
                + " " + ((TextView) device.findViewById(R.id.status)).getText());
    }

    @Test
    public void aDepartmentTreeThatCannotLoadSaysOnlyThatTheConnectionFailed() throws Exception {
        loggedInAs(1);
        try (ServerSocket closed = new ServerSocket(0)) {
            Constants.API_PORT = closed.getLocalPort();
        }
        open(MonitorActivity.class, null);
        Servers.await(() -> ShadowToast.showedToast("网络连接失败，请稍后重试"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowToast.showedToast("数据解析失败"));
    }

    @Test
    public void aRemoteCommandIsRecordedByTheServer() throws Exception {
        loggedInAs(1);
        CarList cars = open(CarList.class, new Intent().putExtra("dept_id", "2").putExtra("dept_name", "运输部"));
        ListView carRows = cars.findViewById(R.id.s_list);
        Servers.await(() -> carRows.getAdapter() != null);
        row(carRows, 0).findViewById(R.id.instruction).performClick();
        SendInstructionActivity send = open(SendInstructionActivity.class, next(cars));
        assertEquals("豫A12345", ((TextView) send.findViewById(R.id.carnum)).getText().toString());
        EditText password = send.findViewById(R.id.password);
        password.setText("654321");
        send.findViewById(R.id.send).performClick();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        send.findViewById(R.id.restore).performClick();
        password.setText("123456");
        int before = api.rows("commands").size();
        send.findViewById(R.id.send).performClick();
        Servers.await(send::isFinishing);
        assertEquals("指令已发送", ShadowToast.getTextOfLatestToast());
        JsonObject sent = api.rows("commands").get(before);
        assertEquals("860000000000001 2", sent.get("terminal").getAsString() + " " + sent.get("type").getAsString());

        // a device the platform does not know: the server's reason is shown and the screen stays
        SendInstructionActivity unknown = open(SendInstructionActivity.class,
                new Intent().putExtra("terminal", "860000000000009").putExtra("carnum", "豫A00000"));
        ((EditText) unknown.findViewById(R.id.password)).setText("123456");
        unknown.findViewById(R.id.send).performClick();
        Servers.await(() -> "设备不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, api.rows("commands").size());
        assertTrue(!unknown.isFinishing());
    }

    @Test
    public void aCarsTrackForATimeSpanLoadsAndPlays() throws Exception {
        loggedInAs(1);
        HistoryTrackActivity track = open(HistoryTrackActivity.class, new Intent().putExtra("carid", "1"));
        TextView info = track.findViewById(R.id.s_info);
        String today = today();
        ((EditText) track.findViewById(R.id.s_stime)).setText(today + " 08:05:00");
        ((EditText) track.findViewById(R.id.s_etime)).setText(today + " 08:30:00");
        track.findViewById(R.id.s_query).performClick();
        Servers.await(() -> info.getText().toString().contains("3 个点"));
        assertEquals("豫A12345  3 个点\n" + today + " 08:10:00 — " + today + " 08:30:00", info.getText().toString());

        track.findViewById(R.id.btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(today + " 08:30:00  0 千米/小时\n郑州市金水区金水路1号", info.getText().toString());
        int lines = 0;
        for (Overlay o : ((TextureMapView) track.findViewById(R.id.s_mapview)).getMap().getOverlays()) {
            if (o.getOptions() instanceof PolylineOptions) lines++;
        }
        assertEquals(2, lines);
    }

    @Test
    public void anOwnersTripIsDrawnFromItsTrackPoints() throws Exception {
        loggedInAs(2);
        String day = today(-1);
        // the trip as the trip list parses it from findGpsCarTripList
        CarTripInfoItemEntity trip = new Gson().fromJson("{\"saddress\":\"郑州市中原区中原路5号\",\"eaddress\":\"郑州市管城区航海路\","
                + "\"stime\":\"" + day + " 17:00:00\",\"etime\":\"" + day + " 17:40:00\",\"mileage\":\"18.6\",\"avgspeed\":\"27.9\"}",
                CarTripInfoItemEntity.class);
        NoneTripTeackActivity screen = open(NoneTripTeackActivity.class, new Intent().putExtra("carTripInfoItemEntity", trip));
        assertEquals("起点：郑州市中原区中原路5号  " + day + " 17:00:00\n终点：郑州市管城区航海路  " + day + " 17:40:00\n里程：18.6 公里  平均速度：27.9 km/h",
                ((TextView) screen.findViewById(R.id.s_info)).getText().toString());
        BaiduMap map = ((TextureMapView) screen.findViewById(R.id.s_mapview)).getMap();
        Servers.await(() -> !map.getOverlays().isEmpty());
        PolylineOptions line = (PolylineOptions) map.getOverlays().get(0).getOptions();
        assertEquals(3, line.getPoints().size());
        assertEquals(34.7478, line.getPoints().get(0).latitude, 1e-9);
        assertEquals(3, map.getOverlays().size()); // the line, the start mark and the end mark
    }

    @Test
    public void anOwnersCarConditionAndTheOneKeyCheckFromTheSocketStandIn() throws Exception {
        SocketPlatform platform = SocketPlatform.start(0);
        Constants.SOCKET_PORT = platform.getPort();
        try {
            oneKeyCheck(platform);
        } finally {
            platform.stop();
        }
    }

    private void oneKeyCheck(SocketPlatform platform) throws Exception {
        platform.setFault(3, 2, 1);
        platform.setFault(3, 8, 1);
        loggedInAs(2);
        CarCondition condition = open(CarCondition.class, null);
        View rows = condition.findViewById(R.id.ll_condition);
        Servers.await(() -> ((ViewGroup) rows).getChildCount() > 0);
        assertEquals("[发动机转速, 850 RPM, 转速器车辆速度, 0 KM/H, 蓄电池电压(V), 12.4 V]", texts(rows).toString());
        assertTrue(texts(condition.findViewById(R.id.tv_check_time)).get(0).startsWith("检测时间 : "));

        condition.findViewById(R.id.btn_right).performClick();
        AKeyCondition check = open(AKeyCondition.class, next(condition));
        new TimerConnecter().run(); // the app's connection timer
        check.findViewById(R.id.tv_akeyclick).performClick();
        TextView time = check.findViewById(R.id.tv_check_time);
        Servers.await(() -> time.getText().toString().startsWith("检测时间"));
        // items 2 and 8 of car 3 are faulty at the platform, the others are fine
        int[] items = {R.id.main_curradrpr_rotate_a, R.id.main_curradrpr_rotate_b, R.id.main_curradrpr_rotate_c, R.id.main_curradrpr_rotate_h};
        StringBuilder lit = new StringBuilder();
        for (int id : items) {
            int res = shadowOf(((ImageView) check.findViewById(id)).getDrawable()).getCreatedFromResId();
            lit.append(res == R.drawable.akey_ok ? "ok " : res == R.drawable.akey_error ? "error " : "? ");
        }
        assertEquals("ok error ok error ", lit.toString());
    }

    @Test
    public void anAlarmListLoadsAndIsMarkedHandled() throws Exception {
        loggedInAs(1);
        AlarmDetailActivity alarms = open(AlarmDetailActivity.class, new Intent().putExtra("title", "报警信息"));
        ListView list = alarms.findViewById(R.id.listview);
        Servers.await(() -> list.getAdapter() != null);
        // the manager sees the alarms of the department's cars, not the private car's
        assertEquals("[超速报警 豫A12345 860000000000001 机构:运输部 " + today() + " 08:12:00 郑州市金水区花园路, "
                + "急刹车报警 豫A12345 860000000000001 机构:运输部 " + today() + " 08:20:00 郑州市金水区金水路1号]", rows(list).toString());
        // having been seen, the car's alarms are marked handled at the server
        Servers.await(() -> status("1") == 1 && status("2") == 1);
        assertEquals(0, status("3"));

        row(list, 0).findViewById(R.id.ll).performClick();
        MessageDetailActivity detail = open(MessageDetailActivity.class, next(alarms));
        assertEquals("[郑州市金水区花园路]", texts(detail.findViewById(R.id.address)).toString());
        View window = ((TextureMapView) detail.findViewById(R.id.mapview)).getMap().getInfoWindow().getView();
        assertEquals("[豫A12345, IMEI:860000000000001, 超速报警, " + today() + " 08:12:00]", texts(window).toString());

        // an owner sees the alarms of the chosen car, without the search bar
        loggedInAs(2);
        AlarmDetailActivity own = open(AlarmDetailActivity.class, new Intent().putExtra("title", "报警信息"));
        ListView ownList = own.findViewById(R.id.listview);
        Servers.await(() -> ownList.getAdapter() != null);
        assertEquals("[断电报警 豫A24680 860000000000003 " + today(-1) + " 18:00:00 郑州市中原区中原路5号]", rows(ownList).toString());
        assertEquals(View.GONE, own.findViewById(R.id.searche_lin).getVisibility());
        Servers.await(() -> status("3") == 1);

        // 删除 is offered once alarms are listed, and opens the bar that deletes the checked ones
        assertEquals(View.VISIBLE, own.findViewById(R.id.btn_right).getVisibility());
        own.findViewById(R.id.btn_right).performClick();
        assertEquals(View.VISIBLE, own.findViewById(R.id.ll_monthbottomall).getVisibility());
    }

    private int status(String id) {
        for (JsonObject a : api.rows("alarms")) if (a.get("id").getAsString().equals(id)) return a.get("status").getAsInt();
        return -1;
    }

    static String today(int... days) {
        return LocalDate.now().plusDays(days.length == 0 ? 0 : days[0]).toString();
    }

    /** The page of the fault/alarm pager that shows day. */
    static View dayPage(Activity a, String day) {
        ViewPager pager = a.findViewById(R.id.vp_main_frament_viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView date = pager.getChildAt(i).findViewById(R.id.day_tv_date);
            if (date != null && day.equals(date.getText().toString())) return pager.getChildAt(i);
        }
        return null;
    }

    @Test
    public void anOwnersAlarmsAndFaultsByDay() throws Exception {
        loggedInAs(2);
        FaultalarmFragmentMain alarms = open(FaultalarmFragmentMain.class,
                new Intent().putExtra("message_app_type", "2").putExtra("message_app_title", "报警详情"));
        Servers.await(() -> dayPage(alarms, today()) != null);
        dayPage(alarms, today()).findViewById(R.id.ll_day_btn_last).performClick();
        Servers.await(() -> dayPage(alarms, today(-1)) != null && ((ListView) dayPage(alarms, today(-1)).findViewById(R.id.lv_mymessage_list)).getAdapter() != null);
        assertEquals("[" + today(-1) + " 18:00:00 断电报警]", rows((ListView) dayPage(alarms, today(-1)).findViewById(R.id.lv_mymessage_list)).toString());

        FaultalarmFragmentMain faults = open(FaultalarmFragmentMain.class,
                new Intent().putExtra("message_app_type", "1").putExtra("message_app_title", "故障详情"));
        Servers.await(() -> dayPage(faults, today()) != null);
        dayPage(faults, today()).findViewById(R.id.ll_day_btn_last).performClick();
        Servers.await(() -> dayPage(faults, today(-1)) != null && ((ListView) dayPage(faults, today(-1)).findViewById(R.id.lv_mymessage_list)).getAdapter() != null);
        assertEquals("[" + today(-1) + " 09:00:00 P0420 催化器效率低]", rows((ListView) dayPage(faults, today(-1)).findViewById(R.id.lv_mymessage_list)).toString());
    }

    @Test
    public void remindersOfTheDepartmentsCarsAndOfTheOwnersCar() throws Exception {
        loggedInAs(1);
        RemindActivity remind = open(RemindActivity.class, null);
        ListView list = remind.findViewById(R.id.listview);
        Servers.await(() -> list.getAdapter() != null);
        assertEquals("[860000000000001 " + today() + " 07:00:00 保险将于30天后到期 豫A12345 保险到期 机构:运输部]", rows(list).toString());
        ((EditText) remind.findViewById(R.id.user_search_select_et)).setText("豫A67890");
        remind.findViewById(R.id.search_btn).performClick();
        Servers.await(() -> rows(list).isEmpty());

        loggedInAs(2);
        RemindActivity own = open(RemindActivity.class, null);
        ListView ownList = own.findViewById(R.id.listview);
        Servers.await(() -> ownList.getAdapter() != null);
        assertEquals("[860000000000003 " + today() + " 07:00:00 年检将于15天后到期 豫A24680 年检到期]", rows(ownList).toString());
        assertEquals(View.GONE, own.findViewById(R.id.searche_lin).getVisibility());
    }

    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The alarm types switched off for user 1 at the server. */
    private String switchedOff() {
        StringBuilder off = new StringBuilder();
        for (JsonObject o : api.rows("alarmsettings"))
            if (o.get("userid").getAsString().equals("1") && o.get("onoffstate").getAsInt() == 2) off.append(o.get("alarmtype").getAsString());
        return off.toString();
    }

    @Test
    public void alarmTypesAreSwitchedOffOneByOneOrAllAtOnce() throws Exception {
        loggedInAs(1);
        AlarmSettingActivity settings = open(AlarmSettingActivity.class, null);
        ListView list = settings.findViewById(R.id.listview);
        Servers.await(() -> list.getAdapter() != null);
        assertEquals("[全部告警, 超速报警, 断电报警, 急刹车报警]", rows(list).toString());
        tap(row(list, 2).findViewById(R.id.switch_bt));
        Servers.await(() -> switchedOff().equals("2"));
        // the row's reply reaches the screen before the next tap: AsyncTask runs its tasks in turn
        boolean[] replied = new boolean[1];
        AsyncTask.execute(() -> replied[0] = true);
        Servers.await(() -> replied[0]);
        shadowOf(Looper.getMainLooper()).idle();
        tap(row(list, 0).findViewById(R.id.switch_all));
        Servers.await(() -> switchedOff().length() == 3 && !new SpBiz(settings).getBooleanInfo("isopen1", true));
        tap(row(list, 0).findViewById(R.id.switch_all));
        Servers.await(() -> switchedOff().isEmpty());
    }

    @Test
    public void aViolationQueryShowsTheCarsViolations() throws Exception {
        loggedInAs(2);
        CarIllegalActivity apps = open(CarIllegalActivity.class, null);
        ListView list = apps.findViewById(R.id.lv_mymessage_list);
        Servers.await(() -> list.getAdapter() != null);
        assertEquals("车牌号码： 豫A24680 地址：郑州 时间：" + today(-10) + " 10:00:00 查看", rows(list).get(0));
        row(list, 0).findViewById(R.id.ll_point).performClick();
        CarIllegalWriteActivity found = open(CarIllegalWriteActivity.class, next(apps));
        TextView info = found.findViewById(R.id.s_info);
        Servers.await(() -> info.getText().toString().contains("违章停车"));
        assertEquals("违章时间：" + today(-6) + " 18:20:00\n违章地点：郑州市中原区中原路与桐柏路路口\n违章行为：闯红灯\n说明：罚款200元，记6分\n"
                + "提交时间：" + today(-5) + " 10:00:00\n状态：未处理\n\n违章时间：" + today(-4) + " 12:10:00\n违章地点：郑州市金水区金水路\n"
                + "违章行为：违章停车\n说明：罚款150元\n提交时间：" + today(-3) + " 10:00:00\n状态：未处理", info.getText().toString());

        // a new request for the car fills in from its last one, and those values are what is filed
        loggedInAs(1);
        CarIllegalAddctivity form = open(CarIllegalAddctivity.class, null);
        enter(form, R.id.fl_carillega_carname, "豫A24680");
        TextView type = form.findViewById(R.id.tv_carillega_cartype);
        Servers.await(() -> type.getText().length() > 0);
        assertEquals("02 非营运", type.getText() + " " + ((TextView) form.findViewById(R.id.tv_carillega_carnature)).getText());
        pickCity(form, "郑州");
        int before = api.rows("breakapps").size();
        form.findViewById(R.id.btn_right).performClick();
        Servers.await(form::isFinishing);
        JsonObject added = api.rows("breakapps").get(before);
        String[] fields = {"phone", "framenumber", "enginenumber", "name", "drivercrednum", "cartype", "usertype"};
        List<String> filed = new ArrayList<>();
        for (String f : fields) filed.add(added.get(f).getAsString());
        assertEquals("[13800000001, LHGCR1650E8000003, EN003, 李娜, 320100198506010002, 02, 2]", filed.toString());
    }

    /** Picks the region of a violation request through the city list the field opens. */
    static void pickCity(Activity form, String name) {
        form.findViewById(R.id.fl_carillega_carcity).performClick();
        ShadowActivity.IntentForResult city = shadowOf(form).getNextStartedActivityForResult();
        LetterSortActivity cities = Robolectric.buildActivity(LetterSortActivity.class, city.intent).setup().get();
        ListView cityList = cities.findViewById(R.id.s_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cityList.getAdapter().getCount(); i++) names.add(String.valueOf(cityList.getAdapter().getItem(i)));
        cityList.performItemClick(null, names.indexOf(name), 0);
        shadowOf(form).receiveResult(city.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
    }

    /** Fills a field of a form through the text-entry screen the field opens. */
    static void enter(Activity form, int field, String text) {
        form.findViewById(field).performClick();
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        BasicInforNiNameActivity entry = Robolectric.buildActivity(BasicInforNiNameActivity.class, started.intent).setup().get();
        ((EditText) entry.findViewById(R.id.et_pleace_inputinfor)).setText(text);
        entry.findViewById(R.id.btn_right).performClick();
        shadowOf(form).receiveResult(started.intent, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
    }

    private JsonObject serverCar(String plate) {
        for (JsonObject c : api.rows("cars")) if (c.get("carnumber").getAsString().equals(plate)) return c;
        return null;
    }

    @Test
    public void anOwnerAddsACarWithItsBrandAndRemovesIt() throws Exception {
        loggedInAs(2);
        ActivityController<CarSettingsActivity> listScreen = Robolectric.buildActivity(CarSettingsActivity.class).setup();
        CarSettingsActivity settings = listScreen.get();
        ListView cars = settings.findViewById(R.id.search_list);
        Servers.await(() -> cars.getAdapter() != null);
        assertEquals("[车牌号码 豫A24680 车型 本田 雅阁 设备序列号 860000000000003 查看]", rows(cars).toString());

        settings.findViewById(R.id.btn_right).performClick();
        CarSettingsDetailsActivity form = open(CarSettingsDetailsActivity.class, next(settings));
        enter(form, R.id.fl_carsettings_carnumber, "豫A13579");
        form.findViewById(R.id.fl_carsettings_carmodelname).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        CarBrandInfoGridActivity brands = Robolectric.buildActivity(CarBrandInfoGridActivity.class, pick.intent).setup().get();
        GridView grid = brands.findViewById(R.id.photo_wall);
        Servers.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        grid.performItemClick(null, rows(grid).indexOf("大众"), 0);
        ListView models = brands.findViewById(R.id.lv_branditem_type);
        Servers.await(() -> rows(models).contains("朗逸"));
        assertEquals(2, rows(models).size());
        models.performItemClick(null, rows(models).indexOf("朗逸"), 0);
        shadowOf(form).receiveResult(pick.intent, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
        form.findViewById(R.id.fl_carsettings_carcolor).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // the device number is scanned from its label
        form.findViewById(R.id.iv_carsettings_boxerw).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(form).getNextStartedActivityForResult();
        MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class, scan.intent).setup().get();
        ((EditText) scanner.findViewById(R.id.s_code)).setText("860000000000007");
        scanner.findViewById(R.id.s_confirm).performClick();
        shadowOf(form).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        form.findViewById(R.id.btn_right).performClick();
        Servers.await(form::isFinishing);
        JsonObject added = serverCar("豫A13579");
        assertEquals("13800000002 大众 朗逸 1 860000000000007", added.get("phone").getAsString() + " " + added.get("factory").getAsString() + " "
                + added.get("carmodel").getAsString() + " " + added.get("carnumbercolor").getAsString() + " " + added.get("terminal").getAsString());

        // back on the list the new car shows; its details remove it
        listScreen.pause().stop().restart().start().resume();
        Servers.await(() -> rows(cars).size() == 2);
        assertEquals("车牌号码 豫A13579 车型 大众 朗逸 设备序列号 860000000000007 查看", rows(cars).get(0));
        row(cars, 0).findViewById(R.id.ll_point).performClick();
        CarSettingsDetailsActivity details = open(CarSettingsDetailsActivity.class, shadowOf(settings).getNextStartedActivityForResult().intent);
        TextView plate = details.findViewById(R.id.tv_carsettings_carnumber);
        Servers.await(() -> plate.getText().toString().equals("豫A13579"));
        details.findViewById(R.id.btn_del_thiscar).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Servers.await(details::isFinishing);
        assertEquals(null, serverCar("豫A13579"));
    }

    @Test
    public void anOwnerAsksForTheViolationsOfAnotherCar() throws Exception {
        loggedInAs(2);
        CarIllegalActivity apps = open(CarIllegalActivity.class, null);
        ListView list = apps.findViewById(R.id.lv_mymessage_list);
        Servers.await(() -> list.getAdapter() != null);
        apps.findViewById(R.id.btn_right).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(apps).getNextStartedActivityForResult();
        CarIllegalAddctivity form = Robolectric.buildActivity(CarIllegalAddctivity.class, asked.intent).setup().get();
        form.findViewById(R.id.btn_right).performClick();
        assertEquals("必填参数 车牌号 不能为空", ShadowToast.getTextOfLatestToast());
        enter(form, R.id.fl_carillega_carname, "豫A12345");
        enter(form, R.id.fl_carillega_carja, "LSVAA4182E2100001");
        enter(form, R.id.fl_carillega_carfadj, "EN001");
        enter(form, R.id.fl_carillega_name, "李娜");
        enter(form, R.id.fl_carillega_carid, "320100198506010002");
        form.findViewById(R.id.fl_carillega_carnature).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pickCity(form, "郑州");
        int before = api.rows("breakapps").size();
        form.findViewById(R.id.btn_right).performClick();
        Servers.await(form::isFinishing);
        JsonObject added = api.rows("breakapps").get(before);
        // the use type picked as 营运 is filed as its code
        assertEquals("13800000002 豫A12345 李娜 郑州 1", added.get("phone").getAsString() + " " + added.get("carnumber").getAsString() + " "
                + added.get("name").getAsString() + " " + added.get("city").getAsString() + " " + added.get("usertype").getAsString());

        // back on the list the request shows, with the car's violation found
        shadowOf(apps).receiveResult(asked.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        Servers.await(() -> rows(list).size() == 2);
        assertEquals("车牌号码： 豫A12345 地址： 时间：" + added.get("createtime").getAsString() + " 查看", rows(list).get(1));
        row(list, 1).findViewById(R.id.ll_point).performClick();
        CarIllegalWriteActivity found = open(CarIllegalWriteActivity.class, next(apps));
        TextView info = found.findViewById(R.id.s_info);
        Servers.await(() -> info.getText().length() > 0);
        assertTrue(info.getText().toString(), info.getText().toString().startsWith("违章时间：" + today(-3) + " 08:40:00\n违章地点：郑州市二七区大学路\n违章行为：超速10%以下"));
    }

    @Test
    public void anOwnersCarScreenShowsTheDeviceAndTheMonthsFigures() throws Exception {
        MainFragmentActivity home = login("13800000002");
        TextView device = home.findViewById(R.id.tv_car_vin);
        Servers.await(() -> device.getText().length() > 0);
        Servers.await(() -> ((TextView) home.findViewById(R.id.tv_month_mile)).getText().toString().endsWith("KM"));
        assertEquals("设备号：860000000000003 SIM号：14500000003", device.getText() + " " + ((TextView) home.findViewById(R.id.tv_sim)).getText());
        // this month's mileage and alarms of the car, from its daily figures at the server
        double mile = 0;
        int alarms = 0;
        String month = today().substring(0, 7);
        for (JsonObject d : api.rows("daystats")) {
            if (d.get("carid").getAsInt() == 3 && d.get("createtime").getAsString().startsWith(month)) {
                mile += d.get("mile").getAsDouble();
                alarms += d.get("alarmnumber").getAsInt();
            }
        }
        assertEquals(Math.round(mile * 100) / 100.0 + "\nKM", ((TextView) home.findViewById(R.id.tv_month_mile)).getText().toString());
        assertEquals(alarms + "\n次", ((TextView) home.findViewById(R.id.tv_month_avg_oil)).getText().toString());
    }

    @Test
    public void theDepartmentTreeSearchesAndPicksADepartmentForARegistration() throws Exception {
        loggedInAs(1);
        MonitorActivity monitor = open(MonitorActivity.class, null);
        ListView tree = monitor.findViewById(R.id.main_lv_dep);
        Servers.await(() -> tree.getAdapter() != null);
        monitor.findViewById(R.id.search_btn).performClick();
        assertEquals("请输入机构名称", ShadowToast.getTextOfLatestToast());
        ((EditText) monitor.findViewById(R.id.user_search_select_et)).setText("行政");
        monitor.findViewById(R.id.search_btn).performClick();
        TextView company = monitor.findViewById(R.id.complan_name);
        Servers.await(() -> company.getText().toString().equals("行政部"));
        assertEquals("[行政部 0/0]", rows(tree).toString());
        // a department without cars shows the empty note
        row(tree, 0).findViewById(R.id.lin).performClick();
        CarList none = open(CarList.class, next(monitor));
        Servers.await(() -> none.findViewById(R.id.s_empty).getVisibility() == View.VISIBLE);

        // registering a user, the tree picks a department instead, without the car counts
        ActivityController<MonitorActivity> pick = Robolectric.buildActivity(MonitorActivity.class,
                new Intent().putExtra("regist", "regist")).setup();
        ListView pickTree = pick.get().findViewById(R.id.main_lv_dep);
        Servers.await(() -> pickTree.getAdapter() != null);
        assertEquals("[总公司 运输部 行政部]", rows(pickTree).toString());
        ListView depts = row(pickTree, 0).findViewById(R.id.listview);
        row(depts, 1).findViewById(R.id.lin).performClick();
        assertTrue(pick.get().isFinishing());
        assertEquals(1001, shadowOf(pick.get()).getResultCode());
        assertEquals("3 行政部", shadowOf(pick.get()).getResultIntent().getStringExtra("dept_id") + " "
                + shadowOf(pick.get()).getResultIntent().getStringExtra("dept_name"));
    }
}
