package com.selralia.app.gps.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.SpBiz;

/**
 * First-run slides. The last one offers the start button, which clears "first_time" and goes on to
 * the login.
 */
public class IndexSlide extends BaseActivity {

	private static final int[] COLORS = { 0xFF2E7BD6, 0xFF27A27A, 0xFFE08A1E };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.s_index_slide);
		final String[] slides = getResources().getStringArray(R.array.s_slides);
		final Button start = (Button) findViewById(R.id.s_btn_start);
		ViewPager pager = (ViewPager) findViewById(R.id.s_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return slides.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView tv = new TextView(IndexSlide.this);
				tv.setText(slides[position]);
				tv.setTextSize(22);
				tv.setTextColor(Color.WHITE);
				tv.setGravity(Gravity.CENTER);
				tv.setBackgroundColor(COLORS[position % COLORS.length]);
				container.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return tv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				start.setVisibility(position == slides.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new SpBiz(IndexSlide.this).putBooleanInfo("first_time", false);
				startActivity(new Intent(IndexSlide.this, Login.class));
				finish();
			}
		});
	}
}
