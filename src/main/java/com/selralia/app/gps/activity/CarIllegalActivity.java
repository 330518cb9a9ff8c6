/*
 * Shows a paged list of violation-handling entries for the signed-in user, fetched from the server
 * through NetImp with the saved login name, page number and page size of 12. Results come back as
 * Message codes to the static handler built in onCreate. A success merges the page into cars and
 * creates or refreshes the adapter, while failure codes end the refresh and roll back the page
 * counter. Scrolling to the bottom calls doLoadMore, pull-to-refresh reloads from page one after a
 * delay, and returning from the add screen with code 1009310 also reloads.
 */
package com.selralia.app.gps.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dateselect.util.WheelView;
import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.model.CarIllegalDaiBEntity;
import com.selralia.app.gps.model.CarSettingsEntity;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.Constants;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.view.CustomProgressDialog;
import com.selralia.app.gps.view.PullToRefreshLayout;
import com.selralia.app.gps.view.PullableListView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

public class CarIllegalActivity extends BaseActivity implements View.OnClickListener, PullableListView.OnLoadListener {
	public static final String TAG = "CarIllegalActivity";
	private Button btn_left, btn_right;
	private TextView tv_title;
	private FrameLayout fl_basic_regionstr, fl_basicinfo_phoneone, fl_basicinfo_phonetwo, fl_basicinfo_name,
			fl_basicinfo_birthday, fl_basicinfo_email, fl_basicinfo_niname, fl_basicinfo_qq, fl_sextext;
	private ImageView iv_seximg;
	private NetHelp help;
	private NetImp imp;
	private Bundle bundle;
	private PrefBiz prefBiz;
	ArrayList<CarSettingsEntity> carSettingsEntityList;
	/**
	 * 日期选择控件
	 */
	public static WheelView year;
	public static WheelView month;
	public static WheelView day;
	private Date date;
	private String s;
	private TextView apoint_whlee_ll_text_yes, apoint_whlee_ll_text_no, tv_phonestr1, tv_phonestr2, tv_basicinfo_name,
			tv_emailstr, tv_regionstr, tv_birthdaystr, tv_basic_niname, tv_sextext, tv_qqStr;
	/**
	 * 电话号码
	 */
	String mobieStr = "";
	String sexStr = "";
	String ninameStr = "";
	private ListView search_list;
	private TextView tv_search_empty, tv_mobile_nub;
	private View mMenuView;
	private String sday;

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		LogUtil.d("CarSettingsActivity-onResume():");
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// A reload still waiting after a pull would show its dialog on the finished screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	PullableListView lv_mymessage_list;
	ArrayList<CarIllegalDaiBEntity> infosItem;
	PushMessageInfoAdapter hPushMessageInfoAdapter;
	private RelativeLayout fa_mymessage_none;
	private boolean isPrepared;
	private PullToRefreshLayout refreshLayout;
	private boolean isFromIntent = true;

	/**
	 * Paging here is driven by the scroll listener set in addListener, which calls doLoadMore;
	 * this callback does nothing.
	 */
	@Override
	public void onLoad(PullableListView lv_mymessage_listView) {
	}

	private boolean isCurrTimeValueInt = false;
	/**
	 * On a back-key press, only the progress dialog is closed. It returns false so the dialog
	 * still gets its normal back handling.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				if (pb != null) {
					pb.dismiss();
				}
			}
			return false;
		}
	};
	/**
	 * Created and shown in getData; every handler branch dismisses it if it is non-null.
	 */
	ProgressDialog pb;
	/**
	 * Holds every row loaded since the last getData, page after page. getData swaps in a new list
	 * on each reload.
	 */
	private ArrayList<CarIllegalDaiBEntity> cars;
	/**
	 * Gate for doLoadMore: cleared when a next-page request is sent, set after a page with rows
	 * arrives, and set again by finishFailedLoad when a later page fails. It starts false, so no
	 * scroll load fires before the first page succeeds.
	 */
	boolean isGoing = false;
	/**
	 * Total row count the server reports in the first row of each page; when it equals cars.size()
	 * there are no more pages.
	 */
	int getTotalCount = 0;
	/**
	 * Position just past the last visible row, header included, as updated in onScroll.
	 */
	private int lastItemIndex;

