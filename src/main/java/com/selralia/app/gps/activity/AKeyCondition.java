/*
 * Runs a one-tap check of the currently selected car and shows the outcome on eight indicator
 * images. A tap puts every indicator into a loading image, spins them all, arms a 15-second
 * one-shot timer and writes an encoded request through the socket utility. The result comes back
 * as a broadcast: a zero result code sets each indicator to an ok or error image and shows the
 * check time, while a non-zero code shows only a status text. If the timer fires first, its
 * message reaches the main-thread handler, which stops the spinning and shows a timeout text. The
 * static Constants.isAkeyTimeOut flag stays true from the tap until either the broadcast or the
 * timeout clears it, and isHaveBroadcast tells the timeout path whether a result has already been
 * shown.
 */
package com.selralia.app.gps.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.CarBiz;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.model.CarConditionInfo;
import com.selralia.app.gps.socket.DSEncoder;
import com.selralia.app.gps.socket.MinaUsersUtil;
import com.selralia.app.gps.utils.Constants;
import com.selralia.app.gps.utils.DateUtil;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class AKeyCondition extends BaseActivity {

    private TextView tv_title;
    private ImageView tv_akeyclick; // 发送的指令按钮

    private Button btn_left;
    private Button btn_right;

    /**
     * Read from preferences in initData and parsed to an int on each tap; it starts as "" so
     * parsing never sees null before initData runs.
     */
    private String carId = "";

    private LayoutInflater inflater;

    private static final String TAG = "AKeyCondition";
    private CarBiz carBiz;
    /**
     * Created in onCreate on the main thread, so its messages run where views may be touched; the
     * timer thread posts here instead of updating views itself.
     */
    public Handler handler;
    private PrefBiz prefBiz;
    /**
     * Eight indicators, each spun during a check and then set from one result extra, in the order
     * a to h matching Constants.ACTION_MENU_AKEYA to ACTION_MENU_AKEYH.
     */
    private ImageView main_curradrpr_rotate_a,
            main_curradrpr_rotate_b,
            main_curradrpr_rotate_c,
            main_curradrpr_rotate_d,
            main_curradrpr_rotate_e,
            main_curradrpr_rotate_f,
            main_curradrpr_rotate_g,
            main_curradrpr_rotate_h;

    private TextView tv_check_time;
    private String carNumber;

    /**
     * One Animation instance shared by all eight indicators, so starting or clearing it affects
     * them together.
     */
    Animation operatingAnim;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_akey_condition);

        operatingAnim = AnimationUtils.loadAnimation(AKeyCondition.this, R.anim.tip);
        LinearInterpolator lin=new LinearInterpolator();
        // The linear interpolator keeps the animation's rate even across each cycle instead of
        // easing in and out.
        operatingAnim.setInterpolator(lin);
        LogUtil.d("onClick2-onCreate:-");

        // The filter holds only ACTION_MENU_AKEY, and the receiver stays registered from here
        // until onDestroy, so results are received only while this activity exists.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(Constants.ACTION_MENU_AKEY);
        //注册广播
        this.registerReceiver(mReceiver, myIntentFilter);

        LogUtil.d("onClick2-onCreate:-registerReceiver");
        // Loaded once here, before any tap or broadcast needs them.
        drawable_error = getResources().getDrawable(R.drawable.akey_error);
        drawable_ok = getResources().getDrawable(R.drawable.akey_ok);
        drawable_lod = getResources().getDrawable(R.drawable.loading_home);
        LogUtil.d("onClick2-onCreate:-getResources");

        handler = new Handler() {
            public void handleMessage(Message message) {
                super.handleMessage(message);
                int lwhat = message.what;
                if (lwhat == 1001) {
                    CarConditionInfo carCondition = (CarConditionInfo) message.obj;
                } else if (lwhat == 1002) {
                    // Code 1002 shows the text stored under the key "message" in the message's
                    // bundle.
                    String msg = message.getData().getString("message");
                    ToastUtil.showToast(AKeyCondition.this, msg);
                } else if (lwhat == 1003) {
                    ToastUtil.showToast(AKeyCondition.this,
                            getResources().getString(R.string.connected_error));
                } else if (lwhat == 1004) {
                    ToastUtil.showToast(AKeyCondition.this,
                            getResources().getString(R.string.data_parse_error));
                } else if (lwhat == 190010) {
                    LogUtil.d("onClick2-WHAT_AKEY_TIMEOUT:请求超时");
                    moveAnim();
                    Constants.isAkeyTimeOut=false;
                    // The flag is reset here and on each tap. A broadcast therefore suppresses
                    // exactly the next timeout text and leaves the result text in place.
                    if(isHaveBroadcast) {
                        isHaveBroadcast = false;//已收到结果广播，不提示超时
                    }else {
                        tv_check_time.setVisibility(View.VISIBLE);
                        tv_check_time.setText("请求超时");
                    }
                }
            }
        };

        carBiz = new CarBiz(this);
        prefBiz = new PrefBiz(this);
        inflater = LayoutInflater.from(this);
        setupViews();
        addListener();
        initData();
    }

    private void initData() {

        // Both values default to "" when no car has been stored.
        carId = prefBiz.getStringInfo("pref_this_curren_carid", "");
        carNumber = prefBiz.getStringInfo("pref_this_curren_carnumber", "");
        tv_title.setText("一键检测");
    }

    private void setupViews() {
        LogUtil.d("onClick2-onCreate:-setupViews");

        main_curradrpr_rotate_a = (ImageView) findViewById(R.id.main_curradrpr_rotate_a);
        main_curradrpr_rotate_b = (ImageView) findViewById(R.id.main_curradrpr_rotate_b);
        main_curradrpr_rotate_c = (ImageView) findViewById(R.id.main_curradrpr_rotate_c);
        main_curradrpr_rotate_d = (ImageView) findViewById(R.id.main_curradrpr_rotate_d);
        main_curradrpr_rotate_e = (ImageView) findViewById(R.id.main_curradrpr_rotate_e);
        main_curradrpr_rotate_f = (ImageView) findViewById(R.id.main_curradrpr_rotate_f);
        main_curradrpr_rotate_g = (ImageView) findViewById(R.id.main_curradrpr_rotate_g);
        main_curradrpr_rotate_h = (ImageView) findViewById(R.id.main_curradrpr_rotate_h);

        tv_akeyclick = (ImageView) findViewById(R.id.tv_akeyclick);//一键检测按钮

        tv_check_time = (TextView) findViewById(R.id.tv_check_time);//检测时间

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setFocusable(false);

        LogUtil.d("onClick2-onCreate:-setupViews");
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_right = (Button) findViewById(R.id.btn_right);
        LogUtil.d("onClick2-onCreate:-btn_left");
        btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AKeyCondition.this.finish();
            }
        });
        tv_akeyclick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Resets every indicator to the loading image first, so images from an earlier
                // check don't stay visible while the new one runs.
                main_curradrpr_rotate_a.setImageDrawable(drawable_lod);
                main_curradrpr_rotate_b.setImageDrawable(drawable_lod);
                main_curradrpr_rotate_c.setImageDrawable(drawable_lod);
                main_curradrpr_rotate_d.setImageDrawable(drawable_lod);
                main_curradrpr_rotate_e.setImageDrawable(drawable_lod);
                main_curradrpr_rotate_f.setImageDrawable(drawable_lod);
                main_curradrpr_rotate_g.setImageDrawable(drawable_lod);
                main_curradrpr_rotate_h.setImageDrawable(drawable_lod);
                // Hides the last result text and resets both flags before the new request, so the
                // next timeout or broadcast is judged for this tap only.
                tv_check_time.setVisibility(View.GONE);
                Constants.isAkeyTimeOut = true;
                isHaveBroadcast = false;
                if (operatingAnim != null) {
                    main_curradrpr_rotate_a.startAnimation(operatingAnim);
                    main_curradrpr_rotate_b.startAnimation(operatingAnim);
                    main_curradrpr_rotate_c.startAnimation(operatingAnim);
                    main_curradrpr_rotate_d.startAnimation(operatingAnim);
                    main_curradrpr_rotate_e.startAnimation(operatingAnim);
                    main_curradrpr_rotate_f.startAnimation(operatingAnim);
                    main_curradrpr_rotate_g.startAnimation(operatingAnim);
                    main_curradrpr_rotate_h.startAnimation(operatingAnim);
                }
                // -999 is what gets sent when the id can't be parsed; Integer.parseInt throws
                // NumberFormatException for empty or null text, so "" gives -999 while "42" gives
                // 42.
                int caridc = -999;
                if (!"".equals(carId) || carId != null) {
                    try {
                        caridc = Integer.parseInt(carId);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
                byte abyte[] = DSEncoder.encoderAkeyRequest(caridc);


                LogUtil.d("onClick2-carid:" + caridc);
                // The timer is armed before the request is written, and it replaces any timeout
                // left from an earlier tap.
                startTimer();
                MinaUsersUtil.witeMsg(abyte);

            }
        });

    }

    private void addListener() {

    }

    /**
     * Stops the spinning on all eight indicators; it is called from both the timeout and the
     * broadcast paths.
     */
    public void moveAnim() {
        if (null != operatingAnim) {
            main_curradrpr_rotate_a.clearAnimation();
            main_curradrpr_rotate_b.clearAnimation();
            main_curradrpr_rotate_c.clearAnimation();
            main_curradrpr_rotate_d.clearAnimation();
            main_curradrpr_rotate_e.clearAnimation();
            main_curradrpr_rotate_f.clearAnimation();
            main_curradrpr_rotate_g.clearAnimation();
            main_curradrpr_rotate_h.clearAnimation();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    private Timer timer;
    private TimerTask task;

    /**
     * Cancelling the old task and timer first keeps at most one timeout pending, so quick repeated
     * taps each restart the 15-second window.
     */
    private void startTimer() {
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        task = new TimerTask() {
            public void run() {
                LogUtil.d("onClick2-startTimer");
                // Runs on the timer's own thread, so it only posts a message and leaves the view
                // updates to the handler.
                handler.sendEmptyMessage(190010);
            }
        };
        // 15 * 1000 = 15000 ms, scheduled once with no repeat.
        timer.schedule(task, 15 * 1000);
    }

    Drawable drawable_error = null, drawable_ok = null, drawable_lod = null;

    /**
     * Set by the receiver and read once by the next timeout, which then clears it; the timer isn't
     * cancelled on a result, so this flag is what keeps the timeout text from covering a result.
     */
    boolean isHaveBroadcast = false;
    // 一键检测结果广播
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both flags change before the action check, so any intent that reaches this receiver
            // ends the pending state.
            Constants.isAkeyTimeOut = false;
            isHaveBroadcast = true;
            if (action.equals(Constants.ACTION_MENU_AKEY)) {
                moveAnim();
                // A missing result extra yields -99, which is non-zero and so takes the
                // status-text path.
                int akeyresult = intent.getIntExtra(Constants.ACTION_MENU_AKEYRESULT, -99);
                String akeydataTime = intent.getStringExtra(Constants.ACTION_MENU_AKEYTIME);
                tv_check_time.setVisibility(View.VISIBLE);
                // For a non-zero code the indicators keep their loading image, now without the
                // animation, and only the text changes.
                if(akeyresult != 0){
                    tv_check_time.setText(putThisResultKey(akeyresult));
                    return;
                }
                tv_check_time.setText("检测时间：" + DateUtil.getTime(akeydataTime));
                // An extra of 0 shows the ok image and any other value the error image; a missing
                // extra defaults to 0 and so shows ok.
                if(intent.getIntExtra(Constants.ACTION_MENU_AKEYA, 0) == 0){
                    main_curradrpr_rotate_a.setImageDrawable(drawable_ok);
                }else{
                    main_curradrpr_rotate_a.setImageDrawable(drawable_error);
                }
                if(intent.getIntExtra(Constants.ACTION_MENU_AKEYB, 0) == 0){
                    main_curradrpr_rotate_b.setImageDrawable(drawable_ok);
                }else{
                    main_curradrpr_rotate_b.setImageDrawable(drawable_error);
                }
                if(intent.getIntExtra(Constants.ACTION_MENU_AKEYC, 0) == 0){
                    main_curradrpr_rotate_c.setImageDrawable(drawable_ok);
                }else{
                    main_curradrpr_rotate_c.setImageDrawable(drawable_error);
                }
                if(intent.getIntExtra(Constants.ACTION_MENU_AKEYD, 0) == 0){
                    main_curradrpr_rotate_d.setImageDrawable(drawable_ok);
                }else{
                    main_curradrpr_rotate_d.setImageDrawable(drawable_error);
                }
                if(intent.getIntExtra(Constants.ACTION_MENU_AKEYE, 0) == 0){
                    main_curradrpr_rotate_e.setImageDrawable(drawable_ok);
                }else{
                    main_curradrpr_rotate_e.setImageDrawable(drawable_error);
                }
                if(intent.getIntExtra(Constants.ACTION_MENU_AKEYF, 0) == 0){
                    main_curradrpr_rotate_f.setImageDrawable(drawable_ok);
                }else{
                    main_curradrpr_rotate_f.setImageDrawable(drawable_error);
                }
                if(intent.getIntExtra(Constants.ACTION_MENU_AKEYG, 0) == 0){
                    main_curradrpr_rotate_g.setImageDrawable(drawable_ok);
                }else{
                    main_curradrpr_rotate_g.setImageDrawable(drawable_error);
                }
                if(intent.getIntExtra(Constants.ACTION_MENU_AKEYH, 0) == 0){
                    main_curradrpr_rotate_h.setImageDrawable(drawable_ok);
                }else{
                    main_curradrpr_rotate_h.setImageDrawable(drawable_error);
                }

            }
        }
    };
    /**
     * Maps result codes 1, 2 and 3 to their status texts; any other value, including the -99 used
     * for a missing extra, returns an empty string.
     */
    private String putThisResultKey(int wiat){
        String value = "";
        switch (wiat){
            case 1:
                value = "失败";
                break;
            case 2:
                value = "设备不支持";
                break;
            case 3:
                value = "设备不在线";
                break;
        }
        return value;
    }
}
