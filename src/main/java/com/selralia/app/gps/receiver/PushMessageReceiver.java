package com.selralia.app.gps.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.selralia.app.gps.R;

/**
 * JPush's callback receiver. An arrived notification is posted again as the app's own
 * notification under the same id, so it replaces JPush's one and carries the launcher's unread
 * badge; MsgDetailActivity calls it directly to raise the badge.
 */
public class PushMessageReceiver extends JPushMessageReceiver {
    private static final String CHANNEL_ID = "push";

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        super.onNotifyMessageArrived(context, message);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message.notificationContent)
                .setAutoCancel(true);
        manager.notify(message.notificationId, builder.build());
    }
}
