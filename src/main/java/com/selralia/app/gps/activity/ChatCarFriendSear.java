/*
 * Shows the results of a friend search as a paged pull-to-refresh list and opens a detail screen
 * when a row is tapped. onCreate reads the title and search term from the launching intent and
 * asks NetImp for page 1 half a second later. NetImp answers through the handler, whose code
 * 100940 appends the page to messagetextInfo and binds it to PushMessageInfoAdapter. Scrolling to
 * the end raises currentPage and posts code 100997, which re-sends the same parameter array with
 * the new page number. Pull gestures run FinishRefresh, which closes the refresh indicator and, on
 * a later pull-down, clears all state and reloads from page 1.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.model.ChatSearFriend;
import com.selralia.app.gps.model.PushMessageInfo;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.MyToast;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.utils.ToastUtilNoRe;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ChatCarFriendSear extends BaseActivity implements
        OnRefreshListener2<ListView>, OnClickListener {

    private static final String TAG = "ChatCarFriendSear";
    Button btn_left;
    private PullToRefreshListView lv_mymessage_list;
    private TextView tv_title;
    private LinearLayout fa_mymessage_none;
    private LinearLayout ll_chatcarf_private, ll_chatcarf_groups;
    private ImageView iv_chatcarf_privater, iv_chatcarf_groupsr;

    PushMessageInfoAdapter hPushMessageInfoAdapter;
    private Intent intent;
    private String thisTitleStr = "";
    private String message_parameter_title = "";
    private ArrayList<ChatSearFriend> messagetextInfo = null;

    /**
     * Rows requested per page, sent as the third request parameter.
     */
    private static final int lineSize = 12;//一页包含的数据个数
    private int currentPage = 1;//第1页
    private int allRecorders = 0;
    /**
     * 服务器返回的总条数
     */
    private int pageSize = 1;
    /**
     * Despite the names, pageSizeSinal and pageSize both hold the total row count parsed from the
     * server. appendDate and FinishRefresh compare it with the number of loaded rows to detect the
     * end of the data.
     */
    private int pageSizeSinal = 0;
    private Handler handler;
    private boolean firstTime = true;//标志位，第一次加载
    /**
     * One past the last visible position, updated by onScroll. The idle-scroll check compares it
     * with the loaded row count.
     */
    private int lastItem;//滑动到底部的item
    /**
     * True after a pull-up and false after a pull-down. FinishRefresh reads it to choose between
     * the end-of-data toast and a full reload.
     */
    private boolean isPullDown = false;
    /**
     * Holds -99 until the first FinishRefresh completes and 2 afterwards. A pull-down reloads only
     * when it is 2, so the first completed refresh never clears the list.
     */
    private int thisIsPullDown = -99;
    private NetImp imp;
    private NetHelp help;
    /**
     * The last page delivered to the handler; regetUpdata clears it.
     */
    ArrayList<ChatSearFriend> result = null;

    private ArrayList<PushMessageInfo> PushMessageInfos = null;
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
        // If the search-term extra is absent, String.valueOf in getData sends the text "null" as
        // the search term.
        intent = getIntent();
        thisTitleStr = intent.getStringExtra("message_centre_title");
        message_parameter_title = intent.getStringExtra("message_parameter_title");

        messagetextInfo = new ArrayList<ChatSearFriend>();

        help = new NetHelp(this);
        imp = new NetImp(this, help);
        // Shared by every adapter row: a placeholder while loading, ic_empty for a missing or
        // failed image, memory and disk caching, and RGB_565 so each pixel takes two bytes instead
        // of four.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.love_car_logo) // 加载中显示的图片
                .showImageForEmptyUri(R.drawable.ic_empty) // 无地址显示的图片
                .showImageOnFail(R.drawable.ic_empty) // 加载错误显示的图片
                .cacheInMemory(true)//加入到内存
                .cacheOnDisc(true)    // 加入磁盘
                .bitmapConfig(Bitmap.Config.RGB_565).build();


        Log.e(TAG, "onCreate1");
        // Created on the main thread, so NetImp replies and the 100997 paging request are handled
        // on the UI thread, where the views may be touched.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int code = msg.what;
                // Code 100940 carries one page of results in msg.obj. An empty or null page
                // switches to the empty-state layout even when earlier pages are already shown.
                if (code == 100940) {
                    result = (ArrayList<ChatSearFriend>) msg.obj;
                    if (result == null || result.size() == 0) {
                        fa_mymessage_none.setVisibility(View.VISIBLE);
                        lv_mymessage_list.setVisibility(View.GONE);
                    } else {
                        // The total is read from the first row only. A null value makes parseInt
                        // throw NumberFormatException, which is caught and leaves pageSize
                        // unchanged.
                        String allSize = result.get(0).getTotalCount();
                        // 将列表加入到集合中
                        for (ChatSearFriend chatStruct : result) {
                            messagetextInfo.add(chatStruct);
                        }
                        if (!"".equals(allSize)) {
                            try {
                                int i = Integer.parseInt(allSize);
                                // 可以转成功
                                pageSizeSinal = i;
                                pageSize = pageSizeSinal;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // Each page is shown reversed within itself. On the first reply the list
                        // holds only that page, so the whole list is reversed: page [a,b,c] shows
                        // c,b,a.
                        if (firstTime) {
                            firstTime = false;
                            ArrayList<ChatSearFriend> notFIFO = new ArrayList<ChatSearFriend>();
                            Collections.reverse(messagetextInfo); //   反转List
                            hPushMessageInfoAdapter = new PushMessageInfoAdapter(
                                    messagetextInfo, getApplicationContext(),
                                    imageLoader, null, null, null);
                            lv_mymessage_list
                                    .setAdapter(hPushMessageInfoAdapter);

                        } else {
                            // Later pages reverse only the tail just appended and leave earlier
                            // rows in place. After c,b,a, a second page [d,e] gives c,b,a,e,d. The
                            // adapter already holds this same list, so changeData mainly triggers
                            // a redraw.
                            Collections.reverse(messagetextInfo.subList(messagetextInfo.size() - result.size(), messagetextInfo.size())); //  反转List
                            hPushMessageInfoAdapter
                                    .changeData(messagetextInfo);
                            hPushMessageInfoAdapter.notifyDataSetChanged();
                        }
                        isGoing = true;
                        fa_mymessage_none.setVisibility(View.GONE);
                        lv_mymessage_list.setVisibility(View.VISIBLE);
                    }
                } else if (code == 100997) {
                    appendDate();
                } else if (code == 1002) {
                    Bundle b = msg.getData();
                    String errStr = b.getString("message");//错误消息
                } else if (code == 1003) {
                    ToastUtil.showToast(ChatCarFriendSear.this, getResources()
                            .getString(R.string.connected_error));
                } else if (code == 1004) {// 数据解析异常
                    ToastUtil.showToast(ChatCarFriendSear.this, getResources()
                            .getString(R.string.data_parse_error));
                }

            }
        };

        setView();
        addListeners();
        // The first request waits 500 ms and runs after setView and addListeners have bound the
        // views the handler touches.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData("数据加载中,请稍后...");
            }
        }, 500L);
    }
    String[] paramsFriendArr;

    /**
     * Builds the request as [search term, page, rows per page] and keeps it in paramsFriendArr, so
     * appendDate can reuse it with only the page changed. getData must therefore run before any
     * append. The empty-state view stays visible until the handler gets a non-empty page.
     */
    private void getData(String hintStr) {
        fa_mymessage_none.setVisibility(View.VISIBLE);
        //获取消息的页面
        paramsFriendArr = new String[]{String.valueOf(message_parameter_title),
                String.valueOf(currentPage), String.valueOf(lineSize)};
        imp.getChatSearchlistInfo(paramsFriendArr, handler);
    }

    private void setView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_left = (Button) findViewById(R.id.btn_left);
        lv_mymessage_list = (PullToRefreshListView) findViewById(R.id.lv_mymessage_list);
        fa_mymessage_none = (LinearLayout) findViewById(R.id.fa_mymessage_none);

        // The colour string has alpha 00, so the title background is fully transparent.
        tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        tv_title.setText(thisTitleStr);
    }

    private void addListeners() {
        btn_left.setOnClickListener(this);

        // Starts the list in its refreshing state and allows pulling from both ends. Gestures go
        // to the anonymous listener below, not to the activity's own OnRefreshListener2 methods.
        lv_mymessage_list.setRefreshing();
        lv_mymessage_list.setMode(Mode.BOTH);//上下分开 同时拉动
        lv_mymessage_list.setOnRefreshListener(new OnRefreshListener2<ListView>() {


            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullDown = false;
                new FinishRefresh().execute();
            }


            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullDown = true;
                new FinishRefresh().execute();
            }
        });
        LogUtil.d("door_info");
        onPullDownToRefresh(null);
        LogUtil.d("----listener 1");

        // When scrolling stops, the next page is requested if lastItem minus 2 equals the loaded
        // row count. With 12 rows loaded, that happens when lastItem reaches 14.
        lv_mymessage_list.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                System.out.println("进入滚动界面了");
                // 当不滚动时
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部
                    if (lastItem - 2 == messagetextInfo.size()) {

                        //下面更新列表
                        currentPage++;
                        handler.obtainMessage(100997, "").sendToTarget();
                    }
                }
                // This toast runs on every scroll state change, idle or not, whenever the visible
                // end position equals the server total.
                if (pageSize == lastItem) {
                    MyToast.showToast(getApplicationContext(), "亲,下面没有更多数据了！",
                            true, 0x000);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                lastItem = (firstVisibleItem + visibleItemCount);
            }

        });

    }

    /**
     * 加载下一页数据
     */
    private void appendDate() {
        // Stops when every row the server reported is loaded, for example a total of 12 with 12
        // rows in the list. Otherwise the stored parameter array is re-sent with the new page
        // number, and the reply arrives as another 100940 that appends to the list.
        if ((pageSize - messagetextInfo.size()) == 0) {
            MyToast.showToast(getApplicationContext(), "亲,下面没有更多数据了！",
                    true, 0x000);
            return;
        }

        paramsFriendArr[1] = String.valueOf(currentPage);
        imp.getChatSearchlistInfo(paramsFriendArr, handler);

    }

    @Override
    public void onClick(View v) {
        // Only btn_left is given this listener in this class, and it finishes the activity. The
        // other two cases open the private friend zone screen or show a toast.
        switch (v.getId()) {


            case R.id.ll_chatcarf_private://车友

                Intent intent = new Intent(getApplicationContext(),
                        ChatCarFriendZoonPrivate.class);
                intent.putExtra("message_centre_title", "车友");
                startActivity(intent);
                break;
             case R.id.ll_chatcarf_groups://车群

                ToastUtilNoRe.showToast(ChatCarFriendSear.this, "功能开发中...");
                break;

                default:
                break;
            case R.id.btn_left:
                finish();
                break;

        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Not attached to the list, because addListeners registers its own listener. When called, it
     * runs FinishRefresh with whatever isPullDown currently holds.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        initData(false);
    }

    /**
     * 获取更多数据
     */
    private void initData(boolean isPull) {

        new FinishRefresh().execute();
    }

    /**
     * 刷新数据
     */
    private void regetUpdata() {
        // Resets paging and list state, then refetches page 1. firstTime makes the next 100940
        // reply build a fresh adapter over the new list. pageSize stays 0 until that reply sets
        // the total again.
        try {
            firstTime = true;
            // 如果之前集合中有数据，清空集合重新添加数据
            if (result != null) {
                result.clear();
                result = null;
            }

            // 如果之前集合中有数据，清空集合重新添加数据
            if (messagetextInfo != null) {
                messagetextInfo.clear();
                messagetextInfo = null;
                // A new list is made because the old instance is the one the adapter holds.
                messagetextInfo = new ArrayList<ChatSearFriend>();
            }

            // 如果之前Adapter中有数据，则适配器重新实体化
            if (hPushMessageInfoAdapter != null) {
                // Notifying the old adapter while its list is empty clears the visible rows until
                // the new reply rebuilds the adapter.
                hPushMessageInfoAdapter.notifyDataSetChanged();
                hPushMessageInfoAdapter = null;
            }
            allRecorders = 0;
            pageSize = 0;
            firstTime = true; // 再次重现初始化条目
            currentPage = 1; // 重置当前页数
            isPullDown = false; // 是否到了底部
            // Set back to -99 here, but FinishRefresh sets it to 2 right after calling this
            // method, so later pull-downs still reload.
            thisIsPullDown = -99;

            // 重新获取数据
            getData("数据刷新中.请稍后...");
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    // 隐藏头部刷新条
    private class FinishRefresh extends
            AsyncTask<Void, Void, ArrayList<PushMessageInfo>> {

        /**
         * Waits half a second off the UI thread so the refresh indicator stays visible briefly. No
         * data is loaded here, and the result is always null.
         */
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
        protected void onPostExecute(ArrayList<PushMessageInfo> message) {

            // Runs on the UI thread. A pull-up with all rows loaded only shows the end toast;
            // fetching more rows is left to the scroll listener.
            lv_mymessage_list.onRefreshComplete();

            if (messagetextInfo.size() == pageSize && isPullDown) {
                // 经过校验
                MyToast.showToast(getApplicationContext(), "亲,下面没有更多数据了！",
                        true, 0x000);
            }
            // A pull-down reloads everything once a previous refresh has completed.
            if (!isPullDown && thisIsPullDown == 2) {
                // 清除数据
                regetUpdata(); // 重现加载数据
            }
            thisIsPullDown = 2;
            super.onPostExecute(message);
        }

    }


    DisplayImageOptions options;

    /**
     * Binds ChatSearFriend rows to chat_search_item views. It keeps a reference to the list it is
     * given rather than a copy, so changes to messagetextInfo appear after the next notify.
     */
    public class PushMessageInfoAdapter extends BaseAdapter {

        private ArrayList<ChatSearFriend> poiInfos;
        private Context context;

        private ImageLoader imageLoader;


        private ArrayList<ImageView> imageViewLi;


        public PushMessageInfoAdapter(ArrayList<ChatSearFriend> poiInfos,
                                      Context context, ImageLoader imageLoader,
                                      ArrayList<String> stringDefAllList,
                                      ArrayList<String> stringChoseAllList,
                                      ArrayList<String> stringChoseClickList) {
            this.poiInfos = poiInfos;
            this.context = context;
            this.imageLoader = imageLoader;
        }


        public ArrayList<ImageView> getPagerImage() {
            return imageViewLi;
        }

        private ArrayList<String> stringDefAllList;
        private ArrayList<String> stringChoseAllList;

        public ArrayList<String> getCreateTimeDefAll() {
            return stringDefAllList;
        }

        public ArrayList<String> getCreateTimeChoseAll() {
            return stringChoseAllList;
        }

        private ArrayList<String> stringChoseClickList;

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

        // 替换数据
        public void changeData(ArrayList<ChatSearFriend> messagetextInfo) {
            // Swaps the backing list and redraws immediately. The caller's separate
            // notifyDataSetChanged only repeats the redraw.
            this.poiInfos = messagetextInfo;
            notifyDataSetChanged();
        }

        private HashMap<Integer, View> mView;

        List<ImageView> imageList = new ArrayList<ImageView>();


        // 控制器
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // 实例化布局
            ViewHolder info;
            // Recycled rows reuse the ViewHolder stored as their tag, which avoids repeated
            // findViewById calls.
            if (convertView == null) {

                info = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.chat_search_item, null);
                info.iv_chat_search_pahturl = (ImageView) convertView
                        .findViewById(R.id.iv_chat_search_pahturl);
                info.tv_chat_search_usernumber = (TextView) convertView
                        .findViewById(R.id.tv_chat_search_usernumber);
                info.tv_chat_search_ninumber = (TextView) convertView.findViewById(R.id.tv_chat_search_ninumber);
                info.ll_point = (LinearLayout) convertView.findViewById(R.id.ll_point);
                convertView.setTag(info);

            } else {
                info = (ViewHolder) convertView.getTag();
            }
            // 填充数据
            ChatSearFriend pushMessageInfo = poiInfos.get(position);
            // A prefix is added only for a non-empty value. An empty value clears the text, so a
            // recycled row does not keep another user's number or nickname.
            if (!"".equals(pushMessageInfo.getLoginname())) {
                info.tv_chat_search_usernumber.setText("手机号：" + pushMessageInfo.getLoginname());
            } else {
                info.tv_chat_search_usernumber.setText("");
            }
            if (!"".equals(pushMessageInfo.getNickname())) {
                info.tv_chat_search_ninumber.setText("昵    称：" + pushMessageInfo.getNickname());
            } else {
                info.tv_chat_search_ninumber.setText("");
            }

            String imageUrl = pushMessageInfo.getPicpath();
            // A blank or null picture path is passed as null, so the loader shows the ic_empty
            // image and replaces any picture left in a recycled row.
            if (imageUrl != null && !"".equals(imageUrl.trim())) {

                imageLoader.displayImage(imageUrl, info.iv_chat_search_pahturl, options);
            } else {
                imageLoader.displayImage(null, info.iv_chat_search_pahturl, options);
            }
            // The listener is replaced on every bind, so it always uses the current position. It
            // reads poiInfos when clicked and opens ChatCarFriendZoonDetails with that row's
            // nickname and id.
            info.ll_point.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(),ChatCarFriendZoonDetails.class);
                    intent.putExtra("message_centre_nic", poiInfos.get(position).getNickname());
                    intent.putExtra("message_centre_title", "朋友详情");
                    intent.putExtra("message_parameter_id", poiInfos.get(position).getId());
                    intent.putExtra("message_parameter_fromwhere", false);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        private ImageView backView(int pager_current, ImageView img) {
            return img;
        }

        public HashMap<Integer, Boolean> ischeck;
        public HashMap<Integer, Integer> visiblecheck;


    }

    /**
     * Keeps a row's child views between binds; it is stored as the row view's tag.
     */
    class ViewHolder {
        ImageView iv_chat_search_pahturl;
        TextView tv_chat_search_usernumber;
        TextView tv_chat_search_ninumber;
        LinearLayout ll_point;
    }
}
