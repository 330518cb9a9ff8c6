/*
 * Shows one vehicle-dispatch application, fetched by the "id" extra, and lets the user dispatch
 * it, reject it, change or undo a dispatch, or mark car use complete. onCreate binds the views and
 * then asks netImp for the details. The reply comes back through handler, which stores
 * schedulingDetailBean and calls setDataView. setDataView sets which sections and buttons show
 * from the intent's type and the server's state and flags. Car and driver are picked in other
 * screens through startActivityForResult, and the results fill carid and driverid. Each action
 * posts through netImp or Volley, and the handler reacts by finishing or by relaunching this
 * screen with the same id and type.
 */
package com.selralia.app.gps.activity;

import com.selralia.app.gps.utils.Constants;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.selralia.app.gps.R;
import com.selralia.app.gps.TApplication;
import com.selralia.app.gps.adapter.ImageAdapter1;
import com.selralia.app.gps.adapter.RecordAdapter;
import com.selralia.app.gps.adapter.SchdeulingAgreeAdapter;
import com.selralia.app.gps.adapter.SendCarAdapter1;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.model.DriverBean;
import com.selralia.app.gps.model.SchedulingCarBean;
import com.selralia.app.gps.model.SchedulingDetailBean;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.view.MListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆调度详情界面
 */