	/**
	 * Does nothing while the gate is closed. With 30 rows in total and 12 loaded, it moves to page
	 * 2, writes "2" into params[1] and closes the gate so further scrolls wait for the reply. With
	 * 30 of 30 loaded, it only marks the list as having no more data.
	 */
	private void doLoadMore(boolean bEnable) {
		if (!bEnable) {
			return;
		}

		if (getTotalCount == cars.size()) {
			lv_mymessage_list.setHasMoreData(false);
		} else {
			currentPage++;
			params[1] = String.valueOf(currentPage);

			imp.getCarIlleagaGaiBan(params, handler);
			isGoing = false;
		}
	}

	/**
	 * refreshFinish(1) is the state used by the failure branches, as opposed to 0 on success.
	 * Stepping currentPage back means the next scroll asks for the same page again, and reopening
	 * the gate allows that. A failed first page changes neither value.
	 */
	private void finishFailedLoad() {
		try {
			refreshLayout.refreshFinish(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (currentPage > 1) {
			currentPage--;
			isGoing = true;
		}
	}

	private int currentPage = 1;
	/**
	 * Sent as the third request parameter; a full page holds 12 rows.
	 */
	private int pageSize = 12;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d("Login-onCreate()1:");
		setContentView(R.layout.car_illegallist);
		LogUtil.d("Login-onCreate()2:");
		prefBiz = new PrefBiz(this);
		help = new NetHelp(this);
		imp = new NetImp(this, help);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Result codes handled here: 1009002 delivers a page of rows as msg.obj; 1002,
				// 1003 and 1004 close the progress dialog, end the refresh and show an empty view
				// or a toast; 1003 and 1004 also give back a failed page load.
				if (msg.what == 1009002) {// 列表获取成功
					Log.e(TAG, "what 8.6 违章代办列表接口:");
					// A null msg.obj skips the merge into cars and is logged as size 0.
					infosItem = (ArrayList<CarIllegalDaiBEntity>) msg.obj;
					if (infosItem != null && infosItem.size() != 0) {
						LogUtil.d(infosItem.size() + "okokokoko");
						for (CarIllegalDaiBEntity workTaskInfoEntity : infosItem) {
							cars.add(workTaskInfoEntity);
						}
					}
					Log.e(TAG, (infosItem != null ? infosItem.size() : 0) + "okokokoko" + "-firstTime1:" + firstTime);
					if (infosItem != null && infosItem.size() > 0) {
						LogUtil.d(infosItem.size() + "okokokoko" + "-firstTime:" + firstTime);
						// An empty count leaves the previous total in place, and so does a count
						// that cannot be parsed (the error is only printed).
						String totalCount = infosItem.get(0).getTotalCount();
						if (!"".equals(totalCount)) {
							try {
								getTotalCount = Integer.parseInt(totalCount);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
						// The first page builds a new adapter over infosItem, the page list
						// itself. Later pages hand it the whole cars list through changeData.
						if (firstTime) {// 需要显示数据的地方,赋值
							try {
								firstTime = false;
								hPushMessageInfoAdapter = new PushMessageInfoAdapter(CarIllegalActivity.this,
										(ArrayList<CarIllegalDaiBEntity>) infosItem);
								lv_mymessage_list.setAdapter(hPushMessageInfoAdapter);
								lv_mymessage_list.setVisibility(View.VISIBLE);
								fa_mymessage_none.setVisibility(View.GONE);

								/**
								 * 大数据适配
								 */
								if (getTotalCount == cars.size()) {
									lv_mymessage_list.setLoadmoreVisible(false);
								}
							} catch (Exception e) {
								e.printStackTrace();
								Log.e(TAG, "if (firstTime) {" + e);
							}
						} else {
							hPushMessageInfoAdapter.changeData(cars);
						}
						isGoing = true;
					} else {
						// An empty or null page hides the list and shows the empty layout, even
						// when earlier pages are loaded.
						lv_mymessage_list.setVisibility(View.GONE);
						fa_mymessage_none.setVisibility(View.VISIBLE);
					}
					try {
						// Ends the pull-to-refresh animation in its success state.
						refreshLayout.refreshFinish(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (pb != null) {
						pb.dismiss();
					}
				} else if (msg.what == 1002) {// 无数据
					// The no-data code ends the refresh in the failure state and switches
					// search_list and tv_search_empty, not the paged list.
					refreshLayout.refreshFinish(1);
					tv_search_empty.setVisibility(View.VISIBLE);
					search_list.setVisibility(View.INVISIBLE);
					if (pb != null) {
						pb.dismiss();
					}
				} else if (msg.what == 1003) {// 连接错误
					finishFailedLoad();
					if (pb != null) {
						pb.dismiss();
					}
					ToastUtil.showToast(CarIllegalActivity.this,
							getResources().getString(R.string.connected_error));
				} else if (msg.what == 1004) {// 数据解析错误
					finishFailedLoad();
					if (pb != null) {
						pb.dismiss();
					}
					ToastUtil.showToast(CarIllegalActivity.this, getResources().getString(R.string.data_parse_error));
				}
			}
		};
		// setupViews must come first: addListener attaches to the views it finds, and getData
		// sends the login name it reads.
		setupViews();
		addListener();
		getData("数据加载中,请稍后...");
	}

	/**
	 * Static, so one handler is shared by every instance; each onCreate replaces it, and it is
	 * what NetImp posts results to.
	 */
	public static Handler handler;

	/**
	 * Clearing the old cars and infosItem lists before the notify empties whichever list the
	 * current adapter holds. That adapter is then dropped, so the next success builds a fresh one
	 * with firstTime set.
	 */
	private void getData(String tip) {
		if (cars != null)
			cars.clear();
		cars = new ArrayList<CarIllegalDaiBEntity>();

		if (infosItem != null)
			infosItem.clear();
		if (hPushMessageInfoAdapter != null) {
			hPushMessageInfoAdapter.notifyDataSetChanged();
			hPushMessageInfoAdapter = null;
		}
		firstTime = true;
		currentPage = 1;// 重新从第一页加载
		// The order is login name, page, page size; doLoadMore later rewrites only index 1.
		params = new String[] { String.valueOf(mobieStr), String.valueOf(currentPage), String.valueOf(pageSize) };
		imp.getCarIlleagaGaiBan(params, handler);
		pb = new CustomProgressDialog(this, "", R.anim.frame);
		pb.show();
		// Lets the back key close the dialog without leaving the screen.
		pb.setOnKeyListener(onKeyListener);
	}

	private String[] params, paramsDelete;

	private void setupViews() {
		// Falls back to an empty login name when none is saved.
		mobieStr = prefBiz.getStringInfo("pref_login_name", "");

		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		tv_title = (TextView) findViewById(R.id.tv_title);
		search_list = (ListView) findViewById(R.id.search_list);
		tv_search_empty = (TextView) findViewById(R.id.tv_search_empty);
		// Alpha 00 makes the title background fully transparent.
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		btn_right.setVisibility(View.VISIBLE);
		tv_title.setText("违章代办");
		btn_right.setText("添加");

		lv_mymessage_list = (PullableListView) findViewById(R.id.lv_mymessage_list);
		fa_mymessage_none = (RelativeLayout) findViewById(R.id.fa_mymessage_none);
		refreshLayout = ((PullToRefreshLayout) findViewById(R.id.refresh_view));

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view1 = inflater.inflate(R.layout.header_havenot, null);
		// This header is one extra row ahead of the data, which is why the scroll check subtracts
		// from lastItemIndex.
		lv_mymessage_list.addHeaderView(view1);
	}

	private void addListener() {
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		lv_mymessage_list.setOnLoadListener(this);
		lv_mymessage_list.setHasMoreData(true);
		lv_mymessage_list.setLoadmoreVisible(true);

		lv_mymessage_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			int firstVisibleItemInt = 0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (firstVisibleItemInt == 0) {
						Constants.isBackTop = true;
					} else {
						Constants.isBackTop = false;
					}
					LogUtil.d("停止滚动时，执行加载----------------------------");
				}
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// The list must be idle and its last visible position must sit 2 past the row
					// count. For example, with 12 rows loaded the load fires when firstVisibleItem
					// + visibleItemCount reaches 14.
					if (lastItemIndex - 2 == cars.size()) {
						LogUtil.d("CurrCoubt" + "------doLoadMore：getTotalCount" + getTotalCount + "-cars.size():"
								+ cars.size());
						doLoadMore(isGoing);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				LogUtil.d("onScroll:");
				lastItemIndex = firstVisibleItem + visibleItemCount;// 最重要的一句
			}
		});
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// Load-more is switched off and page and firstTime are reset before the delayed
				// reload, so scrolls in between cannot request page 2.
				lv_mymessage_list.setLoadmoreVisible(false);
				lv_mymessage_list.setHasMoreData(false);
				firstTime = true;

				refreshLayout.setClickable(false);
				refreshLayout.setPull(true);
				currentPage = 1;
				// getData runs 1500 ms later on the shared handler; onDestroy removes this
				// callback if the screen closes first.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Constants.BOO_PULL_LOADA = false;
						getData("数据刷新中,请稍后...");
					}
				}, 1500);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The API level string is parsed to an int; slide transitions are used only above level 5.
		int currapiversion = Integer.valueOf(android.os.Build.VERSION.SDK);

		int id = v.getId();
		if (id == R.id.btn_left) {
			finish();
			if (currapiversion > 5) {
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		} else if (id == R.id.btn_right) {
			isFromIntent = false;
			Intent intent = new Intent(getApplicationContext(), CarIllegalAddctivity.class);
			// Request code 1118 pairs with resultCode 1009310 in onActivityResult, which reloads
			// the list.
			startActivityForResult(intent, 1118);
			if (currapiversion > 5) {
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("回退---resultCode:" + resultCode + "-" + "requestCode:" + requestCode);
		// Both branches check the same result code. Only the request code 1118 from the add button
		// reloads the list.
		if (requestCode == 10091 && resultCode == 1009310) {
			if (data != null) {
				bundle = data.getExtras();
				if (bundle != null) {
					ninameStr = bundle.getString("basic_info_str");
					LogUtil.d("回退---ninameStr:" + ninameStr);
					tv_basic_niname.setText(ninameStr);
					if ("未设置".equals(ninameStr)) {
					} else {
					}
					isUpdata = true;
				}
			}
		} else if (requestCode == 1118 && resultCode == 1009310) {
			if (data != null) {
				bundle = data.getExtras();
				if (bundle != null) {
					if ("未设置".equals(bundle.getString("basic_info_str"))) {
					} else {
					}
					isUpdata = true;

					// Reloads from page one so the newly added entry is shown.
					getData("数据加载中,请稍后...");
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 兼容老版本的返回键，即物理按键
		int currapiversion = Integer.valueOf(android.os.Build.VERSION.SDK);
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下返回键
			finish();
			if (currapiversion > 5) {
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * True means the next successful page builds a new adapter instead of updating the current
	 * one.
	 */
	private boolean firstTime = true;

	/**
	 * Adapter over a list of entries; changeData replaces the list reference rather than copying
	 * rows.
	 */
	public class PushMessageInfoAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<CarIllegalDaiBEntity> poiInfos;

		public PushMessageInfoAdapter(Context context, ArrayList<CarIllegalDaiBEntity> poiInfoList) {
			super();
			this.context = context;
			this.poiInfos = poiInfoList;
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
			// Row ids are positions, not entry ids.
			return position;
		}

		public void changeData(ArrayList<CarIllegalDaiBEntity> appidSpyConfigEntityItem) {
			poiInfos = appidSpyConfigEntityItem;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LogUtil.d("adapter-\\\\\0");
			View view = convertView;
			final ViewHolder mViewHolder;
			if (view == null) {
				mViewHolder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(R.layout.car_illegallist_item, null);
				mViewHolder.tv_illegal_content = (TextView) view.findViewById(R.id.tv_illegal_content);
				mViewHolder.tv_illegal_adress = (TextView) view.findViewById(R.id.tv_illegal_adress);
				mViewHolder.tv_illegal_time = (TextView) view.findViewById(R.id.tv_illegal_time);
				mViewHolder.tv_illegal_submit = (TextView) view.findViewById(R.id.tv_illegal_submit);
				mViewHolder.ll_point = (LinearLayout) view.findViewById(R.id.ll_point);
				view.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) view.getTag();
			}

			CarIllegalDaiBEntity alarmInfoEntity = poiInfos.get(position);

			try {
				mViewHolder.tv_illegal_adress.setText("地址：" + alarmInfoEntity.getAddress());
				mViewHolder.tv_illegal_time.setText("时间：" + alarmInfoEntity.getCreatetime());
				mViewHolder.tv_illegal_content.setText(alarmInfoEntity.getCarnumber());

				// The use-type label is filled in but kept hidden.
				mViewHolder.tv_illegal_submit.setVisibility(View.GONE);
				// Called inside the try block, so an exception from a null code is caught and
				// printed, and the texts set above stay.
				mViewHolder.tv_illegal_submit.setText(swichUseType(alarmInfoEntity.getUsertype()));

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Captured per bind because recycled rows reuse views; the click listener below is
			// replaced on every bind.
			final String thisAppidStr = alarmInfoEntity.getId();

			mViewHolder.ll_point.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isFromIntent = false;
					// Rows with a null or empty id do not open the detail screen.
					if (thisAppidStr != null && !"".equals(thisAppidStr)) {
						int currapiversion = Integer.valueOf(android.os.Build.VERSION.SDK);
						Intent intent = new Intent(getApplicationContext(), CarIllegalWriteActivity.class);
						intent.putExtra("car_illagal_daiban_id", thisAppidStr);
						startActivity(intent);
						if (currapiversion > 5) {
							overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
						}
					}
				}
			});
			return view;
		}
	}

	/**
	 * 将车辆使用性质代码转换为文字
	 */
	private String swichUseType(String useType) {
		if (useType.equals("1")) {
			return "营运";
		} else if (useType.equals("2")) {
			return "非营运";
		} else {
			return "";
		}
	}

	/**
	 * Cached in each row view's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		private TextView tv_illegal_content;
		private TextView tv_illegal_adress;
		private TextView tv_illegal_time;
		private TextView tv_illegal_submit;
		private LinearLayout ll_point;
	}

	boolean isUpdata = false;

	/**
	 * Downloads a bitmap from the URL given as the first argument off the main thread, then sets
	 * it on the ImageView given to the constructor.
	 */
	private class DownLoadImage extends AsyncTask<String, Integer, Bitmap> {
		ImageView imageView;

		public DownLoadImage(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			System.out.println("异步加载图片开始！");
			String urlString = params[0];
			Bitmap bitmap = null;
			System.out.println(urlString);
			try {
				URL url = new URL(urlString);
				InputStream is = url.openStream();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();

			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.d("KK下载图片" + e.getMessage());
			}
			// On any failure this returns null, and onPostExecute still wraps that in a drawable
			// and sets it.
			return bitmap;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			System.out.println("进程进度：" + values);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// 获取Bitmap对象
			Bitmap bitmap = result;
			Resources resources = getResources();
			// 把Bitmap对象解析成Drawable对象
			BitmapDrawable bp = new BitmapDrawable(resources, bitmap);
			// 显示在ImageView上
			imageView.setImageDrawable(bp);
			System.out.println("异步加载图片完成！");
		}

	}

}
