/*
 * Shows the user's expense-claim applications in a paged pull-to-refresh list, filtered by one of
 * four tabs. onCreate builds the views once and loads nothing. onResume, each tab click and each
 * pull-to-refresh reset to page 1 and call initData, while onLoadMore first advances currentpage.
 * initData sends the user id, tab type, a page size of 10 and the page number to NetImp, and the
 * handler receives the reply. The handler stores the total page count, replaces or appends rows in
 * the shared list and ends the list's refresh and load-more animations.
 */
package com.selralia.app.gps.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.adapter.BxAdapter;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.model.BxApplyListBean;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 *  报销申请列表
 */
public class BxApplyListActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener, AdapterView.OnItemClickListener {
    private TextView title_tv, btn_right;
    /**
     * Tab filter sent as the second request parameter, 1 to 4, set by the tab clicks; it starts at
     * 1 so the first load uses the first tab.
     */
    private int type = 1;
    private SpBiz spBiz;
    private NetHelp help;
    private NetImp netImp;
    private LinearLayout lin0, lin1, lin2, lin3, lin4, lin5;
    private View line0, line1, line2, line3, line4, line5;
    private TextView tv0, tv1, tv2, tv3, tv4, tv5;
    private XListView listview;
    private View emptyview;
    /**
     * One-based page to request; it is reset to 1 before any fresh load so the handler clears the
     * list instead of appending to it.
     */
    private int currentpage = 1;//当前页
    /**
     * Total pages from the last list reply; onLoadMore only requests another page while
     * currentpage is below it, and starting at 1 means no extra page is fetched before the first
     * reply.
     */
    private int page = 1;//总共多页

