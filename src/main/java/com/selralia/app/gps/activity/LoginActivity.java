/*
 * Loads the same login layout as Login, but finds no views and sets no listeners: onClick does
 * nothing, and onStart only calls the base class.
 */
package com.selralia.app.gps.activity;

import android.os.Bundle;
import android.view.View;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.utils.LogUtil;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onStart() {
		super.onStart();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d("1111111111111111111111111111111111111111");
		setContentView(R.layout.activity_login);
		LogUtil.d("Login-onCreate():");
	}


	@Override
	public void onClick(View v) {
	}

}
