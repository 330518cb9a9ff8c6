/*
 * Shows a list of pending friend invites for the logged-in user and lets the user answer each one.
 * getData reads the user id from preferences and asks NetImp.getUserInviteList for the invites,
 * passing the activity's Handler. That Handler receives the reply by message code: a non-empty
 * list is reversed, wrapped in PushMessageInfoAdapter and shown, and an empty or null list shows
 * the empty-state layout instead. Tapping a row opens a friend verification dialog; the agree and
 * reject codes (10413, 10414) show a toast and reload through regetUpdata. Pull gestures run
 * FinishRefresh, which waits briefly, ends the refresh animation and reloads on pull-down.
 */
package com.selralia.app.gps.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.model.ChatNewFreideEntity;
import com.selralia.app.gps.model.PushMessageInfo;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.MyToast;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.utils.ToastUtilNoRe;
import com.selralia.app.gps.utils.chat.AlertUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ChatCarNewcarFriend extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    public static final String TAG = "ChatCarNewcarFriend";
    private TextView tv_title;
    private Button btn_left;
    private ImageView iv_chatcarf_groupsr;
    private ImageView iv_chatcarf_privater;
    private LinearLayout fa_mymessage_none;
    private PullToRefreshListView lv_mymessage_list;
    private String thisTitleStr = "";
    private Intent intent;
    private LinearLayout ll_chatcarf_groups;
    private LinearLayout ll_chatcarf_private;
    private String message_parameter_title = "";
    /**
     * Only cleared and recreated by regetUpdata; FinishRefresh and appendDate compare its size
     * with pageSize.
     */
    private ArrayList<ChatNewFreideEntity> messagetextInfo = null;

    private static final int lineSize = 12;

    private int lastItem;
    private int currentPage = 1;
    private int allRecorders = 0;
    /**
     * Starts at 1. appendDate and FinishRefresh treat the data as complete when the loaded count
     * equals this value.
     */
    private int pageSize = 1;
    private int pageSizeSinal = 0;

    /* 是否首次运行 */
    private boolean firstTime = true;
    /**
     * Set to true after a pull-up and false after a pull-down by the listener in addListeners;
     * FinishRefresh reads it to choose between the end-of-list toast and a reload.
     */
    private boolean isPullDown = false;
    /**
     * Stays at -99 until the first FinishRefresh completes, then becomes 2 for good. Because of
     * this, the first completed pull-down never triggers a reload.
     */
    private int thisIsPullDown = -99;
    /**
     * Filled by getData from preferences; the row click listener passes it to the verification
     * dialog.
     */
    String userid = "";
    /**
     * Holds the list from the latest 100943 reply. The adapter keeps this same list object, so
     * clearing it in regetUpdata also empties what the list view shows.
     */
    ArrayList<ChatNewFreideEntity> result = null;
    private NetHelp help;
    private NetImp imp;

    /**
     * 消息对象
     */
    private Handler handler;
    private ArrayList<PushMessageInfo> PushMessageInfos = null;

    PushMessageInfoAdapter hPushMessageInfoAdapter;
    DisplayImageOptions options;

    String[] paramsFriendArr;

    boolean isGoing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
        try {
            setContentView(R.layout.chat_carfriend_search);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "R.layout");
        }
        intent = getIntent();
        thisTitleStr = intent.getStringExtra("message_centre_title");
        message_parameter_title = intent.getStringExtra("message_parameter_title");
        messagetextInfo = new ArrayList<ChatNewFreideEntity>();
        help = new NetHelp(this);
        imp = new NetImp(this, help);
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.love_car_logo)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_empty).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        Log.e(TAG, "onCreate1");
        // Created on the main thread, so handleMessage and the delayed initial load both run on
        // the UI thread. Each case is keyed by the msg.what code that the network layer or the
        // dialog sends back.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Reverses the received list in place, so the last entry received is drawn
                    // first. A new adapter is built for every reply instead of reusing the old
                    // one.
                    case 100943:
                        // 返回车友
                        result = null;
                        Object obj = msg.obj;
                        result = (ArrayList<ChatNewFreideEntity>) obj;
                        // A null reply and an empty reply both show the empty-state layout and
                        // hide the list.
                        if (result != null && result.size() != 0) {
                            Collections.reverse(result);
                            hPushMessageInfoAdapter = new PushMessageInfoAdapter(
                                    result, getApplicationContext(), imageLoader, null, null, null);
                            lv_mymessage_list.setAdapter(hPushMessageInfoAdapter);
                            fa_mymessage_none.setVisibility(View.GONE);
                            lv_mymessage_list.setVisibility(View.VISIBLE);
                        } else {
                            fa_mymessage_none.setVisibility(View.VISIBLE);
                            lv_mymessage_list.setVisibility(View.GONE);
                        }
                        break;
                    case 1002:
                        String resultAgree = msg.getData().getString("message");
                        break;
                    case 10413:
                        // 已同意
                        ToastUtilNoRe.showToast(ChatCarNewcarFriend.this, "已同意");
                        regetUpdata();
                        break;
                    case 10414:
                        // 已拒绝
                        ToastUtilNoRe.showToast(ChatCarNewcarFriend.this, "已拒绝");
                        regetUpdata();
                        break;
                    case 1003:
                        ToastUtil.showToast(ChatCarNewcarFriend.this,
                                getResources().getString(R.string.connected_error));
                        break;
                    case 1004:
                        ToastUtil.showToast(ChatCarNewcarFriend.this,
                                getResources().getString(R.string.data_parse_error));
                        break;
                }

            }
        };

        Log.e(TAG, "onCreate2");
        setView();
        Log.e(TAG, "onCreate3");
        addListeners();
        Log.e(TAG, "onCreate4");
        // The first request is sent 500 ms after onCreate, once setView and addListeners have set
        // up the views that the reply handler uses.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 获取新车友
                getData("数据加载中,请稍后...");
            }
        }, 500);
        Log.e(TAG, "onCreate5");
    }

    /**
     * The message argument is not shown anywhere. The empty-state layout stays visible until the
     * 100943 reply decides between it and the list.
     */
    private void getData(String message) {
        PrefBiz pref = new PrefBiz(getApplicationContext());
        userid = pref.getStringInfo("pref_user_userid", "");
        fa_mymessage_none.setVisibility(View.VISIBLE);
        Log.e(TAG, "onCreate4.1");
        // Sends only the user id. The reply reaches this activity's handler under code 100943, and
        // codes 1003 and 1004 produce the error toasts.
        imp.getUserInviteList(new String[]{userid}, handler);
    }

    private void setView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        // 返回
        btn_left = (Button) findViewById(R.id.btn_left);
        lv_mymessage_list = (PullToRefreshListView) findViewById(R.id.lv_mymessage_list);
        fa_mymessage_none = (LinearLayout) findViewById(R.id.fa_mymessage_none);
        // Gives the title a fully transparent background, because the alpha byte is 00.
        tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        tv_title.setText(thisTitleStr);// 标题
    }

    private void addListeners() {
        btn_left.setOnClickListener(this);
        // setRefreshing is called before a listener is attached, and Mode.BOTH then allows both
        // pull-down and pull-up gestures.
        lv_mymessage_list.setRefreshing();
        lv_mymessage_list.setMode(PullToRefreshBase.Mode.BOTH);
        // This anonymous listener is the one registered on the list, so the activity's own
        // onPullDownToRefresh and onPullUpToRefresh are not called by these gestures.
        lv_mymessage_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                isPullDown = false;
                new FinishRefresh().execute();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                isPullDown = true;
                new FinishRefresh().execute();
            }
        });
    }

    /**
     * Treats the data as complete when the loaded count equals pageSize. Otherwise it writes
     * currentPage into the third slot of paramsFriendArr and requests that page through the same
     * handler.
     */
    private void appendDate() {
        // 判断分页 加载更多
        if (pageSize - messagetextInfo.size() == 0) {
            MyToast.showToast(getApplicationContext(),
                    "亲,下面没有更多数据了！", true, 0);
        } else {
            paramsFriendArr[2] = String.valueOf(currentPage);
            imp.getUserInviteList(paramsFriendArr, handler);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.ll_chatcarf_groups:
                ToastUtilNoRe.showToast(this, "功能开发中...");
                break;
            case R.id.ll_chatcarf_private:
                Intent intent = new Intent(getApplicationContext(),
                        ChatCarFriendZoonPrivate.class);
                intent.putExtra("message_centre_title", "车友");
                startActivity(intent);
                break;
        }
    }

    /**
     * Left empty; the list uses the anonymous listener from addListeners instead.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Reaches FinishRefresh through initData, whose flag argument is ignored.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        initData(false);
    }

    private void initData(boolean b) {
        new FinishRefresh().execute();
    }

    // 异步刷新
    private class FinishRefresh extends
            AsyncTask<Void, Void, ArrayList<PushMessageInfo>> {

        @Override
        protected ArrayList<PushMessageInfo> doInBackground(Void... params) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<PushMessageInfo> result) {
            lv_mymessage_list.onRefreshComplete();

            // After a pull-up, the toast appears when the loaded count equals pageSize. Toast
            // duration 1 is Toast.LENGTH_LONG.
            if (messagetextInfo.size() == pageSize) {
                if (isPullDown) {
                    Toast.makeText(getApplicationContext(), "亲，下面没有更多数据了", 1).show();
                }
            }
            // Example: the first pull-down finds thisIsPullDown at -99 and only sets it to 2; the
            // second pull-down finds 2 and reloads. A pull-up never reloads.
            if (!isPullDown && thisIsPullDown == 2) {
                regetUpdata();
            }
            thisIsPullDown = 2;
            super.onPostExecute(result);
        }

    }

    /**
     * Clears result before calling notifyDataSetChanged. Because the adapter shares that list, the
     * list view redraws with zero rows while the new request is pending. Then the adapter
     * reference is dropped and getData sends the request again. Any exception is printed and
     * swallowed, so a failed refresh leaves the screen as it was.
     */
    private void regetUpdata() {
        try {
            // 再次刷新
            firstTime = true;
            if (result != null) {
                result.clear();
                result = null;
            }
            if (messagetextInfo != null) {
                messagetextInfo.clear();
                messagetextInfo = null;
                messagetextInfo = new ArrayList<ChatNewFreideEntity>();
            }

            if (hPushMessageInfoAdapter != null) {
                hPushMessageInfoAdapter.notifyDataSetChanged();
                hPushMessageInfoAdapter = null;
            }
            getData("数据刷新中.请稍后...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView iv_chat_search_pahturl;
        TextView tv_chat_item;
        TextView tv_chat_search_usernumber;
        TextView tv_chat_search_ninumber;
        LinearLayout ll_point;
    }

    /**
     * Renders one invite per row from the list it was given. It keeps a reference to the list
     * rather than a copy, so changes to that list show up after the next notifyDataSetChanged.
     */
    public class PushMessageInfoAdapter extends BaseAdapter {
        List<ImageView> imageList = new ArrayList<>();
        /**
         * 图片缓存加载器
         */
        private ImageLoader imageLoader;// 图片加载
        /**
         * 数据
         */
        private ArrayList<ChatNewFreideEntity> poiInfos = null;
        /**
         * a context上下文
         */
        private Context context = null;
        private HashMap<Integer, View> mView;
        public HashMap<Integer, Boolean> ischeck;
        public HashMap<Integer, Integer> visiblecheck;
        private ArrayList<String> stringDefAllList;
        private ArrayList<String> stringChoseAllList;
        private ArrayList<String> stringChoseClickList;
        private ArrayList<ImageView> imageViewLi;

        /**
         * Keeps only the data list, context and image loader; the three string-list arguments are
         * not stored.
         */
        public PushMessageInfoAdapter(
                ArrayList<ChatNewFreideEntity> poiInfosList, Context context,
                ImageLoader imageLoader, ArrayList<String> stringDefAllList,
                ArrayList<String> stringChoseAllList,
                ArrayList<String> stringChoseClickList) {
            super();
            this.poiInfos = poiInfosList;
            this.context = context;
            this.imageLoader = imageLoader;
        }

        public ArrayList<ImageView> getPagerImage() {
            return imageViewLi;
        }

        public ArrayList<String> getCreateTimeDefAll() {
            return stringDefAllList;
        }

        public ArrayList<String> getCreateTimeChoseAll() {
            return stringChoseAllList;
        }

        public ArrayList<String> getCreateTimeChose() {
            return stringChoseClickList;
        }

        @Override
        public int getCount() {
            return poiInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return poiInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Replaces the backing list and redraws. Callers must be on the UI thread, as with any
         * BaseAdapter notification.
         */
        public void changeData(ArrayList<ChatNewFreideEntity> poiInfosList) {
            this.poiInfos = poiInfosList;
            super.notifyDataSetChanged();// 更新适配器
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View mConvertView = convertView;
            ViewHolder viewHolder = null;
            // A row is inflated once and its ViewHolder attached as the tag; recycled rows get the
            // holder back from the tag in the else branch.
            if (mConvertView == null) {
                viewHolder = new ViewHolder();
                mConvertView = LayoutInflater.from(context).inflate(
                        R.layout.chat_search_item, null);
                viewHolder.iv_chat_search_pahturl = (ImageView) mConvertView
                        .findViewById(R.id.iv_chat_search_pahturl);
                viewHolder.tv_chat_item = (TextView) mConvertView.findViewById(R.id.tv_chat_item);
                viewHolder.tv_chat_search_usernumber = (TextView) mConvertView
                        .findViewById(R.id.tv_chat_search_usernumber);
                viewHolder.tv_chat_search_ninumber = (TextView) mConvertView
                        .findViewById(R.id.tv_chat_search_ninumber);
                viewHolder.ll_point = (LinearLayout) mConvertView.findViewById(R.id.ll_point);
                mConvertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) mConvertView.getTag();
            }
            ChatNewFreideEntity poiInfo = poiInfos.get(position);
            viewHolder.tv_chat_item.setText("同意");
            // The phone number and nickname are set only when non-empty. An empty value clears the
            // text the view already had.
            if (!"".equals(poiInfo.getLoginname())) {
                viewHolder.tv_chat_search_usernumber.setText("手机号：" + poiInfo.getLoginname());
            } else {
                viewHolder.tv_chat_search_usernumber.setText("");
            }
            if (!"".equals(poiInfo.getNickname())) {
                viewHolder.tv_chat_search_ninumber.setText("昵    称：" + poiInfo.getNickname());
            } else {
                viewHolder.tv_chat_search_ninumber.setText("");
            }
            String urlpath = poiInfo.getPicpath();
            // A null or blank path still calls displayImage with null. With these options that
            // shows the empty-uri image and replaces any avatar left on a recycled row.
            if (urlpath != null && !"".equals(urlpath.trim())) {
                imageLoader.displayImage(urlpath, viewHolder.iv_chat_search_pahturl, options);
            } else {
                imageLoader.displayImage(null, viewHolder.iv_chat_search_pahturl, options);
            }
            // 请求好友
            viewHolder.ll_point.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The greeting uses the nickname, or the login name when the nickname is
                    // empty. For example, an empty nickname with login name "abc" gives "我是abc". A
                    // non-empty remark replaces the greeting in the dialog.
                    String string = "我是" + poiInfos.get(position).getNickname();
                    if ("".equals(poiInfos.get(position).getNickname())) {
                        string = "我是" + poiInfos.get(position).getLoginname();
                    }
                    // Rows with an empty login name do nothing when tapped. The dialog gets the
                    // activity's handler, user id and NetImp so that a reply can reach the
                    // handler's 10413 and 10414 cases.
                    if (!"".equals(poiInfos.get(position).getLoginname())) {
                        AlertUtil.showAlertApkPresssbar("".equals(poiInfos.get(position).getRemark()) ? string : poiInfos.get(position).getRemark(), "", "好友验证请求", ChatCarNewcarFriend.this,
                                handler, userid, poiInfos.get(position).getLoginname(), imp);
                    }
                }
            });

            return mConvertView;
        }

        private ImageView backView(int position, ImageView imageView) {
            return imageView;
        }
    }
}
