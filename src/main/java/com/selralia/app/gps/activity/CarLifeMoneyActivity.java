/*
 * Shows one month of car expense records for the logged-in user, with a month total and a list of
 * entries grouped under date headers. Every load goes through initData, which clears the previous
 * list state and asks NetImp for the month held in sendDate. The answer comes back as a Message on
 * handler, which fills the total, builds or refreshes PushMessageInfoAdapter, and closes the
 * progress dialog and the pull-to-refresh animation. The previous and next buttons, the month
 * picker, pull-to-refresh, onRestart and a successful delete all set or reuse sendDate and then
 * call initData again. The adapter uses timeRe and per-position preference flags to decide which
 * rows show a date header.
 */
package com.selralia.app.gps.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dateselect.util.ScreenInfo;
import com.example.dateselect.util.WheelMain;
import com.example.dateselect.util.WheelView;
import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.model.CarLifeEntity;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.Constants;
import com.selralia.app.gps.utils.DateUtil;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.MyToast;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.view.CustomProgressDialog;
import com.selralia.app.gps.view.PullToRefreshLayout;
import com.selralia.app.gps.view.PullableListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 随车记账--账目清单
 */
public class CarLifeMoneyActivity extends BaseActivity implements View.OnClickListener,PullableListView.OnLoadListener {
	public static final String TAG = "CarLifeMoneyActivity";
	/**
	 * Progress dialog from the latest initData call. Each load replaces it, and the handler cases
	 * and the back key dismiss it.
	 */
	ProgressDialog pb;
	PullableListView lv_mymessage_list;
	private TextView tv_title;
	private TextView tv_thismmomey;
	private Button btn_left;
	/**
	 * Entries of the month on screen. The adapter holds this same list, and its size decides how
	 * many pref_is_show_title_ keys are removed before a reload or exit.
	 */
	ArrayList<CarLifeEntity> infosItem;
	private RelativeLayout fa_mymessage_none;
	private LinearLayout ll_carlife_reversetime;
	private PullToRefreshLayout refreshLayout;
	private LinearLayout ll_carlife_chargeaccount;
	PushMessageInfoAdapter hPushMessageInfoAdapter;
	/**
	 * Raw reply of the list request. Element 0 is a list of strings whose first item holds the
	 * month total, and element 1 is the entry list.
	 */
	ArrayList<Object> carTripDataObjectALL;
	private PrefBiz prefBiz;
	private TextView about_tv_version;
	private TextView about_tv_msg;
	private TextView day_tv_date;
	LinearLayout ll_day_btn_last;
	LinearLayout ll_day_btn_next;
	LinearLayout ll_carlife_remember;
	/**
	 * Taken once at creation. The next-month button and the picker compare against this month, so
	 * months after it cannot be chosen.
	 */
	private Calendar currentDay;
	private WheelMain wheelMain;
	private Calendar adapter;
	private NetHelp help;
	private NetImp imp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carlife_money);
		prefBiz = new PrefBiz(this);
		help = new NetHelp(this);
		imp = new NetImp(this, help);
		setupViews();
		addListener();
		currentDay = Calendar.getInstance();
		adapter = Calendar.getInstance();
		String todayDate = DateUtil.getTodayDate(DateUtil.df9);
		day_tv_date.setText(todayDate);
		// The request sends sendDate, not the text view, so sendDate must be set before initData
		// runs.
		sendDate = todayDate;
		initData("数据加载中,请稍后...",todayDate);
	}

	@Override
	protected void onDestroy() {
		// A reload still waiting after a pull would show its dialog on the finished screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Resets the list state, then starts the request for sendDate with the stored login name. The
	 * pref_is_show_title_ keys are removed for each old position, so header flags from the
	 * previous list don't apply to new rows at the same index. Dropping the adapter makes the
	 * reply case build a fresh one bound to the new list.
	 */
	private void initData(String shuaxin,String hahaDate) {
		if(carTripDataObjectALL != null){
			carTripDataObjectALL.clear();
		}
		if(infosItem!=null){
			if(infosItem.size() > 0){
				for(int i = 0; i < infosItem.size(); i++){
					prefBiz.removeInfo("pref_is_show_title_"+i);
				}
			}
			infosItem.clear();
		}
		if(timeRe != null){
			timeRe.clear();
		}
		// Notifying before dropping the adapter lets the list view see the cleared data while the
		// request runs.
		if(hPushMessageInfoAdapter!=null){
			hPushMessageInfoAdapter.notifyDataSetChanged();
			hPushMessageInfoAdapter = null;
		}

		//===========本应用的用户==============
		phone = prefBiz.getStringInfo("pref_login_name", "");
		imp.getCarAccountList(new String[]{sendDate,phone}, handler);
		pb = new CustomProgressDialog(CarLifeMoneyActivity.this,"",R.anim.frame);
		pb.show();
		// The key listener only dismisses the dialog. Nothing here cancels the request, so its
		// reply still reaches handler.
		pb.setOnKeyListener(onKeyListener);
	}

	/**
	 * Runs on the main thread and receives the replies that NetImp posts, with msg.what selecting
	 * the case. The failure cases finish the pull animation with 1, and the list case finishes it
	 * with 0.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Only closes the progress dialog.
				case 1416:
					if(pb!=null){
						pb.dismiss();
					}
					break;
				case 1001052:
					// The casts rely on the reply layout described at carTripDataObjectALL. A
					// different layout throws ClassCastException here.
					carTripDataObjectALL = (ArrayList<Object>) msg.obj;
					//本月总消费
					ArrayList<String> doubleList = (ArrayList<String>) carTripDataObjectALL.get(0);
					String tvMoney = doubleList.get(0);
					// The total is shown as received, followed by the yuan unit.
					tv_thismmomey.setText(tvMoney+"元");
					//车账信息表
					infosItem = (ArrayList<CarLifeEntity>)carTripDataObjectALL.get(1);
					// A null or empty entry list shows the placeholder view instead of the list.
					if(infosItem == null || infosItem.size() <= 0){
						fa_mymessage_none.setVisibility(View.VISIBLE);
						lv_mymessage_list.setVisibility(View.INVISIBLE);
					}else{
						// timeRe must be a fresh, non-null list before rows bind, because getView
						// calls add on it without a null check in its else branch.
						timeRe = new ArrayList<String>();
						// initData nulls the adapter before every request, so a reply that follows
						// initData takes the else branch and builds a new adapter over the new
						// infosItem.
						if(hPushMessageInfoAdapter!=null){
							hPushMessageInfoAdapter.notifyDataSetChanged();
						}else{
							hPushMessageInfoAdapter = new PushMessageInfoAdapter(getApplicationContext(), infosItem);
							lv_mymessage_list.setAdapter(hPushMessageInfoAdapter);
						}
						fa_mymessage_none.setVisibility(View.INVISIBLE);
						lv_mymessage_list.setVisibility(View.VISIBLE);
					}
					//关闭刷新的动画
					try {
						refreshLayout.refreshFinish(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(pb!=null){
						pb.dismiss();
					}
					break;
				case 1001016:
					String messageSu = (String) msg.obj;
					LogUtil.d("数据加载中,请稍后...messageSu:"+messageSu);
					// The reply counts as success when its trimmed text is "0", and also when it
					// is empty, since "0".endsWith("") is true. On success the current month is
					// reloaded.
					if("0".endsWith(messageSu.toString().trim())){
						initData("刷新中,请稍后...","");
						MyToast.showToast(getApplicationContext(), "删除成功", true, 0);
					}else{
						MyToast.showToast(getApplicationContext(), "删除失败", true, 0);
						// On failure the list is only redrawn and the entry stays.
						hPushMessageInfoAdapter.notifyDataSetChanged();
					}
					if(pb!=null){
						pb.dismiss();
					}
					break;
				case 1002:
					// The failure text comes in the message's Bundle under "message", not in
					// msg.obj.
					Bundle b_fail = msg.getData();
					String message_fail = b_fail.getString("message");
					ToastUtil.showToast(getApplicationContext(), message_fail);
					// Nothing is cleared on failure. The old list stays in its adapter but is
					// hidden behind the placeholder.
					fa_mymessage_none.setVisibility(View.VISIBLE);
					lv_mymessage_list.setVisibility(View.INVISIBLE);
					if(pb!=null){
						pb.dismiss();
					}
					//关闭刷新
					refreshLayout.refreshFinish(1);
					break;
				case 1003:
					ToastUtil.showToast(getApplicationContext(),
							getResources().getString(R.string.connected_error));
					fa_mymessage_none.setVisibility(View.VISIBLE);
					lv_mymessage_list.setVisibility(View.INVISIBLE);
					if(pb!=null){
						pb.dismiss();
					}
					//关闭刷新
					refreshLayout.refreshFinish(1);
					break;
				case 1004:
					ToastUtil.showToast(getApplicationContext(),
							getResources().getString(R.string.data_parse_error));
					fa_mymessage_none.setVisibility(View.VISIBLE);
					lv_mymessage_list.setVisibility(View.INVISIBLE);
					if(pb!=null){
						pb.dismiss();
					}
					//关闭刷新
					refreshLayout.refreshFinish(1);
					break;
			}
		};
	};
	/**
	 * Holds the id of the entry being deleted. It is built anew for each confirmed delete.
	 */
	private String[] paramsDelete;
	String phone = "";
	@Override
	public void onClick(View v) {

	}
	/**
	 * Month sent with each list request. It is set by onCreate, the month buttons and the picker,
	 * and reused as it is by refresh, onRestart and the reload after a delete.
	 */
	String sendDate = "";

	/**
	 * Binds the views from carlife_money. This must run before addListener, which sets listeners
	 * on these fields.
	 */
	private void setupViews() {
		day_tv_date = (TextView) findViewById(R.id.day_tv_date);
		ll_day_btn_last = (LinearLayout) findViewById(R.id.ll_day_btn_last);
		ll_day_btn_next = (LinearLayout) findViewById(R.id.ll_day_btn_next);
		ll_carlife_remember = (LinearLayout) findViewById(R.id.ll_carlife_remember);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_thismmomey = (TextView) findViewById(R.id.tv_thismmomey);
		// Alpha 00 makes the title background fully transparent.
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText("随车记账");
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		lv_mymessage_list = (PullableListView) findViewById(R.id.lv_mymessage_list);
		fa_mymessage_none = (RelativeLayout) findViewById(R.id.fa_mymessage_none);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
	}

	/**
	 * 注册各控件的监听
	 */
	private void addListener() {
		/**
		 * 上一个月
		 */
		ll_day_btn_last.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Steps back one month from the text shown, so that text must stay in the format
				// DateUtil.getMonthDateLast parses. There is no lower bound.
				String data_cx = day_tv_date.getText().toString().trim();
				String datesb = DateUtil.getMonthDateLast(data_cx);
				day_tv_date.setText(datesb);
				sendDate = datesb;
				day_tv_date.setText(datesb);
				initData("数据加载中,请稍后...","");
			}
		});
		day_tv_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				choiceDate(day_tv_date);
			}
		});
		/**
		 * 下一个月
		 */
		ll_day_btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Stops at the month of currentDay. When the shown text equals that month
				// formatted with df9, only a toast appears and nothing loads.
				String saa = day_tv_date.getText().toString().trim();
				Date date = currentDay.getTime();
				if(saa.equals(DateUtil.df9.format(date))){
					ToastUtil.showToast(getApplication(), "没有数据了！");
				}else{
					String datesb = DateUtil.getMonthDateNext(saa);
					sendDate = datesb;
					day_tv_date.setText(datesb);
					initData("数据加载中,请稍后...","");
				}
			}
		});

		ll_carlife_remember.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LogUtil.d("记一笔jiyibi");
				// Opens the entry form. When the user comes back, onRestart reloads only if
				// Constants.isGoingCarlife is set.
				Intent intent = new Intent(getApplicationContext(), CarLifeJiActivity.class);
				startActivity(intent);
			}
		});

		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the per-position header flags before finishing, so they don't carry into
				// the next visit.
				if(infosItem != null && infosItem.size() > 0){
					for(int i = 0; i < infosItem.size(); i++){
						prefBiz.removeInfo("pref_is_show_title_"+i);
					}
				}
				finish();
			}
		});

		lv_mymessage_list.setOnLoadListener(this);
		//锁定加载更多
		lv_mymessage_list.setHasMoreData(false);
		//隐藏下部加载更多的界面
		lv_mymessage_list.setLoadmoreVisible(false);
		// Tracks whether the list rests at its top. onScroll keeps the first visible index, and on
		// the idle state that index sets Constants.isBackTop.
		lv_mymessage_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			int firstVisibleItem;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				LogUtil.d("进入滚动界面了=============onScrollStateChanged===============scrollState:"+scrollState);
				if(scrollState == SCROLL_STATE_IDLE){//停止滚动时，记录是否回到顶部
					if(firstVisibleItem == 0){
						Constants.isBackTop = true;
					}else{
						Constants.isBackTop = false;
					}
					LogUtil.d("停止滚动时，执行加载----------------------------");
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItems, int visibleItemCount,
								 int totalItemCount) {
				LogUtil.d("进入滚动界面了====onScrollStateChanged-->scrollState-firstVisibleItem:"
						+ firstVisibleItems + "-visibleItemCount:"
						+ visibleItemCount + "-totalItemCount:" + totalItemCount);
				firstVisibleItem = firstVisibleItems;
				LogUtil.d("进入滚动界面了============================firstVisibleItem:"+firstVisibleItem);
				LogUtil.d("进入滚动界面了============================firstVisibleItem:"+Constants.isBackTop);

			}
		});

		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// The reload is posted on handler 1500 ms later, which lets onDestroy's
				// removeCallbacksAndMessages drop it. It reloads the month already in sendDate.
				refreshLayout.setClickable(false);
				refreshLayout.setPull(true);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						initData("刷新中,请稍后...","");
					}
				}, 1500);//延迟后重新加载

			}
		});

	}

	@Override
	public void onLoad(PullableListView pullableListView) {
		Handler handler1 = new Handler() {
			public void handleMessage(Message msg) {
				LogUtil.d("---------------onLoad....");
			};
		};
		handler1.sendEmptyMessageDelayed(0, 2000);
	}

	/**
	 * Adapter over the entry list. It reads the activity's timeRe and prefBiz, so rows depend on
	 * the reset done in initData and on the fresh timeRe created in the reply case.
	 */
	public class PushMessageInfoAdapter extends BaseAdapter{
		private Context context;
		private ArrayList<CarLifeEntity> poiInfos;

		public PushMessageInfoAdapter(Context context,ArrayList<CarLifeEntity> poiInfos) {
			this.context = context;
			this.poiInfos = poiInfos;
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
			// Position doubles as the id. The entry's own id is used only in the click handlers.
			return position;
		}
		/**
		 * Swaps the backing list and redraws, whereas initData replaces the whole adapter.
		 */
		public void changeData(ArrayList<CarLifeEntity> poiInfos){
			this.poiInfos = poiInfos;
			notifyDataSetChanged();
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// On first use, child views are inflated and cached in a ViewHolder stored as the
			// view's tag. Recycled views take the holder back from the tag.
			ViewHolder viewHolder = null;
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_carlifemoney_item,null);
				viewHolder.iv_carlift_typeimg = (ImageView) convertView.findViewById(R.id.iv_carlift_typeimg);
				viewHolder.tv_carlift_typetext = (TextView) convertView.findViewById(R.id.tv_carlift_typetext);
				viewHolder.ll_carlife_cargo = (LinearLayout) convertView.findViewById(R.id.ll_carlife_cargo);
				viewHolder.ll_carlife_carstop = (LinearLayout) convertView.findViewById(R.id.ll_carlife_carstop);
				viewHolder.ll_carlife_carxiu = (LinearLayout) convertView.findViewById(R.id.ll_carlife_carxiu);
				viewHolder.ll_carlifeitem_datatitle = (LinearLayout) convertView.findViewById(R.id.ll_carlifeitem_datatitle);
				viewHolder.tv_carlife_cargo = (TextView) convertView.findViewById(R.id.tv_carlife_cargo);
				viewHolder.tv_carlife_carstop = (TextView) convertView.findViewById(R.id.tv_carlife_carstop);
				viewHolder.tv_carlife_carxiu = (TextView) convertView.findViewById(R.id.tv_carlife_carxiu);
				viewHolder.tv_carlifeitem_datatitle = (TextView) convertView.findViewById(R.id.tv_carlifeitem_datatitle);
				viewHolder.ll_point = (LinearLayout) convertView.findViewById(R.id.ll_point);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// timeRe collects the trimmed upload time of every row bound so far. A time not yet in
			// timeRe shows the header and stores pref_is_show_title_<position> = true. A time
			// already seen shows the header only if that flag is true for its position. Example
			// with times A, A, B: position 0 adds A and shows it, position 1 finds A with no flag
			// and hides it, position 2 shows B. Scrolling back to 0 finds A, but the flag keeps
			// its header.
			final CarLifeEntity info = poiInfos.get(position);
			String time = info.getUploadtime().toString().trim();
			boolean noExit = true;
			if(timeRe != null && timeRe.size() > 0){
				for(int j = 0; j < timeRe.size();j++){
					if(timeRe.get(j).equals(time)){
						noExit = false;
						break;
					}else{
						noExit = true;
					}
				}
				// Every bind appends the time, even a repeat, so timeRe grows as the user scrolls.
				timeRe.add(time);
			}else{
				// First bind after a reset: the list is empty, so the header is shown and the time
				// recorded.
				timeRe.add(time);
				noExit = true;
				viewHolder.ll_carlifeitem_datatitle.setVisibility(View.VISIBLE);
				String weekTime = DateUtil.getStrTimeDay(info.getUploadtime()) + "--" + getWeekOfDate(info.getUploadtime());
				viewHolder.tv_carlifeitem_datatitle.setText(weekTime);
			}
			if(noExit){
				prefBiz.putBooleanInfo("pref_is_show_title_"+position, noExit);
				viewHolder.ll_carlifeitem_datatitle.setVisibility(View.VISIBLE);
				String weekTime = DateUtil.getStrTimeDay(info.getUploadtime()) + "--" + getWeekOfDate(info.getUploadtime());
				viewHolder.tv_carlifeitem_datatitle.setText(weekTime);
			}else{
				boolean haha = prefBiz.getBooleanInfo("pref_is_show_title_"+position, false);
				if(haha){
					viewHolder.ll_carlifeitem_datatitle.setVisibility(View.VISIBLE);
					String weekTime = DateUtil.getStrTimeDay(info.getUploadtime()) + "--" + getWeekOfDate(info.getUploadtime());
					viewHolder.tv_carlifeitem_datatitle.setText(weekTime);
				}else{
					viewHolder.ll_carlifeitem_datatitle.setVisibility(View.GONE);
				}
			}
			// The type code picks the label and icon, and every listed code writes the amount into
			// the same tv_carlife_carxiu row. Any other code leaves the label, amount and icon of
			// a recycled view as they were.
			if("1".equals(info.getType().toString().trim())){
				viewHolder.ll_carlife_carxiu.setVisibility(View.VISIBLE);
				viewHolder.tv_carlife_carxiu.setText(info.getMoney());
				viewHolder.tv_carlift_typetext.setText("洗车");
				viewHolder.iv_carlift_typeimg.setBackgroundDrawable(getResources().getDrawable(R.drawable.carlife_carxiu));
			}else if("2".equals(info.getType().toString().trim())){
				viewHolder.ll_carlife_carxiu.setVisibility(View.VISIBLE);
				viewHolder.tv_carlife_carxiu.setText(info.getMoney());
				viewHolder.tv_carlift_typetext.setText("停车");
				viewHolder.iv_carlift_typeimg.setBackgroundDrawable(getResources().getDrawable(R.drawable.carlife_carstop));
			}else if("3".equals(info.getType().toString().trim())){
				viewHolder.ll_carlife_carxiu.setVisibility(View.VISIBLE);
				viewHolder.tv_carlife_carxiu.setText(info.getMoney());
				viewHolder.tv_carlift_typetext.setText("过路");
				viewHolder.iv_carlift_typeimg.setBackgroundDrawable(getResources().getDrawable(R.drawable.carlife_cargo));
			}else if("4".equals(info.getType().toString().trim())){
				viewHolder.ll_carlife_carxiu.setVisibility(View.VISIBLE);
				viewHolder.tv_carlife_carxiu.setText(info.getMoney());
				viewHolder.tv_carlift_typetext.setText("加油");
				viewHolder.iv_carlift_typeimg.setBackgroundDrawable(getResources().getDrawable(R.drawable.carlife_jiayou1));
			}else if("5".equals(info.getType().toString().trim())){
				viewHolder.ll_carlife_carxiu.setVisibility(View.VISIBLE);
				viewHolder.tv_carlife_carxiu.setText(info.getMoney());
				viewHolder.tv_carlift_typetext.setText("保养");
				viewHolder.iv_carlift_typeimg.setBackgroundDrawable(getResources().getDrawable(R.drawable.carlife_baoxian1));
			}else if("6".equals(info.getType().toString().trim())){
				viewHolder.ll_carlife_carxiu.setVisibility(View.VISIBLE);
				viewHolder.tv_carlife_carxiu.setText(info.getMoney());
				viewHolder.tv_carlift_typetext.setText("违章");
				viewHolder.iv_carlift_typeimg.setBackgroundDrawable(getResources().getDrawable(R.drawable.carlife_weizhang1));
			}else if("7".equals(info.getType().toString().trim())){
				viewHolder.ll_carlife_carxiu.setVisibility(View.VISIBLE);
				viewHolder.tv_carlife_carxiu.setText(info.getMoney());
				viewHolder.tv_carlift_typetext.setText("维修");
				viewHolder.iv_carlift_typeimg.setBackgroundDrawable(getResources().getDrawable(R.drawable.carlife_weixiu1));
			}else if("8".equals(info.getType().toString().trim())){
				viewHolder.ll_carlife_carxiu.setVisibility(View.VISIBLE);
				viewHolder.tv_carlife_carxiu.setText(info.getMoney());
				viewHolder.tv_carlift_typetext.setText("保险");
				viewHolder.iv_carlift_typeimg.setBackgroundDrawable(getResources().getDrawable(R.drawable.carlife_baoxian1));
			}else if("9".equals(info.getType().toString().trim())){
				viewHolder.ll_carlife_carxiu.setVisibility(View.VISIBLE);
				viewHolder.tv_carlife_carxiu.setText(info.getMoney());
				viewHolder.tv_carlift_typetext.setText("配件");
				viewHolder.iv_carlift_typeimg.setBackgroundDrawable(getResources().getDrawable(R.drawable.carlife_peijian1));
			}else if("10".equals(info.getType().toString().trim())){
				viewHolder.ll_carlife_carxiu.setVisibility(View.VISIBLE);
				viewHolder.tv_carlife_carxiu.setText(info.getMoney());
				viewHolder.tv_carlift_typetext.setText("饰品");
				viewHolder.iv_carlift_typeimg.setBackgroundDrawable(getResources().getDrawable(R.drawable.carlife_shiping1));
			}else if("11".equals(info.getType().toString().trim())){
				viewHolder.ll_carlife_carxiu.setVisibility(View.VISIBLE);
				viewHolder.tv_carlife_carxiu.setText(info.getMoney());
				viewHolder.tv_carlift_typetext.setText("车贷");
				viewHolder.iv_carlift_typeimg.setBackgroundDrawable(getResources().getDrawable(R.drawable.carlife_chedai1));
			}else if("99".equals(info.getType().toString().trim())){
				viewHolder.ll_carlife_carxiu.setVisibility(View.VISIBLE);
				viewHolder.tv_carlife_carxiu.setText(info.getMoney());
				viewHolder.tv_carlift_typetext.setText("其他");
				viewHolder.iv_carlift_typeimg.setBackgroundDrawable(getResources().getDrawable(R.drawable.carlife_qita1));
			}
			// A tap opens the details screen with the entry's id under this_item_id.
			viewHolder.ll_point.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(getApplicationContext(), CarLifeDetailsActivity.class);
					mIntent.putExtra("this_item_id", info.getId());
					startActivity(mIntent);
				}
			});

			// Returning true consumes the long press so the normal click does not fire.
			viewHolder.ll_point.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Asks for confirmation. The delete reply comes back to handler as case
					// 1001016.
					DeleteDialog(info.getId());
					return true;
				}
			});
			return convertView;
		}
	}

	class ViewHolder{
		ImageView iv_carlift_typeimg;
		LinearLayout ll_point;
		TextView tv_carlift_typetext;
		LinearLayout ll_carlife_carxiu;//wash car
		LinearLayout ll_carlife_carstop;//parking
		LinearLayout ll_carlife_cargo;//passing
		LinearLayout ll_carlifeitem_datatitle;
		TextView tv_carlife_cargo;//passing
		TextView tv_carlife_carstop;//parking
		TextView tv_carlife_carxiu;//wash car
		TextView tv_carlifeitem_datatitle;
	}
	/**
	 * Upload times already bound by getView. The list is created in the reply case and cleared in
	 * initData.
	 */
	ArrayList<String> timeRe = null;
	/**
	 * Last value read from the month picker.
	 */
	String birthdayStr = "";
	/**
	 * Returns the weekday name for a time string parsed by DateUtil.getStrTime, using today's
	 * weekday if parsing gives null. DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1
	 * indexes weekDays directly. For example, Wednesday is 4, which gives index 3, "周三".
	 */
	public static String getWeekOfDate(String datetime) {
		Date dt=DateUtil.getStrTime(datetime);
		String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
		Calendar cal = Calendar.getInstance(); // 获得一个日历
		if(dt!=null){
			cal.setTime(dt);
		}
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1; // 指示一个星期中的某天。
		if (w < 0)
			w = 0;

		return weekDays[w];
	}

	@Override
	protected void onRestart() {
		LogUtil.d("onRestart");
		if (Constants.isGoingCarlife) {
			initData("刷新中,请稍后...","");
		}
		super.onRestart();
	};
	/**
	 * Returns false, so the key event is not consumed and the dialog's own back handling still
	 * runs.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				LogUtil.d("进度监听");
				if (pb != null) {
					pb.dismiss();
				}
			}
			return false;
		}

	};
	/**
	 * An empty id gives a toast and sends no request. Otherwise eleteAppCarAccount gets the id in
	 * a one-element array and reports to handler.
	 */
	private void DeleteDialog(final String carIdText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定删除此条数据吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(!"".equals(carIdText)){
					paramsDelete = new String[1];
					paramsDelete[0] = carIdText;
					imp.eleteAppCarAccount(paramsDelete, handler);
				}else{
					MyToast.showToast(getApplicationContext(), "没有成功删除(没有ID)", true, 0);
					hPushMessageInfoAdapter.notifyDataSetChanged();
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}

	/**
	 * Shows a year-month wheel starting at today, with the day wheel hidden. The result is written
	 * to day_tv_date and sendDate, not to the passed view.
	 */
	private void choiceDate(final TextView textViewCall) {
		LayoutInflater inflater = LayoutInflater.from(this);
		final View timepickerview = inflater.inflate(R.layout.datepicker, null);
		WheelView day = (WheelView) timepickerview.findViewById(R.id.day);
		day.setVisibility(View.GONE);
		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview, false);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day1 = calendar.get(Calendar.DAY_OF_MONTH);
		wheelMain.initDatePicker(year, month, day1);
		// 日期选择
		new AlertDialog.Builder(this).setTitle("设置显示日期").setView(timepickerview)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						birthdayStr = wheelMain.getTime();
						String choseYear = DateUtil.getIntData(birthdayStr,0);

						String choseMonth = DateUtil.getIntData(birthdayStr,1);
						// Pads the month to two digits so the joined digits compare in order. For
						// example, month 3 becomes "03", so year+"03" is less than year+"11".
						if(Integer.parseInt(choseMonth) < 10){
							choseMonth = "0"+choseMonth;
						}
						String birthdayStrShow = choseYear+"-"+choseMonth;

						Date date = currentDay.getTime();
						String datesb = DateUtil.df9.format(date);
						String nowYear = DateUtil.getIntData(datesb,0);

						String nowMonth = DateUtil.getIntData(datesb,1);

						int choseInt = Integer.parseInt(choseYear+choseMonth);
						int showInt = Integer.parseInt(nowYear+nowMonth);
						LogUtil.d("showInt:"+showInt);
						LogUtil.d("choseInt:"+choseInt);
						// A choice after the current month only shows a toast and keeps the shown
						// month.
						if(choseInt>showInt){
							ToastUtil.showToast(getApplication(), "没有数据了！");
						}else{
							day_tv_date.setText(birthdayStrShow);
							sendDate = birthdayStrShow;
							initData("数据加载中,请稍后...","");
						}
						dialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

}
