/*
 * Shows the signed-in user's chat groups in two sections: the list from getCreateGroupList and the
 * list from getJoinGroupList, each in its own ListView sized to fit every row. onCreate reads the
 * login name and userid from preferences, builds a main-thread Handler, binds views and listeners,
 * then initData sends both list requests with that handler. The handler's cases fill or hide each
 * section. Tapping a row joins the group's multi-user chat on a worker thread and opens
 * ChatActivity. A long press asks to dissolve a group from the first list or leave one from the
 * second. After that, or when the create-group screen returns its success code, both lists are
 * cleared and fetched again.
 */
package com.selralia.app.gps.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.TApplication;
import com.selralia.app.gps.bll.GroupChatBiz;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.model.ChatSearFriend;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.CarUtil;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.MyToast;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.utils.ToastUtilNoRe;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class ChatCarFriendZoonGroups extends BaseActivity implements OnClickListener {
	private static final String TAG = "ChatCarFriendZoonGroups" ;
	private Handler handler;
	private PrefBiz prefBiz;
	private NetHelp help;
	private NetImp imp;
	private GroupChatBiz biz;
	private TextView tv_title;
	private Button btn_right;
	private Button btn_left;
	private ListView lv_mymessage_list;
	private Activity mContext;
	/**
	 * Kept as fields so the reload paths can notify them and then null them, which forces a fresh
	 * adapter on the next list response.
	 */
	PushMessageInfoAdapter hPushMessageInfoAdapter;
	PushMessageInfoAdapter2 hPushMessageInfoAdapter2;
	private Intent intent;
	private String thisTitleStr = "" ;
	private String thisPhone = "";//当前登录用户帐号
	private String userid = "";//当前登录用户userid
	/**
	 * The handler replaces these with the lists carried in msg.obj. Each adapter keeps the same
	 * list object, so clearing one of these lists also empties that adapter's rows.
	 */
	ArrayList<ChatSearFriend> result = null;
	ArrayList<ChatSearFriend> result2 = null;
	DisplayImageOptions options;
	private ImageView iv_me_ww,iv_sedweixin_weixin_clear,iv_myfriendname,iv_chat_grop_bitmap;
	private ListView lv_mymessage_listAdd;
	private LinearLayout ll_sedweixin_weixin_search,ll_grou_line1,ll_grou_line2;
	private FrameLayout fl_grou_my,fl_grou_jion;
	private TextView tv_grou_my,tv_grou_jion;
	/**
	 * Row count of the first section, passed to the create-group screen. Every empty or failure
	 * path resets it to 0.
	 */
	private int MyGroupNub = 0;
	private static final int lineSize = 12;
	private EditText et_sedweixin_et;
	/**
	 * Trimmed search text. The text watcher and the search click both rewrite it, so it always
	 * reflects the latest edit.
	 */
	String inputContectStr = "";
	private Bundle bundle;
	private int currentPage = 1;
	private int allRecorders = 0;
	private int pageSize = 1;
	private int pageSizeSinal = 0;
	private boolean firstTime = true;
	private boolean isPullDown = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_carfrienfzoon_grou);
		help =new NetHelp(this);
		imp=new NetImp(this,help);
		biz = new GroupChatBiz();
		mContext = ChatCarFriendZoonGroups.this;
		intent = getIntent();
		thisTitleStr =  intent.getStringExtra("message_centre_title");
		prefBiz = new PrefBiz(ChatCarFriendZoonGroups.this);
		// Both values fall back to "" when missing. thisPhone goes to every joinMultiUserChat and
		// destroy call, and userid goes to the list requests, the exit request and ChatActivity.
		thisPhone =  prefBiz.getStringInfo("pref_login_name","");
		userid =  prefBiz.getStringInfo("pref_user_userid","");
		// Row icons show love_car_logo while loading and the default user icon for a null URI or a
		// failed load. They are cached in memory and on disk and decoded as RGB_565, which uses 2
		// bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.love_car_logo)
		.showImageForEmptyUri(R.drawable.user_default_icon_dp_72)
		.showImageOnFail(R.drawable.user_default_icon_dp_72)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		// Created on the UI thread with no looper argument, so every case runs on the main thread
		// and can touch views directly. The request calls in initData, delAppGroup and
		// delAppGroupUser all receive this handler.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Treats msg.obj as the first section's group list. A non-empty list shows the
				// section, and null or an empty list hides it.
				case 100951:
					Log.e(TApplication.TAG, "wode 群组败...result.size()0");
					result = (ArrayList<ChatSearFriend>) msg.obj;
					if(result !=null && result.size()>0){
						lv_mymessage_list.setVisibility(View.VISIBLE);
						Log.e(TApplication.TAG, "wode 群组败...result.size()"+result.size());
						// Reverses the list in place, so items arriving as A, B, C display as C,
						// B, A.
						Collections.reverse(result);
						hPushMessageInfoAdapter = new PushMessageInfoAdapter(result, 
								getApplicationContext(), ChatCarFriendZoonGroups.this.imageLoader, null, null, null);   
						lv_mymessage_list.setAdapter(hPushMessageInfoAdapter);
						LinearLayout.LayoutParams linearParams = (android.widget.LinearLayout.LayoutParams) lv_mymessage_list.getLayoutParams();
						// Height is 62 dp per row, converted to pixels. For 3 groups: 3*60 + 3*2 =
						// 186 dp, enough to show every row without the list scrolling on its own.
						linearParams.height=CarUtil.dip2px(contextA, result.size()*60+ result.size()*2);
						lv_mymessage_list.setLayoutParams(linearParams);
						fl_grou_my.setVisibility(View.VISIBLE);
						tv_grou_my.setText("我创建的群组（"+result.size()+"）");
						MyGroupNub = result.size();
						ll_grou_line1.setVisibility(View.VISIBLE);
					}else{
						Log.e(TApplication.TAG, "wode 群组败...result.size()1");
						tv_grou_my.setText("我创建的群组（0）");
						fl_grou_my.setVisibility(View.GONE);
						lv_mymessage_list.setVisibility(View.GONE);
						ll_grou_line1.setVisibility(View.GONE);
						MyGroupNub = 0;
					}
					break;
				// Same handling as the first section but for the second list and its own views.
				// MyGroupNub is not touched here.
				case 100952:
					result2 = (ArrayList<ChatSearFriend>) msg.obj;
					if(result2 !=null && result2.size()!=0){
						lv_mymessage_listAdd.setVisibility(View.VISIBLE);
						ll_grou_line2.setVisibility(View.VISIBLE);
						Collections.reverse(result2);
						hPushMessageInfoAdapter2 = new PushMessageInfoAdapter2(result2, 
								getApplicationContext(), ChatCarFriendZoonGroups.this.imageLoader, null, null, null);   
						lv_mymessage_listAdd.setAdapter(hPushMessageInfoAdapter2);
						LinearLayout.LayoutParams linearParams = (android.widget.LinearLayout.LayoutParams) lv_mymessage_listAdd.getLayoutParams();
						linearParams.height=CarUtil.dip2px(contextA, result2.size()*60+ result2.size()*2);
						lv_mymessage_listAdd.setLayoutParams(linearParams);
						fl_grou_jion.setVisibility(View.VISIBLE);
						tv_grou_jion.setText("我加入的群组（"+result2.size()+"）");
					}else{
						tv_grou_jion.setText("我加入的群组（0）");
						fl_grou_jion.setVisibility(View.GONE);
						lv_mymessage_listAdd.setVisibility(View.GONE);
						ll_grou_line2.setVisibility(View.GONE);
					}
					break;
				// Clears both lists and notifies the old adapters so stale rows vanish at once. It
				// then drops the adapters and reloads both sections, which builds new adapters
				// from the fresh responses.
				case 10013:
					ToastUtilNoRe.showToast(getApplicationContext(), "已退出群组");
					if(result != null){
						result.clear();
					}
					if(result2 != null){
						result2.clear();
					}
					if(hPushMessageInfoAdapter != null){
						hPushMessageInfoAdapter.notifyDataSetChanged();
						hPushMessageInfoAdapter = null;
					}
					if(hPushMessageInfoAdapter2 != null){
						hPushMessageInfoAdapter2.notifyDataSetChanged();
						hPushMessageInfoAdapter2 = null;
					}
					initData();
					break;
				// Same reset and reload as the case above. The toast is shown only after the
				// reload requests have been sent.
				case 10014:
					Log.e(TApplication.TAG, "wode 已解散群组1");
					if(result != null){
						result.clear();
					}
					if(result2 != null){
						result2.clear();
					}
					if(hPushMessageInfoAdapter != null){
						hPushMessageInfoAdapter.notifyDataSetChanged();
						hPushMessageInfoAdapter = null;
					}
					if(hPushMessageInfoAdapter2 != null){
						hPushMessageInfoAdapter2.notifyDataSetChanged();
						hPushMessageInfoAdapter2 = null;
					}
					Log.e(TApplication.TAG, "wode 已解散群组2");
					initData();
					Log.e(TApplication.TAG, "wode 已解散群组3");
					ToastUtilNoRe.showToast(getApplicationContext(), "已解散群组");
					break;
				// A failure for the first list is handled like an empty one: header and list are
				// hidden and the count is reset to 0.
				case 10241:
					String message1 = msg.getData().getString("message");
					Log.e(TApplication.TAG, "wode 群组败...result.size()1");
						tv_grou_my.setText("我创建的群组（0）");
						fl_grou_my.setVisibility(View.GONE);
						lv_mymessage_list.setVisibility(View.GONE);
						ll_grou_line1.setVisibility(View.GONE);
						MyGroupNub = 0;
					break;
				// A failure for the second list hides that section in the same way.
				case 10242:
					String message2 = msg.getData().getString("message");
						tv_grou_jion.setText("我加入的群组（0）");
						fl_grou_jion.setVisibility(View.GONE);
						lv_mymessage_listAdd.setVisibility(View.GONE);
						ll_grou_line2.setVisibility(View.GONE);
					break;
				case 1002:
					String message = msg.getData().getString("message");
					break;
				// 1003 and 1004 each show a resource-string toast. They do not change either
				// section.
				case 1003:
					ToastUtil.showToast(ChatCarFriendZoonGroups.this, getResources().getString(R.string.connected_error));
					break;
				case 1004:
					ToastUtil.showToast(ChatCarFriendZoonGroups.this, getResources().getString(R.string.data_parse_error));
					break;
				}
			}
		};
		// Order matters. setView must fill the view fields before addListeners attaches to them
		// and before any handler case can run. The handler must exist before initData passes it to
		// the requests.
		setView();
		addListeners();
		initData();
	}
	
	private void initData() {
		Log.e(TApplication.TAG, "initData");
		// The two requests are independent and may answer in either order. Each handler case
		// touches only its own section, so the order does not matter.
		imp.getCreateGroupList(new String[]{userid},handler);
		imp.getJoinGroupList(new String[]{userid},handler);
	}

	private void setView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_me_ww = (ImageView) findViewById(R.id.iv_me_ww);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		iv_sedweixin_weixin_clear = (ImageView) findViewById(R.id.iv_sedweixin_weixin_clear);
		fl_grou_my = (FrameLayout) findViewById(R.id.fl_grou_my);
		fl_grou_jion = (FrameLayout) findViewById(R.id.fl_grou_jion);
		tv_grou_my = (TextView) findViewById(R.id.tv_grou_my);
		tv_grou_jion = (TextView) findViewById(R.id.tv_grou_jion);
		lv_mymessage_list = (ListView) findViewById(R.id.lv_grou_my);
		lv_mymessage_listAdd = (ListView) findViewById(R.id.lv_grou_jion);
		ll_grou_line1 = (LinearLayout) findViewById(R.id.ll_grou_line1);
		ll_grou_line2 = (LinearLayout) findViewById(R.id.ll_grou_line2);
		et_sedweixin_et = (EditText) findViewById(R.id.et_sedweixin_et);
		ll_sedweixin_weixin_search = (LinearLayout) findViewById(R.id.ll_sedweixin_weixin_search);
		// Both section headers stay hidden until a non-empty response shows them.
		fl_grou_my.setVisibility(View.GONE);
		fl_grou_jion.setVisibility(View.GONE);
		// Alpha 00 makes the title background fully transparent.
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText(thisTitleStr);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("新建群组");
		btn_right.setTextColor(Color.parseColor("#0068B7"));
	}
	
	private void addListeners() {
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		// On every edit, onTextChanged toggles the clear icon and afterTextChanged stores the
		// trimmed text.
		et_sedweixin_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				isEmptyNull();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				inputContectStr = et_sedweixin_et.getText().toString().trim();
			}
		});
		ll_sedweixin_weixin_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.d("搜索朋友");
				// Re-reads the field instead of trusting the cached text. Whitespace-only input
				// trims to empty and gets the prompt toast instead of opening the search screen.
				inputContectStr = et_sedweixin_et.getText().toString().trim();
				if(TextUtils.isEmpty(inputContectStr)){
					ToastUtilNoRe.showToast(ChatCarFriendZoonGroups.this, "请输入搜索内容");
				}else{
					try {							
							Intent intent = new Intent(getApplicationContext(),ChatGroupFriendSear.class);
							intent.putExtra("message_centre_title", "搜索群组");
							intent.putExtra("message_parameter_title", inputContectStr);
							startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG, "搜索朋友-e:"+e);
					}
				}
			}
		});
		iv_sedweixin_weixin_clear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting "" fires the text watcher, which then hides this clear icon again.
				et_sedweixin_et.setText("");
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:
			// MyGroupNub travels to the create-group screen. Request code 14499 is the one
			// onActivityResult checks before reloading.
			Intent ic = new Intent(getApplicationContext(), ChatCarCreateGroup.class);
			ic.putExtra("action.chat.rc.app.cvpdrive.mygroupnub", MyGroupNub);
			ic.putExtra("action.chat.rc.app.cvpdrive.title", "新建群组");
			startActivityForResult(ic, 14499);
			break;
		default:
			break;
		}
	}

	class ViewHolder {
		TextView tv_chat_search_usernumber,tv_chat_search_ninumber,tv_chat_item;
		ImageView iv_chat_search_pahturl;
		LinearLayout ll_point,ll_me_phone_settings,ll_fenge;
	}
	
	/**
	 * Binds ChatSearFriend rows for the first section. The constructor stores the caller's list
	 * itself, so outside changes to that list show up after notifyDataSetChanged. Only poiInfos,
	 * context and imageLoader are set; the other list parameters are not stored.
	 */
	public class PushMessageInfoAdapter extends BaseAdapter {
		List<ImageView> imageList = new ArrayList<ImageView>();
		private ArrayList<ChatSearFriend> poiInfos = new ArrayList<ChatSearFriend>();
		public HashMap<Integer, Boolean> ischeck;
		public HashMap<Integer, Integer> visiblecheck;
		private Context context;
		private HashMap<Integer, View> mView;
		private ImageLoader imageLoader;
		private ArrayList<ImageView> imageViewLi;
		private ArrayList<String> stringDefAllList;
		private ArrayList<String> stringChoseAllList;
		private ArrayList<String> stringChoseClickList;
		@SuppressLint("UseSparseArrays")
		public PushMessageInfoAdapter(ArrayList<ChatSearFriend> poiInfos,
									  Context context, ImageLoader imageLoader, ArrayList<String> stringDefAll,
									  ArrayList<String> stringChoseAll, ArrayList<String> stringChoseClick) {
			this.poiInfos = poiInfos;
			this.context = context;
			this.imageLoader = imageLoader;
		}

		public ArrayList<ImageView> getPagerImage() {
			return this.imageViewLi;
		}

		public ArrayList<String> getCreateTimeDefAll() {
			return this.stringDefAllList;
		}
		
		public ArrayList<String> getCreateTimeChoseAll() {
			return this.stringChoseAllList;
		}
		
		public ArrayList<String> getCreateTimeChose() {
			return this.stringChoseClickList;
		}

		@Override
		public int getCount() {
			return this.poiInfos.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return this.poiInfos.get(position);
		}

		/**
		 * Swaps in another list and redraws at once.
		 */
		public void changeData(ArrayList<ChatSearFriend> poiInfos) {
			this.poiInfos = poiInfos;
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A recycled convertView already carries its ViewHolder in its tag, so the
			// findViewById lookups run only once per inflated row.
			ViewHolder ne;
			if (convertView == null) {
				ne = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.chat_search_item, null);
				ne.iv_chat_search_pahturl = (ImageView)convertView.findViewById(R.id.iv_chat_search_pahturl);
				ne.tv_chat_search_usernumber = (TextView)convertView.findViewById(R.id.tv_chat_search_usernumber);
				ne.tv_chat_search_ninumber = (TextView)convertView.findViewById(R.id.tv_chat_search_ninumber);
				ne.tv_chat_item = (TextView)convertView.findViewById(R.id.tv_chat_item);
				ne.ll_point  = (LinearLayout)convertView.findViewById(R.id.ll_point);
				ne.ll_me_phone_settings = (LinearLayout)convertView.findViewById(R.id.ll_me_phone_settings);
				ne.ll_fenge = (LinearLayout)convertView.findViewById(R.id.ll_fenge);
				convertView.setTag(ne);
			} else {
				ne = (ViewHolder) convertView.getTag();
			}
			final ChatSearFriend info = poiInfos.get(position);

			// The first row hides ll_me_phone_settings.
			if(position == 0 ){
				ne.ll_me_phone_settings.setVisibility(View.GONE);
			}
			
			// Only the last row shows ll_fenge. With 3 rows, position 2 shows it and positions 0
			// and 1 hide it, including when recycled.
			if(position == (poiInfos.size()-1)){
				ne.ll_fenge.setVisibility(View.VISIBLE);
			}else{
				ne.ll_fenge.setVisibility(View.GONE);
			}
			
			// The name is written with a leading space and only when it is not exactly "".
			if (!"".equals(info.getGroupname())) {
				ne.tv_chat_search_usernumber.setText(" " +  info.getGroupname());
			}
			ne.tv_chat_search_ninumber.setVisibility(View.GONE);
			ne.tv_chat_item.setText("");
			// A logo is loaded only when it is non-blank. Blank or null logos show the empty-logo
			// image instead of whatever image the row already had.
			String pahturl = info.getGrouplogo();
			if (pahturl != null && !"".equals(pahturl.trim())) {
				this.imageLoader.displayImage(pahturl, ne.iv_chat_search_pahturl, options);
			} else {
				this.imageLoader.displayImage(null, ne.iv_chat_search_pahturl, options);
			}
			ne.ll_point.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {     
					// Joins the room on its own thread when the row is tapped. The chat screen opens only if the
					// join returns a room, which is also stored in TApplication.groupChat for that
					// screen to use.
					new Thread() {
						public void run() {
							final MultiUserChat chatGroup = biz.joinMultiUserChat(thisPhone, poiInfos.get(position).getGroupname(), "", 10);
							runOnUiThread(new Runnable() {
								public void run() {
									if (chatGroup != null) {
										TApplication.groupChat = chatGroup;
										Intent intent = new Intent(context, ChatActivity.class);
										intent.putExtra("from",poiInfos.get(position).getGroupname());
										intent.putExtra("userid",userid);
										intent.putExtra("vid",info.getGroupid());
										intent.putExtra("ischat_private_group",2);
										intent.putExtra("ischat_private_groupurl", poiInfos.get(position).getGrouplogo());
										intent.putExtra("ischat_group_name", poiInfos.get(position).getGroupname());
										startActivity(intent);
									}
								}
							});
						}
					}.start();
				}
			});
			ne.ll_point.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// Type 1 makes the dialog offer to dissolve the group. Returning true consumes
					// the long press, so the click listener's join does not also fire.
					DeleteDialog(1,poiInfos.get(position).getGroupname(),info.getGroupid(), userid);
					return true;
				}
			});
			return convertView;
		}
		private ImageView backView(final int position, ImageView iv_pnt) {
			return iv_pnt;
		}
	}

	/**
	 * Same fields as ViewHolder, used only by the second adapter.
	 */
	class ViewHolder2 {
		TextView tv_chat_search_usernumber,tv_chat_search_ninumber,tv_chat_item;
		ImageView iv_chat_search_pahturl;
		LinearLayout ll_point,ll_me_phone_settings,ll_fenge;
	}

	/**
	 * Binds the second section's rows the same way as the first adapter. The one difference is
	 * that a long press offers to leave the group instead of dissolving it.
	 */
	public class PushMessageInfoAdapter2 extends BaseAdapter {
		List<ImageView> imageList = new ArrayList<ImageView>();
		private ArrayList<ChatSearFriend> poiInfos = new ArrayList<ChatSearFriend>();
		public HashMap<Integer, Boolean> ischeck;
		public HashMap<Integer, Integer> visiblecheck;
		private Context context;
		private HashMap<Integer, View> mView;
		private ImageLoader imageLoader;
		private ArrayList<ImageView> imageViewLi;
		private ArrayList<String> stringDefAllList;
		private ArrayList<String> stringChoseAllList;
		private ArrayList<String> stringChoseClickList;
		@SuppressLint("UseSparseArrays")
		public PushMessageInfoAdapter2(ArrayList<ChatSearFriend> poiInfos,
									   Context context, ImageLoader imageLoader, ArrayList<String> stringDefAll,
									   ArrayList<String> stringChoseAll, ArrayList<String> stringChoseClick) {
			this.poiInfos = poiInfos;
			this.context = context;
			this.imageLoader = imageLoader;
		}

		public ArrayList<ImageView> getPagerImage() {
			return this.imageViewLi;
		}

		public ArrayList<String> getCreateTimeDefAll() {
			return this.stringDefAllList;
		}
		
		public ArrayList<String> getCreateTimeChoseAll() {
			return this.stringChoseAllList;
		}
		
		public ArrayList<String> getCreateTimeChose() {
			return this.stringChoseClickList;
		}

		@Override
		public int getCount() {
			return this.poiInfos.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return this.poiInfos.get(position);
		}

		public void changeData(ArrayList<ChatSearFriend> poiInfos) {
			this.poiInfos = poiInfos;
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder2 ne;
			if (convertView == null) {
				ne = new ViewHolder2();
				convertView = LayoutInflater.from(context).inflate(R.layout.chat_search_item, null);
				ne.iv_chat_search_pahturl = (ImageView)convertView.findViewById(R.id.iv_chat_search_pahturl);
				ne.tv_chat_search_usernumber = (TextView)convertView.findViewById(R.id.tv_chat_search_usernumber);
				ne.tv_chat_search_ninumber = (TextView)convertView.findViewById(R.id.tv_chat_search_ninumber);
				ne.tv_chat_item = (TextView)convertView.findViewById(R.id.tv_chat_item);
				ne.ll_point  = (LinearLayout)convertView.findViewById(R.id.ll_point);
				ne.ll_me_phone_settings = (LinearLayout)convertView.findViewById(R.id.ll_me_phone_settings);
				ne.ll_fenge = (LinearLayout)convertView.findViewById(R.id.ll_fenge);
				convertView.setTag(ne);
			} else {
				ne = (ViewHolder2) convertView.getTag();
			}   	
			final ChatSearFriend info = poiInfos.get(position);

			if(position == 0 ){
				ne.ll_me_phone_settings.setVisibility(View.GONE);
			}
			
			if(position == (poiInfos.size()-1)){
				ne.ll_fenge.setVisibility(View.VISIBLE);
			}else{
				ne.ll_fenge.setVisibility(View.GONE);
			}
			
			
			if (!"".equals(info.getGroupname())) {
				ne.tv_chat_search_usernumber.setText(" " +  info.getGroupname());
			}
			ne.tv_chat_search_ninumber.setVisibility(View.GONE);
			ne.tv_chat_item.setText("");
			// Same logo rule as the first adapter: a blank or null logo falls back to the
			// empty-URI image.
			String pahturl = info.getGrouplogo();
			if (pahturl != null && !"".equals(pahturl.trim())) {
				this.imageLoader.displayImage(pahturl, ne.iv_chat_search_pahturl, options);
			} else {
				this.imageLoader.displayImage(null, ne.iv_chat_search_pahturl, options);
			}
			ne.ll_point.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same join-then-open flow as the first adapter: a worker thread joins the
					// room, and ChatActivity opens on the UI thread only if a room came back.
					new Thread() {
						public void run() {
							final MultiUserChat chatGroup = biz.joinMultiUserChat(thisPhone, poiInfos.get(position).getGroupname(), "", 10);
							runOnUiThread(new Runnable() {
								public void run() {
									if (chatGroup != null) {
										TApplication.groupChat = chatGroup;
										Intent intent = new Intent(context, ChatActivity.class);
										intent.putExtra("from",poiInfos.get(position).getGroupname());
										intent.putExtra("userid",userid);
										intent.putExtra("vid",info.getGroupid());
										intent.putExtra("ischat_private_group",2);
										intent.putExtra("ischat_private_groupurl", poiInfos.get(position).getGrouplogo());
										intent.putExtra("ischat_group_name", poiInfos.get(position).getGroupname());
										startActivity(intent);
									}
								}
							});
						}
					}.start();
				}
			});
			ne.ll_point.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// Type 2 makes the dialog offer to leave the group and pass the userid and
					// group id to delAppGroupUser.
					DeleteDialog(2,poiInfos.get(position).getGroupname(),info.getGroupid(),userid);
					return true;
				}
			});
			return convertView;
		}
		private ImageView backView(final int position, ImageView iv_pnt) {
			return iv_pnt;
		}
	}

	/**
	 * Opens an HTTP connection with a 5000 ms connect timeout and decodes the response body. It
	 * returns null if the connection or read throws, or if the bytes do not decode as an image.
	 */
	public Bitmap getHttpBitmap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL("http://photocdn.sohu.com/20160105/Img433479292.jpg");
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setConnectTimeout(5000);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Makes a circular version of the image. size is the shorter side, and the output keeps the
	 * full width and height in ARGB_8888 so the area outside the circle can stay transparent. For
	 * a 200x100 input, size is 100: a circle of diameter 100 sits at the left, the whole image is
	 * scaled into that 100x100 square, and the rest stays transparent.
	 */
	public Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int size;
		if (width < height) {
			size = width;
		} else {
			size = height;
		}
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		final RectF rectF = new RectF(0, 0, size, size);
		// Integer division happens before the float conversion, so an odd size such as 101 gives a
		// radius of 50.0.
		float roundPx = size / 2;
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		// SRC_IN keeps the bitmap's pixels only where the circle was painted. The circle must be
		// drawn before this mode is set.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// A null source rect draws the whole bitmap, stretched into the square.
		canvas.drawBitmap(bitmap, null, rectF, paint);
		return output;
	}
	
	/**
	 * Trims the field, stores the result and shows the clear icon only for non-empty text. It
	 * returns true when the trimmed text is empty.
	 */
	private boolean isEmptyNull() {
		inputContectStr = et_sedweixin_et.getText().toString().trim();
		if(!TextUtils.isEmpty(inputContectStr)){
			iv_sedweixin_weixin_clear.setVisibility(View.VISIBLE);
			return false;
		}else{
			iv_sedweixin_weixin_clear.setVisibility(View.GONE);
			return true;
		}
	}
	
	/**
	 * Sends the promotional text with the login name through an explicit text/plain ACTION_SEND to
	 * the first installed activity whose package equals packageName. If none matches, the toast
	 * asks the user to install caption. Any exception shows the failure toast instead of crashing.
	 */
	public void shareImage(String string, Activity activity, String caption, String packageName) {
		try {
			String shareText = "亲,您的汽车还没装拉卡吗?马上购买拉卡盒子,下载APP(http://app.example/download)," +
					"开启车载WIFI,随时远程诊断,监控车辆安全,享受移动互联精彩生活。安装加我:"+thisPhone+".";
			Intent shareIntent = new Intent();   
			shareIntent.setAction(Intent.ACTION_SEND);   
			shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);   
			shareIntent.setType("text/plain");  
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
			// Lists every activity that can handle this send intent. The loop below picks the
			// first entry from the matching package.
			List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(shareIntent, PackageManager.GET_INTENT_FILTERS);   
			ComponentName comp = null;
			LogUtil.d("分享时-shareIntent.setType-1"); 	
			for (int i = 0; i < resInfo.size(); i++) {   
				if (TextUtils.equals(resInfo.get(i).activityInfo.packageName, packageName)) {   
					comp = new ComponentName(resInfo.get(i).activityInfo.packageName, resInfo.get(i).activityInfo.name);   
					break;
				}   
			}
			LogUtil.d("分享时-shareIntent.setType-3"); 	
			if (comp != null) {     
				shareIntent.setComponent(comp);   
				activity.startActivity(shareIntent);   
			} else {
				MyToast.showToast(activity, "请先安装" + caption, true, 0);
			}
			LogUtil.d("分享时-shareIntent.setType-4"); 	
		} catch (Exception e) {
			MyToast.showToast(activity, "分享图片到微信失败", true, 0);
		}
	}
	
	/**
	 * Builds a confirm dialog for a long-pressed row. whosGrop 1 dissolves the group and 2 leaves
	 * it. Any other value keeps the dissolve wording, and confirming then does nothing.
	 */
	private void DeleteDialog(final int whosGrop, final String roomName, final String roomNameId,final String userid) {
		String gname = "解散群组";
		if(whosGrop == 1 ){
			gname = "解散群组";
		}else if(whosGrop == 2 ){
			gname = "退出群组";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(ChatCarFriendZoonGroups.this);
		builder.setMessage("确定"+gname+"吗？");
		builder.setTitle("提示");
		// Back and outside touches cannot dismiss the dialog, so only the two buttons close it.
		builder.setCancelable(false);
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(whosGrop == 1 ){//解散群组
					try {
						// Runs on the UI thread inside the button callback. If the join returns
						// null, the dissolve stops silently with no toast.
						MultiUserChat chatGroup = biz.joinMultiUserChat(thisPhone, roomName, "",  1);
						if (chatGroup != null) {
							TApplication.groupChat = chatGroup;
							try {
								// The room is destroyed over XMPP first. The server-side group
								// record is deleted only if that destroy did not throw, and its
								// result reaches the handler.
								TApplication.groupChat.destroy(thisPhone, roomName);
								imp.delAppGroup(handler, new String[] { roomNameId }, "");
								MyToast.showToast(getApplicationContext(),"解散群组)",true, 0);
							} catch (XMPPException e) {
								e.printStackTrace();
								MyToast.showToast(getApplicationContext(),"解散群组失败)",true, 0);
								Log.e(TApplication.TAG, "解散群组失败......e." + e);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						LogUtil.d("解散群组失败......ee." + e);
					}
				}else if(whosGrop == 2 ){//退出群组
					// Sends the userid and group id in that order. The outcome comes back through
					// the handler, and the toast appears right away without waiting for it.
					imp.delAppGroupUser(handler, new String[] {userid,roomNameId}, "");
					MyToast.showToast(getApplicationContext(),"退出群组)",true, 0);
				}
			}
		});
		builder.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("回退---resultCode:"+resultCode+"-requestCode:"+requestCode);
		// Reloads only when the create-group screen returns result code 1449910 with non-null
		// extras. Any other result, or a missing bundle, leaves both lists as they are.
		if(requestCode == 14499 && resultCode == 1449910){
			if (data != null) {
				bundle = data.getExtras();
				if (bundle != null) {
					String pofpsd_sdd = bundle.getString("pofpsd_sdd");
					if(result !=null){
						result.clear();
					}
					if(result2!=null){
						result2.clear();
					}
					if(hPushMessageInfoAdapter != null){
						hPushMessageInfoAdapter.notifyDataSetChanged();
						hPushMessageInfoAdapter = null;
					}
					if(hPushMessageInfoAdapter2 != null){
						hPushMessageInfoAdapter2.notifyDataSetChanged();
						hPushMessageInfoAdapter2 = null;
					}
					initData();
				}
			}
		}
		// Called after the reload logic, so the base class sees every result whether or not a
		// reload happened.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
