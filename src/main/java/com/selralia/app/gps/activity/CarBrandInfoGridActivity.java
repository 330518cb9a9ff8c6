/*
 * Lets the user pick a car brand from a grid and then a model from a list, and hands the choice
 * back to the calling screen. onCreate builds the network objects and a Handler, then initDate
 * asks findBrandList for brands (mode 0) with paramsFactoryArr, whose first slot carries the
 * search text. Replies come back through the Handler, which fills the brand grid or the model list
 * and dismisses the progress dialogs. Tapping a brand requests its models (mode 1) and isChose
 * turns true. Tapping a model saves the choice and finishes. Back, by button or key, returns from
 * models to brands, or closes the screen when brands are shown.
 */
package com.selralia.app.gps.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.adapter.BrandAdapter;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.model.BrandInfoEntity;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.MyToast;
import com.selralia.app.gps.view.CustomProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Collections;

public class CarBrandInfoGridActivity extends BaseActivity implements
		View.OnClickListener {
	public static final String TAG = "CarBrandInfoGridActivity";
	private Button bt_top_refresh;
	DisplayImageOptions options;
	private GridView photo_wall;
	private NetImp imp;
	private NetHelp help;
	private Handler handler;
	/**
	 * Brand list from the latest reply; the grid adapter is built over this same list, so grid
	 * positions index into it.
	 */
	private ArrayList<BrandInfoEntity> infos;
	public BrandAdapter adapter;
	ArrayAdapter adapterF;
	private ListView lv_branditem_type;
	/**
	 * Model list from the latest model reply; the model list view's positions index into it.
	 */
	private ArrayList<BrandInfoEntity> infosCarType;
	public MyAdapterModel adapterCarType;
	private Context mContext;
	private Button bt_top_back;
	private TextView tv_login_title;
	private TextView tv_list_nodata_info;
	/**
	 * pb, pb2 and pb3 cover the brand load, the model load and a refresh; each has a matching
	 * back-key listener below.
	 */
	ProgressDialog pb;
	ProgressDialog pb2;
	ProgressDialog pb3;
	/**
	 * Name of the brand tapped in the grid; it is saved to prefs and forms the first part of the
	 * result text.
	 */
	String currentBrand = "";
	/**
	 * Trimmed search text, kept in step with paramsFactoryArr[0] by the text watcher.
	 */
	String factory = "";
	LinearLayout ll_search_brand;
	LinearLayout ll_sedweixin_weixin_search;
	ImageView iv_sedweixin_left;
	EditText et_sedweixin_et;
	ImageView iv_sedweixin_weixin_clear;
	// 品牌
	String[] paramsFactoryArr;
	// 车型
	private String[] paramsArrCarType;
	private String[] paramsArr;
	private PrefBiz prefBiz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_collectgrid);
		mContext = CarBrandInfoGridActivity.this;
		prefBiz = new PrefBiz(CarBrandInfoGridActivity.this);
		help = new NetHelp(CarBrandInfoGridActivity.this);
		imp = new NetImp(mContext, help);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.love_car_logo)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Created on the UI thread in onCreate, so every reply below is handled on the main thread
		// and may touch views directly.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// Brand-list reply. It replaces the infos field and an existing adapter is handed
				// the new list, so the grid shows the new data.
				if (msg.what == 100520) {
					infos = (ArrayList<BrandInfoEntity>) msg.obj;
					if (null != infos && infos.size() > 0) {
						// Reverses in place, so a reply of [A, B, C] is shown as C, B, A.
						Collections.reverse(infos);
						if (adapter != null) {
							adapter.changeData(infos);
						} else {
							adapter = new BrandAdapter(getApplicationContext(),
									infos, handler, options, imageLoader);
							photo_wall.setAdapter(adapter);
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
				} else if (msg.what == 100620) {
					infosCarType = (ArrayList<BrandInfoEntity>) msg.obj;
					if (null != infosCarType && infosCarType.size() > 0) {
						Collections.reverse(infosCarType);
						// Compares references, so the adapter is reused only when it already holds
						// this exact list object; a fresh reply list gets a new adapter.
						if (adapterCarType != null && adapterCarType.infos == infosCarType) {
							adapterCarType.notifyDataSetChanged();
						} else {
							adapterCarType = new MyAdapterModel(
									getApplicationContext(), infosCarType);
							lv_branditem_type.setAdapter(adapterCarType);
						}
						// Switches the header to the model stage and hides the brand search bar.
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
					MyToast.showToast(getApplicationContext(),
							getResources().getString(R.string.connected_error), true, 0);

					if (null != pb) {
						pb.dismiss();
					}
					if (null != pb2) {
						pb2.dismiss();
					}
					if (null != pb3) {
						pb3.dismiss();
					}
				} else if (msg.what == 1004) {
					MyToast.showToast(getApplicationContext(),
							getResources().getString(R.string.data_parse_error), true, 0);

					if (null != pb) {
						pb.dismiss();
					}
					if (null != pb2) {
						pb2.dismiss();
					}
					if (null != pb3) {
						pb3.dismiss();
					}
				}
			};
		};
		// Order matters: views must exist before listeners are attached, and initDate creates
		// paramsFactoryArr, which the text watcher writes into.
		setupViews();
		addListener();
		initDate();
	}

	private void initDate() {
		// Only slot 0 is filled; the same array object is reused by the watcher, the search bar
		// and refresh, so they all send the current search text.
		paramsFactoryArr = new String[3];
		paramsFactoryArr[0] = factory;
		imp.findBrandList(paramsFactoryArr, handler, 0);
		pb = new CustomProgressDialog(this, "", R.anim.frame);
		pb.show();
		pb.setOnKeyListener(onKeyListener);
	}

	private void setupViews() {
		ll_search_brand = (LinearLayout) findViewById(R.id.ll_search_brand);
		ll_sedweixin_weixin_search = (LinearLayout) findViewById(R.id.ll_sedweixin_weixin_search);
		iv_sedweixin_left = (ImageView) findViewById(R.id.iv_sedweixin_left);
		et_sedweixin_et = (EditText) findViewById(R.id.et_sedweixin_et);
		iv_sedweixin_weixin_clear = (ImageView) findViewById(R.id.iv_sedweixin_weixin_clear);
		photo_wall = (GridView) findViewById(R.id.photo_wall);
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
				isEmptyNull();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 获取查询的内容
				factory = et_sedweixin_et.getText().toString().trim();
				// Keeps the request array current, so the next search or refresh sends what is
				// typed, without the user having to press search first.
				paramsFactoryArr[0] = factory;
			}
		});
		ll_sedweixin_weixin_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 搜索后,清除原有数据,继续请求
				if (null != infos) {
					infos.clear();
				}
				if (null != adapter) {
					adapter.notifyDataSetChanged();
					adapter = null;
				}
				imp.findBrandList(paramsFactoryArr, handler, 0);
			}
		});
		iv_sedweixin_weixin_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 清除原有的输入文字
				et_sedweixin_et.setText("");
			}
		});
		photo_wall.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				currentBrand = infos.get(position).brandName;// 品牌名称
				// The tapped brand's factoryId becomes the key for the model request.
				initarType(infos.get(position).factoryId);

				// Marks the model stage; refresh, the back button and the back key all branch on
				// this flag.
				isChose = true;
				photo_wall.setVisibility(View.INVISIBLE);
				lv_branditem_type.setVisibility(View.VISIBLE);
			}
		});
		lv_branditem_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The brand is stored before the separator below is appended, so prefs get the
				// bare name.
				prefBiz.putStringInfo("LONG_OFF_LINE_CARBRAND", currentBrand);
				if (!"".equals(currentBrand)) {
					// Result text becomes brand, a newline and a space, then model: "X" and "Y"
					// give "X\n Y"; with no brand it is just the model.
					currentBrand = currentBrand + "\n ";
				}
				isChose = false;
				Bundle b = new Bundle();
				String cat = infosCarType.get(position).brandName;
				String cattypeid = infosCarType.get(position).factoryId;
				b.getInt("deptid", 0);
				b.putString("ACTIVITYRESULT_BRAND_INFO_INFO", currentBrand
						+ cat);
				b.putString("cattypeid", cattypeid);
				// 将车型数据保存起来
				prefBiz.putStringInfo("LONG_OFF_LINE_CARMODEL",
						infosCarType.get(position).brandName);
				// The extras are put on the launching intent and returned as the result.
				setResult(10009010, getIntent().putExtras(b));
				finish();
			}
		});
	}

	/**
	 * False while the brand grid is shown, true while the model list is shown.
	 */
	private boolean isChose = false;

	/**
	 * Requests the models for one brand id and shows pb2 until the model reply or an error
	 * arrives.
	 */
	private void initarType(String cattypeid) {
		paramsArrCarType = new String[1];
		paramsArrCarType[0] = cattypeid;
		imp.findBrandList(paramsArrCarType, handler, 1);
		pb2 = new CustomProgressDialog(this, "取消全选，请稍后..", R.anim.frame);
		pb2.show();
		pb2.setOnKeyListener(onKeyListener2);
	}

	/**
	 * Dismisses pb on back key down; returning false leaves the event unconsumed, so the dialog's
	 * own key handling still runs.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (null != pb) {
						pb.dismiss();
					}
				}
				break;
			}
			return false;
		}
	};
	private DialogInterface.OnKeyListener onKeyListener2 = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (null != pb2) {
						pb2.dismiss();
					}
				}
				break;
			}
			return false;
		}
	};
	private DialogInterface.OnKeyListener onKeyListener3 = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (null != pb3) {
						pb3.dismiss();
					}
				}
				break;
			}
			return false;
		}
	};

	/**
	 * Refresh shows pb3, then in the brand stage clears the list and requests brands again with
	 * the current search text. In the model stage it only redraws the models already held, with no
	 * new request, so pb3 is closed by MyAdapterModel.getView as rows draw or by the back key.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_top_refresh:
			pb3 = new CustomProgressDialog(this, "", R.anim.frame);
			pb3.show();
			pb3.setOnKeyListener(onKeyListener3);
			if (!isChose) {
				if (null != infos) {
					infos.clear();
				}
				if (null != adapter) {
					adapter.notifyDataSetChanged();
					adapter = null;
				}
				imp.findBrandList(paramsFactoryArr, handler, 0);
				isChose = false;
			} else {
				if (null != infosCarType && infosCarType.size() > 0) {
					if (adapterCarType != null) {
						adapterCarType.notifyDataSetChanged();
						lv_branditem_type.setVisibility(View.VISIBLE);
						photo_wall.setVisibility(View.INVISIBLE);
					} else {
						adapterCarType = new MyAdapterModel(
								getApplicationContext(), infosCarType);
						photo_wall.setAdapter(adapterCarType);
					}
					tv_list_nodata_info.setVisibility(View.GONE);
				}
				isChose = true;
			}

			break;
		// Back button: dismisses every dialog, and in the model stage clears the model list, drops
		// its adapter and shows the brand grid again; in the brand stage it closes the screen.
		case R.id.bt_top_back:
			if (null != pb) {
				pb.dismiss();
			}
			if (null != pb2) {
				pb2.dismiss();
			}
			if (null != pb3) {
				pb3.dismiss();
			}
			if (isChose) {
				tv_login_title.setText("选择品牌");
				ll_search_brand.setVisibility(View.VISIBLE);
				if (null != infosCarType) {
					infosCarType.clear();
				}
				if (adapterCarType != null) {
					adapterCarType.notifyDataSetChanged();
				}
				adapterCarType = null;
				if (null != infos && infos.size() > 0) {
					// Reverses the brand list once more, so [C, B, A] as shown after the reply
					// comes back as [A, B, C].
					Collections.reverse(infos);
					if (adapter != null) {
						lv_branditem_type.setVisibility(View.INVISIBLE);
						photo_wall.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					} else {
						adapter = new BrandAdapter(getApplicationContext(),
								infos, handler, options, imageLoader);
						photo_wall.setAdapter(adapter);
					}
				}
				isChose = false;
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 4 is KeyEvent.KEYCODE_BACK; the hardware key does the same as the back button and returns
	 * true so the system does not also close the screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == 4) {
			if (null != pb) {
				pb.dismiss();
			}
			if (null != pb2) {
				pb2.dismiss();
			}
			if (null != pb3) {
				pb3.dismiss();
			}
			if (isChose) {
				tv_login_title.setText("选择品牌");
				ll_search_brand.setVisibility(View.VISIBLE);
				if (null != infosCarType) {
					infosCarType.clear();
				}
				if (adapterCarType != null) {
					adapterCarType.notifyDataSetChanged();
				}
				adapterCarType = null;
				if (null != infos && infos.size() > 0) {
					Collections.reverse(infos);
					if (adapter != null) {
						lv_branditem_type.setVisibility(View.INVISIBLE);
						photo_wall.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					} else {
						adapter = new BrandAdapter(getApplicationContext(),
								infos, handler, options, imageLoader);
						photo_wall.setAdapter(adapter);
					}
				}
				isChose = false;
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	String inputContectStr = "";

	/**
	 * Shows the clear icon only when the trimmed text is non-empty; returns true for empty or
	 * whitespace-only input.
	 */
	private boolean isEmptyNull() {
		inputContectStr = et_sedweixin_et.getText().toString().trim();
		if (!TextUtils.isEmpty(inputContectStr)) {
			iv_sedweixin_weixin_clear.setVisibility(View.VISIBLE);
			return false;
		}
		iv_sedweixin_weixin_clear.setVisibility(View.GONE);
		return true;
	}

	/**
	 * Adapter for the model list; its own infos field holds the list passed in, which the Handler
	 * compares by reference before reusing this adapter.
	 */
	class MyAdapterModel extends BaseAdapter {

		private boolean isCliCkVoiceCC = false;
		private LayoutInflater inflater;
		private ArrayList<BrandInfoEntity> infos;
		private Context context;
		private int currentPosition = 0;
		private TextView currentBtn;

		public MyAdapterModel() {
			context = context;
		}

		/**
		 * Keeps the given list itself, not a copy, so clearing infosCarType empties this adapter
		 * too.
		 */
		public MyAdapterModel(Context context,
				ArrayList<BrandInfoEntity> infos2) {
			this.context = context;
			this.infos = infos2;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return infos.size();
		}

		@Override
		public Object getItem(int position) {
			return infos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflated rows are reused through the ViewHolderM tag, so findViewById runs once per row
		 * view rather than once per bind.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderM viewHolder;
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.brandlist_item, null);
				viewHolder = new ViewHolderM();
				viewHolder.tv_brandlist_deprname = ((TextView) convertView
						.findViewById(R.id.tv_brandlist_deprname));
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolderM) convertView.getTag();
			}
			BrandInfoEntity boDetailEntity = this.infos.get(position);
			String deprname = boDetailEntity.brandName.trim();
			String deprid = boDetailEntity.factoryId.toString().trim();
			viewHolder.tv_brandlist_deprname.setText(deprname);
			LogUtil.d("getView:" + infos.get(0).brandName);
			// Any row drawn dismisses pb3, which lets a model-stage refresh end its dialog without
			// a network reply.
			if (null != pb3) {
				pb3.dismiss();
			}
			return convertView;
		}

	}

	/**
	 * Holds the one text view a model row needs, stored as the row view's tag.
	 */
	static class ViewHolderM {
		TextView tv_brandlist_deprname;
	}
}
