package com.selralia.app.gps.receiver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.selralia.app.gps.bll.ADBiz;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.model.MsgBean;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * JPush's callback receiver. JPush posts an arrived notification itself; this sets the launcher's
 * badge to the server's unread total, as CarFragment does. MsgDetailActivity calls it directly
 * after a message is read, so the badge goes down.
 */
public class PushMessageReceiver extends JPushMessageReceiver {
    @Override
    public void onNotifyMessageArrived(final Context context, NotificationMessage message) {
        super.onNotifyMessageArrived(context, message);
        SpBiz spBiz = new SpBiz(context);
        // The request sends the stored user type (0 when unset) as text and the user id ("" when
        // unset).
        new ADBiz(context).getMsgTotal(new String[] { spBiz.getIntInfo("user_type", 0) + "",
                spBiz.getStringInfo("pref_user_userid", "") }, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only reply 100991 carries a MsgBean; any other reply leaves the badge as it is.
                if (msg.what == 100991) {
                    int count = ((MsgBean) msg.obj).getUnreadTolal();
                    // A zero total removes the badge instead of showing 0.
                    if (count == 0) {
                        ShortcutBadger.removeCount(context);
                    } else {
                        ShortcutBadger.applyCount(context, count);
                    }
                }
            }
        });
    }
}
