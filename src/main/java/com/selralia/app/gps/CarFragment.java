package com.selralia.app.gps;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selralia.app.gps.activity.AlarmDetailActivity;
import com.selralia.app.gps.activity.ApprovalActivity;
import com.selralia.app.gps.activity.BxApplyListActivity;
import com.selralia.app.gps.activity.BxApprovalActivity;
import com.selralia.app.gps.activity.CarMonthAverageListActivity;
import com.selralia.app.gps.activity.CarMonthMileageListActivity;
import com.selralia.app.gps.activity.CarMonthOilListActivity;
import com.selralia.app.gps.activity.CarMonthTimeListActivity;
import com.selralia.app.gps.activity.HistoryTrackActivity;
import com.selralia.app.gps.activity.InterventionScheduleActivity;
import com.selralia.app.gps.activity.MReactActivity;
import com.selralia.app.gps.activity.MessageInfoActivity;
import com.selralia.app.gps.activity.MonitorActivity;
import com.selralia.app.gps.activity.RedEnvelopeActivity;
import com.selralia.app.gps.activity.SchedulingCarListActivity;
import com.selralia.app.gps.activity.SendInstructionActivity;
import com.selralia.app.gps.activity.SystemMsgActivity;
import com.selralia.app.gps.activity.faultalarm.FaultalarmFragmentMain;
import com.selralia.app.gps.adapter.MyAdapter;
import com.selralia.app.gps.bll.ADBiz;
import com.selralia.app.gps.bll.CarBiz;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.model.ADEntity;
import com.selralia.app.gps.model.CarDataEntity;
import com.selralia.app.gps.model.CarDetailInfoEntity;
import com.selralia.app.gps.model.FaultAndAlarmEntity;
import com.selralia.app.gps.model.MsgBean;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.Constants;
import com.selralia.app.gps.utils.DateUtil;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.StringUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.utils.Tools;
import com.selralia.app.gps.view.MyAnimation;
import com.selralia.app.gps.view.MyScrollview;
import com.selralia.app.gps.view.PullToRefreshLayout;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Home screen fragment. Its layout depends on the "user_type" preference: type 1 is the supervisor
 * view and type 2 the bound-device user view. Network results come back through the handler below
 * as numbered message codes.
 */
