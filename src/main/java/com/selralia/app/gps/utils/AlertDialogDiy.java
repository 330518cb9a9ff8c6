/*
 * Builds two modal update dialogs from custom layouts. Each one creates a plain AlertDialog, shows
 * it, swaps the window content for an inflated layout, fills its text views, and wires the buttons
 * and the back key to cancel. Neither method returns the dialog, so callers cannot dismiss it
 * themselves. The buttons and the back-key listener are the only ways to close it.
 */
package com.selralia.app.gps.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selralia.app.gps.R;

/**
 * 功能描述:自定义提示对话框
 */
public class AlertDialogDiy {
	
	
	/**
	 * 功能描述:软件更新提示
	 */
	public static void showAlertApkPresssbar(String text1,String text2,String text3,
			Context context) {
		final AlertDialog alertPress = new AlertDialog.Builder(context).create();
		// show() must come before setContentView: AlertDialog installs its default content when it
		// is first shown, so any content set earlier would be replaced.
		alertPress.show();
		// Being non-cancelable stops back presses and outside touches from dismissing the dialog
		// on their own; the key listener below handles back explicitly.
		alertPress.setCancelable(false);
		Window window = alertPress.getWindow();
		window.setContentView(R.layout.phone_alert_softupdata);
		// The view under this id is cast to TextView and receives text1 as its text.
		TextView tloading = (TextView) window.findViewById(R.id.pb_progressbar);
		tloading.setText(text1);
		Button button1 = (Button) window.findViewById(R.id.btn_ok);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertPress.cancel();
			}
		});
		alertPress.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
				// Only the first ACTION_DOWN of the back key cancels, so a held key's repeats and
				// its ACTION_UP do nothing more. Returning false passes the event on, and the
				// non-cancelable flag keeps that from dismissing the dialog a second time.
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getRepeatCount() == 0) {
					alertPress.cancel();
				}
				return false;
			}
		});
	}
	
	
	
	
	/**
	 * 功能描述:有新版本
	 */
	public static void showAlertAppNew(String text1,String text2,String text3,
			Context context) {
		final AlertDialog alertPress = new AlertDialog.Builder(context).create();
		alertPress.show();
		alertPress.setCancelable(false);
		Window window = alertPress.getWindow();
		window.setContentView(R.layout.phone_alert_updataapknew);
		TextView tloading = (TextView) window.findViewById(R.id.tv_thisaler_ttitle);
		TextView tloadingzy = (TextView) window.findViewById(R.id.tv_thisaler_zy);
		TextView tloadingconent = (TextView) window.findViewById(R.id.tv_thisaler_conten);
		TextView tloadingexit = (TextView) window.findViewById(R.id.tv_thisaler_exit);
		tloading.setText(text1);
		// The subtitle and body views are hidden, so the dialog shows only the title from text1
		// and the exit label from text3.
		tloadingzy.setVisibility(View.GONE);
		tloadingconent.setVisibility(View.GONE);
		tloadingexit.setText(text3);
		Button button1 = (Button) window.findViewById(R.id.btn_cancel);
		Button button2 = (Button) window.findViewById(R.id.btn_ok);
		
		// Both buttons only cancel the dialog; neither button triggers any other action here.
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertPress.cancel();
			}
		});
		
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertPress.cancel();
			}
		});
		
		alertPress.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getRepeatCount() == 0) {
					alertPress.cancel();
				}
				return false;
			}
		});
	}

	

}
