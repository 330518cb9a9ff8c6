/*
 * Shows a car's current condition as a scrolling list of label/value rows, with pull-to-refresh.
 * onCreate builds a Handler, then finds the views, attaches the refresh listener and reads the car
 * id from preferences before asking carBiz.getCarConditionNew for data, passing that handler. Each
 * reply is a Message whose what code picks one of six layouts: a generic one driven by a values
 * array, or a fixed set of rows read from CarConditionInfo getters. Each layout clears
 * ll_condition, adds rows built by createTextView and updates the check-time line, while the error
 * codes show a toast and switch to the not-found panel.
 */
package com.selralia.app.gps;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selralia.app.gps.activity.AKeyCondition;
import com.selralia.app.gps.bll.CarBiz;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.model.CarConditionInfo;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.StringUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.widget.MyPullToRefreshLayout;
import com.selralia.app.gps.widget.MyScrollView;

public class CarCondition extends BaseActivity{
	public static final String TAG = "CarCondition";  
	
	/**
	 * Built in onCreate with this activity as context and used for both the first load and every
	 * pull-to-refresh request.
	 */
	private CarBiz carBiz;
	private PrefBiz prefBiz;
	
	/**
	 * Taken from this activity in onCreate and used only by createTextView to inflate one row per
	 * label/value pair.
	 */
	private LayoutInflater inflater;
	
	private Button btn_left, btn_right;  
	private TextView tv_title;
	
	private TextView tv_check_time;
	private MyScrollView sv_condition;
	private MyPullToRefreshLayout refreshLayout;
	private LinearLayout ll_condition;
	private LinearLayout ll_not_found;
	
