package com.selralia.app.gps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A ListView for use inside a ScrollView: it measures every row and takes their full height. */
public class MListView extends ListView {

	public MListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge size makes ListView measure every row. The shift by 2 keeps the size
		// within MeasureSpec's size bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
