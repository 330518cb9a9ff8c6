/*
 * Shows a paged, searchable list of drivers for the car id passed in the launching intent, and
 * returns the tapped driver to the caller as the "data" extra with RESULT_OK. Each request goes
 * through initData, which sends the name filter and current page number to NetImp.getDriverList
 * with the shared handler. The handler records the total page count, switches pull-to-load on or
 * off, and fills or clears the list the adapter shows. Pull-to-refresh, load-more, the search
 * button and clearing the search box each reset or advance currentpage before calling initData.
 */
package com.selralia.app.gps.activity;

import android.content.Intent;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.adapter.DriverAdapter;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.model.DriverBean;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class ChooseDriverListActivity extends BaseActivity implements
		TextWatcher, XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {
	private TextView title_tv;
	private XListView listview;
	private View emptyview;
	/**
	 * currentpage is the page being requested, starting at 1; page holds the total page count from
	 * the last successful response.
	 */
	private int currentpage = 1;
	private int page = 1;
	private DriverAdapter driverAdapter;
	/**
	 * Backing list shared with the adapter: a first-page response replaces its contents, later
	 * pages append to it.
	 */
	private List<DriverBean.Result> list = new ArrayList<DriverBean.Result>();
	private NetImp netImp;
	private NetHelp help;
	private SpBiz spBiz;
	/**
	 * Name filter sent with every request; it is reset to empty when the search box is cleared.
	 */
	private String drivername = "";
	private String carid;
	private EditText editText;
	private TextView searche_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_driver_list);
		carid = getIntent().getStringExtra("carid");
		initview();
		initData();
	}

	private void initview() {
		title_tv = (TextView) findViewById(R.id.tv_title);
		title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		title_tv.setText("选择司机");
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		listview = (XListView) findViewById(R.id.listview);
		// Load-more stays off until a response reports more pages than the current one.
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(this);
		// The empty view is laid over the whole content and stays hidden until the handler
		// attaches it after an empty result or a server error.
		emptyview = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		addContentView(emptyview, params);
		emptyview.setVisibility(View.GONE);
		editText = (EditText) findViewById(R.id.user_search_select_et);
		editText.addTextChangedListener(this);
		searche_tv = (TextView) findViewById(R.id.search_btn);
		searche_tv.setOnClickListener(this);
	}

	private void initData() {
		setNetImp();
		// Request fields are positional: user id from preferences, name filter, page size 20, the
		// page number as text, then the car id.
		String userid = spBiz.getStringInfo("pref_user_userid", "");
		String[] params = new String[] { userid, drivername, "20",
				currentpage + "" ,carid};
		netImp.getDriverList(params, handler);
	}
	/**
	 * Builds the preference and network helpers once, so later initData calls reuse the same
	 * instances.
	 */
	private void setNetImp() {
		if (spBiz == null) {
			spBiz = new SpBiz(this);
		}
		if (help == null) {
			help = new NetHelp(this);
		}
		if (netImp == null) {
			netImp = new NetImp(this, help);
		}
	}
	@Override
	public void onRefresh() {
		currentpage = 1;
		initData();
	}

	@Override
	public void onLoadMore() {
		try {
			// Example: with page 3 and currentpage 2, currentpage becomes 3 and page 3 is
			// requested; once they are equal, load-more is switched off.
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		Intent intent = new Intent();
		// List positions are offset by one from list, so position 1 maps to the first driver.
		intent.putExtra("data", list.get(index - 1));
		LogUtil.d("result:"+list.get(index - 1).getDriverid());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int lengthBefore,
			int lengthAfter) {
		// Only an emptied box triggers a reload, dropping the filter and returning to page 1;
		// other typing waits for the search button.
		if (editText.getText().length() == 0) {
			drivername = "";
			currentpage = 1;
			initData();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onClick(View v) {
			// The page and filter are reset before the blank check, so a blank search shows a
			// toast and sends nothing.
			currentpage = 1;
			drivername = editText.getText().toString().trim();
			if (TextUtils.isEmpty(drivername)) {
				ToastUtil.showToast(this, "请输入司机姓名");
			} else {
				initData();
			}
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 10001480 carries a DriverBean, 1002 a server message under "message", 1003 a
			// connection failure and 1004 a parse failure.
			if (msg.what == 10001480) {
					DriverBean driverbean = (DriverBean) msg.obj;
						page = driverbean.getData().getTotalPages();
						// When the total page count equals the page just loaded, there is nothing
						// more to pull.
						if (page == currentpage) {
							listview.setPullLoadEnable(false);
						} else {
							listview.setPullLoadEnable(true);
						}
						List<DriverBean.Result> l = driverbean.getData().getResult();
						if (l != null && l.size() > 0) {
							emptyview.setVisibility(View.GONE);
							if (currentpage == 1) {
								list.clear();
							}
							list.addAll(l);
							if (driverAdapter == null) {
								driverAdapter = new DriverAdapter(
										ChooseDriverListActivity.this, list);
								listview.setAdapter( driverAdapter);
							} else {
								driverAdapter.notifyDataSetChanged();
							}
						} else {
							// An empty page clears every row, whatever page was requested.
							list.clear();
							if (driverAdapter != null) {
								driverAdapter.notifyDataSetChanged();
							}
							listview.setEmptyView(emptyview);
						}
			} else if (msg.what == 1002) {
				String rsp_desc = msg.getData().getString("message");
				ToastUtil.showToast(ChooseDriverListActivity.this, rsp_desc);
				listview.setEmptyView(emptyview);
			} else if (msg.what == 1003) {
				ToastUtil.showToast(ChooseDriverListActivity.this,
						getResources().getString(R.string.connected_error));
			} else if (msg.what == 1004) {
				ToastUtil.showToast(ChooseDriverListActivity.this,
						getResources().getString(R.string.data_parse_error));
			}
			// Runs after every message kind, so the refresh and load-more indicators always stop.
			synchronized (this) {
				listview.stopRefresh();
				listview.stopLoadMore();
			}
		}
	};

}
