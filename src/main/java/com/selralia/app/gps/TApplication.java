/*
 * Holds process-wide state for the app and starts its shared services when the process is created.
 * onCreate first stores the singleton in instance, because later steps and other classes reach the
 * app through it. It then sets up push, crash handling, the map SDK, preferences, the notification
 * channel, the shared Volley queue, location listening, the message store, image loading, the
 * native loader, the network receiver and CVPService. Last, it adds a lifecycle callback that
 * keeps topActivity current. The class also serves as the React Native host and offers helpers for
 * a single progress dialog and for checking which Activity is on top.
 */
package com.selralia.app.gps;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.multidex.MultiDex;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.peldavel.Back.BackPackage;
import com.peldavel.Contact.ContactPackage;
import com.peldavel.MapLocation.MapLocationPackage;
import com.peldavel.MapViewController.MapViewControllerPackage;
import com.peldavel.opensettings.OpenSettingsPackage;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.db.MessageDao;
import com.selralia.app.gps.model.CarDetailInfoEntity;
import com.selralia.app.gps.model.UserAppInfoEntity;
import com.selralia.app.gps.model.UserEntity;
import com.selralia.app.gps.receiver.NetworkReceiver;
import com.selralia.app.gps.service.CVPService;
import com.selralia.app.gps.socket.MinaUsersUtil;
import com.selralia.app.gps.utils.CrashHandler;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.view.CustomProgressDialog;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.game.UMGameAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * Implementing ReactApplication lets React Native screens obtain their host through
 * getReactNativeHost.
 */
public class TApplication extends Application implements ReactApplication {
    public static String TAG = "TApplication";
    /**
     * One queue for the whole process, created in onCreate; getRequestQueue returns null if it is
     * called before then.
     */
    private static RequestQueue requestQueue;

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * 当前登录的用户
     */
    private UserAppInfoEntity currentUser;

    public UserAppInfoEntity getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(UserAppInfoEntity currentUser) {
        this.currentUser = currentUser;
    }

    /**
     * 当前车辆信息
     */
    private CarDetailInfoEntity currentCar;

    /**
     * Never returns null: with no car set, the first call creates an empty CarDetailInfoEntity and
     * keeps it, so later calls return that same object until setCurrentCar replaces it; setting
     * null makes the next call create a fresh one.
     */
    public CarDetailInfoEntity getCurrentCar() {
        if (currentCar==null){
            currentCar=new CarDetailInfoEntity();
        }
        return currentCar;
    }

    public void setCurrentCar(CarDetailInfoEntity currentCar) {
        this.currentCar = currentCar;
    }

    /**
     * 当前最上层activity
     */
    private Activity topActivity;

    public Activity getTopActivity() {
        return topActivity;
    }

    public void setTopActivity(Activity topActivity) {
        this.topActivity = topActivity;
    }

    private UserEntity user;

    /**
     * Returns the UserEntity stored by setUser, or null if none was stored; it is separate from
     * currentUser.
     */
    public UserEntity getUser_2() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because initGPS and the MessageDao constructor below read instance
        // rather than this, and getInstance() callers depend on it.
        instance = this;
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
        api.registerApp("WX_APP_ID_PLACEHOLDER");

        MultiDex.install(this);
        UMGameAgent.setDebugMode(true);
        //极光推送初始化
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // Becomes the handler for uncaught exceptions on any thread that has no handler of its
        // own.
        crashHandler = new CrashHandler(this);
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        //init 百度地图
        SDKInitializer.initialize(this);

        // With both flags true, the push builder gets DEFAULT_ALL, meaning sound, vibration and
        // lights.
        setSoundAndVibrate(true,true);

        //初始化SharedPreferences配置文件
        prefBiz = new PrefBiz(this);
        // The notification that BusinessProcess and CVPService fill in and raise, on the app's channel.
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The channel must exist before the notification below is built against id "gps"; creating
        // a channel whose id already exists does not duplicate it, so this can run on every start.
        NotificationManagerCompat.from(this).createNotificationChannel(new NotificationChannelCompat.Builder(
                "gps", NotificationManagerCompat.IMPORTANCE_DEFAULT).setName(getString(R.string.app_name)).build());
        notification = new NotificationCompat.Builder(this, "gps").setSmallIcon(R.drawable.logo).setWhen(System.currentTimeMillis()).build();

        // Double-checked creation under the class lock; once the queue exists, the outer check
        // skips the lock.
        if (requestQueue == null) {
            synchronized (TApplication.class) {
                if (requestQueue == null) {
                    requestQueue = Volley.newRequestQueue(this);
                }
            }
        }

        // Relies on instance being set above and on the two listener fields, which are initialised
        // when the object is constructed, before onCreate.
        initGPS();

