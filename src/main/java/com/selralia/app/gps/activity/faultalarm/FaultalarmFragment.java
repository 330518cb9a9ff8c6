/*
 * Shows one day of fault or alarm records for the current car as one page of a ViewPager, fetched
 * in pages of twelve and appended as the user scrolls. create() packs the page index and flags
 * into the arguments, onCreate() turns the index into a calendar, and onCreateView() wires the
 * views and calls initData(). initData() and getData() work out the day's time range and request
 * type, then lazyLoad() sends the first request, which runs only once prepared, visible and not on
 * page 0. Each response comes back through the handler, which fills the shared cars list and the
 * adapter. Day changes and the date picker go through static fields in Constants and the shared
 * ViewPager in FaultalarmFragmentMain.
 */
package com.selralia.app.gps.activity.faultalarm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.dateselect.util.ScreenInfo;
import com.example.dateselect.util.WheelMain;
import com.selralia.app.gps.BaseFragment;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.CarBiz;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.model.CarFaultInfo;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.Constants;
import com.selralia.app.gps.utils.DateUtil;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.view.CustomProgressDialog;
import com.selralia.app.gps.view.PullToRefreshLayout;
import com.selralia.app.gps.view.PullableListView;

import java.util.ArrayList;
import java.util.Calendar;

public class FaultalarmFragment extends BaseFragment implements OnClickListener, PullableListView.OnLoadListener {
	

    public static final String ARG_PAGE="page";
    public static final String ARG_TEXT="text";
    private int mPageNumber;
    public static final String IS_VISIBLE="isvisible";
    public static final String IS_ADDTIME="isaddtime";
    public static final String TAG = "FaultalarmFragment";
    Calendar mCalendar = null;

    
    //日期内容
    private TextView day_tv_date;
    private Button day_btn_last;
    private Button day_btn_next;
	private LinearLayout ll_day_btn_last;
	private LinearLayout ll_day_btn_next;
	
	
	//里程
	private TextView day_tv_amount;
	private TextView day_tv_quick_starts;//急加速
	private TextView day_tv_quick_stops;//急减速
	private TextView day_tv_quick_turn;//急转弯
	
	
    private Calendar adapter;
     private Calendar currentDay;
    

    PullableListView lv_mymessage_list;//推送消息数据
    private RelativeLayout fa_mymessage_none;//没有数据时候的提示
    private Context context;
    private Activity activity;
    private NetHelp help;
    private NetImp imp;
   
	 private CarBiz carBiz;
    private PrefBiz prefBiz;
   
    
	 ArrayList<CarFaultInfo> infosItem;
	 
	 PushMessageInfoAdapter hPushMessageInfoAdapter;
	 
	 
	 /**
	  * Total record count reported by the server in the first item of each response; doLoadMore
	  * compares it with cars.size() to decide whether another page exists.
	  */
	 int getTotalCount=0;
	 
	/**
	 * Static, so every instance shares it: each create() call and each getData() call overwrite
	 * the value seen by all pages.
	 */
	static String textData="";
	 ProgressDialog pb;
	 
	 
	 
	 /**
	  * 1-based page index sent as params[4]; reset to 1 by lazyLoad and pull-to-refresh, and
	  * raised by doLoadMore.
	  */
	 private int currentPage=1;
	 private int pageSize=12;
	 
