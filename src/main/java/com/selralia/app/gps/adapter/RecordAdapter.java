/*
 * Lists the record entries of a scheduling detail, one row per RecordlistBean, showing its
 * Disusername, Statedesc, Opertime and Remark in four text views. A null list gives no rows. Rows
 * are recycled through a ViewHolder kept in the view's tag.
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
import com.selralia.app.gps.model.SchedulingDetailBean;

import java.util.List;

/**
 * 
* @ClassName: RecordAdapter 
* @Description: 调度记录适配器
 */
public class RecordAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	/**
	 * There is no method to swap this list; the adapter shows whatever list it was built with,
	 * read by reference.
	 */
	private List<SchedulingDetailBean.DataBean.RecordlistBean> list;
	
	public RecordAdapter(Context context, List<SchedulingDetailBean.DataBean.RecordlistBean> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	} 
	
	@Override
	public int getCount() {
		// A null list yields zero rows instead of failing in getView.
		return list != null ? list.size() : 0;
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
		ViewHolder holder = null;
		if(convertView == null){
			// Inflating with a null parent means the layout's root layout_ attributes are not
			// applied to the row.
			convertView = inflater.inflate(R.layout.record, null);
			holder = new ViewHolder();
			holder.tv_name_record = (TextView) convertView.findViewById(R.id.tv_name_record);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_mark = (TextView) convertView.findViewById(R.id.tv_mark);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		SchedulingDetailBean.DataBean.RecordlistBean dataBean = list.get(position);
		// Name, status and time are cleared when empty, so they never carry over from a
		// recycled row.
		if(!TextUtils.isEmpty(dataBean.getDisusername())){
			holder.tv_name_record.setText(dataBean.getDisusername());
		}else{
			holder.tv_name_record.setText("");
		}
		if(!TextUtils.isEmpty(dataBean.getStatedesc())){
			holder.tv_status.setText(dataBean.getStatedesc());
		}else{
			holder.tv_status.setText("");
		}
		if(!TextUtils.isEmpty(dataBean.getOpertime())){
			holder.tv_time.setText(dataBean.getOpertime());
		}else{
			holder.tv_time.setText("");
		}
		// The remark follows the same clearing rule as the three fields above.
		if(!TextUtils.isEmpty(dataBean.getRemark())){
			holder.tv_mark.setText(dataBean.getRemark());
		}else{
			holder.tv_mark.setText("");
		}
		return convertView;
	}
	
	/**
	 * The four text views, found once per inflated row and reused on each rebind.
	 */
	class ViewHolder{
		private TextView tv_name_record;
		private TextView tv_status;
		private TextView tv_time;
		private TextView tv_mark;
	}
}