    /**
     * Rows backing the adapter; the adapter is built on this same instance, so the list is cleared
     * and refilled in place and never reassigned.
     */
    private List<BxApplyListBean.DataBean.ResultBean> list = new ArrayList<>();
    private BxAdapter mBxAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bx_apply_list);
        initview();
    }

    @Override
    protected void onResume() {
        // Reloading page 1 here means returning from the apply or detail screen shows fresh rows;
        // this is also the first load, because onResume follows onCreate.
        super.onResume();
        currentpage = 1;
        initData();
    }

    private void initview() {
        title_tv = (TextView) findViewById(R.id.tv_title);
        title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        title_tv.setText("报销申请管理");
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("报销申请");
        btn_right.setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        lin1 = (LinearLayout) findViewById(R.id.lin1);
        lin2 = (LinearLayout) findViewById(R.id.lin2);
        lin3 = (LinearLayout) findViewById(R.id.lin3);
        lin4 = (LinearLayout) findViewById(R.id.lin4);

        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);

        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        line4 = findViewById(R.id.line4);

        lin1.setOnClickListener(this);
        lin2.setOnClickListener(this);
        lin3.setOnClickListener(this);
        lin4.setOnClickListener(this);

        listview = (XListView) findViewById(R.id.listview_bxapply);
        // Load-more stays off until a reply shows that more pages exist.
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);
        listview.setOnItemClickListener(this);

        // The empty view covers the whole content area and starts hidden; it is handed to the list
        // through setEmptyView when a reply has no rows or reports an error.
        emptyview = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        addContentView(emptyview, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyview.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Each tab case shows only its own underline, colours only its own label and disables only
        // its own tab, so tapping the active tab again fires no click.
        switch (view.getId()) {
            case R.id.btn_right:
                startActivity(new Intent(BxApplyListActivity.this, BxApplyActivity.class));
                break;
            case R.id.lin1:
                type = 1;
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                line4.setVisibility(View.GONE);

                tv1.setTextColor(getResources().getColor(R.color.colorblumenutext));
                tv2.setTextColor(getResources().getColor(R.color.black));
                tv3.setTextColor(getResources().getColor(R.color.black));
                tv4.setTextColor(getResources().getColor(R.color.black));

                lin1.setEnabled(false);
                lin2.setEnabled(true);
                lin3.setEnabled(true);
                lin4.setEnabled(true);
                break;
            case R.id.lin2:
                type = 2;
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.VISIBLE);
                line3.setVisibility(View.GONE);
                line4.setVisibility(View.GONE);

                tv1.setTextColor(getResources().getColor(R.color.black));
                tv2.setTextColor(getResources().getColor(R.color.colorblumenutext));
                tv3.setTextColor(getResources().getColor(R.color.black));
                tv4.setTextColor(getResources().getColor(R.color.black));

                lin1.setEnabled(true);
                lin2.setEnabled(false);
                lin3.setEnabled(true);
                lin4.setEnabled(true);
                break;
            case R.id.lin3:
                type = 3;
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.VISIBLE);
                line4.setVisibility(View.GONE);

                tv1.setTextColor(getResources().getColor(R.color.black));
                tv2.setTextColor(getResources().getColor(R.color.black));
                tv3.setTextColor(getResources().getColor(R.color.colorblumenutext));
                tv4.setTextColor(getResources().getColor(R.color.black));

                lin1.setEnabled(true);
                lin2.setEnabled(true);
                lin3.setEnabled(false);
                lin4.setEnabled(true);
                break;
            case R.id.lin4:
                type = 4;
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                line4.setVisibility(View.VISIBLE);

                tv1.setTextColor(getResources().getColor(R.color.black));
                tv2.setTextColor(getResources().getColor(R.color.black));
                tv3.setTextColor(getResources().getColor(R.color.black));
                tv4.setTextColor(getResources().getColor(R.color.colorblumenutext));

                lin1.setEnabled(true);
                lin2.setEnabled(true);
                lin3.setEnabled(true);
                lin4.setEnabled(false);
                break;
        }
        // Any handled click other than the apply button is a tab change, so the list restarts from
        // page 1 under the new type.
        if (view.getId()!= R.id.btn_right){
            currentpage = 1;
            initData();
        }
    }

    private void initData() {
        // setNetImp must run first because spBiz and netImp are created lazily. Example: tab 2 on
        // page 3 sends {userId, "2", "10", "3"}, and a missing user id is sent as an empty string.
        setNetImp();
        String userId = spBiz.getStringInfo("pref_user_userid", "");
        LogUtil.d("1111111111111111111111111111111111111111");
        netImp.getBxApplyList(new String[]{userId, type + "", "10", currentpage + ""}, handler);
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

    @Override
    public void onRefresh() {
        currentpage = 1;
        initData();
    }

    /**
     * With page 3 and currentpage 2, currentpage becomes 3 and that page is requested; at
     * currentpage 3 load-more is switched off instead. The switch is only touched while the list
     * is not already loading, and any exception here is caught and dropped.
     */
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
    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
        Intent intent = new Intent(BxApplyListActivity.this,BxDetailActivity.class);
        String id = list.get(i-1).getApplicationno()+"";
        intent.putExtra("id",id+"");
        startActivity(intent);
    }


    /**
     * Receives NetImp's results on the main thread. The list-reply code carries a BxApplyListBean
     * in obj, 1002 carries a server message in its data bundle, and 1003 and 1004 show fixed
     * connection and parse errors.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001391://报销申请列表
                    BxApplyListBean bxApplyListBean = (BxApplyListBean) msg.obj;
                    // Load-more turns off when the total equals the requested page (total 1 on
                    // page 1) and turns on otherwise.
                    page = bxApplyListBean.getData().getTotalPages();
                    if (page == currentpage) {
                        listview.setPullLoadEnable(false);
                    } else {
                        listview.setPullLoadEnable(true);
                    }
                    List<BxApplyListBean.DataBean.ResultBean> results = bxApplyListBean.getData().getResult();
                    if (results != null && results.size() > 0) {
                        emptyview.setVisibility(View.GONE);
                        // Page 1 replaces the rows and later pages append, so page 2 after page 1
                        // holds 20 rows at a page size of 10.
                        if (currentpage == 1) {
                            list.clear();
                        }
                        list.addAll(results);
                        // The adapter is created on the first non-empty reply and after that only
                        // notified, since it shares list.
                        if (mBxAdapter == null) {
                            mBxAdapter = new BxAdapter(BxApplyListActivity.this, list,0);
                            listview.setAdapter(mBxAdapter);
                        } else {
                            mBxAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty page clears the rows and lets the empty view show. The adapter
                        // is notified on this path when it exists.
                        list.clear();
                        if (mBxAdapter != null) {
                            mBxAdapter.notifyDataSetChanged();
                        }
                        listview.setEmptyView(emptyview);
                    }
                    break;
                case 1002:
                    Bundle b = msg.getData();
                    String errormessage = b.getString("message");
                    ToastUtil.showToast(BxApplyListActivity.this, errormessage);
                    // The error toast also sets the empty view on the list, so it shows once the
                    // list has no rows.
                    listview.setEmptyView(emptyview);
                    break;
                case 1003:
                    ToastUtil.showToast(BxApplyListActivity.this, getResources().getString(R.string.connected_error));
                    break;
                case 1004:
                    ToastUtil.showToast(BxApplyListActivity.this,getResources().getString(R.string.data_parse_error));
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

}
