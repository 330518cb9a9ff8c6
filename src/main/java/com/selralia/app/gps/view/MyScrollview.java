package com.selralia.app.gps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that tells its listener, on every scroll, whether it now sits at its top and at its bottom. */
public class MyScrollview extends ScrollView {

	public interface ISmartScrollChangedListener {
		void onScrolledToTop(boolean isTop);

		void onScrolledToBottom(boolean isBottom);
	}

	private ISmartScrollChangedListener listener;

	public MyScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScanScrollChangedListener(ISmartScrollChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			// Both callbacks fire on every scroll, not only on reaching an edge.
			listener.onScrolledToTop(t == 0);
			// It counts as at the bottom when offset plus visible height reaches the child's
			// height. With no child it never counts as at the bottom.
			listener.onScrolledToBottom(getChildCount() > 0 && t + getHeight() >= getChildAt(0).getHeight());
		}
	}
}