	 /**
	  * True until the first successful response after a reset; that response builds a new adapter,
	  * and later responses only swap its data.
	  */
	 private boolean firstTime=true;
	 private PullToRefreshLayout refreshLayout;
	 String dataTextStr="";
	 Boolean isVisibleFragment;
		 int isAddTime=-1;
	/**
	 * Builds a page for the pager. IS_VISIBLE is read from the newly made instance before it is
	 * attached, so it holds that field's initial value, not the page's real visibility.
	 */
	public static Fragment create(int pageNumber,String textData,int isAddTime) {
		
		FaultalarmFragment.textData=textData;
		LogUtil.d("11111111111111111111111111111111111 Fragment create()00b"+FaultalarmFragment.textData);
        FaultalarmFragment fragment = new FaultalarmFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        args.putString(ARG_TEXT, textData);
        args.putBoolean(IS_VISIBLE, fragment.isVisible);
        args.putInt(IS_ADDTIME, isAddTime);
        fragment.setArguments(args);
        return fragment;
    }
	 private String carNumber;
	 private int carId;
	/**
	 * 创建视图.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Helpers are built before setupViews and initData because getData reads prefBiz and
		// lazyLoad uses imp; mCalendar must already be set by onCreate.
		LogUtil.d("onCreateView");
		LogUtil.d("onCreateView+"+isVisible);
		View view = inflater.inflate(R.layout.fragment_faultalarm_pagedata, null);
		this.activity = getActivity();
		this.context = activity.getApplicationContext();
		prefBiz = new PrefBiz(activity);
		
		carBiz=new CarBiz(activity);
		help = new NetHelp(activity);
		imp = new NetImp(activity, help);
		setupViews(view);//初始化事件 初始化组件
		addListeners();//初始化监听
		initData();//初始化数据 
		return view;
	}
	
	
	private void initData() {
		
		// The page's day comes from the calendar derived from the page number in onCreate, not
		// from the ARG_TEXT argument.
		date=DateUtil.df.format(mCalendar.getTime()) ;
		LogUtil.d("TripDataFragment-date1-0:"+date+"-Constants.thisTripLorR:"+Constants.thisTripLorR);
		// Records in the shared Constants.thisTripTime a date based on which control last moved
		// the pager: 1 (previous button) stores this page's date plus one day, 2 (next button)
		// minus one day, 0 today, and 3 or 4 (date picker) leave it as the picker set it.
		switch (Constants.thisTripLorR) {
		case 0:
			Constants.thisTripTime=DateUtil.getTodayDate();
			break;
		case 1:
			Constants.thisTripTime=DateUtil.getPlusDateN(date,1);
			break;
		case 2:
			Constants.thisTripTime=DateUtil.getMinusDateN(date,1);
			break;
		case 3:
			break;
		case 4:
			break;
		}
		
		currentDay=Calendar.getInstance();
		
		adapter=Calendar.getInstance();
		if(hPushMessageInfoAdapter!=null){
			hPushMessageInfoAdapter=null;
		}
		getData(date,false);
		
	}
    
	private String carid="";
	private String type="1";
	private int typeInt=1;
	String stime="";
	String etime="";
	String date="";
	/**
	 * Resets the lists and builds the day's query inputs; the request itself goes out only through
	 * lazyLoad, and only when a current car id is stored.
	 */
	public void getData(String textData,boolean isNotEqual0) {
		if(infosItem!=null){
			infosItem.clear();
		}
        if (cars != null) {
        	cars.clear();
        }
		if(hPushMessageInfoAdapter!=null){
			hPushMessageInfoAdapter.notifyDataSetChanged();
		}
		cars=new ArrayList<CarFaultInfo>();

		day_tv_date.setText(textData);
		this.textData=textData;
		carid = prefBiz.getStringInfo("pref_this_curren_carid","");
		LogUtil.d("FaultalarmFragment-carid:"+carid);
		
		// The range covers the whole day, e.g. "2020-01-05" gives 00:00:00 to 23:59:59 of that
		// date.
		stime=textData+" 00:00:00";
		etime=textData+" 23:59:59";
        // The type string picks fault (1) or alarm (2) records. An empty value becomes "1" but
        // leaves typeInt as it was; a non-numeric value such as "x" sets typeInt to 1 while "x" is
        // still sent in params.
        type=FaultalarmFragmentMain.messageAppType;
        if(!"".equals(type.toString().trim())){
			try {
				typeInt=Integer.parseInt(type);
			} catch (NumberFormatException e1) {
				typeInt=1;
				e1.printStackTrace();
			}
		}else{
			type="1";
		}
        if(!"".equals(carid)){
        	isPrepared=true;
        	lazyLoad();
        }
		 // Whenever the stored setting_current_index is 1, the dialog is left open here, and the
		 // handler skips its error toasts.
		 if(1!=prefBiz.getIntInfo("setting_current_index",-1)){
			 if (pb != null) {
				 pb.dismiss();
			 }
		 }
	
		
	}
	
