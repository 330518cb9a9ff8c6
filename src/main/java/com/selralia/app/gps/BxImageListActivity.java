package com.selralia.app.gps;

import com.selralia.app.gps.activity.ImagePagerActivity;
import com.selralia.app.gps.model.BxDetailBean;

import java.util.List;

/**
 * The pictures of an expense claim (extras imageurlList, position), paged like ImagePagerActivity.
 */
public class BxImageListActivity extends ImagePagerActivity {

	@Override
	protected String[] getUrls() {
		// The caller must pass imageurlList as a List of PiclistBean. Each entry's picpath becomes
		// one page, in list order.
		List<BxDetailBean.DataBean.PiclistBean> list = (List<BxDetailBean.DataBean.PiclistBean>) getIntent()
				.getSerializableExtra("imageurlList");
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
