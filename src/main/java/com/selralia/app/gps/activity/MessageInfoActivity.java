/*
 * Fetches the alarm list for the currently selected car and shows it in a pull-to-refresh list.
 * initData builds the network helpers and asks NetImp.getAlarmCount for data, using the car id
 * stored in preferences. The result comes back as a Message on the handler. The handler builds or
 * updates the adapter, or shows an error toast. Pulling to refresh repeats the same request.
 * Tapping a row opens AlarmDetailActivity for that alarm type.
 */
package com.selralia.app.gps.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.adapter.AlarmTypeAdapter;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.model.AlarmBean;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.widget.XListView;

import java.util.List;

public class MessageInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private XListView listview;

    private NetImp imp;

    private NetHelp netHelp;
    private PrefBiz prefBiz;

    private List<AlarmBean> list;
    private AlarmTypeAdapter adapter;
    /**
     * Created with no Looper argument on the main thread, so handleMessage runs on the UI thread
     * and may touch the list view.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // On code 10001200, obj carries the List<AlarmBean>; list keeps it so onItemClick can
            // look rows up later.
            if (msg.what == 10001200) {
                list = (List<AlarmBean>) msg.obj;
                // The first result creates the adapter; later refreshes hand the new list to
                // changeData instead.
                if (adapter == null) {
                    adapter = new AlarmTypeAdapter(MessageInfoActivity.this, list);
                    listview.setAdapter(adapter);
                } else {
                    adapter.changeData(list);
                }
            } else if (msg.what == 1002) {
                // Code 1002 carries the server's error text in the data Bundle under "message".
                String error = msg.getData().getString("message");
                ToastUtil.showToast(MessageInfoActivity.this, error);
            } else if (msg.what == 1003) {
                ToastUtil.showToast(MessageInfoActivity.this, getResources().getString(R.string.connected_error));
            } else if (msg.what == 1004) {
                ToastUtil.showToast(MessageInfoActivity.this, getResources().getString(R.string.data_parse_error));
            }
            // Runs for every message, including unknown codes, so the refresh indicator always
            // stops after a response.
            listview.stopRefresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_centre);
        initView();
        initData();
    }

    private void initData() {
        // Each helper is created only once, so repeated refreshes reuse the same NetHelp, NetImp
        // and PrefBiz.
        if (netHelp == null) {
            netHelp = new NetHelp(this);
        }
        if (imp == null) {
            imp = new NetImp(this, netHelp);
        }

        if (prefBiz == null) {
            prefBiz = new PrefBiz(this);
        }
        // Falls back to an empty car id when none has been saved.
        imp.getAlarmCount(new String[]{prefBiz.getStringInfo("pref_this_curren_carid", "")}, handler);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initView() {

        listview = (XListView) findViewById(R.id.listview);
        // Loading more is turned off, which matches the empty onLoadMore.
        listview.setPullLoadEnable(false);
        listview.setOnItemClickListener(this);
        listview.setXListViewListener(this);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        title.setText("报警信息");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MessageInfoActivity.this.finish();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, AlarmDetailActivity.class);
        // The code subtracts 1 from position to index list, treating position 0 as a row before
        // the data.
        intent.putExtra("title", this.list.get(position - 1).getAlarmname());
        intent.putExtra("alarmtype", this.list.get(position - 1).getAlarmtype());
        startActivity(intent);
    }


    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onLoadMore() {

    }
}
