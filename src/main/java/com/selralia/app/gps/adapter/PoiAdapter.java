/*
 * Shows keyword search results as rows with a name and an address, read from a PoiBean.Results
 * list given at construction. A null list counts as empty. Rows are recycled through a ViewHolder
 * kept in each view's tag.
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
import com.selralia.app.gps.model.PoiBean;

import java.util.List;

/**
 * 
* @ClassName: PoiAdapter 
* @Description: 关键字搜索适配器
 */
public class PoiAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	/**
	 * Held by reference, so changes the caller makes to it appear once the list view is told to
	 * rebind.
	 */
	private List<PoiBean.Results> list;
	
	public PoiAdapter(Context context,List<PoiBean.Results> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	} 
	
	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never asked to read it.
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
			convertView = inflater.inflate(R.layout.poi_item, null);
			holder = new ViewHolder();
			holder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
			holder.shop_address = (TextView) convertView.findViewById(R.id.shop_address);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		PoiBean.Results results = list.get(position);
		// An empty or null name clears the text, so a recycled row shows no previous name.
		if(!TextUtils.isEmpty(results.getName())){
			holder.shop_name.setText(results.getName());
		}else{
			holder.shop_name.setText("");
		}
		if(!TextUtils.isEmpty(results.getAddress())){
			holder.shop_address.setText(results.getAddress());
		}else{
			holder.shop_address.setText(results.getAddress());
		}
		return convertView;
	}
	
	/**
	 * The two text views, found once per inflated row.
	 */
	class ViewHolder{
		private TextView shop_name;
		private TextView shop_address;
	}
}
