/*
 * Shows a paged, pull-to-refresh list of club activities for the car id passed in the intent extra
 * "car_theclub_caridStr", requested through NetImp with a page number and a page size of 12.
 * Replies arrive as messages on the shared Handler. The Handler appends each page to cars, reads
 * the total count from the first entity, builds the adapter on the first page and refreshes it on
 * later ones, then closes the progress dialog and the refresh spinner. Scrolling to the bottom
 * asks for the next page until cars holds getTotalCount items. A pull waits 1.5 s and reloads from
 * page 1, and tapping a row opens CarTheClubActivityDetaielsActivity with that activity's id.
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
import com.selralia.app.gps.model.CarClubActivityEntity;
import com.selralia.app.gps.model.CarSettingsEntity;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.Constants;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.view.CustomProgressDialog;
import com.selralia.app.gps.view.PullToRefreshLayout;
import com.selralia.app.gps.view.PullableListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

public class CarTheClubActivityActivity extends BaseActivity implements
		View.OnClickListener ,PullableListView.OnLoadListener {
	public static final String TAG = "CarTheClubActivityActivity";
	private Button btn_left;
	private TextView tv_title;
	private Button btn_right;
	private Bundle bundle;
	private PrefBiz prefBiz;
	ArrayList<CarSettingsEntity> carSettingsEntityList;
	private NetHelp help;
	private NetImp imp;
	String mobieStr = "";
	String sexStr = "";
	String ninameStr = "";
	private ListView search_list;
	private TextView tv_search_empty;
	private String[] params;
	private String[] paramsDelete;
	private TextView tv_basicinfo_name;
	private FrameLayout fl_basicinfo_email;
	private FrameLayout fl_basicinfo_qq;
	private FrameLayout fl_basic_regionstr;
	private FrameLayout fl_basicinfo_phoneone;
	private FrameLayout fl_basicinfo_phonetwo;
	private TextView tv_mobile_nub;
	private FrameLayout fl_basicinfo_niname;
	private View mMenuView;
	private FrameLayout fl_basicinfo_birthday;
	private FrameLayout fl_basicinfo_name;
	private FrameLayout fl_sextext;
	private TextView tv_sextext;
	private TextView tv_birthdaystr;
	private TextView tv_regionstr;
	private TextView tv_qqStr;
	private TextView tv_emailstr;
	private TextView tv_phonestr1;
	private TextView tv_phonestr2;
	private ImageView iv_seximg;
	private TextView tv_basic_niname;
	public static WheelView year;
	public static WheelView month;
	public static WheelView day;
	private Date date;
	private String sday;
	private String s;
	private boolean isPrepared;
	private boolean isCurrTimeValueInt = false;
	private RelativeLayout fa_mymessage_none;
	private TextView apoint_whlee_ll_text_yes;
	private TextView apoint_whlee_ll_text_no;
	/**
	 * Set true once a non-empty page has been handled and false as soon as doLoadMore sends a
	 * request, so scrolling keeps at most one next-page request outstanding.
	 */
	boolean isGoing = false;
	private boolean isFromIntent = true;
	String car_theclub_caridStr = "";

	DisplayImageOptions options;
	/**
	 * A back press while the progress dialog is up dismisses it; returning false leaves the key to
	 * the dialog's normal handling as well.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				if (pb != null) {
					pb.dismiss();
				}
			}
			return false;
		}
	};
	ProgressDialog pb;
	private PullToRefreshLayout refreshLayout;
	/**
	 * Static, so all instances share it; it is created in onCreate and passed to every NetImp
	 * request, so onCreate must assign it before getData or doLoadMore run.
	 */
	public static Handler handler;
	/**
	 * Items from all pages loaded so far; each getData replaces it with a fresh list, and its size
	 * is compared with getTotalCount to decide whether more pages remain.
	 */
	private ArrayList<CarClubActivityEntity> cars;
	/**
	 * Server-reported total, read from the first entity of each page; it stays 0 until a non-empty
	 * page parses.
	 */
	int getTotalCount = 0;
	/**
	 * 1-based page number sent as params[1]; doLoadMore increments it and only the pull-to-refresh
	 * path resets it to 1.
	 */
	private int currentPage = 1;
	private int pageSize = 12;
	/**
	 * True until the first non-empty page builds the adapter; getData sets it back so the next
	 * reply creates a new adapter instead of calling changeData.
	 */
	private boolean firstTime = true;
	boolean isUpdata = false;
	ArrayList<CarClubActivityEntity> infosItem;
	PullableListView lv_mymessage_list;
	PushMessageInfoAdapter hPushMessageInfoAdapter;
	/**
	 * Set by the back button before finish so that replies arriving later are ignored by the
	 * handler.
	 */
	boolean isFinish = false;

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LogUtil.d("Login-onCreate()1:");
		setContentView(R.layout.car_clublist);
		LogUtil.d("Login-onCreate()2:");
		prefBiz = new PrefBiz(this);
		car_theclub_caridStr = getIntent().getStringExtra(
				"car_theclub_caridStr");
		help = new NetHelp(this);
		imp = new NetImp(this, help);
		// Shows the stub image while loading and ic_empty for an empty or failed URI, caches in
		// memory and on disk, and decodes as RGB_565 at 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.love_car_logo)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty).cacheInMemory(true) // 加载图片时会在内存中加载缓存
				.cacheOnDisc(true) // 加载图片时会在磁盘中加载缓存
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Every message, even one arriving after finish, marks the pull load as done; the
				// refresh runnable clears the flag before reloading.
				Constants.BOO_PULL_LOADA = true;
				if (isFinish) {
					return;
				}
				
				// List reply: the page is appended to cars first, so the size comparisons below
				// already include it.
				if (msg.what == 10014010) {
					Log.e(TAG, "what 9.1 车友俱乐部列表接口:");

					infosItem = (ArrayList<CarClubActivityEntity>) msg.obj;
					if (infosItem != null && infosItem.size() != 0) {
						LogUtil.d(infosItem.size() + "okokokoko");
						for (CarClubActivityEntity poiEntity : infosItem) {
							cars.add(poiEntity);
						}
					}
					Log.e(TAG, +(infosItem != null ? infosItem.size() : 0) + "okokokoko" + "-firstTime1:"
							+ firstTime);
					if (infosItem != null && infosItem.size() > 0) {
						LogUtil.d(infosItem.size() + "okokokoko" + "-firstTime:"
								+ firstTime);
						// The total comes from the first entity of the page; an empty string or an
						// unparsable value leaves getTotalCount at its previous value.
						String totalCount = infosItem.get(0).getTotalCount();
						if (!"".equals(totalCount)) {
							try {
								getTotalCount = Integer.parseInt(totalCount);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
						// On the first page the adapter wraps the received page list itself; for
						// example, a total of 12 with 12 items received hides the load-more footer
						// at once.
						if (firstTime) {
							try {
								firstTime = false;
								hPushMessageInfoAdapter = new PushMessageInfoAdapter(
										CarTheClubActivityActivity.this,
										infosItem, imageLoader);
								lv_mymessage_list
										.setAdapter(hPushMessageInfoAdapter);
								lv_mymessage_list.setVisibility(View.VISIBLE);
								fa_mymessage_none.setVisibility(View.GONE);
								if (getTotalCount == cars.size()) {
									lv_mymessage_list.setLoadmoreVisible(false);
								}

							} catch (Exception e) {
								e.printStackTrace();
								Log.e(TAG, "if (firstTime) {" + e);
							}

						} else {
							// Later pages hand the whole accumulated list to the adapter, which
							// swaps its reference and redraws.
							hPushMessageInfoAdapter.changeData(cars);
						}
						isGoing = true;
					} else {
						lv_mymessage_list.setVisibility(View.GONE);
						fa_mymessage_none.setVisibility(View.VISIBLE);

					}
					// Exceptions from the refresh layout are only printed, so the dialog below is
					// still dismissed.
					try {
						refreshLayout.refreshFinish(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (pb != null) {
						pb.dismiss();
					}
				} else if (msg.what == 1002) {
					tv_search_empty.setVisibility(View.VISIBLE);
					search_list.setVisibility(View.INVISIBLE);
					if (pb != null) {
						pb.dismiss();
					}
					try {
						refreshLayout.refreshFinish(1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 1003) {
					if (pb != null) {
						pb.dismiss();
					}
					ToastUtil.showToast(CarTheClubActivityActivity.this,
							getResources().getString(R.string.connected_error));
					try {
						refreshLayout.refreshFinish(1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 1004) {
					if (pb != null) {
						pb.dismiss();
					}
					ToastUtil.showToast(CarTheClubActivityActivity.this,
							getResources().getString(R.string.data_parse_error));
					try {
						refreshLayout.refreshFinish(1);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		};

		setupViews();
		addListener();

		getData("数据加载中,请稍后...");

	}

	/**
	 * Starts a full reload: drops the accumulated list and the adapter, sets firstTime so the
	 * reply builds a new adapter, and requests page currentPage with pageSize items for the car
	 * id. The dialog is shown after the request is queued, and handleMessage dismisses it when the
	 * reply arrives.
	 */
	private void getData(String string) {
		if (cars != null) {
			cars.clear();
		}
		cars = new ArrayList<CarClubActivityEntity>();
		if (infosItem != null) {
			infosItem.clear();
		}
		if (hPushMessageInfoAdapter != null) {
			hPushMessageInfoAdapter.notifyDataSetChanged();
			hPushMessageInfoAdapter = null;
		}
		firstTime = true;
		// Kept in a field so doLoadMore can change only the page slot, index 1, and send it again.
		params = new String[] { String.valueOf(car_theclub_caridStr),
				String.valueOf(currentPage), String.valueOf(pageSize) };
		imp.getCarClubActivityList(params, handler);

		pb = new CustomProgressDialog(this, "", R.anim.frame);
		pb.show();
		pb.setOnKeyListener(onKeyListener);
	}

	private void setupViews() {
		

		mobieStr = prefBiz.getStringInfo("pref_login_name", "");
		btn_right = (Button) this.findViewById(R.id.btn_right);
		search_list = (ListView) this.findViewById(R.id.search_list);
		btn_left = (Button) this.findViewById(R.id.btn_left);
		tv_search_empty = (TextView) this.findViewById(R.id.tv_search_empty);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		// #00FFFFFF has zero alpha, so the title background is fully transparent.
		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		btn_right.setVisibility(View.INVISIBLE);
		tv_title.setText("俱乐部活动");
		lv_mymessage_list = (PullableListView) this
				.findViewById(R.id.lv_mymessage_list);
		fa_mymessage_none = (RelativeLayout) this
				.findViewById(R.id.fa_mymessage_none);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The header row goes in before any adapter is set, which older Android versions require
		// for addHeaderView; it shifts list positions by one relative to cars.
		View header = inflater.inflate(R.layout.header_havenot, null);
		lv_mymessage_list.addHeaderView(header);
	}

	private void addListener() {
		btn_left.setOnClickListener(this);
		// The load-more footer starts visible and enabled; the next page is requested from the
		// scroll listener below.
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
				// When scrolling stops, lastItemIndex from onScroll is checked. With 12 items
				// loaded the check passes when firstVisibleItem + visibleItemCount equals 14, i.e.
				// 2 rows beyond cars, one of them the header. It then calls doLoadMore with
				// isGoing.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (lastItemIndex - 2 == cars.size()) {
						LogUtil.d("CurrCoubt------doLoadMore："
								+ "getTotalCount" + getTotalCount
								+ "-cars.size():" + cars.size());

						doLoadMore(isGoing);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				LogUtil.d("onScroll:");
				// Recorded on every scroll callback so the idle check above can read it.
				lastItemIndex = firstVisibleItem + visibleItemCount;
			}
		});
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// Runs on the main thread after 1500 ms. It resets paging to page 1, re-enables
				// load-more and clears BOO_PULL_LOADA before getData; the next handler message
				// sets the flag again.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							lv_mymessage_list.setHasMoreData(true);
							lv_mymessage_list.setLoadmoreVisible(true);
							firstTime = true;
							refreshLayout.setClickable(false);
							refreshLayout.setPull(true);
							currentPage = 1;
							Constants.BOO_PULL_LOADA = false;
							getData("数据刷新中,请稍后...");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 1500);
			}
		});

	}

	private int lastItemIndex;

	/**
	 * Does nothing unless the previous page has been handled. Example with a total of 30: pages 1
	 * and 2 give 24, so page 3 is requested; once 30 have arrived, the next call only sets
	 * setHasMoreData(false). No progress dialog is shown for these requests.
	 */
	private void doLoadMore(boolean lastItemVisibleFlag) {
		if (lastItemVisibleFlag) {
			if (getTotalCount == cars.size()) {
				lv_mymessage_list.setHasMoreData(false);
			} else {
				currentPage = currentPage + 1;
				params[1] = String.valueOf(currentPage);
				imp.getCarClubActivityList(params, handler);
				isGoing = false;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Build.VERSION.SDK is the API level as a string; it is parsed so the slide animation runs
		// only when the level is above 5.
		int currentapiVersion = Integer.valueOf(Build.VERSION.SDK);
		switch (v.getId()) {
		case R.id.btn_left: {
			// The left button dismisses the dialog, ends any refresh and sets isFinish so that
			// late replies are dropped, then leaves with the slide animation.
			Constants.BOO_PULL_LOADLINE = true;
			if (pb != null) {
				pb.dismiss();
			}
			refreshLayout.refreshFinish(1);
			isFinish = true;
			finish();
			if (currentapiVersion > 5) {
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
		}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		LogUtil.d("回退---resultCode:" + resultCode + "-requestCode:"
				+ requestCode);
		// Request 10091 with result 1009310 puts the returned "basic_info_str" into the nickname
		// text; request 1118 with result 16304410 reloads the list. Both set isUpdata.
		if (requestCode == 10091 && resultCode == 1009310) {
			if (intent != null) {
				bundle = intent.getExtras();
				if (bundle != null) {
					ninameStr = bundle.getString("basic_info_str");
					LogUtil.d("回退---ninameStr:" + ninameStr);
					tv_basic_niname.setText(ninameStr);
					if ("未设置".equals(ninameStr)) {

					}
					isUpdata = true;
				}
			}

		}
		if (requestCode == 1118 && resultCode == 16304410) {
			if (intent != null) {
				bundle = intent.getExtras();
				if (bundle != null) {
					if ("未设置".equals(bundle.getString("basic_info_str"))) {

					}
					isUpdata = true;
					getData("数据加载中,请稍后...");
				}
			}

		}


		super.onActivityResult(requestCode, resultCode, intent);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		int currentapiVersion = Integer.valueOf(Build.VERSION.SDK);
		// The back key finishes directly and returns true, so the default back handling in super
		// does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			if (currentapiVersion > 5) {
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLoad(PullableListView pullableListView) {
		
	}

	/**
	 * Binds CarClubActivityEntity rows from the list reference it is given, so any change the
	 * activity makes to that list shows up at the next notifyDataSetChanged.
	 */
	public class PushMessageInfoAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<CarClubActivityEntity> poiInfos;
		private ImageLoader imageLoader;

		public PushMessageInfoAdapter(Context context,
				ArrayList<CarClubActivityEntity> poiInfos,
				ImageLoader imageLoader) {
			this.context = context;
			this.poiInfos = poiInfos;
			this.imageLoader = imageLoader;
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

		public void changeData(ArrayList<CarClubActivityEntity> carSettingsEntityList) {
			this.poiInfos = carSettingsEntityList;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LogUtil.d("adapter-\\\\" + '\0');
			ViewHolder viewHolder = null;
			// A new row is inflated and its view lookups are cached in the tag; recycled rows
			// reuse the cached holder.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.car_clubllistactivity_item, null);
				viewHolder.tv_culb_actitle = (TextView) convertView
						.findViewById(R.id.tv_culb_actitle);
				viewHolder.tv_club_aczhaiyao = (TextView) convertView
						.findViewById(R.id.tv_club_aczhaiyao);
				viewHolder.tv_club_actime = (TextView) convertView
						.findViewById(R.id.tv_club_actime);
				viewHolder.tv_club_actimee = (TextView) convertView
						.findViewById(R.id.tv_club_actimee);
				viewHolder.ll_point = (LinearLayout) convertView
						.findViewById(R.id.ll_point);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			CarClubActivityEntity poiInfo = poiInfos.get(position);
			// The text is set inside a try, so a failing getter skips only the remaining text of
			// that row.
			try {
				viewHolder.tv_culb_actitle.setText("标题："
						+ poiInfo.getTitle());
				viewHolder.tv_club_aczhaiyao.setText("摘要："
						+ poiInfo.getAbscontent());
				viewHolder.tv_club_actime.setText(poiInfo.getStime());
				viewHolder.tv_club_actimee.setText(poiInfo.getEtime());

			} catch (Exception e) {
				e.printStackTrace();
			}

			final String thisAppidStr = poiInfo.getId();

			// The listener is set again on every bind because a recycled row still holds the
			// previous position's id.
			viewHolder.ll_point
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A tap is ignored when the id is null or empty; otherwise the id is
							// passed as "car_theclub_detaiel".
							if ("".equals(thisAppidStr) || thisAppidStr == null) {
							} else {
								int currentapiVersion = Integer.valueOf(Build.VERSION.SDK);
								Intent intent = new Intent(
										getApplicationContext(),
										CarTheClubActivityDetaielsActivity.class);
								intent.putExtra("car_theclub_detaiel",
										thisAppidStr);
								startActivity(intent);
								if (currentapiVersion > 5) {
									overridePendingTransition(
											R.anim.slide_right_in,
											R.anim.slide_left_out);
								}
							}
						}
					});

			return convertView;
		}

		class ViewHolder {

			private TextView tv_culb_actitle;
			private LinearLayout ll_point;
			private TextView tv_club_aczhaiyao;
			private TextView tv_club_actime;
			private TextView tv_club_actimee;

		}
	}

	/**
	 * Fetches a bitmap from the URL in params[0] on a background thread and sets it on the given
	 * ImageView on the main thread; on any failure, doInBackground returns null and that null goes
	 * to onPostExecute.
	 */
	private class DownLoadImage extends AsyncTask<String, Integer, Bitmap> {

		ImageView imageView;

		public DownLoadImage(ImageView imageView) {
			this.imageView = imageView;
		}

		// 后台执行
		@Override
		protected Bitmap doInBackground(String... params) {
			System.out.println("异步加载图片开始！");
			String imgUrl = params[0];
			System.out.println(imgUrl);
			Bitmap bmp = null;

			try {
				URL url = new URL(imgUrl);
				// 根据网络上图片网址，取得图片流
				InputStream input = url.openStream();
				bmp = BitmapFactory.decodeStream(input);
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.d("KK下载图片" + e.getMessage());
			}
			return bmp;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			System.out.println("进程进度：" + values);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			Resources r = getResources();
			BitmapDrawable b = new BitmapDrawable(r, result);
			imageView.setImageDrawable(b);
			System.out.println("异步加载图片完成！");
		}
	}

}
