/*
 * Runs a per-second countdown for the parking timer and shares its state through static fields.
 * goToTimer sets the count and queues mTasks01 on a Handler built in onCreate, so onCreate must
 * have run first. Each tick calls showTime to decrement time and rebuild textViewStr, broadcasts
 * that string, and reposts itself while time is above 0. When the count reaches 0, moveToTimer
 * clears pending ticks and one notification opening CarLifeStopCarTimerActivity is posted through
 * TApplication. The service also keeps views by key, flag accessors, and helpers that inspect the
 * top running task.
 */
package com.selralia.app.gps.service;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.selralia.app.gps.R;
import com.selralia.app.gps.TApplication;
import com.selralia.app.gps.activity.CarLifeStopCarTimerActivity;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.DateUtil;
import com.selralia.app.gps.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CVPService extends Service {

	public static final String TAG = "CVPService";

	public static String runningActivity; // 获取当前运行界面
	public static String p;
	private final IBinder mBinder = new MainBinder();
	/**
	 * Set to the service in onCreate; showTime calls moveToTimer through it, so it points at the
	 * most recently created instance.
	 */
	public static CVPService instance;
	Context context;
	/**
	 * Seconds left in the countdown, decremented once per tick by showTime and set to 0 by
	 * moveToTimer.
	 */
	public static int time;
	private Handler handler;
	private Handler mHandler;
	Map<String, Object> mapView = new HashMap<String, Object>(); // mapView 内存集合
	public static boolean isTime;
	/**
	 * Set by goToTimer and cleared when the end notification is sent, so each started countdown
	 * notifies at most once.
	 */
	public static boolean isFirst;
	public static String addPhoneNub;
	public static String text;
	public static String textViewStr = "";

	@Override
	public IBinder onBind(Intent intent) {
		// 返回用于和 service 生成交互的 IBinder
		return mBinder;
	}

	/**
	 * 返回该Service的对象。
	 */
	public class MainBinder extends Binder {
		public CVPService getService() {
			return CVPService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 绑定 服务
		bindService(new Intent(this, CVPService.class), mConnection, Context.BIND_AUTO_CREATE);

		prefBiz = new PrefBiz(this);

		instance = this;

		// Built on the thread running onCreate, so every mTasks01 tick runs on that thread's
		// looper; goToTimer and moveToTimer use this handler and need onCreate to have run.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				Object value = new Object();

				int what = msg.what;

				LogUtil.d("what:" + what);

				// Only what 99999 with a non-empty list in obj leads to a broadcast; any other
				// message falls through to the base handler.
				if (what == 99999 ){
				
					value = msg.obj;
					List listCar = (ArrayList) value;
					if (listCar != null) {
						if (listCar.size() > 0) {
							// BroadCast
							Intent intentCar = new Intent("");
							intentCar.putExtra("", 1);
							sendBroadcast(intentCar);
						}
					}
				}

				super.handleMessage(msg);

			}
		};

	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		LogUtil.d("svp onDestroy()");

		unbindService(mConnection);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);

	}

	/**
	 * 返回当前activity窗口
	 * 
	 * @return
	 */
	public boolean getCrrueUI() {
		ActivityManager manager = (ActivityManager) CVPService.this
				.getSystemService(Context.ACTIVITY_SERVICE);
		// An empty task list means no Activity is on top.
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
		if (tasks.isEmpty()) {
			return true;
		}
		ActivityManager.RunningTaskInfo cinfo = tasks.get(0);
		runningActivity = cinfo.topActivity.getClassName();
		// FAINLO holds the timer activity's class name, so the result is false only when that
		// activity is on top; any other top activity gives true.
		if (runningActivity.equals(FAINLO)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 返回当前运行注册 手机号码数
	 * 
	 * @return
	 */
	public String getCrruePhone(String phone) {

		// Reads the value stored under the phone key through PrefBiz, passing an empty default.
		return prefBiz.getStringInfo(phone, "");
	}

	/**
	 * 判断应用是否已切换到后台
	 */
	public boolean isApplicationBroughtToBackground(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
		// True only when a task exists and its top activity belongs to another package; an empty
		// task list gives false.
		return !tasks.isEmpty()
				&& !tasks.get(0).topActivity.getPackageName().equals(context.getPackageName());
	}

	private static final String FAINLO = "com.selralia.app.gps.activity.CarLifeStopCarTimerActivity";

	private TimerTask task;
	private Timer timer;
	private PrefBiz prefBiz;

	public void goToTimer(int temptime) {

		// Example: with time 125 this gives 0 h, 2 min, 5 s, so DateUtil formats "0:2:5".
		int value = time;
		int hours = value / 3600;
		int minutes = ((value) - hours * 3600) / 60;
		int seconds = value - hours * 3600 - minutes * 60;
		String timeStr = hours + ":" + minutes + ":" + seconds;
		String str = DateUtil.dateFormatCarLife(timeStr);
		textViewStr = str;

		isTime = true;
		isFirst = true;

		// textViewStr above was built from the count before this assignment; the first tick then
		// shows temptime minus one.
		time = temptime;

		LogUtil.d("svp 客户端方法  开始计时)");

		// Dropping any queued tick first keeps a restart from running two tick chains at once.
		handler.removeCallbacks(mTasks01);
		handler.postAtTime(mTasks01, time);

	}

	public void moveToTimer() {
		LogUtil.d("svp 移除计时");
		// Removes pending posts; a tick that is already running does not post again once time is 0.
		handler.removeCallbacks(mTasks01);
		time = 0;

	}

	/**
	 * One tick of the countdown; after showTime it always broadcasts the current string before
	 * deciding whether to notify or repost.
	 */
	private Runnable mTasks01 = new Runnable() {

		@Override
		public void run() {

			Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

			LogUtil.d("Intent broadcastUpdata");
			showTime(null);

			LogUtil.d("Intent broadcastUpdata:" + textViewStr);
			// 传参方式
			Intent intent = new Intent("com.selralia.app.gps.cvpservice");
			// Listeners registered for this action receive the formatted string on every tick,
			// including the one where the count reaches 0.
			intent.putExtra("ACTION_CVPSERVICE_TIMEA", textViewStr);
			CVPService.this.sendBroadcast(intent);

			// isFirst makes the notification fire once per countdown.
			if (time == 0 && isFirst == true){
				  LogUtil.d("Intent broadcastUpdata:计时结束发送通知");
				isFirst = false;

			
				String content = "停车时间 已到 请尽快开车！";

				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy年MM月dd日   HH:mm:ss");
				Date date = new Date(System.currentTimeMillis());
				// This local string shadows the static count only inside this block; the checks
				// below still read the field.
				String time = formatter.format(date);
			
				RemoteViews notification = new RemoteViews(TApplication.instance.getPackageName(), R.layout.custom_notification_layout);
				notification.setImageViewResource(R.id.imageView, R.drawable.love_car_logo);
				notification.setTextViewText(R.id.tv_noti_time, time);
				notification.setTextViewText(R.id.tv_noti_content, content);
				notification.setTextViewText(R.id.tv_noti_title, "倒车计时");                           
				
				TApplication.instance.notification.contentView = notification;
				 
				Intent sendIntent = new Intent(TApplication.instance,CarLifeStopCarTimerActivity.class);
				// Tapping the notification opens CarLifeStopCarTimerActivity through this
				// PendingIntent, also kept on TApplication.
				TApplication.instance.pendingIntent = PendingIntent.getActivity(TApplication.instance, 0,sendIntent, 0);
				TApplication.instance.notification.contentIntent = TApplication.instance.pendingIntent;
				if (TApplication.instance.notification != null) {
					Log.e("notifacation", "notifacation is ok");
					// The fixed id 1000 makes a later end notice replace an earlier one instead of
					// adding another.
					TApplication.instance.mNotificationManager.notify(1000,
							TApplication.instance.notification);
				}
				
			}
			// The task posts itself again every 1000 ms while the count is above 0.
			if (time > 0) {
				handler.postDelayed(mTasks01, 1000);
			}
		}
	};

	/**
	 * Nine static flags, each with an instance setter and getter; being static, their values are
	 * shared by every instance in the process.
	 */
	public static boolean Message_a;
	public static boolean Message_b;
	public static boolean Message_c;
	public static boolean Message_d;
	public static boolean Message_e;
	public static boolean Message_f;
	public static boolean Message_g;
	public static boolean Message_h;
	public static boolean Message_i;

	public void setMessageA(boolean Message_a) {
		CVPService.Message_a = Message_a;
	}

	public boolean getMessageA() {
		return Message_a;
	}

	public void setMessageB(boolean Message_b) {
		CVPService.Message_b = Message_b;
	}

	public boolean getMessageB() {
		return Message_b;
	}

	public void setMessageC(boolean Message_c) {
		CVPService.Message_c = Message_c;
	}

	public boolean getMessageC() {
		return Message_c;
	}

	public void setMessageD(boolean Message_d) {
		CVPService.Message_d = Message_d;
	}

	public boolean getMessageD() {
		return Message_d;
	}

	public void setMessageE(boolean Message_e) {
		CVPService.Message_e = Message_e;
	}

	public boolean getMessageE() {
		return Message_e;
	}

	public void setMessageF(boolean Message_f) {
		CVPService.Message_f = Message_f;
	}

	public boolean getMessageF() {
		return Message_f;
	}

	public void setMessageG(boolean Message_g) {
		CVPService.Message_g = Message_g;
	}

	public boolean getMessageG() {
		return Message_g;
	}

	public void setMessageH(boolean Message_h) {
		CVPService.Message_h = Message_h;
	}

	public boolean getMessageH() {
		return Message_h;
	}

	public void setMessageI(boolean Message_i) {
		CVPService.Message_i = Message_i;
	}

	public boolean getMessageI() {
		return Message_i;
	}

	/**
	 * Decrements time and rebuilds textViewStr only when the count is above 0; e.g. time 3661
	 * becomes 3660, split into 1 h, 1 min, 0 s and formatted from "1:1:0". At 0 nothing is
	 * rebuilt, so the last string stays.
	 */
	private void showTime(TextView tv) {

		LogUtil.d("showTime-time:" + time);
		// 计时秒钟值
		int value = time;
		int hours, minutes, seconds;

		if (value > 0) {
			time = time - 1;
			// time 不为 0  继续倒计时  否则  显示  值为  0
			value = time;
			hours = value / 3600;
			minutes = ((value) - hours * 3600) / 60;
			seconds = value - hours * 3600 - minutes * 60;

			String timeStr = hours + ":" + minutes + ":" + seconds;
			String str = DateUtil.dateFormatCarLife(timeStr);

			textViewStr = str;
		}
		// Reaching 0 clears pending ticks, and the caller, mTasks01, posts no more.
		if(time == 0) {
			   instance.moveToTimer();
			   LogUtil.d("showTime-time:"+time);
		}
	
	}

	/**
	 * Receives only log callbacks for the binding to itself made in onCreate.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

			LogUtil.d("当客户端与Service建立连接时");
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

			LogUtil.d("当客户端与Service断开连接时");
		}

	};

	private void initView() {

	}

	private NetHelp help;

	public static NetImp imp;

	public String[] paramsArr;

	/****************************** 界面View 传递 ********************************************/

	public void setTextView(View view, String nub) {
		// 字符 串  key 键  值  tv  view
		mapView.put(nub, view);

	}
	

	/**
	 * Returns the view last stored under nub by setTextView; storing again under the same key
	 * replaces it, and an unknown key gives null.
	 */
	public View getTextView(String nub) {

		// 获取 键 TextView
		View view = (View) mapView.get(nub);

		return view;
	}

/****************************** 界面View 传递 *************************************/

	public void setVoiceUrl(String url) {

	}

}
