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

import java.util.Arrays;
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
        platform = SocketPlatform.start(0);
        Constants.HOST = "127.0.0.1";
        Constants.SOCKET_PORT = platform.getPort();
        Context app = RuntimeEnvironment.getApplication();
        PrefBiz pref = new PrefBiz(app);
        pref.putStringInfo("pref_login_name", "13800000002");
        pref.putStringInfo("pref_this_curren_carid", "7");
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, "com.selralia.app.gps.MainFragmentActivity");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // the app's start, with no boot broadcast, starts CVPService, which holds the message switches
        CVPService.instance = null;
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .filter(i -> CVPService.class.getName().equals(i.getComponent().getClassName())).findFirst().get();
        Robolectric.buildService(CVPService.class, started).create();
    }

    @After
    public void tearDown() throws Exception {
        platform.stop();
        MinaUsersUtil.connTimer.cancel();
        MinaUsersUtil.authTimer.cancel();
        MinaUsersUtil.heartTimer.cancel();
        if (MinaUsersUtil.minaConnector != null) MinaUsersUtil.minaConnector.dispose();
    }

    @Test
    public void authenticatesBeatsAndNotifiesAPushedText() throws Exception {
        MinaUsersUtil.restartTimerConnectSvr();
        await(() -> platform.count(0x0102) > 0 && platform.count(0x0002) > 0);

        // a pushed text is stored, and its notification opens the message screen
        MessageDao dao = TApplication.instance.textMessage;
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

    @Test
    public void framesSplitAcrossReadsAreDecodedWholeAndInOrder() throws Exception {
        byte[] flag = {0x7a};
        byte[] second = text(2, "车辆已启动");
        StickPackage.stick7APackage(join(flag, text(1, "车辆已熄火")));
        StickPackage.stick7APackage(flag);
        StickPackage.stick7APackage(join(flag, Arrays.copyOf(second, 6)));
        StickPackage.stick7APackage(join(Arrays.copyOfRange(second, 6, second.length), flag));
        MessageDao dao = TApplication.instance.textMessage;
        await(() -> dao.getAllItems(3, 1, 12).size() >= 2);
        List<MessageEntity> stored = dao.getAllItems(3, 1, 12);
        assertEquals(2, stored.size());
        assertEquals("车辆已启动", stored.get(0).getContent());
        assertEquals("车辆已熄火", stored.get(1).getContent());
    }

    /** A text push (0x8300) of type 3 as the platform frames it, without its flags. */
    private static byte[] text(int serial, String content) throws Exception {
        byte[] t = content.getBytes("GBK");
        byte[] raw = new byte[15 + t.length];
        raw[0] = (byte) 0x83;
        raw[3] = (byte) (t.length + 1);
        raw[4] = 1;
        raw[12] = (byte) serial;
        raw[13] = 3;
        System.arraycopy(t, 0, raw, 14, t.length);
        for (int i = 0; i < raw.length - 1; i++) raw[raw.length - 1] ^= raw[i];
        return raw;
    }

    private static byte[] join(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