public class CarFragment extends Fragment implements View.OnClickListener,
		MyScrollview.ISmartScrollChangedListener {
	public final static String TAG = "CarFragment";
	private RelativeLayout rel;
	private LinearLayout ll_location, ll_condition, ll_message, ll_data,
			ll, lin_data, ll_alarm, ll_Illegal, ll_monitor,
			ll_life, lin_one, lin_two, line, ll_carfriend, ll_today_faultcount,
			ll_today_alarmcount, ll_apply_car, lin_zhilin,
			mLl_bxapply, mLl_line3, mScheduling_ll;
	private ViewPager viewPager;
	private LayoutInflater inflater;
	private ImageView[] dots;
	private int currentIndex;
	private ArrayList<View> views = null;
	private MyAdapter adapter;
	private Activity activity;
	private ADTask task;
	private TextView tv_car_vin, tv_sim;
	private PullToRefreshLayout refreshLayout;
	private ImageView iv_car_logo;
	ImageView im_infowinfow_changet, im_infowinfow_changeb;
	private ADBiz adBiz;
	private Timer timer;
	private TextView tv_month_oil, tv_month_mile, tv_month_avg_oil,
	tv_month_time, mCount, mCount1;
	private LinearLayout ll_thismonth_mileage, ll_thismonth_oil,
	ll_thismonth_averageoil, ll_thismonth_time;
	private RelativeLayout mLl_system,mLl_system_1;
	private CarBiz carBiz;
	private NetHelp help;
	private NetImp netImp;
	private SpBiz spBiz;
	private Dialog dialog;
	private AnimationDrawable animationDrawableVoicet,
	animationDrawableVoiceb;
	private MyAnimation animation;
	private GridView gridview;
	private FunctionAdapter adapterFunction;
	private List<Map<String, Object>> dataList;
	private LinearLayout insurance_inquiry_ll;
	private LinearLayout scheduling_ll;// 调度
	private LinearLayout mLl_bx_apply;
	private String money, mUserid1;
	private int usertype;
	private LinearLayout ll_insurance;// 保险

	/**
	 * setupViews and initFunction both read usertype, so onCreate must already have loaded it
	 * before this runs. setNetImp must run before any click handler uses netImp.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.d("CarFragmentonCreateView");
		View rootView = inflater.inflate(R.layout.fragment_car, null);
		refreshLayout = (PullToRefreshLayout) rootView
				.findViewById(R.id.refresh_view);
		setupViews(rootView);
		addListeners();
		setNetImp();
		mUserid1 = spBiz.getStringInfo("pref_user_userid", "");
		// Only type 1 users ask for the ad version here. Type 2 users ask for it later, when
		// initData runs on refresh or on a broadcast.
		if (usertype == 1) {
			adBiz.getADVersion(handler, new String[] { "1" });
		}
		adBiz.getMsgTotal(new String[] { usertype + "", mUserid1 }, handler);
		initFunction();
		return rootView;
	}

	/**
	 * Builds the function grid. Each entry keeps its position in the title array as "index", and
	 * doNext switches on that index, not on the grid position. Reordering title or resId therefore
	 * also means changing doNext.
	 */
	private void initFunction() {
		Display display = activity.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		Log.d(TAG, "width = " + width + ",height = " + height);
		int[] resId = new int[] { R.drawable.dingwei_u, R.drawable.car_track,
				R.drawable.alarm_msg, R.drawable.b, R.drawable.b,
				R.drawable.zhiling1, R.drawable.alarm_msg, R.drawable.d,
				R.drawable.icon_rent_car, R.drawable.c, R.drawable.d,
				R.drawable.icon_car_rental, R.drawable.task, R.drawable.w,
				R.drawable.c };

		// title and resId are parallel arrays of 15 entries. An icon must stay at the same
		// position as its title.
		String[] title = new String[] { "车辆位置", "车辆轨迹", "报警信息", "用车申请",
				"报销申请", "指令设置", "系统消息", "应急调度", "租赁车费用", "车辆审批",
				"车辆调度", "租赁车调度", "维修管理", "审批管理", "报销审批" };
		if (usertype == 1) {
			title[0] = "车辆监控";
			resId[0] = R.drawable.car_monitor;
		}
		// Entries 0 to 6 start out shown. Entries 7 to 14 read the preferences "flag1" through
		// "flag8" in order, so entry 7 maps to flag1 and entry 14 to flag8.
		boolean[] flag = new boolean[15];

		int nub = 1;
		for (int i = 0; i < 15; i++) {
			flag[i] = true;
			if (i > 6) {
				flag[i] = spBiz.getBooleanInfo("flag" + nub, false);
				LogUtil.d("flag" + nub + "------------------------"
						+ flag[i]);
				nub++;
			}
		}
		// Type 1 hides track, car apply, expense apply and instruction entries (1, 3, 4, 5). Every
		// other type hides all preference-driven entries, whatever the flags say.
		if (usertype == 1) {
			flag[1] = false;
			flag[3] = false;
			flag[4] = false;
			flag[5] = false;
		} else {
			for (int i = 0; i < 15; i++) {
				if (i > 6) {
					flag[i] = false;
				}
			}
		}
		int dataCount = 0;
		for (int i = 0; i < 15; i++) {
			if (flag[i])
				dataCount++;
		}
		// pad the grid with empty cells
		int addNum = 3 - dataCount % 3;
		dataList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 15 + addNum; i++) {
			if (i < 15) {
				if (flag[i]) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("img", resId[i]);
					map.put("text", title[i]);
					map.put("index", i);
					// Only the system message entry carries a "count". FunctionAdapter reads it
					// for the "系统消息" label, so the entry needs this key to exist.
					if (i == 6) {
						map.put("count", 0);
					}
					dataList.add(map);
				}
			} else {
				// Padding cells have a null "text". FunctionAdapter uses that null to draw a blank
				// white cell with no icon or click target.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("text", null);
				dataList.add(map);
			}
		}
		// Three columns across the screen width less 40 px of margin. The result is passed as the
		// row height, so each cell comes out roughly square.
		width = width - 40;
		adapterFunction = new FunctionAdapter(activity, dataList, width / 3);
		gridview.setAdapter(adapterFunction);
	}

	String thisAppcarId = "";
	String thisCarNumber = "";

	/**
	 * Loads today's range and the bound car's details and month figures. With no bound car it
	 * shows "..." placeholders instead. isClear also re-requests the ad version, so the carousel
	 * refreshes along with the data.
	 */
	private void initData(boolean isClear) {
		stime = DateUtil.getTodayDate() + " 00:00:00";
		etime = DateUtil.getTodayDate() + " 23:59:59";
		thisAppcarId = spBiz.getStringInfo("pref_this_curren_carid",
				"");
		thisCarNumber = spBiz.getStringInfo(
				"pref_this_curren_carnumber", "");
		if (!"".equals(thisAppcarId)) {
			carBiz.getCarDetailInfo(handler, new String[] { thisAppcarId, "0" },
					false);
			String s1 = DateUtil.getTodayDate(DateUtil.df9);
			phone = spBiz.getStringInfo("pref_login_name", "");
			// Type "3" and the df9 date string are passed as they stand to getMonthDataForMain.
			// Reply message 1416 fills the four month tiles.
			type = "3";
			carBiz.getMonthDataForMain(handler, new String[] { phone, type,
					s1, thisAppcarId }, false);
		} else {
			if (isClear) {
				adBiz.getADVersion(handler, new String[] { "1" });
			}
			tv_month_oil.setText("...");
			tv_month_mile.setText("...");
			tv_month_avg_oil.setText("...");
			tv_month_time.setText("...");
			return;
		}
		if (isClear) {
			adBiz.getADVersion(handler, new String[] { "1" });
		}
	}

	/**
	 * Creates each helper only once, so repeated calls, such as from the red envelope dialog,
	 * reuse the same instances.
	 */
	private void setNetImp() {
		if (spBiz == null) {
			spBiz = new SpBiz(getActivity());
		}

		if (help == null) {
			help = new NetHelp(getActivity());
		}
		if (netImp == null) {
			netImp = new NetImp(getActivity(), help);
		}
	}

	/**
	 * Reads only the first element, so callers must pass a non-empty list. A fault or alarm count
	 * that is blank or "0" hides its animated icon.
	 */
	protected void showFaultAndAlarmCoun(
			ArrayList<FaultAndAlarmEntity> faultAndAlarmcounts) {
		if ("".equals(faultAndAlarmcounts.get(0).getFaultnumber().toString()
				.trim())
				|| faultAndAlarmcounts.get(0).getFaultnumber().toString()
						.trim().equals("0")) {
			im_infowinfow_changet.setVisibility(View.GONE);
		} else {
			im_infowinfow_changet.setVisibility(View.VISIBLE);
			im_infowinfow_changet
					.setImageResource(R.drawable.animation_voicebg_ico);
			animationDrawableVoicet = (AnimationDrawable) im_infowinfow_changet
					.getDrawable();
			animationDrawableVoicet.start();
		}
		if ("".equals(faultAndAlarmcounts.get(0).getAlarmnumber().toString()
				.trim())
				|| faultAndAlarmcounts.get(0).getAlarmnumber().toString()
						.trim().equals("0")) {
			im_infowinfow_changeb.setVisibility(View.GONE);
			// When only one icon is animating, the other becomes INVISIBLE instead of GONE. It
			// keeps its space, so the visible icon stays in its usual position.
			if(im_infowinfow_changet.getVisibility()==View.VISIBLE){
				im_infowinfow_changeb.setVisibility(View.INVISIBLE);
			}
		} else {
			im_infowinfow_changeb.setVisibility(View.VISIBLE);
			im_infowinfow_changeb
					.setImageResource(R.drawable.animation_voicebg_ico);
			animationDrawableVoiceb = (AnimationDrawable) im_infowinfow_changeb
					.getDrawable();
			animationDrawableVoiceb.start();
			if(im_infowinfow_changet.getVisibility()==View.GONE){
				im_infowinfow_changet.setVisibility(View.INVISIBLE);
			}
		}
		
	}

	/**
	 * The logo file name is built from the factory id and loads asynchronously. If the download
	 * fails, the image is set to a drawable with a null bitmap.
	 */
	protected void showSimpleInfo(CarDetailInfoEntity carsetail) {
		tv_car_vin.setText("设备号：" + carsetail.getTerminal());
		tv_sim.setText("SIM号：" + carsetail.getPhonecard());

		String imageUrl = Constants.logo() + "/carlogo/hr_" + carsetail.getFactoryid() + ".png";
		new DownLoadImage(iv_car_logo).execute(imageUrl);

	}

	/**
	 * Builds the carousel from the locally cached "ad_info" table. It works with an empty table
	 * too: the pager gets no pages and no dots.
	 */
	private void initADViewPager() {
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		views = new ArrayList<View>();
		ArrayList<ADEntity> list = adBiz.findAll("ad_info");
		if (list != null && list.size() != 0) {
			for (ADEntity ad : list) {
				Bitmap bm = adBiz.getADPicture(adBiz.getFileNameFromUrl(adBiz
						.getFileNameFromUrl(ad.getUrl())));
				View view = createView(bm);
				views.add(view);
			}
		}

		adapter = new MyAdapter(views, activity, list);
		viewPager.setAdapter(adapter);

		setDots();
		// The timer is created once per fragment instance. Every 6 s it sends message 1043, which
		// advances the carousel.
		if (timer == null) {
			if (timer == null) {
				timer = new Timer();
				task = new ADTask();
				timer.schedule(task, 0, 6000);
			}
		}

	}

	/**
	 * Replaces all pages and the adapter with the given ads. Dots are rebuilt from the new view
	 * list before the adapter is set.
	 */
	protected void showAD(ArrayList<ADEntity> list) {
		if (viewPager != null) {
			viewPager.removeAllViews();
			viewPager.removeAllViewsInLayout();
		}
		if (adapter != null) {
			adapter = null;
		}
		if (dots != null) {
			dots = null;
		}
		views = new ArrayList<View>();

		for (ADEntity ad : list) {
			Bitmap bm = adBiz.getADPicture(adBiz.getFileNameFromUrl(adBiz
					.getFileNameFromUrl(ad.getUrl())));
			View view = createView(bm);
			views.add(view);
		}
		setDots();
		adapter = new MyAdapter(views, activity, list);
		viewPager.setAdapter(adapter);
	}

	private View createView(Bitmap bm) {
		ImageView img = (ImageView) inflater.inflate(R.layout.child_view, null);
		img.setBackgroundDrawable(new BitmapDrawable(bm));
		return img;
	}

	private MyScrollview scrollView;

	/**
	 * Depends on usertype and spBiz from onCreate. Type 1 reads "flag1" with a default of true
	 * here, while initFunction reads the same key with a default of false.
	 */
	private void setupViews(View view) {
		mLl_system_1 = (RelativeLayout)view.findViewById(R.id.ll_system_1);
		mLl_system = (RelativeLayout)view.findViewById(R.id.ll_system);
		mLl_line3 = (LinearLayout) view.findViewById(R.id.ll_line3);
		mScheduling_ll = (LinearLayout) view.findViewById(R.id.scheduling_ll);
		mLl_bx_apply = (LinearLayout) view.findViewById(R.id.ll_bx_apply);
		mCount1 = (TextView) view.findViewById(R.id.count1);
		mCount = (TextView) view.findViewById(R.id.count);
		mLl_bxapply = (LinearLayout) view.findViewById(R.id.ll_bxapply);
		lin_one = (LinearLayout) view.findViewById(R.id.lin_one);
		lin_two = (LinearLayout) view.findViewById(R.id.lin_two);
		ll_monitor = (LinearLayout) view.findViewById(R.id.ll_monitor);
		ll_alarm = (LinearLayout) view.findViewById(R.id.ll_alarm);
		ll_Illegal = (LinearLayout) view.findViewById(R.id.ll_Illegal);
		ll_life = (LinearLayout) view.findViewById(R.id.ll_life);
		lin_data = (LinearLayout) view.findViewById(R.id.lin_data);
		line = (LinearLayout) view.findViewById(R.id.line);
		lin_zhilin = (LinearLayout) view.findViewById(R.id.zhiling_lin);
		insurance_inquiry_ll = (LinearLayout) view
				.findViewById(R.id.insurance_inquiry_ll);
		mScheduling_ll = (LinearLayout) view.findViewById(R.id.scheduling_ll);
		insurance_inquiry_ll.setOnClickListener(this);
		mScheduling_ll.setOnClickListener(this);
		scrollView = (MyScrollview) view.findViewById(R.id.scrollview);
		scrollView.setScanScrollChangedListener(this);
		if (usertype == 1) {
			boolean gps_bj_hf_flag = spBiz.getBooleanInfo("flag1", true);
			LogUtil.d("flag::" + gps_bj_hf_flag);
			if (gps_bj_hf_flag) {
				mLl_line3.setVisibility(View.VISIBLE);
			} else {
				mLl_line3.setVisibility(View.GONE);
			}

			lin_data.setVisibility(View.GONE);
			lin_one.setVisibility(View.GONE);
			lin_two.setVisibility(View.VISIBLE);
		} else if (usertype == 2) {
			lin_one.setVisibility(View.VISIBLE);
			lin_two.setVisibility(View.GONE);
		}
		rel = (RelativeLayout) view.findViewById(R.id.rel);
		ViewGroup.LayoutParams linearParams = rel.getLayoutParams();
		// The carousel area is half the screen width tall, which gives a 2:1 banner.
		linearParams.height = Tools.getScreenWidth(getActivity()) / 2;
		rel.setLayoutParams(linearParams);

		iv_car_logo = (ImageView) view.findViewById(R.id.iv_car_logo);
		im_infowinfow_changet = (ImageView) view
				.findViewById(R.id.im_infowinfow_changet);
		im_infowinfow_changeb = (ImageView) view
				.findViewById(R.id.im_infowinfow_changeb);
		tv_car_vin = (TextView) view.findViewById(R.id.tv_car_vin);
		tv_sim = (TextView) view.findViewById(R.id.tv_sim);
		ll_today_faultcount = (LinearLayout) view
				.findViewById(R.id.ll_today_faultcount);
		ll_today_alarmcount = (LinearLayout) view
				.findViewById(R.id.ll_today_alarmcount);
		tv_month_oil = (TextView) view.findViewById(R.id.tv_month_oil);
		tv_month_mile = (TextView) view.findViewById(R.id.tv_month_mile);
		tv_month_avg_oil = (TextView) view
				.findViewById(R.id.tv_month_avg_oil);
		tv_month_time = (TextView) view.findViewById(R.id.tv_month_time);
		ll_data = (LinearLayout) view.findViewById(R.id.ll_data);
		ll_location = (LinearLayout) view.findViewById(R.id.ll_location);
		ll_condition = (LinearLayout) view.findViewById(R.id.ll_condition);
		ll_message = (LinearLayout) view.findViewById(R.id.ll_message);
		ll_carfriend = (LinearLayout) view.findViewById(R.id.ll_carfriend);
		scheduling_ll = (LinearLayout) view.findViewById(R.id.scheduling_ll);
		ll_thismonth_mileage = (LinearLayout) view
				.findViewById(R.id.ll_thismonth_mileage);
		ll_thismonth_oil = (LinearLayout) view
				.findViewById(R.id.ll_thismonth_oil);
		ll_thismonth_averageoil = (LinearLayout) view
				.findViewById(R.id.ll_thismonth_averageoil);
		ll_thismonth_time = (LinearLayout) view
				.findViewById(R.id.ll_thismonth_time);
		ll_insurance = (LinearLayout) view.findViewById(R.id.ll_insurance);
		ll_insurance.setOnClickListener(this);
		ll = (LinearLayout) view.findViewById(R.id.ll);
		viewPager = (ViewPager) view.findViewById(R.id.car_vp_ad);

		gridview = (GridView) view.findViewById(R.id.gridview);
		gridview.setSelector(new ColorDrawable(0));

		// The carousel is built here, after viewPager and ll are found, because setDots adds its
		// dot views into ll.
		initADViewPager();

	}

	private void addListeners() {
		ll_data.setOnClickListener(this);
		ll_location.setOnClickListener(this);
		ll_condition.setOnClickListener(this);
		ll_message.setOnClickListener(this);
		scheduling_ll.setOnClickListener(this);
		ll_thismonth_mileage.setOnClickListener(this);
		ll_thismonth_oil.setOnClickListener(this);
		ll_thismonth_averageoil.setOnClickListener(this);
		ll_thismonth_time.setOnClickListener(this);
		mLl_bx_apply.setOnClickListener(this);
		ll_today_faultcount.setOnClickListener(this);
		ll_today_alarmcount.setOnClickListener(this);
		ll_monitor.setOnClickListener(this);
		ll_alarm.setOnClickListener(this);
		ll_Illegal.setOnClickListener(this);
		ll_life.setOnClickListener(this);
		lin_zhilin.setOnClickListener(this);
		mLl_system_1.setOnClickListener(this);
		mLl_system.setOnClickListener(this);
		mLl_bxapply.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
				setCurDot(currentIndex);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Pull to refresh. The unread count is requested at once, and the rest waits 2 s. Each
		// branch finishes the refresh itself, or leaves it to the replies from initData.
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				adBiz.getMsgTotal(new String[] { usertype + "", mUserid1 },
						handler);
				if (usertype == 2) {
					if (TextUtils.isEmpty(thisAppcarId)) {
						ToastUtil.showToast(activity, "请绑定设备");
						tv_month_oil.setText("...");
						tv_month_mile.setText("...");
						tv_month_avg_oil.setText("...");
						tv_month_time.setText("...");

					}

				}

				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The car id is read again after the delay, because a device may have been
						// bound in the meantime.
						thisAppcarId = spBiz.getStringInfo(
								"pref_this_curren_carid", "");
						if (usertype == 1) {// 监管人员
							if (adBiz == null) {
								adBiz = new ADBiz(activity);
							}
							adBiz.getADVersion(handler, new String[] { "1" });
							refreshLayout
									.refreshFinish(0);
						} else if (!"".equals(thisAppcarId)) {// 普通用户有绑定设备
							initData(true);
						} else {
							adBiz.getADVersion(handler, new String[] { "1" });
							refreshLayout
									.refreshFinish(0);
						}

					}
				}, 2000);

			}
		});
	}

	/**
	 * position is the original title index stored in the grid entry, 0 to 14, not the cell
	 * position. Tabs 0, 1, 2 and 5 need a bound car for type 2 users.
	 */
	protected void doNext(int position) {
		switch (position) {
		case 0:
			if (usertype == 1) {
				startActivity(new Intent(activity, MonitorActivity.class));
			} else {
				if (StringUtil.isNull(thisAppcarId)) {
					ToastUtil.showToast(activity, "绑定设备后才有车辆位置");
				} else {
					startActivity(new Intent(activity, CarLocation.class));
				}
			}
			break;
		case 1:
			if (StringUtil.isNull(thisAppcarId)) {
				ToastUtil.showToast(activity, "绑定设备后才有数据统计");
			} else {
				startActivity(new Intent(activity, HistoryTrackActivity.class));
			}
			break;
		case 2:
			if (usertype == 1) {
				Intent intent = new Intent(getActivity(),
						AlarmDetailActivity.class);
				intent.putExtra("title", "报警信息");
				startActivity(intent);
			} else {
				if (StringUtil.isNull(thisAppcarId)) {
					ToastUtil.showToast(activity, "绑定设备号才有报警信息");
				} else {
					Intent intent = new Intent(getActivity(),
							MessageInfoActivity.class);
					intent.putExtra("message_centre_title", "报警信息");
					startActivity(intent);
				}
			}
			break;
		case 3:
			Intent intent2 = new Intent(getActivity(), MReactActivity.class);
			intent2.putExtra("moduleName", "ApplyCar");
			startActivity(intent2);
			break;
		case 4:
			startActivity(new Intent(activity, BxApplyListActivity.class));
			break;
		case 5:
			if (StringUtil.isNull(thisAppcarId)) {
				ToastUtil.showToast(activity, "绑定设备后才有指令设置");
			} else {
				Intent intent5 = new Intent(getActivity(),
						SendInstructionActivity.class);
				intent5.putExtra("terminal", spBiz.getStringInfo(
						"pref_this_curren_terminal", ""));
				intent5.putExtra("carnum", thisCarNumber);
				startActivity(intent5);
			}
			break;
		case 6:
			startActivity(new Intent(activity, SystemMsgActivity.class));
			break;
		case 7:
			Intent intent7 = new Intent(getActivity(), MReactActivity.class);
			intent7.putExtra("moduleName", "EmergencyApply");
			startActivity(intent7);
			break;
		case 8:
			ToastUtil.showToast(activity, "租赁车费用，功能开发中");
			break;
		case 9:
			Intent intent9 = new Intent(getActivity(), MReactActivity.class);
			intent9.putExtra("moduleName", "ApplyCar");
			startActivity(intent9);
			break;
		case 10:
			Intent intent5 = new Intent(getActivity(), MReactActivity.class);
			intent5.putExtra("moduleName", "Apply");
			startActivity(intent5);
			break;
		case 11:
			ToastUtil.showToast(activity, "租赁车调度，功能开发中");
			break;
		case 12:
			ToastUtil.showToast(activity, "维修管理，功能开发中");
			break;
		case 13:
			ToastUtil.showToast(activity, "审批管理，功能开发中");
			break;
		case 14:
			startActivity(new Intent(activity, BxApprovalActivity.class));
			break;

		}

	}

	protected void updateViewPagerIndex() {
		viewPager.setCurrentItem(currentIndex);
		setCurDot(currentIndex);
	}

	/**
	 * Every dot is reset, then the dot at currentIndex is highlighted. The index argument is not
	 * read.
	 */
	private void setCurDot(int index) {
		for (int i = 0; i < dots.length; i++) {
			dots[i].setImageResource(R.drawable.pager_index_img);
		}
		dots[currentIndex].setImageResource(R.drawable.pager_index_img_sel);
	}

	/**
	 * Creates one dot per page. Each dot's tag is its page index, and the dot matching
	 * currentIndex starts selected.
	 */
	private void setDots() {
		dots = new ImageView[views.size()];
		if (ll != null) {
			if (ll.getChildCount() != 0) {
				ll.removeAllViews();
				ll.removeAllViewsInLayout();
			}
		}
		for (int i = 0; i < views.size(); i++) {
			ImageView view = (ImageView) inflater.inflate(R.layout.ad_index_view, null);
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mParams.setMargins(10, 0, 0, 0);
			view.setLayoutParams(mParams);
			if (i == currentIndex) {
				view.setImageResource(R.drawable.pager_index_img_sel);
			} else {
				view.setImageResource(R.drawable.pager_index_img);
			}
			ll.addView(view);
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true);
			dots[i].setTag(i);
		}
	}

	/**
	 * All network callbacks and the carousel tick arrive on this handler, so views are only
	 * touched on the main thread. 1003, 1004, 1002 and 1001059 end the refresh with state 1, and
	 * the success paths use state 0.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Advances and wraps the carousel. Example: with 3 pages, index 2 goes to 0.
			case 1043:
				if (views != null && views.size() != 0) {
					currentIndex++;
					if (currentIndex == views.size()) {
						currentIndex = 0;
					}
					updateViewPagerIndex();
				}
				break;
			case 1003:
				ToastUtil.showToast(activity, activity.getResources().getString(R.string.connected_error));
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (animation != null) {
							animation.cancel();
						}
					}
				}, 2000);
				refreshLayout.refreshFinish(1);

				break;
			case 1004:
				ToastUtil.showToast(activity, activity.getResources().getString(R.string.data_parse_error));
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (animation != null) {
							animation.cancel();
						}
					}
				}, 2000);
				refreshLayout.refreshFinish(1);
				break;
			case 1002:
				im_infowinfow_changet.setVisibility(View.GONE);
				im_infowinfow_changeb.setVisibility(View.GONE);
				String errorMsg = msg.getData().getString("message");
				ToastUtil.showToast(activity, errorMsg);
				refreshLayout.refreshFinish(1);
				break;
			case 10471:
				// false means the ad version has changed, so the ads are fetched again. true uses
				// the cached table, unless that table is empty.
				boolean isAdUpdate = (Boolean) msg.obj;
				if (!isAdUpdate) {
					adBiz.getADInfo(this, new String[] { "1" });
				} else {
					ArrayList<ADEntity> ads = adBiz.findAll("ad_info");
					if (ads == null || ads.size() == 0) {
						adBiz.getADInfo(this, new String[] { "1" });
					} else {
						showAD(ads);

					}
				}
				break;

			// 获取服务器数据库轮播广告图成功
			case 1047:
				// The cache is replaced only by a non-empty result, so an empty reply keeps the
				// old ads.
				ArrayList<ADEntity> listad = (ArrayList<ADEntity>) msg.obj;
				if (listad != null && listad.size() != 0) {
					adBiz.clearTable("ad_info");
					adBiz.save(listad, "ad_info");
					showAD(listad);
				}
				break;

			case 1306:
				CarDetailInfoEntity carsetail = (CarDetailInfoEntity) msg.obj;
				if (carsetail != null) {
					showSimpleInfo(carsetail);
				}
				refreshLayout.refreshFinish(0);
				break;

			case 1001059:
				im_infowinfow_changet.setVisibility(View.GONE);
				im_infowinfow_changeb.setVisibility(View.GONE);
				refreshLayout.refreshFinish(1);
				break;
			case 1001050:
				ArrayList<FaultAndAlarmEntity> listmsg = (ArrayList<FaultAndAlarmEntity>) msg.obj;
				if (listmsg != null && listmsg.size() != 0) {
					showFaultAndAlarmCoun(listmsg);
				}
				refreshLayout.refreshFinish(0);
				break;
			case 1416:
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (animation != null) {
							animation.cancel();
						}
					}
				}, 2000);
				CarDataEntity carentity = (CarDataEntity) msg.obj;
				if (carentity != null) {
					// The four tiles show average speed, mileage, alarm count and running time,
					// whatever their oil-related ids say.
					tv_month_oil.setText(carentity.getAvgspeed() + "\nKM/h");
					tv_month_mile.setText(carentity.getMile() + "\nKM");
					tv_month_avg_oil.setText(carentity.getAlarmcount() + "\n次");
					tv_month_time.setText(changeHourM(carentity.getRuntime())
							+ "");
				}
				break;
			case 1410:
				ArrayList<?> listcar = (ArrayList<?>) msg.obj;
				if (listcar != null && listcar.size() != 0) {
					String carId = "" + TApplication.getInstance().getCurrentCar().getCarId();
					carBiz.getCarDetailInfo(handler, new String[] { carId, "0" }, false);
					String s1 = DateUtil.getTodayDate(DateUtil.df9);
					carBiz.getMonthDataForMain(handler, new String[] { s1 }, false);
				}
				break;
			// 未读消息总数
			case 100991:
				MsgBean entity = (MsgBean) msg.obj;
				if (entity != null) {
					// Example: a type 1 user sees only title entries 0, 2 and 6 among the first
					// seven, so system messages sit at list position 2. Type 2 always has entries
					// 0 to 6, so system messages are at position 6.
					int count = entity.getUnreadTolal();
					if (entity.getUnreadTolal() == 0) {
						mCount.setText("0");
						mCount1.setText("0");
						// A zero count clears the launcher badge, and any other value sets it.
						ShortcutBadger.removeCount(getActivity());
					} else {
						ShortcutBadger.applyCount(getActivity(),
								entity.getUnreadTolal());
						mCount.setText("" + entity.getUnreadTolal());
						mCount1.setText("" + entity.getUnreadTolal());
					}
					int index=2;
					if(usertype==2){
						index=6;
					}
					dataList.get(index).put("count",
							count);
					adapterFunction.changeData(dataList);
				}
				break;
			case 10001380:
				// An empty amount only closes the dialog. A non-empty one opens the red envelope
				// screen.
				money = (String) msg.obj;
				if (dialog != null) {
					dialog.dismiss();
				}
				if (!TextUtils.isEmpty(money)) {
					Intent intent = new Intent(getActivity(),
							RedEnvelopeActivity.class);
					intent.putExtra("money", money);
					getActivity().startActivity(intent);
				}
				break;
			case 10001370:
				showDialog();
				break;
			}
		}
	};
	String stime = "", etime = "", phone = "", type ="";

	/**
	 * The receiver registered here is unregistered in onDestroy, so the two calls must stay
	 * paired.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d("CarFragmentonCreate");
		activity = getActivity();
		adBiz = new ADBiz(activity);
		inflater = LayoutInflater.from(activity);
		carBiz = new CarBiz(activity);
		spBiz = new SpBiz(activity);
		usertype = spBiz.getIntInfo("user_type", 0);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Constants.ACTION_MENU_CHANGE);
		intentFilter.addAction(Constants.ACTION_OTHER_FRAMENT);
		getActivity().registerReceiver(mReceiver, intentFilter);
	}

	@Override
	public void onStart() {
		super.onStart();
		LogUtil.d("CarFragmentonStart");
	}

	/**
	 * mTag is true only between onResume and onPause, so onMessage skips refetching while the
	 * fragment is in the background.
	 */
	@Override
	public void onPause() {
		super.onPause();
		LogUtil.d("CarFragmentonPause");
		mTag = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.d("CarFragmentonResume");
		adBiz.getMsgTotal(new String[] { usertype + "", mUserid1 }, handler);
		mTag = true;
	}

	@Override
	public void onDestroy() {
		activity.unregisterReceiver(mReceiver);
		super.onDestroy();
		LogUtil.d("CarFragmentonDestray");
	}

	/**
	 * The car id is read again on every click, so binding changes take effect without a refresh.
	 */
	@Override
	public void onClick(View v) {
		thisAppcarId = spBiz.getStringInfo("pref_this_curren_carid", "");
		switch (v.getId()) 
		{
		case R.id.insurance_inquiry_ll:
			startActivity(new Intent(getActivity(), SchedulingCarListActivity.class));
			break;
		case R.id.zhiling_lin: // 指令设置
			if ("".equals(thisAppcarId.toString().trim())) {
				ToastUtil.showToast(activity, "绑定设备后才有指令设置");
			} else {
				Intent intent5 = new Intent(getActivity(),
						SendInstructionActivity.class);
				intent5.putExtra("terminal", spBiz.getStringInfo(
						"pref_this_curren_terminal", ""));
				intent5.putExtra("carnum", thisCarNumber);
				startActivity(intent5);
			}
			break;
		case R.id.scheduling_ll: // 调度
			startActivity(new Intent(getActivity(), InterventionScheduleActivity.class));
			break;
		case R.id.ll_monitor:
			Intent intent1 = new Intent(activity, MonitorActivity.class);
			startActivity(intent1);
			break;
		case R.id.ll_alarm: // 报警信息
			Intent intent2 = new Intent(getActivity(), AlarmDetailActivity.class);
			intent2.putExtra("title", "报警信息");
			startActivity(intent2);
			break;
		case R.id.ll_Illegal:
			netImp.submitInsuranceInfo(new String[] { mUserid1, usertype + "" }, handler);
			break;
		case R.id.ll_bxapply:// 报销
			startActivity(new Intent(activity, BxApplyListActivity.class));
			break;
		case R.id.ll_bx_apply:// 报销
			startActivity(new Intent(activity, BxApprovalActivity.class));
			break;
		case R.id.ll_condition:
			netImp.submitInsuranceInfo(new String[] { mUserid1, usertype + "" }, handler);
			break;
		case R.id.ll_life:// 审批
			Intent intent3 = new Intent(getActivity(), ApprovalActivity.class);
			startActivity(intent3);
			break;
		case R.id.ll_location:// 车辆位置
			if ("".equals(thisAppcarId.toString().trim())) {
				ToastUtil.showToast(activity, "绑定设备后才有车辆位置");
			} else {
				Intent intent = new Intent(activity, CarLocation.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_data:
			if ("".equals(thisAppcarId.toString().trim())) {
				ToastUtil.showToast(activity, "绑定设备后才有数据统计");
			} else {
				Intent intent4 = new Intent(activity, HistoryTrackActivity.class);
				startActivity(intent4);
			}
			break;
		case R.id.ll_message:	
			if ("".equals(thisAppcarId.toString().trim())) {
				ToastUtil.showToast(activity, "绑定设备号才有报警信息");
			} else {
				Intent intent = new Intent(getActivity(),	MessageInfoActivity.class);
				intent.putExtra("message_centre_title", "报警信息");
				startActivity(intent);
			}
			break;
		case R.id.ll_thismonth_mileage:
			if ("".equals(thisAppcarId.toString().trim())) {
				ToastUtil.showToast(activity, "绑定设备后才有月里程");
			} else {
				Intent intent = new Intent(getActivity(),CarMonthMileageListActivity.class);
				intent.putExtra("title_this_title", "月里程");
				intent.putExtra("title_this_unit", "公里(KM)");
				intent.putExtra("month_this_datatype", 0);
				intent.putExtra("need_intentday_nub", "0");
				intent.putExtra("car_id", thisAppcarId);
				intent.putExtra("car_number", thisCarNumber);
				startActivity(intent);
			}
			break;
		case R.id.ll_thismonth_oil:if ("".equals(thisAppcarId.toString().trim()))	{ 		
			ToastUtil.showToast(activity, "绑定设备后才有平均速度");
		} else {
			Intent intent = new Intent(getActivity(),CarMonthOilListActivity.class);
			intent.putExtra("title_this_title", "月平均速度");
			intent.putExtra("title_this_unit", "速度(km/h)");
			intent.putExtra("month_this_datatype", 1);
			// This entry passes an int for "need_intentday_nub", while the other month entries
			// pass the String "0".
			intent.putExtra("need_intentday_nub", 0);
			intent.putExtra("car_id", thisAppcarId);
			intent.putExtra("car_number", thisCarNumber);
			startActivity(intent);
		}
		break;
		case R.id.ll_thismonth_averageoil:
			if ("".equals(thisAppcarId.toString().trim())) {
				ToastUtil.showToast(activity, "绑定设备后才有月平均油耗");
			} else {
				Intent intent = new Intent(getActivity(),CarMonthAverageListActivity.class);
				intent.putExtra("title_this_title", "月报警数");
				intent.putExtra("title_this_unit", "月报警数(次)");
				intent.putExtra("month_this_datatype", 2);
				intent.putExtra("need_intentday_nub", "0");
				intent.putExtra("car_id", thisAppcarId);
				intent.putExtra("car_number", thisCarNumber);
				startActivity(intent);
			}
			break;
		case R.id.ll_thismonth_time:
			if ("".equals(thisAppcarId.toString().trim())) {
				ToastUtil.showToast(activity, "绑定设备后才有月驾驶时间");
			} else {
				Intent intent = new Intent(getActivity(),CarMonthTimeListActivity.class);
				intent.putExtra("title_this_title", "月驾驶时间");
				intent.putExtra("title_this_unit", "小时(h)");
				intent.putExtra("month_this_datatype", 3);
				intent.putExtra("need_intentday_nub", "0");
				intent.putExtra("car_id", thisAppcarId);
				intent.putExtra("car_number", thisCarNumber);
				startActivity(intent);
			}
			break;
		case R.id.ll_today_alarmcount:
			if ("".equals(thisAppcarId.toString().trim())) {
				ToastUtil.showToast(activity, "绑定设备后才有报警详情");
			} else {
				Intent intent = new Intent(getActivity(),FaultalarmFragmentMain.class);
				intent.putExtra("message_app_type", "2");
				intent.putExtra("message_app_title", "报警详情");
				startActivity(intent);
			}
			break;
		case R.id.ll_today_faultcount:
			if ("".equals(thisAppcarId.toString().trim())) {
				ToastUtil.showToast(activity, "绑定设备后才有故障详情");
			} else {
				Intent intent = new Intent(getActivity(),FaultalarmFragmentMain.class);
				intent.putExtra("message_app_type", "1");
				intent.putExtra("message_app_title", "故障详情");
				startActivity(intent);
			}
			break;
		case R.id.ll_system:
			Intent intent8 = new Intent(activity, SystemMsgActivity.class);
			startActivity(intent8);
			break;
		case R.id.ll_system_1:
			Intent intent9 = new Intent(activity, SystemMsgActivity.class);
			startActivity(intent9);
			break;

		default:
			break;
		}
	}

	/**
	 * The dialog is built once and reused. Both dimensions are 85 % of the screen width, which
	 * makes it square.
	 */
	private void showDialog() {
		if (dialog == null) {
			dialog = new Dialog(getActivity(), R.style.dialogStyle);
			dialog.setContentView(R.layout.dialog_hongbao_layout);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.setCancelable(true);
			dialog.getWindow().getAttributes().width = (int) (getActivity()
					.getWindowManager().getDefaultDisplay().getWidth() * .85f);
			dialog.getWindow().getAttributes().height = (int) (getActivity()
					.getWindowManager().getDefaultDisplay().getWidth() * .85f);

		}
		dialog.show();

		LinearLayout rel = (LinearLayout) dialog.findViewById(R.id.rel);
		rel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setNetImp();
				netImp.openRedEnvelope(new String[] { mUserid1, usertype + "" },
						handler);
			}
		});

	}

	@Override
	public void onScrolledToTop(boolean isTop) {
		refreshLayout.setScroll(!isTop);
	}

	@Override
	public void onScrolledToBottom(boolean isBottom) {
	}

	/**
	 * Runs on the timer thread and only posts 1043, so that views change on the main thread.
	 */
	private class ADTask extends TimerTask {
		@Override
		public void run() {
			handler.obtainMessage(1043).sendToTarget();

		}
	}

	/**
	 * Both actions refresh data, but only for type 2 users.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Constants.ACTION_MENU_CHANGE)) {
				thisAppcarId = spBiz.getStringInfo(
						"pref_this_curren_carid", "");
				if (usertype == 2) {
					initData(true);
				}
			}else if (action.equals(Constants.ACTION_OTHER_FRAMENT)) {
				thisAppcarId = spBiz.getStringInfo(
						"pref_this_curren_carid", "");
				if (usertype == 2) {
					initData(true);
				}
		}

	}
	};

	private class DownLoadImage extends AsyncTask<String, Integer, Bitmap> {
		ImageView imageView;

		public DownLoadImage(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {//异步加载图片
			System.out.println("异步加载图片开始！");
			String imageurl = "";
			Bitmap mybitmap = null;
			imageurl = params[0];
			System.out.println(imageurl);
			InputStream is;
			try {
				URL myImageUrl = new URL(imageurl);
				is = myImageUrl.openStream();
				mybitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.d("KK下载图片"+e.getMessage());
			}
			return mybitmap;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// 更新进度
			super.onProgressUpdate(values);
			System.out.println("进程进度：" + values);
		}

		@Override
		protected void onPostExecute(Bitmap result) {//将下载的图片显示到ImageView里面
			// Without this check getResources would throw if the task finished after the fragment
			// was detached.
			if(isAdded()){
				Resources res = getResources();
				Bitmap bmp = result;
				BitmapDrawable bd = new BitmapDrawable(res, bmp);
				imageView.setImageDrawable(bd);
				System.out.println("异步加载图片完成！");	
			}
		}

	}

	/**
	 * Turns seconds into hours and minutes on two lines, leaving out a zero hour. Example: 3725
	 * gives "1时\n2分", and 125 gives "\n2分".
	 */
	private String changeHourM(int ss) {
		int hour = ss / 3600;
		int minue = (ss % 3600) / 60;
		String str = "";
		if (hour != 0) {
			str += hour + "时";
		}

		return str + "\n" + minue + "分";
	}
	private boolean mTag;

	/**
	 * Refetches the unread total only while the fragment is resumed.
	 */
	public void onMessage() {
		if(mTag){
			adBiz.getMsgTotal(new String[] { usertype + "", mUserid1 }, handler);
		}
	}
	/**
	 * Grid adapter. height sets every cell's row height. Entries with a null "text" draw as blank
	 * padding cells.
	 */
	public class FunctionAdapter extends BaseAdapter {
		private List<Map<String, Object>> list;
		private Context context;
		private LayoutInflater inflater;
		private RelativeLayout.LayoutParams layoutParams;
		private int height;

		public FunctionAdapter(Context context,
				List<Map<String, Object>> list, int height) {
			this.height = height;
			this.list = list;
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, height);
		}

		@Override
		public int getCount() {
			if (list != null) {
				return list.size();
			}
			return 0;
		}

		/**
		 * The same list instance is usually passed back after its "count" changes, and notifying
		 * redraws the badge.
		 */
		public void changeData(List<Map<String, Object>> data){
			this.list = data;
			notifyDataSetChanged();
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.gridview_item, null);
				viewHolder = new ViewHolder();
				viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
				viewHolder.count = (TextView) convertView
						.findViewById(R.id.count);
				viewHolder.text = (TextView) convertView
						.findViewById(R.id.text);
				viewHolder.rl_btn = (RelativeLayout) convertView
						.findViewById(R.id.rl_btn);
				viewHolder.rl_btn.setLayoutParams(layoutParams);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final Map<String, Object> map = list.get(position);
			String text = (String) map.get("text");
			if (!StringUtil.isNull(text)) {
				int resId = (Integer) map.get("img");
				final int index = (Integer) map.get("index");
				viewHolder.img.setImageResource(resId);
				viewHolder.text.setText(text);
				viewHolder.img.setVisibility(View.VISIBLE);
				viewHolder.text.setVisibility(View.VISIBLE);
				if ("系统消息".equals(text)) {
					int count = (Integer) map.get("count");
					viewHolder.count.setVisibility(View.VISIBLE);
					viewHolder.count.setText(String.valueOf(count));
				} else {
					viewHolder.count.setVisibility(View.GONE);
				}
				viewHolder.rl_btn.setBackgroundResource(R.drawable.btn_grid_selector);
				viewHolder.rl_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doNext(index);
					}
				});
			} else {
				viewHolder.rl_btn.setBackgroundColor(getResources().getColor(R.color.white));
				viewHolder.img.setVisibility(View.GONE);
				viewHolder.text.setVisibility(View.GONE);
				viewHolder.count.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			private ImageView img;
			private TextView count;
			private TextView text;
			private RelativeLayout rl_btn;
		}
	}
}
