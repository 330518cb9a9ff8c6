/*
 * Shows the department tree in a pull-to-refresh list, with an autocomplete search bar above it.
 * initData asks DeptBiz for the department list and hands it the fragment's handler, and the
 * answer comes back as a message. When that message reports data, the tree is rebuilt from the
 * local store starting at department id 1 and the search suggestions are refilled; otherwise the
 * refresh ends and a toast is shown. Choosing a suggestion narrows the tree to that department,
 * and the clean icon restores the id 1 tree. initData runs when the view is created, 1500 ms after
 * a pull-to-refresh, and on resume after a pause.
 */
package com.selralia.app.gps;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selralia.app.gps.adapter.AutoCompleteAdapter;
import com.selralia.app.gps.adapter.DeptAdapter;
import com.selralia.app.gps.bll.DeptBiz;
import com.selralia.app.gps.bll.DeptLocalBiz;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.model.DeptTreeEntity;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.widget.MyListView;
import com.selralia.app.gps.widget.MyPullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MonitorFragment extends Fragment {
	private static final String TAG = "MonitorFragment";
	private Activity					activity;
	private Context						context;
	/**
	 * Assigned in setupViews and read by the handler, the listeners and setDept, so it must be set
	 * before any result message arrives.
	 */
	public static MyListView lv;
	private MyPullToRefreshLayout		refreshLayout;
	private FrameLayout					search_bar;
	private AutoCompleteTextView		et_search;
	private ImageView					iv_clean;
	private LinearLayout				ll_not_found;
	private DeptAdapter					adapter;
	/**
	 * Top of the tree currently shown; replaced by a search pick or by the clean icon.
	 */
	private DeptTreeEntity				root;
	private DeptBiz						depBiz;
	private DeptLocalBiz				deptLocalBiz;
	private PrefBiz						prefBiz;
	/**
	 * True while the tree starts at id 1; a search pick clears it so the clean icon reloads the
	 * root only when needed.
	 */
	private boolean						isRoot	= true;
	private Handler						handler;
	/**
	 * Set in onPause and checked in onResume, so data is reloaded only when coming back from a
	 * pause.
	 */
	boolean								isGotoPause	= false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    this.activity = getActivity();
	    this.context = this.activity.getApplicationContext();
	    this.depBiz = new DeptBiz(this.activity);
	    this.prefBiz = new PrefBiz(this.activity);
	    this.deptLocalBiz = new DeptLocalBiz(this.activity);
	    // Created here, before onCreateView calls initData and passes it to getDeptList, so every
	    // result is delivered through it.
	    handler = new Handler(){
	    	@Override
	    	public void handleMessage(Message msg) {
	    	    super.handleMessage(msg);
	    	    int what = msg.what;
	    	    switch (what) {
				case 1006://获取组织结构成功
				    // obj must be an Integer; a value other than -1 or 1 changes no view but still
				    // ends the refresh with 0.
				    int hasdata = (Integer) msg.obj;
					if(hasdata == -1){
						lv.setVisibility(View.GONE);
						search_bar.setVisibility(View.GONE);
						ll_not_found.setVisibility(View.VISIBLE);
					}else if(hasdata == 1){
						lv.setVisibility(View.VISIBLE);
						search_bar.setVisibility(View.VISIBLE);
						ll_not_found.setVisibility(View.GONE);
						//加载组织结构
						root = deptLocalBiz.findDeptById(1);//加载根节点
						setDept(root);
						// Rebuilds the search suggestions from the stored department names.
						refreshData();
					}
					// Success ends the refresh with 0, while the error cases below pass 1.
					refreshLayout.refreshFinish(0);
					break;
				case 1002:
					refreshLayout.refreshFinish(1);
					// Case 1002 shows the text stored under the "message" key of the bundle.
					Bundle b = msg.getData();
					String message = b.getString("message");
					ToastUtil.showToast(MonitorFragment.this.activity,message);
					break;
				case 1003:
					refreshLayout.refreshFinish(1);
					ToastUtil.showToast(MonitorFragment.this.activity,context.getResources().getString(R.string.connected_error));
					break;
				case 1004:
					refreshLayout.refreshFinish(1);
					ToastUtil.showToast(MonitorFragment.this.activity,context.getResources().getString(R.string.data_parse_error));
					break;
	    	    }
	    	}
	    };
	    LogUtil.d("onCreate");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_monitor, container, false);
		// Views must be found before addListener and initData use them.
		setupViews(v);
		addListener();
		initData();
		LogUtil.d("onCreateView");
		return v;
	}
	
	/**
	 * Links children recursively, then installs a new adapter each time, so the list always
	 * reflects the given department and one level is expanded.
	 */
	private void setDept(DeptTreeEntity deptTreeEntity) {
		addChild(deptTreeEntity);//为子节点添加父节点
		adapter = new DeptAdapter(this.activity,deptTreeEntity);
		adapter.setExpandedCollapsedIcon(R.drawable.tree_ex, R.drawable.tree_ec);
		adapter.setExpandLevel(1);
		lv.setAdapter(adapter);
	}
	
	protected void refreshData() {
		ArrayList<String> names = this.deptLocalBiz.getDeptNames();
		//实例化自动联想控件
		AutoCompleteAdapter adapter = new AutoCompleteAdapter(this.activity, names);
		et_search.setAdapter(adapter);
		// A pick replaces the whole tree with the department whose name matches the chosen text.
		et_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				isRoot = false;
				//获取选中项文字
				String inputText = (String) parent.getItemAtPosition(position);
				root = deptLocalBiz.findDeptByName(inputText);
				setDept(root);
			}
		});
	}
	
    /**
     * 查询此父节点所有子节点
     * @param parent 父节点
     */
	private void addChild(DeptTreeEntity parent) {
	    // Loads the children of parent, links each one back to parent, and descends only into
	    // children whose leaftype is 0. For example, if children 2 (leaftype 0) and 3 (leaftype 1)
	    // are found, only 2's children are loaded.
	    List<DeptTreeEntity> childs = this.deptLocalBiz.findDeptByParentId(parent.getDeptId());
	    for (int i = 0; i < childs.size(); i++) {
		    DeptTreeEntity child = childs.get(i);
		    child.setParent(parent);
		    parent.add(child);
		    if(child.getLeaftype() == 0){
		    	addChild(child);
		    }
	    }
    }

	private void setupViews(View v) {
		this.search_bar = (FrameLayout) v.findViewById(R.id.main_fl_search_bar);
		this.et_search = (AutoCompleteTextView) v.findViewById(R.id.main_et_search);
		this.iv_clean = (ImageView) v.findViewById(R.id.main_iv_clean);
		lv = (MyListView) v.findViewById(R.id.main_lv_dep);
		this.ll_not_found = (LinearLayout) v.findViewById(R.id.main_ll_not_found);
		this.refreshLayout= (MyPullToRefreshLayout) v.findViewById(R.id.refresh_view);
		// Gives the pull gesture to the department list.
		this.refreshLayout.setPullableView(lv);
	}
	
	private void addListener(){
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The adapter is taken from the list because setDept swaps it.
				DeptAdapter adapter = (DeptAdapter) parent.getAdapter();
				adapter.ExpandOrCollapse(position);
			}
		});

		iv_clean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_search.setText("");
				// Clearing the text alone keeps the current tree unless a search pick had replaced
				// it.
				if(!isRoot){
					root = deptLocalBiz.findDeptById(1);//加载根节点
					setDept(root);
					isRoot = true;
				}
			}
		});
		
		this.refreshLayout.setOnRefreshListener(new MyPullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(
					com.selralia.app.gps.widget.MyPullToRefreshLayout pullToRefreshLayout) {
				// The list is locked in the pulled state until the handler calls refreshFinish
				// after initData's result.
				refreshLayout.setClickable(false);
				refreshLayout.setPull(true);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						initData();
					}
				}, 1500);
			}
		});
	}
	
	private void initData(){
		// Falls back to an empty user id; the request parameters are the user id followed by "1".
		String userId = this.prefBiz.getStringInfo("pref_user_userid", "");
		String p[] = new String[]{
				userId,
				"1"
		};
		this.depBiz.getDeptList(handler, p,false); 
	}
	
	@Override
	public void onResume() {
		LogUtil.d("onResume");
		// The first load already ran in onCreateView, so only a return from a pause reloads.
		if(this.isGotoPause){
			initData();
			this.isGotoPause = false;
		}
		super.onResume();
	}
	
	@Override
	public void onPause() {
		LogUtil.d("onPause");
		this.isGotoPause = true;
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
	public void onDetach() {
		LogUtil.d("onDetach");
	    super.onDetach();
	}
}
