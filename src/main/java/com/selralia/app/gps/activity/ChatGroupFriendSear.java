/*
 * Shows a paged list of chat groups for the search parameter passed in the intent, and opens a
 * group's detail screen when a row is tapped. onCreate reads the intent extras and the login name,
 * builds the network helpers and a Handler, then asks imp for page 1 with that Handler 500 ms
 * later. The Handler's 100940 branch appends each returned page to messagetextInfo, takes the
 * total row count for the end-of-list checks, and either creates the adapter or refreshes it.
 * Scrolling to the bottom requests the next page. Pull gestures run FinishRefresh, which ends the
 * refresh animation and, for a repeated pull-down, clears all state and reloads from page 1.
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
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.PrefBiz;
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

/***
 *
 * 聊天群组列表搜索
 * 
 */
public class ChatGroupFriendSear extends BaseActivity implements View.OnClickListener
		, PullToRefreshBase.OnRefreshListener2<ListView>
{
	Button btn_left;
	private TextView tv_title;
	private LinearLayout fa_mymessage_none;
	private PullToRefreshListView lv_mymessage_list;
	private LinearLayout ll_chatcarf_private;// 我创建的
	private LinearLayout ll_chatcarf_groups;// 我加组的
	private ImageView iv_chatcarf_privater;// 我创建的
	private ImageView iv_chatcarf_groupsr;// 我加组的

	private Intent intent;
	private Handler handler;
	private String thisTitleStr = "";
	private String message_parameter_title = "";

	/**
	 * Rows shown by the adapter, which is handed this same list; regetUpdata replaces it with a
	 * fresh list.
	 */
	private ArrayList<ChatSearFriend> messagetextInfo = null;
	private int currentPage = 1;
	private int allRecorders = 0;// 加载记录的总数
	/**
	 * Total row count taken from the first item's TotalCount. It starts at 1 and regetUpdata sets
	 * it to 0; appendDate and FinishRefresh compare it with messagetextInfo.size() to tell when
	 * every row is loaded.
	 */
	private int pageSize = 1;// 记录总数
	private int pageSizeSinal = 0;
	/**
	 * Rows requested per page, sent as the third request parameter.
	 */
	private static final int lineSize = 12;// 每页记录数
	/**
	 * True until the first non-empty page arrives, so that page builds the adapter; regetUpdata
	 * sets it back to true.
	 */
	private boolean firstTime = true;
	PushMessageInfoAdapter hPushMessageInfoAdapter;
	/**
	 * First visible position plus the visible count, written by onScroll and read when scrolling
	 * stops.
	 */
	private int lastItem;
	/**
	 * Set true by the pull-up gesture and false by pull-down; FinishRefresh uses it to choose
	 * between the end-of-list toast and a reload.
	 */
	private boolean isPullDown = false;
	/**
	 * Stays -99 until the first FinishRefresh completes, then becomes 2; only at 2 does a
	 * pull-down reload, so the first pull after start only ends the animation.
	 */
	private int thisIsPullDown = -99;
	private String poginNameStr = "";
	private NetHelp help;
	private NetImp imp;
	/**
	 * Holds the search parameter, page number and page size. getData builds it and appendDate
	 * rewrites only the page slot, so getData must run first.
	 */
	String[] paramsFriendArr;
	DisplayImageOptions options;
	ArrayList<ChatSearFriend> result = null;
	private ArrayList<PushMessageInfo> PushMessageInfos = null;
	boolean isGoing = false;

	private PrefBiz prefBiz;

	private static final String	TAG	= "ChatGroupFriendSear";

	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		Log.e(TAG, "onCreate");
		try
		{
			setContentView(R.layout.chat_carfriend_search);
		} catch (Exception e)
		{
			e.printStackTrace();
			Log.e(TAG, "R.layout");
		}
		intent = getIntent();
		thisTitleStr = intent.getStringExtra("message_centre_title");
		message_parameter_title = intent.getStringExtra("message_parameter_title");
		messagetextInfo = new ArrayList<ChatSearFriend>();

		prefBiz = new PrefBiz(this);
		poginNameStr = prefBiz.getStringInfo("pref_login_name", "");

		help = new NetHelp(this);
		imp = new NetImp(this, help);

		// Used by the adapter for each group logo; RGB_565 uses two bytes per pixel instead of
		// four.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.love_car_logo)
				.showImageForEmptyUri(R.drawable.user_default_icon_dp_72) // 设置图片Uri 为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.user_default_icon_dp_72) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.build();

		Log.e(TAG, "onCreate1");

		// Runs on the main thread and is passed to every imp request, so all list and view updates
		// happen here.
		handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch (msg.what)
				{
					// Posted by the scroll listener after it has already incremented currentPage.
					case 100997:// 加载下一页
						appendDate();
						break;
					case 1002:
						String title = msg.getData().getString("message");
						break;
					case 1003:// 网络异常
						ToastUtil.showToast(ChatGroupFriendSear.this, getResources().getString(R.string.connected_error));
						break;
					case 1004:// 数据解析异常
						ToastUtil.showToast(ChatGroupFriendSear.this, getResources().getString(R.string.data_parse_error));
						break;
					case 100940:
						{
							// Code 100940 carries the page as an ArrayList in msg.obj. A null or
							// empty page shows the empty view and hides the list, leaving the rows
							// already loaded untouched.
							result = (ArrayList<ChatSearFriend>) msg.obj;
							if (result == null || result.size() == 0)
							{
								fa_mymessage_none.setVisibility(View.VISIBLE);
								lv_mymessage_list.setVisibility(View.GONE);
							} else
							{
								// TotalCount is read only from the first row of the page; an empty
								// string keeps the previous pageSize, and a non-numeric value is
								// logged and ignored.
								String TotalCount = result.get(0).getTotalCount();
								for (ChatSearFriend info : result)
								{
									messagetextInfo.add(info);
								}
								if (!"".equals(TotalCount))
								{
									try
									{
										pageSizeSinal = Integer.parseInt(TotalCount);
										pageSize = pageSizeSinal;
									} catch (NumberFormatException e)
									{
										e.printStackTrace();
									}
								}

								if (firstTime)
								{
									firstTime = false;
									ArrayList<ChatSearFriend> rmg = new ArrayList<ChatSearFriend>();
									// 反转集合
									Collections.reverse(messagetextInfo);
									hPushMessageInfoAdapter = new PushMessageInfoAdapter(messagetextInfo,
											getApplicationContext(), imageLoader, null, null, null);
									lv_mymessage_list.setAdapter(hPushMessageInfoAdapter);
								} else
								{
									// 反转集合
									Collections.reverse(messagetextInfo.subList(messagetextInfo.size() - result.size(), messagetextInfo.size()));
									hPushMessageInfoAdapter.changeData(messagetextInfo);
									hPushMessageInfoAdapter.notifyDataSetChanged();
								}
								isGoing = true;
								fa_mymessage_none.setVisibility(View.GONE);
								lv_mymessage_list.setVisibility(View.VISIBLE);
							}
						}
						break;
				}
			};
		};
		setView();
		addListeners();
		// The first page request runs on the main thread 500 ms after onCreate returns.
		handler.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				getData("数据加载中,请稍后...");
			}
		}, 500);
	}

	/**
	 * Shows the empty view until the handler decides otherwise, then requests page currentPage
	 * with a freshly built parameter array.
	 */
	private void getData(String title)
	{
		fa_mymessage_none.setVisibility(View.VISIBLE);
		// String.valueOf turns a missing extra into the text "null" instead of throwing.
		paramsFriendArr = new String[] { String.valueOf(message_parameter_title), String.valueOf(currentPage), String.valueOf(lineSize) };
		imp.getChatAppUserFriendsList(paramsFriendArr, handler);
	}

	private void setView()
	{
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_left = (Button) findViewById(R.id.btn_left);
		lv_mymessage_list = (PullToRefreshListView) findViewById(R.id.lv_mymessage_list);
		fa_mymessage_none = (LinearLayout) findViewById(R.id.fa_mymessage_none);

		// #00FFFFFF has alpha 0, so the title background is fully transparent.
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText(thisTitleStr);
	}

	private void addListeners()
	{
		btn_left.setOnClickListener(this);
		lv_mymessage_list.setRefreshing();
		// BOTH enables pull-down and pull-up on the list.
		lv_mymessage_list.setMode(PullToRefreshBase.Mode.BOTH);
		// Both gestures only start FinishRefresh; each sets isPullDown first, and that task reads
		// it when it finishes.
		lv_mymessage_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				isPullDown = false;
				new FinishRefresh().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				isPullDown = true;
				new FinishRefresh().execute();
			}
		});
		LogUtil.d("door_info");
		// Calls this activity's own onPullDownToRefresh, which is empty, not the listener
		// registered above.
		onPullDownToRefresh(null);
		LogUtil.d("----listener 1");
		lv_mymessage_list.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1)
			{
				System.out.println("进入滚动界面了");
				// When scrolling stops with the last visible position two past the loaded rows,
				// the next page is requested. For example, with 24 rows loaded, lastItem must be
				// 26 to post 100997.
				if (arg1 == SCROLL_STATE_IDLE)
				{// 当停止滚动时
					if (lastItem - 2 == messagetextInfo.size())
					{
						currentPage++; // 下一页
						// 将数据传到handler去加载
						handler.obtainMessage(100997, "").sendToTarget();
					}
				}
				// 如果数组的大小即等于总数时，显示提示信息
				if (pageSize == lastItem)
				{
					// 没有更多数据了
					MyToast.showToast(getApplicationContext(), "亲,下面没有更多数据了！", true, 0);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// With the first visible item at 20 and 6 items visible, lastItem is 26.
				lastItem = firstVisibleItem + visibleItemCount;// 当前可见的最后一个item的编号
			}
		});
	}

	/***
	 * 加载下一页数据
	 */
	private void appendDate()
	{
		// Paging stops once the loaded rows reach the server total. With TotalCount 30 and 12 rows
		// per page, pages 1, 2 and 3 give 12, 24 and 30 rows, and the next call returns here.
		if (pageSize - messagetextInfo.size() == 0)
		{
			MyToast.showToast(getApplicationContext(), "亲,下面没有更多数据了！", true, 0);
			return;
		}
		// Reuses the array from getData and replaces only the page number.
		paramsFriendArr[1] = String.valueOf(currentPage);
		imp.getChatAppUserFriendsList(paramsFriendArr, handler);
	}

	@Override
	public void onClick(View v)
	{

		// The back button closes the screen, the groups row shows a placeholder toast, and the
		// private row opens ChatCarFriendZoonPrivate titled 车友.
		switch (v.getId())
		{
			case R.id.btn_left:
				finish();
				break;
			case R.id.ll_chatcarf_groups:// 我的组群
				ToastUtilNoRe.showToast(this, "功能开发中...");
				break;
			case R.id.ll_chatcarf_private:// 我创建的
				Intent intent1 = new Intent(getApplicationContext(), ChatCarFriendZoonPrivate.class);
				intent1.putExtra("message_centre_title", "车友");
				startActivity(intent1);
				break;
		}
	}

	/**
	 * Empty. The list's own listener in addListeners handles pull-down, and addListeners calls
	 * this method directly.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
	}

	/**
	 * initData starts FinishRefresh whatever argument it gets.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{// 刷新 界面
		initData(false);
	}

	/***
	 * 刷新数据
	 */
	private void initData(boolean ishot)
	{
		new FinishRefresh().execute();// 刷新
	}

	/***
	 * 刷新数据
	 */
	private void regetUpdata()
	{
		try
		{
			firstTime = true;
			if (result != null)
			{
				result.clear();
				result = null;
			}
			if (messagetextInfo != null)
			{
				messagetextInfo.clear();
				messagetextInfo = null;
				messagetextInfo = new ArrayList<ChatSearFriend>();
			}
			if (hPushMessageInfoAdapter != null)
			{
				// The old adapter still holds the old list, which was cleared above, so notifying
				// it empties the visible list until the first page of the reload arrives.
				hPushMessageInfoAdapter.notifyDataSetChanged();
				hPushMessageInfoAdapter = null;
			}

			allRecorders = 0;
			// With pageSize 0, FinishRefresh's end check matches only while no rows are loaded.
			pageSize = 0;
			firstTime = true;
			currentPage = 1;
			isPullDown = false;
			thisIsPullDown = -99;
			getData("数据刷新中.请稍后...");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// 刷新时长的任务
	private class FinishRefresh extends AsyncTask<Void, Void, ArrayList<PushMessageInfo>>
	{
		@Override
		protected ArrayList<PushMessageInfo> doInBackground(Void... params)
		{
			try
			{
				Thread.sleep(500);
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<PushMessageInfo> result)
		{

			lv_mymessage_list.onRefreshComplete();
			// The end-of-list toast shows only on pull-up, and only when the loaded rows equal the
			// total.
			if (messagetextInfo.size() == pageSize)
			{
				if (isPullDown)
				{// 向上拉倒底部的，不向上刷新=下拉的时候
					MyToast.showToast(getApplicationContext(), "亲,下面没有更多数据了！", true, 0);
				}
			}
			if (!isPullDown)
			{
				if (thisIsPullDown == 2)
				{// 向下刷新的时候
					regetUpdata();
				}
			}
			// This is set after the check, so even after regetUpdata resets it to -99 it becomes 2
			// again here, and every pull-down after the first one reloads.
			thisIsPullDown = 2;
			super.onPostExecute(result);

		}

	}

	/**
	 * Adapter over a list of ChatSearFriend rows. Only poiInfos, context and imageLoader from the
	 * constructor are stored; the three string-list arguments are not.
	 */
	public class PushMessageInfoAdapter extends BaseAdapter
	{
		private Context context;
		private ArrayList<ChatSearFriend> poiInfos;
		List<ImageView> imageList = new ArrayList<ImageView>();// 所有加载的图片
		private ArrayList<ImageView> imageViewLi;
		private ImageLoader imageLoader;
		private HashMap<Integer, View> mView;
		private ArrayList<String> stringChoseAllList;
		private ArrayList<String> stringChoseClickList;
		private ArrayList<String> stringDefAllList;

		public HashMap<Integer, Boolean> ischeck;
		public HashMap<Integer, Integer> visiblecheck;

		public PushMessageInfoAdapter(ArrayList<ChatSearFriend> poiInfos, Context context, ImageLoader imageLoader, ArrayList<String> stringChoseAll, ArrayList<String> stringChoseClick,
				ArrayList<String> stringDefAll)
		{
			this.poiInfos = poiInfos;
			this.context = context;
			this.imageLoader = imageLoader;
		}

		public ArrayList<ImageView> getPagerImage()
		{
			return imageViewLi;
		}

		public ArrayList<String> getCreateTimeDefAll()
		{
			return stringDefAllList;
		}

		public ArrayList<String> getCreateTimeChoseAll()
		{
			return stringChoseAllList;
		}

		public ArrayList<String> getCreateTimeChose()
		{
			return stringChoseClickList;
		}

		public int getCount()
		{
			return poiInfos.size();
		}

		public Object getItem(int position)
		{
			return poiInfos.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Replaces the backing list and notifies the list; the handler calls notifyDataSetChanged
		 * again after this.
		 */
		public void changeData(ArrayList<ChatSearFriend> poiInfos)
		{
			this.poiInfos = poiInfos;
			notifyDataSetChanged();
		}

		/**
		 * Reuses convertView through the ViewHolder tag, so each row layout is inflated and
		 * searched only once.
		 */
		public View getView(final int position, View convertView, ViewGroup parent)
		{

			ViewHolder holder = null;
			if (convertView == null)
			{
				// 1.load layout
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.chat_search_item, null);
				holder.iv_chat_search_pahturl = ((ImageView) convertView.findViewById(R.id.iv_chat_search_pahturl));
				holder.tv_chat_search_usernumber = ((TextView) convertView.findViewById(R.id.tv_chat_search_usernumber));
				holder.tv_chat_search_ninumber = ((TextView) convertView.findViewById(R.id.tv_chat_search_ninumber));
				holder.ll_point = ((LinearLayout) convertView.findViewById(R.id.ll_point));
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			ChatSearFriend bean = poiInfos.get(position);
			if (!"".equals(bean.getGroupname()))
			{
				// The name is set only when non-empty, with a leading space.
				holder.tv_chat_search_usernumber.setText(" " + bean.getGroupname());
			}
			holder.tv_chat_search_ninumber.setVisibility(View.GONE);
			// getGrouplogo must not be null here, since toString() is called on it. The logo loads
			// only when the trimmed value is non-empty, using the activity's options.
			if (!"".equals(bean.getGrouplogo().toString().trim()))
			{
				String logoURI = bean.getGrouplogo();
				imageLoader.displayImage(logoURI, holder.iv_chat_search_pahturl, options);
			}
			// A new listener is set on each bind, so a tap uses this row's position. It passes the
			// group's fields as extras to ChatGroupDetails, then shows a toast with the login
			// name.
			holder.ll_point.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(getApplicationContext(), ChatGroupDetails.class);
					intent.putExtra("message_centre_title", "群组详情");
					intent.putExtra("message_centre_groupname", poiInfos.get(position).getGroupname());
					intent.putExtra("message_parameter_id", poiInfos.get(position).getGroupid());// 这个是群组id
					intent.putExtra("message_parameter_url", poiInfos.get(position).getGrouplogo());
					intent.putExtra("message_parameter_addr", poiInfos.get(position).getAddr());
					intent.putExtra("message_parameter_createtime", poiInfos.get(position).getGroupcreatetime());
					intent.putExtra("message_parameter_groupuserid", poiInfos.get(position).getGroupuserid());
					intent.putExtra("message_parameter_fromwhere", false);// 直接添加该群组
					startActivity(intent);
					ToastUtilNoRe.showToast(getApplicationContext(), poginNameStr + ":是否加入群组:" + poiInfos.get(position).getGroupname());
				}

			});

			return convertView;
		}

		private ImageView backView(final int position, final ImageView im_userimage)
		{

			return im_userimage;
		}
	}

	/**
	 * Holds a row's views and is stored as that row view's tag.
	 */
	class ViewHolder
	{
		ImageView iv_chat_search_pahturl;
		TextView tv_chat_search_usernumber;
		TextView tv_chat_search_ninumber;
		LinearLayout ll_point;
	}

}
