/*
 * Confirm handler for a logout dialog that reaches into DriverMeFragment's package-private fields.
 * It clears the stored login flag, name, nickname and current car keys, then resets the cached
 * strings, the avatar and the account rows. It shows and at once dismisses a progress dialog,
 * sends the ACTION_CONNECTED_EXIT broadcast with "action_connected_exit_a" set to false, and
 * finally dismisses the dialog it came from.
 */
package com.selralia.app.gps;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.selralia.app.gps.utils.Constants;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.view.CustomProgressDialog;

class ExitLoginClickListener implements DialogInterface.OnClickListener {
    final DriverMeFragment fragment;

    ExitLoginClickListener(DriverMeFragment meFragment)
    {
        fragment = meFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        fragment.spBiz.putBooleanInfo("driver_is_login", false);
        fragment.spBiz.putStringInfo("pref_login_name", "");
        fragment.spBiz.putStringInfo("pref_ni_name", "");
        fragment.spBiz.putStringInfo("pref_this_curren_carid", "");
        fragment.spBiz.putIntInfo("pref_this_curren_carid_int", 0);
        fragment.niNameStr = "";
        fragment.sexStr = "";
        Bitmap bitmap = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.user_default_icon_dp_72);
        //替换用户头像
        fragment.iv_me_titile.setBackgroundResource(R.drawable.user_default_icon_dp_72);
        fragment.iv_me_titile.setImageBitmap(bitmap);
        fragment.pbLo = new CustomProgressDialog(fragment.getActivity(), "", R.anim.frame);
        fragment.pbLo.show();
        // The fragment's key listener dismisses pbLo on Back, and it relies on pbLo having been
        // assigned on the line above.
        fragment.pbLo.setOnKeyListener(fragment.onKeyListener);
        fragment.ll_zhanghao.setVisibility(View.GONE);
        fragment.tv_zhanghaono.setVisibility(View.VISIBLE);
        fragment.btn_submit_exitlogin.setVisibility(View.INVISIBLE);
        if(fragment.pbLo != null)
            fragment.pbLo.dismiss();
        // Other components registered for this action receive the broadcast; the extra is always
        // false on this path.
        Intent intent = new Intent(Constants.ACTION_CONNECTED_EXIT);
        intent.putExtra("action_connected_exit_a", false);
        fragment.getActivity().sendBroadcast(intent);
        LogUtil.d("发送广播");
        dialog.dismiss();
    }
}
