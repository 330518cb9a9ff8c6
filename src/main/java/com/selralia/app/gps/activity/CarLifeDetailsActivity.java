package com.selralia.app.gps.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.model.CarLifeJidetailsEntity;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.ToastUtil;

import java.util.List;

/**
 * One car expense (extra this_item_id): its type, amount, time, place and remark.
 */
public class CarLifeDetailsActivity extends BaseActivity {

	private TextView info;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1001053) {
				List<CarLifeJidetailsEntity> list = (List<CarLifeJidetailsEntity>) msg.obj;
				// Only the first record is shown; an empty answer leaves the text blank.
				if (!list.isEmpty()) {
					CarLifeJidetailsEntity e = list.get(0);
					// The type code is turned back into its name by the same mapping used when
					// saving; an unknown code is shown as is.
					info.setText("类型：" + CarLifeJiActivity.typeName(CarLifeDetailsActivity.this, e.getType())
							+ "\n金额：" + e.getMoney() + " 元\n时间：" + e.getUploadtime()
							+ "\n地点：" + e.getAdress() + "\n备注：" + e.getRemark());
				}
			} else if (msg.what == 1002) {
				// String.valueOf turns a null message into "null" instead of failing.
				ToastUtil.showToast(CarLifeDetailsActivity.this, String.valueOf(msg.obj));
			} else if (msg.what == 1003) {
				ToastUtil.showToast(CarLifeDetailsActivity.this, getString(R.string.connected_error));
			} else if (msg.what == 1004) {
				ToastUtil.showToast(CarLifeDetailsActivity.this, getString(R.string.data_parse_error));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.s_detail);
		((TextView) findViewById(R.id.tv_title)).setText("账目详情");
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		info = (TextView) findViewById(R.id.s_info);
		new NetImp(this, new NetHelp(this)).getAppCarAccountById(
				new String[] { getIntent().getStringExtra("this_item_id") }, handler);
	}
}
