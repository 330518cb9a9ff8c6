/*
 * Shows a paged list of reminder records fetched through NetImp, with an optional search box.
 * onCreate builds the views and requests page 1. Every request goes out through initData, and its
 * reply comes back as a Message on handler, which merges the page into the shared list and updates
 * the adapter and the pull-to-load state. Refresh, load-more, search and clearing the search box
 * only adjust currentpage and searche_num and then call initData again, so both fields must be set
 * before each request.
 */
package com.selralia.app.gps.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.adapter.RemindAdapter;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.model.RemindBean;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class RemindActivity extends BaseActivity implements XListView.IXListViewListener, TextWatcher,View.OnClickListener{
    private TextView title_tv;
    private XListView listView;
    private View emptyview;
    /**
     * Page number of the latest request, starting at 1; a page-1 reply replaces the list and later
     * pages append to it.
     */
    private int currentpage=1;
    /**
     * Total page count from the last successful reply; onLoadMore compares currentpage against it
     * to decide whether another page exists.
     */
    private int page=1;
    private List<RemindBean.Data> list=new ArrayList<RemindBean.Data>();
    private NetHelp netHelp;
    private NetImp imp;
    private RemindAdapter adapter;
    private PrefBiz prefBiz;
    private EditText editText;
    private TextView searche_tv;
    /**
     * Search text sent with requests from department users; an empty string means no filter.
     */
    private String searche_num="";
    private LinearLayout searche_lin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind);
        initview();
        initData(searche_num);
    }

    private void initview() {
        title_tv = (TextView) findViewById(R.id.tv_title);
        title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        title_tv.setText("提醒信息");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (XListView) findViewById(R.id.listview);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        // The empty view is added over the whole content and hidden; handler later passes it to
        // the list through setEmptyView when nothing is shown.
        emptyview = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        addContentView(emptyview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        emptyview.setVisibility(View.GONE);

        editText=(EditText)findViewById(R.id.user_search_select_et);
        editText.addTextChangedListener(this);
        searche_tv=(TextView)findViewById(R.id.search_btn);
        searche_tv.setOnClickListener(this);
        searche_lin=(LinearLayout)findViewById(R.id.searche_lin);
    }

    /**
     * Creates the network and preference helpers once and reuses them, so initData can run many
     * times without rebuilding them; it must run before prefBiz or imp is read.
     */
    private void setNet() {
        if(netHelp==null){
            netHelp=new NetHelp(this);
        }
        if(imp==null){
            imp=new NetImp(this,netHelp);
        }
        if(prefBiz==null){
            prefBiz=new PrefBiz(this);
        }
    }
    /**
     * The request depends on the stored user_type: 1 shows the search bar and queries by
     * department id plus the search text, 2 queries by the stored card id with an empty search
     * text, and any other value sends no request. Both send the fixed "10" and the current page as
     * the first argument.
     */
    private void initData(String searche_num) {
        setNet();
        int user_type=prefBiz.getIntInfo("user_type",0);
        if(user_type==1){
            searche_lin.setVisibility(View.VISIBLE);
            int depid=prefBiz.getIntInfo("depid",0);
            imp.getRemindList(new String[]{"10",currentpage+""},null,depid+"",searche_num,handler);
        }else if (user_type==2){
            String cardid=prefBiz.getStringInfo("pref_this_curren_carid","");
            imp.getRemindList(new String[]{"10",currentpage+""},cardid,null,"",handler);
        }
    }
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10001250:
                    RemindBean remindBean = (RemindBean) msg.obj;
                    page = remindBean.getTotalPages();
                    // Example: a reply with 3 total pages at currentpage 1 enables pulling for
                    // more; once currentpage reaches 3 it is turned off.
                    if (page <= currentpage) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    List<RemindBean.Data> temp = remindBean.getList();
                    if (temp != null && temp.size() > 0) {
                        emptyview.setVisibility(View.GONE);
                        // Only a first-page reply drops earlier rows, so a refresh or new search
                        // replaces the list while later pages append.
                        if (currentpage == 1) {
                            list.clear();
                        }
                        list.addAll(temp);
                        if (adapter == null) {
                            adapter = new RemindAdapter(RemindActivity.this, list);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.changeData(list);
                        }
                    } else {

                        // An empty first page still clears the old rows so a previous search's
                        // results do not linger; an empty later page leaves the loaded rows in
                        // place.
                        if (currentpage == 1) {
                            list.clear();
                            if (adapter != null) {
                                adapter.changeData(list);
                            }
                        }
                        listView.setEmptyView(emptyview);

                    }
                    break;
                case 1002:
                    String servermessage = msg.getData().getString("message");
                    ToastUtil.showToast(RemindActivity.this,servermessage);
                    listView.setEmptyView(emptyview);
                    break;
                case 1003:
                    ToastUtil.showToast(RemindActivity.this,getResources().getString(R.string.connected_error));
                    listView.setEmptyView(emptyview);
                    break;
                case 1004:
                    ToastUtil.showToast(RemindActivity.this,getResources().getString(R.string.data_parse_error));
                    listView.setEmptyView(emptyview);
                    break;
            }
            // Runs after every message type, so the refresh and load-more indicators stop whether
            // the request succeeded or failed.
            listView.stopLoadMore();
            listView.stopRefresh();
        }
    };

    @Override
    public void onRefresh() {
        currentpage=1;
        initData(searche_num);
    }

    @Override
    public void onLoadMore() {
        try{
            // currentpage is advanced before the request so initData asks for the next page; when
            // it already equals page, nothing is fetched.
            if(currentpage<page){
                if(listView != null && !listView.isLoading()){
                    listView.setPullLoadEnable(true);
                }
                currentpage++;
                initData(searche_num);
            }else{
                if(listView != null && !listView.isLoading()){
                    listView.setPullLoadEnable(false);
                }
            }
        }catch (Exception e){}
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Emptying the box resets the filter and reloads page 1, bringing back the unfiltered list
        // without pressing search.
        if(editText.getText().length()==0){
            searche_num="";
            currentpage=1;
            initData(searche_num);

        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.search_btn){
            // The page is reset before the input is checked; blank input only shows a toast and
            // sends no request.
            currentpage=1;
            searche_num=editText.getText().toString().trim();
            if(TextUtils.isEmpty(searche_num)){
                ToastUtil.showToast(RemindActivity.this,"请输入设备号或车牌号");return;
            }
            initData(searche_num);
        }
    }

}
