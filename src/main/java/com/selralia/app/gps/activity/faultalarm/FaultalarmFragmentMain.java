/*
 * Shows a day-by-day pager in portrait, where page 500 of 1000 stands for the starting day and
 * each swipe moves the shown date one day back or forward. onCreate resets shared Constants
 * fields, registers a receiver, builds the pager, and only then attaches the page listener.
 * onPageSelected turns the swipe direction into a new date in Constants.SHOWTIME_CURRENT_STR and
 * textData, which getItem passes to each new FaultalarmFragment. A chosen-date broadcast swaps in
 * a fresh adapter at page 500 and limits how far right the user may swipe.
 */
package com.selralia.app.gps.activity.faultalarm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selralia.app.gps.R;
import com.selralia.app.gps.adapter.MainFragmentPagerAdapter;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.model.CarTripInfoItemEntity;
import com.selralia.app.gps.utils.Constants;
import com.selralia.app.gps.utils.DateUtil;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class FaultalarmFragmentMain extends FragmentActivity implements
        View.OnClickListener {
    public final static String TAG = "FaultalarmFragmentMain";

    private Button btn_left;

    private TextView tv_title;

    /**
     * Public and static, so other classes can read the type sent by the launching intent without
     * an instance; onCreate overwrites it each time and it is null when the extra is absent.
     */
    public static String messageAppType = "";

    private String messageAppTitle = "";

    private String carNumber;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                default:
                    break;
            }
        }
    };
    private MainFragmentPagerAdapter adapter;
    /**
     * Static and reassigned in every setupViews call; the page listener, the receiver and getItem
     * all read this one shared pager.
     */
    public static ViewPager viewPager;
    private Calendar adapterCalendar;
    private Context context;
    private Activity activity;
    private int currentFragmentIndex;
    private LinearLayout f;
    private ArrayList<Fragment> list;
    private PrefBiz prefBiz;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("FaultalarmFragmentMainonCreate");
        // 竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.fragment_faultalarm);
        prefBiz = new PrefBiz(this);
        messageAppTitle = getIntent().getStringExtra("message_app_title");
        messageAppType = getIntent().getStringExtra("message_app_type");
        carNumber = getIntent().getStringExtra("car_number");
        list = new ArrayList<Fragment>();
        prefBiz.putIntInfo("setting_current_index", 1);
        // Clearing the chosen time makes onPageSelected skip recomputing longData, and
        // thisTripLorR 0 means no swipe direction has been taken yet.
        Constants.CHOSE_TIME_RESET = "";
        Constants.ISCHOSE_TIME_RESET = false;
        Constants.thisTripLorR = 0;

        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_CHOSE_RESET);
        // Registered here and unregistered in onDestroy, so the receiver stays active for the
        // whole life of the activity, including while it is paused.
        registerReceiver(mReceiver, filter);

        adapterCalendar = Calendar.getInstance();
        setupViews();
        // The pager is already at page 500 when the listener is attached, so the first jump does
        // not reach onPageSelected.
        addListeners();
        initData();

    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d("FaultalarmFragmentMainonStart");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("FaultalarmFragmentMainonPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("FaultalarmFragmentMainonResume");
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in onCreate; unregistering a receiver that was
        // never registered would throw.
        unregisterReceiver(mReceiver);
        super.onDestroy();
        LogUtil.d("FaultalarmFragmentMainonDestray");

    }

    private void setupViews() {
        btn_left = (Button) findViewById(R.id.btn_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(messageAppTitle);
        tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        viewPager = (ViewPager) findViewById(R.id.vp_main_frament_viewPager);
        // ViewPager raises limits below 1 to 1, so one page on each side is still built.
        viewPager.setOffscreenPageLimit(0);
        ScreenSlidePagerAdapter slidePagerAdapter = new ScreenSlidePagerAdapter(
                getSupportFragmentManager());
        viewPager.setAdapter(slidePagerAdapter);
        // 500页是起始页
        viewPager.setCurrentItem(500);

        // Remembered so that onPageSelected can compare the new page against it and tell a left
        // swipe from a right one.
        currentFragmentIndexCC = viewPager.getCurrentItem();
        LogUtil.d("onCreateView-currentFragmentIndexCC" + currentFragmentIndexCC);
    }

    private void addListeners() {
        //返回
        btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set before finishing, the same as in onBackPressed, so both ways of leaving set
                // the flag.
                Constants.BOO_PULL_LOADA = true;
                FaultalarmFragmentMain.this.finish();
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int pageIndex) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int pageIndex) {
                //当前索引
                int thisCurrentFragmentPage   = viewPager.getCurrentItem();
                LogUtil.d("thisCurrentFragmentPage:"+thisCurrentFragmentPage+"-行程选个的时间:"+Constants.CHOSE_TIME_RESET);
                // longData is the number of days between the chosen date and today, capped at 499.
                // For example, a date three days back gives 3, so pages up to 503 are allowed.
                if(!"".equals(Constants.CHOSE_TIME_RESET)){
                    longData  = (int)DateUtil.timeDifferenceN(Constants.CHOSE_TIME_RESET,DateUtil.getTodayDate());
                    if(longData>=499){
                        longData=499;
                    }
                }
                // Past the limit the pager is pulled back and the method returns, leaving the date
                // and the remembered index as they were. With longData 3, landing on 504 snaps
                // back to 503.
                if(thisCurrentFragmentPage>500+longData){
                    //滑动到末端
                    viewPager.setCurrentItem(500+longData);
                    ToastUtil.showToast(FaultalarmFragmentMain.this,"没有数据了！");
                    return;
                }
                // From now on getItem passes direction 0 to new fragments instead of guessing it
                // from the current page.
                firstComein = true;
                String dateA = Constants.SHOWTIME_CURRENT_STR;
                String dateB = Constants.SHOWTIME_CURRENT_STR;
                // A lower page index means a move to the left, one day earlier; a higher index
                // means one day later. When the index is unchanged, the date stays as it was.
                if (currentFragmentIndexCC > pageIndex) {
                    LogUtil.d("setOnPageChangeListener-left--currentFragmentIndexCC:" + currentFragmentIndexCC);

                    Constants.thisTripLorR = 1;
                    dateA = DateUtil.getMinusDateN(dateB, 1);

                } else if (currentFragmentIndexCC < pageIndex) {
                    LogUtil.d("setOnPageChangeListener-right--currentFragmentIndexCC:" + currentFragmentIndexCC);

                    Constants.thisTripLorR = 2;
                    dateA = DateUtil.getPlusDateN(dateB, 1);
                }
                LogUtil.d("setOnPageChangeListener---dateA:" + dateA);
                LogUtil.d("setOnPageChangeListener-currentFragmentIndexCC" + currentFragmentIndexCC + "---position:" + pageIndex);
                textData = dateA;
                // Stored in both places: textData feeds getItem, and the shared constant becomes
                // the base for the next swipe's date arithmetic.
                Constants.SHOWTIME_CURRENT_STR = dateA;

                currentFragmentIndexCC = pageIndex;
                viewPager.setCurrentItem(currentFragmentIndexCC);
                // thisTripLorR is only reset to 0 in onCreate, while every left or right move sets
                // it to 1 or 2. So today's date is picked only when page 500 is reached before any
                // swipe.
                if (pageIndex == 500) {
                    if (Constants.thisTripLorR == 0) {
                        //置0
                        Constants.thisTripLorR = 0;
                        //选今天
                        Constants.thisTripTime = DateUtil.getTodayDate();
                        LogUtil.d("setOnPageChangeListener---dateA:" + dateA);
                    }
                }
            }
        });

    }

    private void initData() {

    }

    ArrayList<CarTripInfoItemEntity> infosItem;

    @Override
    public void onClick(View arg0) {
    }

    /**
     * On a chosen-date broadcast, records the date, replaces the adapter so no cached fragment
     * keeps its old date, and returns to page 500.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(Constants.ACTION_CHOSE_RESET)) {
                String choseTime = intent.getStringExtra(Constants.ACTION_CHOSE_RESET_A);
                LogUtil.d(" 2adapter 重置:choseTime:" + choseTime);
                LogUtil.d("setOnClickListener-bug_修改测试");
                Constants.CHOSE_TIME_RESET = choseTime;
                Constants.ISCHOSE_TIME_RESET = true;
                // Clears the pager's child views before the new adapter is attached.
                viewPager.removeAllViews();
                viewPager.removeAllViewsInLayout();
                viewPager.setOffscreenPageLimit(0);
                FaultalarmFragmentMain.ScreenSlidePagerAdapter slidePagerAdapter = new FaultalarmFragmentMain.ScreenSlidePagerAdapter(
                        getSupportFragmentManager());
                viewPager.setAdapter(slidePagerAdapter);

                // Set to 500 before the jump so that, if onPageSelected fires for page 500,
                // neither direction branch matches and the date is not moved.
                currentFragmentIndexCC = 500;
                viewPager.setCurrentItem(500);
                currentFragmentIndexCC = viewPager.getCurrentItem();
                LogUtil.d("onCreateView-currentFragmentIndexCC" + currentFragmentIndexCC);

            }
        }
    };

    /**
     * How many pages past 500 the user may reach. It stays 0, meaning today is the last page,
     * until a chosen date arrives, and its cap of 499 keeps the limit within the 1000 pages.
     */
    int longData = 0;
    int currentFragmentIndexCC;
    /**
     * False only until the first page change; getItem uses it to decide whether to infer a
     * direction.
     */
    boolean firstComein = false;
    @Override
    public void onBackPressed() {
        Constants.BOO_PULL_LOADA = true;
        finish();
    }

    /**
     * A state pager adapter, so fragments far from the current page are destroyed and built again
     * through getItem with whatever textData holds at that moment.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Direction handed to the fragment: -1 for a page left of the current item, 1 for one
            // to its right, 0 otherwise.
            int f = 0;
            LogUtil.d("setOnPageChangeListener---dateB:"+"-position:"+position+textData+"-Constants.SHOWTIME_CURRENT_STR:"+Constants.SHOWTIME_CURRENT_STR+"-viewPager.getCurrentItem():"+viewPager.getCurrentItem());
            // Only before the first swipe: at page 500, neighbour 499 gets -1 and 501 gets 1.
            if(firstComein==false){
                if (viewPager.getCurrentItem() > position) {
                    f = -1;

                }else if (viewPager.getCurrentItem() < position) {
                    f = 1;
                }
            }
            LogUtil.d("getItem-position:" + position + "-f:" + f);
            return FaultalarmFragment.create(position, textData, f);
        }

        @Override
        public int getCount() {
            // The fixed count behind the 500-page start; the right-hand end is further limited by
            // longData in onPageSelected.
            return 1000;
        }
    }

    /**
     * 左右切换时的日期
     */
    String textData = "";

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

}
