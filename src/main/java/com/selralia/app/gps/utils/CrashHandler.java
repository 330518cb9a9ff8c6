/*
 * Turns a crash into a notice and a restart. On an uncaught throwable it shows a dialog from a
 * fresh Looper thread and waits two seconds. It then schedules the Welcome activity through
 * AlarmManager, finishes all activities and kills the process.
 */
package com.selralia.app.gps.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.selralia.app.gps.TApplication;
import com.selralia.app.gps.activity.Welcome;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler.";
	private Context context;
	private PendingIntent restartIntent;

	public CrashHandler(Context context) {
		this.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (ex == null) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
					thread, ex);
		} else {
			// The crashed thread may be the main thread, whose Looper no longer runs, so the
			// dialog gets its own Looper on a new thread. The 2000 ms sleep gives the dialog time
			// to appear before the process dies.
			new Thread() {
				public void run() {
					try {
						Looper.prepare();
						showDialog();
						Looper.loop();
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			}.start();
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			restartSystem();
		}
		ex.printStackTrace();
	}

	protected void showDialog() {
		Activity activity = TApplication.getInstance().getTopActivity();
		if (activity != null) {
			try {
				new AlertDialog.Builder(activity)
						.setIcon(android.R.drawable.ic_dialog_info)
						.setTitle("温馨提示")
						.setCancelable(false)
						.setMessage("捕获未知异常，即将重新")
						.create().show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void restartSystem() {
		Intent intent = new Intent(context, Welcome.class);
		restartIntent = PendingIntent.getActivity(context, 0, intent,
				Intent.FLAG_ACTIVITY_NEW_TASK);
		AlarmManager mgr = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// The alarm fires 500 ms later, after the process has been killed, so the relaunch starts
		// in a fresh process.
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500,
				restartIntent);
		TApplication.getInstance().finishAll();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}

}