	/**
	 * Stays "" until initData copies the stored id from preferences; the refresh runnable sends
	 * whatever value is held here at that time.
	 */
	private String carId = "";
	private String carNumber;
	/**
	 * Serves two roles: it receives the condition replies as messages, and it delays the refresh
	 * request through postDelayed.
	 */
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_car_condition);
		
		// The no-argument Handler binds to the looper of the thread running onCreate, which is the
		// main thread, so handleMessage may touch the views directly.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int msgworkId = msg.what;
				// Codes 10031001 to 10031006 all follow one pattern: cast obj to CarConditionInfo,
				// show ll_condition and fill it if the cast object is non-null, otherwise show
				// ll_not_found. Only the fill method differs between them.
				if (msgworkId == 10031001){
					
					CarConditionInfo condInfo = (CarConditionInfo) msg.obj;
					if (condInfo != null){
						ll_condition.setVisibility(View.VISIBLE);
						ll_not_found.setVisibility(View.GONE);
						
						showCondition(condInfo);
						
						
					}else{
						ll_not_found.setVisibility(View.VISIBLE);
						ll_condition.setVisibility(View.GONE);
					}
					// The success branches pass 0 to refreshFinish and the error branches pass 1.
					// Either call ends the pull gesture that is in progress, so no reply leaves
					// the refresh header stuck.
					refreshLayout.refreshFinish(0);
				}else if (msgworkId == 10031002){
					CarConditionInfo condInfo = (CarConditionInfo) msg.obj;
					if (condInfo != null){
						ll_condition.setVisibility(View.VISIBLE);
						ll_not_found.setVisibility(View.GONE);
						showConditionOne(condInfo);
					}else{
						ll_not_found.setVisibility(View.VISIBLE);
						ll_condition.setVisibility(View.GONE);
					}
					refreshLayout.refreshFinish(0);
				}else if (msgworkId == 10031003){
					CarConditionInfo condInfo = (CarConditionInfo) msg.obj;
					if (condInfo != null){
						ll_condition.setVisibility(View.VISIBLE);
						ll_not_found.setVisibility(View.GONE);
						showConditionThree(condInfo);
					}else{
						ll_not_found.setVisibility(View.VISIBLE);
						ll_condition.setVisibility(View.GONE);
					}
					refreshLayout.refreshFinish(0);
				}else if (msgworkId == 10031004){
					CarConditionInfo condInfo = (CarConditionInfo) msg.obj;
					if (condInfo != null){
						ll_condition.setVisibility(View.VISIBLE);
						ll_not_found.setVisibility(View.GONE);
						showConditionFour(condInfo);
					}else{
						ll_not_found.setVisibility(View.VISIBLE);
						ll_condition.setVisibility(View.GONE);
					}
					refreshLayout.refreshFinish(0);
				}else if (msgworkId == 10031005){
					CarConditionInfo condInfo = (CarConditionInfo) msg.obj;
					if (condInfo != null){
						ll_condition.setVisibility(View.VISIBLE);
						ll_not_found.setVisibility(View.GONE);
						showConditionFive(condInfo);
					}else{
						ll_not_found.setVisibility(View.VISIBLE);
						ll_condition.setVisibility(View.GONE);
					}
					refreshLayout.refreshFinish(0);
				}else if (msgworkId == 10031006){
					CarConditionInfo condInfo = (CarConditionInfo) msg.obj;
					if (condInfo != null){
						ll_condition.setVisibility(View.VISIBLE);
						ll_not_found.setVisibility(View.GONE);
						showConditionSix(condInfo);
					}else{
						ll_not_found.setVisibility(View.VISIBLE);
						ll_condition.setVisibility(View.GONE);
					}
					refreshLayout.refreshFinish(0);
				}else if (1002 == msgworkId){
					String message = msg.getData().getString("message");
					ToastUtil.showToast(CarCondition.this, "" +  message); 
					ll_condition.setVisibility(View.GONE);
					ll_not_found.setVisibility(View.VISIBLE);
					refreshLayout.refreshFinish(1);
				}else if(1003 == msgworkId){
					// Codes 1003 and 1004 carry no text of their own, so the toast shows a string
					// resource and the list is swapped for the not-found panel.
					ToastUtil.showToast(CarCondition.this, getResources().getString(R.string.connected_error));
					ll_not_found.setVisibility(View.VISIBLE);
					ll_condition.setVisibility(View.GONE);
					refreshLayout.refreshFinish(1);
				}else if(1004 == msgworkId){
					ToastUtil.showToast(CarCondition.this, getResources().getString(R.string.data_parse_error));
					ll_not_found.setVisibility(View.VISIBLE);
					ll_condition.setVisibility(View.GONE);
					refreshLayout.refreshFinish(1);
				}
			};
		};
		// The handler must exist before initData runs because initData passes it into the first
		// request. setupViews must run before addListener and initData, since both use
		// refreshLayout, btn_right and tv_title.
		carBiz = new CarBiz(this);
		prefBiz = new PrefBiz(this);
		inflater = LayoutInflater.from(this);
		setupViews();
		addListener();
		initData();
	}
	
	private void addListener(){
		refreshLayout.setOnRefreshListener(new MyPullToRefreshLayout.OnRefreshListener() {
			@Override
            public void onRefresh(MyPullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
				refreshLayout.setClickable(false);
				// Clicks on the layout are turned off while the pull is handled.
				refreshLayout.setPull(true);
				// The request waits 1500 ms before it is sent. Because the runnable is posted to
				// the handler, it runs on the main thread; the third argument is false here and
				// true in initData.
				handler.postDelayed(new Runnable() {
					@Override
	                public void run() {
						carBiz.getCarConditionNew(handler, new String[]{carId},false);
	                }
                }, 1500);
            }
		});
	}
	
	/**
	 * Builds the code-10031002 layout. Every row is created with isFirst true, so no row shows its
	 * divider line.
	 */
	protected void showConditionOne(CarConditionInfo condInfo) {
		// The view is cleared first so that a second reply replaces the earlier rows instead of
		// being appended after them.
		if (ll_condition.getChildCount() != 0) {
			ll_condition.removeAllViews();
		}
		
		if (condInfo != null){
			try {
				ll_condition.addView(createTextView("车辆最后位置", condInfo.getAddress(),true));
				ll_condition.addView(createTextView("终端号码", condInfo.getTerminal(),true));
				ll_condition.addView(createTextView("车牌号", condInfo.getCarNumber(),true));
				ll_condition.addView(createTextView("电压", condInfo.getVbat() + " v",true));
				ll_condition.addView(createTextView("冷却液温度", condInfo.getEct() + " ℃",true));
				ll_condition.addView(createTextView("车速", condInfo.getSpd() + " KM/H",true));
				ll_condition.addView(createTextView("加速度传感器GY", condInfo.getGy(),true));
				ll_condition.addView(createTextView("加速度传感器GZ", condInfo.getGz(),true));
				ll_condition.addView(createTextView("加速度传感器GX", condInfo.getGx(),true));
				ll_condition.addView(createTextView("发动机当前载负", condInfo.getLod() + " %",true));
				ll_condition.addView(createTextView("绝对节气门开度（位置）", condInfo.getTp() + " %",true));
				ll_condition.addView(createTextView("剩余油量", condInfo.getFli() + " L",true));
				ll_condition.addView(createTextView("车行时间(s)", condInfo.getTimes() + " 秒",true));
				ll_condition.addView(createTextView("急刹车", condInfo.getBrakes() + " 次",true));
				ll_condition.addView(createTextView("急加速", condInfo.getRapid() + " 次",true));
				ll_condition.addView(createTextView("发动机转速", condInfo.getRpm() + " RPM",true));
				ll_condition.addView(createTextView("行程油耗", condInfo.getFuelst() + " L",true));
				ll_condition.addView(createTextView("行车里程", condInfo.getMilest() + " KM",true));
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "222e:" + e);
			}
		}
		// The check time is shown with a fixed label prefix, for example "检测时间:" followed by the
		// value from getChecktime().
		if (condInfo != null){
		tv_check_time.setText("检测时间:" + condInfo.getChecktime());
		tv_check_time.setVisibility(View.VISIBLE);}else{
			tv_check_time.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the code-10031003 layout. It has the same structure as showConditionOne but a
	 * different set of labels, getters and units.
	 */
	protected void showConditionThree(CarConditionInfo condInfo) {
    	condInfo.getVbat();
    	
		if (ll_condition.getChildCount() != 0) {
			ll_condition.removeAllViews();
		}
		
		if (condInfo != null){
			try {
				ll_condition.addView(createTextView("车辆最后位置", condInfo.getAddress(),true));
				ll_condition.addView(createTextView("终端号码", condInfo.getTerminal(),true));
				ll_condition.addView(createTextView("车牌号", condInfo.getCarNumber(),true));
				ll_condition.addView(createTextView("负荷计算值", condInfo.getCvol() + " %",true));
				ll_condition.addView(createTextView("冷却液温度", condInfo.getEct() + " ℃",true));
				ll_condition.addView(createTextView("发动机转速", condInfo.getRpm() + " RPM",true));
				ll_condition.addView(createTextView("OBD车速", condInfo.getSpd() + " KM/H",true));
				ll_condition.addView(createTextView("点火提前角", condInfo.getTiaa() + " °",true));
				ll_condition.addView(createTextView("进气歧管绝对压力", condInfo.getImap() + " kpa",true));
				ll_condition.addView(createTextView("控制模块电压", condInfo.getVbat() + " V",true));
				ll_condition.addView(createTextView("进气温度", condInfo.getTemp() + " ℃",true));
				ll_condition.addView(createTextView("空气流量", condInfo.getTaf() + " g/s",true));
				ll_condition.addView(createTextView("节气门相对位置", condInfo.getTpos() + " %",true));
				ll_condition.addView(createTextView("长期燃油修正", condInfo.getLfc() + " %",true));
				ll_condition.addView(createTextView("空燃比系数", condInfo.getArc() + "  ",true));
				ll_condition.addView(createTextView("节气门绝对位置", condInfo.getTap() + " %",true));
				ll_condition.addView(createTextView("燃油压力", condInfo.getKpa() + " kpa",true));
				ll_condition.addView(createTextView("瞬时油耗1", condInfo.getFli1() + " L/H",true));
				ll_condition.addView(createTextView("瞬时油耗2", condInfo.getFli2() + " L/H",true));
				ll_condition.addView(createTextView("行程油耗", condInfo.getFuelst() + " L",true));
				ll_condition.addView(createTextView("行车里程", condInfo.getMilest() + " Km",true));
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "222e:" + e);
			}
		}
		if (condInfo != null){
			tv_check_time.setText("检测时间:" + condInfo.getChecktime());
			tv_check_time.setVisibility(View.VISIBLE);}else{
				tv_check_time.setVisibility(View.GONE);
			}
	}

	/**
	 * Builds the code-10031004 layout. Its rows include trip values and cumulative values such as
	 * total mileage and total fuel, each with the unit appended as text.
	 */
	protected void showConditionFour(CarConditionInfo condInfo) {
		if (ll_condition.getChildCount() != 0) {
			ll_condition.removeAllViews();
		}
		
		if (condInfo != null){
			try {
				
				ll_condition.addView(createTextView("车辆最后位置", condInfo.getAddress(),true));
				ll_condition.addView(createTextView("终端号码", condInfo.getTerminal(),true));
				ll_condition.addView(createTextView("车牌号", condInfo.getCarNumber(),true));
				ll_condition.addView(createTextView("发动机转速", condInfo.getRpm() + " RPM",true));
				ll_condition.addView(createTextView("行驶车速", condInfo.getSpd() + " km/h",true));
				ll_condition.addView(createTextView("节气门开度", condInfo.getTpos() + " %",true));
				ll_condition.addView(createTextView("发动机负荷", condInfo.getCvol() + " %",true));
				ll_condition.addView(createTextView("冷却液温度", condInfo.getEtc() + " ℃",true));
				ll_condition.addView(createTextView("瞬时油耗", condInfo.getFli() + " L/h",true));
				ll_condition.addView(createTextView("电瓶电压", condInfo.getVbat() + " V",true));
				ll_condition.addView(createTextView("平均油耗", condInfo.getOilwear() + " L/100km",true));
				ll_condition.addView(createTextView("本次行驶里程", condInfo.getDrivermile()+ " km",true));
				ll_condition.addView(createTextView("总里程", condInfo.getMileage()+ " km",true));
				ll_condition.addView(createTextView("本次耗油量", condInfo.getUelt() + " L",true));
				ll_condition.addView(createTextView("累计耗油量", condInfo.getSumfuelt() + " L",true));
				ll_condition.addView(createTextView("本次急加速", condInfo.getRacls() + " 次",true));
				ll_condition.addView(createTextView("本次急减速", condInfo.getBrakes() + " 次",true));
				ll_condition.addView(createTextView("本次急转弯", condInfo.getTst() + " 次",true));
				ll_condition.addView(createTextView("总点火次数", condInfo.getStarts() + " 次",true));
				ll_condition.addView(createTextView("累计行驶时间", condInfo.getRuntime()+ " h",true));
				ll_condition.addView(createTextView("累计怠速时间", condInfo.getIdletime()+ " h",true));
				ll_condition.addView(createTextView("平均热车时间", condInfo.getHottime() + " s",true));
				ll_condition.addView(createTextView("平均车速", condInfo.getAvgspd() + " km/h",true));
				ll_condition.addView(createTextView("最高车速", condInfo.getMaxspd() + " km/h",true));
				ll_condition.addView(createTextView("最高转速", condInfo.getMaxrpm() + " rpm",true));
				ll_condition.addView(createTextView("累计急加速", condInfo.getSumracls() + " 次",true));
				ll_condition.addView(createTextView("累计急减速", condInfo.getSumbrakes() + " 次",true));
				ll_condition.addView(createTextView("累计急转弯", condInfo.getSumtst() + " 次",true));
				
				
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "222e:" + e);
			}
		}
		if (condInfo != null){
			tv_check_time.setText("检测时间:" + condInfo.getChecktime());
			tv_check_time.setVisibility(View.VISIBLE);
		}else{
			tv_check_time.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the code-10031005 layout from the numbered getters getValue1 to getValue19, leaving
	 * out getValue11 and getValue13, and adds getMilest and getFuelst at the end.
	 */
	protected void showConditionFive(CarConditionInfo condInfo) {
		if (ll_condition.getChildCount() != 0) {
			ll_condition.removeAllViews();
		}
		
		if (condInfo != null){
			try {
				
				ll_condition.addView(createTextView("车辆最后位置", condInfo.getAddress(),true));
				ll_condition.addView(createTextView("终端号码", condInfo.getTerminal(),true));
				ll_condition.addView(createTextView("车牌号", condInfo.getCarNumber(),true));
				ll_condition.addView(createTextView("负荷计算值", condInfo.getValue1()+"  %",true));
				ll_condition.addView(createTextView("冷却液温度", condInfo.getValue2()+"  ℃",true));
				ll_condition.addView(createTextView("燃油压力", condInfo.getValue3()+"  Kpa",true));
				ll_condition.addView(createTextView("进气歧管绝对压力", condInfo.getValue4()+"  kpa",true));
				ll_condition.addView(createTextView("发动机转速", condInfo.getValue5()+"  转",true));
				ll_condition.addView(createTextView("车速", condInfo.getValue6()+"  Km/h",true));
				ll_condition.addView(createTextView("进气温度", condInfo.getValue7()+"  ℃",true));
				ll_condition.addView(createTextView("空气流量传感器的空气流量", condInfo.getValue8()+ " g/s ",true));
				ll_condition.addView(createTextView("绝对节气门位置", condInfo.getValue9()+"  %",true));
				ll_condition.addView(createTextView("发动机运行时间", condInfo.getValue10()+"  S",true));
				ll_condition.addView(createTextView("燃油液位", condInfo.getValue12()+"  %",true));
				ll_condition.addView(createTextView("蒸发系统的蒸气压力", condInfo.getValue14()+"  Kpa",true));
				ll_condition.addView(createTextView("大气压", condInfo.getValue15()+"  Kpa",true));
				ll_condition.addView(createTextView("控制模块电压", condInfo.getValue16()+"  V",true));
				ll_condition.addView(createTextView("绝对负荷值", condInfo.getValue17()+"  %",true));
				ll_condition.addView(createTextView("相对节气门位置", condInfo.getValue18()+"  %",true));
				ll_condition.addView(createTextView("发动机机油温度", condInfo.getValue19()+"  ℃",true));
				ll_condition.addView(createTextView("里程", condInfo.getMilest()+"  Km",true));
				ll_condition.addView(createTextView("油耗", condInfo.getFuelst()+"  L",true));
				
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "222e:" + e);
			}
		}
		if (condInfo != null){
			tv_check_time.setText("检测时间:" + condInfo.getChecktime());
			tv_check_time.setVisibility(View.VISIBLE);
		}else{
			tv_check_time.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds the code-10031006 layout. One row depends on getState(), and every other row is
	 * unconditional.
	 */
	protected void showConditionSix(CarConditionInfo condInfo) {
		if (ll_condition.getChildCount() != 0) {
			ll_condition.removeAllViews();
		}
		
		if (condInfo != null){
			try {
				
				ll_condition.addView(createTextView("车辆最后位置", condInfo.getAddress(),true));
				ll_condition.addView(createTextView("终端号码", condInfo.getTerminal(),true));
				ll_condition.addView(createTextView("车牌号", condInfo.getCarNumber(),true));
				ll_condition.addView(createTextView("电瓶电压", condInfo.getVbat() + " V",true));
				ll_condition.addView(createTextView("发送机转速", condInfo.getRpm() + " rpm",true));
				ll_condition.addView(createTextView("行驶车速", condInfo.getSpd() + " km/h",true));
				ll_condition.addView(createTextView("节气门开度", condInfo.getTaf() + " %",true));
				ll_condition.addView(createTextView("发送机负荷", condInfo.getLod() + " %",true));
				ll_condition.addView(createTextView("冷却液温度", condInfo.getEtc() + " ℃",true));
				
				// When getState() is "0", the rate row uses the idle label and L/h; when it is
				// "1", it uses the driving label and L/100km. Any other value, including null,
				// adds no row, because equals is called on the string literal.
				if ("0".equals(condInfo.getState())) {
					ll_condition.addView(createTextView("瞬时油耗（怠速）", condInfo.getIfuels() + " L/h",true));
				} else if ("1".equals(condInfo.getState())) {
					ll_condition.addView(createTextView("瞬时油耗（行驶）", condInfo.getIfuels() + " L/100km",true));
				}
				
				ll_condition.addView(createTextView("平均油耗", condInfo.getAvgsfuels() + " L/100km",true));
				ll_condition.addView(createTextView("本次行驶里程", condInfo.getMilest()+ " km",true));
				ll_condition.addView(createTextView("总里程", condInfo.getMiles()+ " km",true));
				ll_condition.addView(createTextView("累计耗油量", condInfo.getFuels() + " L",true));
				ll_condition.addView(createTextView("当前故障码数量", condInfo.getFcodes() + " 次",true));
				ll_condition.addView(createTextView("本次急加速次数", condInfo.getRacls() + " 次",true));
				ll_condition.addView(createTextView("本次急减速次数", condInfo.getBrakes() + " 次",true));
				ll_condition.addView(createTextView("本次急转弯次数", condInfo.getTst() + " 次",true));
				
				
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "222e:" + e);
			}
		}
		if (condInfo != null){
			tv_check_time.setText("检测时间:" + condInfo.getChecktime());
			tv_check_time.setVisibility(View.VISIBLE);
		}else{
			tv_check_time.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds the code-10031001 layout from condInfo.getValues() instead of named getters, so the
	 * labels themselves come from the data.
	 */
	protected void showCondition(CarConditionInfo condInfo) {
		try {
			if (ll_condition.getChildCount() != 0) {
				ll_condition.removeAllViews();
			}
			
			// There is no null check on condInfo here; the handler calls this method only after
			// checking that the object is non-null.
			String values[] = condInfo.getValues();
			int count = 0;
			// Index 0 is skipped, so only the entries from index 1 onward become rows. Entries
			// that StringUtil.isNull rejects are skipped and do not advance count.
			for (int i = 1; i < values.length; i++){
				if (!StringUtil.isNull(values[i])){
					// Each entry is split on commas into a label and a value, so "电压,12.5" gives
					// the key "电压" and the value "12.5". An entry with no comma makes val[1]
					// throw, and the outer catch then ends the loop, leaving the rows already
					// added.
					String val[] = values[i].split(",");
					// Only the first row that is actually added hides its divider line; count, not
					// i, decides this, so skipped empty entries do not matter.
					if (count == 0) {
						ll_condition.addView(createTextView(val[0], val[1],true));
					}else {
						ll_condition.addView(createTextView(val[0], val[1],false));
					}
					count ++;
				}
			}
			// The time line is hidden when no row was added or when createTime is empty. Unlike
			// the fixed layouts, it shows createTime as it is, with no label prefix.
			if (count == 0 || StringUtil.isNull(condInfo.getCreateTime())) {
				tv_check_time.setVisibility(View.GONE);
			}else {
				tv_check_time.setText(condInfo.getCreateTime());
				tv_check_time.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 根据key，value动态构造tv_key tv_value
	private View createTextView(String key, String value,boolean isFirst) {
		// Every occurrence of the text "null" is removed, not only a null reference. For example,
		// a null getter result concatenated as null + " V" yields "null V", which becomes " V". A
		// null key or value becomes "".
		key = key == null ? "" : key.replaceAll("null", "");
		value = value == null ? "" : value.replaceAll("null", "");

		// The row is inflated with a null root, so it is not attached here; the caller adds it to
		// ll_condition.
		View convertView = inflater.inflate(R.layout.layout_condition_item, null);
		try { 
			TextView tv_key = (TextView) convertView
					.findViewById(R.id.tv_item_key);
			TextView tv_value = (TextView) convertView
					.findViewById(R.id.tv_item_value);
			tv_key.setText(key);
			tv_value.setText(value);

			LinearLayout ll_item_line = (LinearLayout) convertView
					.findViewById(R.id.ll_item_line);
			// isFirst hides the row's divider line, and any other row shows it.
			if (isFirst){
				ll_item_line.setVisibility(View.GONE);
			}else{
				ll_item_line.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "0000e:" + e);
		}
		return convertView;
	}
	
	/**
	 * Reads the current car id and number from preferences, with "" as the default, then sets up
	 * the title bar and sends the first request.
	 */
	private void initData() {
		carId = prefBiz.getStringInfo("pref_this_curren_carid", "");
		carNumber = prefBiz.getStringInfo("pref_this_curren_carnumber", ""); 
		btn_right.setVisibility(View.VISIBLE); 
		btn_right.setText("一键检测");
		tv_title.setText("实时车况"); 
		
		LogUtil.d("carId:" + carId);
		// The first load passes true as the third argument, while the pull-to-refresh path passes
		// false. The reply comes back to the handler built in onCreate.
		carBiz.getCarConditionNew(handler, new String[]{carId},true);
	}

	/**
	 * Looks up the views and wires the title bar buttons. It must run before addListener and
	 * initData, which both dereference the fields set here.
	 */
	private void setupViews() {		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setFocusable(false);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The right button opens the AKeyCondition activity; this screen stays on the back stack
		// below it.
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), AKeyCondition.class);
				startActivity(intent);
			}
		});
		tv_check_time = (TextView) findViewById(R.id.tv_check_time);
		sv_condition = (MyScrollView) findViewById(R.id.sv_condition);
		refreshLayout = (MyPullToRefreshLayout) findViewById(R.id.refresh_view);
		// sv_condition is registered as the view the refresh layout watches in order to decide
		// when a pull gesture may start.
		refreshLayout.setPullableView(sv_condition);
		ll_condition = (LinearLayout) findViewById(R.id.ll_condition);
		ll_not_found = (LinearLayout) findViewById(R.id.ll_not_found);
	} 
}
