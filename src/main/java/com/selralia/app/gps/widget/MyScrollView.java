package com.selralia.app.gps.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** The scroll view of the car condition page, the pullable view of its MyPullToRefreshLayout. */
public class MyScrollView extends ScrollView {

	/**
	 * Plain ScrollView behaviour; the refresh layout only reads whether it can scroll up.
	 */
	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