	private void setupViews(View view) {
		  //日期内容
		day_tv_date=(TextView) view.findViewById(R.id.day_tv_date);
		day_btn_last=(Button) view.findViewById(R.id.day_btn_last);
		day_btn_next=(Button) view.findViewById(R.id.day_btn_next);
		ll_day_btn_last=(LinearLayout)view.findViewById(R.id.ll_day_btn_last);
		ll_day_btn_next=(LinearLayout)view.findViewById(R.id.ll_day_btn_next);
		
		lv_mymessage_list=(PullableListView)view.findViewById(R.id. lv_mymessage_list);
        fa_mymessage_none=(RelativeLayout)view.findViewById(R.id.fa_mymessage_none);
        refreshLayout=(PullToRefreshLayout)view.findViewById(R.id.refresh_view);
		
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The header view counts as a list row, which shifts the positions the scroll listener
		// compares against the data size.
		View header=inflater.inflate(R.layout.header_havenot,null); 
		lv_mymessage_list.addHeaderView(header);
	}   
	
	/**
	 * Back closes the progress dialog; returning false lets the dialog still run its default
	 * back-key handling.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				if (pb != null) {
					pb.dismiss();
				}
			}
			return false;
		}
	};
	private WheelMain wheelMain;
    private void addListeners() {
    	day_tv_date.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				choiceDate(day_tv_date);
			}
		});
    	
		ll_day_btn_last.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					firstTime=true;
					if (pb != null) {
						pb.dismiss();
					}
					// Marks the move as "previous" so the page that initData runs for next stores
					// the matching date in Constants.thisTripTime.
					Constants.thisTripLorR=1;
		        	FaultalarmFragmentMain. viewPager.setCurrentItem(FaultalarmFragmentMain. viewPager.getCurrentItem() - 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		ll_day_btn_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					firstTime=true;
					if (pb != null) {
						pb.dismiss();
					}
					// A zero difference means the shown date is today, so there is no later page:
					// the code shows a toast and reloads the current day instead of moving the
					// pager.
					int nIntTime=(int) DateUtil.timeDifferenceN(day_tv_date.getText().toString(), DateUtil.getTodayDate());
					if(nIntTime==0){
						Constants.thisTripLorR=0;
			        	 Constants.thisTripTime=DateUtil.getTodayDate();
						ToastUtil.showToast(activity, "没有数据了！");
						getData(date,true);
					}else{
						// Marks the move as "next" before paging; initData on the target page
						// reads this flag.
						Constants.thisTripLorR=2;
			        	FaultalarmFragmentMain. viewPager.setCurrentItem(FaultalarmFragmentMain. viewPager.getCurrentItem() + 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		
    	     lv_mymessage_list.setOnLoadListener(this);
        lv_mymessage_list.setHasMoreData(true);
        lv_mymessage_list.setLoadmoreVisible(true);
        
        lv_mymessage_list.setOnScrollListener(new OnScrollListener() {
			int firstVisibleItemInt=0;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
                 //停止滚动的时候执行
                if (scrollState == 0) {
                	if(firstVisibleItemInt==0){
                		Constants.isBackTop=true;
                	}else{
                		Constants.isBackTop=false;
                	}
                    
                    LogUtil.d("停止滚动时，执行加载----------------------------");
                }
                
                // Load-more fires only when scrolling stops with the visible end two rows past the
                // data. For example, with 12 cars, first visible row 5 and 9 rows visible,
                // lastItemIndex is 14 and 14 - 2 = 12 matches.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE&& (lastItemIndex-2)==cars.size()) {
                	LogUtil.d("CurrCoubt------doLoadMore：getTotalCount" + getTotalCount+"-cars.size():"+cars.size());
                	doLoadMore(isGoing);
        		}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
				LogUtil.d("onScroll:");
				lastItemIndex = firstVisibleItem + visibleItemCount;
			}
		});
        
        // Pull-to-refresh restarts from page 1 and drops the "more" footer; the actual reload
        // waits 1.5 s on the handler.
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener(){

        	 public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        		    lv_mymessage_list.setLoadmoreVisible(false);
					lv_mymessage_list.setHasMoreData(false);
        		    firstTime=true;
        	    	refreshLayout.setClickable(false);
		    		refreshLayout.setPull(true);
		          	currentPage=1;
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// Clearing this flag keeps lazyLoad from opening a progress dialog
							// during a pull refresh.
							Constants.BOO_PULL_LOADA=false;
							// getData sets isPrepared back to true when a car id exists, so with
							// no stored car the refresh sends no request.
							isPrepared=false;
				    		 	getData(date,false);
						}
					}, 1500);
			  }

		});
	}
    int lastItemIndex;//首个可见项位置加可见项个数
    /**
     * isGoingB is the isGoing flag, false until a success arrives, so a second page is not
     * requested while one is pending. Because it only turns true after a request, params has
     * always been built by lazyLoad when this gets past the check.
     */
    private void doLoadMore(boolean isGoingB) {
    	Log.e(TAG, "+++++++++++++++++doLoadMore-isGoingB:"+isGoingB);
    	Log.e(TAG, "+++++++++++++++++doLoadMore-getTotalCount:"+getTotalCount);
    	Log.e(TAG, "+++++++++++++++++doLoadMore-cars.size():"+cars.size());
    	if (!isGoingB) {
			return;
		}
    	// Stops paging once all rows are loaded. For example, a total of 30 with 12 per page loads
    	// 12, 24 and then 30; the next call hides the footer.
    	if(getTotalCount == cars.size()){
			lv_mymessage_list.setHasMoreData(false);
			return;
		}
		currentPage++;
		Log.e(TAG, "+++++++++++++++++currentPage:"+currentPage);
		// Only the page slot changes; the car, time range, type and page size stay as lazyLoad set
		// them.
		params[4]=String.valueOf(currentPage);
    	imp.getFaultAndAlarmDetail(params,handler,typeInt);
    	
    	isGoing=false;
    	Log.e(TAG, "+++++++++++++++++currentPage2:"+currentPage);
    }
    private String[] params;
	ArrayList<CarFaultInfo> cars;
	/**
	 * Runs on the thread that created the fragment. 1002 carries a server message, 1003 a
	 * connection error, 1004 a parse error, and 1001051 a page of results; every branch closes the
	 * progress dialog and ends the refresh animation.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 1002:
				String obj = (String) msg.obj;
				 // Error toasts are suppressed while setting_current_index is 1; an empty server
				 // message shows no toast.
				 if(1!=prefBiz.getIntInfo("setting_current_index",-1)){
					 if(!"".equals(obj)){
							ToastUtil.showToast(activity, obj);
					 }
				 }
					
				fa_mymessage_none.setVisibility(View.VISIBLE);
				 if (pb != null) {
						pb.dismiss();
					}
				 // Argument 1 ends the refresh in its failed state, against 0 on success below.
				 refreshLayout.refreshFinish(1);
				break;
			case 1003:
				 if(1!=prefBiz.getIntInfo("setting_current_index",-1)){
					ToastUtil.showToast(activity, getResources().getString(R.string.connected_error));
				 }
				fa_mymessage_none.setVisibility(View.VISIBLE);
				if (pb != null) {
					pb.dismiss();
				}
				refreshLayout.refreshFinish(1);
				break;
			case 1004:
				 if(1!=prefBiz.getIntInfo("setting_current_index",-1)){
					ToastUtil.showToast(activity, getResources().getString(R.string.data_parse_error));
				 }
				fa_mymessage_none.setVisibility(View.VISIBLE);
				if (pb != null) {
					pb.dismiss();
				}
				refreshLayout.refreshFinish(1);
				break;
			case 1001051:
				// Each page's items are appended to cars, which holds every page loaded since the
				// last reset.
				infosItem = (ArrayList<CarFaultInfo>) msg.obj;
				if (infosItem != null&&infosItem.size()!=0){
					LogUtil.d(infosItem.size()+"okokokoko");
					for (CarFaultInfo info : infosItem) {
							cars.add(info);
					}
					
				}
				
				if(infosItem!=null&&infosItem.size()>0){
					// The total is read from the first item of every page; if it is not a number,
					// the previous total is kept.
					String totalCount = infosItem.get(0).getTotalCount();
					Log.e(TAG, "报警详细接口-getTotalCountStr:"+totalCount);
					if(!"".equals(totalCount)){
						try {
							getTotalCount = Integer.parseInt(totalCount);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
					if(firstTime){
						firstTime=false;
						// The first adapter is given this page's list; from the second page on,
						// changeData hands it the accumulated cars list.
						hPushMessageInfoAdapter = new PushMessageInfoAdapter(getActivity(), infosItem);
						lv_mymessage_list.setAdapter(hPushMessageInfoAdapter);
						lv_mymessage_list.setVisibility(View.VISIBLE);
						fa_mymessage_none.setVisibility(View.GONE);
						// When the first page already holds every record, the load-more footer is
						// hidden at once.
						if(getTotalCount == cars.size()){
							lv_mymessage_list.setLoadmoreVisible(false);
						}
					}else{
						hPushMessageInfoAdapter.changeData(cars);
					}
					
					// Allows the next doLoadMore call, now that this page has been handled.
					isGoing=true;
				}else{
					// An empty page hides the list and shows the no-data view, even when earlier
					// pages had rows.
					lv_mymessage_list.setVisibility(View.GONE);
					fa_mymessage_none.setVisibility(View.VISIBLE);
				}
				
				
				
				try {
				 	refreshLayout.refreshFinish(0);
					  
				} catch (Exception e) {
					e.printStackTrace();
				}
			  	
			  
				
				if (pb != null) {
					pb.dismiss();
				}
				
				
				
				break;

			}
		}
	};

	/**
	 * Binds records into fault_item rows, reading typeInt from the enclosing fragment on each
	 * bind.
	 */
	public class PushMessageInfoAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<CarFaultInfo> poiInfos;

