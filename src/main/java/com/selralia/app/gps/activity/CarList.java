package com.selralia.app.gps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.adapter.CarAdapter;
import com.selralia.app.gps.bll.CarBiz;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.model.CarBean;
import com.selralia.app.gps.utils.ToastUtil;

import java.util.List;

/**
 * The cars of one department (extras dept_id, int or string, and dept_name). The right button
 * shows them on the map.
 */
public class CarList extends BaseActivity {

	private ListView listView;
	private TextView emptyView;
	private String deptId;
	private String deptName;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1007) {
				// For 1007 the CarBean must carry data. A null or empty result shows the empty
				// view instead of the list.
				List<CarBean.Result> cars = ((CarBean) msg.obj).getData().getResult();
				if (cars != null && cars.size() > 0) {
					listView.setAdapter(new CarAdapter(CarList.this, cars));
					emptyView.setVisibility(View.GONE);
				} else {
					emptyView.setVisibility(View.VISIBLE);
				}
			} else if (msg.what == 1002) {
				// On a server error the empty view shows along with the server's message.
				emptyView.setVisibility(View.VISIBLE);
				ToastUtil.showToast(CarList.this, msg.getData().getString("message"));
			} else if (msg.what == 1003) {
				ToastUtil.showToast(CarList.this, getString(R.string.connected_error));
			} else if (msg.what == 1004) {
				ToastUtil.showToast(CarList.this, getString(R.string.data_parse_error));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.s_car_list);
		// Callers pass dept_id as an int or as a string.
		Object id = getIntent().getExtras() == null ? null : getIntent().getExtras().get("dept_id");
		// A missing extra becomes the string "null", and that string is what gets sent as the
		// department id.
		deptId = String.valueOf(id);
		deptName = getIntent().getStringExtra("dept_name");
		listView = (ListView) findViewById(R.id.s_list);
		emptyView = (TextView) findViewById(R.id.s_empty);
		((TextView) findViewById(R.id.tv_title)).setText(deptName);
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CarList.this, CarListMap.class);
				// Always passed on as a string, whatever type came in.
				intent.putExtra("dept_id", deptId);
				intent.putExtra("dept_name", deptName);
				startActivity(intent);
			}
		});
		String userid = new SpBiz(this).getStringInfo("pref_user_userid", "");
		// Parameters are positional in the order CarBiz takes them. The string deptId from above
		// goes in, not the raw extra.
		new CarBiz(this).getCarList(handler, new String[] { userid, deptId, "0", null, "1000", "1" }, true);
	}
}
