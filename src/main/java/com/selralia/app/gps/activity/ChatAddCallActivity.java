/*
 * Shows a friend-request screen backed by a Smack XMPP roster and a NetImp server call. The
 * boolean extra isAddF chooses the mode: send mode (the default) shows one send button, and
 * respond mode shows agree and refuse buttons. Sending runs showDialog, where a worker thread
 * checks isFriends, adds the roster entry, sends an XML invite and posts code 2; the handler then
 * stores the invite through NetImp. Agreeing runs showDialog2 and then isAgree("1"), and refusing
 * calls isAgree("2"). sendInviteUser is set only after a sent invite, and each of the three
 * actions checks it to block a repeat for the same loginname.
 */
package com.selralia.app.gps.activity;

import com.selralia.app.gps.utils.chat.Const;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.TApplication;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.utils.ToastUtilNoRe;
import com.selralia.app.gps.utils.chat.FileUtil;
import com.selralia.app.gps.utils.chat.PreferencesUtils;
import com.selralia.app.gps.utils.chat.XmppUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

public class ChatAddCallActivity extends BaseActivity implements View.OnClickListener {
	private  String TAG =ChatAddCallActivity.class.getSimpleName();
	private Button btn_left,btn_sendfriend_call;
	private TextView tv_title;
	private EditText et_pleace_inputinfor;
	Intent intent;
	private Button btn_chat_refuse,btn_chat_agree;
	String titleStr="";
	private Bundle bundle;
	private String currentUsername;
	private ImageView iv_ivsearch_delalltext;
	private LinearLayout ll_ivsearch_delalltext,ll_sendfriend_nocall;
	private Handler handler;
	private Button btn_submit;
	ArrayList<String> friends;
	String loginname="";
	String nickname="";
	String vid="";
	String inputTransmitStr="";
	String inputContectStr="";
	String yanzhengC="";
	/**
	 * Defaults to send mode when the intent carries no message_centre_isadd extra.
	 */
	boolean isAddF=true;
	private PrefBiz prefBiz;
	private String userid="";
	String mobieStr="";
	/**
	 * Set only on the worker thread in showDialog after an invite goes out. Stays empty until
	 * then, so no loginname matches it on a first attempt.
	 */
	private String sendInviteUser="";
	/**
	 * Reset and then filled by isFriends with the roster entry's subscription type. It stays empty
	 * when the user has no entry.
	 */
	String subscriptionType="";
	private NetImp imp;
	private NetHelp help;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_adddfriendcall);
		Log.e(TAG, "Login-onCreate():");
		prefBiz=new PrefBiz(ChatAddCallActivity.this);
		help = new NetHelp(this);
        imp = new NetImp(ChatAddCallActivity.this,help);
        intent = this.getIntent();
        // Uses its own PrefBiz instance on the application context and yields an empty string when
        // no user id has been saved.
        userid=new PrefBiz(getApplicationContext()).getStringInfo("pref_user_userid", "");
		titleStr=intent.getStringExtra("message_centre_title");
		loginname=intent.getStringExtra("message_centre_username");
		nickname=intent.getStringExtra("message_centre_niname");
		vid=intent.getStringExtra("message_centre_vid");
		isAddF=intent.getBooleanExtra("message_centre_isadd",true);
		yanzhengC=intent.getStringExtra("message_centre_contents");
		currentUsername=PreferencesUtils.getSharePreStr(this, "username");
		// In send mode the field is prefilled with a self-introduction built from the nickname. In
		// respond mode it shows the received verification text.
		if(isAddF){
			inputTransmitStr="我是"+nickname;		
		}else {
			inputTransmitStr=yanzhengC;
		}
		LogUtil.d("onCreate-onCreate+inputTransmitStr:"+inputTransmitStr);
		// A verification text equal to the placeholder literal is shown as an empty field instead.
		if("未设置".equals(inputTransmitStr))inputTransmitStr="";
		// Created on the main thread, so handleMessage runs on the UI thread. The worker thread in
		// showDialog reports through it because views and toasts must be touched on the UI thread.
		handler = new Handler ()
		{
			public void handleMessage (Message msg ) 
			{
				super .handleMessage(msg);
				
				if ( msg.what==11111) {			 
				    Bundle b=msg.getData();
				    b.getString("su");
				} else if(msg.what==1002){
					et_pleace_inputinfor.getText().clear();					
					String am=(String)msg.obj;
					// The empty-string test comes first and cannot throw on null, so both a null
					// and an empty obj fall back to the generic failure text.
					if("".equals(am)||am==null)am="失败";
					ToastUtilNoRe.showToast(getApplicationContext(), am);
				} else if(msg.what==1003){
					ToastUtil.showToast(ChatAddCallActivity.this, getResources().getString(R.string.connected_error));
				} else if(msg.what==1004){
					ToastUtil.showToast(ChatAddCallActivity.this, getResources().getString(R.string.data_parse_error));
				} else if(msg.what==2){
					// Code 2 is posted only after showDialog's worker thread has added the roster
					// entry and sent the invite, so the invite is stored only after the XMPP side
					// succeeded.
					ToastUtilNoRe.showToast(getApplicationContext(), "邀请已发送");
					
					 	//对好友信息进行入库
				        inputContectStr=et_pleace_inputinfor.getText()+"";
				        // The array order is vid, userid, then the current field text, and the
				        // handler is passed so the call can report back.
				        imp.saveAppuserinvite(handler, new String[]{vid,userid,inputContectStr});
				        
				} else if(msg.what==10413){
					ToastUtilNoRe.showToast(ChatAddCallActivity.this, "已同意");
				} else if(msg.what==2220){
					ToastUtilNoRe.showToast(ChatAddCallActivity.this, "对方已是好友!");
				} else if(msg.what==10412){
					ToastUtilNoRe.showToast(ChatAddCallActivity.this, "邀请发送成功");
				} else if(msg.what==10414){
					ToastUtilNoRe.showToast(ChatAddCallActivity.this, "已拒绝");
				} 
			}
		};
		setupViews();
		addListener();
	
		
	}
	private void setupViews() {
		mobieStr=prefBiz.getStringInfo("pref_login_name", "");
		et_pleace_inputinfor = (EditText) findViewById(R.id.et_pleace_inputinfor);
		btn_sendfriend_call = (Button) findViewById(R.id.btn_sendfriend_call);
		btn_chat_refuse = (Button) findViewById(R.id.btn_chat_refuse);
		btn_chat_agree = (Button) findViewById(R.id.btn_chat_agree);
		
		btn_left =  (Button) findViewById(R.id.btn_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_ivsearch_delalltext = (ImageView) findViewById(R.id.iv_ivsearch_delalltext);
		ll_ivsearch_delalltext = (LinearLayout) findViewById(R.id.ll_ivsearch_delalltext);
		ll_sendfriend_nocall = (LinearLayout) findViewById(R.id.ll_sendfriend_nocall);
		// Alpha 00 in this ARGB value makes the title background fully transparent.
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText(titleStr);
		et_pleace_inputinfor.setText(inputTransmitStr);
		
		// Respond mode hides the single send button and shows the row holding the agree and refuse
		// buttons. Send mode does the reverse.
		if(!isAddF){
			//邀约或同意
			btn_sendfriend_call.setVisibility(View.GONE);
			ll_sendfriend_nocall.setVisibility(View.VISIBLE);
			
		}else{
			//搜索加好友
			btn_sendfriend_call.setVisibility(View.VISIBLE);
			ll_sendfriend_nocall.setVisibility(View.GONE);			
		}
			
	}
	private void addListener() {
		btn_chat_agree.setOnClickListener(this);
		btn_chat_refuse.setOnClickListener(this);
		tv_title.setOnClickListener(this);
		ll_ivsearch_delalltext.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		btn_sendfriend_call.setOnClickListener(this);
		// beforeTextChanged sees the old text and onTextChanged sees the new text, so the clear
		// icon ends up matching the text after each edit.
		et_pleace_inputinfor.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {//输入文字中的状态，count是一次性输入字符数
				String tempPassword=s.toString().trim();
				LogUtil.d("输入文字中的状态，count是一次性输入字符数");
				isEmptyNull(); 
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {//输入文本之前的状态
				LogUtil.d("输入文本之前的状态");
				isEmptyNull(); 
				
			}

			@Override
			public void afterTextChanged(Editable s) {//输入文字后的状态
				LogUtil.d("输入文字后的状态");
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		// overridePendingTransition exists from API level 5, so the slide animation is applied
		// only above that level.
		final int  sdkVsion= android.os.Build.VERSION.SDK_INT;
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			if(sdkVsion>5){
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);}// 关闭最后默认动画
			
			break;
		case R.id.ll_ivsearch_delalltext:
		    et_pleace_inputinfor.setText("");
			break;
		case R.id.btn_chat_agree:
			Log.e(TAG, "-------------------------------------------------------------------0-btn_chat_agree");
			// The three actions share two guards: the user cannot act on themself, and cannot
			// repeat an action on the loginname already stored in sendInviteUser.
			if(loginname.equals(currentUsername)){
				ToastUtilNoRe.showToast(getApplicationContext(), "不能同意自己为好友");
				return;
			}
			if(sendInviteUser.equals(loginname)){
				ToastUtilNoRe.showToast(getApplicationContext(), "你已经同意过"+loginname+"了");
				return;
			}
			Log.e(TAG, "-------------------------------------------------------------------1-btn_chat_agree");
			
			showDialog2(loginname);
			Log.e(TAG, "-------------------------------------------------------------------2-btn_chat_agree");
			
			break;
		case R.id.btn_chat_refuse:
			if(loginname.equals(currentUsername)){
				ToastUtilNoRe.showToast(getApplicationContext(), "不能拒绝自己");
				return;
			}
			if(sendInviteUser.equals(loginname)){
				ToastUtilNoRe.showToast(getApplicationContext(), "你已经拒绝过"+loginname+"了");
				return;
			}
			// Refusing skips the dialog and the XMPP roster and only reports code "2" to the
			// server.
			isAgree("2");			
			break;
		case R.id.btn_sendfriend_call:
			//发送邀约
			if(loginname.equals(currentUsername)) {
		    	ToastUtilNoRe.showToast(getApplicationContext(), "不能添加自己为好友");
				return;
			} else if(sendInviteUser.equals(loginname)) {
				ToastUtilNoRe.showToast(getApplicationContext(), "你已经邀请过"+loginname+"了");
				return;
			} else {
    			showDialog(loginname);
			}
			break;
		}
	}
	
	/**
	 * Passes the code both inside the array (userid, loginname, code) and as a separate argument;
	 * "1" comes from agreeing and "2" from refusing.
	 */
	void isAgree(String agre){
		Log.e(TAG, "------------------------------------------------------------------showDialog2-同意1-btn_chat_agree");
		imp.updateAppUserInvite(handler, new String[]{userid,loginname,agre},agre);					
	}
	/**
	 * Offers a one-item list. Picking it adds the group and roster entry on the UI thread, and
	 * only if addUsers returns true does it send a success message and report agreement.
	 */
	private void showDialog2(final String yOU){
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
	     String[] items = new String[1];
	     items[0] = "同意";
	     builder.setItems(items, new DialogInterface.OnClickListener() {
	         @Override
	         public void onClick(DialogInterface dialog, int which) {
	        	 //同意
		        	Roster roster=TApplication.xmppConnection.getRoster();
		        	XmppUtil.addGroup(roster, "我的好友");  
		        	
						// The JID is the bare name plus "@" plus the live connection's service
						// name; the same name is used as the entry's display name.
						if(XmppUtil.addUsers(roster, yOU+"@"+TApplication.xmppConnection.getServiceName(), yOU, "我的好友")){
						      // The success message is sent on a separate thread, and isAgree("1")
						      // runs straight away without waiting for it, so a send failure is
						      // only printed.
						      new Thread(new Runnable() {
							
								@Override
								public void run() {
									try {
										// The timestamp has no year, for example 11-30 09:15.
										String pt=FileUtil.createXML(yOU, yOU, "msg_type_add_friend_success", "", new SimpleDateFormat("MM-dd HH:mm").format(new Date()), "", "");
									    XmppUtil.sendMessage(TApplication.xmppConnection,pt, yOU);
									} catch (XMPPException e) {
										e.printStackTrace();
									}
								}
							}).start();
						    
						      isAgree("1");
						    
						}else{
							ToastUtilNoRe.showToast(ChatAddCallActivity.this, "添加好友失败");
						}
	     }
	     });
	     AlertDialog dlg = builder.create();
	     dlg.show(); 
	}
	
	/**
	 * Offers a one-item list; picking it starts the whole send flow on a worker thread.
	 */
	void showDialog(final String toUser){
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
	     String[] items = new String[1];
	     items[0] = "添加为好友";
	     builder.setItems(items, new DialogInterface.OnClickListener() {
	         @Override
	         public void onClick(DialogInterface dialog, int which) {
	        	 
	        	 // The field is read on the UI thread before the thread starts, because the worker
	        	 // must not touch the view.
	        	 final String greeting=et_pleace_inputinfor.getText()+"";
	        	 new Thread(new Runnable() {
						
						@Override
						public void run() {
							try {					     
							Roster roster=TApplication.xmppConnection.getRoster();
							//检查对方是否已经是好友
							boolean isf=isFriends(roster, currentUsername,toUser);
							if(!isf){
								XmppUtil.addGroup(roster, "我的好友");  
								XmppUtil.addUsers(roster, toUser+"@"+TApplication.xmppConnection.getServiceName(), toUser, "我的好友");
								// The invite body is "你好" followed by the text in the input field. The
								// timestamp uses "MM-dd HH:mm", for example 03-07 14:05, with no
								// year.
								String pt=FileUtil.createXML(toUser, currentUsername, "msg_type_add_friend", "你好"+greeting, new SimpleDateFormat("MM-dd HH:mm").format(new Date()), "", "");
								XmppUtil.sendMessage(TApplication.xmppConnection,pt, toUser);	
								// Recorded before posting code 2, so a second tap on the same user
								// is blocked even before the toast appears.
								sendInviteUser=toUser;
								handler.sendEmptyMessage(2);
								
							}else{
								handler.sendEmptyMessage(2220);
							}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
	    	 
	         }
	     });
	     AlertDialog dlg = builder.create();
	     dlg.show(); 
	}

	/**
	 * userName is only logged. The match uses you plus "@" plus Const.XMPP_SERCIVE_NAME, and
	 * subscription "none" counts as not a friend. Example: an entry of type "both" gives contains
	 * true and returns true, while a type of "none" returns false, so the invite is sent again.
	 */
	private boolean isFriends(Roster roster,String userName,String you) {
		//判断该好友是否已经存在于联系人中
		subscriptionType="";
		   // Starts true, so if roster.contains throws, the method still reports an existing
		   // friend and no invite is sent.
		   boolean containsPhone = true;
		   
		   Log.e(TApplication.TAG, "isFriends-UserName:"+userName);
		   Log.e(TApplication.TAG, "isFriends-you:"+you);
	       RosterEntry rosterEntryy = null;
	       //->获取所有的联系人 
	       Collection<RosterEntry> entry = roster.getEntries();
	       friends = new ArrayList<String>(); 
	       for (RosterEntry re : entry) {
	    	   Log.e(TApplication.TAG,"我的好友:"+re.getUser());
	    	   	 String allRe=you+"@" + Const.XMPP_SERCIVE_NAME;
		         if(allRe.equals(re.getUser())){
		        	 rosterEntryy = re;
		         }
	       }
	       if (friends.size() == 0) {  
	           friends.add("You have no friend");  
	       }  
			try {
				Log.e(TApplication.TAG,"contains13900000000我的好友you:"+you);
				
				// The contains result becomes the answer unless the subscription check below
				// overrides it.
				containsPhone=roster.contains(you+"@" + Const.XMPP_SERCIVE_NAME);
				
				Log.e(TApplication.TAG,"contains13900000000我的好友containsPhone:"+containsPhone);
				
				if(rosterEntryy!=null){
					subscriptionType=rosterEntryy.getType().toString(); 
				}

				// An entry can exist with no subscription in either direction; treating it as
				// absent lets the invite be sent again.
				if("none".equals(subscriptionType)){
					containsPhone=false;
				}
				
			} catch (Exception e){
				e.printStackTrace();
				Log.e(TApplication.TAG,"contains13900000000我的好友e:"+e);
			}
			
			return containsPhone;
		}
	
	    /**
	     * 获取该用户的联系人
	     * @param connection
	     * @throws Exception
	     */
	    @SuppressWarnings("unused")
		private void testGetRoster(XMPPConnection connection)throws Exception{
	        // Prints each roster entry's name, JID, subscription type and presence status to
	        // standard output, then the entry collection itself.
	        Roster roster = connection.getRoster();
	        Collection<RosterEntry> entries = roster.getEntries();
	        for (RosterEntry entry : entries) {
	            String  name = entry.getName();
	            String  user = entry.getUser();
	            String type = String.valueOf(entry.getType());
	            String status = String.valueOf(entry.getStatus());
	            System.out.println("name : "+name+"/n"+
	                    "user : "+user+"/n"+
	                    "type : "+type+"/n"+
	                    "status : "+status);
	            System.out.println("-----------------------------");
	        }
	        System.out.println(roster.getEntries());
	    }
	    
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	LogUtil.d("回退---resultCode:"+resultCode+"-requestCode:"+requestCode);
	    	// For either request and result pair, the returned extras are only kept in bundle and
	    	// logged; nothing else reads them here.
	    	if(requestCode==1151&&resultCode==1009210 && data != null) {
	    		bundle = data.getExtras();
				if(bundle!=null){		
					LogUtil.d("回退---userNmae:"+bundle);
				}
				
	    	}
	    	if(requestCode==1150&&resultCode==1009110 && data != null) {
	    		bundle = data.getExtras();
				if(bundle!=null){		
					LogUtil.d("回退---userNmae:"+bundle);
				}
	    	}
	    	super.onActivityResult(requestCode, resultCode, data);
	    }
	    
	  
		//判断空
		private boolean isEmptyNull() {
			// Also overwrites inputContectStr with the trimmed text. Text made only of spaces
			// counts as empty, so the clear icon stays hidden.
			inputContectStr=et_pleace_inputinfor.getText().toString().trim();
			if(TextUtils.isEmpty(inputContectStr)){
				iv_ivsearch_delalltext.setVisibility(View.INVISIBLE);
			    return true;
			}else{
				iv_ivsearch_delalltext.setVisibility(View.VISIBLE);
			    return false;
			}
		}
	    
		/*
		 * 监听返回按钮
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			final int  sdkVsion= android.os.Build.VERSION.SDK_INT;
	        // Back closes the screen with the same slide as the left button and returns true, so
	        // the key is consumed and the default back handling does not run.
	        if(keyCode == KeyEvent.KEYCODE_BACK){
	        	finish();
				if(sdkVsion>5){
				    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);// 关闭最后默认动画
				}
	      	return true;
	      }else{
	      	return super.onKeyDown(keyCode,event);
	      }
	    }
	    
	
}
