/*
 * Shows the signed-in user's chat friends in a pull-to-refresh list, one server page at a time.
 * getData sends the user id, page number and page length through NetImp, and the reply comes back
 * to the handler as message 100946. The handler appends each page to messagetextInfo and then
 * creates or refreshes PushMessageInfoAdapter. Scrolling to the end posts 100997, which makes
 * appendDate ask for the next page. A pull gesture runs FinishRefresh, which can reset and reload
 * everything through regetUpdata. A long press on a row removes that friend from the XMPP roster
 * and then asks the server to delete the friendship.
 */
package com.selralia.app.gps.activity;

import com.selralia.app.gps.utils.chat.Const;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.TApplication;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.model.ChatSearFriend;
import com.selralia.app.gps.model.PushMessageInfo;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.MyToast;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.utils.ToastUtilNoRe;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;

/**
 * 好友列表界面。
 */
public class ChatCarGoodcarFriend extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {
	private static final String TAG = "ChatCarGoodcarFriend";
	/**
	 * Number of rows asked for per request; getData sends it as the third request parameter.
	 */
	private static final int lineSize=12;
	private Intent intent;
	private String thisTitleStr="";
	private String message_parameter_title="";
	private TextView tv_title;
	Button btn_left;
	private PullToRefreshListView lv_mymessage_list;
	private LinearLayout fa_mymessage_none;
	PushMessageInfoAdapter hPushMessageInfoAdapter;
	private Handler handler;
	/**
	 * NetImp is built on this NetHelp in onCreate, and every request goes through imp with the
	 * handler as the reply target.
	 */
	private NetHelp help;
	private NetImp imp;
	/**
	 * Read again from preferences on each getData call; userid goes into the request and the
	 * delete dialog, and username goes into chat extras and roster removal.
	 */
	private String userid = "";
	private String username = "";
	/**
	 * The list that backs the adapter. Pages are appended to it in place, so the adapter sees new
	 * rows once it is notified.
	 */
	private ArrayList<ChatSearFriend> messagetextInfo = null;
	//分页
	private int currentPage=1;
	private int allRecorders=0;
	/**
	 * Holds the server's total friend count, not a page length. It starts at 1 until the first
	 * reply arrives, and appendDate and FinishRefresh compare it with the number of loaded rows.
	 */
	private int pageSize=1;
	private int pageSizeSinal=0;
	/**
	 * While true, the next non-empty reply builds a new adapter instead of updating the old one;
	 * regetUpdata sets it back to true.
	 */
	private boolean firstTime=true;
	/**
	 * Set to true by the pull-up gesture and to false by the pull-down gesture; FinishRefresh
	 * reads it to choose the end-of-data toast or a reload.
	 */
	private boolean isPullDown=false;
	/**
	 * Starts at -99 and becomes 2 after the first FinishRefresh completes, so only later
	 * pull-downs trigger a full reload.
	 */
	private int thisIsPullDown=-99;
	Drawable drawableMan = null;
	Drawable drawableGir = null;
	/**
	 * Returning false leaves the back key unconsumed, so the dialog's normal back handling still
	 * runs after the progress dialog is dismissed.
	 */
	private DialogInterface.OnKeyListener onKeyListener=new DialogInterface.OnKeyListener(){
	    @Override
	    public boolean onKey(DialogInterface dialog,
	            int keyCode, KeyEvent event) {
	        if (keyCode == KeyEvent.KEYCODE_BACK
	                && event.getAction() == KeyEvent.ACTION_DOWN) {
	        	if(pb!=null){
	        		pb.dismiss();
	        	}
	        }
	        return false;
	    }
	};
	// 滚动到哪一行
	private int lastItem;
	/**
	 * Built by getData as {userid, page, lineSize}; appendDate reuses it, so getData must run
	 * before any next-page request.
	 */
	String[] paramsFriendArr;
	ProgressDialog pb;
	ArrayList<ChatSearFriend> result=null;
	private  LinearLayout ll_chatcarf_groups;
	private LinearLayout ll_chatcarf_private;
	private ImageView iv_chatcarf_groupsr;
	private ImageView iv_chatcarf_privater;
	private ArrayList<PushMessageInfo> PushMessageInfos = null;
	boolean isGoing=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d("onCreate");
		try{
			setContentView(R.layout.chat_carfriend_search);
		}catch(Exception e){
			e.printStackTrace();
			Log.e(TAG, "R.layout");
		}
		intent=getIntent();
		thisTitleStr=intent.getStringExtra("message_centre_title");
		message_parameter_title=intent.getStringExtra("message_parameter_title");
		messagetextInfo = new ArrayList<ChatSearFriend>();
		help=new NetHelp(this);
		imp=new NetImp(this,help);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.love_car_logo).showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		Log.e(TAG, "onCreate1");
		// The no-argument Handler is bound to the looper of the thread running onCreate, so every
		// branch below touches views on the UI thread.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 100946:
					// The network layer sends the page as msg.obj; a null or empty page shows the
					// empty layout instead of the list.
					result = (ArrayList<ChatSearFriend>) msg.obj;
					if(result!=null&&result.size()!=0){
						// The total count is read from the first element before the page is
						// reversed, because afterwards that element is the last one.
						String counter=result.get(0).getTotalCount();
						Collections.reverse(result);
						for (ChatSearFriend his : result) {
							messagetextInfo.add(his);
						}
						if(!"".equals(counter)){
							try{
								// For example, a counter of "25" sets pageSize to 25, and after
								// pages of 12, 12 and 1 rows appendDate stops asking for more. A
								// value that does not parse leaves the previous pageSize
								// unchanged.
								pageSizeSinal=Integer.parseInt(counter);
								pageSize=pageSizeSinal;
							}catch(NumberFormatException numberFormatException){
								numberFormatException.printStackTrace();
							}
						}
						if(firstTime){
							firstTime=false;
							// Each page is reversed on its own before it is appended.
			                hPushMessageInfoAdapter = new PushMessageInfoAdapter(messagetextInfo,getApplicationContext(),imageLoader,null,null,null);
			                lv_mymessage_list.setAdapter(hPushMessageInfoAdapter);
						}else{
			                // changeData reassigns the adapter's list; it normally points to the
			                // same messagetextInfo object, which matters after regetUpdata
			                // replaces that object.
			                hPushMessageInfoAdapter.changeData(messagetextInfo);
			                hPushMessageInfoAdapter.notifyDataSetChanged();
						}
						isGoing=true;
		                fa_mymessage_none.setVisibility(View.GONE);
		                lv_mymessage_list.setVisibility(View.VISIBLE);
		                if(pb!=null){pb.dismiss();}
					}else{
						fa_mymessage_none.setVisibility(View.VISIBLE);
		                lv_mymessage_list.setVisibility(View.GONE);
		                if(pb!=null){pb.dismiss();}
					}
					break;
				// Posted by the scroll listener once the last row is reached; currentPage has
				// already been raised.
				case 100997:
					appendDate();
					break;
				// Codes 10015 and 10016 show friend-deleted and delete-failed toasts.
				case 10015:
					ToastUtilNoRe.showToast(ChatCarGoodcarFriend.this, "好友已删除");
					break;
				case 10016:
					ToastUtilNoRe.showToast(ChatCarGoodcarFriend.this, "好友已删除失败");
					break;
				case 1002:
					String message = msg.getData().getString("message");
					if (pb != null) {
						pb.dismiss();
					}
					break;
				// 1003 and 1004 report a connection error or a data parse error and close any
				// progress dialog.
				case 1003:
					ToastUtil.showToast(ChatCarGoodcarFriend.this, getResources().getString(R.string.connected_error));
					if (pb != null) {
						pb.dismiss();
					}
					break;
				case 1004:
					ToastUtil.showToast(ChatCarGoodcarFriend.this, getResources().getString(R.string.data_parse_error));
					if (pb != null) {
						pb.dismiss();
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}

		};
		setView();
		addListeners();
		drawableMan=this.getResources().getDrawable(img[0]);
		drawableGir=this.getResources().getDrawable(img[1]);
        // The first request is delayed 500 ms and runs on the UI thread, after setView and
        // addListeners have found the views getData uses.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	getData("数据加载中,请稍后...");
            }
        }, 500);
        Log.e(TAG, "onCreate5");
    }

	/**
	 * The pbTitle argument is not used in the body; each call re-reads the user id and sends page
	 * currentPage with lineSize rows.
	 */
	private void getData(String pbTitle) {
		// 用户唯一标识号
		userid = new PrefBiz(getApplicationContext()).getStringInfo("pref_user_userid", "");
		// 用户名
		username= new PrefBiz(getApplicationContext()).getStringInfo("pref_login_name", "");
		// The empty layout is shown until a reply with rows hides it in the 100946 branch.
		fa_mymessage_none.setVisibility(View.VISIBLE);
		Log.e(TAG, "onCreate4.1");
		paramsFriendArr=new String[]{String.valueOf(userid),String.valueOf(currentPage),String.valueOf(lineSize)};
		Log.e(TAG, "onCreate4.f");
		imp.getChatGoodFriendList(paramsFriendArr, handler);
		Log.e(TAG, "onCreate4.s");
	}

	/**
	 * 设置控件
	 */
	private void setView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_left= (Button) findViewById(R.id.btn_left);
        lv_mymessage_list = (PullToRefreshListView) findViewById(R.id.lv_mymessage_list);
        fa_mymessage_none= (LinearLayout) findViewById(R.id.fa_mymessage_none);
        // A fully transparent colour lets the title bar's own background show through the title
        // text.
        tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText(thisTitleStr);
	}
	private void addListeners() {
		btn_left.setOnClickListener(this);
        lv_mymessage_list.setRefreshing();//自动刷新
        // BOTH lets the list fire the pull-down and pull-up callbacks of the listener registered
        // below.
        lv_mymessage_list.setMode(PullToRefreshBase.Mode.BOTH);//可以下拉刷新和上拉加载
        lv_mymessage_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down clears isPullDown, so FinishRefresh can reload from page 1 once
				// thisIsPullDown is 2.
				isPullDown=false;
				new FinishRefresh().execute();
				//下拉刷新
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isPullDown=true;
				new FinishRefresh().execute();
				//上拉加载更多
			}
        });
        lv_mymessage_list.setRefreshing();
		LogUtil.d("door_info");
		// Resolves to this activity's own onPullDownToRefresh override, whose body is empty, not
		// to the list listener above.
		onPullDownToRefresh(null);
		LogUtil.d("----listener 1");
		lv_mymessage_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(final AbsListView view,
					final int scrollState) {
				System.out.println("进入滚动界面了");
				// For example, with 12 rows loaded, the next page is requested when the scroll
				// stops with lastItem at 14.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& lastItem - 2 == messagetextInfo.size()) {
					currentPage=currentPage+1;
					handler.obtainMessage(100997, "").sendToTarget();
				}
				// Compares the server total with the visible end position and shows the
				// no-more-data toast when they are equal.
				if(pageSize==lastItem){
					MyToast.showToast(getApplicationContext(), "亲,下面没有更多数据了！", true, 0);
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount;
			}
		});
	}
	/**
	 * Loads the next page unless the loaded row count already equals the server total, e.g. 25 of
	 * 25.
	 */
	private void appendDate() {
		if((pageSize-messagetextInfo.size())==0){
			MyToast.showToast(getApplicationContext(), "亲,下面没有更多数据了！", true, 0);
			return;
		}
		// Writes the page number into index 1 of the array built by getData.
		paramsFriendArr[1]=String.valueOf(currentPage);
		// The reply goes to the handler; a reply handled as 100946 appends its rows after the
		// existing ones.
		imp.getChatSearchlistInfo(paramsFriendArr, handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			this.finish();
			break;
		case R.id.ll_chatcarf_groups:
			ToastUtilNoRe.showToast(ChatCarGoodcarFriend.this, "功能开发中...");
		    break;
		case R.id.ll_chatcarf_private:
			// Opens the private friend area with the title "车友" passed in the same extra that this
			// screen reads its own title from.
			Intent intent=new Intent(getApplicationContext(), ChatCarFriendZoonPrivate.class);
			intent.putExtra("message_centre_title", "车友");
			startActivity(intent);
		    break;
		default:
			break;
		}
	}
	/**
	 * Waits 500 ms off the UI thread only so the refresh indicator stays visible, then does its
	 * work in onPostExecute on the UI thread.
	 */
	private class FinishRefresh extends
			AsyncTask<Void, Void, ArrayList<PushMessageInfo>> {
		@Override
		protected ArrayList<PushMessageInfo> doInBackground(Void... params) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(ArrayList<PushMessageInfo> doInBackground) {
			lv_mymessage_list.onRefreshComplete();
			// After a pull-up, a full list, where the loaded count equals the server total, only
			// produces the no-more-data toast.
			if (messagetextInfo.size() == pageSize
					&& isPullDown) {
				Toast.makeText(getApplicationContext(), "亲，下面没有更多数据了",Toast.LENGTH_LONG).show();
			}
			// Only a pull-down after the first completed run reloads the data; the first run of
			// either gesture just sets the flag to 2.
			if (!isPullDown && thisIsPullDown==2) {
				regetUpdata();
			}
			thisIsPullDown=2;
			super.onPostExecute(doInBackground);
		}

	}

	DisplayImageOptions options;
	/**
	 * Caches a row's child views in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView tv_chat_search_usernumber;
		TextView tv_chat_item;
		TextView tv_chat_search_ninumber;
		ImageView iv_chat_search_pahturl;
		LinearLayout ll_point;	    
	}
	/**
	 * Binds ChatSearFriend entries to chat_search_item rows. Tapping a row opens a chat, and a
	 * long press offers deletion. Only the first three constructor arguments are stored.
	 */
	public class PushMessageInfoAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<ChatSearFriend> poiInfos;
		private ImageLoader imageLoader;
		private HashMap<Integer,View> mView;
		private ArrayList<ImageView> imageViewLi;
		private ArrayList<String> stringDefAllList;
		private ArrayList<String> stringChoseAllList;
		private ArrayList<String> stringChoseClickList;
		List<ImageView> imageList = new ArrayList<>();
		public HashMap<Integer, Boolean> ischeck;
		public HashMap<Integer, Integer> visiblecheck;
		public PushMessageInfoAdapter(ArrayList<ChatSearFriend> infos, Context context,
				ImageLoader imageLoader,ArrayList<String> stringDefAll,ArrayList<String> stringChoseAll,ArrayList<String> stringChoseClick) {
			this.poiInfos = infos;
			this.context = context;
			this.imageLoader = imageLoader;
		}
		public ArrayList<ImageView> getPagerImage(){
			return imageViewLi;
		}
		public ArrayList<String> getCreateTimeDefAll(){return stringDefAllList;}
		public ArrayList<String> getCreateTimeChoseAll(){return stringChoseAllList;}
		public ArrayList<String> getCreateTimeChose(){return stringChoseClickList;}
		
		@Override
		public int getCount() {
			return poiInfos.size();
		}
		@Override
		public Object getItem(int position) {
			return poiInfos.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		public void changeData(ArrayList<ChatSearFriend> poiInfos) {
			this.poiInfos = poiInfos;
			notifyDataSetChanged();
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// The entry is looked up once per bind, and the click listeners below capture it, so
			// every rebind replaces them for the recycled view.
			final ChatSearFriend info = poiInfos.get(position);
			if (convertView == null) {
				holder =new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.chat_search_item, null);
				holder.iv_chat_search_pahturl = (ImageView) convertView.findViewById(R.id.iv_chat_search_pahturl);
				holder.tv_chat_item = (TextView) convertView.findViewById(R.id.tv_chat_item);
				holder.tv_chat_search_usernumber = (TextView) convertView.findViewById(R.id.tv_chat_search_usernumber);
				holder.tv_chat_search_ninumber = (TextView) convertView.findViewById(R.id.tv_chat_search_ninumber);
				holder.ll_point=(LinearLayout) convertView.findViewById(R.id.ll_point);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Fields holding an empty string clear the row's old text, so a recycled view does not
			// show a previous friend's phone number, nickname or picture.
			if(!"".equals(info.getLoginname())){
				holder.tv_chat_search_usernumber.setText("手机号："+info.getLoginname());
		        // setCompoundDrawables only shows the drawable inside its bounds, which
		        // getGenderInfo sets before returning it.
		        holder.tv_chat_search_usernumber.setCompoundDrawables(null, null, getGenderInfo(info.getGender()), null);// 画在右边
			}else{
				holder.tv_chat_search_usernumber.setText("");
				holder.tv_chat_search_usernumber.setCompoundDrawables(null, null, null, null);
			}
			holder.tv_chat_item.setText("");
			if(!"".equals(info.getNickname())){
				holder.tv_chat_search_ninumber.setText("昵    称："+info.getNickname());
			}else{
				holder.tv_chat_search_ninumber.setText("");
			}
			// A null or empty picture path shows the empty image.
			String url =info.getPicpath();
			if(url != null && !"".equals(url.trim())){
				imageLoader.displayImage(url, holder.iv_chat_search_pahturl, options);
			}else{
				holder.iv_chat_search_pahturl.setImageResource(R.drawable.ic_empty);
			}
			// Opens a one-to-one chat (ischat_private_group 1) and passes the current username and
			// the friend's login name as the pair.
			holder.ll_point.setOnClickListener(new View.OnClickListener() {
				@Override
					public void onClick(View v) {
					// 聊天
	                	Intent i = new Intent(context, ChatActivity.class);
	                	i.putExtra("from", info.getLoginname());
	                	i.putExtra("userid", info.getUserid());
	                	i.putExtra("vid", info.getVid());
	                	i.putExtra("ischat_private_group",1);
	                	i.putExtra("ischat_privateuser_i_you", new String[]{username,info.getLoginname()});
	                	startActivity(i);
					}
			});
			holder.ll_point.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The login name is read from poiInfos at press time, while vid comes from the
					// entry captured at bind time.
					DeleteDialog(1, poiInfos.get(position).getLoginname(), info.getVid(), userid);
					// Returning true consumes the long press so the normal click does not fire.
					return true;
				}
			});
			return convertView;
		}
		private ImageView backView(int position,ImageView imageView){
			return imageView;
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Runs the same delayed FinishRefresh as the list's own pull-up listener.
		initData(false);
	}
	/**
	 * 刷新加载结果
	 * @param isFirstTime 未使用
	 */
	private void initData(boolean isFirstTime) {
		new FinishRefresh().execute();
	}
	/**
	 * 重新刷新数据
	 */
	private void regetUpdata(){
		try{
			// Returns to page 1 and makes the next reply build a fresh adapter.
			firstTime=true;
			currentPage=1;
			if(result!=null){
				result.clear();
				result=null;//清空数据
			}
			if(messagetextInfo!=null){
				// The old list is emptied before being replaced, so the current adapter, which
				// still holds it, shows no rows when notified below.
				messagetextInfo.clear();
				messagetextInfo = null;
				messagetextInfo = new ArrayList<ChatSearFriend>();
			}
			if(hPushMessageInfoAdapter!=null){
				hPushMessageInfoAdapter.notifyDataSetChanged();
				hPushMessageInfoAdapter=null;
			}
			getData("数据刷新中.请稍后...");
		}catch(Exception e ) {
			e.printStackTrace();
		}
	}
	/**性别图标资源*/
	private int[] img = {R.drawable.friends_male,R.drawable.friends_female};
	/**
	 * 根据性别取对应的图标
	 * @param position 性别代码，"1"为女，其余为男
	 */
	private Drawable getGenderInfo(String position) {
		// "1" selects the female icon, while "0" and every other value, including null, select the
		// male one. Both drawables are loaded once in onCreate and shared by all rows.
		Drawable drawable = null;
		if("0".equals(position)){
			drawable = drawableMan;
			// 此处必须加入此行，否则无法显示
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }else if("1".equals(position)){
        	drawable = drawableGir;
        	drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }else{
			drawable = drawableMan;
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
		return drawable;
	}
    /**
     * Returns true only if the roster entry removal finishes without an exception; any exception
     * inside the try, such as one from a null roster, gives false.
     */
    public static boolean removeUser(String username, String loginname) {
        Roster roster = isFriends(username, loginname);
        Log.e(TApplication.TAG, "onClick-删除一个好友 roster:"+username+"-"+loginname);
    	try {
    		// Keeps only the part before the first "@", so "alice@host" becomes "alice", and then
    		// rebuilds the full address with the XMPP service name.
    		if(loginname.contains("@")){
    			loginname=loginname.split("@")[0];
    		}
            RosterEntry entry = roster.getEntry(loginname+"@" + Const.XMPP_SERCIVE_NAME);
            System.out.println("删除好友:" + loginname);
            // Prints whether the bare name without a domain has its own roster entry.
            System.out.println("User: " + (roster.getEntry(loginname) == null));
            roster.removeEntry(entry);
            return true;
		} catch (Exception e) {
			e.printStackTrace();
			 Log.e(TApplication.TAG, "onClick-删除一个好友Exception  roster-you:"+e);
			 return false;
		}
    }
    private static Roster isFriends(String username, String loginname) {
       
        // Reads the roster from the shared application-wide XMPP connection; the name arguments
        // are only passed through.
        Roster roster = TApplication.xmppConnection.getRoster();
        Log.e(TApplication.TAG, "isFriendse1-roster == null:"+(roster == null));
        return roster;
    }
	/**
	 * 删除好友对话框
	 * @param type 类型
	 * @param loginName 好友登录名
	 * @param vid 好友的vid
	 * @param userid 当前用户id
	 */
	private void DeleteDialog(final int type, final String loginName, final String vid, final String userid) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(new StringBuilder().append("确定").append("删除好友").append("吗？").toString());
		builder.setTitle("提示");
		// Not cancelable, so only the two buttons close the dialog.
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.e(TApplication.TAG, "onClick-删除一个好友-username:"+username);
				Log.e(TApplication.TAG, "onClick-删除一个好友 -getLoginname:"+loginName);
				// The roster entry is removed first, and the server deletion with {userid, vid} is
				// requested only if that removal succeeds.
				if(removeUser(username,loginName)){
					imp.deleteAppUserFriends(handler, new String[]{userid,vid}, "");
				}else{
					try{
						Log.e("ChatActivity", "onClick-username:好友已删除失败");
						ToastUtilNoRe.showToast(ChatCarGoodcarFriend.this, "好友已删除失败");
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
