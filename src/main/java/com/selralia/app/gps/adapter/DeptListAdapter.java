package com.selralia.app.gps.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selralia.app.gps.model.DeptBean;

import java.util.List;

/** The departments to pick from on VehicleDeptListActivity, one name per row. */
public class DeptListAdapter extends ArrayAdapter<DeptBean.DataBean> {

	public DeptListAdapter(Context context, List<DeptBean.DataBean> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// simple_list_item_1's root is itself a TextView, so this cast holds. The toString() text
		// that ArrayAdapter set is replaced by the department name.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getDeptname());
		return view;
	}
}
