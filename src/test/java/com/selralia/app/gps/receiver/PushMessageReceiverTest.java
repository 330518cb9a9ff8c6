package com.selralia.app.gps.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import cn.jpush.android.api.NotificationMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushMessageReceiverTest {
    @Test
    public void arrivedMessageIsPostedAsTheAppsNotification() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationMessage msg = new NotificationMessage();
        msg.notificationContent = "系统消息";

        new PushMessageReceiver().onNotifyMessageArrived(app, msg);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification(0);
        assertEquals("系统消息", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("GPS", posted.extras.getString(Notification.EXTRA_TITLE));
    }
}
