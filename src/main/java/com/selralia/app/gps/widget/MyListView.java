package com.selralia.app.gps.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The department list of the monitor page, the pullable view of its MyPullToRefreshLayout. */
public class MyListView extends ListView {

	/**
	 * Plain ListView behaviour; the refresh layout only reads whether it can scroll up.
	 */
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
