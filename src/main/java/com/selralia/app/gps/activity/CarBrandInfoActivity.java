/*
 * Runs a two-step picker where the user first chooses a car brand and then one of that brand's
 * models. Brand and model lists are both requested through imp.findBrandList, with mode 0 for
 * brands and mode 1 for models, and the replies come back to handler as messages 100520 (brands),
 * 100620 (models), 1003 or 1004. The isChose flag records whether the model list is showing; the
 * back key and back button use it either to return to the brand list or to close the screen.
 * Picking a model saves the brand and model in preferences and returns them to the caller. The
 * progress dialogs pb, pb2 and pb3 track the brand load, the model load and a refresh, and the
 * handler, the adapters and the back handling dismiss them.
 */
package com.selralia.app.gps.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.model.BrandInfoEntity;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Handles the top refresh and back buttons itself through onClick; every other control gets its
 * own listener in addListener.
 */
public class CarBrandInfoActivity extends BaseActivity implements View.OnClickListener {

	public static final String TAG = "CarBrandInfoActivity";

	ImageView iv_sedweixin_left;

	ImageView iv_sedweixin_weixin_clear;

	LinearLayout ll_sedweixin_weixin_search;

	EditText et_sedweixin_et;

	private NetImp imp;

	private Handler handler;

	private ArrayList<BrandInfoEntity> infos;

	private ArrayList<BrandInfoEntity> infosCarType;

	private ListView lv_branditem;

	private ListView lv_branditem_type;

	public MyAdapterModel adapterCarType;

	ArrayAdapter adapterF;

	private TextView tv_list_nodata_info;

	private Button bt_top_refresh;

	private Button bt_top_back; 
	
	private NetHelp help;
	
	public MyAdapter adapter;

	private Context mContext;

	LinearLayout ll_search_brand;

	private TextView tv_login_title;

	ProgressDialog pb;

	ProgressDialog pb2;

	ProgressDialog pb3;

	private PrefBiz prefBiz;

	/**
	 * Set when a brand row is tapped and used as the prefix of the returned value, for example
	 * brand "A" and model "B" give "A\n B".
	 */
	String currentBrand = "";// 品牌点击回退、刷新传递，全局

	/**
	 * Three slots, but only index 0 is ever set, to the trimmed search text. It is created in
	 * initDate and then updated in place by the text watcher, so later searches and refreshes send
	 * the latest filter.
	 */
	String[] paramsFactoryArr;

	private String[] paramsArr;

	private String[] paramsArrCarType;

	String factory = "";// 厂商

