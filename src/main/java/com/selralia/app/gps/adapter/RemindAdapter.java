/*
 * Shows reminder rows built from a RemindBean.Data list, which changeData can replace while the
 * screen is live. Each row shows the Terminal, Remindtype, Carnumber, Createtime and Remindcontent
 * fields, plus the department name when one is present. A null list gives zero rows. A null
 * element leaves that row's views as they were last bound. Rows are recycled through a ViewHolder
 * stored in each view's tag.
 */
package com.selralia.app.gps.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selralia.app.gps.R;
import com.selralia.app.gps.model.RemindBean;

import java.util.List;

/**
 * 
* @ClassName: RemindAdapter 
* @Description: 提醒适配器
 */
public class RemindAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private List<RemindBean.Data> list;
	private Context context;

	public RemindAdapter(Context context, List<RemindBean.Data> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * 改变数据为实时刷新
	 * 
	 * @param addList
	 */
	public void changeData(List<RemindBean.Data> addList) {
		// Replaces the reference and asks the attached list to rebind visible rows; passing null
		// empties the list.
		this.list = addList;
		RemindAdapter.this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids do not follow an item across changeData.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.remind_item, null);
			holder = new ViewHolder();
			holder.imei = (TextView) convertView.findViewById(R.id.imei);
			holder.createTime = (TextView) convertView.findViewById(R.id.createtime);
			// The view found here as address is filled with Remindcontent below, not with an
			// address field.
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.carnum = (TextView) convertView.findViewById(R.id.carnum);
			// The field named alarm_name holds the view with id alarm_type and shows Remindtype.
			holder.alarm_name = (TextView) convertView.findViewById(R.id.alarm_type);
			holder.depname = (TextView) convertView.findViewById(R.id.depname);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		RemindBean.Data data = list.get(position);
		// Guards against null elements in the list.
		if(data != null){
			if (!TextUtils.isEmpty(data.getTerminal())) {
				holder.imei.setText(data.getTerminal());
			} else {
				holder.imei.setText("");
			}
			if (!TextUtils.isEmpty(data.getRemindtype())) {
				holder.alarm_name.setText(data.getRemindtype());
			} else {
				holder.alarm_name.setText("");
			}
			if (!TextUtils.isEmpty(data.getCarnumber())) {
				holder.carnum.setText(data.getCarnumber());
			} else {
				holder.carnum.setText("");
			}
			if (!TextUtils.isEmpty(data.getCreatetime())) {
				holder.createTime.setText(data.getCreatetime());
			} else {
				holder.createTime.setText(data.getCreatetime());
			}
			if (!TextUtils.isEmpty(data.getRemindcontent())) {
				holder.address.setText(data.getRemindcontent());
			} else {
				holder.address.setText(data.getRemindcontent());
			}
			// An empty department uses GONE, which removes the view's space from the row. A
			// present one is shown with the "机构:" prefix, for example "机构:" followed by the
			// department name.
			if (!TextUtils.isEmpty(data.getDeptname())) {
				holder.depname.setVisibility(View.VISIBLE);
				holder.depname.setText("机构:" + data.getDeptname());
			} else {
				holder.depname.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	class ViewHolder{
		private TextView imei;
		private TextView createTime;
		private TextView address;
		private TextView carnum;
		private TextView alarm_name;
		private TextView depname;
	}

}