        // If the message store fails to open, the error is only printed and textMessage stays
        // null.
        try {
            textMessage = new MessageDao(instance);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Static values that other classes share, set explicitly at each process start.
        addInt = 0;
        isVVWActivity = 0;
        adapterCalendar = Calendar.getInstance();
        initImageLoader(getApplicationContext());

        // Must run before React Native loads any of its native libraries.
        SoLoader.init(this, /* native exopackage */ false);

        // The platform connection waits in its timer until a user has logged in.
        MinaUsersUtil.startTimerConnectSvr();
        registerBBroadcast();
        // startService can throw IllegalStateException when the app is not allowed to start a
        // background service; the error is printed and startup continues without it.
        try {
            startService(new Intent(this, CVPService.class));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Each screen records itself as the top one when it resumes, for the crash dialog.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity activity) { setTopActivity(activity); }
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            public void onActivityStarted(Activity activity) {}
            public void onActivityPaused(Activity activity) {}
            public void onActivityStopped(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            public void onActivityDestroyed(Activity activity) {}
        });

    }

    /**
     * Maps the two flags to one notification default and installs the builder as JPush's default,
     * with the app logo as the status bar icon.
     */
    private void setSoundAndVibrate(boolean sound,boolean vibrate) {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(TApplication.this);
        builder.statusBarDrawable = R.drawable.logo ;
        if(vibrate&&!sound){//震动
            builder.notificationDefaults = Notification.DEFAULT_VIBRATE;
        }else if(sound&&!vibrate){//声音
            builder.notificationDefaults = Notification.DEFAULT_SOUND;
        }else if(sound&&vibrate){//既有震动又有声音
            builder.notificationDefaults =  Notification.DEFAULT_ALL;
        }else{//仅指示灯
            builder.notificationDefaults = Notification.DEFAULT_LIGHTS;
        }
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

    // 初始化imageLoader
    public static void initImageLoader(Context context) {
        // Runs loader threads below normal priority, keeps one cached size per image in memory,
        // names disk cache files by MD5 hash and serves the most recently queued task first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()

                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        // ImageLoader is a singleton, so this configuration applies to every caller of
        // ImageLoader.getInstance().
        ImageLoader.getInstance().init(config);
    }

    public IWXAPI api;
    /**
     * Set in onCreate: the manager comes from the system, and notification is a template with the
     * logo icon on channel "gps".
     */
    public NotificationManager mNotificationManager = null;
    public Notification notification = null;
    public PendingIntent pendingIntent = null;


    public static MultiUserChat groupChat;

    /**
     * Assigned in onCreate and never cleared; it is null only before the Application has been
     * created.
     */
    public static TApplication instance = null;

    public PrefBiz prefBiz;
    /**
     * The one progress dialog that showPD opens and dismissPD closes.
     */
    public ProgressDialog dialog;

    public static XMPPConnection xmppConnection;

    public boolean m_bKeyRight = true;

    private CrashHandler crashHandler;

    /**
     * The Activities that finishAll closes; nothing in this class adds to it, so it holds only
     * what other code puts there.
     */
    public ArrayList<Activity> list = new ArrayList<Activity>();

    public MessageDao textMessage = null;

    /**
     * One NetworkReceiver handles both connectivity changes and the app's relogin action. From API
     * 33 it is registered as not exported, so other apps cannot send it broadcasts; older versions
     * use the plain call.
     */
    public void registerBBroadcast() {
        IntentFilter filter = new IntentFilter();
        NetworkReceiver receiver = new NetworkReceiver();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("com.selralia.app.gps.chat.relogin");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Time of the most recent fix, written by onLocationChanged.
     */
    private long time = 0;// 时间

    /**
     * Adds the satellite status listener and asks the network provider for updates with a minimum
     * time and distance of 0, so every update reaches locationListener. Any exception, such as a
     * SecurityException when location permission is missing, is logged, and no updates arrive
     * unless this is called again.
     */
    public  void initGPS() {
        LogUtil.d("GPS定位初始化");
            try {
                LogUtil.d("GPS定位初始化-start");
                lManager = (LocationManager)instance.getSystemService(Context.LOCATION_SERVICE);
                lManager.addGpsStatusListener(listener);
                //网络提供器
                lManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        0, 0, locationListener);
                LogUtil.d("GPS定位初始化-ok:");
            }catch (Exception e){
       e.printStackTrace();
       LogUtil.d("GPS定位初始化-failure-e:"+e);
      }
    }

    /**
     * Saves each fix's longitude and latitude as text in preferences under pref_gps_lng and
     * pref_gps_lat, so the last known position is kept outside the listener.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {

            LogUtil.d("GPS定位初始化-GPS获取位置监听------location--:"+ location);
            // 记录最新更新的时间
            time = location.getTime();
            double longitude = location.getLongitude();
            double latitude  = location.getLatitude();
            location.getAltitude();
            location.getSpeed();
            location.getBearing();


            if (location != null) {
                LogUtil.d("GPS定位初始化-GPS获取位置监听--------:" + longitude + "*--------------lat:" + latitude);
                location.getProvider();
                // Each number is written as its decimal string; for example, 116.40 is stored as
                // "116.4".
                prefBiz.putStringInfo("pref_gps_lng", longitude + "");
                prefBiz.putStringInfo("pref_gps_lat", latitude + "");
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Only logs the provider's state; no case changes any field.
            switch (status) {
                case LocationProvider.OUT_OF_SERVICE://服务区外
                    LogUtil.d("当前GPS状态为服务区外状态");
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE://暂停服务
                    LogUtil.d("当前GPS状态为暂停服务状态");
                    break;
                case LocationProvider.AVAILABLE://可见的
                    LogUtil.d("当前GPS状态为可见状态");
                    break;
            }
        }

        @Override
        //GPS开启时触发
        public void onProviderEnabled(String provider) {
            lManager.getLastKnownLocation(provider);
            LogUtil.d("GPS开启");
        }

        @Override
        //GPS禁用时触发
        public void onProviderDisabled(String provider) {
            LogUtil.d("GPS禁用");
        }
    };

    /**
     * Logs when GPS starts, when it stops and when it gets its first fix.
     */
    GpsStatus.Listener listener = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
            switch (event) {
                //第一次定位
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    LogUtil.d("====GPS已定位=========");
                    break;
                //卫星状态改变
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    //获取当前状态
                    GpsStatus gpsStatus = lManager.getGpsStatus(null);
                    //获取卫星颗数的默认最大值
                    int maxSatellites = gpsStatus.getMaxSatellites();
                    Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
                    int count = 0;
                    while (iters.hasNext() && count <= maxSatellites) {
                        count++;
                    }
                    break;
                //定位启动
                case GpsStatus.GPS_EVENT_STARTED:
                    LogUtil.d("定位启动");
                    break;
                //定位结束
                case GpsStatus.GPS_EVENT_STOPPED:
                    LogUtil.d("定位结束");
                    break;
            }
        }
    };


    /**
     * Static; initGPS sets it, and both listeners read it.
     */
    private static LocationManager lManager;// 位置管理者

    // 结束所有Activity
    public void finishAll() {
        // Finishes each Activity in list, then ends the process with exit status -1, so no code
        // after this call runs.
        for (Activity activity : list) {
            activity.finish();
        }
        System.exit(-1);
    }

    /**
     * Looks up the string resource through the given context and passes the text to the String
     * overload.
     */
    public void showPD(Context context, int id){
        String message =context.getResources().getString(id);
        showPD(context,message);
    }

    /**
     * Keeps at most one dialog on screen: if a dialog is already showing, the call returns and its
     * message is dropped.
     */
    public void showPD(Context context, String message){
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog=new CustomProgressDialog(context,message, R.anim.frame);
        dialog.show();
        // Neither the back key nor a touch outside can close it, so it stays open until dismissPD
        // is called.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Does nothing when no dialog is showing; if dismiss throws, for example because the dialog's
     * window is already gone, the error is printed and ignored.
     */
    public void dismissPD(){
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public static TApplication getInstance() {
        return instance;
    }

    /**
     * Class name of the top Activity, written as a side effect by getCrrueUI and
     * getCrrueUiGeneral.
     */
    public static String runningActivity;

    public static int isVVWActivity;

    public static int addInt;

    public static Calendar adapterCalendar ;

    /**
     * Returns false only when the top Activity of the first reported task is MessageInfoActivity;
     * it returns true in every other case, including when no task is reported. On current Android,
     * getRunningTasks reports only this app's own tasks.
     */
    public boolean getCrrueUI() {
        ActivityManager manager = (ActivityManager) this
                .getSystemService(ACTIVITY_SERVICE);

        // An empty task list means no Activity is on top.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks.isEmpty()) {
            return true;
        }
        ActivityManager.RunningTaskInfo info = tasks.get(0);

        ComponentName activity = info.topActivity;

        runningActivity = activity.getClassName();

        return !runningActivity.equals("com.selralia.app.gps.activity.MessageInfoActivity");
    }





    /**
     * Works the same way as getCrrueUI, but returns false only when ChatActivity is on top.
     */
    public boolean getCrrueUiGeneral() {
        ActivityManager manager = (ActivityManager) this
                .getSystemService(ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks.isEmpty()) {
            return true;
        }
        ActivityManager.RunningTaskInfo info = tasks.get(0);
        ComponentName activity = info.topActivity;

        runningActivity = activity.getClassName();

        return !runningActivity.equals("com.selralia.app.gps.activity.ChatActivity");
    }




    /**
     * With developer support turned off, the JS bundle is loaded from inside the app rather than
     * from a packager server.
     */
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Autolinked packages come first, followed by five packages added by hand.
            @SuppressWarnings("UnnecessaryLocalVariable")
            List<ReactPackage> packages = new PackageList(getApplication()).getPackages();
            // Packages that cannot be autolinked yet are added manually here
            packages.add(new BackPackage());
            packages.add(new MapLocationPackage());
            packages.add(new OpenSettingsPackage());
            packages.add(new MapViewControllerPackage());
            packages.add(new ContactPackage());
            return packages;
        }

        @Override
        protected String getJSMainModuleName() {
            // Name of the JS entry module, used when the bundle is requested from a packager.
            return "index";
        }

        @Override
        protected String getJSBundleFile() {
            return super.getJSBundleFile();
        }
    };
    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }


}
