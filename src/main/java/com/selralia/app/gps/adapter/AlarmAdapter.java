/*
 * Lists alarm types with on/off switches, with an extra header row at position 0 that holds a
 * master switch. The master switch's state comes from preferences, chosen by the stored user type.
 * Rows 1 to n show list[position - 1]. Every switch change, header included, goes to the single
 * OnSwitchListener with the adapter position, so 0 means the master switch.
 */
package com.selralia.app.gps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.model.AlarmType;
import com.selralia.app.gps.view.SlideSwitch;

import java.util.List;

public class AlarmAdapter extends BaseAdapter {
	private List<AlarmType> list;
	private LayoutInflater inflater;
	private Context context;
	private OnSwitchListener onSwitchListener;

	public AlarmAdapter(Context context, List<AlarmType> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}

	@Override
	public int getViewTypeCount() {
		// Two row layouts, header and alarm row, so ListView recycles each kind only into its own
		// kind and the tag casts in getView stay valid.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public int getCount() {
		// One extra row is added for the header. A null or empty list gives 0, so no lone header
		// is shown.
		if (list != null && list.size() > 0) {
			return list.size() + 1;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ContentViewHolder vh = null;

		HeaderViewHolder vh1 = null;
		int type = getItemViewType(position);
		// A new row is inflated and its holder tagged; a recycled row reuses the tagged holder of
		// the same type.
		if (convertView == null) {
			if (type == 0) {
				vh1 = new HeaderViewHolder();
				convertView = inflater.inflate(R.layout.head_alarm_item, null);
				vh1.allswitch = (SlideSwitch) convertView.findViewById(R.id.switch_all);
				convertView.setTag(vh1);
			} else {
				vh = new ContentViewHolder();
				convertView = inflater.inflate(R.layout.alarm_item, null);
				vh.title_tv = (TextView) convertView.findViewById(R.id.tv_title);
				vh.switch_bt = (SlideSwitch) convertView.findViewById(R.id.switch_bt);
				convertView.setTag(vh);
			}

		} else {
			if (type == 0) {
				vh1 = (HeaderViewHolder) convertView.getTag();
			} else {
				vh = (ContentViewHolder) convertView.getTag();
			}
		}

		if (type == 0) {
			PrefBiz prefBiz = new PrefBiz(context);
			// User type 1 reads isopen1 and type 2 reads isopen2, both defaulting to on. For any
			// other type the switch keeps whatever state the recycled view had.
			int userType = prefBiz.getIntInfo("user_type", 1);
			if (userType == 1) {
				boolean info = prefBiz.getBooleanInfo("isopen1", true);
				vh1.allswitch.setState(info);
			} else if (userType == 2) {
				boolean info = prefBiz.getBooleanInfo("isopen2", true);
				vh1.allswitch.setState(info);
			}
			// setOnSwitchListener must be called before the user slides a switch, since these
			// callbacks call the listener directly.
			vh1.allswitch.setSlideListener(new SlideSwitch.SlideListener() {
				@Override
				public void open(View v) {
					onSwitchListener.onSwitchOpen(v, position);
				}

				@Override
				public void close(View v) {
					onSwitchListener.onSwitchClose(v, position);
				}
			});
		} else {
			// Shifted by one because position 0 is the header; an on/off state of 1 means on and
			// any other value means off.
			vh.title_tv.setText(list.get(position - 1).getAlarmname());
			if (list.get(position - 1).getOnoffstate() == 1) {
				vh.switch_bt.setState(true);
			} else {
				vh.switch_bt.setState(false);
			}
			vh.switch_bt.setSlideListener(new SlideSwitch.SlideListener() {
				@Override
				public void open(View v) {
					onSwitchListener.onSwitchOpen(v, position);
				}

				@Override
				public void close(View v) {
					onSwitchListener.onSwitchClose(v, position);
				}
			});
		}

		return convertView;
	}

	static class ContentViewHolder {
		TextView title_tv;
		SlideSwitch switch_bt;
	}

	static class HeaderViewHolder {
		SlideSwitch allswitch;
	}

	public interface OnSwitchListener {
		void onSwitchOpen(View view, int position);

		void onSwitchClose(View view, int position);
	}

	public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
		this.onSwitchListener = onSwitchListener;
	}

}
