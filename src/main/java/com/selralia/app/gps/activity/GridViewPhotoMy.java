/*
 * Sets up the photo management layout with a transparent title and a right button labelled 编辑, and
 * fills poiInfos with drawable ids. Clicks on the right title frame reach onClick, which flips the
 * button between 编辑 and 删除 and keeps isDelote true while the label reads 删除.
 */
package com.selralia.app.gps.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.adapter.PhotoWallAdapter;

import java.util.ArrayList;

public class GridViewPhotoMy extends BaseActivity implements View.OnClickListener
{
	private GridView mPhotoWall;
	private PhotoWallAdapter adapter;
	private TextView tv_title;// 页面标题名字
	private Button btn_left;
	private Button btn_right;
	private FrameLayout fl_title_right;


	ArrayList<Integer> poiInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StrictMode.VmPolicy.Builder localBuilder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(localBuilder.build());
		// Installs a VM policy built from a fresh builder, replacing whatever VM policy was active
		// before.
		localBuilder.detectFileUriExposure();

		setContentView(R.layout.carlife_image_photo);

		mPhotoWall = (GridView) findViewById(R.id.photo_wall);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button)findViewById(R.id.btn_right);
		fl_title_right = (FrameLayout)findViewById(R.id.fl_title_right);

		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText("图片管理");
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("编辑");// 删除 编辑

		poiInfos = new ArrayList<Integer>();
		// Thirteen entries, all the same drawable.
		Integer id[] = { R.drawable.weizhang_u, R.drawable.weizhang_u,
				R.drawable.weizhang_u, R.drawable.weizhang_u,
				R.drawable.weizhang_u, R.drawable.weizhang_u,
				R.drawable.weizhang_u, R.drawable.weizhang_u,
				R.drawable.weizhang_u, R.drawable.weizhang_u,
				R.drawable.weizhang_u, R.drawable.weizhang_u,
				R.drawable.weizhang_u };

		for (int i = 0; i < id.length; i++) {
			poiInfos.add(id[i]);
		}

		// The listener is on the surrounding frame, not the button, so onClick matches
		// R.id.fl_title_right.
		fl_title_right.setOnClickListener(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	boolean isDelote = false;
	@Override
	public void onClick(View v) {
		
		// The label is read before the switch and serves as the current mode.
		String btn_rightStr = btn_right.getText().toString().trim();
		 switch (v.getId()) {
		 
		case R.id.fl_title_right:
			
			// The mode lives only in the label and isDelote; unlike GridViewPhoto, nothing is
			// stored in shared preferences.
			if("删除".equals(btn_rightStr)){
				
				btn_right.setText("编辑");
				isDelote = false;
			}else if("编辑".equals(btn_rightStr)){
				btn_right.setText("删除");
				isDelote = true;
			}
			
			break;
			
		}
	}
}
