package com.selralia.app.gps.activity;

import com.selralia.app.gps.utils.Constants;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.NotificationMessage;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.BoostActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.model.MsgBean;
import com.selralia.app.gps.model.MsgDetailBean;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.receiver.PushMessageReceiver;
import com.selralia.app.gps.utils.GlideUtils;
import com.selralia.app.gps.utils.GsonUtil;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows one message fetched by the "id" extra, with optional picture and attachment. When the
 * message was not already read it also refreshes the unread count.
 */
public class MsgDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView title_tv;
	private String id;
	private SpBiz spBiz;
	private NetHelp help;
	private NetImp netImp;
	private LinearLayout mLl_attpath;
	private ImageView mIv_attpath, mIv_picpath;
	private TextView mTv_attpath;
	private TextView mTv_username;
	private TextView mTv_createtime;
	private TextView mTv_title1;
	private TextView mTv_content1;
	private String mUserid;
	private int usertype;
	private MsgDetailBean mMsgDetailBean;
	private boolean isRead;
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_detail);
		// spBiz is created here, so it must run before the preference reads below.
		setNetImp();
		id = getIntent().getStringExtra("id");
		// The "unread" extra defaults to true, which skips the badge refresh when the caller
		// leaves it out.
		isRead= getIntent().getBooleanExtra("unread", true);
		mUserid = spBiz.getStringInfo("pref_user_userid", "");
		usertype = spBiz.getIntInfo("user_type", 0);
		if(!isRead){
			getMsgTotal(this);
		}
		initview();
		initData();

	}

	private void getMsgTotal(final Context context) {
		RequestQueue mQueue = Volley.newRequestQueue(context);
		StringRequest stringRequest = new StringRequest(
				Request.Method.POST,
				Constants.api() + "/api/getMsgTotal.action",

				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							LogUtil.d(response.toString());
							MsgBean obj = GsonUtil.fromJson(response.toString(), MsgBean.class);
							if (obj!=null) {
								// The count in the reply is not used: any parsed reply has the push
								// receiver fetch the total again and set the launcher badge to it.
								sendBadge(context,obj);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley calls this when it builds the body, so usertype and mUserid are the
				// values they hold at send time.
				map = new HashMap<String, String>();
				map.put("ak", "YOUR_API_KEY");
				map.put("usertype", usertype + "");
				map.put("userid", mUserid);
				LogUtil.d("参数map:" + map.toString());
				return map;
			}

		};
		mQueue.add(stringRequest);
	}

	private void sendBadge(Context context,  MsgBean mMsgBean) {
		mReceiver = new PushMessageReceiver();
		NotificationMessage msg= new NotificationMessage();
		msg.notificationContent = "系统消息";
		mReceiver.onNotifyMessageArrived(this, msg);
	}
	
	private void initview() {
		title_tv = (TextView) findViewById(R.id.tv_title);
		title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		title_tv.setText("消息详情");
		// 标题的左按钮
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mLl_attpath = (LinearLayout) findViewById(R.id.ll_attpath);
		mIv_attpath = (ImageView) findViewById(R.id.iv_attpath);
		mIv_picpath = (ImageView) findViewById(R.id.iv_picpath);
		mTv_attpath = (TextView) findViewById(R.id.tv_attpath);
		mTv_username = (TextView) findViewById(R.id.tv_username);
		mTv_createtime = (TextView) findViewById(R.id.tv_createtime);
		mTv_title1 = (TextView) findViewById(R.id.tv_title1);
		mTv_content1 = (TextView) findViewById(R.id.tv_content1);

		mTv_attpath.setOnClickListener(this);
		mIv_attpath.setOnClickListener(this);
		mIv_picpath.setOnClickListener(this);
	}

	private void initData() {

		// Repeats the call from onCreate. It has no effect then, because each helper is only
		// created when it is null.
		setNetImp();
		netImp.getMsgDetails(new String[] { id }, handler);

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 从网络解析过来的
			case 10001421:

				mMsgDetailBean = (MsgDetailBean) msg.obj;
				LogUtil.d("mMsgDetailBean:" + mMsgDetailBean.toString());
				setDataView();
				break;

			case 1002:
				String message = msg.getData().getString("message");
				ToastUtil.showToast(MsgDetailActivity.this, message);
				break;

			case 1003:// 网络异常
				ToastUtil.showToast(MsgDetailActivity.this,
						getResources().getString(R.string.connected_error));
				break;

			case 1004:// 解析异常
				ToastUtil.showToast(MsgDetailActivity.this,
						getResources().getString(R.string.data_parse_error));
				break;
			}
		}
	};

	private void setDataView() {

		MsgDetailBean.DataBean msgList = mMsgDetailBean.getData();
		LogUtil.d("data:" + msgList);

		if (msgList != null) {

			if (!TextUtils.isEmpty(msgList.getUsername())) {
				mTv_username.setText(msgList.getUsername());
			}
			if (!TextUtils.isEmpty(msgList.getCreatetime())) {
				mTv_createtime.setText(msgList.getCreatetime());
			}
			if (!TextUtils.isEmpty(msgList.getTitle())) {
				mTv_title1.setText(msgList.getTitle());
			}
			if (!TextUtils.isEmpty(msgList.getContent())) {
				mTv_content1.setText(msgList.getContent());
			}

			// The four branches cover every combination of attachment and picture. With nothing,
			// the whole row is hidden. With only an attachment, the picture view is hidden. With
			// only a picture, the link text is hidden but still takes up space. With both,
			// everything is shown.
			if (TextUtils.isEmpty(msgList.getAttpath())
					&& TextUtils.isEmpty(msgList.getPicpath())) {
				mLl_attpath.setVisibility(View.GONE);
			} else if (!TextUtils.isEmpty(msgList.getAttpath())
					&& TextUtils.isEmpty(msgList.getPicpath())) {
				mIv_picpath.setVisibility(View.GONE);
			} else if (TextUtils.isEmpty(msgList.getAttpath())
					&& !TextUtils.isEmpty(msgList.getPicpath())) {
				mTv_attpath.setVisibility(View.INVISIBLE);
				GlideUtils.LoadImage(Glide.with(this),msgList.getPicpath(),mIv_picpath );
			} else {
				mTv_attpath.setVisibility(View.VISIBLE);
				GlideUtils.LoadImage(Glide.with(this),msgList.getPicpath(),mIv_picpath );
			}
		}
	}

	/**
	 * Creates each helper only once, so calling this more than once is harmless.
	 */
	private void setNetImp() {

		if (spBiz == null) {

			spBiz = new SpBiz(this);
		}
		if (help == null) {

			help = new NetHelp(this);
		}
		if (netImp == null) {

			netImp = new NetImp(this, help);
		}
	}

	private HashMap<String, String> map;

	private PushMessageReceiver mReceiver;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Both image taps open BoostActivity. This one passes the attachment path, the picture tap
		// passes the picture path.
		case R.id.iv_attpath:

			// Before the details have loaded, mMsgDetailBean is still null and this call throws.
			MsgDetailBean.DataBean msgList = mMsgDetailBean.getData();
			if (msgList != null) {

				String imgPath = msgList.getAttpath();
				if (imgPath != null && !imgPath.equals("")) {

					Intent intentBoost = new Intent(this, BoostActivity.class);

					intentBoost.putExtra("imgPath", imgPath);
					startActivity(intentBoost);
				}
			}

			break;
		case R.id.tv_attpath:

			msgList = mMsgDetailBean.getData();
			if (msgList != null) {

				String attPath = msgList.getAttpath();
				if (attPath != null && !attPath.equals("")) {

					// Hands the attachment path to any app that handles ACTION_VIEW. If nothing
					// can open it, startActivity throws.
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(attPath);
					intent.setData(content_url);
					startActivity(intent);
				}
			}

			break;
		case R.id.iv_picpath:

			msgList = mMsgDetailBean.getData();
			if (msgList != null) {

				String imgPath = msgList.getPicpath();
				if (imgPath != null && !imgPath.equals("")) {

					Intent intentBoost = new Intent(this, BoostActivity.class);

					intentBoost.putExtra("imgPath", imgPath);
					startActivity(intentBoost);
				}
			}

			break;

		default:
			break;
		}
	}
}
