package com.selralia.app.gps.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.selralia.app.gps.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Rows of the cars sent for an application (SendCarAdapter, SendCarAdapter1): driver, car number,
 * phone, state (businessstate "1" under way, "2" done) and completion time. A car under way has a
 * check box to mark it finished: getMap() holds each car id's checked state and getMaptime() the
 * ticked cars' ids with the time they were ticked, which the screen sends as the completion time.
 */
abstract class SendCarBase<T> extends BaseAdapter {

	private final LayoutInflater inflater;
	protected final List<T> list;
	/**
	 * Keyed by car id, not position, so a tick follows its car if the rows reorder. Two rows with
	 * the same car id share one tick.
	 */
	private final Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
	private final Map<Integer, String> maptime = new HashMap<Integer, String>();

	SendCarBase(Context context, List<T> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	abstract String name(T item);

	abstract String carnumber(T item);

	abstract String phone(T item);

	abstract String state(T item);

	abstract String completiontime(T item);

	abstract int carid(T item);

	/** The row's action button text, or null to hide it. */
	abstract String action(T item);

	abstract boolean canFinish(T item);

	abstract void onCall(int position);

	abstract void onAction(int position);

	/**
	 * Returns the adapter's own map, which the screen reads the ticks from.
	 */
	public Map<Integer, Boolean> getMap() {
		return map;
	}

	public Map<Integer, String> getMaptime() {
		return maptime;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem and getView still need a non-null list.
		return list != null ? list.size() : 0;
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
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.v_sendcar_item, parent, false);
		}
		T item = list.get(position);
		// Final so that the check listener below captures this row's car id.
		final int carid = carid(item);
		((TextView) view.findViewById(R.id.v_sendcar_name)).setText(text(name(item)));
		((TextView) view.findViewById(R.id.v_sendcar_carnum)).setText(text(carnumber(item)));
		((TextView) view.findViewById(R.id.v_sendcar_phone)).setText(text(phone(item)));
		String state = state(item);
		((TextView) view.findViewById(R.id.v_sendcar_status)).setText(
				"1".equals(state) ? "状态:进行中" : "2".equals(state) ? "状态:已完成" : "");
		TextView time = (TextView) view.findViewById(R.id.v_sendcar_time);
		// The completion time is shown only for a finished car ("2"). For other states it is still
		// set but hidden.
		time.setVisibility("2".equals(state) ? View.VISIBLE : View.GONE);
		time.setText("时间:" + text(completiontime(item)));
		view.findViewById(R.id.v_sendcar_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCall(position);
			}
		});
		Button action = (Button) view.findViewById(R.id.v_sendcar_action);
		String actionText = action(item);
		action.setVisibility(actionText != null ? View.VISIBLE : View.GONE);
		action.setText(actionText);
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAction(position);
			}
		});
		CheckBox check = (CheckBox) view.findViewById(R.id.v_sendcar_check);
		// The listener is cleared before setChecked. Otherwise restoring a reused row's state
		// would fire the previous row's listener and rewrite that car's entries.
		check.setOnCheckedChangeListener(null);
		check.setVisibility(canFinish(item) ? View.VISIBLE : View.GONE);
		// A car never ticked has no entry, and Boolean.TRUE.equals treats that null as unticked.
		check.setChecked(Boolean.TRUE.equals(map.get(carid)));
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				map.put(carid, isChecked);
				if (isChecked) {
					// Stores the device's time at the moment of ticking. Unticking removes the
					// entry, so maptime only ever holds ticked cars.
					maptime.put(carid, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
				} else {
					maptime.remove(carid);
				}
			}
		});
		return view;
	}

	/**
	 * Null becomes "", so the time line never reads "时间:null".
	 */
	private static String text(String s) {
		return TextUtils.isEmpty(s) ? "" : s;
	}
}
