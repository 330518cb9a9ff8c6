/*
 * Shows one chat user's profile details fetched from the server. onCreate reads the user id,
 * nickname and a flag from the launching Intent, builds the Handler, looks up the views, sets
 * button visibility, and then getData sends the request and shows a progress dialog. The reply
 * comes back to the Handler as a message code: 100941 carries a list of ChatFreideDet whose first
 * entry fills the rows, and 1002, 1003 and 1004 only close the dialog, the last two after a toast.
 * The add row hands the loginname, nickname and id saved by setViewData to ChatAddCallActivity, so
 * those stay empty strings until a reply has been shown.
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
import com.selralia.app.gps.model.ChatFreideDet;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.view.CustomProgressDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class ChatCarFriendZoonDetails extends BaseActivity implements View.OnClickListener{

	public static final String TAG = "ChatCarFriendZoonDetails";
	
	private Intent intent;
	
	private TextView tv_title;
	private LinearLayout ll_chatcarf_private;
	Button btn_left;
	private ImageView iv_chatcarf_privater;
	private ImageView iv_chat_search_pahturl, iv_chatcarf_groupsr;
	
	private LinearLayout ll_chatcarf_addf;
	private LinearLayout ll_chatcarf_friendd;
	private LinearLayout ll_chatcarf_bottomline;
	private LinearLayout ll_chatcarf_groups;
	
	private LinearLayout ll_chatcarf_loginname;
	private LinearLayout ll_chatcarf_nickname;
	private LinearLayout ll_chatcarf_name;
	private LinearLayout ll_chatcarf_gender;
	private LinearLayout ll_chatcarf_region;
	private LinearLayout ll_chatcarf_password;
	private LinearLayout ll_chatcarf_birthday;
	private LinearLayout ll_chatcarf_qq;
	private LinearLayout ll_chatcarf_email;
	private LinearLayout ll_chatcarf_phone;
	private LinearLayout ll_chatcarf_phone1;
	private LinearLayout ll_chatcarf_createtime;
	
	private LinearLayout ll_xian_loginname;
	private LinearLayout ll_xian_nickname;
	private LinearLayout ll_xian_name;
	private LinearLayout ll_xian_gender;
	private LinearLayout ll_xian_region;
	private LinearLayout ll_xian_password;
	private LinearLayout ll_xian_birthday;
	private LinearLayout ll_xian_qq;
	private LinearLayout ll_xian_email;
	private LinearLayout ll_xian_phone;
	private LinearLayout ll_xian_phone1;
	private LinearLayout ll_xian_createtime;
	
	private TextView tvs_chatcarf_loginname;
	private TextView tvs_chatcarf_nickname;
	private TextView tvs_chatcarf_name;
	private TextView tvs_chatcarf_gender;
	private TextView tvs_chatcarf_region;
	private TextView tvs_chatcarf_password;
	private TextView tvs_chatcarf_birthday;
	private TextView tvs_chatcarf_qq;
	private TextView tvs_chatcarf_email;
	private TextView tvs_chatcarf_phone;
	private TextView tvs_chatcarf_phone1;
	private TextView tvs_chatcarf_createtime;
	
	private String thisTitleStr = "";
	private String thisniStr = "";
	private String thisIdStr = "";
	/**
	 * loginname, id and nickname start as "" and are overwritten by setViewData only with
	 * non-empty reply values; onClick passes them on as they are.
	 */
	private String loginname ="";
	private String id = "";
	private String nickname = "";
	
	/**
	 * A missing extra reads as false, which shows the add row and bottom line.
	 */
	private boolean fromwhere ;//从哪个页面过来的  查看好友详情 按钮出现或消失
	
	/**
	 * Holds the last list received with code 100941, or null if the reply carried none.
	 */
	ArrayList<ChatFreideDet> result;
	private NetHelp help;
	private NetImp imp;
	
	private Handler handler;
	/**
	 * Created in getData; every Handler branch and the back-key listener check it for null before
	 * dismissing it.
	 */
	ProgressDialog pb;
	/**
	 * Holds the single request parameter; String.valueOf on a null id gives the text "null", not
	 * an empty value.
	 */
	String[] paramsFriendArr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_carfrienfzoond_details);
		
		intent = getIntent();
		thisTitleStr = intent.getStringExtra("message_centre_title");
		thisniStr = intent.getStringExtra("message_centre_nic");
		thisIdStr  = intent.getStringExtra("message_parameter_id");
		fromwhere = intent.getBooleanExtra("message_parameter_fromwhere", false);

		help = new NetHelp(this);
	    imp = new NetImp(this, help); 
		
		//定义一个Handler
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
				// An empty or null list only closes the dialog; otherwise the first entry is
				// shown, and any exception from setViewData is printed and swallowed so the dialog
				// below is still dismissed.
				case 100941:
					result = (ArrayList<ChatFreideDet>) msg.obj;
					if (result == null || result.size() == 0) {
						if (pb != null) {
			        		pb.dismiss();
			        	}
					} else {
						//设置视图
						try{
							setViewData(result);
		        		} catch(Exception e) {
		        			e.printStackTrace();
		        		}
					}
					
					if (pb != null) {
		        		pb.dismiss();
		        	}
					
					break;
				// Reads the bundle's "message" entry but shows nothing; the branch ends with the
				// dialog closed.
				case 1002:
					if (pb != null) {
		            	pb.dismiss();
		            }
                    Bundle data = msg.getData();
                    data.getString("message");
                    if (pb != null) {
		                pb.dismiss();
		            }
					break;
				// The toast text comes from the connected_error string resource; 1004 below does
				// the same with data_parse_error.
				case 1003:
					ToastUtil.showToast(ChatCarFriendZoonDetails.this, getResources().getString(R.string.connected_error));
					if (pb != null) {
		                pb.dismiss();
		            }
					break;
				case 1004:
					ToastUtil.showToast(ChatCarFriendZoonDetails.this, getResources().getString(R.string.data_parse_error));
					if (pb != null) {
		                pb.dismiss();
		            }
					break;
				}
			}
		};
		
		// setView must run before addListeners, which sets visibility and listeners on the views
		// it finds.
		setView();
		
		addListeners();
		
		//请求网络
		getData("数据加载中，请稍后...");
	}
	
	//请求网络
			private void getData(String str){
				// The request carries one parameter, the id from the Intent; the answer arrives
				// later as a message on handler.
				paramsFriendArr = new String[] { String.valueOf(thisIdStr) };
				imp.getChatSearDetailsInfo(paramsFriendArr, handler);
			
				//显示 加载中
				pb = new CustomProgressDialog(this, "", R.anim.frame);
				pb.show();
				pb.setOnKeyListener(onKeyListener);
			}
	
    /**
     * On a back key-down the dialog is dismissed; returning false leaves the key for the dialog's
     * own default handling as well.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        
		@Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (pb != null) {
                    pb.dismiss();
                }
            }
            return false;
        }
    };
	
	/**
	 * 视图加载
	 */
	private void setView(){
		// The title text comes from the view with id iv_car_ico; it shows the nickname extra, not
		// the title extra.
		tv_title = (TextView)findViewById(R.id.iv_car_ico);
		ll_chatcarf_private = (LinearLayout)findViewById(R.id.ll_chatcarf_private);
		btn_left = (Button)findViewById(R.id.btn_left);
		iv_chatcarf_privater = (ImageView)findViewById(R.id.iv_chatcarf_privater);
		iv_chat_search_pahturl = (ImageView)findViewById(R.id.iv_chat_search_pahturl);
		ll_chatcarf_addf = (LinearLayout)findViewById(R.id.ll_chatcarf_addf);
		ll_chatcarf_friendd = (LinearLayout)findViewById(R.id.ll_chatcarf_friendd);
		ll_chatcarf_bottomline = (LinearLayout)findViewById(R.id.ll_chatcarf_bottomline);
		
		// The gender and password rows are not looked up here, and setViewData does not use them.
		ll_chatcarf_loginname = (LinearLayout)findViewById(R.id.ll_chatcarf_loginname);
		ll_chatcarf_nickname = (LinearLayout)findViewById(R.id.ll_chatcarf_nickname);
		ll_chatcarf_name = (LinearLayout)findViewById(R.id.ll_chatcarf_name);
		ll_chatcarf_region = (LinearLayout)findViewById(R.id.ll_chatcarf_region);
		ll_chatcarf_birthday = (LinearLayout)findViewById(R.id.ll_chatcarf_birthday);
		ll_chatcarf_qq = (LinearLayout)findViewById(R.id.ll_chatcarf_qq);
		ll_chatcarf_email = (LinearLayout)findViewById(R.id.ll_chatcarf_email);
		ll_chatcarf_phone = (LinearLayout)findViewById(R.id.ll_chatcarf_phone);
		ll_chatcarf_phone1 = (LinearLayout)findViewById(R.id.ll_chatcarf_phone1);
		ll_chatcarf_createtime = (LinearLayout)findViewById(R.id.ll_chatcarf_createtime);
				
		ll_xian_loginname = (LinearLayout)findViewById(R.id.ll_xian_loginname);
		ll_xian_nickname = (LinearLayout)findViewById(R.id.ll_xian_nickname);
		ll_xian_name = (LinearLayout)findViewById(R.id.ll_xian_name);
		ll_xian_region = (LinearLayout)findViewById(R.id.ll_xian_region);
		ll_xian_birthday = (LinearLayout)findViewById(R.id.ll_xian_birthday);
		ll_xian_qq = (LinearLayout)findViewById(R.id.ll_xian_qq);
		ll_xian_email = (LinearLayout)findViewById(R.id.ll_xian_email);
		ll_xian_phone = (LinearLayout)findViewById(R.id.ll_xian_phone);
		ll_xian_phone1 = (LinearLayout)findViewById(R.id.ll_xian_phone1);
		ll_xian_createtime = (LinearLayout)findViewById(R.id.ll_xian_createtime);
				
		tvs_chatcarf_loginname = (TextView)findViewById(R.id.tvs_chatcarf_loginname);
		tvs_chatcarf_nickname = (TextView)findViewById(R.id.tvs_chatcarf_nickname);
		tvs_chatcarf_name = (TextView)findViewById(R.id.tvs_chatcarf_name);
		tvs_chatcarf_region = (TextView)findViewById(R.id.tvs_chatcarf_region);
		tvs_chatcarf_birthday = (TextView)findViewById(R.id.tvs_chatcarf_birthday);
		tvs_chatcarf_qq = (TextView)findViewById(R.id.tvs_chatcarf_qq);
		tvs_chatcarf_email = (TextView)findViewById(R.id.tvs_chatcarf_email);
		tvs_chatcarf_phone = (TextView)findViewById(R.id.tvs_chatcarf_phone);
		tvs_chatcarf_phone1 = (TextView)findViewById(R.id.tvs_chatcarf_phone1);
		tvs_chatcarf_createtime = (TextView)findViewById(R.id.tvs_chatcarf_createtime);
				
		// The alpha byte 00 makes the title background fully transparent.
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText(thisniStr);
		
	}
	
	/**
	 * With fromwhere true, the add row, friend row and bottom line are all hidden; with false, the
	 * add row and bottom line are shown and the friend row stays hidden.
	 */
	private void addListeners(){
		//判断布局的显隐
		if(fromwhere){
			ll_chatcarf_addf.setVisibility(View.GONE);
		    ll_chatcarf_friendd.setVisibility(View.GONE);
		    ll_chatcarf_bottomline.setVisibility(View.GONE);
		}else{
			ll_chatcarf_bottomline.setVisibility(View.VISIBLE);
			ll_chatcarf_addf.setVisibility(View.VISIBLE);
		    ll_chatcarf_friendd.setVisibility(View.GONE);
		}
		
		//事件监听
		ll_chatcarf_addf.setOnClickListener(this);
		// onClick has no case for this row, so clicks on it reach the default branch and do
		// nothing.
		ll_chatcarf_friendd.setOnClickListener(this);
		btn_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.ll_chatcarf_addf:
			intent = new Intent(getApplicationContext(), ChatAddCallActivity.class);
			intent.putExtra("message_centre_title", "好友验证");
			intent.putExtra("message_centre_isadd", true);
			intent.putExtra("message_centre_username", loginname);
			intent.putExtra("message_centre_contents", "");
			intent.putExtra("message_centre_niname", nickname);
			intent.putExtra("message_centre_vid", id);
			startActivity(intent);
			break;
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only the first element of the list is read. Each field follows the same rule: a non-"" value
	 * shows its row and its ll_xian line and sets the text, and "" hides both. For example, phone
	 * "123" with phone1 "" shows the phone row and hides the phone1 row and its line. A null field
	 * is not equal to "", so it counts as present and its row is shown.
	 */
	private void setViewData(ArrayList<ChatFreideDet> chatDet){
		// The id is kept only when non-empty, so an empty reply id leaves the previous value
		// (initially "") in place.
		if(!"".equals(chatDet.get(0).getId())){
			id = chatDet.get(0).getId();
		}
		
		// A non-empty picture path starts an asynchronous download into the avatar view; an empty
		// one leaves the layout's image as it is.
		if(!"".equals(chatDet.get(0).getPicpath())){
			String url = chatDet.get(0).getPicpath();
    		new DownLoadImage(iv_chat_search_pahturl).execute(url);
		}
		
		if(!"".equals(chatDet.get(0).getLoginname())){
			ll_chatcarf_loginname.setVisibility(View.VISIBLE);
			ll_xian_loginname.setVisibility(View.VISIBLE);
			tvs_chatcarf_loginname.setText(chatDet.get(0).getLoginname());
			// Stored for the add-friend Intent in onClick.
			loginname = chatDet.get(0).getLoginname();
		}else{
			ll_chatcarf_loginname.setVisibility(View.GONE);
			ll_xian_loginname.setVisibility(View.GONE);
		}
		
		if(!"".equals(chatDet.get(0).getNickname())){
			ll_chatcarf_nickname.setVisibility(View.VISIBLE);
			ll_xian_nickname.setVisibility(View.VISIBLE);
			tvs_chatcarf_nickname.setText(chatDet.get(0).getNickname());
			// Stored for the add-friend Intent in onClick, like loginname above.
			nickname = chatDet.get(0).getNickname();
		}else{
			ll_chatcarf_nickname.setVisibility(View.GONE);
			ll_xian_nickname.setVisibility(View.GONE);
		}
		
		if(!"".equals(chatDet.get(0).getName())){
			ll_chatcarf_name.setVisibility(View.VISIBLE);
			ll_xian_name.setVisibility(View.VISIBLE);
			tvs_chatcarf_name.setText(chatDet.get(0).getName());
		}else{
			ll_chatcarf_name.setVisibility(View.GONE);
			ll_xian_name.setVisibility(View.GONE);
		}
		
		if(!"".equals(chatDet.get(0).getGender())){
			if("0".equals(chatDet.get(0).getGender())){
			}else if("1".equals(chatDet.get(0).getGender())){
			}
		}
		
		if(!"".equals(chatDet.get(0).getRegion())){
			ll_chatcarf_region.setVisibility(View.VISIBLE);
			ll_xian_region.setVisibility(View.VISIBLE);
			tvs_chatcarf_region.setText(chatDet.get(0).getRegion());
		}else{
			ll_chatcarf_region.setVisibility(View.GONE);
			ll_xian_region.setVisibility(View.GONE);
		}
		
		if(!"".equals(chatDet.get(0).getBirthday())){
			ll_chatcarf_birthday.setVisibility(View.VISIBLE);
			ll_xian_birthday.setVisibility(View.VISIBLE);
			tvs_chatcarf_birthday.setText(chatDet.get(0).getBirthday());
		}else{
			ll_chatcarf_birthday.setVisibility(View.GONE);
			ll_xian_birthday.setVisibility(View.GONE);
		}
		
		if(!"".equals(chatDet.get(0).getQq())){
			ll_chatcarf_qq.setVisibility(View.VISIBLE);
			ll_xian_qq.setVisibility(View.VISIBLE);
			tvs_chatcarf_qq.setText(chatDet.get(0).getQq());
		}else{
			ll_chatcarf_qq.setVisibility(View.GONE);
			ll_xian_qq.setVisibility(View.GONE);
		}
		
		if(!"".equals(chatDet.get(0).getPhone())){
			ll_chatcarf_phone.setVisibility(View.VISIBLE);
			ll_xian_phone.setVisibility(View.VISIBLE);
			tvs_chatcarf_phone.setText(chatDet.get(0).getPhone());
		}else{
			ll_chatcarf_phone.setVisibility(View.GONE);
			ll_xian_phone.setVisibility(View.GONE);
		}
		
		if(!"".equals(chatDet.get(0).getPhone1())){
			ll_chatcarf_phone1.setVisibility(View.VISIBLE);
			ll_xian_phone1.setVisibility(View.VISIBLE);
			tvs_chatcarf_phone1.setText(chatDet.get(0).getPhone1());
		}else{
			ll_chatcarf_phone1.setVisibility(View.GONE);
			ll_xian_phone1.setVisibility(View.GONE);
		}
		
		if(!"".equals(chatDet.get(0).getCreatetime())){
			ll_chatcarf_createtime.setVisibility(View.VISIBLE);
			ll_xian_createtime.setVisibility(View.VISIBLE);
			tvs_chatcarf_createtime.setText(chatDet.get(0).getCreatetime());
		}else{
			ll_chatcarf_createtime.setVisibility(View.GONE);
			ll_xian_createtime.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Loads a bitmap from a URL off the main thread, then sets it on the ImageView given to the
	 * constructor once the result is back on the main thread.
	 */
	private class DownLoadImage extends AsyncTask<String, Integer, Bitmap> {
    	ImageView imageView = null;
    	
    	public DownLoadImage(ImageView imgView) {  
    		this.imageView = imgView;
        }    
    	
        @Override  
        protected Bitmap doInBackground(String... params) {
        	LogUtil.d("异步加载图片开始！");
            String url = params[0];
            Bitmap bitmap = null;
            try {
            	InputStream in = new URL(url).openStream();
            	bitmap = BitmapFactory.decodeStream(in);
            	in.close();
            } catch (Exception e) {
            	e.printStackTrace();
            	LogUtil.d("KK下载图片" + e.getMessage());
            }
            return bitmap;  
        }  
  
        @Override  
        protected void onProgressUpdate(Integer... progresses) {  
            super.onProgressUpdate(progresses);
            System.out.println("进程进度：" + progresses);
        }  
        
		@Override  
        protected void onPostExecute(Bitmap result) {  
        	Resources res = getResources();
    		BitmapDrawable bd= new BitmapDrawable(res, result);
    		imageView.setImageDrawable(bd);
            System.out.println("异步加载图片完成！");
        }  
    }
	
}
