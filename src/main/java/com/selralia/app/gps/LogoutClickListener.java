/*
 * Logs the user out when the fragment's confirmation dialog is accepted. It clears the stored
 * login flag, login name, nickname and current car id, then resets MeFragment's avatar and account
 * views to the logged-out layout. It broadcasts the exit action with a false extra and closes the
 * dialog. It writes to the fragment's package-private fields and calls getActivity(), so the
 * fragment must be attached when it runs.
 */
package com.selralia.app.gps;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.selralia.app.gps.utils.Constants;
import com.selralia.app.gps.view.CustomProgressDialog;

class LogoutClickListener implements DialogInterface.OnClickListener {
	private final MeFragment fragment;

	LogoutClickListener(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// These are the keys MeFragment.onResume reads, and an empty pref_login_name there brings
		// back the same logged-out layout set below.
		fragment.spBiz.putBooleanInfo("is_login", false);
		fragment.spBiz.putStringInfo("pref_login_name", "");
		fragment.spBiz.putStringInfo("pref_ni_name", "");
		fragment.spBiz.putStringInfo("pref_this_curren_carid", "");
		fragment.spBiz.putIntInfo("pref_this_curren_carid_int", 0);
		fragment.niNameStr = "";
		fragment.sexStr = "";
		Bitmap bitmapDefault = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.user_default_icon_dp_72);
		fragment.iv_me_titile.setBackgroundResource(R.drawable.user_default_icon_dp_72);
		fragment.iv_me_titile.setImageBitmap(bitmapDefault);
		fragment.pbLo = new CustomProgressDialog(fragment.getActivity(), "",R.anim.frame);
		fragment.pbLo.show();
		// 自定义加载框关闭加载监听
		fragment.pbLo.setOnKeyListener(fragment.onKeyListener);
		fragment.ll_zhanghao.setVisibility(View.GONE);
		fragment.tv_zhanghaono.setVisibility(View.VISIBLE);
		fragment.btn_submit_exitlogin.setVisibility(View.INVISIBLE);
		if (fragment.pbLo != null) {
			fragment.pbLo.dismiss();
		}
		// On this path the extra is false.
		Intent intent = new Intent(Constants.ACTION_CONNECTED_EXIT);
		boolean action_connected_exit_a = false;
		intent.putExtra("action_connected_exit_a", action_connected_exit_a);
		fragment.getActivity().sendBroadcast(intent);
		dialog.dismiss();
	}
}
