package com.selralia.app.gps.view.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.selralia.app.gps.widget.XListView;

/**
 * The chat message list: pulling its top down asks for older messages (onRefresh) and
 * onRefreshCompleteHeader() closes the header again. It is an XListView without load more.
 */
public class DropdownListView extends XListView {

	public interface OnRefreshListenerHeader {
		void onRefresh();
	}

	public DropdownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListenerHead(final OnRefreshListenerHeader listener) {
		// Replaces any listener set through setXListViewListener; load-more calls are ignored.
		setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				listener.onRefresh();
			}

			@Override
			public void onLoadMore() {
			}
		});
	}

	/**
	 * Closes the header only while a refresh is under way.
	 */
	public void onRefreshCompleteHeader() {
		stopRefresh();
	}
}
