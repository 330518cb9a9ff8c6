package com.selralia.app.gps.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/** The places found for an address search (ShopMapAddressFragment): name, and address below it. */
public class AdressAdapter extends ArrayAdapter<PoiInfo> {

	public AdressAdapter(List<PoiInfo> poiInfos, Context context) {
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, poiInfos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView inflates or reuses simple_list_item_2 and fills text1 from toString();
		// both lines are then overwritten with the place's name and address.
		View view = super.getView(position, convertView, parent);
		PoiInfo info = getItem(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(info.name);
		((TextView) view.findViewById(android.R.id.text2)).setText(info.address);
		return view;
	}
}
