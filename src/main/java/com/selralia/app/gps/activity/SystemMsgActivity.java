/*
 * Shows the system message inbox as a paged, pull-to-refresh list with unread and read tabs, a
 * message-type wheel filter and a title search. Every fetch goes through initData, which reads the
 * user type and id from stored preferences and asks NetImp for one page of ten. Replies come back
 * to the single handler, keyed by msg.what, which fills the shared list, toggles load-more and
 * shows the empty view. Tab switches, searches, refreshes, restarts and mark-all-read replies
 * reset currentpage to 1 before fetching, while load-more increments it.
 */
package com.selralia.app.gps.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.adapter.MsgListAdapter;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.model.MsgListBean;
import com.selralia.app.gps.model.MsgTypeList;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.DialogUtil;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class SystemMsgActivity extends BaseActivity implements
        View.OnClickListener, XListView.IXListViewListener,AdapterView.OnItemClickListener{

    private XListView listview;
    private MsgListAdapter applyAdapter;
    private EditText et_msg_title;
    private TextView mTv_search,mEt_msg_type;
    private LinearLayout mLl_msgtype;

    /**
     * Backing list handed to MsgListAdapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the same object.
     */
    private List<MsgListBean.DataBean.ResultBean> list = new ArrayList<MsgListBean.DataBean.ResultBean>();
    private AlertDialog mDlg;
    private TextView title_tv,tv1,tv2, btn_right;
    private View line1,line2,emptyview;
    private LinearLayout lin1,lin2;
    private int usertype = 0;
    private int msgstate = 1;//1为未读，2为已读
    private int currentpage = 1;
    /**
     * Total page count from the last list reply; onLoadMore compares currentpage against it.
     */
    private int page = 1;
    /**
     * Id of the last tapped message; the handler reads it when a 10001432 reply arrives to open
     * the detail screen.
     */
    private int mId;

    /**
     * Null until the 10001434 reply arrives, so the type picker refuses to open before then.
     */
    private MsgTypeList mMsgTypeList;
    private String userid,mUserid,mTypeid,mTitle;
    private NetImp netImp;
    private SpBiz spBiz;
    private NetHelp help;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_msg);
        // Must run first: getMsgTypeList and initData both dereference netImp and spBiz.
        setNetImp();
        // The reply is delivered later through the handler on the main looper, so it cannot reach
        // views before initview has run.
        getMsgTypeList();
        initview();
        initData();
    }

    /** 获取消息类型列表*/
    private void getMsgTypeList(){
        netImp.getMsgTypeList(new String[]{},handler);
    }

    private void initview() {
        title_tv = (TextView) findViewById(R.id.tv_title);
        title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        title_tv.setText("系统消息");

        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setText("全部已读");
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        mEt_msg_type = (TextView) findViewById(R.id.et_msg_type);
        et_msg_title = (EditText) findViewById(R.id.et_msg_title);
        mTv_search = (TextView) findViewById(R.id.tv_search);
        mLl_msgtype = (LinearLayout) findViewById(R.id.ll_msgtype);

        mTv_search.setOnClickListener(this);
        mLl_msgtype.setOnClickListener(this);

        lin1 = (LinearLayout) findViewById(R.id.lin1);
        lin2 = (LinearLayout) findViewById(R.id.lin2);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        lin1.setOnClickListener(this);
        lin2.setOnClickListener(this);
        listview = (XListView) findViewById(R.id.listview_msg);
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);
        listview.setOnItemClickListener(this);

        // The empty view is added over the whole window and hidden; the handler attaches it with
        // setEmptyView when a page has no rows or a 1002 error arrives.
        emptyview = LayoutInflater.from(this).inflate(R.layout.empty_view,
                null);
        addContentView(emptyview, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        emptyview.setVisibility(View.GONE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back, for example from the detail screen, reloads from page 1 so read-state
        // changes show up.
        currentpage = 1;
        initData();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_right) {
            showdialogUpdate();

        } else if (i == R.id.lin1) {
            // Switching tabs clears both filters and their text fields, and disables the active
            // tab so tapping it again triggers no reload.
            msgstate = 1;
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.GONE);
            tv1.setTextColor(getResources().getColor(R.color.colorblumenutext));
            tv2.setTextColor(getResources().getColor(R.color.black));

            mTypeid = null;
            mTitle = null;
            mEt_msg_type.setText("");
            et_msg_title.setText("");

            lin1.setEnabled(false);
            lin2.setEnabled(true);
            currentpage = 1;
            initData();

        } else if (i == R.id.lin2) {
            msgstate = 2;
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.VISIBLE);
            tv1.setTextColor(getResources().getColor(R.color.black));
            tv2.setTextColor(getResources().getColor(R.color.colorblumenutext));

            mTypeid = null;
            mTitle = null;
            mEt_msg_type.setText("");
            et_msg_title.setText("");

            lin1.setEnabled(true);
            lin2.setEnabled(false);
            currentpage = 1;
            initData();
        }else if(i == R.id.ll_msgtype){
            //消息类型
            LogUtil.d("点击了......");
            if(mMsgTypeList == null){
                ToastUtil.showToast(this,"没有消息类型！");
                return;
            }
            final List<MsgTypeList.ListBean> list = mMsgTypeList.getList();
            if(list==null||list.size()<=0){
                ToastUtil.showToast(this,"没有消息类型！");
                return;
            }
            // Index 0 of the wheel is a placeholder prompt, so wheel position n maps to list entry
            // n-1.
            final ArrayList<String> list1 = new ArrayList<>();
            list1.add("请选择消息类型");
            for(int i1=0;i1<list.size();i1++){
                list1.add(list.get(i1).getTypename());
            }
            DialogUtil.showWheelDialog(SystemMsgActivity.this, list1, new DialogUtil.OnWheelSelectorListener() {
                @Override
                public void onWheelSelect(int position) {
                    mEt_msg_type.setText(list1.get(position));
                    if(position == 0){
                        // Choosing the placeholder removes the type filter; the new filter only
                        // applies at the next search, tab switch or refresh.
                        mTypeid = null;
                    }else{
                        mTypeid = list.get(position-1).getTypeid();

                    }
                    // Stores the wheel position plus one as text, for example position 1 (the
                    // first real type) gives "2".
                    vehuckenum = "" + (position+1);
                }
            });

        } else if (i == R.id.tv_search) {
            // A blank field gives "" rather than null, so initData takes a title branch and sends
            // an empty title.
            mTitle = et_msg_title.getText().toString().trim();
            currentpage = 1;
            initData();
        }
    }

    private  String vehuckenum = "1";

    /**
     * Asks for confirmation before marking every message of this user as read; on success the
     * 10001511 reply reloads page 1.
     */
    private void showdialogUpdate() {
        mDlg = new AlertDialog.Builder(this).create();
        mDlg.show();
        mDlg.setCancelable(false);
        Window window = mDlg.getWindow();
        // AlertDialog installs its own layout when first shown, so the custom layout is set after
        // show() to take effect.
        window.setContentView(R.layout.updatemsg);
        TextView cancleBtn = (TextView) window.findViewById(R.id.btn_cancle);
        TextView okBtn = (TextView) window.findViewById(R.id.btn_ok);
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDlg.cancel();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netImp.updateMsgStateAll(new String[]{usertype + "", mUserid}, handler);
                mDlg.cancel();
            }
        });
    }

    /**
     * Builds the getMsgList arguments in a fixed order: user type, user id, read state, page size
     * "10", page number, title, type id. A null title or type id is sent as "". For example,
     * mTitle "abc" with mTypeid null sends [..., "abc", ""].
     */
    private void initData() {
        usertype = spBiz.getIntInfo("user_type", 0);
        mUserid = spBiz.getStringInfo("pref_user_userid", "");
        if(mTypeid == null && mTitle == null){
            netImp.getMsgList(new String[]{usertype+"",mUserid,msgstate+"","10",currentpage+"","",""},handler);
        }else if(mTypeid == null && mTitle != null){
            netImp.getMsgList(new String[]{usertype + "", mUserid, msgstate + "", "10", currentpage + "", mTitle, ""}, handler);
        }else if(mTitle == null && mTypeid != null){
            netImp.getMsgList(new String[]{usertype + "", mUserid, msgstate + "", "10", currentpage + "", "", mTypeid}, handler);
        }else {
            netImp.getMsgList(new String[]{usertype + "", mUserid, msgstate + "", "10", currentpage + "", mTitle, mTypeid}, handler);
        }
    }

    /**
     * Lazily creates the helpers once; the null checks keep repeated calls from replacing them.
     */
    private void setNetImp(){
        if(spBiz==null){
            spBiz = new SpBiz(this);
        }
        if(help==null){
            help = new NetHelp(this);
        }
        if(netImp==null){
            netImp = new NetImp(this,help);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only stores the type list; nothing on screen changes until the picker is opened.
            if (msg.what == 10001434) {//消息类型列表
                mMsgTypeList = (MsgTypeList) msg.obj;
            }else if (msg.what == 10001431) {
                MsgListBean bean = (MsgListBean) msg.obj;
                // Load-more stays enabled while pages remain: with 3 total pages it is on for page
                // 1 and off once currentpage reaches 3.
                page = bean.getData().getTotalPages();
                if(page == currentpage){
                    listview.setPullLoadEnable(false);
                }else{
                    listview.setPullLoadEnable(true);
                }
                final List<MsgListBean.DataBean.ResultBean> results = bean.getData().getResult();
                LogUtil.d("results:"+results);
                if (results != null&&results.size()>0) {
                    emptyview.setVisibility(View.GONE);
                    // Page 1 replaces the list contents, while later pages append, so pulling more
                    // keeps earlier rows.
                    if (currentpage == 1) {
                        list.clear();
                    }
                    list.addAll(results);
                    if (applyAdapter == null) {
                        applyAdapter = new MsgListAdapter(SystemMsgActivity.this, list);
                        listview.setAdapter(applyAdapter);
                    } else {
                        applyAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty result on page 1 clears the backing list and notifies the adapter,
                    // and shows the empty view instead.
                    if (currentpage == 1) {
                        list.clear();
                        if (applyAdapter != null) {
                            applyAdapter.notifyDataSetChanged();
                        }
                    }
                    listview.setEmptyView(emptyview);
                }

            } else if (msg.what == 1002) {
                Bundle data = msg.getData();
                String msgdata = data.getString("message");
                ToastUtil.showToast(SystemMsgActivity.this,msgdata);
                // A server-side error message is toasted and the empty view is attached, so an
                // empty list shows it.
                listview.setEmptyView(emptyview);

            }else if (msg.what == 10001432) {//消息二级详情
                startActivity(new Intent(SystemMsgActivity.this,MsgDetailActivity.class).putExtra("id",mId+"")
                        .putExtra("unread",false));


            }else if (msg.what == 10001511) {//消息设为已读
                currentpage = 1;
                initData();
            }else if (msg.what == 1003) {// 连接失败
                ToastUtil.showToast(SystemMsgActivity.this,
                        getResources().getString(R.string.connected_error));
            } else if (msg.what == 1004) {// 解析失败
                ToastUtil.showToast(SystemMsgActivity.this,
                        getResources().getString(R.string.data_parse_error));
            }
            // Runs after every message type so pull-to-refresh and load-more indicators never stay
            // spinning.
            synchronized (this) {
                listview.stopRefresh();
                listview.stopLoadMore();
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(SystemMsgActivity.this,MsgDetailActivity.class);
        // The adapter position is offset by one: position 1 reads list entry 0.
        final int msgstate_ = list.get(position - 1).getMsgstate();
        mId = list.get(position - 1).getId();
        // State 1 (unread) sends updateMsgState and defers opening to the handler's 10001432
        // branch with mId; otherwise the detail screen opens at once.
        if(msgstate_ == 1){
            netImp.updateMsgState(new String[]{usertype+"",mId+""},handler);
        }else{
            intent.putExtra("id",mId+"");
            intent.putExtra("unread",true);
            startActivity(intent);
        }
    }



    @Override
    public void onRefresh() {
        // Pull-to-refresh keeps the current tab and filters and only resets to the first page.
        currentpage = 1;
        initData();

    }

    @Override
    public void onLoadMore() {
        try {
            // With page 3 and currentpage 2, currentpage becomes 3 and one more page is fetched;
            // once they are equal, pulling only disables load-more.
            if (currentpage < page) {
                if (listview != null && !listview.isLoading()) {
                    listview.setPullLoadEnable(true);
                }
                currentpage++;
                initData();
            } else {
                if (listview != null && !listview.isLoading()) {
                    listview.setPullLoadEnable(false);
                }
            }
        } catch (Exception e) {

        }
    }
}
