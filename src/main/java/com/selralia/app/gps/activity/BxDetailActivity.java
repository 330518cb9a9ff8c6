/*
 * Shows the details of one application record identified by the "id" intent extra, and lets the
 * user send a cancel request for it. onCreate binds the views, then initData lazily builds the
 * preference and network helpers and asks NetImp for the details using the id and the stored user
 * id. Every network reply comes back as a Message on the main-thread handler, keyed by msg.what. A
 * success reply stores the bean and calls setDataView, which fills the text fields, the image grid
 * and the approval list. The cancel button sends a second request through the same handler.
 */
package com.selralia.app.gps.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.adapter.BxAgreeAdapter;
import com.selralia.app.gps.adapter.BxImageAdapter;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.model.BxDetailBean;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.view.MListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BxDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_tv;
    /**
     * 申请单编号
     */
    private TextView bx_applicationno;
    /**
     * 申请区域
     */
    private TextView bx_area;
    /**
     * 申请部门
     */
    private TextView bx_deptid;
    /**
     * 申请人
     */
    private TextView bx_proposer;
    /**
     * 手机号
     */
    private TextView bx_applicanttel;
    /**
     * 同行人
     */
    private TextView bx_tranpeople;
    /**
     * 同行人手机
     */
    private TextView bx_trantel;
    /**
     * 出行时间
     */
    private TextView bx_traveltime;
    /**
     * 出发地址
     */
    private TextView bx_saddr;
    /**
     * 到达地址
     */
    private TextView bx_eaddr;
    /**
     * 里程
     */
    private TextView bx_mileage;
    /**
     * 审核里程
     */
    private TextView bx_exammileage;
    /**
     * 金额
     */
    private TextView bx_money;
    /**
     * 出差事由
     */
    private TextView bx_traveldesc;
    /**
     * 备注内容
     */
    private TextView bx_remark;
    /**
     * 审批记录列表
     */
    private MListView bx_listview;
    /**
     * Single-row image grid; its width and column count are set in changeGridView from the number
     * of pictures kept.
     */
    private GridView bx_grid;
    /**
     * spBiz, help and netImp are created only in setNetImp, so initData must run before onClick
     * can use netImp.
     */
    private SpBiz spBiz;
    private NetHelp help;
    private NetImp netImp;
    private HashMap<String, String> map;
    /**
     * Sent as the first element of the detail request; getStringExtra gives null when the extra is
     * absent.
     */
    private String id;
    private BxDetailBean mBxDetailBean;
    /**
     * Approval records from the response; when non-empty they feed BxAgreeAdapter below a header
     * row.
     */
    private List<BxDetailBean.DataBean.VlistBean> slist;
    private String userid;
    /**
     * Pictures whose path is non-null, filled in setDataView and read by changeGridView and
     * BxImageAdapter.
     */
    private List<BxDetailBean.DataBean.PiclistBean> list;

    /**
     * 图片
     */
    private BxImageAdapter adapter;
    /**
     * Shown only when the loaded record has state 1.
     */
    private Button bx_undo;
    private LinearLayout ll_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bx_detail);
        id = getIntent().getStringExtra("id");
        LogUtil.e("id:" + id);
        // Views are bound before the request is sent, so setDataView finds them when the reply
        // arrives.
        initview();
        initData();
    }

    private void initview() {
        list = new ArrayList<>();
        TextView tv = (TextView) findViewById(R.id.tv_title);
        title_tv = tv;
        tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        tv.setText("报销申请详情");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        bx_applicationno = findViewById(R.id.bx_applicationno);
        bx_area = findViewById(R.id.bx_area);
        bx_deptid = findViewById(R.id.bx_deptid);
        bx_proposer = findViewById(R.id.bx_proposer);
        bx_applicanttel = findViewById(R.id.bx_applicanttel);
        bx_tranpeople = findViewById(R.id.bx_tranpeople);
        bx_trantel = findViewById(R.id.bx_trantel);
        bx_traveltime = findViewById(R.id.bx_traveltime);
        bx_saddr = findViewById(R.id.bx_saddr);
        bx_eaddr = findViewById(R.id.bx_eaddr);
        bx_mileage = findViewById(R.id.bx_mileage);
        bx_exammileage = findViewById(R.id.bx_exammileage);
        bx_money = findViewById(R.id.bx_money);
        bx_traveldesc = findViewById(R.id.bx_traveldesc);
        bx_remark = findViewById(R.id.bx_remark);
        bx_listview = findViewById(R.id.bx_listview);
        ll_image = findViewById(R.id.ll_image);
        bx_grid = findViewById(R.id.bx_grid);
        bx_undo = findViewById(R.id.bx_undo);
        bx_undo.setOnClickListener(this);
    }

    private void setNetImp() {
        if (spBiz == null) {
            spBiz = new SpBiz(BxDetailActivity.this);
        }
        if (help == null) {
            help = new NetHelp(BxDetailActivity.this);
        }
        if (netImp == null) {
            netImp = new NetImp(this, help);
        }
    }

    private void initData() {
        setNetImp();
        // Falls back to null when no user id is stored, so the request array then holds a null
        // second element.
        userid = spBiz.getStringInfo("pref_user_userid", null);
        String[] strings = {id, userid};
        // Non-blocking; the result arrives later as a Message on handler.
        netImp.getBxApplyDetails1(strings, handler);
    }

    /**
     * Created during activity construction on the main thread, so every handleMessage call runs on
     * the UI thread and may touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // Success reply: msg.obj carries the parsed BxDetailBean.
            if (what == 10001422) {
                mBxDetailBean = (BxDetailBean) msg.obj;
                // getData() is checked for null here, as setDataView also does.
                LogUtil.d("状态为:" + mBxDetailBean.toString());
                if (mBxDetailBean.getData() != null) {
                    LogUtil.d("mBxDetailBean:" + mBxDetailBean.getData().getPiclist());
                    LogUtil.d("vlist:" + mBxDetailBean.getData().getVlist());
                }
                setDataView();
            } else if (what == 10001501) {
                // For this code msg.obj is a String, shown as a toast before the screen closes.
                String obj = (String) msg.obj;
                LogUtil.d("message:" + obj);
                ToastUtil.showToast(BxDetailActivity.this, obj);
                finish();
            } else if (what == 1002) {
                // For 1002 the text comes from the message's Bundle under "message", not from
                // msg.obj.
                String message = msg.getData().getString("message");
                ToastUtil.showToast(BxDetailActivity.this, message);

            } else if (msg.what == 1003) {
                ToastUtil.showToast(BxDetailActivity.this, getResources().getString(R.string.connected_error));

            } else if (msg.what == 1004) {
                ToastUtil.showToast(BxDetailActivity.this, getResources().getString(R.string.data_parse_error));

            }
        }
    };

    private void setDataView() {
        // If the bean or its data is null nothing is written, and every view keeps the content
        // from the layout.
        if (mBxDetailBean != null) {
            BxDetailBean.DataBean data = mBxDetailBean.getData();
            if (data != null) {
                // Each field is overwritten only when the value is non-empty, so a missing value
                // leaves the layout's own text.
                if (!TextUtils.isEmpty(data.getApplicationno())) {
                    bx_applicationno.setText(data.getApplicationno());
                }
                // Only the codes 1, 2 and 3 have a label; any other value leaves bx_area
                // unchanged.
                if (data.getIsarea() == 1) {
                    bx_area.setText("不在行政区域内");
                } else if (data.getIsarea() == 2) {
                    bx_area.setText("在行政区域内");
                } else if (data.getIsarea() == 3) {
                    bx_area.setText("未设置行政区域");
                }
                if (!TextUtils.isEmpty(data.getApplicanttel())) {
                    bx_applicanttel.setText(data.getApplicanttel());
                }
                // Joining with "" turns any value, null included, into a string, so only an empty
                // name is skipped and a null name appears as the text "null".
                if (!TextUtils.isEmpty("" + data.getDeptname())) {
                    bx_deptid.setText("" + data.getDeptname());
                }
                if (!TextUtils.isEmpty(data.getProposer())) {
                    bx_proposer.setText(data.getProposer());
                }
                if (!TextUtils.isEmpty(data.getTravelpeople())) {
                    bx_tranpeople.setText(data.getTravelpeople());
                }
                if (!TextUtils.isEmpty(data.getTraveltel())) {
                    bx_trantel.setText(data.getTraveltel());
                }
                if (!TextUtils.isEmpty(data.getTraveltime())) {
                    bx_traveltime.setText(data.getTraveltime());
                }
                if (!TextUtils.isEmpty(data.getSaddr())) {
                    bx_saddr.setText(data.getSaddr());
                }
                if (!TextUtils.isEmpty(data.getEaddr())) {
                    bx_eaddr.setText(data.getEaddr());
                }
                if (!TextUtils.isEmpty(data.getMileage())) {
                    bx_mileage.setText(data.getMileage());
                }
                if (!TextUtils.isEmpty(data.getExammileage())) {
                    bx_exammileage.setText(data.getExammileage());
                }
                if (!TextUtils.isEmpty(data.getMoney())) {
                    bx_money.setText(data.getMoney());
                }
                if (!TextUtils.isEmpty(data.getTraveldesc())) {
                    bx_traveldesc.setText(data.getTraveldesc());
                }
                if (!TextUtils.isEmpty(data.getRemark())) {
                    bx_remark.setText(data.getRemark());
                }

                // The same state decides the cancel button here and is handed to BxImageAdapter
                // below.
                int state = data.getState();
                if (state == 1) {
                    bx_undo.setVisibility(View.VISIBLE);
                } else {
                    bx_undo.setVisibility(View.GONE);
                }
                // The image section opens when any picture exists, but one entry with a null path
                // hides it again: with paths [a, null], list keeps a while ll_image ends up GONE.
                if (data.getPiclist().size() > 0) {
                    ll_image.setVisibility(View.VISIBLE);
                    for (BxDetailBean.DataBean.PiclistBean bean : data.getPiclist()) {
                        if (bean.getPicpath() != null) {
                            list.add(bean);
                        } else {
                            ll_image.setVisibility(View.GONE);
                        }
                    }
                    // Runs after the loop because the grid width and column count come from
                    // list.size().
                    changeGridView();
                    adapter = new BxImageAdapter(this, list, state);
                    bx_grid.setAdapter(adapter);
                    // 回调返回点击的图片位置
                    adapter.setCallBack(new BxImageAdapter.OnDeleteCallBack() {
                        @Override
                        public void onDeleye(int position) {
                            LogUtil.d("点击位置:" + position);
                        }
                    });
                }
                View layout = LayoutInflater.from(this).inflate(R.layout.apply_agree_item, null);
                slist = data.getVlist();
                // The header and the approval list appear only when vlist has at least one record;
                // the header is the applicant's own submission, named by proposer or "我".
                if (slist != null && slist.size() > 0) {
                    // The header is added before setAdapter is called on the list.
                    bx_listview.addHeaderView(layout);
                    TextView name = layout.findViewById(R.id.name);
                    TextView status = layout.findViewById(R.id.status);
                    TextView time = layout.findViewById(R.id.time);
                    if (!TextUtils.isEmpty(data.getProposer())) {
                        name.setText(data.getProposer());
                    } else {
                        name.setText("我");
                    }
                    status.setText("发起申请");
                    if (!TextUtils.isEmpty(data.getCreatetime())) {
                        time.setText(data.getCreatetime());
                    }
                    // Local variable; the field adapter still refers to the image adapter.
                    BxAgreeAdapter adapter = new BxAgreeAdapter(this, slist);
                    bx_listview.setAdapter(adapter);
                }
            }
        }
    }

    /**
     * Lays the pictures out as one horizontal row of 100 dp columns with 110 dp reserved each.
     * With 3 pictures and density 2.0 the grid is 3 × 110 × 2 = 660 px wide and each column is 200
     * px.
     */
    private void changeGridView() {
        int size = list.size();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float scale = displayMetrics.density;
        int i = (int) (size * (100 + 10) * scale);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(i, LinearLayout.LayoutParams.MATCH_PARENT);
        // A fixed pixel width set before the column count makes the grid as wide as all its items,
        // so none are cut off on first layout.
        bx_grid.setLayoutParams(params); // 重点(防止初始化时显示不全)

        bx_grid.setColumnWidth((int) (100 * scale)); // 设置列表项宽
        bx_grid.setHorizontalSpacing(1); // 设置列表项水平间距
        bx_grid.setStretchMode(GridView.NO_STRETCH);
        // One column per picture forces every item into a single row.
        bx_grid.setNumColumns(size); // 重点

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bx_undo) {
            // The cancel request is keyed by the application number from the loaded data, not the
            // id extra. It relies on mBxDetailBean and its data being set, which setDataView
            // assumes when it makes this button visible. The reply goes to the same handler.
            String[] strings = {mBxDetailBean.getData().getApplicationno()};
            netImp.cancelBxApply(strings, handler);
        }
    }
}
