/*
 * Shows trip data one day per page in a ViewPager of 1000 pages that opens on the middle page,
 * 500. The pager is only built when the "action.FIRST_TIME" broadcast arrives. The chose-reset
 * broadcast rebuilds the pager at page 500 for a chosen date. On each page change the listener
 * moves the shared Constants.SHOWTIME_CURRENT_STR one day back or forward, depending on the
 * direction. It stores that date in textData, which ScreenSlidePagerAdapter passes to each new
 * TripDataFragment. Paging right is capped at longData pages past 500.
 */
package com.selralia.app.gps;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selralia.app.gps.activity.TripDataFragment;
import com.selralia.app.gps.adapter.MainFragmentPagerAdapter;
import com.selralia.app.gps.utils.Constants;
import com.selralia.app.gps.utils.DateUtil;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.MyToast;

import java.util.ArrayList;
import java.util.Calendar;

public class TravelFragment extends Fragment implements View.OnClickListener{
    private Activity activity;
    /**
     * Static and shared with the adapter and the receiver; it is only assigned in setupViews, so
     * the chose-reset branch needs action.FIRST_TIME to have been handled first.
     */
    public static ViewPager viewPager;
    public static final String TAG = "TravelFragment";
    private Context context;
    private ArrayList<Fragment> list;
    private MainFragmentPagerAdapter adapter;
    private Calendar adapterCalendar;
    private int currentFragmentIndex;
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };
    /**
     * Number of pages allowed to the right of page 500. It stays 0 until a date is chosen, so with
     * no choice the pager cannot move past 500.
     */
    int longData = 0;
    /**
     * Index of the last selected page; onPageSelected compares the new position with it to pick
     * the direction of the one-day step.
     */
    int currentFragmentIndexCC;
    /**
     * False until the first page selection; while false, getItem works out a direction flag
     * itself, and afterwards it always passes 0.
     */
    boolean firstComein = false;
    /**
     * Date handed to every page fragment that getItem creates; it is empty until the first page
     * selection sets it.
     */
    String textData = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        LogUtil.d("TravelFragmentonCreateView");
        LogUtil.d("onCreateView");
        View view = inflater.inflate(R.layout.fragment_travel, null);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_CHOSE_RESET_M);
        filter.addAction("action.FIRST_TIME");
        // The receiver is registered on the activity here and unregistered in onDestroyView, so
        // each view holds exactly one registration.
        getActivity().registerReceiver(mReceiver, filter);
        list = new ArrayList<Fragment>();
        activity = getActivity();
        context = activity.getApplicationContext();
        adapterCalendar = Calendar.getInstance();
        // Clears any date chosen before, so a new view starts with no chosen date and
        // onPageSelected skips recomputing longData.
        Constants.CHOSE_TIME_RESET="";
        Constants.ISCHOSE_TIME_RESET = false;
        return view;
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(Constants.ACTION_CHOSE_RESET_M)){
                String choseTime = intent.getStringExtra(Constants.ACTION_CHOSE_RESET_MA);
                LogUtil.d(" 2adapter 重置:choseTime:"+choseTime);
                LogUtil.d("setOnClickListener-bug_修改测试");
                Constants.CHOSE_TIME_RESET = choseTime;
                Constants.ISCHOSE_TIME_RESET =true;
                // Drops the existing pages and installs a fresh adapter, so every page is created
                // again from the chosen date instead of reusing old fragments.
                viewPager.removeAllViews();
                viewPager.removeAllViewsInLayout();
                viewPager.setOffscreenPageLimit(0);
                ScreenSlidePagerAdapter adapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(500);
                currentFragmentIndexCC = viewPager.getCurrentItem();
                // Page 500 now shows the chosen day, so paging steps from it.
                Constants.SHOWTIME_CURRENT_STR = choseTime;
                LogUtil.d("onCreateView-currentFragmentIndexCC"+currentFragmentIndexCC);

            }else if(action.equals("action.FIRST_TIME")){
                // getView() is non-null here only because onCreateView has already returned the
                // inflated view.
                setupViews(getView());
                addListeners();
                initData();
            }
        }
    };

    /**
     * Opening on page 500 of 1000 leaves 500 pages of room to the left and 499 to the right.
     */
    private void setupViews(View view){
        viewPager = (ViewPager) view.findViewById(R.id.vp_main_frament_viewPager);
        viewPager.setOffscreenPageLimit(0);
        ScreenSlidePagerAdapter adapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(500);
        currentFragmentIndexCC = viewPager.getCurrentItem();
        LogUtil.d("onCreateView-currentFragmentIndexCC"+currentFragmentIndexCC);
    }
    private void addListeners(){;
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                int currentItem = viewPager.getCurrentItem();
                LogUtil.d("thisCurrentFragmentPage");
                if(!"".equals(Constants.CHOSE_TIME_RESET)){
                    // The day difference from DateUtil is capped at 499, so longData+500 is at
                    // most 999, the last valid page index.
                    longData = (int) DateUtil.timeDifferenceN(Constants.CHOSE_TIME_RESET, DateUtil.getTodayDate());
                    if(longData>=499){
                        longData=499;
                    }
                }
                // For example, with longData 3 pages up to 503 are allowed; selecting 504 snaps
                // back to 503 and shows a toast. The snap-back selects 503 again, which matches
                // currentFragmentIndexCC, so the date does not change.
                if(currentItem>longData+500){
                    viewPager.setCurrentItem(longData+500);
                    MyToast.showToast(getActivity(),"没有数据了！",true,0);
                }else {
                    firstComein = true;
                    String dateA = Constants.SHOWTIME_CURRENT_STR;
                    // Moving to a lower page steps the date back one day and a higher page steps
                    // it forward. Reselecting the same page keeps the current date.
                    if (currentFragmentIndexCC > i) {
                        LogUtil.d("setOnPageChangeListener-left--currentFragmentIndexCC:" + currentFragmentIndexCC);
                        dateA = DateUtil.getMinusDateN(Constants.SHOWTIME_CURRENT_STR, 1);
                    } else if (currentFragmentIndexCC < i) {
                        LogUtil.d("setOnPageChangeListener-right--currentFragmentIndexCC:" + currentFragmentIndexCC);
                        dateA = DateUtil.getPlusDateN(Constants.SHOWTIME_CURRENT_STR, 1);
                    }
                    LogUtil.d("setOnPageChangeListener---dateA:" + dateA);
                    LogUtil.d("setOnPageChangeListener-currentFragmentIndexCC" + currentFragmentIndexCC + "---position:" + i);
                    textData = dateA;
                    Constants.SHOWTIME_CURRENT_STR = dateA;
                    // Recording the new position makes the next selection step exactly one day
                    // from here.
                    currentFragmentIndexCC = i;
                    viewPager.setCurrentItem(currentFragmentIndexCC);
                }
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }
    private void initData() {
    }

    @Override
    public void onClick(View v) {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("TravelFragmentonCreate");
    }
    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d("TravelFragmentonStart");
    }
    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("TravelFragmentonPause");
    }
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("TravelFragmentonResume");
    }
    @Override
    public void onDestroyView() {
        // 取消广播监听
        getActivity().unregisterReceiver(mReceiver);
        super.onDestroyView();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("TravelFragmentonDestray");
    }
    /**
     * Creates a new TripDataFragment for each position from the current textData; the fragment
     * count is fixed at 1000.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int i) {
            LogUtil.d("setOnPageChangeListener---dateB:-position:"+i+textData+"-Constants.SHOWTIME_CURRENT_STR:"+Constants.SHOWTIME_CURRENT_STR+"-viewPager.getCurrentItem():"+viewPager.getCurrentItem());
            int f = 0;
            // Before the first selection, textData has not been shifted yet, so the direction is
            // passed instead. With the current item at 500, getItem(499) gives -1, getItem(501)
            // gives 1, and getItem(500) gives 0.
            if(!firstComein){
                if(viewPager.getCurrentItem()>i){
                    f = -1;
                }else if(viewPager.getCurrentItem()<i){
                    f = 1;
                }
            }
            LogUtil.d("getItem-position:"+i+"-f:"+f);
            return TripDataFragment.create(i,textData,f);
        }
        @Override
        public int getCount() {
            return 1000;
        }
    }

}
