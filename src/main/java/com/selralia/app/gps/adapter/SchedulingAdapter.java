package com.selralia.app.gps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selralia.app.gps.R;
import com.selralia.app.gps.model.SchedulingBean;

import java.util.List;

/**
 * The applications to dispatch on SchedulingCarListActivity: who travels, when it was asked, the
 * trip's times and places, and the cars already sent (CarListAdapter).
 */
public class SchedulingAdapter extends BaseAdapter {

	private final Context context;
	private final LayoutInflater inflater;
	private final List<SchedulingBean.Result> list;

	public SchedulingAdapter(Context context, List<SchedulingBean.Result> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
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
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.v_scheduling_item, parent, false);
		}
		// A null tranpeople leaves the title empty rather than showing "null用车申请".
		SchedulingBean.Result data = list.get(position);
		((TextView) view.findViewById(R.id.v_scheduling_name)).setText(
				data.getTranpeople() != null ? data.getTranpeople() + "用车申请" : "");
		((TextView) view.findViewById(R.id.v_scheduling_time)).setText(data.getCreatetime());
		((TextView) view.findViewById(R.id.v_scheduling_start)).setText(data.getTrantime());
		((TextView) view.findViewById(R.id.v_scheduling_end)).setText(data.getReturntime());
		((TextView) view.findViewById(R.id.v_scheduling_saddr)).setText(data.getSaddr());
		((TextView) view.findViewById(R.id.v_scheduling_eaddr)).setText(data.getEaddr());
		ListView cars = (ListView) view.findViewById(R.id.v_scheduling_cars);
		// A null or empty carlist hides the nested list and drops its adapter, so a reused row
		// never shows the previous application's cars.
		boolean hasCars = data.getCarlist() != null && !data.getCarlist().isEmpty();
		cars.setVisibility(hasCars ? View.VISIBLE : View.GONE);
		// A fresh CarListAdapter is made on every bind, because the nested list is reused across
		// applications.
		cars.setAdapter(hasCars ? new CarListAdapter(context, data.getCarlist()) : null);
		return view;
	}
}
