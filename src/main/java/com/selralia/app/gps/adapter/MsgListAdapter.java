package com.selralia.app.gps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selralia.app.gps.R;
import com.selralia.app.gps.model.MsgListBean;

import java.util.List;

/** The system messages on SystemMsgActivity: title, time and content, with a dot on unread ones (msgstate 1). */
public class MsgListAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<MsgListBean.DataBean.ResultBean> list;

	public MsgListAdapter(Context context, List<MsgListBean.DataBean.ResultBean> list) {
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
			view = inflater.inflate(R.layout.v_msg_item, parent, false);
		}
		// Rows are reused, so every field below is set on every call.
		MsgListBean.DataBean.ResultBean msg = list.get(position);
		((TextView) view.findViewById(R.id.v_msg_title)).setText(msg.getTitle());
		((TextView) view.findViewById(R.id.v_msg_time)).setText(msg.getCreatetime());
		((TextView) view.findViewById(R.id.v_msg_content)).setText(msg.getContent());
		// INVISIBLE, not GONE, keeps the dot's space so read and unread rows line up. It is set on
		// each bind so a reused row does not keep the previous message's dot.
		view.findViewById(R.id.v_msg_unread).setVisibility(msg.getMsgstate() == 1 ? View.VISIBLE : View.INVISIBLE);
		return view;
	}
}
