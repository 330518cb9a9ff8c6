/*
 * Starts CVPService when the system reports that booting has completed; any other action is
 * ignored.
 */
package com.selralia.app.gps.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 自启动广播器 
 * 
 *
 */
public class BootReceiver extends BroadcastReceiver {
	
	private static final String TAG = "BootReceiver";
	
	/**
	 * Holds the last received action in a static field shared by all receiver instances.
	 */
	private static String action;

	@Override
	public void onReceive(Context context, Intent intent) {
		
		//获取Intent的值.
		action = intent.getAction();
		
		if(Intent.ACTION_BOOT_COMPLETED.equals(action)) {
			//启动自定义服务.
			Intent i = new Intent(context, CVPService.class);
			
			context.startService(i);
		}

	}

}
