package com.selralia.app.gps.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager made of the given fragments, in order. The pages are kept once made, and
 * each is told by setUserVisibleHint whether it is the one shown (BaseFragment's lazy loading).
 */
public class MainFragmentPagerAdapter extends FragmentPagerAdapter {

	private final List<Fragment> list;

	public MainFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		// Called only the first time a page is needed. The fragment manager keeps that fragment
		// afterwards, so later changes to list do not replace a page already made.
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
