/*
 * Shows a chat group's details from values passed in the launching Intent, loads the group avatar
 * off the main thread, and lets the user join the group. onCreate reads the extras and the stored
 * login name and user id, builds the Handler, then calls setView, addListeners and getData in that
 * order, because the last two use views that setView looks up. Joining runs GroupChatBiz on a
 * worker thread, then on the UI thread stores the returned chat and calls NetImp.saveAppGroupUser
 * with the handler. The handler reacts to code 10011 by opening ChatActivity and to code 10012
 * with a toast.
 */
package com.selralia.app.gps.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.TApplication;
import com.selralia.app.gps.bll.GroupChatBiz;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.model.ChatFreideDet;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.utils.ToastUtilNoRe;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * 群组详情界面
 *
 */
public class ChatGroupDetails extends BaseActivity implements
		View.OnClickListener {
	public static final String TAG = "ChatCarFriendZoonDetails";
	private TextView tv_title, tvs_chatcarf_loginname, tvs_chatcarf_nickname,
			tvs_chatcarf_name, tvs_chatcarf_birthday, tvs_chatcarf_gender,
			tvs_chatcarf_region, tvs_chatcarf_phone, tvs_chatcarf_email,
			tvs_chatcarf_password, tvs_chatcarf_qq,tvs_chatcarf_createtime,tvs_chatcarf_phone1;
	private LinearLayout ll_chatcarf_loginname, ll_chatcarf_nickname,
			ll_chatcarf_name, ll_chatcarf_birthday, ll_chatcarf_gender,
			ll_chatcarf_region, ll_chatcarf_phone, ll_chatcarf_email,
			ll_chatcarf_password, ll_chatcarf_qq,ll_chatcarf_createtime,ll_chatcarf_phone1;
	private ImageView iv_chatcarf_groupsr, iv_chatcarf_privater;

	private LinearLayout ll_xian_loginname, ll_xian_nickname, ll_xian_name,
			ll_xian_birthday, ll_xian_gender, ll_xian_region, ll_xian_phone,
			ll_xian_email, ll_xian_password, ll_xian_qq,ll_xian_createtime,ll_xian_phone1;
	// 底部的加为好友和聊天按钮
	private LinearLayout ll_chatcarf_addf, ll_chatcarf_friendd,
			ll_chatcarf_bottomline;
	/**
	 * When true, both bottom buttons are hidden; when false, only the join row is shown. It
	 * defaults to false if the extra is absent.
	 */
	private boolean fromwhere;
	Button btn_left;
	ProgressDialog pb;
	private Intent intent;
	private Handler handler;
	/**
	 * These empty defaults are replaced in onCreate by getStringExtra, which returns null for a
	 * missing extra. A null urlStr therefore passes getData's empty-string check, and its failure
	 * is caught inside doInBackground.
	 */
	private String thisniStr = "", getGroupid="", thisPhone = "",id="",nickname="",urlStr="",groupname="",groupaddr="",createtime="",userid="",groupuserid="";
	ArrayList<ChatFreideDet> result;
	String[] paramsFriendArr;
	private NetHelp help;
	private NetImp imp;
	private LinearLayout ll_chatcarf_groups,ll_chatcarf_private;// 群聊
	private GroupChatBiz biz;
	private PrefBiz prefBiz;
	private ImageView iv_chat_search_pahturl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_carfrienfzoond_detailsgroup);
		intent = getIntent();
		thisniStr = intent.getStringExtra("message_centre_title");
		groupname = intent.getStringExtra("message_centre_groupname");
		getGroupid = intent.getStringExtra("message_parameter_id");
		groupaddr = intent.getStringExtra("message_parameter_addr");
		urlStr = intent.getStringExtra("message_parameter_url");
		groupuserid = intent.getStringExtra("message_parameter_groupuserid");
		createtime = intent.getStringExtra("message_parameter_createtime");

		fromwhere = intent.getBooleanExtra("message_parameter_fromwhere", false);
		help = new NetHelp(this);
		imp = new NetImp(this, help);
		biz = new GroupChatBiz();
		prefBiz=new PrefBiz(this);
		// The stored login name is the first argument to joinMultiUserChat, and userid is sent
		// with the group id to saveAppGroupUser.
		thisPhone=prefBiz.getStringInfo("pref_login_name", "");
		userid = prefBiz.getStringInfo("pref_user_userid", "");
		// Built on the main thread without a Looper argument, so it binds to the main looper and
		// handleMessage can touch views and start activities directly.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1002:
					String st = msg.getData().getString("message");
					break;
				case 1003:
					ToastUtil.showToast(ChatGroupDetails.this,
							getResources().getString(R.string.connected_error));
					break;
				case 1004:
					ToastUtil.showToast(ChatGroupDetails.this,
							getResources()
									.getString(R.string.data_parse_error));
					break;
				// Opens ChatActivity in group mode (ischat_private_group = 2), with the group id
				// as vid and the group name as both from and ischat_group_name. The local intent
				// shadows the field of the same name.
				case 10011:
					final  Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
					intent.putExtra("from",groupname);
					intent.putExtra("userid",userid);
					intent.putExtra("vid",getGroupid);
					intent.putExtra("ischat_private_group", 2);
					intent.putExtra("ischat_group_name", groupname);
					startActivity(intent);
					break;
				// Shown when the user is already a member, so no chat screen is opened.
				case 10012:
					ToastUtilNoRe.showToast(getApplicationContext(), "您已加入该群，无需重复加入");
					break;
				default:
					break;
				}
			};
		};
		// setView must run first, because addListeners and getData dereference the views it
		// assigns.
		setView();
		addListeners();
		getData("数据加载中，请稍后...");
	}


	/**
	 * On a back key press it dismisses pb if one exists, and it returns false so the key event is
	 * not consumed.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				if(pb!=null){
					pb.dismiss();}
			}
			return false;
		}
	};

	/**
	 * 显示群组信息并异步加载群头像
	 */
	private void getData(String msg) {
		// The row fields are reused for group data: the loginname row holds the group name, the
		// name row the address, and the birthday row the creation time.
		tvs_chatcarf_loginname.setText(groupname);
		tvs_chatcarf_name.setText(groupaddr);
		tvs_chatcarf_birthday.setText(createtime);
		// The avatar is fetched only when urlStr is not the empty string; otherwise the ImageView
		// keeps its layout image.
		if(!"".equals(urlStr)){
			try {
				// The catch covers only errors raised while starting the task, since download
				// errors are caught inside doInBackground. A new task is created on each call
				// because an AsyncTask can run only once.
				new DownLoadImage(iv_chat_search_pahturl).execute(urlStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


	}

	/**
	 * Only the views looked up here are assigned; the other declared view fields stay null, so any
	 * new use of them needs its own findViewById first.
	 */
	private void setView() {
		tv_title = (TextView) findViewById(R.id.iv_car_ico);
		ll_chatcarf_private = (LinearLayout) findViewById(R.id.ll_chatcarf_private);
		btn_left = (Button) findViewById(R.id.btn_left);
		iv_chatcarf_privater = (ImageView) findViewById(R.id.iv_chatcarf_privater);
		iv_chat_search_pahturl = (ImageView) findViewById(R.id.iv_chat_search_pahturl);

		tvs_chatcarf_loginname = (TextView) findViewById(R.id.tvs_chatcarf_loginname);
		tvs_chatcarf_nickname = (TextView) findViewById(R.id.tvs_chatcarf_nickname);
		tvs_chatcarf_name = (TextView) findViewById(R.id.tvs_chatcarf_name);
		tvs_chatcarf_birthday = (TextView) findViewById(R.id.tvs_chatcarf_birthday);
		tvs_chatcarf_qq = (TextView) findViewById(R.id.tvs_chatcarf_qq);


		ll_chatcarf_addf = (LinearLayout) findViewById(R.id.ll_chatcarf_addf);//加为车友
		ll_chatcarf_friendd = (LinearLayout) findViewById(R.id.ll_chatcarf_friendd);//发消息
		ll_chatcarf_bottomline = (LinearLayout) findViewById(R.id.ll_chatcarf_bottomline);//隐藏两个按钮

		ll_chatcarf_loginname = (LinearLayout) findViewById(R.id.ll_chatcarf_loginname);//电话号码
		ll_chatcarf_nickname = (LinearLayout) findViewById(R.id.ll_chatcarf_nickname);//昵称
		ll_chatcarf_name = (LinearLayout) findViewById(R.id.ll_chatcarf_name);//真实姓名
		ll_chatcarf_birthday = (LinearLayout) findViewById(R.id.ll_chatcarf_birthday);//群简介
		ll_chatcarf_qq = (LinearLayout) findViewById(R.id.ll_chatcarf_qq);//邮箱

		ll_xian_loginname = (LinearLayout) findViewById(R.id.ll_xian_loginname);
		ll_xian_nickname = (LinearLayout) findViewById(R.id.ll_xian_nickname);
		ll_xian_name = (LinearLayout) findViewById(R.id.ll_xian_name);
		ll_xian_birthday = (LinearLayout) findViewById(R.id.ll_xian_birthday);
		ll_xian_qq = (LinearLayout) findViewById(R.id.ll_xian_qq);


		// The alpha byte 00 makes this white fully transparent, so the title shows its parent's
		// background.
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText(thisniStr);
	}

	private void addListeners() {
		if (fromwhere) {
			ll_chatcarf_addf.setVisibility(View.GONE);
			ll_chatcarf_friendd.setVisibility(View.GONE);
			ll_chatcarf_bottomline.setVisibility(View.GONE);
		} else {
			ll_chatcarf_bottomline.setVisibility(View.VISIBLE);
			ll_chatcarf_addf.setVisibility(View.VISIBLE);
			ll_chatcarf_friendd.setVisibility(View.GONE);
		}
		// ll_chatcarf_friendd gets the listener even though it is hidden in both branches, and
		// onClick has no case for it, so any click on it reaches default.
		ll_chatcarf_addf.setOnClickListener(this);
		ll_chatcarf_friendd.setOnClickListener(this);
		btn_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left://返回
			this.finish();
			break;
		case R.id.ll_chatcarf_addf://加入群组

			ToastUtilNoRe.showToast(this, "加入群组...");
			// The join runs on its own thread. Membership is recorded on the server and stored
			// in TApplication.groupChat only when a MultiUserChat comes back. A null result
			// silently leaves the screen as it is.
			new Thread() {
				public void run() {
					// This call blocks, which is why it runs off the UI thread; muc is final so
					// the Runnable below can read it.
					final MultiUserChat muc = biz.joinMultiUserChat(thisPhone,groupname,"",10);
					runOnUiThread(new Runnable() {
						public void run() {
							if (muc != null) {
								// TApplication.groupChat is static and shared, and each successful
								// join replaces the previous value.
								TApplication.groupChat = muc;
								// The server reply is sent to handler, whose codes 10011 and 10012
								// decide between opening the chat and showing the already-joined
								// toast.
								imp.saveAppGroupUser(handler,new String[]{userid,getGroupid},"");
							}
						}
					});
				}
			}.start();
			break;
		default:
			break;
		}
	}

	private void setViewData(ArrayList<ChatFreideDet> result) {

	}



	//实现AsyncTask
	private class DownLoadImage extends AsyncTask<String,Integer,Bitmap> {
		ImageView imageView;
		public DownLoadImage(ImageView imageview){
			this.imageView = imageview;
		}
		@Override
		protected Bitmap doInBackground(String... params) {
			LogUtil.d("异步加载图片开始！");
			Bitmap bmp = null;
			//访问网络，获取图片，返回一个Bitmap对象
			try {
				// Only the first URL is used; any further arguments to execute are ignored.
				URL url = new URL(params[0]);
				InputStream is = url.openStream();
				// decodeStream returns null for data it cannot decode, which gives the same null
				// result as the exception path.
				bmp = BitmapFactory.decodeStream(is);
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.d("KK下载图片" + e.getMessage());
			}
			return bmp;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			//进度条
			System.out.println("进程进度："+values);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			//将上面返回的Bitmap设置到imageview中
			Resources res = getResources();
			// After a failed download the result is null, so the drawable has no bitmap and
			// replaces the ImageView's current image with nothing.
			BitmapDrawable bitmapDrawable = new BitmapDrawable(res,result);
			//将BitmapDrawable添加到ImageView 中
			imageView.setImageDrawable(bitmapDrawable);
			System.out.println("异步加载图片完成！");
		}
	}
}
