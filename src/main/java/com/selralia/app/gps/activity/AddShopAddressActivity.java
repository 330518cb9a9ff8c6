/*
 * Hosts an address picker that swaps a map-based and a list-based fragment inside R.id.content,
 * starting with the map fragment. Every switch goes through addFragment, which names back-stack
 * entries by fragment class, so returning to a type already on the stack pops back to it instead
 * of adding a second copy. Back, from the title button or the system key, pops one entry or
 * finishes the activity when at most one remains. On destroy the stored chosen city is reset to an
 * empty string.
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

/**
 * 地址选择：在地图选址和列表选址两个 Fragment 之间切换
 */
public class AddShopAddressActivity extends BaseActivity{

	private FragmentManager fragmentManager;
	private Fragment currentFragment;
	private TextView title_tv;
	private LinearLayout goBack;
	
	private SpBiz spBiz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_shop_address);
		
		fragmentManager=getSupportFragmentManager();
		
		// The first fragment is added to the back stack too, so the back stack already has one
		// entry here.
		mapAddress(null);
		
		initView();
	}
	
	private void setNet() {
		if(spBiz==null){
			spBiz=new SpBiz(this);
		}
	}

	private void initView() {
		title_tv=(TextView)findViewById(R.id.tv_title);
		title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		title_tv.setText("地址选择");
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callBack();
			}
		});
	}

	public void mapAddress(Bundle bundle){

		currentFragment = ShopMapAddressFragment.newInstance(bundle,this);
		addFragment(currentFragment, true, R.id.content);
		

	}
	public void listAddress(Bundle bundle) {
		
		currentFragment = ShopListAddressFragment.newInstance(bundle);
		addFragment(currentFragment, true, R.id.content);
	}

	/**
	 * 加载 Fragment
	 * 
	 * @param fragment
	 * @param addToBack
	 * @param id
	 */
	protected void addFragment(Fragment fragment, boolean addToBack, int id) {
		String backStateName = fragment.getClass().getName();

		// With flag 0 the named entry stays on the stack and only the entries above it are
		// removed; when this pops something, no new transaction is made.
		boolean fragmentPopped = fragmentManager.popBackStackImmediate(backStateName, 0);

		if (!fragmentPopped) { // fragment not in back stack, create it.
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.replace(id, fragment, backStateName)
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			if (addToBack) {
				ft.addToBackStack(backStateName);
			}
			ft.commit();
		}
	}
	

    @Override
    public void onBackPressed() {
    	callBack();
    }
    
    private void callBack(){
    	// The first fragment is itself a back-stack entry, so popping at a count of 1 would leave
    	// an empty container; for example map then list gives 2, back pops to map, and the next
    	// back finishes.
    	if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
    		finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// setNet creates spBiz if needed, so the write below never runs on a null helper.
    	setNet();
		spBiz.putStringInfo("chooseCity","");//清除上一次选择的城市
		spBiz=null;
    }
}
