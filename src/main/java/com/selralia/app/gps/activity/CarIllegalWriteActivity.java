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
 * The violations found for one traffic-violation handling request (extra car_illagal_daiban_id):
 * each violation with its handling steps so far; a picture is shown when a violation has one.
 */
public class CarIllegalWriteActivity extends BaseActivity {

	private TextView info;
	private ImageView image;
	private NetImp imp;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 1009001 carries the violation list. 1009004 carries one violation's details (the
			// first entry of obj[0]) and its handling steps (obj[1]).
			if (msg.what == 1009001) {
				List<Object> list = (List<Object>) msg.obj;
				// With an empty list only this message shows, and no follow-up requests are made.
				if (list.isEmpty()) {
					info.setText("没有违章记录");
				}
				// each violation's details and handling steps come in order, one request each
				for (Object item : list) {
					imp.getBreakRulesInfoById(new String[] { ((CarIllegalEntity) item).getId() }, handler);
				}
			} else if (msg.what == 1009004) {
				List<Object> obj = (List<Object>) msg.obj;
				// Each answer is handled on its own as it arrives, so violations appear in arrival
				// order.
				show(((List<CarIllegalEntity>) obj.get(0)).get(0), (List<CarIllegalWriteDetailsStateEntity>) obj.get(1));
			} else if (msg.what == 1002) {
				ToastUtil.showToast(CarIllegalWriteActivity.this, (String) msg.obj);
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
		image = (ImageView) findViewById(R.id.s_image);
		imp = new NetImp(this, new NetHelp(this));
		imp.getCarIlleaga(new String[] { getIntent().getStringExtra("car_illagal_daiban_id"), "1", "100" }, handler);
	}

	private void show(CarIllegalEntity item, List<CarIllegalWriteDetailsStateEntity> states) {
		// A blank line goes in only before the second and later violations.
		StringBuilder sb = new StringBuilder(info.getText().length() == 0 ? "" : "\n\n");
		sb.append("违章时间：" + item.getRulestime() + "\n违章地点：" + item.getAddress() + "\n违章行为："
				+ item.getDesc() + "\n说明：" + item.getInfo() + "\n提交时间：" + item.getCreatetime()
				+ "\n状态：" + item.getStatus());
		final String pic = item.getPicpath();
		// There is one picture view, so it shows the picture from whichever answer is handled
		// last.
		if (!TextUtils.isEmpty(pic)) {
			image.setVisibility(View.VISIBLE);
			Glide.with(this).load(pic).into(image);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap opens the picture full size.
					startActivity(new Intent(CarIllegalWriteActivity.this, BoostActivity.class).putExtra("imgPath", pic));
				}
			});
		}
		for (CarIllegalWriteDetailsStateEntity s : states) {
			sb.append("\n处理进度：").append(s.getDealtime()).append("  ").append(s.getStatus()).append("  ").append(s.getRemark());
		}
		// append, not setText, so earlier violations stay on screen.
		info.append(sb);
	}
}
