/*
 * Reacts to two broadcasts. On a connectivity change it works out whether Wi-Fi or mobile data is
 * connected and stores the result in the shared Constants.NETWORK_SWITCH_TYPE. On the chat relogin
 * action it opens the car-friend chat screen as a new task.
 */
package com.selralia.app.gps.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selralia.app.gps.activity.ChatCarFriendZoon;
import com.selralia.app.gps.utils.Constants;
import com.selralia.app.gps.utils.LogUtil;

public class NetworkReceiver extends BroadcastReceiver {
	private static final String TAG = "NetworkReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.d("网络状态改变");
		String action = intent.getAction();
		if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
			boolean success = false;
			ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Stays empty when neither network is connected, so a disconnect is recorded as the
			// empty string.
			String netType = "";
			// getNetworkInfo returns null on devices without that network type, which counts as
			// not connected.
			NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();
			if (NetworkInfo.State.CONNECTED == wifi) {
				LogUtil.d("您的网络:WIFI");
				netType = "WIFI";
				success = true;
			}
			// Mobile is checked after Wi-Fi, so when both report CONNECTED the recorded type is
			// GPRS.
			NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo.State gprs = mobileInfo == null ? null : mobileInfo.getState();
			if (NetworkInfo.State.CONNECTED == gprs) {
				LogUtil.d("您的网络:GPRS");
				netType = "GPRS";
				success = true;
			}
			if (!success) {
				LogUtil.d("您的网络连接已断开:" + netType);
			} else {
				LogUtil.d("网络状态改变:" + netType);
			}
			if (!Constants.NETWORK_SWITCH_TYPE.equals(netType)) {
				if (Constants.NETWORK_COMM_FLAG) {
				}
			}
			// Saved after the comparison so that the next broadcast compares against this one's
			// type.
			Constants.NETWORK_SWITCH_TYPE = netType;
		} else if (action.equals("com.selralia.app.gps.chat.relogin")) {
			Intent intent2 = new Intent(context, ChatCarFriendZoon.class);
			intent2.putExtra("message_centre_title", "车友圈");
			// Required because a receiver context has no activity task to start into.
			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent2);
		}
	}
}
