/*
 * Shows a paged list of locally stored push messages of one type, read through MessageDao, with
 * pull-to-refresh, scroll-triggered paging, select-all and deletion of checked rows. Background
 * AsyncTasks do the database work and then post numbered messages to the static handler, whose
 * handleMessage runs on the main thread to build the adapter, append pages, reload and dismiss
 * progress dialogs. Per-row state lives in parallel lists (imageList, the three create-time string
 * lists and mChecked), which getView and the checkbox listener index by list position, so each
 * list needs an entry for every shown row. The right button's label acts as the edit-mode flag
 * that shows the bottom bar and the row check areas. onCreate builds the handler and views before
 * wiring listeners, and posts the first load 500 ms later through getData, which creates the dao
 * that every later query uses.
 */
package com.selralia.app.gps.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.TApplication;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.db.MessageDao;
import com.selralia.app.gps.model.MessageEntity;
import com.selralia.app.gps.model.PushMessageInfo;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.service.CVPService;
import com.selralia.app.gps.utils.Constants;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.MyToast;
import com.selralia.app.gps.utils.ToastUtilNoRe;
import com.selralia.app.gps.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MessageInfoFireActivity extends BaseActivity implements View.OnClickListener,  PullToRefreshBase.OnRefreshListener2<ListView> {
	private  final String TAG = "MessageInfoFireActivity";
	private ArrayList<MessageEntity> messagetextInfo = null;
	private PullToRefreshListView lv_mymessage_list;
	private LinearLayout fa_mymessage_none,ll_m_select,ll_m_delete,loadLayout,ll_monthbottomall;
	private FrameLayout fl_title_right;
	private Button btn_left,btn_right;
	private ImageView im_m_select,im_m_delete;
	private TextView tv_title,tv_m_select,tv_m_delete,loadInfo;
	private NetHelp help ;
	private NetImp imp ;
	private Context mContext;
	public static final String PREFS_NAME = "com.rc.app.vts";
	private StringBuffer sb;
	private Intent intent;
	
	PushMessageInfoAdapter hPushMessageInfoAdapter;
	private int thisTypeValue = -1;//从上个界面,获取当前的type值
	private String thisTitleStr = "";//从上个界面,获取当前的title值
	/**
	 * searchPushMessageInfo sets pageSize to the total row count for this type, and appendDate and
	 * the scroll listener compare it with loaded or visible counts; pageSizeSinal keeps the same
	 * total for resetting mChecked and the per-row preference flags; currentPage starts at 1.
	 */
	private int currentPage = 1,allRecorders = 0,pageSize = 1,pageSizeSinal = 0;
	private static final int lineSize = 12 ;//每页加载的条数
	/**
	 * lastItem is firstVisibleItem plus visibleItemCount from the last onScroll call;
	 * deleteDataLoop receives the size of the list handed to the delete query.
	 */
	private int lastItem,deleteDataLoop;
	private boolean isPullDown = false;// true表示上拉,false表示下拉
	private int thisIsPullDown = -99;// -99表示尚未完成首次刷新,2表示已刷新过
	ProgressDialog pb,pb1,pb2,pb3;
	boolean isComeFromNotifition = false;
	MessageDao dao;
	EditText et_netphone_nub,et_netphone_stata,et_netphone_gprs,et_netphone_gps,et_netphone_lev;
	ArrayList<MessageEntity> result = null ;
	private ArrayList<PushMessageInfo> PushMessageInfos = null;
	private List<String>array = new ArrayList<String>();
	private List<String>selectid = new ArrayList<String>();
	private boolean isMulChoice = false;
	String prDialogText = "";
	ArrayList<ImageView> imageList;
	ArrayList<String> stringChoseClickList;
	/**
	 * Static, so it outlives this activity; it is rebuilt by onHomeResult and setMChecked and
	 * shared with the adapter, which reads and writes it by row position.
	 */
	static List<Boolean> mChecked ;
	ArrayList<String> stringAllChoseList ;
	ArrayList<String> strinDefClickList;
	/**
	 * Incremented or decremented by each checkbox click, set to the row count by select-all and to
	 * 0 by deselect-all.
	 */
	public static int fCount = 0;
	/**
	 * Static and replaced on every onCreate; all background tasks and listeners post to it, so its
	 * handleMessage is where their results reach the UI thread.
	 */
	public static Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inbox_messagetext);
		mContext = this;
		prDialogText = "数据加载中,请稍后...";
		help = new NetHelp(mContext);
		imp = new NetImp(mContext, help);
		
		intent = getIntent();
		// Defaults to -1 when the extra is absent; this value is passed to every dao count and
		// page query below.
		thisTypeValue = intent.getIntExtra("message_centre_type", -1);
		thisTitleStr = intent.getStringExtra("message_centre_title");
		intent.getBooleanExtra("message_is_red", false);
		LogUtil.d("onCreate-intent.getBooleanExtra(message_is_red----");
		TApplication.instance.textMessage.getNotReadCountModify(thisTypeValue);//type消息id
		messagetextInfo = new ArrayList<MessageEntity>();
		LogUtil.d("onCreate-new ArrayList<MessageEntity>()----");
		
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Sent by the scroll listener once currentPage has been advanced, so appendDate
				// loads that next page.
				case 100997:
					appendDate();
					break;
				case 100999://刷新重新加载数据
					regetUpdata();
					break;
				// Dismisses both select dialogs and resets thisLoop without touching selection
				// state.
				case 1009910:
					if(pb1 != null){pb1.dismiss();}
					if(pb2 != null){pb2.dismiss();}
					thisLoop = 0;
					break;
				case 1009913:
					LogUtil.d("onCreate-完成删除"+"(-----------------xxxxx----whatTRUE---1-"+thisLoopE);
					if(pb3 != null){pb3.dismiss();}
					break;
				case 1009914:
					LogUtil.d("onCreate-完成删除"+"(-----------------xxxxx----whatTRUE---2-"+thisLoopE);
					if(pb3 != null){pb3.dismiss();}
					break;
				// Sent after a deselect-all finished: restores the normal select icon and grey
				// text and clears isMulChoice, so the next select click selects everything again.
				case 1009911:
					thisLoopE = (Integer) msg.obj;
					LogUtil.d("onCreate-全选"+"(-----------------xxxxx----全选数据TRUE---1-"+thisLoopE);
					im_m_select.setBackgroundResource(R.drawable.m_select);
					tv_m_select.setTextColor(Color.parseColor("#878687"));
					isMulChoice = false;
					hPushMessageInfoAdapter.notifyDataSetChanged();//通知adapter更新数据,重新调用getView()
					if(pb1 != null){pb1.dismiss();}
					if(pb2 != null){pb2.dismiss();}
					thisLoop = 0;
					thisLoopE = 0;
					break;
				// Sent after a select-all finished: shows the pressed icon and sets isMulChoice,
				// which makes the next delete use the full create-time list instead of the
				// per-click list.
				case 1009912:
					thisLoopE = (Integer) msg.obj;
					LogUtil.d("onCreate-全选"+"(-----------------xxxxx----全选数据FALSE---1-"+thisLoopE);
					im_m_select.setBackgroundResource(R.drawable.m_select_press);
					tv_m_select.setTextColor(Color.parseColor("#000000"));
					isMulChoice = true;
		
					hPushMessageInfoAdapter.notifyDataSetChanged();//通知adapter更新数据,重新调用getView()
					if(pb1 != null){pb1.dismiss();}
					if(pb2 != null){pb2.dismiss();}
					thisLoop = 0;
					thisLoopE = 0;
					break;
				// Sent when getDataSql's task ends; the new adapter wraps the lists onHomeResult
				// just created, so this must run after that load, and it replaces any earlier
				// adapter.
				case 100998:
					hPushMessageInfoAdapter = new PushMessageInfoAdapter(messagetextInfo,getApplicationContext(),imageList,stringChoseClickList,stringAllChoseList,strinDefClickList);//数据改变,新实例化适配器
					lv_mymessage_list.setAdapter(hPushMessageInfoAdapter);
					//取消进度框
					if(pb!=null){pb.dismiss();}
					break;
				case 1004:
					MyToast.showToast(getApplicationContext(), getResources().getString(R.string.data_parse_error), true, 0);
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		
		initView();
		// 设置模式为pull from both side
		lv_mymessage_list.setMode(PullToRefreshBase.Mode.BOTH);
		lv_mymessage_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// FinishRefresh reads isPullDown in onPostExecute, so it has to be set before the
				// task starts.
				isPullDown = false;// 标记后面做处理
				new FinishRefresh().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isPullDown = true;// 标记后面做处理
					new FinishRefresh().execute();
			}
		});
		listener();
		// getData creates dao here, and the select and delete click listeners call dao, so they
		// assume this delayed load has already run.
		handler.postDelayed(new Runnable() {//延时调用加载数据
			public void run() {
				getData();
			}
		}, 500);
	}
	/**
	 * Its background step only sleeps 500 ms and returns null; the real work is in onPostExecute,
	 * which ends the refresh indicator and decides whether to reload.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, ArrayList<PushMessageInfo>> {
		
		@Override
		protected ArrayList<PushMessageInfo> doInBackground(Void... params) {
			Log.e(TAG, "FinishRefresh-1");
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(ArrayList<PushMessageInfo> result) {
			LogUtil.d("FinishRefresh-2");
			// 刷新结束
			lv_mymessage_list.onRefreshComplete();
			// Example: with 30 rows of this type and all 30 loaded, a pull-up only shows the
			// no-more-data toast.
			if (messagetextInfo.size() == pageSize && isPullDown) {
				MyToast.showToast(getApplicationContext(), "亲，下面没有更多数据了", true, 0);
			}
			
			// The first completion only marks thisIsPullDown as 2; after that, each pull-down
			// posts 100999 so regetUpdata reloads from page 1.
			if (!isPullDown && thisIsPullDown == 2) {
				handler.obtainMessage(100999, "").sendToTarget();
			}
			thisIsPullDown = 2;
			super.onPostExecute(result);
		}
	}
	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right =(Button) findViewById(R.id.btn_right);
		ll_m_select =(LinearLayout) findViewById(R.id.ll_m_select);
		ll_m_delete =(LinearLayout) findViewById(R.id.ll_m_delete);
		im_m_select =(ImageView) findViewById(R.id.im_m_select);
		im_m_delete =(ImageView) findViewById(R.id.im_m_delete);
		tv_m_select =(TextView) findViewById(R.id.tv_m_select);
		tv_m_delete =(TextView) findViewById(R.id.tv_m_delete);
		ll_monthbottomall =(LinearLayout) findViewById(R.id.ll_monthbottomall);
		fl_title_right =(FrameLayout) findViewById(R.id.fl_title_right);

		// Fully transparent background colour for the title.
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText(thisTitleStr);
		lv_mymessage_list = (PullToRefreshListView) findViewById(R.id.lv_mymessage_list);
		fa_mymessage_none = (LinearLayout) findViewById(R.id.fa_mymessage_none);
		
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("删除");
		// The right button itself takes no clicks; taps go to fl_title_right, whose listener reads
		// and flips this label.
		btn_right.setClickable(false);
		btn_right.setFocusable(false);
		// The label was just set to the delete text, so this always leaves the bottom bar hidden
		// at start; the same label test is repeated in the title listener and in getView.
		String sss = btn_right.getText().toString().trim();
		if("删除".equals(sss)){
			ll_monthbottomall.setVisibility(View.GONE);
		}else if("关闭".equals(sss)){
			ll_monthbottomall.setVisibility(View.VISIBLE);
		}
	}
	//初始化数据
	private void getData() {
		// Created on the main thread before the background load starts; the load task reads this
		// field from its worker thread.
		dao = new MessageDao(this);
		System.out.println("new MessageDa 测试");
		getDataSql(null);
	}
	private void listener() {
		// ll_m_select and ll_m_delete get their own listeners further down, which replace these
		// two, so only btn_left reaches the activity's onClick.
		ll_m_select.setOnClickListener(this);
		ll_m_delete.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		// 手动开启刷新
		lv_mymessage_list.setRefreshing();
		
		LogUtil.d("door_info");
		LogUtil.d( "----listener 1");
		fl_title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each toggle flips the label and bottom bar, then notifies the adapter so getView
				// re-reads the label and shows or hides every row's check area.
				String sss = btn_right.getText().toString().trim();
				if("删除".equals(sss)){
					ll_monthbottomall.setVisibility(View.VISIBLE);
					btn_right.setText("关闭");
					if(hPushMessageInfoAdapter != null){
						hPushMessageInfoAdapter.notifyDataSetChanged();
					}
				}else if("关闭".equals(sss)){
					btn_right.setText("删除");
					ll_monthbottomall.setVisibility(View.GONE);
					if(hPushMessageInfoAdapter != null){
						hPushMessageInfoAdapter.notifyDataSetChanged();
					}

				}
			}
		});
		//删除按钮和监听器
		ll_m_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Counts rows of this type before deleting; with zero rows only a toast is shown
				// and no dialog or task is started.
				int sum = dao.getCountByType(thisTypeValue);
				if(sum == 0){
					ToastUtilNoRe.showToast(getApplicationContext(), "没有要删除的信息...");
				}else{
					pb3 = new CustomProgressDialog(MessageInfoFireActivity.this, "",R.anim.frame);
					pb3.show();
					pb3.setOnKeyListener(onKeyListener3);
					
					// pb3 is dismissed in the delete task's onPostExecute or through
					// onKeyListener3 on back.
					getDeleteDataAll(null);
				}
			}
		});
		//全选按钮和监听器
		ll_m_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				thisLoop = 0;
				thisLoopE = 0;
				int sum = dao.getCountByType(thisTypeValue);
				if(sum == 0){
					ToastUtilNoRe.showToast(getApplicationContext(), "没有要全选的信息...");
				}else{
					
				// isMulChoice true means all rows are currently selected, so this click clears
				// them; pb1 or pb2 is shown for that case and both are dismissed by the 1009911 or
				// 1009912 handler cases.
				if(isMulChoice){
					pb1 = new CustomProgressDialog(MessageInfoFireActivity.this, "",R.anim.frame);
					pb1.show();
					pb1.setOnKeyListener(onKeyListener1);
				}else{
					pb2 = new CustomProgressDialog(MessageInfoFireActivity.this, "",R.anim.frame);
					pb2.show();
					pb2.setOnKeyListener(onKeyListener2);
				  }
				getDataAllSecl(null);
				
				}
			}
		});
		
		//监听单击事件
		lv_mymessage_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				LogUtil.d("lv_mymessage_list");
				Bundle bundle =  new Bundle();
				bundle.putString("name", "1212");
				LogUtil.d("setOnItemClickL:1");
				
			}
		});

		LogUtil.d( "----listener 2"+"-pageSize:"+pageSize);
		//监听滚动
		lv_mymessage_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				System.out.println("进入滚动界面了");
				// Example: with 12 rows loaded, scrolling stops with lastItem 14, and 14 - 2
				// equals 12, so currentPage goes to 2 and the next page is appended.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
			            && hPushMessageInfoAdapter != null
			            && lastItem - 2 == messagetextInfo.size()) {
						currentPage++;
					handler.obtainMessage(100997, "").sendToTarget();
			        }
				// Example: with 20 rows of this type, reaching lastItem 20 shows the no-more-data
				// toast.
				if(pageSize == lastItem){
					MyToast.showToast(getApplicationContext(), "亲,下面没有更多数据了！", true, 0);
				}
			}
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount;
			}
		});
	}

	private void appendDate(){//接收上拉刷新
		 // Example: 30 rows in total and 12 loaded leaves 18, at least lineSize, so a page of 12
		 // is asked for; with 24 loaded, 6 remain and the page size passed is 6.
		 int remainRecorders = pageSize - messagetextInfo.size();//总记录-已经加载的数量=剩下记录的数目
		 if (remainRecorders == 0) {
				MyToast.showToast(getApplicationContext(), "亲,下面没有更多数据了！", true, 0);
				return;
			}
		 if (remainRecorders < lineSize) {
			 result = dao.getAllItems(thisTypeValue, currentPage, remainRecorders);//页数和页大小
		 }else{
			 result = dao.getAllItems(thisTypeValue, currentPage, lineSize);//页数和页大小
		 }
		 hPushMessageInfoAdapter.getCount();
		 for (MessageEntity item : result) {
			 messagetextInfo.add(item);
		 }
		 // Each appended row gets one entry in every parallel list, keeping position indexes used
		 // by getView and the checkbox listener in range.
		 for (int i = 0; i < result.size(); i++) {
			 imageList.add(new ImageView(this));
			 stringChoseClickList.add("");
			 stringAllChoseList.add("");
			 strinDefClickList.add("");
			 mChecked.add(false);
		 }
		 hPushMessageInfoAdapter.changeData(messagetextInfo);
		 hPushMessageInfoAdapter.notifyDataSetChanged();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View arg0) {
		// Parsed from the legacy SDK string; the slide transition below is applied only above
		// level 5.
		int sdkLevel = Integer.valueOf(android.os.Build.VERSION.SDK);
		switch (arg0.getId()) {
		case R.id.btn_left:
			thisLoop = 0;
			thisLoopE = 0;
			if (pb != null) {pb.dismiss();}
			if (pb1 != null) {pb1.dismiss();}
			if (pb2 != null) {pb2.dismiss();}
			if (pb3 != null) {pb3.dismiss();}
			if(CVPService.instance != null){
				isComeFromNotifition = CVPService.instance.isApplicationBroughtToBackground(getApplicationContext());
				}
			// Clears the per-row delete flags on a worker thread for keys 0 to pageSizeSinal - 1,
			// the same keys the checkbox listener writes.
			new Thread(new Runnable() {
				@Override
				public void run() {
					 for (int j = 0; j < pageSizeSinal; j++) {//重置所有参数
						 new PrefBiz(MessageInfoFireActivity.this).putBooleanInfo("pre_message_is_delete_"+j, false);
					 }
				}
			}).start();
			// mChecked is static, so it is reset to all false before leaving, or a later screen
			// would start with these checks.
			setMChecked(pageSizeSinal);
			finish();
			if(sdkLevel>5)
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Follows the btn_left path without the slide transition and returns true so the default
		// back handling is not run.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			for (int j = 0; j < pageSizeSinal; j++) {
				 new PrefBiz(this).putBooleanInfo("pre_message_is_delete_"+j, false);
			}
			setMChecked(pageSizeSinal);
			if (pb != null) {pb.dismiss();}
			if (pb1 != null) {pb1.dismiss();}
			if (pb2 != null) {pb2.dismiss();}
			if (pb3 != null) {pb3.dismiss();}
			thisLoop = 0;
			this.finish();
			return true;
		}else{
        return super.onKeyDown(keyCode, event);
		}
    }
	
	/**
	 * 列表项的控件缓存
	 */
	class ViewHolder {
		LinearLayout ll_check;
		TextView tv_message_content,tv_message_time;
		CheckBox checkBox;
	}
	/**
	 * 消息列表适配器
	 */
	public class PushMessageInfoAdapter extends BaseAdapter {

		public HashMap<Integer, Boolean> ischeck;
		private HashMap<Integer, View> mView;
		private Context context;
		private ArrayList<MessageEntity> poiInfos;
		private ArrayList<ImageView> imageViewLi;
		List<ImageView> imageList = new ArrayList<ImageView>();
		private ArrayList<String> stringChoseClickList;
		private ArrayList<String> stringChoseAllList;
		private ArrayList<String> stringDefAllList;
		public HashMap<Integer, Integer> visiblecheck;
		public PushMessageInfoAdapter(ArrayList<MessageEntity> homepois,Context context, ArrayList<ImageView> imageViewLi,ArrayList<String> stringChoseClickList,ArrayList<String> stringChoseAllList,ArrayList<String> strinDefClickAllList) {
			this.poiInfos = homepois;
			this.context = context;
			this.imageViewLi = imageViewLi;
			this.stringChoseClickList = stringChoseClickList;
			this.stringChoseAllList =  stringChoseAllList;
			this.stringDefAllList =  strinDefClickAllList;
		}
		
		
		public ArrayList<ImageView> getPagerImage() {
			return imageViewLi;
		}
		
		public ArrayList<String> getCreateTimeDefAll() {
			return stringDefAllList;
		}
		
		public ArrayList<String> getCreateTimeChoseAll() {
			return stringChoseAllList;
		}
		public ArrayList<String> getCreateTimeChose() {
			return stringChoseClickList;
		}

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

		/**
		 * Swaps in the given row list and redraws; appendDate passes the same list it has already
		 * appended to.
		 */
		public void changeData(ArrayList<MessageEntity> poiInfos) {
			this.poiInfos = poiInfos;
			this.notifyDataSetChanged();
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			final ViewHolder holder;
			LogUtil.d("adapter-\\\\\0");
			
			// A new row view is inflated only when no recycled one is offered; the holder stored
			// as its tag avoids repeated findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_inbox_message_item, null);
				holder.tv_message_content = (TextView) convertView.findViewById(R.id.tv_message_content);
				holder.tv_message_time = (TextView) convertView.findViewById(R.id.tv_message_time);
				holder.ll_check = (LinearLayout) convertView.findViewById(R.id.ll_check);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.checboxx);
				convertView.setTag(holder);
			} else {
				//有了缓存，直接从Tag中取出其记录值
				holder = (ViewHolder) convertView.getTag();
			}
			final MessageEntity info = poiInfos.get(position);
			holder.tv_message_content.setText(info.content);
			holder.tv_message_time.setText(info.createTime);
			new PrefBiz(context).getBooleanInfo("pre_message_is_delete_"+position, false);
			// The default list gets a row's create time only once getView has bound that row, and
			// the chose-all entry mirrors mChecked for it; select-all copies from this default
			// list.
			stringDefAllList.set(position, info.getCreateTime());
			stringChoseAllList.set(position, mChecked.get(position) ? info.getCreateTime() : "");
			
			// Rows show their check area only while the label is the close text, i.e. while edit
			// mode is on.
			String sss = btn_right.getText().toString().trim();
			if("删除".equals(sss)){
			holder.ll_check.setVisibility(View.INVISIBLE);
			}else if("关闭".equals(sss)){
			holder.ll_check.setVisibility(View.VISIBLE);
			}
			
			
			//每个CheckBox的状态保存在mChecked中,否则划出可见界面后状态会变化
			ViewHolder myHolder = (ViewHolder)convertView.getTag();
			// A new listener is attached on every bind and captures this position and info, so a
			// recycled view always acts on the row it currently shows; a check updates mChecked,
			// the image, the preference flag and both chosen lists that delete reads.
			myHolder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox)v;
					if (cb.isChecked()) {
						MessageInfoFireActivity.fCount++;
						mChecked.set(position, true);
						imageViewLi.get(position).setBackgroundResource(R.drawable.m_select_press);
						new PrefBiz(context).putBooleanInfo("pre_message_is_delete_"+position, true);
						stringChoseClickList.set(position, info.getCreateTime());
						stringChoseAllList.set(position, info.getCreateTime());
						}else{
							MessageInfoFireActivity.fCount--;
							mChecked.set(position, false);
						    imageViewLi.get(position).setBackgroundResource(R.drawable.m_select);
						    stringChoseClickList.set(position, "");
						    stringChoseAllList.set(position, "");
						}
					
				}
			});
			// setChecked does not fire the click listener, so restoring the saved state here
			// leaves fCount and the lists unchanged.
			myHolder.checkBox.setChecked(mChecked.get(position));
			return convertView;
		}
		private ImageView backView(int position,ImageView img) {
			return img;

		}
	}
	
	/**
	 * Empties mChecked and refills it with isInt false values; for example isInt 5 gives five
	 * false entries.
	 */
	public void setMChecked(int isInt) {
		if(mChecked!=null){
			mChecked.clear();
		}
		for (int i = 0; i < isInt; i++) {    //对应的设置为false
			mChecked.add(false);
		}
	}
	
	/**
	 * 后台加载数据
	 */					  		 
	public void getDataSql(String arg1[]) {
		// The background step fills the shared lists through searchPushMessageInfo; its obj is
		// never assigned, so it returns null, and onPostExecute posts 100998 in every case,
		// including after an exception.
		new AsyncTask<String, Void, JSONObject>(){
		private JSONObject obj;
			@Override
			protected JSONObject doInBackground(String...params){
				LogUtil.d("onCreate-new Thread(-----------------xxxxx----0---1-");
				try {
					searchPushMessageInfo();//后台处理过程
				} catch (Exception e) {
					e.printStackTrace();
					if (pb != null) {pb.dismiss();}
					return null;
				}
				LogUtil.d("onCreate-new Thread(-----------------xxxxx----0---2-");
				return obj;//返回得到的值
			}
			
			@Override
			protected void onPostExecute(JSONObject result) {
				handler.obtainMessage(100998, "").sendToTarget();
			}
			
		}.execute(arg1);
	}
	
	
	/**
	 * 后台全选或取消全选
	 */					  		 
	public void getDataAllSecl(String arg1[]) {
		new AsyncTask<String, Void, Integer>() {
		private int obj;
			@Override
			protected Integer doInBackground(String... params) {
			//全部或者没有,使用循环的次数多
				Log.e(TAG,"onCreate-全选"+"(-----------------xxxxx----0---1-"+isMulChoice);
				// thisLoop and the task's result are the image list size, which is sent on as the
				// message object.
				thisLoop = hPushMessageInfoAdapter.getPagerImage().size();
				obj = thisLoop;
				
				Log.e(TAG,"onCreate-全选"+"(-----------------xxxxx-thisLoop 全选for size"+"---0---1-"+thisLoop);
				try {
					// isMulChoice still holds the value from before the click, because the handler
					// flips it only after this task posts; true clears all checks and fCount,
					// false checks every row.
					if (isMulChoice) {
						for (int i = 0; i <mChecked.size(); i++) {
							 mChecked.set(i, false);
						}
						ArrayList<String> choseClick = hPushMessageInfoAdapter.getCreateTimeChose();
						for (int i = 0; i < choseClick.size(); i++) {
							 choseClick.set(i, "");
						}
						fCount = 0;
					}else{
						for (int i = 0; i <mChecked.size(); i++) {
							 mChecked.set(i, true);
						}
						ArrayList<String> choseAll = hPushMessageInfoAdapter.getCreateTimeChoseAll();
						ArrayList<String> defAll = hPushMessageInfoAdapter.getCreateTimeDefAll();
						// Stops at the shorter of the two lists; for example, with 12 rows, fCount
						// becomes 12.
						for (int i = 0; i < choseAll.size() && i < defAll.size(); i++) {
							 choseAll.set(i, defAll.get(i));
						}
						fCount = mChecked.size();
					}
				} catch (Exception e) {
					e.printStackTrace();
					return 0;
				}
				LogUtil.d("onCreate-全选"+"(-----------------xxxxx----0---2-");
				return obj;//返回得到的值
			}
			
			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				// Picks 1009911 (deselected) or 1009912 (selected) from the same pre-click
				// isMulChoice value.
				if (isMulChoice) {
					handler.obtainMessage(1009911, result).sendToTarget();
				}else{
					handler.obtainMessage(1009912, result).sendToTarget();
				}
			}
		}.execute(arg1);
	}
	
	/**
	 * 后台删除选中的消息
	 */					  		 
	public void getDeleteDataAll(String arg1[]) {
		new AsyncTask<String, Void, Integer>() {
		// -999 marks that the delete query did not complete; onPostExecute shows the failure toast
		// for it.
		private int obj = -999;
			@Override
			protected Integer doInBackground(String... params) {
				LogUtil.d("onCreate-/删除数据"+"(-----------------xxxxx----0---1-"+isMulChoice);
				try {
					// After select-all, the full chose-all list is passed; otherwise only the
					// times collected by single checkbox clicks are.
					if (isMulChoice) {
						deleteDataLoop = hPushMessageInfoAdapter.getCreateTimeChoseAll().size();
						obj = dao.deleteAllList(hPushMessageInfoAdapter.getCreateTimeChoseAll());
					}else{
						deleteDataLoop = hPushMessageInfoAdapter.getCreateTimeChose().size();
						obj = dao.deleteAllList(hPushMessageInfoAdapter.getCreateTimeChose());
					}
				} catch (Exception e) {
					e.printStackTrace();
					return obj;
				}
				LogUtil.d("onCreate-删除数据"+"(-----------------xxxxx----0---2-");
				return obj;//返回得到的值
			}
			
			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				LogUtil.d("onCreate-删除数据"+"(-----------------xxxxx----0---3-");
				if (pb3 != null) {pb3.dismiss();}
					if(result.intValue() == -999){
						ToastUtilNoRe.showToast(getApplicationContext(), "删除失败...");
					}else{
						// A zero return shows the Constants message; any other value shows the
						// deleted toast and posts 100999 to reload from page 1.
						if (result.intValue() == 0) {
							ToastUtilNoRe.showToast(getApplicationContext(), Constants.DELETEALLLIST);
						}else{
							ToastUtilNoRe.showToast(getApplicationContext(), "已删除...");
							LogUtil.d("onCreate-删除数据"+"(-----------------xxxxx----0---4-");
							handler.obtainMessage(100999, "").sendToTarget();
						}
					}
			}
		}.execute(arg1);
	}
	
	//本地数据库初始化,查询所有的推送信息
	private void searchPushMessageInfo() {
		// Runs on the getDataSql worker thread, so view changes are posted to the handler.
		LogUtil.d("----searchPushMessageInfo 2");
		result = new ArrayList<MessageEntity>();
		try {
			// If the count query throws, pageSize and pageSizeSinal keep their previous values.
			pageSize   = dao.getCountByType(thisTypeValue);//type全部消息的记录数
			pageSizeSinal   = pageSize;//type全部消息的记录数
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.d("//获取 总页数pageSize");
		}
		if (pageSize == 0) {
			// This method runs on the AsyncTask worker thread, so the view is changed through the handler.
			handler.post(new Runnable() {
				public void run() {
					fa_mymessage_none.setVisibility(View.VISIBLE);
				}
			});
		}else{
			// Only the first page is read here; currentPage is 1 at start and after regetUpdata,
			// and later pages come from appendDate.
			result = dao.getAllItems(thisTypeValue, currentPage, lineSize);//type,页数currentPage,每页项数lineSize
			if (result != null) {
				result.size();
			}
			onHomeResult(result);
		}
	}
	
	
	/**
	 * Replaces every parallel list with a new one holding one default entry per result item;
	 * messagetextInfo is appended to rather than cleared, so regetUpdata hands it a fresh list
	 * before reloading.
	 */
	public void onHomeResult(ArrayList<MessageEntity> result) {
		if(imageList!=null){
			imageList.clear();
		}
		if(stringChoseClickList!=null){
			stringChoseClickList.clear();
		}
		if(strinDefClickList!=null){
			strinDefClickList.clear();
		}
		if(stringAllChoseList!=null){
			stringAllChoseList.clear();
		}
		if(mChecked!=null){
			mChecked.clear();
		}
		imageList = new ArrayList<ImageView>();
		stringChoseClickList = new ArrayList<String>();
		strinDefClickList = new ArrayList<String>();
		stringAllChoseList = new ArrayList<String>();
		
		LogUtil.d("onGetPoiResult:1 result:"+result.size());
		mChecked = new ArrayList<Boolean>();
		// An empty result hides the list view, and the 100998 case then builds an adapter over no
		// rows.
		if (result == null || result.size() <= 0) {//无数据时隐藏列表
			handler.post(new Runnable() {
				public void run() {
					lv_mymessage_list.setVisibility(View.INVISIBLE);
				}
			});
			return;
		}else{
			LogUtil.d("onGetPoiResult:2");
			if (result != null) {
				for (MessageEntity newItem : result) {
					String ssssss = newItem.content;
					// Rows with null content are skipped, while the loop below still adds state
					// entries for every result item; for example 12 results with one null content
					// give 11 rows and 12 entries.
					if(ssssss!=null){
						messagetextInfo.add(newItem);
					}
				}
				LogUtil.d("onCreate-new Thread(-----------------xxxx----0---6-");
				 for (int i = 0; i < result.size(); i++) {
					 imageList.add(new ImageView(this));
					 stringChoseClickList.add("");
					 stringAllChoseList.add("");
					 strinDefClickList.add("");
					 mChecked.add(false);
				 }
				 LogUtil.d("onCreate-new Thread(-----------------xxxxx----0---7-");
			}
			
			return;
		
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Starts the same FinishRefresh task as the anonymous listener in onCreate.
		initData(false);
	}
	
	
	/**
	 * 结束刷新
	 */
	private void initData(boolean isPullDownrefresh) {
				new FinishRefresh().execute();
	}
	
	/**
	 * 重新刷新
	 */
	private void regetUpdata() {
		// mChecked is reset with the previous total before pageSizeSinal is recomputed by the
		// reload.
		setMChecked(pageSizeSinal);
		im_m_select.setBackgroundResource(R.drawable.m_select);
		tv_m_select.setTextColor(Color.parseColor("#878687"));
		isMulChoice = false;
		try {
			prDialogText = "正在刷新,请稍后...";
			if(result!=null){
				result.clear();
				result = null;
			}
			if(messagetextInfo!=null){
				messagetextInfo.clear();
				messagetextInfo = null;
				messagetextInfo = new ArrayList<MessageEntity>();
			}
			if (hPushMessageInfoAdapter != null) {
				hPushMessageInfoAdapter.notifyDataSetChanged();
				// A null adapter makes the scroll listener skip paging until the 100998 case
				// builds the new one.
				hPushMessageInfoAdapter = null;
			}
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					  for (int j = 0; j < pageSizeSinal; j++) {//重置所有参数
							 new PrefBiz(MessageInfoFireActivity.this).putBooleanInfo("pre_message_is_delete_"+j, false);
						 }
				}
			}).start();
			// Paging state returns to its start values so the reload begins again from page 1 with
			// a fresh first-refresh flag.
			allRecorders = 0;
			pageSize = 0;
			currentPage = 1;
			isPullDown = false;// true表示上拉,false表示下拉
			thisIsPullDown = -99;// -99表示尚未完成首次刷新
			getDataSql(null);
		} catch (Exception e) {
			e.printStackTrace();
			if (pb!=null) {
				pb.cancel();
			}
			Log.e(TAG, "regetUpdata----------------e:"+e);
		}
	}
	
	@Override
	public Resources getResources() {
		   Resources res = super.getResources();
		   Configuration config=new Configuration();
		   config.setToDefaults();
		   res.updateConfiguration(config,res.getDisplayMetrics() );
		   return res;
		 }
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			// Dismisses every progress dialog on back and returns false, so the key is not
			// consumed and the dialog keeps its normal back handling.
			if (keyCode== KeyEvent.KEYCODE_BACK  && event.getAction() == KeyEvent.ACTION_DOWN)
            {
				if (pb!=null) {
					pb.dismiss();
				}
				if (pb1!=null) {
					pb1.dismiss();
				}
				if (pb2!=null) {
					pb2.dismiss();
				}
				if (pb3!=null) {
					pb3.dismiss();
				}
            }   
      return false; } };
      /**
       * Attached to pb1 for deselect-all; besides dismissing all dialogs it resets thisLoop.
       */
      private DialogInterface.OnKeyListener onKeyListener1 = new DialogInterface.OnKeyListener() {
  		@Override
  		public boolean onKey(DialogInterface dialog, int keyCode,
  				KeyEvent event) {
  			if (keyCode== KeyEvent.KEYCODE_BACK  && event.getAction() == KeyEvent.ACTION_DOWN)
              {
  				if (pb!=null) {
					pb.dismiss();
				}
				if (pb1!=null) {
					pb1.dismiss();
				}
				if (pb2!=null) {
					pb2.dismiss();
				}
				if (pb3!=null) {
					pb3.dismiss();
				}
  				thisLoop = 0;
              }   
        return false; } };
        /**
         * Attached to pb2 for select-all, with the same behaviour as onKeyListener1.
         */
        private DialogInterface.OnKeyListener onKeyListener2 = new DialogInterface.OnKeyListener() {
      		@Override
      		public boolean onKey(DialogInterface dialog, int keyCode,
      				KeyEvent event) {
      			if (keyCode== KeyEvent.KEYCODE_BACK  && event.getAction() == KeyEvent.ACTION_DOWN)
                  {
      				if (pb!=null) {
    					pb.dismiss();
    				}
    				if (pb1!=null) {
    					pb1.dismiss();
    				}
    				if (pb2!=null) {
    					pb2.dismiss();
    				}
    				if (pb3!=null) {
    					pb3.dismiss();
    				}
      				thisLoop = 0;
                  }   
            return false; } };
        /**
         * Attached to pb3 while a delete runs; it dismisses the dialogs but leaves the counters
         * alone.
         */
        private DialogInterface.OnKeyListener onKeyListener3 = new DialogInterface.OnKeyListener() {
          		@Override
          		public boolean onKey(DialogInterface dialog, int keyCode,
          				KeyEvent event) {
          			if (keyCode== KeyEvent.KEYCODE_BACK  && event.getAction() == KeyEvent.ACTION_DOWN)
                     {
          				if (pb!=null) {
        					pb.dismiss();
        				}
        				if (pb1!=null) {
        					pb1.dismiss();
        				}
        				if (pb2!=null) {
        					pb2.dismiss();
        				}
        				if (pb3!=null) {
        					pb3.dismiss();
        				}
                     }   
                return false; } };
                /**
                 * thisLoop takes the row-image count in the select task and is zeroed by handler
                 * cases, back keys and new select clicks; thisLoopE holds the count carried by a
                 * select message, used only for logging before being zeroed.
                 */
                int thisLoop = 0;
                int thisLoopE = 0;
}
