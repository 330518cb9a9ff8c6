package com.selralia.app.gps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selralia.app.gps.R;
import com.selralia.app.gps.model.SchedulingDetailBean;

import java.util.List;

/** Grid of the scheduling's attached pictures, loaded from each picture's picpath (no delete button). */
public class ImageAdapter1 extends BaseAdapter {

	private final Context context;
	private final List<SchedulingDetailBean.DataBean.PiclistBean> list;

	public ImageAdapter1(Context context, List<SchedulingDetailBean.DataBean.PiclistBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must not be null. An empty list shows an empty grid.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The layout's root is cast to ImageView below, so v_image_item must stay a bare
			// ImageView.
			convertView = LayoutInflater.from(context).inflate(R.layout.v_image_item, parent, false);
		}
		// Loading into a reused view replaces Glide's earlier request for that view, so a recycled
		// cell does not end up with the old picture.
		Glide.with(context).load(list.get(position).getPicpath()).into((ImageView) convertView);
		return convertView;
	}
}