		public PushMessageInfoAdapter(Context context, ArrayList<CarFaultInfo> poiInfos) {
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
			return position;
		}
		/**
		 * Swaps in a new list reference and redraws; the list is not copied.
		 */
		public void changeData(ArrayList<CarFaultInfo> poiFavoritesInfos){
			this.poiInfos = poiFavoritesInfos;
			notifyDataSetChanged();
			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LogUtil.d("adapter-\\\\\0");
			ViewHolder holder;
			// Rows are recycled through a ViewHolder kept in the view tag, so each row's views are
			// looked up only once.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.fault_item, null);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CarFaultInfo info = poiInfos.get(position);
				// Type 1 shows creation time and fault remark, type 2 GPS time and alarm type
				// value; any other value leaves the text views unchanged, so a recycled row keeps
				// its earlier text.
				switch (typeInt) {
				case 1:
					holder.tv_time.setText(info.getCreatetime());
					holder.tv_remark.setText(info.getFaultremark());
					break;
				case 2:
					holder.tv_time.setText(info.getGpstime());
					holder.tv_remark.setText(info.getAlarmtypevalue());
					break;
				}
			return convertView;
		}

		class ViewHolder {
			private TextView tv_time;
			private TextView tv_remark;
			
		}

	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d("FaultalarmFragmentonCreate");
		mPageNumber=getArguments().getInt(ARG_PAGE);
		dataTextStr=getArguments().getString(ARG_TEXT);
		isVisibleFragment=getArguments().getBoolean(IS_VISIBLE);
		isAddTime=getArguments().getInt(IS_ADDTIME);
		// The page number alone sets this page's date; initData formats it as the day queried.
		mCalendar = DateUtil.getSelectCalendar(mPageNumber);
		Log.i("FaultalarmFragmentMain", "onCreate-mPageNumber:"+mPageNumber+"-dataTextStr:"+dataTextStr+"-isVisibleFragment:"+isVisibleFragment+"-isAddTime:"+isAddTime);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		LogUtil.d("onStart");
		LogUtil.d("FaultalarmFragmentonStart");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		LogUtil.d("FaultalarmFragmentonPause");
		LogUtil.d("onResume");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		LogUtil.d("FaultalarmFragmentonResume");
		LogUtil.d("onResume");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.d("FaultalarmFragmentonDestray");
	}
	
	
	private boolean isPrepared;
	/**
	 * Set after a successful page and cleared when a load-more request is sent.
	 */
	boolean isGoing=false;

	/**
	 * 懒加载
	 */
	@Override
	protected void lazyLoad() {
		// isPrepared is set by getData once a car id is known; isVisible comes from BaseFragment,
		// so a page that is prepared but not shown does not fetch.
		if (!isPrepared || !isVisible) { // 未准备好或不可见时不加载
			return;
		}
	
	if (mPageNumber == 0) {
		return;
	}
	if (mPageNumber == 0) {
		return;
	}
   // Clears the shared lists and drops the adapter so the coming response is treated as a first
   // page.
   if (cars != null) {
       cars.clear();
    }
	if (infosItem != null) {
		infosItem.clear();
	}
	if(hPushMessageInfoAdapter!=null){
		hPushMessageInfoAdapter.notifyDataSetChanged();
		hPushMessageInfoAdapter=null;
	}
	 firstTime=true;
	 currentPage=1;
	 	// The order matters: doLoadMore rewrites index 4 as the page number, and index 5 is the
	 	// fixed page size of 12.
	 	params = new String[] { String.valueOf(carid),
				String.valueOf(stime), String.valueOf(etime), String.valueOf(type), String.valueOf(currentPage), String.valueOf(pageSize)};
		imp.getFaultAndAlarmDetail(params,handler,typeInt);
		
	// The progress dialog is opened only after a date was picked, because pull-to-refresh clears
	// this flag.
	if(Constants.BOO_PULL_LOADA){
		pb = new CustomProgressDialog(getActivity(), "", R.anim.frame);
		pb.show();
		pb.setOnKeyListener(onKeyListener);
	}

	
	}

	@Override
	public void onLoad(PullableListView listView) {
		
	
		new Handler(){  
			public void handleMessage(android.os.Message msg)   
			{     
			}   
		}.sendEmptyMessageDelayed(0, 2000);  
		
	}

	 String birthdayStr="";
	    /**
	     * 日期选择器
	     *     * @param tv
	     */
	    private void choiceDate(TextView tv) {
	    	// Opens a wheel date picker preset to today; on confirm the chosen date is checked
	    	// against today and, if accepted, passed on by broadcast.
	    	LayoutInflater inflater=LayoutInflater.from(getActivity());
	    	final View timepickerview =inflater.inflate(R.layout.datepicker, null);
			ScreenInfo screenInfo = new ScreenInfo(getActivity());
			wheelMain = new WheelMain(timepickerview, false);
			wheelMain.screenheight = screenInfo.getHeight();
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			wheelMain.initDatePicker(year, month, day);
			 new AlertDialog.Builder(getActivity())
			        .setTitle("设置显示日期")
			        .setView(timepickerview)
			        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

			            @Override
			            public void onClick(DialogInterface dialog, int which) {
			            	// Makes the load that follows the picker show a progress dialog in
			            	// lazyLoad.
			            	Constants.BOO_PULL_LOADA=true;
			            	birthdayStr = wheelMain.getTime();
			            	
			            	int nIntTime=(int) DateUtil.timeDifferenceN(birthdayStr, DateUtil.getTodayDate());
			        		// A negative difference is refused with a "no more data" toast, and
			        		// the shared trip state is reset to today.
			        		if(nIntTime>=0){
			        			LogUtil.d(" 1adapter 重置:choseTime:"+birthdayStr);
			            		day_tv_date.setText(birthdayStr);	
			            		Constants.thisTripTime=birthdayStr;
			            		// Mode 3 tells initData to keep the thisTripTime set here instead
			            		// of deriving it.
			            		Constants.thisTripLorR=3;
			            		 Intent resetIntent = new Intent(Constants.ACTION_CHOSE_RESET);
			            		 resetIntent.putExtra(Constants.ACTION_CHOSE_RESET_A, birthdayStr);
			            		// The receiver of ACTION_CHOSE_RESET gets the chosen date under
			            		// ACTION_CHOSE_RESET_A.
			            		getActivity().sendBroadcast(resetIntent);
			            	}else{
			            		 Constants.thisTripLorR=0;
			                	 Constants.thisTripTime=DateUtil.getTodayDate();
			            		ToastUtil.showToast(activity, "没有数据了！");
			            	}
			            	dialog.dismiss();
			            }
			        })
			        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

			            @Override
			            public void onClick(DialogInterface dialog, int which) {
			                dialog.dismiss();
			            }
			        })
			        .show();
		}
		
	@Override
	public void onClick(View v) {
		
	}

}
