package com.selralia.app.gps.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.selralia.app.gps.TApplication;
import com.selralia.app.gps.activity.MessageInfoFireActivity;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.db.MessageDao;
import com.selralia.app.gps.model.MessageEntity;
import com.selralia.app.gps.service.CVPService;
import com.selralia.app.gps.utils.Constants;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.SocketPlatform;

/** The socket path against the platform stand-in, from the app's start of a connection. */
@RunWith(RobolectricTestRunner.class)
public class SocketPlatformTest {
    private SocketPlatform platform;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port, which is read back into Constants.SOCKET_PORT.
        platform = SocketPlatform.start(0);
        Constants.HOST = "127.0.0.1";
        Constants.SOCKET_PORT = platform.getPort();
        Context app = RuntimeEnvironment.getApplication();
        PrefBiz pref = new PrefBiz(app);
        pref.putStringInfo("pref_login_name", "13800000002");
        pref.putStringInfo("pref_this_curren_carid", "7");
        // The running-task list is set so that its top activity is the main screen.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, "com.selralia.app.gps.MainFragmentActivity");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // the app's start, with no boot broadcast, starts CVPService, which holds the message switches
        CVPService.instance = null;
        // get() throws if the app's start did not start CVPService.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .filter(i -> CVPService.class.getName().equals(i.getComponent().getClassName())).findFirst().get();
        Robolectric.buildService(CVPService.class, started).create();
    }

    @After
    public void tearDown() throws Exception {
        // The timers and connector are static, so they are stopped here or they keep running into
        // the next test.
        platform.stop();
        MinaUsersUtil.connTimer.cancel();
        MinaUsersUtil.authTimer.cancel();
        MinaUsersUtil.heartTimer.cancel();
        MinaUsersUtil.minaConnector.dispose();
    }

    @Test
    public void authenticatesBeatsAndNotifiesAPushedText() throws Exception {
        MinaUsersUtil.restartTimerConnectSvr();
        // Waits until the platform has counted both message IDs.
        await(() -> platform.count(0x0102) > 0 && platform.count(0x0002) > 0);

        // a pushed text is stored, and its notification opens the message screen
        MessageDao dao = TApplication.instance.textMessage;
        // The 3 in the push must match the 3 passed to getAllItems.
        assertEquals(1, platform.pushText(3, "车辆已熄火"));
        await(() -> !dao.getAllItems(3, 1, 12).isEmpty());
        MessageEntity stored = dao.getAllItems(3, 1, 12).get(0);
        assertEquals("车辆已熄火", stored.getContent());
        NotificationManager nm = TApplication.instance.mNotificationManager;
        await(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(MessageInfoFireActivity.class.getName(),
                shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        assertNotNull(nm.getNotificationChannel(shown.get(0).getChannelId())); // posted on a channel of the app's
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs every queued task, then sleeps, unlike the one-task loop in MsfServiceChatTest.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
