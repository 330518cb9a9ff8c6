/*
 * Shows the departments the server returns for the stored user id, filtered by the search box, and
 * hands the tapped department's id and name back to the caller as the activity result. onCreate
 * builds the views and then calls initData. initData creates the network helpers on first use and
 * posts an asynchronous request. The reply arrives on the handler, which refills the shared list
 * and either creates the adapter or notifies it. Item clicks read from that same list, so
 * positions match what is on screen.
 */
package com.selralia.app.gps.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.adapter.DeptListAdapter;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.model.DeptBean;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class VehicleDeptListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView title_tv;
    private SpBiz spBiz;
    private NetImp netImp;
    private NetHelp help;
    private TextView searche_tv;
    private ListView listview;
    /**
     * Backing list shared with the adapter and read by onItemClick. The handler clears and refills
     * it in place rather than replacing it, so the adapter built on this same reference sees every
     * new result after notifyDataSetChanged.
     */
    private List<DeptBean.DataBean> list = new ArrayList<DeptBean.DataBean>();
    private DeptListAdapter mDeptListAdapter;
    private EditText editText;
    private View emptyview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dept_list);
        initview();
        initData();
    }

    private void initview() {
        title_tv = (TextView) findViewById(R.id.tv_title);
        title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        title_tv.setText("用车机构");
        editText = (EditText) findViewById(R.id.user_search_select_et);
        searche_tv = (TextView) findViewById(R.id.search_btn);
        searche_tv.setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listview = (ListView) this.findViewById(R.id.listview_dept);
        listview.setOnItemClickListener(this);
        // The empty view is laid over the whole content and starts hidden. Once the handler passes
        // it to setEmptyView, the ListView shows it while its adapter is missing or empty.
        emptyview = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        addContentView(emptyview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        emptyview.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.search_btn:
                initData();
                break;
            case R.id.btn_right:
                intent = new Intent(this, ApplyCarActivity.class);
                startActivity(intent);
                break;
        }
        if (v.getId() != R.id.btn_right || v.getId() != R.id.et_cartime) {
            initData();
        }
    }


    private void initData() {
        // Must run first, because spBiz is created there and read on the next line; repeated
        // searches reuse the same helper instances.
        setNetImp();

        String userid = spBiz.getStringInfo("pref_user_userid", "");
        String id = userid;
        // The trimmed search text is the second request argument after the user id. An empty box
        // sends an empty name, and a missing stored id sends an empty string.
        String name = editText.getText().toString().trim();

        netImp.getArrangeVehicleDeptList(new String[]{id,name}, handler);
    }

    /**
     * 初始化服务器请求类对象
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

        public void handleMessage(android.os.Message msg) {


            super.handleMessage(msg);
            int what = msg.what;
            // A what of 10001451 carries a DeptBean in obj, and 1002 carries a server message in
            // the data bundle under "message". 1003 and 1004 only show fixed string resources.
            if (what == 10001451) {
                DeptBean deptBean = (DeptBean) msg.obj;
                List<DeptBean.DataBean> results = deptBean.getData();
                list.clear();
                LogUtil.d("results:" + results);
                if (results != null && results.size() > 0) {
                    emptyview.setVisibility(View.GONE);
                    list.addAll(results);

                    // The adapter is created on the first non-empty reply only; later replies just
                    // notify it of the refilled list.
                    if (mDeptListAdapter == null) {
                        mDeptListAdapter = new DeptListAdapter(VehicleDeptListActivity.this, list);
                        listview.setAdapter(mDeptListAdapter);
                    } else {
                        mDeptListAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A null or empty result leaves the list cleared, so an existing adapter shows
                    // no rows and the empty view takes over.
                    list.clear();
                    if (mDeptListAdapter != null) {
                        mDeptListAdapter.notifyDataSetChanged();
                    }
                    listview.setEmptyView(emptyview);
                }
            } else if (what == 1002) {
                String result = msg.getData().getString("message");
                ToastUtil.showToast(VehicleDeptListActivity.this, result);
                listview.setEmptyView(emptyview);
            } else if (msg.what == 1003) {
                ToastUtil.showToast(
                        VehicleDeptListActivity.this,
                        getResources().getString(
                                R.string.connected_error));
            } else if (msg.what == 1004) {
                ToastUtil.showToast(
                        VehicleDeptListActivity.this,
                        getResources().getString(
                                R.string.data_parse_error));
            }
        }

        ;
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.d("2222222222222222222222222222");
        // position indexes list directly, which matches the rows because the adapter was built on
        // this same list.
        int deptid = list.get(position).getDeptid();
        String deptname = list.get(position).getDeptname();
        Intent intent = new Intent();
        // The id goes back as a string, e.g. 42 becomes "42", so the caller has to read it with
        // getStringExtra.
        intent.putExtra("deptid", "" + deptid);
        intent.putExtra("deptname", deptname);
        setResult(RESULT_OK, intent);
        finish();
    }
}
