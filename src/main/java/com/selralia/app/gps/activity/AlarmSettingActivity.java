/*
 * Shows the stored user's alarm types in a pull-to-refresh list and turns them on or off through
 * switch callbacks. initData reads the user id and user type from preferences and asks NetImp for
 * the list, and every reply comes back to handler by message code. A switch callback remembers the
 * tapped position, maps it to an alarm type, and sends state "1" to open or "2" to close. handler
 * then updates row states, stores a per-user-type open flag and shows reply text as toasts unless
 * the "setting_current_index" preference equals 1.
 */
package com.selralia.app.gps.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.adapter.AlarmAdapter;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.model.AlarmType;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class AlarmSettingActivity extends BaseActivity implements AlarmAdapter.OnSwitchListener, XListView.IXListViewListener{

    private XListView listView;
    /**
     * Replaced by the object of each list reply; switch position n maps to entry n-1 of this list.
     */
    private List<AlarmType> list = new ArrayList<>();
    private AlarmAdapter alarmAdapter;
    private NetHelp help;
    private NetImp imp;
    private PrefBiz prefBiz;
    /**
     * Read from "user_type" with default 1; 1 selects the "isopen1" flag, 2 selects "isopen2", and
     * any other value stores no flag.
     */
    private int usrtype;
    /**
     * Only the most recent switch position is kept, and handler reads it when the reply arrives to
     * find the row to update. Position 0 has no entry of its own.
     */
    private int position;
    private TextView title_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_setting);
        initView();
        initData();

    }

    private void initView() {
        listView = (XListView) this.findViewById(R.id.listview);
        // The list request carries no page number, so the list has no load-more step and
        // onLoadMore stays empty.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        this.title_tv = (TextView) this.findViewById(R.id.tv_title);
        this.title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        this.title_tv.setText("告警设置");
        this.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * setNet must run first because prefBiz and imp are created there. The request sends the user
     * id (empty string if none is stored) and the user type as text.
     */
    private void initData() {
        setNet();
        usrtype = prefBiz.getIntInfo("user_type", 1);
        imp.getAlarmTypeList(new String[]{prefBiz.getStringInfo("pref_user_userid", ""), usrtype + ""}, handler);
    }

    /**
     * Creates each helper only when still null, so repeated calls from initData and both switch
     * callbacks reuse the same objects.
     */
    private void setNet() {
        if(help == null) {
            help = new NetHelp(this);
        }
        if(imp == null) {
            imp = new NetImp(this, help);
        }
        if(prefBiz == null) {
            prefBiz = new PrefBiz(this);
        }
    }

    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // An empty reply still replaces list but skips all adapter work. The switch
                // listener is set again on every non-empty reply.
                case 10001100:
                    list = (List<AlarmType>) msg.obj;
                    if(list.size() != 0) {
                        if(alarmAdapter == null) {
                            alarmAdapter = new AlarmAdapter(AlarmSettingActivity.this, list);
                            listView.setAdapter(alarmAdapter);
                        } else {
                            alarmAdapter.notifyDataSetChanged();
                        }
                        alarmAdapter.setOnSwitchListener(AlarmSettingActivity.this);
                    }
                    break;
                // Marks every row as on (state 1) and records the open flag as true for the
                // current user type.
                case 10001110:
                    for(int i=0; i <list.size(); i++) {
                        list.get(i).setOnoffstate(1);
                    }
                    if(usrtype == 1) {
                        prefBiz.putBooleanInfo("isopen1", true);
                    } else if(usrtype == 2) {
                        prefBiz.putBooleanInfo("isopen2", true);
                    }
                    alarmAdapter.notifyDataSetChanged();
                    break;
                // Marks every row as off (state 2) and records the open flag as false for the
                // current user type.
                case 10001120:
                    for(int i=0; i <list.size(); i++) {
                        list.get(i).setOnoffstate(2);
                    }
                    if(usrtype == 1) {
                        prefBiz.putBooleanInfo("isopen1", false);
                    } else if(usrtype == 2) {
                        prefBiz.putBooleanInfo("isopen2", false);
                    }
                    alarmAdapter.notifyDataSetChanged();
                    break;
                // Sets only the remembered row's state, without notifying the adapter.
                case 10001130:
                    list.get(position - 1).setOnoffstate(1);
                    break;
                case 10001140:
                    list.get(position - 1).setOnoffstate(2);
                    break;
                // For this code the text comes from the message Bundle under "message", not from
                // msg.obj. A missing preference reads as -1, so the toast is shown.
                case 1002:
                    String info2 = msg.getData().getString("message");
                    if(1 != prefBiz.getIntInfo("setting_current_index", -1)) {
                        ToastUtil.showToast(AlarmSettingActivity.this, info2);
                    }
                    break;
                case 1003:
                    if(1 != prefBiz.getIntInfo("setting_current_index", -1)) {
                        ToastUtil.showToast(AlarmSettingActivity.this, getResources().getString(R.string.connected_error));
                    }
                    break;
                case 1004:
                    if(1 != prefBiz.getIntInfo("setting_current_index", -1)) {
                        ToastUtil.showToast(AlarmSettingActivity.this, getResources().getString(R.string.data_parse_error));
                    }
                    break;
                // In the cases that follow, the reply text is carried in msg.obj as a String.
                case 10001150:
                    String info3 = (String) msg.obj;
                    if(1 != prefBiz.getIntInfo("setting_current_index", -1)) {
                        ToastUtil.showToast(AlarmSettingActivity.this, info3);
                    }
                    break;
                case 10001160:
                    String info1 = (String) msg.obj;
                    if(1 != prefBiz.getIntInfo("setting_current_index", -1)) {
                        ToastUtil.showToast(AlarmSettingActivity.this, info1);
                    }
                    break;
                case 10001170:
                    String info5 = (String) msg.obj;
                    if(1 != prefBiz.getIntInfo("setting_current_index", -1)) {
                        ToastUtil.showToast(AlarmSettingActivity.this, info5);
                    }
                    // A failed open resets the row to state 2, which means off. Position 0 has
                    // no list entry of its own, so no row is reset for it.
                    if(position > 0) {
                        list.get(position - 1).setOnoffstate(2);
                    }
                    alarmAdapter.notifyDataSetChanged();
                    break;
                case 10001180:
                    String info6 = (String) msg.obj;
                    if(1 != prefBiz.getIntInfo("setting_current_index", -1)) {
                        ToastUtil.showToast(AlarmSettingActivity.this, info6);
                    }
                    // Reverses the switch the other way: the remembered row goes back to state 1,
                    // which means on.
                    if(position > 0) {
                        list.get(position - 1).setOnoffstate(1);
                    }
                    alarmAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            // Runs after every message, including unmatched codes, so the pull indicator ends on
            // both success and error.
            listView.stopRefresh();
        }
    };

    /**
     * Example: position 3 sends the alarm type of list entry 2; the request is user id, user type,
     * alarm type, then "1".
     */
    @Override
    public void onSwitchOpen(View view, int position) {
        this.position = position;
        setNet();
        String alarmtype;
        if(position == 0) {
            alarmtype = "0";
        } else {
            alarmtype = list.get(position - 1).getAlarmtype() + "";
        }
        imp.updateAlarmOnOffstate(new String[]{prefBiz.getStringInfo("pref_user_userid", ""), usrtype + "",
                alarmtype, "1"}, handler);
    }

    /**
     * Mirrors onSwitchOpen but sends state "2"; position 0 sends alarm type "0".
     */
    @Override
    public void onSwitchClose(View view, int position) {
        this.position = position;
        setNet();
        String alarmtype;
        if(position == 0) {
            alarmtype = "0";
        } else {
            alarmtype = list.get(position - 1).getAlarmtype() + "";
        }
        imp.updateAlarmOnOffstate(new String[]{prefBiz.getStringInfo("pref_user_userid", ""), usrtype + "",
                alarmtype, "2"}, handler);
    }

    /**
     * A pull refresh simply repeats the initial list request.
     */
    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onLoadMore() {

    }
}
