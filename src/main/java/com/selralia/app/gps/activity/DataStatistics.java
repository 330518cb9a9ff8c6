/*
 * Hosts day, week and month statistics pages in a ViewPager, with three footer buttons and a
 * sliding indicator bar below them. Button clicks and swipes both set currentFragmentIndex, which
 * decides which button is highlighted and where the bar animates from. setupViews must run before
 * addListener, because addListener walks the buttons array and uses the pager it fills in.
 * getResources is overridden to reset the configuration to defaults on every call.
 */
package com.selralia.app.gps.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.selralia.app.gps.R;
import com.selralia.app.gps.adapter.MainFragmentPagerAdapter;

import java.util.ArrayList;

public class DataStatistics extends FragmentActivity implements
		View.OnClickListener {
	private Button[] buttons;
	// 当前选择的fragment编号
	private int currentFragmentIndex;
	private ArrayList<Fragment> list; // 日、周、月统计页的fragment集合
	private MainFragmentPagerAdapter adapter; // 碎片适配器
	private ImageView ivRect; // 显示阴影背景矩形
	private ViewPager viewPager;
	private int carId;
	private String carNumber;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_statistics);
		list = new ArrayList<Fragment>();
		// Filled in setupViews in the same order as the fragments: 0 day, 1 week, 2 month.
		buttons = new Button[3];
		setupViews();
		initData();
		addListener();
	}

	private void addListener() {
		for (Button button : buttons) {
			button.setOnClickListener(this);
		}
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int index) {
				// 当页面选中后,更改阴影的位置
				TranslateAnimation animaition = new TranslateAnimation(
						currentFragmentIndex * ivRect.getWidth(), index
								* ivRect.getWidth(), 0, 0);
				// The bar slides from the old index times its width to the new one; e.g. with a
				// 360 px bar, going from page 0 to page 2 moves it from 0 to 720 px, and
				// setFillAfter keeps it there.
				animaition.setDuration(200);
				animaition.setFillAfter(true);
				ivRect.startAnimation(animaition);
				// Updated only after the animation is built, because the start offset uses the old
				// index.
				currentFragmentIndex = index;
				updateButtonTextColor();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void initData() {
	}

	private void setupViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setFocusable(false);
		tv_title.setText("数据统计");
		Button leftButton = (Button) findViewById(R.id.btn_left);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		viewPager = (ViewPager) findViewById(R.id.vp_main_frament_viewPager);
		// ViewPager treats limits below 1 as 1, so the neighbouring pages are still kept alive.
		viewPager.setOffscreenPageLimit(0);
		list.add(new DayDataFragment());
		list.add(new WeekDataFragment());
		list.add(new MonthDataFragment());
		adapter = new MainFragmentPagerAdapter(getSupportFragmentManager(),
				list);
		viewPager.setAdapter(adapter);
		ivRect = (ImageView) findViewById(R.id.ivRect);
		// 屏幕宽度
		int windowWith = getResources().getDisplayMetrics().widthPixels;
		// One third of the screen per tab, 5 px high; a 1080 px screen gives a 360 px bar.
		int containWidth = windowWith / 3;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				containWidth, 5);
		ivRect.setLayoutParams(params);
		buttons[0] = (Button) findViewById(R.id.data_foot_btn_day);
		buttons[1] = (Button) findViewById(R.id.data_foot_btn_week);
		buttons[2] = (Button) findViewById(R.id.data_foot_btn_month);
		currentFragmentIndex = 0;
		updateButtonTextColor();
	}

	/**
	 * The selected button gets the main_bg colour, every other button foot_text_color.
	 */
	private void updateButtonTextColor() {
		for (int i = 0; i < buttons.length; i++) {
			if (currentFragmentIndex != i) {
				buttons[i]
						.setTextColor(getResources().getColor(
								R.color.foot_text_color));
			} else {
				buttons[i]
						.setTextColor(getResources().getColor(R.color.main_bg));
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Maps each button id to its page index; month is 2 and week is 1, matching the fragment
		// order.
		switch (view.getId()) {
		case R.id.data_foot_btn_day:
			currentFragmentIndex = 0;
			viewPager.setCurrentItem(currentFragmentIndex);
			updateButtonTextColor();
			break;
		case R.id.data_foot_btn_month:
			currentFragmentIndex = 2;
			viewPager.setCurrentItem(currentFragmentIndex);
			updateButtonTextColor();
			break;
		case R.id.data_foot_btn_week:
			currentFragmentIndex = 1;
			viewPager.setCurrentItem(currentFragmentIndex);
			updateButtonTextColor();
			break;
		default:
			break;
		}
	}

	@Override
	public Resources getResources() {
		// Configuration.setToDefaults sets fontScale to 1, so text in this screen ignores the
		// device font-size setting.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

}
