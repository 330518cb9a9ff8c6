package com.selralia.app.gps.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selralia.app.gps.R;
import com.selralia.app.gps.Servers;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.model.MsgListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

/** The messages of the private owner 13800000002 (user 2): system messages (tabs, opening, all read, search), alarm messages. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = Servers.start();
        SpBiz sp = new SpBiz(RuntimeEnvironment.getApplication());
        sp.putBooleanInfo("is_login", true);
        sp.putStringInfo("pref_user_userid", "2");
        sp.putIntInfo("user_type", 2);
        // the seed's states: only message 4 is read
        api.rows("msgs").forEach(m -> m.addProperty("msgstate", m.get("id").getAsInt() == 4 ? 2 : 1));
    }

    private String state(int id) {
        for (JsonObject m : api.rows("msgs")) {
            if (m.get("id").getAsInt() == id) {
                return m.get("msgstate").getAsString();
            }
        }
        return null;
    }

    /**
     * Titles are joined with commas, and an empty list gives "". The cast expects the list adapter
     * to wrap a header.
     */
    private static String titles(ListView list) {
        StringBuilder s = new StringBuilder();
        Adapter a = list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            s.append(s.length() == 0 ? "" : ",").append(((MsgListBean.DataBean.ResultBean) a.getItem(i)).getTitle());
        }
        return s.toString();
    }

    @Test
    public void unreadMessageOpensAndIsMarkedRead() throws Exception {
        SystemMsgActivity screen = Robolectric.buildActivity(SystemMsgActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listview_msg);
        Servers.await(() -> !titles(list).isEmpty());
        // The first tab lists only unread messages for this user, which is just 欢迎使用 here.
        assertEquals("欢迎使用", titles(list));

        // Position 0 is the list header, so position 1 and child 1 are the first message row.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent[] next = new Intent[1];
        Servers.await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        // Message 3 is already marked read when the detail screen is started, before that screen
        // loads.
        assertEquals("2", state(3));
        MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, next[0]).setup().get();
        TextView content = detail.findViewById(R.id.tv_content1);
        Servers.await(() -> content.getText().length() > 0);
        assertEquals("欢迎使用车辆定位服务。", content.getText().toString());

        // The second tab lists read and unread messages together.
        screen.findViewById(R.id.lin2).performClick();
        Servers.await(() -> titles(list).contains("年检提醒"));
        assertEquals("欢迎使用,年检提醒", titles(list));
    }

    /** The count of the launcher badge ShortcutBadger last broadcast, or -1. */
    private static int badge() {
        // The last badge broadcast wins. -1 means none was sent.
        int count = -1;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())) {
                count = i.getIntExtra("badge_count", -1);
            }
        }
        return count;
    }

    @Test
    public void readingAMessageSetsTheBadgeToTheUnreadTotal() throws Exception {
        // Every message starts unread, two in all, so opening one should leave a badge of 1.
        api.rows("msgs").forEach(m -> m.addProperty("msgstate", 1));
        // a launcher that takes the badge broadcast
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // A receiver for the badge action is registered so that the badge broadcast has a launcher
        // to go to.
        ComponentName launcher = new ComponentName("com.android.launcher3", "com.android.launcher3.BadgeReceiver");
        shadowOf(pm).addReceiverIfNotPresent(launcher);
        shadowOf(pm).addIntentFilterForReceiver(launcher, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
        SystemMsgActivity screen = Robolectric.buildActivity(SystemMsgActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listview_msg);
        Servers.await(() -> titles(list).equals("欢迎使用,年检提醒"));

        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent[] next = new Intent[1];
        Servers.await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        Robolectric.buildActivity(MsgDetailActivity.class, next[0]).setup();
        Servers.await(() -> badge() >= 0);
        // Two unread messages minus the one opened gives 1.
        assertEquals(1, badge());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Setting the badge must not post a notification.
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void allReadEmptiesTheUnreadTab() throws Exception {
        SystemMsgActivity screen = Robolectric.buildActivity(SystemMsgActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listview_msg);
        Servers.await(() -> !titles(list).isEmpty());
        screen.findViewById(R.id.btn_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.getWindow().findViewById(R.id.btn_ok).performClick();
        // Waits for the server state first, then for the list to reload empty.
        Servers.await(() -> "2".equals(state(3)));
        Servers.await(() -> titles(list).isEmpty());
        assertEquals(View.GONE, list.getVisibility());
        // Message 1 keeps state 1, so all-read does not change every row.
        assertEquals("1", state(1));
    }

    @Test
    public void searchingByTitleNarrowsTheList() throws Exception {
        api.rows("msgs").forEach(m -> m.addProperty("msgstate", 1));
        SystemMsgActivity screen = Robolectric.buildActivity(SystemMsgActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listview_msg);
        Servers.await(() -> titles(list).equals("欢迎使用,年检提醒"));
        ((EditText) screen.findViewById(R.id.et_msg_title)).setText("年检");
        screen.findViewById(R.id.tv_search).performClick();
        Servers.await(() -> titles(list).equals("年检提醒"));
    }

    @Test
    public void alarmMessagesListTheCarsAlarmTypesAndOpenOne() throws Exception {
        // Car 3 is the current car whose alarms are listed.
        new SpBiz(RuntimeEnvironment.getApplication()).putStringInfo("pref_this_curren_carid", "3");
        // the car's one alarm, not yet handled (the alarm list marks it handled once seen)
        api.rows("alarms").forEach(a -> a.addProperty("status", a.get("carid").getAsInt() == 3 ? 0 : a.get("status").getAsInt()));
        MessageInfoActivity screen = Robolectric.buildActivity(MessageInfoActivity.class,
                new Intent().putExtra("message_centre_title", "报警信息")).setup().get();
        ListView list = screen.findViewById(R.id.listview);
        Servers.await(() -> list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
        assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        // Position 1 is the first row after the list header.
        list.performItemClick(null, 1, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AlarmDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("断电报警", next.getStringExtra("title"));
        // Alarm type 2 is the one titled 断电报警.
        assertEquals(2, next.getIntExtra("alarmtype", 0));
    }
}
