/*
 * Lists vehicle-use approval requests in two tabs, filtered by an optional date and an optional
 * unit text, and pages through them ten at a time. initData sends the tab type, page size and
 * current page to NetImp, and handler receives the reply. handler replaces the rows on page 1,
 * appends them on later pages, and turns load-more on or off from the reported total pages. Tab
 * switches, search, pull refresh and onRestart all reset to page 1, while onLoadMore moves to the
 * next page. Tapping a row opens ApprovalDetailActivity with that row's id and the current tab
 * type.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.adapter.ApplyAdapter;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.model.ApplyBean;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.DateUtil;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.TimePickerDialog1;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class ApprovalActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private LinearLayout lin1;
    private TextView tv1;
    private View line1;
    private LinearLayout lin2;
    private TextView tv2;
    private View line2;
    private XListView listview;
    private TextView title_tv;
    private EditText et_carunit;
    private EditText et_cartime;
    private TextView tv_search;
    private View emptyview;
    private TextView btn_right;
    private ApplyAdapter applyAdapter;
    private TimePickerDialog1 timePickerDialog;

    private NetHelp help;
    private NetImp netImp;
    private SpBiz spBiz;
    /**
     * Tab selector, 1 or 2; sent with each request and passed on to the detail screen.
     */
    private int type = 1;
    /**
     * One-based page to request next; page 1 means the reply replaces list instead of extending
     * it.
     */
    private int currentpage = 1;
    /**
     * Total pages from the last reply; onLoadMore requests more only while currentpage is below
     * it.
     */
    private int page = 1;
    /**
     * Shared with the adapter. Cleared on a page-1 reply or an empty reply, otherwise extended.
     */
    private List<ApplyBean.DataBean.ResultBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval);
        initview();
        initData();
    }

    /**
     * Reloads page 1 whenever the activity becomes visible again after being stopped, such as on
     * return from the detail screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        currentpage = 1;
        initData();
    }

    private void initview() {
        this.title_tv = (TextView) this.findViewById(R.id.tv_title);
        this.title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        this.title_tv.setText("用车审批管理");
        // The view is cast to Button but kept as a TextView; it is hidden here and not used again.
        this.btn_right = (Button) this.findViewById(R.id.btn_right);
        this.btn_right.setVisibility(View.GONE);
        this.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lin1 = (LinearLayout) findViewById(R.id.lin1);
        lin2 = (LinearLayout) findViewById(R.id.lin2);
        et_carunit = (EditText) findViewById(R.id.et_carunit);
        et_cartime = (EditText) findViewById(R.id.et_cartime);
        tv_search = (TextView) findViewById(R.id.tv_search);
        // The date field cannot take focus or show a cursor, so it changes only through the picker
        // opened in onClick.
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
        // Load-more starts off and is turned on by handler once a reply reports more pages.
        listview = (XListView) findViewById(R.id.listview);
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);
        listview.setOnItemClickListener(this);
        // The empty view is added over the whole content and stays hidden until handler sets it as
        // the list's empty view.
        addContentView(emptyview = LayoutInflater.from(this).inflate(R.layout.empty_view, null),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        emptyview.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Confirming writes the picked date as year-month-day text and cancelling clears it;
            // neither choice runs a search, which waits for the search button.
            case R.id.et_cartime:
                timePickerDialog = new TimePickerDialog1(this, new TimePickerDialog1.TimePickerDialogInterface() {
                    @Override
                    public void positiveListener(DialogInterface dialog) {
                        String date = getDate(timePickerDialog.getYear(), timePickerDialog.getMonth(), timePickerDialog.getDay());
                        et_cartime.setText(date);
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
            case R.id.lin1:
                // Switching tabs starts the new tab from page 1, so its first reply replaces
                // the rows it already had.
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
            // Searching restarts from page 1 so the filtered reply replaces the current rows.
            case R.id.tv_search:
                currentpage = 1;
                initData();
                break;
        }
    }

    /**
     * Pads month and day to two digits using the values as given: month 3 and day 7 become "03"
     * and "07", while 11 stays "11".
     */
    private String getDate(int year, int month, int day) {
        String timemonth;
        String timeday;
        if (month < 10) {
            timemonth = "0" + month;
        } else {
            timemonth = "" + month;
        }
        if (day < 10) {
            timeday = "0" + day;
        } else {
            timeday = "" + day;
        }

        StringBuffer sb = new StringBuffer();
        sb.append(year + "-" + timemonth + "-" + timeday);

        return sb.toString();
    }

    /**
     * Each branch sends six values: user id, tab type, page size "10", current page, end date and
     * unit text, with an empty filter sent as an empty string.
     */
    private void initData() {
        setNetImp();
        String uid = spBiz.getStringInfo("pref_user_userid", "");
        String endtime = et_cartime.getText().toString().trim();
        String username = et_carunit.getText().toString().trim();
        LogUtil.d("cartime:" + endtime +"carunit:"+username);
        LogUtil.d("cartime:" + !TextUtils.isEmpty(endtime) +"carunit:"+!TextUtils.isEmpty(username));
        if(!TextUtils.isEmpty(endtime) && !TextUtils.isEmpty(username)) {
            netImp.getExamApprovalVehicleList(new String[]{uid, type + "", "10", currentpage + "", endtime, username}, handler);
        } else if(!TextUtils.isEmpty(endtime)) {
            netImp.getExamApprovalVehicleList(new String[]{uid, type + "", "10", currentpage + "", endtime, ""}, handler);
        } else if(!TextUtils.isEmpty(username)) {
            netImp.getExamApprovalVehicleList(new String[]{uid, type + "", "10", currentpage + "", "", username}, handler);
        } else {
            netImp.getExamApprovalVehicleList(new String[]{uid, type + "", "10", currentpage + "", "", ""}, handler);
        }
    }

    /**
     * Creates each helper only when still null, so calling it before every request is cheap.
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

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Example: with 3 total pages, page 1 turns load-more on; once currentpage reaches
                // 3 it is turned off.
                case 10001430:
                    ApplyBean bean = (ApplyBean) msg.obj;
                    page = bean.getData().getTotalPages();
                    if(page == currentpage) {
                        listview.setPullLoadEnable(false);
                    } else {
                        listview.setPullLoadEnable(true);
                    }
                    List<ApplyBean.DataBean.ResultBean> results = bean.getData().getResult();
                    LogUtil.d("results:" + results);
                    // The adapter is built once around list, so later replies only need
                    // notifyDataSetChanged to show the changed rows.
                    if(results != null && results.size() >0) {
                        emptyview.setVisibility(View.GONE);
                        if(currentpage == 1) {
                            list.clear();
                        }
                        list.addAll(results);
                        if(applyAdapter == null) {
                            applyAdapter = new ApplyAdapter(ApprovalActivity.this,list,1);
                            listview.setAdapter(applyAdapter);
                        } else {
                            applyAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // With no results the rows are cleared and the adapter is notified, so
                        // old rows do not stay visible.
                        list.clear();
                        if(applyAdapter != null) {
                            applyAdapter.notifyDataSetChanged();
                        }
                        listview.setEmptyView(emptyview);
                    }
                    break;
                // The error text is read from the Bundle under "message", and the list then shows
                // the empty view.
                case 1002:
                    String info2 = msg.getData().getString("message");
                    ToastUtil.showToast(ApprovalActivity.this, info2);
                    listview.setEmptyView(emptyview);
                    break;
                case 1003:
                    ToastUtil.showToast(ApprovalActivity.this, getResources().getString(R.string.connected_error));
                    break;
                case 1004:
                    ToastUtil.showToast(ApprovalActivity.this, getResources().getString(R.string.data_parse_error));
                    break;
            }
            // Runs after every message, including unmatched codes, so both the refresh and
            // load-more indicators end even after an error.
            synchronized (this) {
                listview.stopRefresh();
                listview.stopLoadMore();
            }
        }
    };

    /**
     * The tapped position is one more than the row's index in list, so position 3 opens list entry
     * 2. The id is sent as text and the tab type as an int.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ApprovalDetailActivity.class);
        intent.putExtra("id", list.get(position - 1).getId() + "");
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 so the reply replaces the rows instead of appending to them.
        currentpage = 1;
        initData();
    }

    /**
     * Example: with 3 total pages and currentpage 2, it moves to page 3 and requests it; that
     * reply's page count matches, so handler turns load-more off.
     */
    @Override
    public void onLoadMore() {
        try {
            if(currentpage < page) {
                if(listview != null && !listview.isLoading()) {
                    listview.setPullLoadEnable(true);
                }
                currentpage++;
                initData();
            } else if(listview != null && !listview.isLoading()) {
                listview.setPullLoadEnable(false);
            }
        } catch (Exception e) {

        }
    }
}
