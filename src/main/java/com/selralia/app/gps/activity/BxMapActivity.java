/*
 * Hosts an address-picking flow built from two fragments in R.id.content. onCreate packs the
 * "start" extra, plus lat and lng when start is "2", into a Bundle for BxMapFragment. listAddress
 * and mapAddress are public and receive the activity, so either fragment can switch the screen.
 * addFragment reuses a back-stack entry of the same class instead of stacking a duplicate. The
 * title back button and system back both pop one fragment, or close the activity when at most one
 * entry is left. onDestroy clears the "chooseCity" preference.
 */
package com.selralia.app.gps.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.utils.LogUtil;

public class BxMapActivity extends BaseActivity {

    private SpBiz spBiz;
    private LinearLayout goBack;
    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    private TextView title_tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_shop_address);
        // start.equals is called directly, so callers must supply this extra.
        String start = getIntent().getStringExtra("start");
        // Both coordinates default to 0 when absent.
        double lat = getIntent().getDoubleExtra("lat",0);
        double lng = getIntent().getDoubleExtra("lng",0);
        LogUtil.d("start:"+start);
        Bundle bundle = new Bundle();
        bundle.putString("data",start);
        if(start.equals("2")){
            bundle.putDouble("lat",lat);
            bundle.putDouble("lng",lng);
        }
        // Must be assigned before mapAddress, since addFragment uses it.
        fragmentManager = getSupportFragmentManager();
        mapAddress(bundle);
        initView();
    }

    /**
     * Lazily creates spBiz; only onDestroy needs it.
     */
    private void setNet() {
        if (spBiz == null) {
            spBiz = new SpBiz(BxMapActivity.this);
        }

    }

    private void initView() {
        TextView tv = (TextView) findViewById(R.id.tv_title);
        title_tv = tv;
        tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        tv.setText("地址选择");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same handling as the system back key.
                BxMapActivity.this.callBack();
            }
        });

    }

    public void mapAddress(Bundle bundle) {
        currentFragment = BxMapFragment.newInstance(bundle, this);
        addFragment(currentFragment, true, R.id.content);
    }

    public void listAddress(Bundle bundle) {
        currentFragment = BxMapListFragment.newInstance(bundle, this);
        addFragment(currentFragment, true, R.id.content);
    }

    protected void addFragment(Fragment fragment, boolean addToBackStack, int containerId) {
        String backStackName = fragment.getClass().getName();
        // With flags 0 this pops every entry above the newest one named after this class and
        // returns true if such an entry exists. The new fragment and its bundle are then
        // discarded: with stack [Map, List], calling mapAddress pops List and shows the existing
        // Map.
        boolean fragmentPopped = fragmentManager.popBackStackImmediate(backStackName, 0);

        if (!fragmentPopped) { //fragment not in back stack, create it.
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(containerId, fragment, backStackName)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            if (addToBackStack) {
                ft.addToBackStack(backStackName);
            }
            ft.commit();

        }
    }

    @Override
    public void onBackPressed() {
        callBack();
    }

    private void callBack() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        // The first fragment is itself on the back stack, so a count of 1 means only the map
        // remains; finishing here stops a pop from leaving the container empty.
        if (count <= 1) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ensures spBiz exists before it is written to.
        setNet();
        spBiz.putStringInfo("chooseCity", "");
        spBiz = null;
    }
}
