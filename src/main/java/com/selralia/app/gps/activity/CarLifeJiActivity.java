package com.selralia.app.gps.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.Constants;
import com.selralia.app.gps.utils.DateUtil;
import com.selralia.app.gps.utils.ToastUtil;

/**
 * Adds a car expense: type, amount, time, place (picked on CarLifeMapLoActivity) and remark.
 */
public class CarLifeJiActivity extends BaseActivity implements View.OnClickListener {

	private Spinner type;
	private EditText money, time, remark;
	private TextView address;
	/** "lng,lat" of the picked place, as CarLifeMapLoActivity returns it. */
	private String lngLat = ",";

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1001053) {
				// Set before finish(), so it is already true when the previous screen resumes.
				Constants.isGoingCarlife = true;
				ToastUtil.showToast(CarLifeJiActivity.this, String.valueOf(msg.obj));
				finish();
			} else if (msg.what == 1002) {
				ToastUtil.showToast(CarLifeJiActivity.this, String.valueOf(msg.obj));
			} else if (msg.what == 1003) {
				ToastUtil.showToast(CarLifeJiActivity.this, getString(R.string.connected_error));
			} else if (msg.what == 1004) {
				ToastUtil.showToast(CarLifeJiActivity.this, getString(R.string.data_parse_error));
			}
		}
	};

	/** The server's type code: 1 to 11 in list order, 99 for the last one ("other"). */
	static String typeCode(int index) {
		// Index 0 gives "1" and 10 gives "11"; 11 and above all give "99". The array must keep
		// "other" last for this.
		return index < 11 ? String.valueOf(index + 1) : "99";
	}

	/**
	 * The inverse of typeCode over the same array: "99" gives the last name. A code with no match
	 * is returned unchanged.
	 */
	static String typeName(Context context, String code) {
		String[] names = context.getResources().getStringArray(R.array.s_carlife_types);
		for (int i = 0; i < names.length; i++) {
			if (typeCode(i).equals(code)) {
				return names[i];
			}
		}
		return code;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.s_carlife_ji);
		((TextView) findViewById(R.id.tv_title)).setText("记一笔");
		type = (Spinner) findViewById(R.id.s_type);
		type.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
				getResources().getStringArray(R.array.s_carlife_types)));
		money = (EditText) findViewById(R.id.s_money);
		time = (EditText) findViewById(R.id.s_time);
		time.setText(DateUtil.getNowDate());
		remark = (EditText) findViewById(R.id.s_remark);
		address = (TextView) findViewById(R.id.s_address);
		address.setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.s_address) {
			Intent intent = new Intent(this, CarLifeMapLoActivity.class);
			intent.putExtra("pref_str_curee_value", "");
			startActivityForResult(intent, 9878);
		} else if (id == R.id.btn_right) {
			String m = money.getText().toString().trim();
			// Only the amount is required; time, place and remark may be empty.
			if (TextUtils.isEmpty(m)) {
				ToastUtil.showToast(this, getString(R.string.s_input_money));
				return;
			}
			// The extra comma and the -1 limit always give at least two parts. "116.4,39.9"
			// becomes lng "116.4" and lat "39.9", while the default "," becomes two empty strings.
			String[] ll = (lngLat + ",").split(",", -1);
			String phone = new PrefBiz(this).getStringInfo("pref_login_name", "");
			new NetImp(this, new NetHelp(this)).saveAppCarAccount(new String[] { phone,
					time.getText().toString().trim(), typeCode(type.getSelectedItemPosition()), m,
					address.getText().toString(), ll[0], ll[1], remark.getText().toString().trim() }, handler);
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 987890 with data counts. The address text is taken even without
		// coordinates, and the last lngLat is kept when none come back.
		if (requestCode == 9878 && resultCode == 987890 && data != null) {
			address.setText(data.getStringExtra("carlife_adress_info"));
			if (data.getStringExtra("carlife_adress_lat") != null) {
				lngLat = data.getStringExtra("carlife_adress_lat");
			}
		}
	}
}
