/*
 * Shows one vehicle-use application, fetched by the id passed in the launching Intent, and lets
 * the user act on it. onCreate binds the views, then initData asks NetImp for the details with the
 * stored user id. The reply reaches the Handler, which stores the bean and calls setDataView to
 * fill the text fields, the photo strip, the approval and dispatched-car lists, and the buttons
 * the current state allows. Later clicks send further requests: withdrawal goes through NetImp,
 * while photo deletion, completing car use and rating a driver post directly with Volley. The
 * dialog's radio group sets flag and the dispatch adapter's callback sets position; the rating
 * submit reads both later.
 */
package com.selralia.app.gps.activity;

import com.selralia.app.gps.utils.Constants;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.adapter.ApplyAgreeAdapter;
import com.selralia.app.gps.adapter.ImageAdapter;
import com.selralia.app.gps.adapter.SendCarAdapter;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.model.ApplyDetailBean;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请车辆详情
 */

public class ApplyCarDetailActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Passed to NetImp when it is built; like spBiz and netImp it is created lazily and only once,
     * in setNetImp.
     */
    private NetHelp help; // 接口调用类
    private NetImp netImp;
    /**
     * Latest detail result, assigned only by the handler and null until that reply arrives. The
     * withdraw, completion and rating requests all read it, so they rely on the reply having been
     * delivered first.
     */
    private ApplyDetailBean applyDetailBean;
    private SpBiz spBiz;
    /**
     * Application id from the "id" Intent extra, sent as the first element of the detail request.
     * deletePic's parameter of the same name shadows it inside that method.
     */
    private String id;
    private TextView applicationno, proposer, applicanttel, cartypename, ks, vehiclenum,
            tranpeople, trantel, trantime, returntime, saddr, eaddr, remark, causename, areaname, tv;
    private TextView title_tv;
    private SimpleDateFormat df;
    private String userid;
    private SendCarAdapter sendCarAdapter;
    private MListView listView1;
    private MListView listView2;
    private Button car_use;
    private Button undo;
    private TextView tv_car_state;
    private TextView tv_car_time;
    /**
     * Dispatched-car entries from the bean; positions reported by SendCarAdapter callbacks index
     * into this list.
     */
    private List<ApplyDetailBean.Datas> slist;
    private int state;
    private EditText ed_reason;
    private TextView mTv_pepolenum;
    private LinearLayout ll_image;
    /**
     * Photos that have a non-null path. This list backs ImageAdapter and sets the grid's column
     * count, and it shrinks as photos are deleted.
     */
    private List<ApplyDetailBean.Pic> list;
    private ImageAdapter adapter;
    private GridView grid;
    private LinearLayout mLl_telphone;
    /**
     * Shared by every getParams override below, each of which replaces it with a fresh map, so it
     * only ever holds the parameters of the last request built.
     */
    private Map<String, String> map;
    /**
     * Rating dialog, built on the first showDialogIn and reused afterwards, so ed_reason and the
     * listeners bound to it persist between openings.
     */
    Dialog dialog1 = null;
    /**
     * Grade picked in the rating dialog: 0 means none yet, and 1, 2 and 3 come from rb_good,
     * rb_mid and rb_bad. It is sent as evalgrade, and 0 blocks the submit.
     */
    private int flag = 0;
    /**
     * Index into slist of the driver whose rate action was last tapped; read when the rating
     * request builds driverid.
     */
    private int position;
    private ImageView iv;
    private LinearLayout lin;
    private TextView tv_apply_deptid;
    private LinearLayout ll_car_state;
    private LinearLayout ll_car_time;
    private LinearLayout ll_usetel;
    /**
     * Created without a Looper argument, so it binds to the thread that constructs the activity,
     * the main thread. Messages NetImp sends here are therefore handled where views may be
     * touched.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Detail reply: msg.obj must be an ApplyDetailBean. It replaces the stored bean
                // and renders it.
                case 10001420: // 安排用车详细
                    applyDetailBean = (ApplyDetailBean) msg.obj;

                    LogUtil.d("状态为:" + applyDetailBean.toString());
                    LogUtil.d("applyDetailBean:" + applyDetailBean.getPicList());
                    LogUtil.d("vlist:" + applyDetailBean.getVlist());

                    setDataView();
                    break;
                // Server-side error: the text travels in the message Bundle under "message", not
                // in obj.
                case 1002:
                    String error = msg.getData().getString("message");
                    ToastUtil.showToast(ApplyCarDetailActivity.this, error);
                    break;
                case 1003: //连接服务器超时
                    ToastUtil.showToast(ApplyCarDetailActivity.this,
                            getResources().getString(R.string.connected_error));
                    break;
                case 1004: //Json解析有错
                    ToastUtil.showToast(ApplyCarDetailActivity.this,
                            getResources().getString(R.string.data_parse_error));
                    break;
                // Withdrawal reply: obj is a String shown as a toast, and then the screen closes.
                case 10001500: // 撤销申请
                    String str = (String) msg.obj;
                    ToastUtil.showToast(ApplyCarDetailActivity.this, str);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_car_detail);

        id = getIntent().getStringExtra("id");
        LogUtil.e("id:" + id);

        // initview must run before initData, because the reply's setDataView writes into the views
        // that initview looks up.
        initview();
        initData();
    }

    private void initview() {
        list = new ArrayList<>();
        mTv_pepolenum = (TextView) findViewById(R.id.tv_pepolenum);
        title_tv = (TextView) findViewById(R.id.tv_title);
        // An alpha of 00 makes the title background fully transparent.
        title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        title_tv.setText("用车申请详情");

        View back = findViewById(R.id.btn_left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        applicationno = (TextView) findViewById(R.id.applicationno);//申请单号
        tv_apply_deptid = (TextView) findViewById(R.id.tv_apply_deptid);//申请部门
        proposer = (TextView) findViewById(R.id.proposer);//申请人
        applicanttel = (TextView) findViewById(R.id.applicanttel);//申请人电话
        tranpeople = (TextView) findViewById(R.id.tranpeople);//用车人
        trantel = (TextView) findViewById(R.id.trantel);//用车人电话
        cartypename = (TextView) findViewById(R.id.cartypename);//车型
        ks = (TextView) findViewById(R.id.ks);//是否跨市
        vehiclenum = (TextView) findViewById(R.id.vehiclenum);// 用车数量;
        trantime = (TextView) findViewById(R.id.trantime);//开始时间
        returntime = (TextView) findViewById(R.id.returntime);// 结束时间;
        saddr = (TextView) findViewById(R.id.saddr);//开始地点
        eaddr = (TextView) findViewById(R.id.eaddr);// 结束地点
        remark = (TextView) findViewById(R.id.remark);// 备注;
        listView1 = (MListView) findViewById(R.id.listview1);//审批流程
        listView2 = (MListView) findViewById(R.id.listview2);//派车中状态
        causename = (TextView) findViewById(R.id.causename);//用车事由
        areaname = (TextView) findViewById(R.id.areaname);//派车地区
        ll_image = (LinearLayout) findViewById(R.id.ll_image);
        grid = (GridView) findViewById(R.id.grid);

        // Both action buttons route to this activity's onClick, which switches on the view id.
        undo = (Button) findViewById(R.id.undo);  //撤销申请
        undo.setOnClickListener(this);
        car_use = (Button) findViewById(R.id.car_use); //完成用车
        car_use.setOnClickListener(this);

        ll_car_state = (LinearLayout) findViewById(R.id.ll_car_state);
        tv_car_state = (TextView) findViewById(R.id.car_state); //完成状态
        ll_car_time = (LinearLayout) findViewById(R.id.ll_car_time);
        tv_car_time = (TextView) findViewById(R.id.car_time);//完成时间

        lin = (LinearLayout) findViewById(R.id.lin2);
        iv = (ImageView) findViewById(R.id.iv);//是否撤销

        // These rows dial the numbers read back from applicanttel and trantel at click time, not
        // from the bean.
        mLl_telphone = (LinearLayout) findViewById(R.id.ll_telphone);
        ll_usetel = (LinearLayout) findViewById(R.id.ll_usetel);

        mLl_telphone.setOnClickListener(this);//点击申请人手机号打电话
        ll_usetel.setOnClickListener(this);//点击用车人手机号打电话

    }

    /**
     * Idempotent lazy setup. It is safe to call before every NetImp use; only the first call
     * creates SpBiz, NetHelp and NetImp, and later calls reuse them.
     */
    private void setNetImp() {
        if (spBiz == null) {
            spBiz = new SpBiz(this);
        }
        if (help == null) {
            help = new NetHelp(this);
        }
        if (netImp == null) {
            netImp = new NetImp(ApplyCarDetailActivity.this, help);
        }
    }

    private void initData() {
        setNetImp();
        // Reads the logged-in user id from preferences. If the key is absent, null is sent as the
        // second array element.
        userid = spBiz.getStringInfo("pref_user_userid", null);
        netImp.getArrangeVehicleDetails(new String[]{id, userid}, handler);
    }

    /**
     * Renders the whole bean. Most text fields are written only when the value is non-empty, so
     * missing values leave the layout's default text in place.
     */
    private void setDataView() {
        if (applyDetailBean != null) {
            if (!TextUtils.isEmpty(applyDetailBean.getApplicationno())) {
                applicationno.setText(applyDetailBean.getApplicationno());
            }
            state = applyDetailBean.getState();
            // getPicList() is dereferenced directly, so the bean must supply a list here, even an
            // empty one. Entries whose path is null are not added to list.
            if (applyDetailBean.getPicList().size() > 0) {
                ll_image.setVisibility(View.VISIBLE);
                for (ApplyDetailBean.Pic pic : applyDetailBean.getPicList()) {
                    if(pic.getPicpath()!=null){
                        list.add(pic);
                    }else{
                        ll_image.setVisibility(View.GONE);
                    }
                }

                // changeGridView sizes the grid from list.size(), so it has to run after the loop
                // has filled list.
                changeGridView();
                adapter = new ImageAdapter(ApplyCarDetailActivity.this, list, state);
                grid.setAdapter(adapter);
                // On a tap, the delete request is sent with the photo's id first and the local
                // list is trimmed afterwards. The response handler then sees the reduced list. For
                // example, with two photos and a tap at index 1, the second id is posted, list
                // drops to one entry, and the response refreshes the adapter. With one photo, list
                // is cleared and the response hides the strip.
                adapter.setCallBack(new ImageAdapter.OnDeleteCallBack() {
                    @Override
                    public void onDeleye(int position) {
                        LogUtil.d("点击位置:" + position);
                        if (list.size() == 1) {
                            deletePic(list.get(position).getId());
                            list.clear();
                        } else {

                            deletePic(list.get(position).getId());
                            list.remove(position);
                        }
                    }
                });
            }
            // The state value chooses the stamp image: 3, 4 and 6 select isapproval, noapproval
            // and hascar. Any other state leaves iv as the layout set it.
            if (applyDetailBean.getState() == 3) {
                iv.setImageResource(R.drawable.isapproval); //审批状态
            } else if (applyDetailBean.getState() == 4) {
                iv.setImageResource(R.drawable.noapproval); //审批状态
            } else if (applyDetailBean.getState() == 6) {
                iv.setImageResource(R.drawable.hascar); //审批状态
                // Under state 6, a business state of "2" shows the completion rows marked
                // finished. "1" shows them as in progress and also reveals car_use so the user can
                // complete the trip. Any other value leaves these views untouched.
                if (!TextUtils.isEmpty(applyDetailBean.getBusinessstate())) {
                    if ("2".equals(applyDetailBean.getBusinessstate())) {
                        ll_car_time.setVisibility(View.VISIBLE);
                        ll_car_state.setVisibility(View.VISIBLE);
                        tv_car_state.setText("已完成");
                    } else if ("1".equals(applyDetailBean.getBusinessstate())) {
                        car_use.setVisibility(View.VISIBLE);
                        ll_car_time.setVisibility(View.VISIBLE);
                        ll_car_state.setVisibility(View.VISIBLE);
                        tv_car_state.setText("进行中");
                    }
                }
                if (!TextUtils.isEmpty(applyDetailBean.getCompletiontime())) {
                    tv_car_time.setText(applyDetailBean.getCompletiontime());
                }
            }

            if (!TextUtils.isEmpty(applyDetailBean.getDeptname())) {
                tv_apply_deptid.setText(applyDetailBean.getDeptname()); //申请部门
            }
            // Concatenating with an empty string never yields an empty string, so this check
            // always passes and the count is always written.
            if (!TextUtils.isEmpty("" + applyDetailBean.getPeoplenum())) {
                mTv_pepolenum.setText("" + applyDetailBean.getPeoplenum()); //用车人数
            }
            if (!TextUtils.isEmpty(applyDetailBean.getProposer())) {
                proposer.setText(applyDetailBean.getProposer());  //申请人
            }

            if (!TextUtils.isEmpty(applyDetailBean.getApplicanttel())) {
                applicanttel.setText(applyDetailBean.getApplicanttel()); //申请人电话
            }

            if (!TextUtils.isEmpty(applyDetailBean.getTranpeople())) {
                tranpeople.setText(applyDetailBean.getTranpeople());//用车人
            }

            if (!TextUtils.isEmpty(applyDetailBean.getTrantel())) {
                trantel.setText(applyDetailBean.getTrantel()); //用车人电话
            }
            if (!TextUtils.isEmpty(applyDetailBean.getCartypename())) {
                cartypename.setText(applyDetailBean.getCartypename()); //用车车型
            }
            // Only 1 and 2 produce a cross-city label; any other value leaves the field as laid
            // out.
            if (applyDetailBean.getKs() == 1) {
                ks.setText("跨市");//是否跨市
            } else if (applyDetailBean.getKs() == 2) {
                ks.setText("不跨市");//是否跨市
            }
            // The count gets the unit character appended, e.g. 2 becomes "2辆". It is written even
            // when zero.
            vehiclenum.setText(applyDetailBean.getVehiclenum() + "辆");  //用车数量
            if (!TextUtils.isEmpty(applyDetailBean.getTrantime())) {
                trantime.setText(applyDetailBean.getTrantime()); //开始时间
            }
            if (!TextUtils.isEmpty(applyDetailBean.getReturntime())) {
                returntime.setText(applyDetailBean.getReturntime());  //结束时间
            }
            if (!TextUtils.isEmpty(applyDetailBean.getSaddr())) {
                saddr.setText(applyDetailBean.getSaddr());  //开始地点
            }
            if (!TextUtils.isEmpty(applyDetailBean.getEaddr())) {
                eaddr.setText(applyDetailBean.getEaddr()); //结束地点
            }
            if (!TextUtils.isEmpty(applyDetailBean.getRemark())) {
                remark.setText(applyDetailBean.getRemark()); //备注
            }
            if (!TextUtils.isEmpty(applyDetailBean.getAreaname())) {
                areaname.setText(applyDetailBean.getAreaname()); //地区
            }
            if (!TextUtils.isEmpty(applyDetailBean.getCausename())) {
                causename.setText(applyDetailBean.getCausename());//事由
            }

            //撤销申请按钮
            int state = applyDetailBean.getState();
            // Only states 0, 1 and 2 hide lin and show the withdraw button; other states leave
            // both as laid out.
            if (state == 0 || state == 1 || state == 2) {
                lin.setVisibility(View.GONE);
                undo.setVisibility(View.VISIBLE);
            }

            // This view becomes a header row for the approval list, showing the applicant's own
            // submission as the first step. It is attached only when vlist has entries, and before
            // setAdapter is called.
            View view = LayoutInflater.from(this).inflate(R.layout.apply_agree_item, null);  //审批流item
            List<ApplyDetailBean.Datav> vlist = applyDetailBean.getVlist();
            if (vlist != null && vlist.size() > 0) {
                listView1.addHeaderView(view);
                TextView name = (TextView) view.findViewById(R.id.name);
                TextView status = (TextView) view.findViewById(R.id.status);
                TextView tv_time = (TextView) view.findViewById(R.id.time);
                if (!TextUtils.isEmpty(applyDetailBean.getProposer())) {
                    name.setText(applyDetailBean.getProposer());
                } else {
                    // Falls back to "我" when the bean carries no applicant name.
                    name.setText("我");
                }
                status.setText("发起申请");
                if (!TextUtils.isEmpty(applyDetailBean.getCreatetime())) {
                    tv_time.setText(applyDetailBean.getCreatetime());
                }

                ApplyAgreeAdapter applyAgreeAdapter = new ApplyAgreeAdapter(ApplyCarDetailActivity.this, vlist);
                listView1.setAdapter(applyAgreeAdapter);
            }

            LayoutInflater.from(this).inflate(R.layout.apply_agree_item, null);  //审批流item
            slist = applyDetailBean.getSlist();
            if (slist != null && slist.size() > 0) {
                sendCarAdapter = new SendCarAdapter(this, slist);  //派车中
                listView2.setAdapter(sendCarAdapter);

                listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        LogUtil.d("datas:" + slist.get(position).toString());
                    }
                });
                // Dials the driver phone of the tapped dispatch row through callPhone, so the same
                // permission fallback applies.
                sendCarAdapter.setCallPhone(new SendCarAdapter.OnCallPhoneBack() {
                    @Override
                    public void OnParserComplete(int position) {
                        String driverphone = slist.get(position).getDriverphone();
                        callPhone(driverphone);
                    }
                });
                // The position must be stored before the dialog opens, because btn_sure later
                // reads it to choose which driver in slist is rated.
                sendCarAdapter.setCallBack(new SendCarAdapter.OnParserCallBack() {
                    @Override
                    public void OnParserComplete(int position) {
                        LogUtil.d("点击后操作的");
                        ApplyCarDetailActivity.this.position = position;
                        showDialogIn();
                    }
                });

            }

        }

    }

    /**
     * 删除图片
     */
    private void deletePic(final String id) {

        // Each call builds a new RequestQueue and posts the photo id along with ak. The response
        // body is only logged. The UI update relies on list having already been changed by the
        // caller: the grid refreshes if photos remain and the strip hides once none are left. A
        // failure shows the VolleyError text.
        RequestQueue mQueue = Volley.newRequestQueue(ApplyCarDetailActivity.this);
        StringRequest sr = new StringRequest(Request.Method.POST, Constants.api() + "/api/deleteArrangeVehiclePic.action", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("response::" + response.toString());

                if (list.size() > 0) {
                    adapter.notifyDataSetChanged();
                } else if (list.size() == 0) {
                    ll_image.setVisibility(View.GONE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                ToastUtil.showToast(ApplyCarDetailActivity.this, error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                map = new HashMap<>();
                map.put("ak", "YOUR_API_KEY");
                map.put("id", id);

                return map;
            }
        };
        mQueue.add(sr);
    }

    /**
     * Lays the photos out in a single horizontal row with one column per photo. Each column is 100
     * dp wide, while the grid reserves 110 dp per photo. For example, at density 2.0 with three
     * photos, the columns are 200 px and the grid is 660 px wide with 3 columns; with no photos
     * the width is 0.
     */
    private void changeGridView() {
        int gridviewWidth;
        int size = list.size();
        DisplayMetrics dm = new DisplayMetrics();
        /*取得窗口属性*/
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;

        int item_width = (int) (100 * density);
        gridviewWidth = (int) (size * 110 * density);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);

        grid.setLayoutParams(params);
        grid.setColumnWidth(item_width);
        grid.setHorizontalSpacing(1);
        grid.setStretchMode(GridView.NO_STRETCH);
        grid.setNumColumns(size);
    }

    /**
     * Builds the rating dialog only on first use, then shows it. The width is set to 70 % of the
     * display width, e.g. 1080 px gives 756 px.
     */
    private void showDialogIn() {

        if (dialog1 == null) {
            dialog1 = new Dialog(this, R.style.dialog);
            dialog1.setContentView(R.layout.dialog_customize);
            dialog1.getWindow().setGravity(Gravity.CENTER);
            dialog1.setCancelable(true);

            WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay(); // 去窗口对象 。
            int width = display.getWidth();
            WindowManager.LayoutParams lay1 = dialog1.getWindow().getAttributes();
            lay1.width = (int) (width * 0.7f);

            RadioGroup rg_radio = (RadioGroup) dialog1.findViewById(R.id.rg_radio);
            ed_reason = (EditText) dialog1.findViewById(R.id.ed_reason);
            Button btn_sure = (Button) dialog1.findViewById(R.id.btn_sure);
            Button btn_diss = (Button) dialog1.findViewById(R.id.btn_diss);

            // The dialog's radio group and buttons share the activity's listeners, so
            // onCheckedChanged and onClick below handle them by id.
            rg_radio.setOnCheckedChangeListener(this);
            btn_sure.setOnClickListener(this);
            btn_diss.setOnClickListener(this);
        }
        dialog1.show();
    }

    /**
     * 打电话
     */
    public void callPhone(String phone) {
        // First tries to place the call directly with ACTION_CALL. If the platform refuses with
        // SecurityException, as it does without the call permission, it retries with ACTION_DIAL,
        // which only opens the dialer with the number filled in.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phone));
        try {
            startActivity(intent);
        } catch (SecurityException e) {
            intent.setAction(Intent.ACTION_DIAL);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // A single dispatcher for the phone rows, the two action buttons and the two dialog
        // buttons, keyed by view id.
        switch (v.getId()) {
            case R.id.ll_usetel: //点击用车人手机号码，弹出手机呼叫电话
                // The number comes back from the TextView, so it is empty, and nothing is dialled,
                // when the detail carried no number.
                String usertel = trantel.getText().toString().trim();
                if (!TextUtils.isEmpty(usertel)) {
                    callPhone(usertel);
                }
                break;
            case R.id.ll_telphone://点击申请人手机号码，弹出手机呼叫电话
                String phone = applicanttel.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    callPhone(phone);
                }
                break;
            case R.id.undo://撤销申请
                setNetImp();
                // Withdraws by application number; the result returns to the handler, where
                // success closes the screen.
                netImp.withdrawApplication(new String[]{applyDetailBean.getApplicationno()}, handler);
                break;
            case R.id.car_use://正在用车后的用车完成，然后完成申请
                // map holds the adapter's per-row checked flags, and maptime holds completion
                // times keyed by car id. The request goes out only if at least one row is checked.
                // Ids and times are then joined in the same key order and the trailing comma is
                // cut, e.g. keys 5 and 7 give "5,7" and a matching pair of times.
                Map<Integer, Boolean> map = sendCarAdapter.getMap();
                Map<Integer, String> maptime = sendCarAdapter.getMaptime();
                LogUtil.d("是否点击:" + map.toString());
                StringBuffer carid = new StringBuffer();
                StringBuffer time = new StringBuffer();
                if (map.containsValue(true)) {
                    for (int id : maptime.keySet()) {
                        time.append(maptime.get(id) + ",");
                        carid.append(id + ",");
                    }
                    String strcarid = carid.toString().substring(0, carid.length() - 1);
                    String strtime = time.toString().substring(0, time.length() - 1);
                    LogUtil.d("strcarid:::" + strcarid + "strtime:" + strtime);

                    RequestQueue mQueue1 = Volley.newRequestQueue(this);
                    // Posts the completion. A JSON status of 0 shows success and closes the
                    // screen; any other status shows the server's message. Unparseable replies are
                    // only printed to the log.
                    StringRequest sr1 = new StringRequest(Request.Method.POST, Constants.api() + "/api/businessDone.action", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            LogUtil.d("response::" + response.toString());
                            try {
                                JSONObject jsonObject = new JSONObject(response.toString());
                                int status = jsonObject.getInt("status");
                                if (status == 0) {
                                    ToastUtil.showToast(ApplyCarDetailActivity.this, "用车完成提交成功!");
                                    finish();
                                } else {
                                    String message = jsonObject.getString("message");
                                    ToastUtil.showToast(ApplyCarDetailActivity.this, message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            ToastUtil.showToast(ApplyCarDetailActivity.this, "用车完成申请失败");
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            ApplyCarDetailActivity.this.map = new HashMap<>();
                            ApplyCarDetailActivity.this.map.put("ak", "YOUR_API_KEY");
                            ApplyCarDetailActivity.this.map.put("applicationno", applyDetailBean.getApplicationno());
                            // strtime and strcarid are captured from the enclosing click, so the
                            // values sent are those built just before the request was queued.
                            ApplyCarDetailActivity.this.map.put("completiontime", strtime);
                            ApplyCarDetailActivity.this.map.put("carid", strcarid);
                            LogUtil.d("参数map:" + ApplyCarDetailActivity.this.map.toString());
                            return ApplyCarDetailActivity.this.map;
                        }
                    };
                    mQueue1.add(sr1);

                } else {
                    ToastUtil.showToast(ApplyCarDetailActivity.this, "请先勾选要完成的用车!!");
                    return;
                }

                break;
            case R.id.btn_sure: //点击提交评价

                // Re-reads the user id into a local variable that shadows the field, so the rater
                // sent is whatever preferences hold at submit time.
                SpBiz spBiz = new SpBiz(this);
                final String userid = spBiz.getStringInfo("pref_user_userid", null);

                // Both checks must pass before anything is sent: a grade has to be picked, and the
                // comment cannot be blank after trimming.
                if (flag == 0) {
                    ToastUtil.showToast(this, "您未选择评价");
                    return;
                }
                if (TextUtils.isEmpty(ed_reason.getText().toString().trim())) {
                    ToastUtil.showToast(this, "您未填写评价");
                    return;
                }

                RequestQueue mQueue = Volley.newRequestQueue(ApplyCarDetailActivity.this);
                StringRequest sr = new StringRequest(Request.Method.POST, Constants.api() + "/api/saveDriverEvaluate.action", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("response::" + response.toString());

                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            int status = jsonObject.getInt("status");
                            // On status 0 the toast is shown and both the screen and the dialog
                            // are closed; any other status keeps the dialog open and shows the
                            // server message.
                            if (status == 0) {
                                ToastUtil.showToast(ApplyCarDetailActivity.this, "评价成功!");
                                finish();
                                dialog1.dismiss();
                            } else {
                                String message = jsonObject.getString("message");
                                ToastUtil.showToast(ApplyCarDetailActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        ToastUtil.showToast(ApplyCarDetailActivity.this, "用车完成申请失败");
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        ApplyCarDetailActivity.this.map = new HashMap<>();
                        ApplyCarDetailActivity.this.map.put("ak", "YOUR_API_KEY");
                        ApplyCarDetailActivity.this.map.put("applicationno", applyDetailBean.getApplicationno());
                        // The driver comes from slist at the position stored by the dispatch
                        // callback that opened this dialog.
                        ApplyCarDetailActivity.this.map.put("driverid", applyDetailBean.getSlist().get(position).getDriverid() + "");
                        ApplyCarDetailActivity.this.map.put("evaluserid", userid);
                        ApplyCarDetailActivity.this.map.put("evalgrade", flag + "");
                        ApplyCarDetailActivity.this.map.put("evalcontent", ed_reason.getText().toString().trim());
                        return ApplyCarDetailActivity.this.map;
                    }
                };
                mQueue.add(sr);

                break;
            // Cancelling only hides the dialog; the picked grade and the typed comment remain for
            // the next opening.
            case R.id.btn_diss:
                dialog1.dismiss();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the radio ids to grades 1 to 3. Unchecking or any other id leaves flag unchanged.
        switch (checkedId) {
            case R.id.rb_good:
                flag = 1;
                break;
            case R.id.rb_mid:
                flag = 2;
                break;
            case R.id.rb_bad:
                flag = 3;
                break;
        }
    }

}
