/*
 * Shows one vehicle-use request to an approver and sends the approver's decision back. onCreate
 * reads the request id and a display type from the Intent, binds the views, then asks NetImp for
 * the details using that id and the stored user id. Results come back as Messages to the shared
 * handler, which stores the ApplyDetailBean and fills the screen in setDataView. The approver
 * picks approve or reject in a wheel dialog, which sets the state field. The confirm button then
 * submits the user id, application number, state and a required opinion, and a success reply
 * closes the screen.
 */
package com.selralia.app.gps.activity;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.adapter.ApplyAgreeAdapter;
import com.selralia.app.gps.adapter.ImageAdapter;
import com.selralia.app.gps.adapter.SendCarAdapter2;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.model.ApplyDetailBean;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.DialogUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.view.MListView;

import java.util.ArrayList;
import java.util.List;

//用车审批界面
public class ApprovalDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv;
    private ImageView iv;
    private TextView title_tv;
    private TextView applicationno;//申请单号
    private TextView tv_apply_deptid;//用车申请单位
    private TextView proposer;//用车申请人
    private TextView applicanttel;//行车申请人电话
    private TextView tranpeople;//使用车辆人员
    private TextView trantel;//使用车辆电话
    private TextView cartypename;//需求车型
    private TextView ks;//用车类型
    private TextView vehiclenum;//用车数量
    private TextView trantime;//开始时间
    private TextView returntime;//结束时间
    private TextView saddr;//开始地点
    private TextView eaddr;//结束地点
    private TextView remark;//应急事件
    private TextView causename;//行车事由
    private TextView areaname;//区域名称
    private MListView listView1;
    private MListView listView2;

    private Button sure;//确定按钮

    private GridView grid1;
    private GridView grid2;
    private EditText ed_opinion;
    private ApplyDetailBean applyDetailBean;
    private LinearLayout ll_image1;
    private LinearLayout ll_image2;
    private LinearLayout approval_lin;
    private TextView tv_approval;
    private LinearLayout lin;
    private LinearLayout lin2;


    private String id;

    /**
     * Value sent as the decision. The default of 2 matches the wheel's first entry ("审批通过"),
     * because onWheelSelect stores position + 2, so an approver who never opens the dialog submits
     * 2.
     */
    private int state = 2;//是否同意


    private TextView mTv_pepolenum;
    private String userid;
    private SpBiz spBiz;
    private NetHelp help;
    private NetImp netImp;
    private int type;

    /**
     * Receives every network reply for this screen, both for the detail request from initData and
     * for the submit from onClick, and switches on msg.what.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This code carries the loaded ApplyDetailBean in msg.obj; it is stored in the field
            // before setDataView reads it.
            if (msg.what == 10001420) {
                applyDetailBean = (ApplyDetailBean) msg.obj;
                setDataView();
            } else if (msg.what == 1002) {
                // For 1002 the server's text travels in the Message's Bundle under "message", not
                // in obj.
                String error = msg.getData().getString("message");
                ToastUtil.showToast(ApprovalDetailActivity.this, error);
            } else if (msg.what == 1003) {
                ToastUtil.showToast(ApprovalDetailActivity.this, getResources().getString(R.string.connected_error));
            } else if (msg.what == 1004) {
                ToastUtil.showToast(ApprovalDetailActivity.this, getResources().getString(R.string.data_parse_error));
            } else if (msg.what == 10001440) {
                // For 10001440 the text is in msg.obj; the screen closes right after the toast.
                String message = (String) msg.obj;
                ToastUtil.showToast(ApprovalDetailActivity.this, message);
                //返回上一级界面
                finish();
            }

        }
    };
    private LinearLayout mLl_telphone;
    private LinearLayout ll_usetel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id and type extras are read before initview and initData, because the request in
        // initData needs the id and setDataView later checks type. A missing type counts as 1.
        setContentView(R.layout.activity_approval_detail);
        id = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", 1);
        initview();
        initData();
    }

    //初始化控件
    private void initview() {
        mTv_pepolenum = (TextView) findViewById(R.id.tv_pepolenum);
        title_tv = (TextView) findViewById(R.id.tv_title);
        // Alpha 00 makes the title background fully transparent.
        title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        title_tv.setText("用车审批");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApprovalDetailActivity.this.finish();
            }
        });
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
        listView2 = (MListView) findViewById(R.id.listview2);

        sure = (Button) findViewById(R.id.sure);
        sure.setOnClickListener(this);

        ll_image1 = (LinearLayout) findViewById(R.id.ll_image1);
        ll_image2 = (LinearLayout) findViewById(R.id.ll_image2);
        grid1 = (GridView) findViewById(R.id.grid1);
        grid2 = (GridView) findViewById(R.id.grid2);

        ed_opinion = (EditText) findViewById(R.id.ed_opinion);
        approval_lin = (LinearLayout) findViewById(R.id.approval_lin);
        approval_lin.setOnClickListener(this);
        tv_approval = (TextView) findViewById(R.id.tv_approval);
        lin = (LinearLayout) findViewById(R.id.lin);
        iv = (ImageView) findViewById(R.id.iv);
        lin2 = (LinearLayout) findViewById(R.id.lin2);
        mLl_telphone = (LinearLayout) findViewById(R.id.ll_telphone);
        ll_usetel = (LinearLayout) findViewById(R.id.ll_usetel);
        mLl_telphone.setOnClickListener(this);
        ll_usetel.setOnClickListener(this);
    }


    /**
     * Creates the helpers lazily and in this order, since NetImp is built from the NetHelp
     * instance. It runs from both initData and the confirm click, so a helper is never built
     * twice.
     */
    private void setNetImp() {
        if (spBiz == null) spBiz = new SpBiz(this);
        if (help == null) help = new NetHelp(this);
        if (netImp == null) netImp = new NetImp(this, help);
    }

    //初始化数据
    private void initData() {
        setNetImp();
        // The reply arrives later on the handler, so the views bound in initview must already
        // exist; that is why onCreate calls initview first.
        userid = spBiz.getStringInfo("pref_user_userid", null);
        //获取待审批用车详情（领导）
        netImp.getArrangeVehicleDetails(new String[]{id, userid}, handler);

    }

    /**
     * Picture list shared by both grids. The type 2 branch clears it before refilling it for
     * grid2.
     */
    private List<ApplyDetailBean.Pic> list = new ArrayList<>();

    /**
     * Sizes the grid as a single horizontal row with one column per picture in list, so list must
     * be filled before this call. With 3 pictures at density 2.0, the grid is 3 × 110 × 2 = 660 px
     * wide, each column is 200 px, and there are 3 columns.
     */
    private void changeGridView(GridView gridview) {
        int size = list.size();
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        float density = metric.density;  // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）

        //每个网格的高度
        int heigth = (int) (100 * density);
        //调整gridview的总宽基高度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) (size * 110 * density), LinearLayout.LayoutParams.FILL_PARENT);
        gridview.setLayoutParams(params);
        gridview.setColumnWidth(heigth);
        // The spacing of 10 is in raw pixels, not scaled by density, unlike the widths above.
        gridview.setHorizontalSpacing(10);
        gridview.setStretchMode(GridView.NO_STRETCH);
        gridview.setNumColumns(size);
    }

    //设置相关控件值
    private void setDataView() {

        if (applyDetailBean != null) {
            // The confirm button is shown only when the bean's exam flag is set.
            if (applyDetailBean.isExamflag()) {
                sure.setVisibility(View.VISIBLE);
            } else {
                sure.setVisibility(View.GONE);
            }
            //用车详情
            if (!TextUtils.isEmpty(applyDetailBean.getApplicationno()))
                applicationno.setText(applyDetailBean.getApplicationno());
            // A picture with a null path is skipped, and it hides the whole first picture row,
            // even though the other pictures are still added to list and the grid is built.
            if (applyDetailBean.getPicList().size() > 0) {
                ll_image1.setVisibility(View.VISIBLE);
                for (ApplyDetailBean.Pic pic : applyDetailBean.getPicList()) {
                    if (pic.getPicpath() != null) {
                        list.add(pic);
                    } else {
                        ll_image1.setVisibility(View.GONE);
                    }
                }
                changeGridView(grid1);
                ImageAdapter imageAdapter1 = new ImageAdapter(this, list, 2);
                grid1.setAdapter(imageAdapter1);

            }


            if (!TextUtils.isEmpty(applyDetailBean.getDeptname()))
                tv_apply_deptid.setText(applyDetailBean.getDeptname());
            if (!TextUtils.isEmpty(applyDetailBean.getProposer()))
                proposer.setText(applyDetailBean.getProposer());
            // Concatenating with "" always gives a non-empty string, so this check always passes
            // and the people count is always written.
            if (!TextUtils.isEmpty(applyDetailBean.getPeoplenum() + ""))
                mTv_pepolenum.setText(applyDetailBean.getPeoplenum() + "");
            if (!TextUtils.isEmpty(applyDetailBean.getApplicanttel()))
                applicanttel.setText(applyDetailBean.getApplicanttel());
            if (!TextUtils.isEmpty(applyDetailBean.getTranpeople()))
                tranpeople.setText(applyDetailBean.getTranpeople());
            if (!TextUtils.isEmpty(applyDetailBean.getTrantel()))
                trantel.setText(applyDetailBean.getTrantel());
            if (!TextUtils.isEmpty(applyDetailBean.getCartypename()))
                cartypename.setText(applyDetailBean.getCartypename());
            // A ks of 1 shows cross-city and 2 shows not cross-city; any other value leaves the
            // field's text unchanged.
            if (applyDetailBean.getKs() == 1) {
                ks.setText("跨市");
            } else if (applyDetailBean.getKs() == 2) {
                ks.setText("不跨市");
            }
            vehiclenum.setText(applyDetailBean.getVehiclenum() + "辆");
            if (!TextUtils.isEmpty(applyDetailBean.getTrantime()))
                trantime.setText(applyDetailBean.getTrantime());
            if (!TextUtils.isEmpty(applyDetailBean.getReturntime()))
                returntime.setText(applyDetailBean.getReturntime());
            if (!TextUtils.isEmpty(applyDetailBean.getSaddr()))
                saddr.setText(applyDetailBean.getSaddr());
            if (!TextUtils.isEmpty(applyDetailBean.getEaddr()))
                eaddr.setText(applyDetailBean.getEaddr());
            if (!TextUtils.isEmpty(applyDetailBean.getRemark()))
                remark.setText(applyDetailBean.getRemark());
            if (!TextUtils.isEmpty(applyDetailBean.getAreaname()))
                areaname.setText(applyDetailBean.getAreaname());
            if (!TextUtils.isEmpty(applyDetailBean.getCausename()))
                causename.setText(applyDetailBean.getCausename());

            //审批状态显示
            int state = applyDetailBean.getState();
            switch (state) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    //审批通过
                    iv.setImageResource(R.drawable.isapproval);
                    break;
                case 4:
                    //审批驳回
                    iv.setImageResource(R.drawable.noapproval);
                    break;
                case 5:
                    break;
                // Only state 6 (already dispatched) reveals lin2, the section that holds the
                // dispatch list. Codes 1, 2 and 5, and any value not listed, keep the default
                // icon.
                case 6:
                    //已派车
                    iv.setImageResource(R.drawable.hascar);
                    lin2.setVisibility(View.VISIBLE);
                    break;
            }

            // Type 2 is a read-only view: it hides the confirm button and lin, and moves the
            // pictures from the first grid to the second.
            if (type == 2) {
                // Clearing first keeps the pictures added to grid1 above from being listed twice
                // in grid2.
                list.clear();
                sure.setVisibility(View.GONE);
                lin.setVisibility(View.GONE);

                ll_image1.setVisibility(View.GONE);   //用车申请中的图片
                // applyDetailBean was already checked non-null at the top of this method, so this
                // test always passes here.
                if (applyDetailBean != null) {
                    if (!TextUtils.isEmpty(applyDetailBean.getApplicationno()))
                        applicationno.setText(applyDetailBean.getApplicationno());
                    if (applyDetailBean.getPicList().size() > 0) {
                        ll_image2.setVisibility(View.VISIBLE);
                        for (ApplyDetailBean.Pic pic : applyDetailBean.getPicList()) {
                            if (pic.getPicpath() != null) {
                                list.add(pic);
                            } else {
                                ll_image2.setVisibility(View.GONE);
                            }
                        }
                        changeGridView(grid2);
                        ImageAdapter imageAdapter1 = new ImageAdapter(this, list, 2);
                        grid2.setAdapter(imageAdapter1);

                    }

                }
            }
            //审批列表
            View view = LayoutInflater.from(this).inflate(R.layout.apply_agree_item, null);
            List<ApplyDetailBean.Datav> vlist = applyDetailBean.getVlist();
            if (vlist != null && vlist.size() > 0) {
                // The header is added before setAdapter, the order ListView requires on older
                // platform versions.
                listView1.addHeaderView(view);
                TextView name = (TextView) view.findViewById(R.id.name);
                TextView status = (TextView) view.findViewById(R.id.status);
                TextView time = (TextView) view.findViewById(R.id.time);
                if (!TextUtils.isEmpty(applyDetailBean.getProposer()))
                    name.setText(applyDetailBean.getProposer());
                else
                    name.setText("我");
                status.setText("发起申请");
                if (!TextUtils.isEmpty(applyDetailBean.getCreatetime()))
                    time.setText(applyDetailBean.getCreatetime());
                ApplyAgreeAdapter applyAgreeAdapter = new ApplyAgreeAdapter(this, vlist);
                listView1.setAdapter(applyAgreeAdapter);
            }

            //已派车 调度列表
            View view2 = LayoutInflater.from(this).inflate(R.layout.apply_agree_item, null);
            List<ApplyDetailBean.Datas> slist = applyDetailBean.getSlist();
            if (slist != null && slist.size() > 0) {
                listView2.addHeaderView(view2);
                TextView name = (TextView) view2.findViewById(R.id.name);
                name.setText("已派车");
                name.setGravity(Gravity.CENTER);
                SendCarAdapter2 adapter2 = new SendCarAdapter2(this, slist);
                listView2.setAdapter(adapter2);
                adapter2.setOnClickMyTextView(new SendCarAdapter2.onClickMyTextView() {
                    @Override
                    public void myTextViewClick(int position) {
                        // The adapter reports the clicked row's position, which is used directly
                        // as an index into slist to get that driver's phone.
                        callPhone(slist.get(position).getDriverphone());
                    }
                });
            }


        }
    }

    /**
     * ACTION_CALL dials immediately and needs the CALL_PHONE permission at runtime; without it
     * the dialer is opened instead.
     */
    public void callPhone(String phone) {
        Intent intent = new Intent();
        // 意图为 Action_CALL
        intent.setAction(Intent.ACTION_CALL);
        // 意图数据 tel
        intent.setData(Uri.parse("tel:" + phone));
        try {
            startActivity(intent);
        } catch (SecurityException e) {
            // Falls back to opening the dialer with the same number, which needs no permission.
            intent.setAction(Intent.ACTION_DIAL);
            startActivity(intent);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                // The opinion is trimmed, so whitespace alone counts as empty and nothing is sent.
                final String opinion = ed_opinion.getText().toString().trim();
                if (TextUtils.isEmpty(opinion)) {
                    ToastUtil.showToast(this, "请输入审批意见");
                    return;
                }
                setNetImp();
                // Here a missing user id becomes "", whereas initData passes null as the default.
                String userId = spBiz.getStringInfo("pref_user_userid", "");
                //提交审批结果
                netImp.examineApprove(new String[]{userId, applyDetailBean.getApplicationno(), state + "", opinion}, handler);
                break;
            case R.id.approval_lin:
                // Index 0 is approve and index 1 is reject, so position + 2 below gives 2 or 3.
                final ArrayList<String> list = new ArrayList<String>();
                list.add("审批通过");
                list.add("审批拒绝");
                DialogUtil.showWheelDialog(this, list, new DialogUtil.OnWheelSelectorListener() {
                    @Override
                    public void onWheelSelect(final int position) {
                        tv_approval.setText(list.get(position));
                        state = position + 2;

                    }
                });


                break;
            case R.id.ll_telphone:
                // Dials whatever setDataView wrote into the applicant phone field. If that field
                // is still empty, nothing happens.
                String applicantPhone = applicanttel.getText().toString().trim();
                if (!TextUtils.isEmpty(applicantPhone)) {
                    callPhone(applicantPhone);
                }
                break;

            case R.id.ll_usetel:
                // Same as above for the vehicle user's phone, read back from the displayed trantel
                // text.
                String useVehiclePhone = trantel.getText().toString().trim();
                if (!TextUtils.isEmpty(useVehiclePhone)) {
                    callPhone(useVehiclePhone);
                }
                break;
        }
    }


}
