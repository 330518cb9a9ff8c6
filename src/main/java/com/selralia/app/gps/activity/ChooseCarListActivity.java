package com.selralia.app.gps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.model.SchedulingCarBean;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Cars that can be scheduled, searchable by number and loaded 20 a page. The chosen one goes back
 * as "data" with RESULT_OK.
 */
public class ChooseCarListActivity extends BaseActivity implements XListView.IXListViewListener {

	private XListView listview;
	private EditText editText;
	private NetImp netImp;
	private String userid;
	private String carnumber = "";
	private int currentpage = 1, page = 1;
	private final List<SchedulingCarBean.Result> list = new ArrayList<SchedulingCarBean.Result>();
	private final List<String> numbers = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 10001470) {
				SchedulingCarBean bean = (SchedulingCarBean) msg.obj;
				page = bean.getData().getTotalPages();
				listview.setPullLoadEnable(currentpage < page);
				if (currentpage == 1) {
					list.clear();
					numbers.clear();
				}
				if (bean.getData().getResult() != null) {
					for (SchedulingCarBean.Result r : bean.getData().getResult()) {
						list.add(r);
						numbers.add(r.getCarnumber());
					}
				}
				adapter.notifyDataSetChanged();
			} else if (msg.what == 1002) {
				ToastUtil.showToast(ChooseCarListActivity.this, msg.getData().getString("message"));
			} else if (msg.what == 1003) {
				ToastUtil.showToast(ChooseCarListActivity.this, getString(R.string.connected_error));
			} else if (msg.what == 1004) {
				ToastUtil.showToast(ChooseCarListActivity.this, getString(R.string.data_parse_error));
			}
			listview.stopRefresh();
			listview.stopLoadMore();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_driver_list);
		((TextView) findViewById(R.id.tv_title)).setText("选择车辆");
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		editText = (EditText) findViewById(R.id.user_search_select_et);
		findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				carnumber = editText.getText().toString().trim();
				onRefresh();
			}
		});
		listview = (XListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, numbers);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The header row comes first, so list index = position - header count.
				int index = position - listview.getHeaderViewsCount();
				if (index < 0 || index >= list.size()) {
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("data", list.get(index));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		netImp = new NetImp(this, new NetHelp(this));
		userid = new SpBiz(this).getStringInfo("pref_user_userid", "");
		load();
	}

	private void load() {
		netImp.getSchedulingCarList(new String[] { userid, carnumber, "20", currentpage + "" }, handler);
	}

	@Override
	public void onRefresh() {
		currentpage = 1;
		load();
	}

	@Override
	public void onLoadMore() {
		if (currentpage < page) {
			currentpage++;
			load();
		}
	}
}
