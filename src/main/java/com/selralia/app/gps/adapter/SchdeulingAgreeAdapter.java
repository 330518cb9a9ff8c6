/*
 * Lists the approvers of a scheduling request. Each row shows a login name, a coloured status
 * label, a create time and a remark, read from a VlistBean list given at construction. A null list
 * gives no rows. Rows are recycled through a ViewHolder kept in the view's tag.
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
import com.selralia.app.gps.model.SchedulingDetailBean;

import java.util.List;

/**
 * 
* @ClassName: SchdeulingAgreeAdapter 
* @Description: 调度同意人
 */
public class SchdeulingAgreeAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<SchedulingDetailBean.DataBean.VlistBean> list;
	
	public SchdeulingAgreeAdapter(Context context, List<SchedulingDetailBean.DataBean.VlistBean> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows, so getView never reads it.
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
			convertView = inflater.inflate(R.layout.apply_agree_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.remark = (TextView) convertView.findViewById(R.id.remark);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		SchedulingDetailBean.DataBean.VlistBean dataBean = list.get(position);
		// Name and time are written only when non-empty, while the remark is cleared when empty.
		if(!TextUtils.isEmpty(dataBean.getLoginname())){
			holder.name.setText(dataBean.getLoginname());
		}
		// States 1, 2 and 3 each pick a colour and a label. For example, state 2 sets #259B24 and
		// "审批通过". Any other state leaves the status view's text and colour as last set.
		if(dataBean.getState() == 1){
			holder.status.setTextColor(Color.parseColor("#FF9800"));
			holder.status.setText("审批中");
		}else if(dataBean.getState() == 2){
			holder.status.setTextColor(Color.parseColor("#259B24"));
			holder.status.setText("审批通过");
		}else if(dataBean.getState() == 3){
			holder.status.setTextColor(Color.parseColor("#FC000F"));
			holder.status.setText("审批不通过");
		}
		if(!TextUtils.isEmpty(dataBean.getCreatetime())){
			holder.time.setText(dataBean.getCreatetime());
		}
		if(!TextUtils.isEmpty(dataBean.getRemark())){
			holder.remark.setText(dataBean.getRemark());
		}else{
			holder.remark.setText("");
		}
		
		
		return convertView;
	}
	
	/**
	 * The four text views, found once per inflated row and reused on each rebind.
	 */
	class ViewHolder{
		private TextView name;
		private TextView status;
		private TextView remark;
		private TextView time;
	}
}
