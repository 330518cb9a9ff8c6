/*
 * Shows a department tree with vehicle counts and lets the user filter it by a search key.
 * initData chooses the user and department ids and asks DeptBiz for the tree, passing the handler
 * built in onCreate. The handler receives the reply: code 1006 carries a JSON object that setData
 * turns, recursively, into a DepBean tree, whose root becomes the only top-level entry of the list
 * adapter; codes 1002, 1003 and 1004 show a toast and the empty view. initData runs when the view
 * is created, on pull-to-refresh, on the search button, and when the search box is cleared.
 */
package com.selralia.app.gps;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selralia.app.gps.activity.CarList;
import com.selralia.app.gps.adapter.CarMonitorAdapter;
import com.selralia.app.gps.bll.DeptBiz;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.model.DepBean;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarMonitorFragment extends Fragment implements View.OnClickListener,
		XListView.IXListViewListener, TextWatcher {
	private DepBean depBean;

	private View emptyview;
	private PrefBiz prefBiz;
	/**
	 * Static, so every instance shares it; each call to setupViews replaces it with the list from
	 * the newest view.
	 */
	public static XListView lv;
	private List<DepBean> list = new ArrayList<DepBean>();
	private CarMonitorAdapter adapter;

	private DeptBiz depBiz;
	private Handler handler;
	private TextView companyname, num;
	private ImageView iv, iv_clean;
	private EditText editText;
	private TextView searche_tv;
	/**
	 * Last search key sent. Refresh reuses it so the current filter is kept, and clearing the box
	 * resets it to "".
	 */
	private String searche_num = "";
	/**
	 * Filled from the "regist" argument; when non-empty, initData sends the fixed ids "1" and "1"
	 * instead of the saved user and department.
	 */
	private String type = "";

	private static final String TAG = "MonitorFragment";
	private Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity =	getActivity();
		depBiz=new DeptBiz(activity);
		prefBiz=new PrefBiz(activity);
		handler = new Handler() {

			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// result codes sent by DeptBiz
				switch (msg.what) {
				case 1006:
					JSONObject jo = (JSONObject) msg.obj;
					depBean = setData(jo);
					if (depBean == null) {
						lv.setEmptyView(emptyview);
						return;
					} else {
						emptyview.setVisibility(View.GONE);
					}
					// The list holds only the root; child departments travel inside it through
					// DepBean.setList.
					list.clear();
					depBean.setVisibility(true);
					list.add(depBean);
					if (!TextUtils.isEmpty(depBean.getDeptname())) {
						companyname.setText(depBean.getDeptname());
					}
					iv.setImageResource(R.drawable.open_close);
					num.setText(depBean.getInlinecars() + "/"
							+ depBean.getTotalcars());
					// The adapter is built once and reused through changeData on later replies, so
					// refreshes keep the same adapter.
					if (adapter == null) {
						adapter = new CarMonitorAdapter(activity, list, 20,
								type);
					} else {
						adapter.changeData(list, 20);
					}
					lv.setAdapter(adapter);
					Log.d("depbean", depBean.toString());
					break;
				case 1002:
					String errorMessage = msg.getData()
							.getString("message");
					ToastUtil.showToast(activity, errorMessage);
					lv.setEmptyView(emptyview);
					break;
				case 1003:
					ToastUtil.showToast(activity,
							activity.getResources().getString(R.string.connected_error));
					lv.setEmptyView(emptyview);
					break;
				case 1004:
					ToastUtil
							.showToast(activity,activity.getResources().getString(R.string.data_parse_error));
					lv.setEmptyView(emptyview);
					break;
				}
				// Reached by every code except the early return for a null tree, so the
				// pull-to-refresh indicator stops after errors and unknown codes too.
				lv.stopRefresh();
				
			};
		};
		Log.i(TAG, "onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_monitor1, container,
				false);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// getString returns null when the key is absent; TextUtils.isEmpty treats null as
			// empty, so initData then uses the saved ids.
			type = bundle.getString("regist");
		}
		setupViews(rootView);
		initData("");
		Log.i(TAG, "onCreateView");
		return rootView;
	}

	private void setupViews(View rootView) {
		companyname = (TextView) rootView.findViewById(R.id.complan_name);
		num = (TextView) rootView.findViewById(R.id.num);
		companyname.setOnClickListener(this);
		lv = (XListView) rootView.findViewById(R.id.main_lv_dep);
		lv.setPullLoadEnable(false);
		lv.setXListViewListener(this);
		iv = (ImageView) rootView.findViewById(R.id.iv);

		editText = (EditText) rootView.findViewById(R.id.user_search_select_et);
		editText.addTextChangedListener(this);
		searche_tv = (TextView) rootView.findViewById(R.id.search_btn);
		searche_tv.setOnClickListener(this);

		// The empty view is added over the whole activity content, not inside this fragment's
		// layout, and stays hidden until a reply fails; onDestroyView detaches it so a recreated
		// view does not stack a second copy.
		emptyview = LayoutInflater.from(activity).inflate(
				R.layout.empty_view, null);
		activity.addContentView(emptyview, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		emptyview.setVisibility(View.GONE);
	}

	public static CarMonitorFragment newInstance(Bundle bundle) {
		CarMonitorFragment fragment = new CarMonitorFragment();
		if (bundle != null) {
			fragment.setArguments(bundle);
		}
		return fragment;
	}

	/**
	 * An empty key asks for the unfiltered tree. With no type and a saved depid of 7 the request
	 * is {userid, "7", key}; with no saved depid it sends "0".
	 */
	private void initData(String key) {
		String userID="",deptid="";
		if(TextUtils.isEmpty(type)){
			userID=prefBiz.getStringInfo("pref_user_userid", "");
			deptid=prefBiz.getIntInfo("depid", 0)+"";
		}else{
			userID="1";
			deptid=1+"";
		}
		depBiz.getDeptList(handler, new String[]{userID,deptid,key}, true);
	}

	@Override
	public void onResume() {
		LogUtil.d("onResume");
		// Set in onPause and cleared here; nothing else in this class reads it.
		if (isGotoPause) {
			isGotoPause = false;
		}

		super.onResume();
	}

	@Override
	public void onPause() {
		LogUtil.d("onPause");
		isGotoPause = true;
		super.onPause();
	}

	@Override
	public void onAttach(Activity activity) {
		LogUtil.d("onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		LogUtil.d("onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroyView() {
		if (emptyview != null && emptyview.getParent() != null) {
			((ViewGroup) emptyview.getParent()).removeView(emptyview);
		}
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		LogUtil.d("onDetach");
		super.onDetach();
	}

	boolean isGotoPause = false;

	/**
	 * Builds one node and recurses into each element of "list". A missing or empty "list" leaves
	 * the node's children unset. optString gives "" for a missing key and the text "null" for a
	 * JSON null, which replace strips; it also strips "null" inside a value, so "nullabc" becomes
	 * "abc". parentid is not cleaned this way.
	 */
	private DepBean setData(JSONObject jo) {
		List<DepBean> list = new ArrayList<DepBean>();
		DepBean depBean = new DepBean();
		String carstatus = jo.optString("carstatus").replace("null", "");
		depBean.setCarstatus(carstatus);
		String deptid = jo.optString("deptid").replace("null", "");
		depBean.setDeptid(deptid);
		String deptname = jo.optString("deptname").replace("null", "");
		depBean.setDeptname(deptname);
		int inlinecars = jo.optInt("inlinecars");
		depBean.setInlinecars(inlinecars);
		int leaftype = jo.optInt("leaftype");
		depBean.setLeaftype(leaftype);
		int longofflinecars = jo.optInt("longofflinecars");
		depBean.setLongofflinecars(longofflinecars);
		int offlinecars = jo.optInt("offlinecars");
		depBean.setOfflinecars(offlinecars);
		String parentid = jo.optString("parentid");
		depBean.setParentid(parentid);
		int totalcars = jo.optInt("totalcars");
		depBean.setTotalcars(totalcars);
		if (jo.optJSONArray("list") == null
				|| jo.optJSONArray("list").length() <= 0) {

		} else {
			JSONArray cldren = jo.optJSONArray("list");
			for (int i = 0; i < cldren.length(); i++) {
				JSONObject object = cldren.optJSONObject(i);
				DepBean depBeanc = setData(object);
				list.add(depBeanc);
			}
			depBean.setList(list);
		}
		return depBean;
	}
 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.complan_name:
			// Does nothing until the first 1006 reply has set depBean. Leaf type 1 opens the
			// car list for this department; any other type just toggles the tree list.
			if (depBean == null) {
				break;
			}
			if (depBean.getLeaftype() != 1) {
				if (lv.getVisibility() == View.VISIBLE) {
					iv.setImageResource(R.drawable.open_close);
					lv.setVisibility(View.GONE);
				} else {
					iv.setImageResource(R.drawable.close_jiao);
					lv.setVisibility(View.VISIBLE);
				}
			} else {
				Intent intent = new Intent(activity, CarList.class);
				intent.putExtra("dept_id", depBean.getDeptid());
				intent.putExtra("dept_name", depBean.getDeptname());
				activity.startActivity(intent);
			}
			break;
		case R.id.search_btn:
			// Trimmed first, so a key of only spaces counts as empty and sends no request.
			searche_num = editText.getText().toString().trim();
			if (TextUtils.isEmpty(searche_num)) {
				ToastUtil.showToast(activity, "请输入机构名称");
				return;
			}
			initData(searche_num);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Repeats the last search, or the full tree when no key is set.
		initData(searche_num);
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only an emptied box reloads; typing alone never searches, that waits for the search
		// button.
		int length = editText.getText().length();
		if (length == 0) {
			searche_num = "";
			initData("");
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
