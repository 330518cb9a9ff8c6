/*
 * Shows one row per AlarmBean with an icon, a name and a bracketed count, from a list that
 * changeData can replace. The icon is loaded through GlideUtils with the application context,
 * taken from the logo address or from a built-in drawable when the logo is empty.
 */
package com.selralia.app.gps.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selralia.app.gps.R;
import com.selralia.app.gps.TApplication;
import com.selralia.app.gps.model.AlarmBean;
import com.selralia.app.gps.utils.GlideUtils;

import java.util.List;

public class AlarmTypeAdapter extends BaseAdapter {
	 private List<AlarmBean> alarmtypelist;
	 private LayoutInflater inflater;
	 private Context context;

	public AlarmTypeAdapter(Context context, List<AlarmBean> alarmtypelist) {
		this.context = context;
		this.alarmtypelist = alarmtypelist;
		inflater = LayoutInflater.from(context);
	}


	/**
	 * Swaps the list reference and redraws; a null list gives zero rows.
	 */
	public void changeData(List<AlarmBean> alarmtypelist) {
		this.alarmtypelist = alarmtypelist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (alarmtypelist != null) {
			return alarmtypelist.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// The holder caches the icon, title and count views once per row; recycled rows reuse them
		// from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.alarm_type_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv = convertView.findViewById(R.id.iv);
			viewHolder.title = convertView.findViewById(R.id.title);
			viewHolder.count = convertView.findViewById(R.id.tv_circle_fault);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AlarmBean data = alarmtypelist.get(position);
		// Glide is given the application context, so loads are not tied to an activity's
		// lifecycle. Every row loads either its logo or the fallback, so a recycled row never
		// keeps the old icon.
		if(!TextUtils.isEmpty(data.getLogo())){
			GlideUtils.LoadImage(Glide.with(TApplication.getInstance().getApplicationContext()), data.getLogo(), viewHolder.iv);
		}else {
			GlideUtils.LoadImage(Glide.with(TApplication.getInstance().getApplicationContext()), R.drawable.cxz_info_ic02, viewHolder.iv);
		}
	    if(!TextUtils.isEmpty(data.getAlarmname())){
			viewHolder.title.setText(data.getAlarmname());
		}else {
			viewHolder.title.setText("");
		}
		// The count is always shown in brackets, for example an alarm count of 5 shows as "[5]".
		viewHolder.count.setText("["+data.getAlarmnum()+"]");

		return convertView;
	}


	class ViewHolder {
		private ImageView iv;
		private TextView count, title;
	}
}
