/*
 * Fills a popup menu list where each row shows an icon from a Drawable array and a label from a
 * String array. The caller supplies the row layout and the ids of its image and text views. Both
 * arrays are read at the same position, so resD must be at least as long as datas.
 */
package com.selralia.app.gps.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class PopupAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private String[] mData;
	private int[] mRes;
	private Drawable[] mResD;
	private int mLayout;
	private int mImageId;
	private int mTextId;

	public PopupAdapter(Context context, String[] datas,
			Drawable[] resD, int layout,int imageId,int textId) {
		mInflater = LayoutInflater.from(context);
		mData = datas;
		mResD = resD;
		mLayout = layout;
		mImageId = imageId;
		mTextId = textId;
	}

	@Override
	public int getCount() {
		// The row count follows the label array alone.
		return mData.length;
	}

	@Override
	public Object getItem(int position) {
		return mData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View paramView,
			ViewGroup paramViewGroup) {
		MenuItem menuItem;
		if (paramView == null) {
			paramView = mInflater.inflate(mLayout, null);
			menuItem = new MenuItem();
			paramView.setTag(menuItem);
		} else {
			menuItem = (MenuItem) paramView.getTag();
		}
		
		// The views are looked up by the caller's ids on every bind, so the given layout must
		// contain both ids. They are then stored on the tag object.
		ImageView image = (ImageView) paramView.findViewById(mImageId);
		TextView text = (TextView) paramView.findViewById(mTextId);
		
		image.setImageDrawable(mResD[position]);
		text.setText(mData[position]);
		
		menuItem.image = image;
		menuItem.text = text;
		return paramView;
	}

}
