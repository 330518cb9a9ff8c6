/*
 * Handles JPush broadcasts. It logs registration, custom-message, notification, rich-push and
 * connection events, and acts only when the user opens a notification. In that case it reads the
 * stored user_type through a lazily created PrefBiz, picks a target activity from keywords in the
 * alert text, and forwards all push extras to it.
 */
package com.selralia.app.gps.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.selralia.app.gps.activity.AlarmDetailActivity;
import com.selralia.app.gps.activity.MReactActivity;
import com.selralia.app.gps.activity.MessageInfoActivity;
import com.selralia.app.gps.activity.RemindActivity;
import com.selralia.app.gps.bll.PrefBiz;

public class JGReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    /**
     * Created on the first opened notification and reused for later broadcasts delivered to this
     * same receiver instance.
     */
    private PrefBiz prefBiz;
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            if (prefBiz == null)
                prefBiz = new PrefBiz(context);
            String alert = bundle.getString("cn.jpush.android.ALERT");
            Intent intent1 = new Intent();
            // Only types 1 and 2 select a screen; any other value, including the default 0, leaves
            // intent1 without a component, so nothing is launched.
            int user_type = prefBiz.getIntInfo("user_type", 0);
            if (user_type == 1) {
                // Keyword order matters: an alert with 提醒 goes to the reminder screen only if none
                // of 申请, 调度 or 调派 appear. For example, 用车申请提醒 fails this test because of 申请 and
                // falls to the ApplyCar branch.
                if (alert.contains("提醒") && !alert.contains("申请") && !alert.contains("调度") && !alert.contains("调派")) {
                    intent1.setClass(context, RemindActivity.class);
                } else if (alert.contains("申请") || alert.contains("调度") || alert.contains("调派")) {
                    intent1.putExtra("moduleName", "ApplyCar");
                    intent1.setClass(context, MReactActivity.class);
                } else {
                    intent1.setClass(context, AlarmDetailActivity.class);
                }
            } else if (user_type == 2) {
                if (alert.contains("提醒") && !alert.contains("申请") && !alert.contains("调度") && !alert.contains("调派")) {
                    intent1.setClass(context, RemindActivity.class);
                } else if (alert.contains("申请") || alert.contains("调度") || alert.contains("调派")) {
                    intent1.putExtra("moduleName", "ApplyCar");
                    intent1.setClass(context, MReactActivity.class);
                } else {
                    // Unlike user type 1, alerts with none of the keywords open the message
                    // details screen rather than alarm details.
                    intent1.setClass(context, MessageInfoActivity.class);
                }
            }
            // The push extras, including the alert text and notification ID, are passed on to
            // whichever screen was chosen.
            intent1.putExtras(bundle);
            // NEW_TASK is needed because the context belongs to a receiver, not an activity;
            // CLEAR_TOP reuses an existing instance of the target and drops the activities above
            // it.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (intent1.getComponent() != null)
                context.startActivity(intent1);
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }

    }
}
