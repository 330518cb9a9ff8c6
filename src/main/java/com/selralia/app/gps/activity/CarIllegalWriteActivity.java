package com.selralia.app.gps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.BoostActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.model.CarIllegalEntity;
import com.selralia.app.gps.model.CarIllegalWriteDetailsStateEntity;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.ToastUtil;

import java.util.List;

/**
 * One traffic-violation handling request (extra car_illagal_daiban_id): the violation, its picture
 * and the handling steps so far.
 */
public class CarIllegalWriteActivity extends BaseActivity {

	private TextView info, steps;
	private ImageView image;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1009004) {
				List<Object> obj = (List<Object>) msg.obj;
				show(((List<CarIllegalEntity>) obj.get(0)).get(0), (List<CarIllegalWriteDetailsStateEntity>) obj.get(1));
			} else if (msg.what == 1002) {
				ToastUtil.showToast(CarIllegalWriteActivity.this, msg.getData().getString("message"));
			} else if (msg.what == 1003) {
				ToastUtil.showToast(CarIllegalWriteActivity.this, getString(R.string.connected_error));
			} else if (msg.what == 1004) {
				ToastUtil.showToast(CarIllegalWriteActivity.this, getString(R.string.data_parse_error));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.s_detail);
		((TextView) findViewById(R.id.tv_title)).setText("违章详情");
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		info = (TextView) findViewById(R.id.s_info);
		steps = (TextView) findViewById(R.id.s_info2);
		image = (ImageView) findViewById(R.id.s_image);
		new NetImp(this, new NetHelp(this)).getBreakRulesInfoById(
				new String[] { getIntent().getStringExtra("car_illagal_daiban_id") }, handler);
	}

	private void show(CarIllegalEntity item, List<CarIllegalWriteDetailsStateEntity> states) {
		info.setText("违章时间：" + item.getRulestime() + "\n违章地点：" + item.getAddress() + "\n违章行为："
				+ item.getDesc() + "\n说明：" + item.getInfo() + "\n提交时间：" + item.getCreatetime()
				+ "\n状态：" + item.getStatus());
		final String pic = item.getPicpath();
		if (!TextUtils.isEmpty(pic)) {
			image.setVisibility(View.VISIBLE);
			Glide.with(this).load(pic).into(image);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(CarIllegalWriteActivity.this, BoostActivity.class).putExtra("imgPath", pic));
				}
			});
		}
		StringBuilder sb = new StringBuilder("处理进度");
		for (CarIllegalWriteDetailsStateEntity s : states) {
			sb.append("\n").append(s.getDealtime()).append("  ").append(s.getStatus()).append("  ").append(s.getRemark());
		}
		steps.setText(sb);
	}
}
