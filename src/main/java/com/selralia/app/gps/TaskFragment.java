/*
 * Shows a paged list of driver scheduling entries across two tabs (type 1 and 2), filtered by the
 * car unit and time fields. Every load goes through initData, which sends the user id, type, page
 * size 10, currentpage and both filters to NetImp along with handler. The answer returns as a
 * Message whose what code picks the handler case. Page 1 replaces the rows, later pages are
 * appended, and the reported total page count decides whether load-more stays on. Tabs, search and
 * pull-to-refresh restart at page 1, while load-more advances currentpage while it is below page.
 */
package com.selralia.app.gps;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selralia.app.gps.activity.TaskDetailActivity;
import com.selralia.app.gps.adapter.TaskAdapter;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.model.DriverSchedulingBean;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class TaskFragment extends Fragment implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
    /**
     * Read when the fragment is constructed, so it depends on TApplication.onCreate having already
     * set instance.
     */
    TApplication app=TApplication.getInstance();
    private View view;
    private EditText et_carunit,et_cartime;
    private TextView tv_search;
    private LinearLayout lin1,lin2;
    private TextView tv1,tv2,title_tv;
    private View line1,line2;
    private TextView btn_right;
    private NetImp netImp;
    private NetHelp help;
    private SpBiz spBiz;
    /**
     * Tab sent with each request: 1 is set by lin1 and 2 by lin2.
     */
    private int type=1;
    /**
     * currentpage is the page last requested; page is the total page count from the latest answer.
     * page starts at 1, so load-more does nothing until an answer reports more pages.
     */
    private int currentpage=1,page=1;
    private XListView listview;
    private TaskAdapter applyAdapter;
    private View emptyview;
    /**
     * The adapter is built over this same list object, so the list is changed in place and the
     * adapter is notified, never handed a new list.
     */
    private List<DriverSchedulingBean.DataBean.ResultBean> list=new ArrayList<>();
    /**
     * A Handler built with no Looper uses the creating thread's Looper, normally the main thread,
     * which is why the cases can touch views directly.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 10001430://派单申请列表
                    DriverSchedulingBean bean=(DriverSchedulingBean)msg.obj;

                    // For example, totalPages 3 with currentpage 3 turns load-more off, while
                    // currentpage 1 leaves it on.
                    page=bean.getData().getTotalPages();
                    if (page==currentpage) {
                        listview.setPullLoadEnable(false);
                    } else {
                        listview.setPullLoadEnable(true);
                    }

                    List<DriverSchedulingBean.DataBean.ResultBean> results=bean.getData().getResult();
                    LogUtil.d("results:"+results);
                    if (results!=null&&results.size()>0){
                        emptyview.setVisibility(View.GONE);
                        // Page 1 replaces the existing rows; any later page is appended after
                        // them.
                        if (currentpage == 1) {
                            list.clear();
                        }
                        list.addAll(results);
                        // The adapter is created on the first non-empty answer and reused
                        // afterwards, because it already holds the same list.
                        if (applyAdapter==null){
                            applyAdapter=new TaskAdapter(view.getContext(),list,1);
                            listview.setAdapter(applyAdapter);
                        }else {
                            applyAdapter.notifyDataSetChanged();
                        }
                    }else {
                        // An empty result clears even earlier pages.
                        list.clear();
                        if (applyAdapter!=null){
                            applyAdapter.notifyDataSetChanged();
                        }
                        listview.setEmptyView(emptyview);
                    }
                    break;

                case 1002:
                    // Case 1002 carries the server's text in the message bundle under "message";
                    // it is shown as a toast and the empty view is attached.
                    String finger_error = msg.getData().getString("message");
                    ToastUtil.showToast(app, finger_error);
                    listview.setEmptyView(emptyview);
                    break;


                case 1003:// 联网错误
                    ToastUtil.showToast(app, app.getResources().getString(R.string.connected_error));
                    break;
                case 1004:// 数据域解析出错
                    ToastUtil.showToast(app, app.getResources().getString(R.string.data_parse_error));
                    break;
            }
            // Always runs after any message, so the wait dialog closes and the pull-to-refresh and
            // load-more indicators never stay spinning.
            app.dismissPD();
            synchronized (this){
                listview.stopRefresh();
                listview.stopLoadMore();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because initview and the handler find views and the context through it.
        view=inflater.inflate(R.layout.fragment_task,container,false);
        LogUtil.d("onCreateView:");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.d("onViewCreated:");
        // Views must be bound before initData runs, because it reads the two filter fields.
        initview();
        initData();
    }

    private void initview() {
        lin1= (LinearLayout) view.findViewById(R.id.lin1);
        lin2= (LinearLayout) view.findViewById(R.id.lin2);
        tv1= (TextView) view.findViewById(R.id.tv1);
        tv2= (TextView) view.findViewById(R.id.tv2);
        line1= view.findViewById(R.id.line1);
        line2= view.findViewById(R.id.line2);
        lin1.setOnClickListener(this);
        lin2.setOnClickListener(this);

        et_carunit= (EditText) view.findViewById(R.id.et_carunit);
        et_cartime= (EditText) view.findViewById(R.id.et_cartime);
        tv_search= (TextView) view.findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);



        listview = (XListView)view.findViewById(R.id.listview);
        listview.setVisibility(View.VISIBLE);
        // Load-more starts off and is turned on only after an answer reports more pages than the
        // current one.
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);
        listview.setOnItemClickListener(this);

        // Inflated with no parent and laid over the whole Activity content rather than inside this
        // fragment's layout, which is why it is hidden by hand whenever the fragment leaves view
        // and removed in onDestroyView.
        emptyview= LayoutInflater.from(getActivity()).inflate(R.layout.empty_view,null);
        getActivity().addContentView(emptyview, new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        emptyview.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Selects tab 1: resets to page 1, underlines and colours its label, disables it so a
            // second tap does nothing, re-enables tab 2, then reloads.
            case R.id.lin1:
                type = 1;
                currentpage = 1;
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.GONE);
                tv1.setTextColor(getResources().getColor(R.color.colorblumenutext));
                tv2.setTextColor(getResources().getColor(R.color.black));
                lin1.setEnabled(false);
                lin2.setEnabled(true);
                initData();
                break;
            case R.id.lin2:
                // Mirrors the tab 1 case for type 2.
                type = 2;
                currentpage = 1;
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.VISIBLE);
                tv1.setTextColor(getResources().getColor(R.color.black));
                tv2.setTextColor(getResources().getColor(R.color.colorblumenutext));
                lin1.setEnabled(true);
                lin2.setEnabled(false);
                initData();
                break;
            case R.id.tv_search:
                // Search keeps the current tab and reloads from page 1 with the current filter
                // text.
                currentpage = 1;
                initData();
                break;
        }
    }


    private void initData(){
        setNetImp();
        // The dialog is shown for every request and is closed when its answer arrives.
        app.showPD(getActivity(),R.string.msg_req);
        // Becomes an empty string if no user id is stored.
        String carrierid=spBiz.getStringInfo("pref_user_userid", "");
        String cartime=et_cartime.getText().toString().trim();

        String carunit=et_carunit.getText().toString().trim();
        LogUtil.d("cartime:"+cartime+"carunit:"+carunit);

        LogUtil.d("cartime:"+(!TextUtils.isEmpty(cartime))+"carunit:"+(!TextUtils.isEmpty(carunit)));
        // The four branches differ only in which filter is sent blank; for example, unit "A1" with
        // no time on the first page of tab 1 sends [id, "1", "10", "1", "", "A1"]. Both values are
        // trimmed first, so text that is only spaces counts as empty.
        if (!TextUtils.isEmpty(cartime)&&!TextUtils.isEmpty(carunit)){
            netImp.getDriverSchedulingList(new String[]{carrierid,type+"","10",currentpage+"",cartime,carunit},handler);
        }else if (!TextUtils.isEmpty(cartime)){
            netImp.getDriverSchedulingList(new String[]{carrierid,type+"","10",currentpage+"",cartime,""},handler);
        }else if (!TextUtils.isEmpty(carunit)){
            netImp.getDriverSchedulingList(new String[]{carrierid,type+"","10",currentpage+"","",carunit},handler);
        }else {
            netImp.getDriverSchedulingList(new String[]{carrierid,type+"","10",currentpage+"","",""},handler);
        }

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A pager calls this when the fragment's visibility changes, and it can arrive before the
        // view exists, hence the null checks. Because the empty view sits on the Activity, it is
        // hidden when the fragment goes out of sight and shown on return only if no rows are
        // loaded.
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.d(getUserVisibleHint()+"");
        if (!getUserVisibleHint()) {// 相当于Fragment的onPause
            if (emptyview!=null){
                emptyview.setVisibility(View.GONE);
            }

        } else {// 相当于Fragment的onResume
            if (emptyview!=null&&(list==null||list.size()==0)){
                emptyview.setVisibility(View.VISIBLE);
            }
        }
    }



    @Override
    public void onStart() {
        LogUtil.d("onStart:");
        super.onStart();
    }

    @Override
    public void onStop() {
        LogUtil.d("onStop:");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Removes the empty view from the Activity content so that a recreated view does not add a
        // second copy.
        if (emptyview!=null&&emptyview.getParent()!=null){
            ((ViewGroup) emptyview.getParent()).removeView(emptyview);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.d("onDetach:");
    }

    @Override
    public void onDestroy() {
        LogUtil.d("onDestroy:");
        super.onDestroy();
        if (emptyview!=null){
            emptyview.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("onPause:");
        // Detaches the empty view from the list and hides it, so it does not cover other screens
        // while this fragment is paused.
        listview.setEmptyView(null);
        emptyview.setVisibility(View.GONE);
    }

    /**
     * Creates each helper once, on first use, with the current Activity as context; later calls
     * reuse them.
     */
    private void setNetImp() {
        if (spBiz==null) {
            spBiz = new SpBiz(getActivity());
        }
        if (help==null) {
            help = new NetHelp(getActivity());
        }
        if (netImp==null) {
            netImp = new NetImp(getActivity(), help);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(getActivity(), TaskDetailActivity.class);
        // The list's position counts a header row at 0, so row i of list is at position i+1; for
        // example, tapping position 1 opens list.get(0). The id is passed as a string and the type
        // as an int.
        intent.putExtra("id",list.get(position-1).getId()+"");
        intent.putExtra("type",type);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1, so the rows are replaced when the answer arrives.
        currentpage=1;
        initData();
    }

    @Override
    public void onLoadMore() {
        try {
            // For example, with page 3 and currentpage 1 this requests page 2; at currentpage 3 it
            // only turns load-more off. Any exception is ignored.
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
        }catch (Exception e){
        }
    }

    private void getDriverSchedulingList() {

    }

}