	/**
	 * Returns false so the back key is not consumed and the dialog still handles it normally after
	 * pb is dismissed.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				// 点击返回按钮的时候处理方法
				if (pb != null) {
					pb.dismiss();
				}
			}

			return false;
		}

	};

	private DialogInterface.OnKeyListener onKeyListener2 = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				// 点击返回按钮的时候处理方法
				if (pb2 != null) {
					pb2.dismiss();
				}
			}

			return false;
		}

	};

	private DialogInterface.OnKeyListener onKeyListener3 = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				// 点击返回按钮的时候处理方法
				if (pb3 != null) {
					pb3.dismiss();
				}
			}

			return false;
		}
	};

	/**
	 * True while the model list is showing, which makes back and refresh act on models instead of
	 * brands.
	 */
	private boolean isChose = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main_collect);

		mContext = this;

		prefBiz = new PrefBiz(CarBrandInfoActivity.this);

		help = new NetHelp(this);

		imp = new NetImp(this,help);

		// Created before initDate sends the first request, so the handler exists when replies are
		// posted; the no-argument Handler runs handleMessage on this activity's thread, where
		// views may be touched.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				super.handleMessage(msg);

				if (msg.what == 100520) {// 获取品牌成功

					// A new list object replaces infos. An adapter still bound to an older list
					// is replaced by a new adapter that binds the new list.
					infos = (ArrayList<BrandInfoEntity>) msg.obj;

					if (infos != null && infos.size() > 0) {
						// Reverses the brand list in place before display, so a reply of [A, B, C]
						// is shown as C, B, A and list positions index the reversed list.
						Collections.reverse(infos);
						// Comparing references tells whether the current adapter already wraps
						// this very list; only then is a refresh enough.
						if (adapter != null && adapter.infos == infos) {
							adapter.notifyDataSetChanged();
						} else {
							adapter = new MyAdapter(getApplicationContext(),
									infos);
							lv_branditem.setAdapter(adapter);
						}

						tv_list_nodata_info.setVisibility(View.GONE);
					} else {
						tv_list_nodata_info.setVisibility(View.VISIBLE);
					}

					if (pb != null) {
						pb.dismiss();
					}

					if (pb3 != null) {
						pb3.dismiss();
					}
				} else if (msg.what == 100620) {// 获取车型成功

					infosCarType = (ArrayList<BrandInfoEntity>) msg.obj;

					if (infosCarType != null && infosCarType.size() > 0) {
						Collections.reverse(infosCarType);
						if (adapterCarType != null && adapterCarType.infos == infosCarType) {
							adapterCarType.notifyDataSetChanged();
						} else {
							adapterCarType = new MyAdapterModel(
									getApplicationContext(), infosCarType);
							lv_branditem_type.setAdapter(adapterCarType);
						}
						// Once models arrive, the title switches to model selection and the brand
						// search row is hidden.
						tv_login_title.setText("选择车型");
						ll_search_brand.setVisibility(View.GONE);

						tv_list_nodata_info.setVisibility(View.GONE);
					} else {
						tv_list_nodata_info.setVisibility(View.VISIBLE);
					}

					if (pb2 != null) {
						pb2.dismiss();
					}

					if (pb3 != null) {
						pb3.dismiss();
					}
				} else if (msg.what == 1003) {
					// 网络错误
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(
									R.string.connected_error),
							Toast.LENGTH_SHORT).show();
					if (pb != null) {
						pb.dismiss();
					}
					if (pb2 != null) {
						pb2.dismiss();
					}

					if (pb3 != null) {
						pb3.dismiss();
					}
				} else if (msg.what == 1004) {// 异常
					
					// Code 1004 reports a reply that could not be parsed; like 1003, it shows a
					// message and closes all three progress dialogs.
					ToastUtil.showToast(
							getApplicationContext(),
							getResources()
									.getString(R.string.data_parse_error));

					if (pb != null) {
						pb.dismiss();
					}
					
					if (pb2 != null) {
						pb2.dismiss();
					}
					if (pb3 != null) {
						pb3.dismiss();
					}
				}
			}
		};

		// Views must be looked up before listeners attach to them, and the handler above must
		// exist before initDate sends its request.
		setupViews();
		addListener();
		initDate();
	}

	/**
	 * Starts the first brand request with the filter still empty and shows pb, which the 100520 or
	 * error branch of the handler dismisses.
	 */
	private void initDate() {

		paramsFactoryArr = new String[3];
		paramsFactoryArr[0] = factory;

		imp.findBrandList(paramsFactoryArr, handler, 0);

		pb = new CustomProgressDialog(
				CarBrandInfoActivity.this,
				"", R.anim.frame);

		pb.show();

		pb.setOnKeyListener(onKeyListener);

	}

	private void setupViews() {

		ll_search_brand = (LinearLayout) findViewById(R.id.ll_search_brand);

		ll_sedweixin_weixin_search = (LinearLayout) findViewById(R.id.ll_sedweixin_weixin_search);

		iv_sedweixin_left = (ImageView) findViewById(R.id.iv_sedweixin_left);

		et_sedweixin_et = (EditText) findViewById(R.id.et_sedweixin_et);

		iv_sedweixin_weixin_clear = (ImageView) findViewById(R.id.iv_sedweixin_weixin_clear);

		lv_branditem = (ListView) findViewById(R.id.lv_branditem);

		lv_branditem_type = (ListView) findViewById(R.id.lv_branditem_type);

		bt_top_refresh = (Button) findViewById(R.id.bt_top_refresh);

		bt_top_back = (Button) findViewById(R.id.bt_top_back);

		tv_login_title = (TextView) findViewById(R.id.tv_login_title);

		tv_list_nodata_info = (TextView) findViewById(R.id.tv_list_nodata_info);

		tv_login_title.setText("选择品牌");

		ll_search_brand.setVisibility(View.VISIBLE);
	}

	private void addListener() {

		bt_top_refresh.setOnClickListener(this);

		bt_top_back.setOnClickListener(this);

		et_sedweixin_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
			int count) {
				// Only toggles the clear icon; the returned flag is ignored here.
				isEmptyNull();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Stores the trimmed text as the filter without searching; the query is sent only
				// when the search row is tapped.
				factory = et_sedweixin_et.getText().toString().trim();
				paramsFactoryArr[0] = factory;
			}
		});

		ll_sedweixin_weixin_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Empties the shown list and drops the adapter, so the next 100520 reply gets a
				// fresh adapter bound to the new list.
				if (infos != null) {
					infos.clear();
				}

				if (adapter != null) {
					adapter.notifyDataSetChanged();
					adapter = null;
				}

				LogUtil.d("paramsFactoryArr[0]:" + paramsFactoryArr[0]);

				imp.findBrandList(paramsFactoryArr, handler, 0);
			}
		});

		iv_sedweixin_weixin_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Setting empty text fires the watcher, which hides the clear icon and blanks the
				// filter, but no new search is sent.
				et_sedweixin_et.setText("");

			}
		});

		lv_branditem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Reads from infos at the tapped position; because the handler reversed infos in
				// place, this position matches the row the user saw.
				currentBrand = infos.get(position).brandName;// 品牌
				// 获取车型
				initarType(infos.get(position).factoryId);

				isChose = true;

				lv_branditem.setVisibility(View.INVISIBLE);

				lv_branditem_type.setVisibility(View.VISIBLE);
				
			}
		});

		lv_branditem_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The brand is saved before the separator is appended below, so preferences hold
				// the bare brand name.
				prefBiz.putStringInfo("LONG_OFF_LINE_CARBRAND",currentBrand);
				
				if (!"".equals(currentBrand)) {
					currentBrand = currentBrand + "\n ";
				}
				
				isChose = false;
				
				Bundle bundle = new Bundle();

				String carName = infosCarType.get(position).brandName;

				int userId = bundle.getInt("deptid", 0);

				bundle.putString("ACTIVITYRESULT_BRAND_INFO_INFO", currentBrand + carName);

				Log.e(TAG, "回退选值3366" + currentBrand + carName + "-" + userId);

				prefBiz.putStringInfo("LONG_OFF_LINE_CARMODEL",carName);// 车型

				// Returns the combined text under ACTIVITYRESULT_BRAND_INFO_INFO with result code
				// 10009010, attached to the intent that started this screen.
				setResult(10009010,
				getIntent().putExtras(bundle));
				
				finish();

			}
		});
	}

	/**
	 * Requests the models of one brand by its factoryId in mode 1 and shows pb2 until the handler
	 * gets 100620 or an error.
	 */
	private void initarType(String factoryId) {

		paramsArrCarType = new String[1];
		paramsArrCarType[0] = factoryId;

		Log.e(TAG, "2.3 factory_id" + factoryId);

		imp.findBrandList(paramsArrCarType, handler, 1);

		pb2 = new CustomProgressDialog(
				CarBrandInfoActivity.this,
				"", R.anim.frame);

		pb2.show();

		pb2.setOnKeyListener(onKeyListener2);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.bt_top_back:// 返回
			if (pb != null) {
				pb.dismiss();
			}

			if (pb2 != null) {
				pb2.dismiss();
			}

			if (pb3 != null) {
				pb3.dismiss();
			}

			// While the model list is showing, back returns to the brand list: it clears the model
			// data, forgets its adapter and restores the brand title and search row.
			if (isChose) {// 点击车型后车型列表--》品牌列表

				tv_login_title.setText("选择品牌");

				ll_search_brand.setVisibility(View.VISIBLE);

				LogUtil.d("变品牌0.0:" + isChose);

				if (infosCarType != null) {
					infosCarType.clear();
				}

				if (adapterCarType != null) {
					adapterCarType.notifyDataSetChanged();
				}
				adapterCarType = null;

				if (infos != null && infos.size() > 0) {
					LogUtil.d("品牌0.1:" + isChose);
					// Reverses infos in place again; since the load handler already reversed it
					// once, this puts it back in the order the reply delivered.
					Collections.reverse(infos);
					if (adapter != null) {
						LogUtil.d("品牌0.2:" + isChose);
						lv_branditem_type.setVisibility(View.INVISIBLE);
						lv_branditem.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					} else {
						LogUtil.d("品牌0.3:" + isChose);
						LogUtil.d("2.3 获取车辆品牌2:"
								+ infos.get(0).brandName);

						adapter = new MyAdapter(
								getApplicationContext(), infos);
						lv_branditem.setAdapter(adapter);
					}
				}

				// Clearing the flag means the next back press closes the screen.
				isChose = false;

			} else {// 品牌列表--》关闭
				
				LogUtil.d("车型"+isChose);
				
				finish();
			}

			break;

		// Refresh shows pb3. In brand mode it re-queries with the current filter; in model mode it
		// only rebinds the model data already held, without a new request.
		case R.id.bt_top_refresh: // 刷新
			pb3 = new CustomProgressDialog(
					CarBrandInfoActivity.this,
					"", R.anim.frame);
			pb3.show();
			
			pb3.setOnKeyListener(onKeyListener3);

			if (!isChose) {
				if (infos != null) {
					infos.clear();
				}

				if (adapter != null) {
					adapter.notifyDataSetChanged();
					adapter = null;
				}

				imp.findBrandList(paramsFactoryArr, handler, 0);
				isChose = false;

			} else {// 刷新车型列表
				if (infosCarType != null && infosCarType.size() > 0) {
					if (adapterCarType != null) {
						adapterCarType.notifyDataSetChanged();
						lv_branditem_type.setVisibility(View.VISIBLE);
						lv_branditem.setVisibility(View.INVISIBLE);
					} else {
						adapterCarType = new MyAdapterModel(
								getApplicationContext(), infosCarType);
						lv_branditem.setAdapter(adapterCarType);
					}

					tv_list_nodata_info.setVisibility(View.GONE);
				}
				isChose = true;
			}

			break;
		}

	}

	/**
	 * Mirrors the back button: it closes open dialogs and then either returns to the brand list or
	 * finishes. Returning true consumes the key, so the default back handling does not also run.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (pb != null) {
				pb.dismiss();
			}

			if (pb2 != null) {
				pb2.dismiss();
			}

			if (pb3 != null) {
				pb3.dismiss();
			}

			if (isChose) {
				tv_login_title.setText("选择品牌");
				
				ll_search_brand.setVisibility(View.VISIBLE);

				LogUtil.d("变品牌0.0:" + isChose);

				if (infosCarType != null) {
					infosCarType.clear();
				}

				if (adapterCarType != null) {
					adapterCarType.notifyDataSetChanged();
				}
				adapterCarType = null;

				if (infos != null && infos.size() > 0) {

					Collections.reverse(infos);
					if (adapter != null) {
						lv_branditem_type.setVisibility(View.INVISIBLE);
						lv_branditem.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					} else {

						LogUtil.d("2.3 获取车辆品牌2:"
								+ infos.get(0).brandName);

						adapter = new MyAdapter(
								getApplicationContext(), infos);
						lv_branditem.setAdapter(adapter);
					}
				}

				isChose = false;
			} else {
				CarBrandInfoActivity.this.finish();
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	String inputContectStr = "";

	/**
	 * Shows the clear icon only when the trimmed input is non-empty and returns true when it is
	 * empty; for example "  " counts as empty and hides the icon.
	 */
	private boolean isEmptyNull() {

		inputContectStr = et_sedweixin_et.getText().toString().trim();

		if (!TextUtils.isEmpty(inputContectStr)) {
			iv_sedweixin_weixin_clear.setVisibility(View.VISIBLE);
			return false;
		} else {
			iv_sedweixin_weixin_clear.setVisibility(View.GONE);
			return true;
		}
	}

	/**
	 * Binds brand rows. It keeps its own reference to the list it was built with, which the
	 * handler compares against the activity's infos to choose between refreshing and replacing it.
	 */
	class MyAdapter extends BaseAdapter {
		private Context context;

		private LayoutInflater inflater;

		private ArrayList<BrandInfoEntity> infos;

		private TextView currentBtn;

		private int currentPosition = 0;

		private boolean isCliCkVoiceCC = false;

		public MyAdapter() {

		}

		public MyAdapter(Context context, ArrayList<BrandInfoEntity> infos) {
			this.context = context;
			this.infos = infos;
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {

			return infos.size();
		}

		public Object getItem(int position) {

			return infos.get(position);
		}

		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Reuses a recycled row view and its cached holder when given one, and inflates a new
			// row only when view is null.
			ViewHolder vh = null;

			if (view == null) {
				view = inflater.inflate(R.layout.brandlist_item, null);
				vh = new ViewHolder();

				vh.tv_brandlist_deprname = (TextView) view
						.findViewById(R.id.tv_brandlist_deprname);

				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}

			BrandInfoEntity item = infos.get(position);

			// 内容
			String brandName = item.brandName.trim();

			String brandNameId = item.factoryId.toString().trim();

			vh.tv_brandlist_deprname.setText(brandName);

			LogUtil.d("getView:" + infos.get(0).brandName);

			// Drawing any row also dismisses the refresh dialog, so a refresh ends once the list
			// renders.
			if (pb3 != null) {
				pb3.dismiss();
			}

			return view;
		}

	}

	/**
	 * Caches the row's text view on the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {

		TextView tv_brandlist_deprname;
	}

	/**
	 * Works like MyAdapter but binds model rows for the second list, using its own holder type,
	 * ViewHolderM.
	 */
	class MyAdapterModel extends BaseAdapter {
		private Context context;

		private LayoutInflater inflater;

		private ArrayList<BrandInfoEntity> infos;

		private TextView currentBtn;

		private int currentPosition = 0;

		private boolean isCliCkVoiceCC = false;

		public MyAdapterModel() {

		}

		public MyAdapterModel(Context context, ArrayList<BrandInfoEntity> infos) {
			this.context = context;
			this.infos = infos;
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {

			return infos.size();
		}

		public Object getItem(int position) {

			return infos.get(position);
		}

		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolderM vh = null;

			if (view == null) {
				view = inflater.inflate(R.layout.brandlist_item, null);
				vh = new ViewHolderM();

				vh.tv_brandlist_deprname = (TextView) view
						.findViewById(R.id.tv_brandlist_deprname);

				view.setTag(vh);
			} else {
				vh = (ViewHolderM) view.getTag();
			}

			BrandInfoEntity item = infos.get(position);

			// 内容
			String brandName = item.brandName.trim();

			String brandNameId = item.factoryId.toString().trim();

			// Shows only the trimmed name; the factoryId string computed above is not used in the
			// row.
			vh.tv_brandlist_deprname.setText(brandName);

			LogUtil.d("getView:" + infos.get(0).brandName);

			// Like the brand adapter, drawing a model row also ends a pending refresh dialog.
			if (pb3 != null) {
				pb3.dismiss();
			}

			return view;
		}

	}

	/**
	 * Holder for model rows, with the same single cached text view as ViewHolder.
	 */
	static class ViewHolderM {

		TextView tv_brandlist_deprname;
	}

}
