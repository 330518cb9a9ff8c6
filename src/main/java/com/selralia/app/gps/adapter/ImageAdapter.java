/*
 * Shows pictures from ApplyDetailBean.Pic entries, loading each path with Glide. Tapping a picture
 * opens BigImageActivity with its position and the whole list. Tapping the delete icon reports the
 * position to an OnDeleteCallBack. The delete icon stays only when flag is 1.
 */
package com.selralia.app.gps.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selralia.app.gps.BigImageActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.model.ApplyDetailBean;
import com.selralia.app.gps.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private  List<ApplyDetailBean.Pic> list = new ArrayList<>();
	private Context context;
	/**
	 * 1 keeps the delete icon; any other value hides it in every row.
	 */
	private int flag;
	public ImageAdapter(Context context,List<ApplyDetailBean.Pic> payList, int flag) {
		this.context = context;
		list = payList;
		inflater = LayoutInflater.from(context);
		this.flag=flag;
		LogUtil.d("list条目:"+list.size());
	}

	/**
	 * Optional listener; it is null after removeCallback, and then delete taps are only logged.
	 */
	private OnDeleteCallBack callBack;
	public void setCallBack(OnDeleteCallBack callBack){
		this.callBack = callBack;
	}
	public void removeCallback(){
		this.callBack = null;
	}
	public interface OnDeleteCallBack {
		void onDeleye(int position);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.image_list_item, null);
			holder = new ViewHolder();
			holder.image = convertView.findViewById(R.id.image1);
			holder.iv_delete = convertView.findViewById(R.id.id_imv_dele);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// flag never changes for the adapter's life, so a recycled row never needs the icon made
		// visible again.
		if(flag!=1){
			holder.iv_delete.setVisibility(View.GONE);
		}

		Glide.with(context)
				.load(list.get(position).getPicpath()).into(holder.image);

		holder.image.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, BigImageActivity.class);
				intent.putExtra("position", position);
				// The list goes as a Serializable extra, so its runtime type must be serializable,
				// as ArrayList is.
				intent.putExtra("imageurlList", (Serializable) list);
				context.startActivity(intent);
			}
		});

		holder.iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.d("删除了图片");
				if(callBack != null){
					// The adapter does not remove the picture from list itself; the callback
					// receives only the position.
					callBack.onDeleye(position);
				}
			}
		});

		return convertView;
	}
	public static class ViewHolder {
		ImageView image;
		ImageView iv_delete;
	}


}
