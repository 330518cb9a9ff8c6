package com.selralia.app.gps.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.selralia.app.gps.view.PullToRefreshLayout;

/**
 * PullToRefreshLayout whose pull is allowed by a view named with setPullableView (a pull starts
 * only while that view is at its top), and whose listener receives this class.
 */
public class MyPullToRefreshLayout extends PullToRefreshLayout {

	public interface OnRefreshListener {
		void onRefresh(MyPullToRefreshLayout pullToRefreshLayout);
	}

	private OnRefreshListener listener;

	public MyPullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setPullableView(View view) {
		// Checked instead of searching the children for a list or scroll view. Null restores the
		// search.
		pullableView = view;
	}

	@Override
	protected void onRefreshStart() {
		if (listener != null) {
			listener.onRefresh(this);
		}
	}
}
