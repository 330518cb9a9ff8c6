/*
 * Shows a paged, pull-to-refresh list fetched through getExamBxApplyList, split into two tabs and
 * narrowed by a date field and a text field. onCreate builds the views and requests page 1;
 * onResume, onRestart, tab clicks, search and pull-to-refresh also reload page 1 under the current
 * tab, and onLoadMore moves to the next page. initData reads both filter fields and sends six
 * parameters to NetImp. The handler stores the total page count, replaces or appends rows in the
 * shared list and stops the list's animations. Tapping a row opens its detail screen with the
 * application number and the current tab.
 */
package com.selralia.app.gps.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.adapter.BxApplyAdapter;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.model.BxExamApplyBean;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.DateUtil;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.TimePickerDialog1;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class BxApprovalActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
    private TextView title_tv, btn_right, tv_search;
    private TimePickerDialog1 timePickerDialog;
    private SpBiz spBiz;
    private NetHelp help;
    private NetImp netImp;
    private LinearLayout lin1, lin2;
    private EditText et_cartime, et_carunit;
    private TextView tv1, tv2;
    private View line1, line2;
    private XListView listview;
    private View emptyview;
    /**
     * One-based page to request; every fresh load resets it to 1 so the handler clears the list
     * instead of appending to it.
     */
    private int currentpage = 1;//当前页
    /**
     * Total pages from the last list reply; onLoadMore only goes further while currentpage is
     * below it.
     */
    private int page = 1;//总共多页
    /**
     * Tab filter, 1 or 2, sent second in the request and also passed to the detail screen as an
     * int extra.
     */
    private int type = 1;

    /**
     * Rows backing the adapter; the handler clears and refills this same instance so the adapter
     * keeps seeing it.
     */
    private List<BxExamApplyBean.DataBean.ResultBean> list = new ArrayList<>();
    private BxApplyAdapter applyAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bx_approval);
        initview();
        initData();
    }

    private void initview() {
        title_tv = (TextView) findViewById(R.id.tv_title);
        title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        title_tv.setText("报销审批管理");
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.GONE);
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lin1 = (LinearLayout) findViewById(R.id.lin1);
        lin2 = (LinearLayout) findViewById(R.id.lin2);

        et_carunit = (EditText) findViewById(R.id.et_carunit);
        et_cartime = (EditText) findViewById(R.id.et_cartime);
        tv_search = (TextView) findViewById(R.id.tv_search);

        // The date field takes no focus or cursor, so a tap opens the date picker instead of the
        // keyboard.
        et_cartime.setCursorVisible(false);
        et_cartime.setFocusable(false);
        et_cartime.setFocusableInTouchMode(false);
        et_cartime.setOnClickListener(this);

        tv_search.setOnClickListener(this);

        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);

        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);

        lin1.setOnClickListener(this);
        lin2.setOnClickListener(this);

        listview = (XListView) findViewById(R.id.listview);
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);
        listview.setOnItemClickListener(this);

        emptyview = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        addContentView(emptyview, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyview.setVisibility(View.GONE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        currentpage = 1;
        initData();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.et_cartime:
                // OK writes the picked date into the field and cancel clears it, removing the date
                // filter; neither one reloads the list, which only happens on search or a tab
                // change.
                timePickerDialog = new TimePickerDialog1(this, new TimePickerDialog1.TimePickerDialogInterface() {
                    @Override
                    public void positiveListener(DialogInterface dialog) {
                        String str = getDate(timePickerDialog.getYear(), timePickerDialog.getMonth(), timePickerDialog.getDay());
                        et_cartime.setText(str);
                        dialog.dismiss();
                    }

                    @Override
                    public void negativeListener(DialogInterface dialog) {
                        dialog.dismiss();
                        et_cartime.setText("");
                    }
                });
                timePickerDialog.showDateAndTimePickerDialog(DateUtil.getNowDate(), false);
                break;
            // Search reruns the request with the current tab from page one, using whatever is in
            // both filter fields.
            case R.id.tv_search:
                currentpage = 1;
                initData();
                break;
            case R.id.lin1:
                type = 1;
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.GONE);

                tv1.setTextColor(getResources().getColor(R.color.colorblumenutext));
                tv2.setTextColor(getResources().getColor(R.color.black));

                lin1.setEnabled(false);
                lin2.setEnabled(true);
                currentpage = 1;
                initData();
                break;
            case R.id.lin2:
                type = 2;
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.VISIBLE);

                tv1.setTextColor(getResources().getColor(R.color.black));
                tv2.setTextColor(getResources().getColor(R.color.colorblumenutext));

                lin1.setEnabled(true);
                lin2.setEnabled(false);
                currentpage = 1;
                initData();
                break;
        }
    }

    private String getDate(int year, int month, int day) {
        // Zero-pads month and day to two digits and joins them with dashes: month 5 and day 7
        // become 05 and 07, while month 11 stays 11.
        String Month = "";
        if (month < 10) {
            Month = "0" + month;
        } else {
            Month = "" + month;
        }
        String Day = "";
        if (day < 10) {
            Day = "0" + day;
        } else {
            Day = "" + day;
        }
        String date = year + "-" + Month + "-" + Day;
        return date;
    }

    private void initData() {
        // setNetImp runs first because spBiz and netImp are created lazily. A blank filter is sent
        // as an empty string, so every branch sends six values; a field holding only spaces counts
        // as blank after trimming. Example: tab 2, page 1, date filled and text blank sends
        // {userId, "2", "10", "1", date, ""}.
        setNetImp();
        String userId = spBiz.getStringInfo("pref_user_userid", "");
        String cartime = et_cartime.getText().toString().trim();
        String carunit = et_carunit.getText().toString().trim();
        LogUtil.d("cartime:"+cartime+"carunit:"+carunit);
        LogUtil.d("cartime:"+(!TextUtils.isEmpty(cartime))+"carunit:"+(!TextUtils.isEmpty(carunit)));
        if (!TextUtils.isEmpty(cartime) && !TextUtils.isEmpty(carunit)) {
            netImp.getExamBxApplyList(new String[]{userId, type + "", "10", currentpage + "", cartime,carunit}, handler);
        }else if(!TextUtils.isEmpty(cartime)){
            netImp.getExamBxApplyList(new String[]{userId, type + "", "10", currentpage + "",cartime,""},handler);
        }else if (!TextUtils.isEmpty(carunit)){
            netImp.getExamBxApplyList(new String[]{userId, type + "", "10", currentpage + "","",carunit},handler);
        }else{
            netImp.getExamBxApplyList(new String[]{userId, type + "", "10", currentpage + "","",""},handler);
        }
    }


    /**
     * Creates each helper only on first use; netImp is built from help, so help has to exist
     * before it.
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


    /**
     * Receives NetImp's results on the main thread. The list-reply code carries a BxExamApplyBean
     * in obj, 1002 carries a server message in its data bundle, and 1003 and 1004 show fixed
     * connection and parse errors.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001433://审批列表
                    BxExamApplyBean examApplyBean = (BxExamApplyBean) msg.obj;
                    page = examApplyBean.getData().getTotalPages();
                    // Load-more turns off when the total equals the requested page and turns on
                    // otherwise, so a single-page result never offers more.
                    if (page == currentpage) {
                        listview.setPullLoadEnable(false);
                    } else {
                        listview.setPullLoadEnable(true);
                    }
                    List<BxExamApplyBean.DataBean.ResultBean> results = examApplyBean.getData().getResult();
                    LogUtil.d("results:"+results);
                    if (results != null && results.size() > 0) {
                        emptyview.setVisibility(View.GONE);
                        // Page 1 replaces the rows and later pages append; the adapter is created
                        // on the first non-empty reply and only notified after that.
                        if (currentpage == 1) {
                            list.clear();
                        }
                        list.addAll(results);
                        if (applyAdapter == null) {
                            applyAdapter = new BxApplyAdapter(BxApprovalActivity.this, list,1);
                            listview.setAdapter(applyAdapter);
                        } else {
                            applyAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty reply clears the rows, refreshes any existing adapter and hands
                        // the list the empty view to show instead.
                        list.clear();
                        if (applyAdapter != null) {
                            applyAdapter.notifyDataSetChanged();
                        }
                        listview.setEmptyView(emptyview);
                    }
                    break;
                case 1002:
                    Bundle b = msg.getData();
                    String errormessage = b.getString("message");
                    ToastUtil.showToast(BxApprovalActivity.this, errormessage);
                    listview.setEmptyView(emptyview);
                    break;
                case 1003:
                    ToastUtil.showToast(BxApprovalActivity.this,getResources().getString(R.string.connected_error));
                    break;
                case 1004:
                    ToastUtil.showToast(BxApprovalActivity.this,getResources().getString(R.string.data_parse_error));
                    break;
            }
            // Both stop calls run after every message, whatever its code, ending the pull or load
            // animation that started the request.
            synchronized (this) {
                listview.stopRefresh();
                listview.stopLoadMore();
            }

        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
        Intent intent = new Intent(BxApprovalActivity.this, BxApprovalDetailActivity.class);
        String id = list.get(i - 1).getApplicationno() + "";
        intent.putExtra("id", id + "");
        intent.putExtra("type",type);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        currentpage = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        try {
            if (currentpage < page) {
                if (listview != null && !listview.isLoading()) {
                    listview.setPullLoadEnable(true);
                }
                currentpage = currentpage + 1;
                initData();
            } else {
                if (listview != null && !listview.isLoading()) {
                    listview.setPullLoadEnable(false);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentpage = 1;
        initData();
    }

    /**
     * Empty override; pointer capture changes have no effect on this screen.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