public class SchdeulingDetailActivity extends Activity implements View.OnClickListener {
    /**
     * Overwritten with the server's state near the end of setDataView, so the initial 2 only holds
     * until the details arrive.
     */
    private int state = 2;// 1未调度 2已调度 3驳回调度
    /**
     * Read from the "type" intent extra, defaulting to 1. It picks the layout branch in
     * setDataView and is passed on unchanged when the handler relaunches this screen.
     */
    private int type;// 1未调度,2已调度,3驳回调度
    private ImageView iv;// 详情的状态图片
    private TextView applicationno;// 申请单号
    private TextView tv_apply_deptid;// 申请部门
    private TextView proposer;// 申请人
    private TextView applicanttel;// 申请人电话
    private TextView tranpeople;// 用车人
    private TextView trantel;// 用车人电话
    private TextView cartypename;//用车类型
    private TextView ks;// 是否跨市
    private TextView vehiclenum;//车辆数量
    private TextView trantime;// 乘车时间
    private TextView returntime;// 返回时间
    private TextView saddr;// 出发地点
    private TextView eaddr;// 目的地
    private TextView remark;// 备注
    private TextView areaname;//所属地区
    private TextView causename;//用车事由
    private TextView scheduling_status;// 调度状态，已调度，未调度，驳回调度
    private TextView scheduling_name;// 调度人的姓名
    private TextView scheduling_time;// 调度时间
    private TextView reject_reason;// 驳回原因
    private TextView tv_timedo;//用车完成时间
    private TextView tv_userdo;//用车完成状态
    private Button sure;// 确认调度
    private Button cancel;// 驳回调度
    private MListView listView1;// 流程flow数据
    private MListView listview_recordlist;// 个人流程flow数据
    private MListView listView2;//车辆调度信息
    private LinearLayout reject_lin;  // 重新调度的父布局
    private LinearLayout bt_lin;  // 点击事件的按钮的父布局
    private LinearLayout list_lin; // 流程和车辆调度信息董的父布局
    private LinearLayout ll_state, ll_time;// 调度完成状态的父布局，调度完成时间的父布局
    private LinearLayout ll_usetel;
    private View line;
    /**
     * Stays null until the handler receives the details message. Every action in onClick and
     * showDimiss reads the application number from it, so those actions depend on the load having
     * finished.
     */
    private SchedulingDetailBean schedulingDetailBean;
    private List<SchedulingDetailBean.DataBean.VlistBean> vlist;
    private List<SchedulingDetailBean.DataBean.RecordlistBean> recordlist;
    /**
     * slist feeds the adapter for type 2 and slist1 feeds it for type 1. The phone callbacks index
     * into the matching list by the row position the adapter reports.
     */
    private List<SchedulingDetailBean.DataBean.SlistBean> slist;
    private List<SchedulingDetailBean.DataBean.SlistBean> slist1;
    /**
     * Holds one of two dialog layouts: the plain dispatch dialog, or the modify dialog with a
     * reason box. mEt_reason being non-null marks the modify layout. onClick's sure case and
     * dialogShow each rebuild the dialog when it holds the other kind.
     */
    private Dialog dialog;
    /**
     * These always point at the current dialog's views, because both dialog builders reassign
     * them. onActivityResult writes the chosen car and driver into them.
     */
    private TextView tv_car;
    private TextView tv_driver;
    private Dialog dialog1; // 驳回调度的dialog
    /**
     * Refilled by the businessDone request's getParams each time Volley asks for the form body.
     */
    private Map<String, String> map;
    private SimpleDateFormat df;
    public static String TAG1 = "POST1";
    private NetImp netImp;
    private NetHelp help;
    private SpBiz spBiz;
    private String id;//车辆申请单号
    /**
     * carid and driverid are set only in onActivityResult and are never reset. A car or driver
     * chosen earlier is still used after a dialog is rebuilt, even though the new dialog's text is
     * empty.
     */
    private String driverid, carid, userid;//司机Id,车辆Id,用户Id
    private SendCarAdapter1 sendCarAdapter;//已调度的适配器
    private Button mBtn_right;
    private EditText ed_reason;
    /**
     * Value passed back by the adapter's modify listener. It is sent as the third element of
     * updateVehicleDispatch.
     */
    private int mVid;
    private Button undo;
    private Button useDo;
    private AlertDialog mDlg;
    private EditText mEt_reason;
    private LinearLayout mLl_telphone;
    private TextView mTv_pepolenum;
    private AlertDialog.Builder mBuilder;
    /**
     * "2" puts bt_sure into modify mode, which requires a reason. null, set when the sure button
     * opens the dialog, makes bt_sure send a new dispatch.
     */
    private String mTye;
    private GridView grid;
    /**
     * Picture entries with a non-null path, appended by setDataView and handed to ImageAdapter1.
     * The grid width is sized from this list's size.
     */
    List<SchedulingDetailBean.DataBean.PiclistBean> list = new ArrayList<>();
    private LinearLayout ll_image;
    /**
     * onStop cancels requests under each of these tags on the application-wide queue.
     */
    private ArrayList<String> tagList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schdeuling_detail);
        // id and type must be read before initData and the handler use them.
        id = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", 1);
        // Views are bound before the request is sent, because setDataView writes into them when
        // the reply arrives.
        initview();
        initData();
    }

    private void initview() {
        // 设置title的背景
        title_tv = (TextView) findViewById(R.id.tv_title);
        // Alpha 00 makes the title background fully transparent.
        title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        title_tv.setText("车辆调度");
        // The left title button just closes this screen.
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTv_pepolenum = (TextView) findViewById(R.id.tv_pepolenum);
        applicationno = (TextView) findViewById(R.id.applicationno);
        tv_apply_deptid = (TextView) findViewById(R.id.tv_apply_deptid);
        proposer = (TextView) findViewById(R.id.proposer);
        applicanttel = (TextView) findViewById(R.id.applicanttel);
        tranpeople = (TextView) findViewById(R.id.tranpeople);
        trantel = (TextView) findViewById(R.id.trantel);
        cartypename = (TextView) findViewById(R.id.cartypename);
        ks = (TextView) findViewById(R.id.ks);
        vehiclenum = (TextView) findViewById(R.id.vehiclenum);
        trantime = (TextView) findViewById(R.id.trantime);
        returntime = (TextView) findViewById(R.id.returntime);
        saddr = (TextView) findViewById(R.id.saddr);
        eaddr = (TextView) findViewById(R.id.eaddr);
        remark = (TextView) findViewById(R.id.remark);
        causename = (TextView) findViewById(R.id.causename);
        areaname = (TextView) findViewById(R.id.areaname);
        listView1 = (MListView) findViewById(R.id.listview1);
        listview_recordlist = (MListView) findViewById(R.id.listview_recordlist);
        sure = (Button) findViewById(R.id.sure);
        cancel = (Button) findViewById(R.id.cancel);
        // The activity's own onClick dispatches on the view id for these buttons and for the
        // dialog buttons created later.
        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);
        reject_lin = (LinearLayout) findViewById(R.id.reject_lin);
        bt_lin = (LinearLayout) findViewById(R.id.bt_lin);
        list_lin = (LinearLayout) findViewById(R.id.list_lin);
        listView2 = (MListView) findViewById(R.id.listview2);
        ll_state = (LinearLayout) findViewById(R.id.ll_state);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        line = findViewById(R.id.line);
        scheduling_status = (TextView) findViewById(R.id.scheduling_status);
        scheduling_name = (TextView) findViewById(R.id.scheduling_name);
        scheduling_time = (TextView) findViewById(R.id.scheduling_time);
        reject_reason = (TextView) findViewById(R.id.reject_reason);
        tv_timedo = (TextView) findViewById(R.id.tv_timedo);
        tv_userdo = (TextView) findViewById(R.id.tv_usedo);
        iv = (ImageView) findViewById(R.id.iv);
        undo = (Button) findViewById(R.id.undo);
        useDo = (Button) findViewById(R.id.usedo);
        ll_image = (LinearLayout) findViewById(R.id.ll_image);
        grid = (GridView) findViewById(R.id.grid);
        mLl_telphone = (LinearLayout) findViewById(R.id.ll_telphone);
        ll_usetel = (LinearLayout) findViewById(R.id.ll_usetel);
        // Tapping the applicant or car-user row dials the number shown in that row.
        mLl_telphone.setOnClickListener(this);
        ll_usetel.setOnClickListener(this);
        undo.setOnClickListener(this);
        useDo.setOnClickListener(this);
    }

    /**
     * Creates each helper lazily, only once. help is created before netImp because NetImp is built
     * from it. Every network path calls this first, so it is safe to call repeatedly.
     */
    private void setNetImp() {
        if (spBiz == null) {
            spBiz = new SpBiz(this);
        }
        if (help == null) {
            help = new NetHelp(this);
        }
        if (netImp == null) {
            netImp = new NetImp(this, help);
        }
    }

    private void initData() {
        setNetImp();
        // The user id comes from stored preferences and defaults to null. It is sent together with
        // the application id, and the reply is delivered to handler.
        userid = spBiz.getStringInfo("pref_user_userid", null);
        LogUtil.d("userid:" + userid);
        netImp.getSchedulingDetails(new String[]{id, userid}, handler);
    }

    private TextView title_tv;


    /**
     * Lays the pictures out as one horizontal row. The grid gets one column per picture, each
     * 100dp wide, inside a total width of 110dp per picture. For 3 pictures at density 2.0, the
     * width is 3*110*2 = 660px and each column is 200px.
     */
    private void changeGridView() {
        int size = list.size();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        int gridviewWidth = (int) (size * 110 * density);
        int itemWidth = (int) (100 * density);

        //横向宽度的滚动区域
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        grid.setLayoutParams(params);
        //每一项列宽
        grid.setColumnWidth(itemWidth);
        //间隔大小
        grid.setHorizontalSpacing(10);
        //拉伸模式
        grid.setStretchMode(GridView.NO_STRETCH);
        //列数
        grid.setNumColumns(size);

    }


    private void setDataView() {
        // 图片数据
        if (schedulingDetailBean.getData().getPiclist() != null ) {
            if (schedulingDetailBean.getData().getPiclist().size() > 0) {
                ll_image.setVisibility(View.VISIBLE);
                for (SchedulingDetailBean.DataBean.PiclistBean piclistBean : schedulingDetailBean.getData().getPiclist()) {
                    if (piclistBean.getPicpath() != null) {
                        list.add(piclistBean);
                    } else {
                        ll_image.setVisibility(View.GONE);
                    }
                }
                changeGridView();
                ImageAdapter1 imageAdapter = new ImageAdapter1(this, list);
                grid.setAdapter(imageAdapter);
            }
        }
        // Type 1 shows the action buttons. The dispatch list appears only if the server already
        // returned dispatch rows, and then the status reads as dispatched and the rejection area
        // hides.
        if (type == 1) {
            bt_lin.setVisibility(View.VISIBLE);
            list_lin.setVisibility(View.GONE);
            // 调度信息数据
            slist1 = schedulingDetailBean.getData().getSlist();
            if (slist1 != null && slist1.size() > 0) {
                list_lin.setVisibility(View.VISIBLE);
                reject_lin.setVisibility(View.GONE);
                scheduling_status.setText("已调度");
                SendCarAdapter1 sendCarAdapter1 = new SendCarAdapter1(this, slist1, schedulingDetailBean);
                listView2.setAdapter(sendCarAdapter1);
                sendCarAdapter = sendCarAdapter1;
                // Tapping a row's phone text calls the driver of that row.
                sendCarAdapter1.setOnClickMyTextView(new SendCarAdapter1.onClickMyTextView() {
                    @Override
                    public void myTextViewClick(int position) {
                        LogUtil.d("122222222222222222222222222222222");
                        callPhone(slist1.get(position).getDriverphone());
                    }
                });
                // The adapter reports a value for the row to modify. It is kept in mVid for the
                // update request, and then the modify dialog opens.
                sendCarAdapter1.setListener(new SendCarAdapter1.onListenner() {
                    @Override
                    public void OnListener(int i) {
                        mVid = i;
                        LogUtil.d("mVid:" + mVid);
                        dialogShow();//修改调度

                    }
                });
            }

        } else if (type == 2) {
            bt_lin.setVisibility(View.GONE);
            list_lin.setVisibility(View.VISIBLE);
            reject_lin.setVisibility(View.GONE);
            scheduling_status.setText("已调度");
            // 调度信息数据
            slist = schedulingDetailBean.getData().getSlist();
            sendCarAdapter = new SendCarAdapter1(this, slist, schedulingDetailBean);
            listView2.setAdapter(sendCarAdapter);
            sendCarAdapter.setOnClickMyTextView(new SendCarAdapter1.onClickMyTextView() {
                @Override
                public void myTextViewClick(int position) {
                    callPhone(slist.get(position).getDriverphone());
                }
            });
            sendCarAdapter.setListener(new SendCarAdapter1.onListenner() {
                @Override
                public void OnListener(int i) {
                    mVid = i;
                    LogUtil.d("mVid:" + mVid);
                    dialogShow();//修改调度
                }
            });
        } else if (type == 3) {
            bt_lin.setVisibility(View.GONE);
            list_lin.setVisibility(View.VISIBLE);
            reject_lin.setVisibility(View.VISIBLE);
            listView2.setVisibility(View.GONE);
            line.setVisibility(View.GONE);

            scheduling_status.setText("驳回调度");
            if (!TextUtils.isEmpty(schedulingDetailBean.getData().getDisremark())) {
                reject_reason.setText(schedulingDetailBean.getData().getDisremark());
            }
        }
        // Dispatcher name and time are filled for every type whenever they are non-empty.
        if (!TextUtils.isEmpty(schedulingDetailBean.getData().getDisusername())) {
            //调度人
            scheduling_name.setText(schedulingDetailBean.getData().getDisusername());
        }
        if (!TextUtils.isEmpty(schedulingDetailBean.getData().getDistime())) {
            // 调度时间
            scheduling_time.setText(schedulingDetailBean.getData().getDistime());
        }

        if (schedulingDetailBean != null) {
            if (!TextUtils.isEmpty(schedulingDetailBean.getData().getApplicationno())) {
                applicationno.setText(schedulingDetailBean.getData().getApplicationno());
            }
            // Server state 1 shows the dispatch and reject buttons only when the matching
            // permission flags are true.
            if (schedulingDetailBean.getData().getState() == 1) {
                iv.setImageResource(R.drawable.isscheduling);
                if (schedulingDetailBean.getData().isDdflag()) {
                    sure.setVisibility(View.VISIBLE);
                } else {
                    sure.setVisibility(View.GONE);
                }
                if (schedulingDetailBean.getData().isBhddflag()) {
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    cancel.setVisibility(View.GONE);
                }
            } else if (schedulingDetailBean.getData().getState() == 2) {
                iv.setImageResource(R.drawable.hasscheduling);
                ll_time.setVisibility(View.VISIBLE);
                ll_state.setVisibility(View.VISIBLE);
                bt_lin.setVisibility(View.GONE);
                if (schedulingDetailBean.getData().isChddflag()) {
                    if ("1".equals(schedulingDetailBean.getData().getBusinessstate())) {
                        undo.setVisibility(View.VISIBLE);
                    } else if ("2".equals(schedulingDetailBean.getData().getBusinessstate())) {
                        undo.setVisibility(View.GONE);
                    }

                } else {
                    undo.setVisibility(View.GONE);
                }
                if (schedulingDetailBean.getData().isYcwcflag()) {
                    if ("1".equals(schedulingDetailBean.getData().getBusinessstate())) {
                        useDo.setVisibility(View.VISIBLE);
                    } else if ("2".equals(schedulingDetailBean.getData().getBusinessstate())) {
                        useDo.setVisibility(View.GONE);
                    }

                } else {
                    useDo.setVisibility(View.GONE);
                }
                // The use-status text follows the same businessstate: "1" reads as in progress,
                // "2" as done, and anything else leaves the text unchanged.
                if ("1".equals(schedulingDetailBean.getData().getBusinessstate())) {
                    tv_userdo.setText("进行中");
                } else if ("2".equals(schedulingDetailBean.getData().getBusinessstate())) {
                    tv_userdo.setText("已完成");
                }

                if (!TextUtils.isEmpty(schedulingDetailBean.getData().getCompletiontime())) {
                    tv_timedo.setText(schedulingDetailBean.getData().getCompletiontime());
                }
            } else if (schedulingDetailBean.getData().getState() == 3) {
                iv.setImageResource(R.drawable.noscheduling);
                cancel.setVisibility(View.GONE);
                sure.setVisibility(View.GONE);
            }
            // 部门
            if (!TextUtils.isEmpty(schedulingDetailBean.getData().getDeptname())) {
                tv_apply_deptid.setText(schedulingDetailBean.getData().getDeptname());
            }
            //申请人
            if (!TextUtils.isEmpty(schedulingDetailBean.getData().getProposer())) {
                proposer.setText(schedulingDetailBean.getData().getProposer());
            }
            //申请人电话
            if (!TextUtils.isEmpty(schedulingDetailBean.getData().getApplicanttel())) {
                applicanttel.setText(schedulingDetailBean.getData().getApplicanttel());
            }
            //用车人
            if (!TextUtils.isEmpty(schedulingDetailBean.getData().getTranpeople())) {
                tranpeople.setText(schedulingDetailBean.getData().getTranpeople());
            }
            //用车人数
            if (!TextUtils.isEmpty(schedulingDetailBean.getData().getPeoplenum() + "")) {
                mTv_pepolenum.setText(schedulingDetailBean.getData().getPeoplenum() + "");
            }
            //用车人电话
            if (!TextUtils.isEmpty(schedulingDetailBean.getData().getTrantel())) {
                trantel.setText(schedulingDetailBean.getData().getTrantel());
            }
            if (!TextUtils.isEmpty(schedulingDetailBean.getData().getCartypename())) {
                cartypename.setText(schedulingDetailBean.getData().getCartypename());
            }
            // Only the values 1 and 2 set the text; any other value leaves the field as the layout
            // defines it.
            if (schedulingDetailBean.getData().getKs() == 1) {
                ks.setText("跨市");
            } else if (schedulingDetailBean.getData().getKs() == 2) {
                ks.setText("不跨市");
            }
            // Set unconditionally with the unit appended, for example 2 becomes "2辆".
            vehiclenum.setText(schedulingDetailBean.getData().getVehiclenum() + "辆");

            if (!TextUtils.isEmpty(schedulingDetailBean.getData().getTrantime())) {
                trantime.setText(schedulingDetailBean.getData().getTrantime());
            }
            if (!TextUtils.isEmpty(schedulingDetailBean.getData().getReturntime())) {
                returntime.setText(schedulingDetailBean.getData().getReturntime());
            }
            if (!TextUtils.isEmpty(schedulingDetailBean.getData().getSaddr())) {
                saddr.setText(schedulingDetailBean.getData().getSaddr());
            }
            if (!TextUtils.isEmpty(schedulingDetailBean.getData().getEaddr())) {
                eaddr.setText(schedulingDetailBean.getData().getEaddr());
            }
            if (!TextUtils.isEmpty(schedulingDetailBean.getData().getRemark())) {
                remark.setText(schedulingDetailBean.getData().getRemark());
            }
            if (!TextUtils.isEmpty(schedulingDetailBean.getData().getAreaname())) {
                areaname.setText(schedulingDetailBean.getData().getAreaname());
            }
            //用车事由
            if (!TextUtils.isEmpty(schedulingDetailBean.getData().getCausename())) {
                causename.setText(schedulingDetailBean.getData().getCausename());
            }
            state = schedulingDetailBean.getData().getState();
            // 流程图数据
            LayoutInflater inflater = LayoutInflater.from(this);
            // The header row is inflated without a parent and added only when there are flow
            // entries. It goes in before setAdapter, which ListView requires on older Android
            // versions. It shows the applicant, or "我" if none, as the one who started the
            // request.
            final View view = inflater.inflate(R.layout.apply_agree_item, null);
            vlist = schedulingDetailBean.getData().getVlist();
            if (vlist != null && vlist.size() > 0) {
                listView1.addHeaderView(view);
                TextView name = (TextView) view.findViewById(R.id.name);
                TextView status = (TextView) view.findViewById(R.id.status);
                TextView time = (TextView) view.findViewById(R.id.time);
                // 个人流程数据
                if (!TextUtils.isEmpty(schedulingDetailBean.getData().getProposer())) {
                    name.setText(schedulingDetailBean.getData().getProposer());
                } else {
                    name.setText("我");
                }
                status.setText("发起申请");
                if (!TextUtils.isEmpty(schedulingDetailBean.getData().getCreatetime())) {
                    time.setText(schedulingDetailBean.getData().getCreatetime());
                }
                SchdeulingAgreeAdapter adapter = new SchdeulingAgreeAdapter(SchdeulingDetailActivity.this, vlist);
                listView1.setAdapter(adapter);
            }
            // The personal record list gets an adapter only when the server returns at least one
            // record.
            recordlist = schedulingDetailBean.getData().getRecordlist();
            if (recordlist != null && recordlist.size() > 0) {
                RecordAdapter adapter1 = new RecordAdapter(SchdeulingDetailActivity.this, recordlist);
                listview_recordlist.setAdapter(adapter1);
            }
        }
    }

    /**
     * First tries a direct call. If the CALL permission is not granted, startActivity throws
     * SecurityException, and the same intent is resent as ACTION_DIAL, which only opens the dialer
     * with the number filled in.
     */
    public void callPhone(String phone) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.CALL");
        intent.setData(Uri.parse("tel:" + phone));
        try {
            startActivity(intent);
        } catch (SecurityException e) {
            intent.setAction(Intent.ACTION_DIAL);
            startActivity(intent);
        }

    }

    /**
     * Created on the main thread as a field, so replies from NetImp are handled on the UI thread,
     * where views can be touched. Each branch is chosen by msg.what, and the codes carry either a
     * bean, a Bundle message, or a String in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This code carries the parsed detail bean in obj, and setDataView is only reached
            // from here.
            if (msg.what == 10001460) {
                schedulingDetailBean = (SchedulingDetailBean) msg.obj;
                LogUtil.d("schedulingDetailBean:" + schedulingDetailBean.toString());
                String businessstate = schedulingDetailBean.getData().getBusinessstate();
                if (businessstate != null) {
                    LogUtil.e("SchdeulingDetailActivity" + businessstate);
                }
                setDataView();
            } else if (msg.what == 1002) {
                String message = msg.getData().getString("message");
                ToastUtil.showToast(SchdeulingDetailActivity.this, message);
            } else if (msg.what == 1003) {
                ToastUtil.showToast(SchdeulingDetailActivity.this, getResources().getString(
                        R.string.connected_error));
            } else if (msg.what == 1004) {
                ToastUtil.showToast(SchdeulingDetailActivity.this, getResources().getString(
                        R.string.data_parse_error));
            } else if (msg.what == 10001440) {
                String message = (String) msg.obj;
                ToastUtil.showToast(SchdeulingDetailActivity.this, message);
                // 调度成功的回调
                finish();
            } else if (msg.what == 10001490) {
                String message = (String) msg.obj;
                ToastUtil.showToast(SchdeulingDetailActivity.this, message);
                // 修改调度
                finish();
                Intent intent = new Intent(SchdeulingDetailActivity.this, SchdeulingDetailActivity.class);
                intent.putExtra("id", id);
                // 1待提交调度,2已调度,3驳回调度
                intent.putExtra("type", type);
                startActivity(intent);
            } else if (msg.what == 10001491) {
                String message = (String) msg.obj;
                ToastUtil.showToast(SchdeulingDetailActivity.this, message);
                // 确认调度
                finish();
                Intent intent = new Intent(SchdeulingDetailActivity.this, SchdeulingDetailActivity.class);
                intent.putExtra("id", id);
                // 1待提交调度,2已调度,3驳回调度
                intent.putExtra("type", type);
                startActivity(intent);
            } else if (msg.what == 10001510) {//撤销调度
                String message = (String) msg.obj;
                ToastUtil.showToast(SchdeulingDetailActivity.this, message);
                finish();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                // 选择车和司机的dialog
                mTye = null;
                // Rebuilds when no dialog exists yet or when the current one is the modify layout.
                // Nulling mEt_reason marks the new dialog as the plain dispatch layout, so a later
                // dialogShow will rebuild its own.
                if (dialog == null || mEt_reason != null) {
                    mEt_reason = null;
                    dialog = new Dialog(this, R.style.dialog);
                    dialog.setContentView(R.layout.dialog_edit_photo);
                    dialog.getWindow().setGravity(Gravity.CENTER);
                    dialog.setCancelable(true);
                    // The dialog takes 70% of the display width, for example 756px on a
                    // 1080px-wide screen.
                    dialog.getWindow().getAttributes().width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.7F);
                    tv_car = (TextView) dialog.findViewById(R.id.tv_car);
                    tv_driver = (TextView) dialog.findViewById(R.id.tv_driver);
                    Button bt_cancel = (Button) dialog.findViewById(R.id.bt_cancel);
                    Button bt_sure = (Button) dialog.findViewById(R.id.bt_sure);
                    tv_car.setOnClickListener(this);
                    tv_driver.setOnClickListener(this);
                    bt_sure.setOnClickListener(this);
                    bt_cancel.setOnClickListener(this);
                }
                dialog.show();
                break;
            case R.id.tv_car:// 选择车辆
                // Request code 113 is matched in onActivityResult, which fills tv_car and carid.
                startActivityForResult(new Intent(SchdeulingDetailActivity.this, ChooseCarListActivity.class), 113);
                break;
            case R.id.tv_driver:// 选择司机
                Intent intent = new Intent(SchdeulingDetailActivity.this, ChooseDriverListActivity.class);
                // The driver list is opened with the chosen car id, so a car must be picked first.
                // Once carid is set it stays set.
                if (carid == null) {
                    ToastUtil.showToast(SchdeulingDetailActivity.this, "请选择车辆后再选择司机");
                    return;
                }
                intent.putExtra("carid", carid);
                startActivityForResult(intent, 114);
                break;
            case R.id.bt_sure:// 确定
                // Validation uses the text shown in the current dialog, while the request sends
                // carid and driverid.
                String car = tv_car.getText().toString().trim();
                String driver = tv_driver.getText().toString().trim();
                if (TextUtils.isEmpty(car)) {
                    ToastUtil.showToast(SchdeulingDetailActivity.this, "请选择车辆");
                    return;
                }
                if (TextUtils.isEmpty(driver)) {
                    ToastUtil.showToast(SchdeulingDetailActivity.this, "请选择司机");
                    return;
                }
                // Modify mode requires a reason and sends the row value in mVid along with the new
                // car and driver. The dialog closes right away, before the reply arrives.
                if (mTye != null && mTye.equals("2")) {
                    String reason = mEt_reason.getText().toString().trim();
                    if (TextUtils.isEmpty(reason)) {
                        ToastUtil.showToast(SchdeulingDetailActivity.this, "请填写修改原因");
                        return;
                    } else {
                        // 确认修改
                        setNetImp();
                        netImp.updateVehicleDispatch(new String[]{userid, schedulingDetailBean.getData().getApplicationno(), mVid + ""}, carid, driverid, reason, handler);
                        dialog.dismiss();
                    }
                } else {
                    // 车辆调度
                    setNetImp();
                    // A new dispatch sends "2" as the third element together with the
                    // application's remark. Rejection sends "3" through the same call.
                    netImp.vehicleDispatch(new String[]{userid, schedulingDetailBean.getData().getApplicationno(), "2"}, schedulingDetailBean.getData().getRemark(), carid, driverid, handler);
                    dialog.dismiss();
                }
                break;
            case R.id.bt_cancel:// 取消
                dialog.dismiss();
                break;
            case R.id.cancel:// 驳回调度
                // The rejection dialog is built once and reused, so text typed in ed_reason stays
                // between openings.
                if (dialog1 == null) {
                    dialog1 = new Dialog(this, R.style.dialog);
                    dialog1.setContentView(R.layout.dialog_edit_reason);
                    dialog1.getWindow().setGravity(Gravity.CENTER);
                    dialog1.setCancelable(true);
                    dialog1.getWindow().getAttributes().width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.7F);
                    ed_reason = (EditText) dialog1.findViewById(R.id.ed_reason);
                    Button dialog_sure = (Button) dialog1.findViewById(R.id.dialog_sure);
                    Button dialog_cancel = (Button) dialog1.findViewById(R.id.dialog_cancel);
                    dialog_sure.setOnClickListener(this);
                    dialog_cancel.setOnClickListener(this);
                }
                dialog1.show();
                break;
            case R.id.dialog_sure://对话框的确认
                setNetImp();
                // The user id is reread here with "" as the default, instead of using the userid
                // field.
                String currentUserid = spBiz.getStringInfo("pref_user_userid", "");
                String reason = ed_reason.getText().toString().trim();
                // A rejection goes through vehicleDispatch with an empty car and driver. The
                // reason is sent even when empty.
                netImp.vehicleDispatch(new String[]{currentUserid, schedulingDetailBean.getData().getApplicationno(), "3"}, reason, "", "", handler);
                dialog1.dismiss();
                break;
            case R.id.dialog_cancel:// 对话框取消
                dialog1.dismiss();
                break;
            case R.id.undo://撤销调度
                showDimiss();
                break;
            case R.id.usedo:
                // 用车完成
                Map<Integer, Boolean> map = sendCarAdapter.getMap();
                Map<Integer, String> maptime = sendCarAdapter.getMaptime();
                LogUtil.d("是否点击:" + map.toString());
                StringBuffer buffer = new StringBuffer();
                StringBuffer bufferime = new StringBuffer();
                if (!map.containsValue(true)) {
                    ToastUtil.showToast(SchdeulingDetailActivity.this, "请先勾选要完成的用车!!");
                    return;
                }
                // Both strings are built in the same keySet loop, so the nth id lines up with the
                // nth time. For example, {5:"10:00", 7:"11:00"} gives carid "5,7" and
                // completiontime "10:00,11:00".
                Set<Integer> integers = maptime.keySet();
                for (Integer key : integers) {
                    String value = maptime.get(key);
                    buffer.append(key + ",");
                    bufferime.append(value + ",");
                }
                // Drops the trailing comma, which requires maptime to hold at least one entry.
                final String strcarid = buffer.toString().substring(0, buffer.length() - 1);

                final String strtime = bufferime.toString().substring(0, bufferime.length() - 1);
                LogUtil.d("strcarid:::" + strcarid + "strtime:" + strtime);
                // This request bypasses NetImp and goes to a new Volley queue created per tap,
                // without a tag, so onStop does not cancel it.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.api() + "/api/businessDone.action", new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        LogUtil.d("response::" + response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            int status = jsonObject.getInt("status");
                            // Status 0 means success and closes the screen. Otherwise the server's
                            // message is shown. A reply that is not valid JSON is only printed.
                            if (status == 0) {
                                ToastUtil.showToast(SchdeulingDetailActivity.this, "用车完成提交成功!");
                                finish();
                            } else {
                                String message = jsonObject.getString("message");
                                ToastUtil.showToast(SchdeulingDetailActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showToast(SchdeulingDetailActivity.this, "用车完成申请失败");
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        SchdeulingDetailActivity.this.map = new HashMap<String, String>();
                        SchdeulingDetailActivity.this.map.put("ak", "YOUR_API_KEY");
                        SchdeulingDetailActivity.this.map.put("applicationno", schedulingDetailBean.getData().getApplicationno());
                        SchdeulingDetailActivity.this.map.put("completiontime", strtime);
                        SchdeulingDetailActivity.this.map.put("carid", strcarid);

                        return SchdeulingDetailActivity.this.map;
                    }
                };
                RequestQueue requestQueuesubmit = Volley.newRequestQueue(SchdeulingDetailActivity.this);
                requestQueuesubmit.add(stringRequest);

                break;
            case R.id.ll_telphone: //申请人电话
                // Dials the number currently displayed, so nothing happens before the details have
                // filled the field.
                String mPhonenum = applicanttel.getText().toString().trim();
                if (!TextUtils.isEmpty(mPhonenum)) {
                    callPhone(mPhonenum);
                }
                break;
            case R.id.ll_usetel: //用车人电话
                String mPhone = trantel.getText().toString().trim();
                if (!TextUtils.isEmpty(mPhone)) {
                    callPhone(mPhone);
                }
                break;

        }
    }

    /**
     * A new confirmation dialog is created on every tap. Its content is replaced after show(), and
     * it is non-cancelable, so only its two buttons close it.
     */
    private void showDimiss() {
        mDlg = new AlertDialog.Builder(this).create();
        mDlg.show();
        mDlg.setCancelable(false);
        Window window = mDlg.getWindow();
        window.setContentView(R.layout.cacledd);
        TextView cancle = (TextView) window.findViewById(R.id.btn_cancle);
        TextView ok = (TextView) window.findViewById(R.id.btn_ok);
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDlg.cancel();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 撤销调度
                userid = spBiz.getStringInfo("pref_user_userid", "");
                setNetImp();
                netImp.undoScheduling(new String[]{userid, schedulingDetailBean.getData().getApplicationno()}, handler);
                mDlg.cancel();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with RESULT_OK and a non-empty car number update the selection, so a
        // cancelled pick keeps the previous carid and text.
        if (requestCode == 113 && resultCode == RESULT_OK) {
            if (data != null) {
                SchedulingCarBean.Result result = (SchedulingCarBean.Result) data.getSerializableExtra("data");
                if (result != null && !TextUtils.isEmpty(result.getCarnumber())) {
                    tv_car.setText(result.getCarnumber());
                    carid = result.getCarid() + "";
                }
            }
        } else if (requestCode == 114 && resultCode == RESULT_OK) {
            if (data != null) {
                DriverBean.Result result = (DriverBean.Result) data.getSerializableExtra("data");
                if (result != null && !TextUtils.isEmpty(result.getDrivername())) {
                    tv_driver.setText(result.getDrivername());
                    driverid = result.getDriverid() + "";
                }
            }
        }
    }

    @Override
    protected void onStop() {// 停止请求
        super.onStop();
        // Only requests tagged in tagList on the application queue are cancelled when the screen
        // stops.
        if (tagList.size() > 0) {
            for (String tag : tagList) {
                TApplication.getRequestQueue().cancelAll(tag);
            }
        }
    }

    /**
     * Opens the modify dialog, whose layout adds a reason box. It rebuilds when no dialog exists
     * or when the current one is the plain dispatch layout, which is detected by mEt_reason being
     * null. Otherwise it reuses the dialog, keeping the text already typed.
     */
    private void dialogShow() {
        mTye = "2";
        if (dialog == null || mEt_reason == null) {
            dialog = new Dialog(this, R.style.dialog);
            dialog.setContentView(R.layout.dialog_car_driver);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(true);
            dialog.getWindow().getAttributes().width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.7F);
            tv_car = (TextView) dialog.findViewById(R.id.tv_car);
            tv_driver = (TextView) dialog.findViewById(R.id.tv_driver);
            mEt_reason = (EditText) dialog.findViewById(R.id.et_reason);
            Button bt_sure = (Button) dialog.findViewById(R.id.bt_sure);
            Button bt_cancel = (Button) dialog.findViewById(R.id.bt_cancel);
            tv_car.setOnClickListener(this);
            tv_driver.setOnClickListener(this);
            bt_sure.setOnClickListener(this);
            bt_cancel.setOnClickListener(this);
        }
        dialog.show();
    }
}
