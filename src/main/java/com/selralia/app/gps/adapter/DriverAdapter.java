/*
 * Lists drivers from a DriverBean.Result list. Each row shows the driver name, the phone number
 * and a colored dispatch status label. A null list yields zero rows, and rows reuse their views
 * through a ViewHolder kept in the view tag.
 */
package com.selralia.app.gps.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selralia.app.gps.R;
import com.selralia.app.gps.model.DriverBean;

import java.util.List;

public class DriverAdapter extends BaseAdapter {
	private List<DriverBean.Result> list;
	private LayoutInflater inflater;

	public DriverAdapter(Context context, List<DriverBean.Result> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		// A null list counts as zero rows, so the list can be shown before any data is set.
		if (list != null) {
			return list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.scheduling_car_item, null);
			holder = new ViewHolder();
			holder.name = convertView.findViewById(R.id.name);
			holder.carnum = convertView.findViewById(R.id.carnum);
			holder.tv_statuss = convertView.findViewById(R.id.tv_statuss);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		// The driver name goes into the carnum view and the phone into the name view.
		DriverBean.Result slcModels = list.get(position);
		
		// Empty or null values set "" so a recycled row does not keep the previous driver's text.
		if (!TextUtils.isEmpty(slcModels.getDrivername())) {
			holder.carnum.setText(slcModels.getDrivername());
		} else {
			holder.carnum.setText("");
		}



        // Dispatch codes "1" to "4" each set a label and color, and "3" and "4" share the same
        // light blue. Any other or empty value leaves the status view as it was.
        if (!TextUtils.isEmpty(slcModels.getDispatchstate())) {
            String statuss = slcModels.getDispatchstate();
            switch (statuss) {
                case "1":
					holder.tv_statuss.setText("(空闲)");
					holder.tv_statuss.setTextColor(Color.parseColor("#259B24"));
                    break;
                case "2":
					holder.tv_statuss.setText("(出车)");
					holder.tv_statuss.setTextColor(Color.parseColor("#FF9800"));
                    break;
                case "3":
					holder.tv_statuss.setText("(请假)");
					holder.tv_statuss.setTextColor(Color.parseColor("#80C7FF"));
                    break;
                case "4":
					holder.tv_statuss.setText("(休息)");
					holder.tv_statuss.setTextColor(Color.parseColor("#80C7FF"));
                    break;
            }
        }

		if (!TextUtils.isEmpty(slcModels.getPhone())) {
			holder.name.setText(slcModels.getPhone());
		} else {
			holder.name.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		private TextView carnum;
		private TextView name;
		private TextView tv_statuss;
	}
}
