/*
 * Shows a paged list of alarm records, lets the user filter them by alarm type or by a device or
 * plate search string, and deletes the rows the user checks. onCreate reads the title, alarm type
 * and terminal from the intent, wires the views, then asks for the alarm type list and the first
 * page. Every request is given the shared handler, whose handleMessage branches on the reply code
 * to fill the list, store the types, drop deleted rows or show an error toast. Paging state lives
 * in currentpage and page, and each refresh, search, filter change or emptied search box resets
 * currentpage to 1 before calling initData. The text of btn_right doubles as the selection-mode
 * flag that onClick and the handler both read.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.adapter.AlarmDetailAdapter;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.model.AlarmType;
import com.selralia.app.gps.model.MessageInfo;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.DialogUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警记录
 */

public class AlarmDetailActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener, AlarmDetailAdapter.OnItemCheckboxClickListener, AdapterView.OnItemClickListener, TextWatcher {

    private TextView title_tv,fitler;
    private Button btn_right;
    private LinearLayout ll_m_select, ll_m_delete,ll_monthbottomall;
    private LinearLayout ll_dayof_oil, chooselin;
    private CheckBox checkbox;
    private XListView listview;
    private AlarmDetailAdapter adapter;
    private View emptyview;
    /**
     * Page index that initData sends; when it is 1, the next list reply replaces the rows instead
     * of appending to them.
     */
    private int currentpage = 1;
    /**
     * Total page count from the latest list reply; onLoadMore only fetches while currentpage is
     * below it.
     */
    private int page = 1;
    private List<MessageInfo.Result> list = new ArrayList<>();
    private NetHelp netHelp;
    private NetImp imp;
    private PrefBiz prefBiz;
    /**
     * Positions in list of the rows sent for deletion, in ascending order, so the delete reply can
     * remove exactly those rows.
     */
    private List<Integer> deletlist = new ArrayList<>();
    /**
     * Stays true until the first non-empty list reply, so the alarm status update is sent once per
     * activity.
     */
    private boolean isfirst = true;
    private EditText editText;
    /**
     * Search text passed to initData as the terminal filter; an empty string requests all records.
     */
    private String searche_num = "";
    private LinearLayout searche_lin;
    private TextView searche_tv;
    private String title;
    /**
     * Alarm type filter from the intent or the type dialog; for personal users a value of 0 is
     * sent as an empty type field, meaning no type filter.
     */
    private int alarmtype;
    private List<AlarmType> alarmTypeslist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_detail);

        title = getIntent().getStringExtra("title");
        alarmtype = getIntent().getIntExtra("alarmtype", 0);
        // prefBiz must exist before initView, which reads the stored user type from it.
        if (prefBiz == null) {
            prefBiz = new PrefBiz(this);
        }

        // initView must run before initData because it sets searche_num from the intent, which
        // initData then sends.
        initView();
        initAlarmType();
        initData(searche_num);
    }

    private void initView() {
        title_tv = findViewById(R.id.tv_title);
        title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        title_tv.setText(title);
        btn_right = findViewById(R.id.btn_right);
        btn_right.setVisibility(View.GONE);
        btn_right.setText("删除");
        btn_right.setOnClickListener(this);
        ll_m_delete = (LinearLayout) findViewById(R.id.ll_monthof_oil);
        ll_m_delete.setOnClickListener(this);
        fitler = (TextView) findViewById(R.id.fitler);


        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        listview = (XListView) findViewById(R.id.listview);
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);
        ll_monthbottomall=(LinearLayout)findViewById(R.id.ll_monthbottomall);
        checkbox = (CheckBox) findViewById(R.id.im_m_select);
        ll_dayof_oil = (LinearLayout) findViewById(R.id.ll_dayof_oil);
        chooselin=findViewById(R.id.chooselin);
        chooselin.setOnClickListener(this);
        ll_dayof_oil.setOnClickListener(this);
        checkbox.setOnClickListener(this);
        listview.setOnItemClickListener(this);
        // The empty view is laid over the whole content and hidden; the handler hands it to
        // listview.setEmptyView when a first page comes back empty or the request fails.
        emptyview = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        addContentView(emptyview, new LinearLayout.LayoutParams(-1, -1));
        emptyview.setVisibility(View.GONE);
        editText = findViewById(R.id.user_search_select_et);
        editText.addTextChangedListener(this);
        searche_tv = findViewById(R.id.search_btn);
        searche_tv.setOnClickListener(this);
        searche_lin = findViewById(R.id.searche_lin);
        // A terminal passed in by the caller becomes the initial search filter.
        searche_num = getIntent().getStringExtra("terminal");
        int user_type = prefBiz.getIntInfo("user_type", 0);
        // Personal users with a preset terminal lose the search bar so the list stays bound to
        // that device; without one the filter is cleared. Owner accounts (type 2) lose both the
        // search bar and the type chooser and always search with an empty string.
        if (user_type == 1) {
            if (!TextUtils.isEmpty(searche_num)) {
                searche_lin.setVisibility(View.GONE);
            } else {
                searche_num = "";
            }
        }else if (user_type==2){
            searche_num = "";
            searche_lin.setVisibility(View.GONE);
            chooselin.setVisibility(View.GONE);
        }
    }

    private void initAlarmType() {
        // Only personal users fetch alarm types, so for other accounts alarmTypeslist stays empty
        // and the chooser never opens a dialog. The default read here is 1, while initView and
        // initData default to 0.
        int user_type = prefBiz.getIntInfo("user_type", 1);
        if (user_type==1){
            if (netHelp == null) {
                netHelp = new NetHelp(this);
            }
            if (imp == null) {
                imp = new NetImp(this, netHelp);
            }
            if (prefBiz == null) {
                prefBiz = new PrefBiz(this);
            }
            imp.getAlarmTypeList(new String[]{prefBiz.getStringInfo("pref_user_userid", ""), "" + user_type}, handler);
        }
    }

    /**
     * Builds the request for the current page. For a personal user with alarmtype 3 on page 2 the
     * parameters are user id, "15", "2", "3", terminal; with alarmtype 0 the fourth field is
     * empty. Owner accounts send the stored current car id in place of the user id, always include
     * alarmtype, send no terminal and use request mode 2 instead of 1.
     */
    private void initData(String terminal) {

        if (netHelp == null) {
            netHelp = new NetHelp(this);
        }
        if (imp == null) {
            imp = new NetImp(this, netHelp);
        }
        if (prefBiz == null) {
            prefBiz = new PrefBiz(this);
        }
        int user_type = prefBiz.getIntInfo("user_type", 0);
        String user_id = prefBiz.getStringInfo("pref_user_userid", "");
        if (user_type == 1) {//个人
            if (alarmtype==0){
                imp.getAlarmDetail(new String[]{user_id, "15", currentpage + "","",terminal}, 1, handler);
            }else {
                imp.getAlarmDetail(new String[]{user_id, "15", currentpage + "",alarmtype+"",terminal}, 1, handler);
            }

        } else if (user_type == 2) {//车主
            String terid = prefBiz.getStringInfo("pref_this_curren_carid", "");
            imp.getAlarmDetail(new String[]{terid, "15", currentpage + "",alarmtype+""}, 2, handler);

        }

    }


    @Override
    public void onRefresh() {
        // Refresh leaves selection mode and clears select-all before reloading page 1, so the
        // fresh rows are not drawn with checkboxes.
        currentpage = 1;
        btn_right.setText("删除");
        ll_monthbottomall.setVisibility(View.GONE);
        checkbox.setChecked(false);
        initData(searche_num);
    }

    @Override
    public void onLoadMore() {
        try {
        // Fetches the next page only while pages remain; the handler updates page from each reply.
        if (currentpage < page) {
            if (listview != null && !listview.isLoading()) {
                listview.setPullLoadEnable(true);
            }
            currentpage++;
            initData(searche_num);
        } else {
            if (listview != null && !listview.isLoading()) {
                listview.setPullLoadEnable(false);
            }
        }}catch (Exception e){

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_right:
                // The button text is the mode flag: "删除" means normal mode, and pressing it enters
                // selection mode with every row shown unchecked; "关闭" leaves it and hides the
                // checkboxes, keeping each row's check state.
                if (btn_right.getText().toString().equals("删除")) {
                    btn_right.setText("关闭");
                    checkbox.setChecked(false);
                    ll_monthbottomall.setVisibility(View.VISIBLE);
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setVisibility(true);
                            list.get(i).setcheck(false);
                        }
                        adapter.changeData(list);
                    }
                } else {
                    btn_right.setText("删除");
                    ll_monthbottomall.setVisibility(View.GONE);
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setVisibility(false);
                        }
                        adapter.changeData(list);
                    }
                }
                break;

            case R.id.im_m_select://全选复选框

                // The click has already toggled the checkbox, so its new state is copied to every
                // row.
                if (checkbox.isChecked()) {
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setcheck(true);
                        }
                        adapter.changeData(list);
                    }
                } else {
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setcheck(false);
                        }
                        adapter.changeData(list);
                    }
                }

                break;

            case R.id.ll_dayof_oil://      这边显示的是全选
                // This layout wraps the checkbox but is not the checkbox, so the code flips the
                // checkbox first and then copies the new state to every row.
                if (checkbox.isChecked()) {
                    checkbox.setChecked(false);
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setcheck(false);
                        }
                        adapter.changeData(list);
                    }
                } else {
                    checkbox.setChecked(true);
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setcheck(true);
                        }
                        adapter.changeData(list);
                    }
                }

                break;

            case R.id.ll_monthof_oil:
                String id_data = "";
                String autoid = "";
                // Collects the checked rows in list order. With checked rows of id 7 and 9 and car
                // id 100 and 200, delete gets "7,9" and "100,200" once the trailing commas are
                // cut; the early return keeps substring from running on an empty string.
                deletlist.clear();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).ischeck()) {//选中就加入id
                            deletlist.add(i);
                            id_data += list.get(i).getId() + ",";
                            autoid += list.get(i).getCarid() + ",";
                        }
                    }
                }
                if (deletlist.size() == 0) {
                    ToastUtil.showToast(this, "请选择需要删除的告警信息");
                    return;
                }
                delete(id_data.substring(0, id_data.length() - 1), autoid.substring(0, autoid.length() - 1));
                break;

            case R.id.search_btn://点击查询按钮,

                // Searching needs non-empty text; an emptied box is handled by onTextChanged
                // instead.
                searche_num = editText.getText().toString().trim();
                if (TextUtils.isEmpty(searche_num)) {
                    ToastUtil.showToast(this, "请输入设备号或车牌号");
                } else {
                    currentpage = 1;
                    initData(searche_num);
                }
                break;
            case R.id.chooselin:
                // The dialog only opens once the type list has arrived; picking a type updates the
                // filter label and reloads from page 1.
                if (alarmTypeslist!=null&&alarmTypeslist.size()>0){
                    DialogUtil.showAlarmTypeDialog(this, (ArrayList<AlarmType>) alarmTypeslist, new DialogUtil.OnWheelSelectorListener() {
                        @Override
                        public void onWheelSelect(int position) {
                            alarmtype = alarmTypeslist.get(position).getAlarmtype();
                            fitler.setText(alarmTypeslist.get(position).getAlarmname());
                            currentpage = 1;
                            initData(searche_num);
                        }
                    });
                }
                break;
        }
    }

    /**
     * A Handler built with no arguments uses the looper of the thread that creates it, here the
     * activity's main thread, so handleMessage can touch views directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 10001210) {//告警列表获取成功
                MessageInfo message = (MessageInfo) msg.obj;
                MessageInfo.Data data = message.getData();
                // Pull-to-load is turned off when this reply is the last page.
                page = data.getTotalPages();
                if (page == currentpage) {
                    listview.setPullLoadEnable(false);
                } else {
                    listview.setPullLoadEnable(true);
                }

                List<MessageInfo.Result> data1 = data.getResult();
                if (data1 != null && data1.size() > 0) {
                    btn_right.setVisibility(View.VISIBLE);
                    emptyview.setVisibility(View.GONE);
                    // Page 1 replaces the rows; later pages are appended after the existing ones.
                    if (currentpage == 1) {
                        list.clear();
                    }
                    // In selection mode, newly loaded rows also show checkboxes, and are
                    // pre-checked when select-all is on, so they match the rows already shown.
                    if (btn_right.getText().toString().equals("关闭")) {
                        for (int i = 0; i < data1.size(); i++) {
                            data1.get(i).setVisibility(true);
                            if (checkbox.isChecked()) {
                                data1.get(i).setcheck(true);
                            }
                        }
                    }
                    list.addAll(data1);
                    if (adapter == null) {
                        adapter = new AlarmDetailAdapter(AlarmDetailActivity.this, list);
                        listview.setAdapter(adapter);
                    } else {
                        adapter.changeData(list);
                    }
                    // The checkbox listener is registered again on each reply, whether the adapter
                    // was just created or reused.
                    adapter.setOnItemCheckboxClick(AlarmDetailActivity.this);
                    if (isfirst) {
                        isfirst = false;
                        // Personal users mark the alarms with the car id of the first listed row;
                        // owners use the stored current car id.
                        String ids = "";
                        int type = prefBiz.getIntInfo("user_type", 0);
                        if (type == 1) {//个人
                            ids += list.get(0).getCarid();
                        } else if (type == 2) {//车主
                            ids = prefBiz.getStringInfo("pref_this_curren_carid", "");
                        }
                        //首次加载后更新该类告警的状态
                        imp.updateAlarmStatus(new String[]{ids, alarmtype + ""}, handler);
                    }
                } else {
                    // An empty first page clears the whole list. An empty later page from
                    // load-more leaves the rows already listed in place.
                    if (currentpage == 1) {
                        list.clear();
                        if (adapter != null) {
                            adapter.changeData(list);
                        }
                        btn_right.setVisibility(View.GONE);
                        listview.setEmptyView(emptyview);
                    }
                }
            } else if (msg.what == 1002) {//网络连接失败
                // The error text is read from the "message" key of the message bundle.
                Bundle data = msg.getData();
                String errerstr = data.getString("message");
                ToastUtil.showToast(AlarmDetailActivity.this, errerstr);
                listview.setEmptyView(emptyview);
            } else if (msg.what == 1003) {//网络连接错误
                ToastUtil.showToast(AlarmDetailActivity.this, getResources().getString(R.string.connected_error));
            } else if (msg.what == 1004) {//数据解析错误
                ToastUtil.showToast(AlarmDetailActivity.this, getResources().getString(R.string.data_parse_error));
            } else if (msg.what == 10001220) {//删除成功
                ToastUtil.showToast(AlarmDetailActivity.this, "删除成功");
                // Removes from the highest position down so each removal does not shift the
                // positions still waiting; for deletlist [1, 4], row 4 goes before row 1. The int
                // cast picks List.remove(int index) rather than remove(Object).
                for (int k = deletlist.size() - 1; k >= 0; k--) {
                    list.remove((int) deletlist.get(k));
                }
                deletlist.clear();
                adapter.changeData(list);
                // When more pages exist, onLoadMore appends the next page to refill the shortened
                // list.
                if (page > currentpage) {
                    onLoadMore();
                }
            }else if (msg.what==10001100){//告警类型列表
                // Replaces the type list that the chooser dialog reads.
                alarmTypeslist=(List<AlarmType>)msg.obj;
            }
            // Runs after every reply, including errors, type lists and deletes, so the pull
            // indicators stop whatever the outcome.
            listview.stopLoadMore();
            listview.stopRefresh();
        }
    };

    @Override
    public void onItemCheckboxClick(View v, CheckBox checkBox, int position) {
        switch (v.getId()) {
            case R.id.checkBox:
                // Tapping the checkbox itself has already toggled it, so its state is copied to
                // the row.
                if (checkBox.isChecked()) {
                    list.get(position).setcheck(true);
                } else {
                    list.get(position).setcheck(false);
                }
                adapter.changeData(list);

                break;

            case R.id.ll:
                // Tapping the row container does not toggle the checkbox, so the code flips it and
                // the row state together.
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                    list.get(position).setcheck(false);
                } else {
                    checkBox.setChecked(true);
                    list.get(position).setcheck(true);
                }
                adapter.changeData(list);
                break;
        }
    }

    private void delete(String idstr, String autoIds) {
        if (netHelp == null) {
            netHelp = new NetHelp(this);
        }
        if (imp == null) {
            imp = new NetImp(this, netHelp);
        }
        if (prefBiz == null) {
            prefBiz = new PrefBiz(this);
        }
        // The car ids go first and the record ids second, each as a comma-separated string.
        imp.deleteCarAlarm(new String[]{autoIds, idstr}, handler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }

    /**
     * 查询输入框内容变化监听，输入框清空时重新查询全部数据
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Fires on every edit, so each time the text becomes empty, such as after deleting the
        // last character, a page-1 request with no filter goes out; non-empty text returns without
        // a request.
        if (editText.getText().length() == 0) {
            searche_num = "";
            currentpage = 1;
            initData(searche_num);
        } else {
            return;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
