package com.selralia.app.gps;

import com.selralia.app.gps.activity.ImagePagerActivity;
import com.selralia.app.gps.model.ApplyDetailBean;

import java.util.List;

/**
 * The pictures of a car application (extras imageurlList, position), paged like ImagePagerActivity.
 */
public class BigImageActivity extends ImagePagerActivity {

	@Override
	protected String[] getUrls() {
		// The caller must pass imageurlList as a List of Pic. Each Pic's picpath becomes one page,
		// in list order.
		List<ApplyDetailBean.Pic> list = (List<ApplyDetailBean.Pic>) getIntent().getSerializableExtra("imageurlList");
		String[] urls = new String[list.size()];
		for (int i = 0; i < urls.length; i++) {
			urls[i] = list.get(i).getPicpath();
		}
		return urls;
	}

	@Override
	protected int getIndex() {
		// Without a position the first page is shown.
		return getIntent().getIntExtra("position", 0);
	}
}
