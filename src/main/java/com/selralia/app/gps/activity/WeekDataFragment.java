/*
 * Shows one week of driving statistics for the car chosen in preferences, with buttons to step
 * back and forward by week. onCreateView binds the views and wires the two navigation rows, then
 * initData loads the first week. getData drives every request: changeDate rewrites the date label
 * and the shared strings SendTimeStr, lastDayStr and nextDayStr, then CarBiz is handed the
 * handler. The handler turns the reply code into either showData or a toast, so the views must be
 * bound before any request is sent.
 */
package com.selralia.app.gps.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selralia.app.gps.BaseFragment;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.CarBiz;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.model.CarDataEntity;
import com.selralia.app.gps.utils.DateUtil;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ToastUtil;

import java.util.Calendar;

/**
 * Week navigation state is held in the date-string fields declared after getWeekEnd, not in the
 * Calendar fields.
 */
public class WeekDataFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "WeekDataFragment";
    // 时间选择处理
    private Calendar calendar;
    private Calendar currentDay;
    private Activity activity;
    private Context context;

    private CarBiz carBiz;
    private PrefBiz prefBiz;
    private boolean isPrepared;
    /**
     * Stays 0 when the stored id is empty; if parsing fails it keeps its previous value, which is
     * 0 on a new fragment.
     */
    private int carId;
    private String carNumber;

    private TextView day_tv_date;
    private Button day_btn_last;
    private Button day_btn_next;
    private TextView day_tv_mile;
    private LinearLayout ll_day_btn_last;
    private LinearLayout ll_day_btn_next;
    //结果信息实体对象
    private TextView day_tv_oil;//行驶油耗
    private TextView day_tv_amount;//行驶金额
    private TextView day_tv_avg_oil;//平均油耗
    private TextView day_tv_avg_speed;//平均车速
    private TextView day_tv_time;//行驶时间
    private TextView day_tv_quick_stops;//急刹车
    private TextView day_tv_quick_starts;//急加速
    private TextView day_tv_quick_turn;//急转弯

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d("WeekDataFragmentonCreateView");
        // Inflated with a null parent, so layout params on the root are not applied from a
        // container.
        View view = inflater.inflate(R.layout.fragment_week_data, null);
        activity = getActivity();
        // The application context is used by the handler to read string resources, while toasts
        // use the activity.
        context = activity.getApplicationContext();
        carBiz = new CarBiz(activity);
        prefBiz = new PrefBiz(activity);
        // setupViews must run before initData, because initData triggers changeDate, which writes
        // to day_tv_date.
        setupViews(view);
        addListeners();
        initData();
        // Set only after the first request has started; lazyLoad's guard reads it.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    private void initData() {
        // Both preference reads default to an empty string, so a missing entry never yields null
        // here.
        carNumber = prefBiz.getStringInfo("pref_this_curren_carnumber", "");
        //CAR_ID
        String str_cur_carid_NoShow = prefBiz.getStringInfo("pref_this_curren_carid", "");
        // A blank or whitespace-only stored id becomes carId 0; getData sends the raw string
        // instead, not carId.
        if ("".equals(str_cur_carid_NoShow.toString().trim())) {
            carId = 0;
        } else {
            try {
                carId =  Integer.parseInt(str_cur_carid_NoShow.toString().trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        curData = DateUtil.getTodayDate();
        // 设置当前时间
        currentDay = Calendar.getInstance();
        calendar = Calendar.getInstance();
        SendTimeStr = curData;
        // The first load starts from today's date and shows no progress indicator.
        getData(SendTimeStr,false);
    }



    // from - to 更新文本
    private void changeDate(String dateStr) {
        // Expands any date inside a week to that week's first and last day, as DateUtil computes
        // them.
        String weekFirstStr = DateUtil.getWeekFirstDay(dateStr);
        String weekLastStr = DateUtil.getWeekLastDay(dateStr);
        //判断是不是本周
        int longData = (int) DateUtil.timeDifferenceN(weekLastStr, DateUtil.getTodayDate());
        // A negative difference replaces the week's end with today. In the current week the label
        // then ends at today, and SendTimeStr is today.
        if(longData<0){
            weekLastStr = DateUtil.getTodayDate();
        }
        day_tv_date.setText(DateUtil.dateFormatClearyear(weekFirstStr) + " - " + DateUtil.dateFormatClearyear(weekLastStr));
        SendTimeStr= weekLastStr;
        // The day before the first shown day and the day after the last become the targets of the
        // previous and next buttons. Each lands inside the adjacent week, and the next changeDate
        // expands it again.
        lastDayStr = DateUtil.getMinusDateN(weekFirstStr, 1);
        nextDayStr = DateUtil.getPlusDateN(weekLastStr, 1);
        LogUtil.d("本周"+weekLastStr+" - "+ dateStr + "-longData:" + longData);
        LogUtil.d("本周lastDayStr:"+lastDayStr+"-nextDayStr:"+nextDayStr);
    }
    /**
     * 获取当前时间一周的起始日期；（星期一）
     */
    private static String getWeekStart(Calendar cal) {
        // Mutates the Calendar it is given. With Monday as first day, setting DAY_OF_WEEK moves to
        // that week's Monday.
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        // 时分秒清0
        cal.set(Calendar.HOUR_OF_DAY, 00);
        cal.set(Calendar.MINUTE, 00);
        cal.set(Calendar.SECOND, 00);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // Calendar months are zero-based, so MONTH 0 for January prints as "1/" followed by the
        // day.
        return (cal.get(Calendar.MONTH)+1)+"/"+cal.get(Calendar.DAY_OF_MONTH);
    }
    /**
     * 获取当前时间一周的结束日期；（星期日）
     * @param cal
     *      当前时间
     */
    private static String getWeekEnd(Calendar cal) {
        // With Monday as the first day, SUNDAY is the week's last day, so the Calendar moves
        // forward to it, not back.
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        // 时分秒全部置成23:59:59
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set( Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        return (cal.get(Calendar.MONTH)+1)+"/"+cal.get(Calendar.DAY_OF_MONTH);
    }
    String curData = "";
    String SendTimeStr = "";
    boolean isLastOrNest = true;
    String lastDayStr = "";
    String nextDayStr = "";
    String thisAppcarId = "";
    String phone = "";
    /**
     * Appended to the mileage text in showData; it is empty unless assigned elsewhere.
     */
    String danWei = "";

    public void getData(String dataStr, boolean showProgre ) {
        LogUtil.d("getData--date:"+dataStr);
        // The car id and login name are re-read on every request, so a change in preferences is
        // used by the next week fetched.
        this.thisAppcarId = prefBiz.getStringInfo("pref_this_curren_carid", "");
        phone = prefBiz.getStringInfo("pref_login_name", "");
        /// 调整时间段
        changeDate(dataStr);
        // The parameter order is fixed: "2", the week's end date, the car id string, then the
        // login name.
        String[] pramer = new String[] { "2",SendTimeStr, thisAppcarId ,phone};
        carBiz.getCarData(handler, pramer, showProgre);
    }
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * CarBiz reports back through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 处理请求结果
            switch (msg.what) {
                // A success message carries a CarDataEntity in obj; a null entity leaves the
                // previous figures on screen.
                case 1416:
                    //数据请求成功，更新UI(显示结果实体信息)
                    CarDataEntity carData = (CarDataEntity) msg.obj;
                    if(carData!=null){
                        showData(carData);
                    }
                    break;
                case 1002://提示错误信息，用Toast提示
                    // Code 1002 carries its text in the message bundle under "message".
                    String errorMsg = msg.getData().getString("message");
                    ToastUtil.showToast(activity, errorMsg);
                    break;
                case 1003://网络连接错误
                    errorMsg = context.getResources().getString(R.string.connected_error);
                    ToastUtil.showToast(activity, errorMsg);
                    break;
                case 1004://数据解析错误
                    errorMsg = context.getResources().getString(R.string.data_parse_error);
                    ToastUtil.showToast(activity, errorMsg);
                    break;
                default:
                    break;
            }
        }
    };
    //更新UI
    protected void showData(CarDataEntity carData) {
        // Each figure is turned into text by concatenation with a string; mileage gets the danWei
        // suffix.
        day_tv_mile.setText(carData.getMile()+danWei);
        day_tv_oil.setText(carData.getOil()+"");
        day_tv_amount.setText(""+carData.getOilprice());
        day_tv_avg_oil.setText(""+carData.getAvgoil());
        day_tv_avg_speed.setText(""+carData.getAvgspeed());
        // Running time is formatted by DateUtil.changeHourM before display.
        day_tv_time.setText(""+ DateUtil.changeHourM(carData.getRuntime()));
        day_tv_quick_stops.setText(""+carData.getDeceleracount());
        day_tv_quick_starts.setText(""+carData.getAcceleracount());
        day_tv_quick_turn.setText(""+carData.getSteeringcount());
    }

    /**
     * 初始化组件
     */
    private void setupViews(View root) {
        day_tv_date = (TextView) root.findViewById(R.id.day_tv_date);
        day_btn_last = (Button) root.findViewById(R.id.day_btn_last);
        day_btn_next = (Button) root.findViewById(R.id.day_btn_next);
        day_tv_mile = (TextView) root.findViewById(R.id.day_tv_mile);
        ll_day_btn_last = (LinearLayout) root.findViewById(R.id.ll_day_btn_last);
        ll_day_btn_next = (LinearLayout) root.findViewById(R.id.ll_day_btn_next);
        day_tv_oil = (TextView) root.findViewById(R.id.day_tv_oil);
        day_tv_amount = (TextView) root.findViewById(R.id.day_tv_amount);
        day_tv_avg_oil = (TextView) root.findViewById(R.id.day_tv_avg_oil);
        day_tv_avg_speed = (TextView) root.findViewById(R.id.day_tv_avg_speed);
        day_tv_time = (TextView) root.findViewById(R.id.day_tv_time);
        day_tv_quick_stops = (TextView) root.findViewById(R.id.day_tv_quick_stops);
        day_tv_quick_starts = (TextView) root.findViewById(R.id.day_tv_quick_starts);
        day_tv_quick_turn = (TextView) root.findViewById(R.id.day_tv_quick_turn);
    }

    private void addListeners() {
        ll_day_btn_last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击上一周
                isLastOrNest = true;
                // lastDayStr comes from the most recent changeDate, so repeated clicks walk back
                // one week at a time.
                getData(lastDayStr, true);
            }
        });
        ll_day_btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击下一周
                long longData = DateUtil.timeDifferenceN(nextDayStr, DateUtil.getTodayDate());
                if (((int) longData) < 0) {
                    ToastUtil.showToast(activity, "没有数据了！");
                } else {
                    getData(nextDayStr, true);
                }

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("WeekDataFragmentonCreate");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d("WeekDataFragmentonStart");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("WeekDataFragmentonPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("WeekDataFragmentonResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("WeekDataFragmentonDestray");
    }

    @Override
    protected void lazyLoad() {
        // Nothing runs after this guard. isVisible comes from BaseFragment.
        if (!isPrepared || !isVisible) {
            return;
        }
    }

    @Override
    public void onClick(View v) {

    }
}
