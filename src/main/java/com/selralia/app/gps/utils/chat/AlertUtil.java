/*
 * Drives the incoming friend-request dialog, which shows the request text with refuse and agree
 * buttons. Each choice reaches the server through isAgree, which calls NetImp.updateAppUserInvite.
 * Agreeing adds the requester to the XMPP roster under a fixed friends group, then sends them an
 * add-friend-success message on a background thread and reports agreement.
 * TApplication.xmppConnection must already be set up before the agree path runs.
 */
package com.selralia.app.gps.utils.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selralia.app.gps.R;
import com.selralia.app.gps.TApplication;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.ToastUtilNoRe;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPException;

public class AlertUtil {
	public static void showAlertApkPresssbar(final String s, String name,
			final String zuobiao, Context f, final Handler hl, final String userid, final String loginname, final NetImp imp) {
		Log.e("ChatCarNewcarFriend", "showAlertApkPresssbar0");
		final Context context = f;
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		Log.e("ChatCarNewcarFriend", "showAlertApkPresssbar0.0");
		dlg.show();
		// Outside taps won't dismiss the dialog, but the key listener below still lets one back
		// press close it without reporting either choice.
		dlg.setCancelable(false);
		// 注意：必须在dlg.show()之后调用getWindow方法。
		final Window window = dlg.getWindow();
		// 设置窗口的内容页面,phone_alert_progressapk.xml文件中定义view内容
		window.setContentView(R.layout.phone_alert_progressapk);

		Log.e("ChatCarNewcarFriend", "showAlertApkPresssbar1");
		final TextView message = (TextView) window
				.findViewById(R.id.pb_progressbar);
		TextView txt_name = (TextView) window.findViewById(R.id.tv_zuobiao_text);
		final Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
		final Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		btn_cancel.setText("拒绝");
		btn_ok.setText("同意");
		message.setText(s);
		
		txt_name.setText(zuobiao);

		Log.e("ChatCarNewcarFriend", "showAlertApkPresssbar2");
		// 为按钮绑定事件
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				// Code "2" marks a refusal and is reported before the dialog closes.
				isAgree("2", hl, userid, loginname , imp);
				dlg.cancel();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PrefBiz prefBiz = new PrefBiz(context);
				String userName = prefBiz.getStringInfo("pref_login_name", "");
				String loginNameFri = loginname;
				// Comparing against the stored login name stops a user accepting their own
				// request, and returning here leaves the dialog open.
				if (loginNameFri.equals(userName)) {
					ToastUtilNoRe.showToast(context, "不能同意自己为好友");
					return;
				}
				showDialog2(loginNameFri, context, hl, userid, loginname , imp);
				dlg.cancel();

			}
		});
		dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode,
					KeyEvent event) {
				// 按下返回键时关闭对话框
				if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
						&& (event.getAction() == KeyEvent.ACTION_DOWN)
						&& (event.getRepeatCount() == 0)) {
					dlg.cancel();
				}
				// Returning false leaves the key event unconsumed, so default handling still runs.
				return false;
			}
		});
	}

	public static void isAgree(final String agree, Handler hl, final String userId,
			final String loginName, NetImp imp) {
		// The choice code travels both as the third array element and as a separate argument; this
		// file passes "1" for agree and "2" for refuse.
		imp.updateAppUserInvite(hl, new String[]{userId, loginName, agree}, agree);
	}


	private static void showDialog2(final String groupNumber, final Context c, final Handler hl, final String userId, final String loginNmae, final NetImp imp) {
		Roster roster = TApplication.xmppConnection.getRoster();
		String groupName = "我的好友";
		XmppUtil.addGroup(roster, groupName);
		// The JID is the login name plus the connection's service name, e.g. "abc" on service
		// "host" gives "abc@host"; the login name is also the nickname.
		String userName = groupNumber + "@" + TApplication.xmppConnection.getServiceName();
		String nickName = groupNumber;
		boolean result = XmppUtil.addUsers(roster, userName, nickName, groupName);
		if (result) {
			// Agreement is reported at once without waiting for this send, and a send failure is
			// only printed.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String xmlMessage;
					try {
						xmlMessage = FileUtil.createXML(groupNumber, groupNumber, Const.MSG_TYPE_ADD_FRIEND_SUCCESS,	"", new SimpleDateFormat("MM-dd HH:mm").format(new Date()), "", "");
						XmppUtil.sendMessage(TApplication.xmppConnection, xmlMessage, groupNumber);
					} catch (XMPPException e) {
						e.printStackTrace();
					}
				}
			}).start();
			isAgree("1", hl, userId, loginNmae, imp);
		} else {
			ToastUtilNoRe.showToast(c, "添加好友失败");
		}
	}
}
