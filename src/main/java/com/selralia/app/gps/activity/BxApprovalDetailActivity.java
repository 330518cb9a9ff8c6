/*
 * Shows one reimbursement application so that the user can approve or reject it. onCreate reads
 * the "id" extra, binds the views, then initData requests the details with that id and the stored
 * user id, passing the shared handler. The handler treats what 10001423 as the loaded
 * BxDetailBean, stores it in mBxDetailBean and calls setDataView, which fills the fields, the
 * image grid and the approval history. The user picks pass or reject in a wheel dialog, which sets
 * state, and the sure button submits mileage, state and opinion. A reply with what 10001441 shows
 * its text and closes the screen, and codes 1002 to 1004 only show error toasts.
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
import com.selralia.app.gps.adapter.BxAgreeAdapter;
import com.selralia.app.gps.adapter.BxImageAdapter;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.model.BxDetailBean;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.DialogUtil;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.view.MListView;

import java.util.ArrayList;
import java.util.List;

public class BxApprovalDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * help, netImp and spBiz start null and are created only by setNetImp, which must run before
     * any of them is used.
     */
    private NetHelp help;
    private NetImp netImp;
    private SpBiz spBiz;
    private String id;
    private int type;
    private BxImageAdapter adapter;
    private TextView bx_applicationno, bx_area, bx_deptid, bx_proposer, bx_applicanttel, bx_tranpeople, bx_trantel, bx_traveltime, bx_saddr, bx_eaddr, bx_mileage, bx_exammileage, bx_money, bx_traveldesc, bx_remark,title_tv;
    private ImageView iv;
    private EditText ed_opinion, mEt_mile;
    private Button sure;
    private MListView listView1, listView2;
    private String userid, mUserid;
    private BxDetailBean mBxDetailBean;
    private List<BxDetailBean.DataBean.VlistBean> slist;
    /**
     * Holds the pictures that have a non-null path. Its size also sets the column count and width
     * in changeGridView.
     */
    private List<BxDetailBean.DataBean.PiclistBean> list = new ArrayList<>();
    private LinearLayout ll_image1, ll_image2;
    private GridView grid1, grid2;
    private TextView tv_approval;
    private LinearLayout approval_lin;
    /**
     * Approval result sent by examBxApply: 2 for pass (the default, matching the first wheel
     * option) and 3 for reject.
     */
    private int state=2;
    private LinearLayout lin,lin2;

    /**
     * Created while the activity is constructed, so it runs on that thread's looper, and the view
     * updates in handleMessage happen there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10001423) {
                BxDetailBean bean = (BxDetailBean) msg.obj;
                mBxDetailBean = bean;
                setDataView();
            }else if(msg.what==1002){
                // The error text travels in the message's Bundle under the key "message", not in
                // obj.
                String message = msg.getData().getString("message");
                ToastUtil.showToast(BxApprovalDetailActivity.this,message);
            }else if(msg.what==1003){
                ToastUtil.showToast(BxApprovalDetailActivity.this,getResources().getString(R.string.connected_error));
            }else if(msg.what==1004){
                ToastUtil.showToast(BxApprovalDetailActivity.this,getResources().getString(R.string.data_parse_error));
            }else if(msg.what==10001441){
                String obj = (String) msg.obj;
                ToastUtil.showToast(BxApprovalDetailActivity.this,obj);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bx_approval_detail);
        id = getIntent().getStringExtra("id");
        // Defaults to 1 when the caller does not pass "type".
        type = getIntent().getIntExtra("type", 1);
        // The views must be bound before initData, because the reply to its request calls
        // setDataView, which writes into them.
        initview();
        initData();
    }

    private void initview() {
        title_tv=findViewById(R.id.tv_title);
        // Eight-digit ARGB with alpha 00, so the title background is fully transparent.
        title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        title_tv.setText("报销审批");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bx_applicationno=findViewById(R.id.bx_applicationno);
        bx_area=findViewById(R.id.bx_area);
        bx_deptid=findViewById(R.id.bx_deptid);
        bx_proposer=findViewById(R.id.bx_proposer);
        bx_applicanttel=findViewById(R.id.bx_applicanttel);
        bx_tranpeople=findViewById(R.id.bx_tranpeople);
        bx_trantel=findViewById(R.id.bx_trantel);
        bx_traveltime=findViewById(R.id.bx_traveltime);
        bx_saddr=findViewById(R.id.bx_saddr);
        bx_eaddr=findViewById(R.id.bx_eaddr);
        bx_mileage=findViewById(R.id.bx_mileage);
        bx_exammileage=findViewById(R.id.bx_exammileage);
        bx_money=findViewById(R.id.bx_money);
        bx_traveldesc=findViewById(R.id.bx_traveldesc);
        bx_remark=findViewById(R.id.bx_remark);
        listView1 = findViewById(R.id.listview1);
        listView2 = findViewById(R.id.listview2);
        mEt_mile = findViewById(R.id.et_mile);
        sure = findViewById(R.id.sure);
        sure.setOnClickListener(this);
        ll_image1 = findViewById(R.id.ll_image1);
        ll_image2 = findViewById(R.id.ll_image2);
        grid1 = findViewById(R.id.grid1);
        grid2 = findViewById(R.id.grid2);
        ed_opinion = findViewById(R.id.ed_opinion);
        approval_lin = findViewById(R.id.approval_lin);
        approval_lin.setOnClickListener(this);
        tv_approval=findViewById(R.id.tv_approval);
        lin = findViewById(R.id.lin);
        iv = findViewById(R.id.iv);
        lin2 = findViewById(R.id.lin2);

    }

    /**
     * Creates each helper only once, so initData and the submit click can both call it without
     * rebuilding objects. netImp needs help, so help is built first.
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
        // Null when no user id has been saved, and the request is sent with it anyway.
        userid = spBiz.getStringInfo("pref_user_userid", null);
        netImp.getBxApplyDetails2(new String[]{id,userid}, handler);
    }

    /**
     * 重置大小
     */
    private void changeGridView(GridView gridView) {
        int itemWidth = 100;
        int horizontalSpacing = 10;
        int itemCount = list.size();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int totalWidth = (int) (itemCount * (itemWidth + horizontalSpacing) * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(totalWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth((int) (itemWidth * density));
        gridView.setHorizontalSpacing(horizontalSpacing);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(itemCount);
    }

    private void setDataView() {
        if (mBxDetailBean == null) return;
        BxDetailBean.DataBean data = mBxDetailBean.getData();
        if (data == null) return;
        // This local state holds the server's application state and hides the field state, which
        // keeps the user's approval choice.
        int state = data.getState();
        // The submit button is visible only when the review flag is true and the state is 1. In
        // every other case it is hidden.
        if (data.isExamflag()){//审核标志true 可以点击
            if (state==1){//状态可编辑
                sure.setVisibility(View.VISIBLE);
            }else {//状态不可编辑
                sure.setVisibility(View.GONE);
            }
            }else {
            sure.setVisibility(View.GONE);
        }
        // lin is shown for state 1 and hidden otherwise.
        if (data.getState()==1){
            lin.setVisibility(View.VISIBLE);
        }else {
            lin.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getApplicationno())){
            bx_applicationno.setText(data.getApplicationno());
        }
        // Only the values 1, 2 and 3 have a label. Any other value leaves the area text as the
        // layout set it.
        if (data.getIsarea() == 1) {
            bx_area.setText("不在行政区域内");
        } else if (data.getIsarea() == 2) {
            bx_area.setText("在行政区域内");
        } else if (data.getIsarea() == 3) {
            bx_area.setText("未设置行政区域");
        }
        if (!TextUtils.isEmpty(data.getApplicanttel())){
            bx_applicanttel.setText(data.getApplicanttel());
        }
        // The value is concatenated with "", so the emptiness check always passes for this field.
        if (!TextUtils.isEmpty(data.getDeptname()+"")){
            bx_deptid.setText(data.getDeptname()+"");
        }
        if (!TextUtils.isEmpty(data.getMileage()+"")){
            // Pre-fills the editable approval mileage with the applied mileage, so the approver
            // can submit it unchanged or correct it.
            mEt_mile.setText(data.getMileage()+"");
        }
        if (!TextUtils.isEmpty(data.getProposer())){
            bx_proposer.setText(data.getProposer());
        }
        if (!TextUtils.isEmpty(data.getTravelpeople())){
            bx_tranpeople.setText(data.getTravelpeople());
        }
        if (!TextUtils.isEmpty(data.getTraveltel())){
            bx_trantel.setText(data.getTraveltel());
        }
        if (!TextUtils.isEmpty(data.getTraveltime())){
            bx_traveltime.setText(data.getTraveltime());
        }
        if (!TextUtils.isEmpty(data.getSaddr())){
            bx_saddr.setText(data.getSaddr());
        }
        if (!TextUtils.isEmpty(data.getEaddr())){
            bx_eaddr.setText(data.getEaddr());
        }
        if (!TextUtils.isEmpty(data.getMileage())){
            bx_mileage.setText(data.getMileage());
        }
        if (!TextUtils.isEmpty(data.getExammileage())){
            bx_exammileage.setText(data.getExammileage());
        }
        if (!TextUtils.isEmpty(data.getMoney())){
            bx_money.setText(data.getMoney());
        }
        if (!TextUtils.isEmpty(data.getTraveldesc())){
            bx_traveldesc.setText(data.getTraveldesc());
        }
        if (!TextUtils.isEmpty(data.getRemark())){
            bx_remark.setText(data.getRemark());
        }
        // Entries with a path are added to list. A single entry without a path hides the whole
        // image section, even if other pictures were added.
        if (data.getPiclist().size()>0){
            ll_image1.setVisibility(View.VISIBLE);
                    for (BxDetailBean.DataBean.PiclistBean bean : data.getPiclist()) {
                        if (bean.getPicpath() != null) {
                            list.add(bean);
                        } else {
                            ll_image1.setVisibility(View.GONE);
                        }
                    }
            changeGridView(grid1);
            // The adapter gets the server state from the local variable, not the approval choice.
            adapter = new BxImageAdapter(this, list,state);
            grid1.setAdapter(adapter);
            adapter.setCallBack(new BxImageAdapter.OnDeleteCallBack() {
                @Override
                public void onDeleye(int num) {
                    LogUtil.d("点击位置:" + num);
                }
            });
        }

        // The inflated row acts as a header for the applicant's own submission, placed before the
        // approval records. If no proposer is set, "我" is shown as the name.
        View view = LayoutInflater.from(this).inflate(R.layout.apply_agree_item, null);
        slist = data.getVlist();
        // The header and adapter are attached only when there is at least one approval record, so
        // an empty history leaves listView1 without either.
        if (slist != null && slist.size() > 0) {
            listView1.addHeaderView(view);
            TextView name = view.findViewById(R.id.name);
            TextView status = view.findViewById(R.id.status);
            TextView time = view.findViewById(R.id.time);
            if (!TextUtils.isEmpty(data.getProposer())){
                name.setText(data.getProposer());
            }else {
                name.setText("我");
            }
            status.setText("发起申请");
            if (!TextUtils.isEmpty(data.getCreatetime())){
                time.setText(data.getCreatetime());
            }
            BxAgreeAdapter mAdapter = new BxAgreeAdapter(this, slist);
            listView1.setAdapter(mAdapter);
        }


    }

    /**
     * 打电话
     */
    public void callPhone(String phoneNumber) {
        // First tries to call the number directly. If the system refuses with a SecurityException,
        // usually because the call permission was not granted, it opens the dialer with the same
        // number instead.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        try {
            startActivity(intent);
        } catch (SecurityException e) {
            intent.setAction(Intent.ACTION_DIAL);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sure:
                // Mileage is checked before the opinion. If either is empty, a toast is shown and
                // the method returns before any request is made.
                String trim = ed_opinion.getText().toString().trim();
                String mile = mEt_mile.getText().toString().trim();
                if (TextUtils.isEmpty(mile)){
                    ToastUtil.showToast(this,"请输入审批里程");
                    return;
                }
                if (TextUtils.isEmpty(trim)){
                    ToastUtil.showToast(this,"请输入审批意见");
                    return;
                }
                // Makes sure spBiz and netImp exist before they are used. mUserid defaults to ""
                // here, not to null as in initData.
                setNetImp();
                mUserid = spBiz.getStringInfo("pref_user_userid", "");
                // The argument order is user id, application number, mileage, approval state,
                // opinion. The reply comes back through handler.
                netImp.examBxApply(new String[]{mUserid, mBxDetailBean.getData().getApplicationno(), mile, state+"",trim},handler);
                break;
            case R.id.approval_lin:
                final List<String> options=new ArrayList<>();
                options.add("审批通过");
                options.add("审批拒绝");
                // The wheel returns the index of the chosen option. Index 0 ("审批通过") becomes state
                // 2 and index 1 ("审批拒绝") becomes state 3.
                DialogUtil.showWheelDialog(this, options, new DialogUtil.OnWheelSelectorListener() {
                    @Override
                    public void onWheelSelect(int position) {
                        tv_approval.setText(options.get(position));
                        state=position+2;
                    }

                });
                break;
        }
    }
}
