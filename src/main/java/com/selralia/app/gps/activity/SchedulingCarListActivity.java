/*
 * Shows a paged list of vehicle scheduling records, filtered by one of three tab types, an
 * optional date and a unit text. Tab taps, search, refresh, load-more and onRestart each set type
 * or currentpage and then call initData. initData reads the two filter fields and the stored user
 * id and sends the request. handler receives the reply, merges it into list and updates the
 * adapter and the pull-to-load state. Tapping a row opens the detail screen with that row's id and
 * the current tab type.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.adapter.SchedulingAdapter;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.model.SchedulingBean;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.DateUtil;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.TimePickerDialog1;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.widget.XListView;

import java.util.ArrayList;
import java.util.List;

//调度车辆
public class SchedulingCarListActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener,AdapterView.OnItemClickListener{
    private TextView title_tv;
    private LinearLayout lin1,lin2,lin3;
    private TextView tv1,tv2,tv3;
    private View line1,line2,line3;
    private EditText et_carunit,et_cartime;
    private TextView tv_search;
    private XListView listview;
    private View emptyview;
    private TextView btn_right;
    private TimePickerDialog1 timePickerDialog;

    /**
     * Selected tab, 1 to 3; it is sent as the second request value and passed on to the detail
     * screen.
     */
    private int type=1;
    /**
     * Page number of the latest request; page 1 replaces list and higher pages append to it.
     */
    private int currentpage=1;
    /**
     * Total pages reported by the last successful reply, used by onLoadMore and handler to decide
     * whether more can be loaded.
     */
    private int page=1;
    private List<SchedulingBean.Result> list=new ArrayList<SchedulingBean.Result>();
    private SchedulingAdapter schedulingAdapter;
    private NetHelp help;
    private NetImp netImp;
    private SpBiz spBiz;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheduling_car_list);
        initview();
        initData();
    }

    private void initview() {
        title_tv = (TextView) findViewById(R.id.tv_title);
        title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        title_tv.setText("车辆调度");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lin1=(LinearLayout)findViewById(R.id.lin1);
        lin2=(LinearLayout)findViewById(R.id.lin2);
        lin3=(LinearLayout)findViewById(R.id.lin3);
        tv1=(TextView)findViewById(R.id.tv1);
        tv2=(TextView)findViewById(R.id.tv2);
        tv3=(TextView)findViewById(R.id.tv3);
        line1=(View)findViewById(R.id.line1);
        line2=(View)findViewById(R.id.line2);
        line3=(View)findViewById(R.id.line3);
        lin1.setOnClickListener(this);
        lin2.setOnClickListener(this);
        lin3.setOnClickListener(this);
        et_carunit=(EditText)findViewById(R.id.et_carunit);
        et_cartime=(EditText)findViewById(R.id.et_cartime);
        tv_search=(TextView)findViewById(R.id.tv_search);
        // The date field takes no focus or cursor, so a tap reaches onClick and opens the date
        // picker instead of a keyboard.
        et_cartime.setCursorVisible(false);
        et_cartime.setFocusable(false);
        et_cartime.setFocusableInTouchMode(false);
        et_cartime.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        listview=(XListView)findViewById(R.id.listview);
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);
        listview.setOnItemClickListener(this);
        emptyview = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        addContentView(emptyview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        emptyview.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Each tab case sets type, moves the underline and highlight colour to its own tab and
            // disables only that tab, so tapping the active tab again fires no click.
            case R.id.lin1:
                type=1;
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                tv1.setTextColor(getResources().getColor(R.color.colorblumenutext));
                tv2.setTextColor(getResources().getColor(R.color.black));
                tv3.setTextColor(getResources().getColor(R.color.black));
                lin1.setEnabled(false);
                lin2.setEnabled(true);
                lin3.setEnabled(true);
                break;
            case R.id.lin2:
                type=2;
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.VISIBLE);
                line3.setVisibility(View.GONE);
                tv1.setTextColor(getResources().getColor(R.color.black));
                tv2.setTextColor(getResources().getColor(R.color.colorblumenutext));
                tv3.setTextColor(getResources().getColor(R.color.black));
                lin1.setEnabled(true);
                lin2.setEnabled(false);
                lin3.setEnabled(true);
                break;
            case R.id.lin3:
                type=3;
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.VISIBLE);
                tv1.setTextColor(getResources().getColor(R.color.black));
                tv2.setTextColor(getResources().getColor(R.color.black));
                tv3.setTextColor(getResources().getColor(R.color.colorblumenutext));
                lin1.setEnabled(true);
                lin2.setEnabled(true);
                lin3.setEnabled(false);
                break;
            case R.id.tv_search:
                currentpage=1;
                initData();
                break;
            case R.id.et_cartime:
                // Confirming writes the picked date into the field through getDate; cancelling
                // clears it, removing the date filter. Neither one reloads the list; the next
                // search, tab change or refresh uses the new value.
                timePickerDialog = new TimePickerDialog1(SchedulingCarListActivity.this, new TimePickerDialog1.TimePickerDialogInterface() {
                    @Override
                    public void positiveListener(DialogInterface dialog) {
                        String string = getDate(timePickerDialog.getYear(), timePickerDialog.getMonth(), timePickerDialog.getDay());
                        et_cartime.setText(string);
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
        }
        // Every click except on the date field falls through to this reload of page 1 with the
        // current type and filters, which is how a tab change refreshes the list.
        if(v.getId()==R.id.btn_right||v.getId()==R.id.et_cartime){
        }else {
            currentpage=1;
            initData();
        }
    }

    /**
     * Reloads page 1 whenever the activity returns to the foreground, for example after the detail
     * screen closes, so the list reflects any changes.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        currentpage=1;
        initData();
    }

    /**
     * Request array order: user id, tab type, fixed 10, page number, date, unit. Each branch sends
     * an empty string in place of a blank filter, so the four cases differ only in which of the
     * last two slots are filled.
     */
    private void initData() {
        setNetImp();
        String uid=spBiz.getStringInfo("pref_user_userid","");
        String cartime=et_cartime.getText().toString().trim();
        String carunit=et_carunit.getText().toString().trim();
        LogUtil.d("cartime:"+ cartime+"carunit:"+carunit);
        LogUtil.d("cartime:"+ !TextUtils.isEmpty(cartime)+"carunit:"+!TextUtils.isEmpty(carunit));
        if(!TextUtils.isEmpty(cartime)&&!TextUtils.isEmpty(carunit)){
            netImp.getSchedulingList(new String[]{uid,type+"",10+"",currentpage+"",cartime,carunit},handler);
        }else if(!TextUtils.isEmpty(cartime)){
            netImp.getSchedulingList(new String[]{uid,type+"",10+"",currentpage+"",cartime,""},handler);
        }else if (!TextUtils.isEmpty(carunit)){
            netImp.getSchedulingList(new String[]{uid,type+"",10+"",currentpage+"","",carunit},handler);
        }else {
            netImp.getSchedulingList(new String[]{uid,type+"",10+"",currentpage+"","",""},handler);
        }
    }

    /**
     * Pads month and day to two digits: year y with month 3 and day 7 yields "y-03-07", while
     * month 12 and day 25 stay as they are.
     */
    private String getDate(int year,int month,int day){
        String months = null,days = null;
        if(month < 10){
            months = "0" + month;
        }else{
            months = "" + month;
        }
        if(day < 10){
            days = "0" + day;
        }else{
            days = "" + day;
        }
        return year+"-"+months+"-"+days;

    }

    /**
     * Creates the preference and network helpers once and reuses them; initData calls it first
     * because it reads spBiz and netImp right after.
     */
    private void setNetImp() {
        if(spBiz==null){
            spBiz=new SpBiz(this);
        }
        if(help==null){
            help=new NetHelp(this);
        }
        if(netImp==null){
            netImp=new NetImp(this,help);
        }
    }
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 10001450:
                    SchedulingBean schedulingBean= (SchedulingBean) msg.obj;
                    page=schedulingBean.getData().getTotalPages();
                    //是否可以更多
                    if(page==currentpage){
                        listview.setPullLoadEnable(false);
                    }else {
                        listview.setPullLoadEnable(true);
                    }
                    List<SchedulingBean.Result> results=schedulingBean.getData().getResult();
                    LogUtil.d("results:"+results);
                    if (results != null && results.size() > 0) {
                        emptyview.setVisibility(View.GONE);
                        // A first-page reply drops earlier rows, so a search, tab change or
                        // refresh replaces the list, while later pages append.
                        if (currentpage == 1) {
                            list.clear();
                        }
                        list.addAll(results);
                        if (schedulingAdapter == null) {
                            schedulingAdapter = new SchedulingAdapter(SchedulingCarListActivity.this, list);
                            listview.setAdapter(schedulingAdapter);
                        } else {
                            schedulingAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // On an empty reply a first page clears the old rows and the adapter is
                        // notified so the list redraws; an empty later page keeps the rows already
                        // loaded.
                        if (currentpage == 1) {
                            list.clear();
                        }
                        if (schedulingAdapter != null) {
                            schedulingAdapter.notifyDataSetChanged();
                        }
                        // The hidden empty view from initview becomes the list's empty view, so it
                        // appears once the list has no rows.
                        listview.setEmptyView(emptyview);
                    }

                    break;
                case 1002:
                    String servermessage = msg.getData().getString("message");
                    ToastUtil.showToast(SchedulingCarListActivity.this,servermessage);
                    listview.setEmptyView(emptyview);
                    break;
                case 1003:
                    ToastUtil.showToast(SchedulingCarListActivity.this,getResources().getString(R.string.connected_error));
                    break;
                case 1004:
                    ToastUtil.showToast(SchedulingCarListActivity.this,getResources().getString(R.string.data_parse_error));
                    break;
            }
            // Runs after every reply type, so both pull indicators stop on success and on error
            // alike.
            synchronized (this) {
                listview.stopRefresh();
                listview.stopLoadMore();
            }
        }
    };

    @Override
    public void onRefresh() {
        currentpage=1;
        initData();
    }

    @Override
    public void onLoadMore() {
        try{
            // currentpage is advanced before initData so the request asks for the next page; at
            // the last page nothing is sent.
            if(currentpage<page){
                if(listview != null && !listview.isLoading()){
                    listview.setPullLoadEnable(true);
                }
                currentpage++;
                initData();
            }else{
                if(listview != null && !listview.isLoading()){
                    listview.setPullLoadEnable(false);
                }
            }
        }catch (Exception e){}
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.d("2222222222222222222222222222");
        Intent intent=new Intent(this,SchdeulingDetailActivity.class);
        // Positions are shifted by one relative to list, so position 1 maps to list element 0; the
        // id is sent as a string and type as an int.
        intent.putExtra("id",list.get(position-1).getId()+"");
        intent.putExtra("type",type);
        startActivity(intent);
    }
}
