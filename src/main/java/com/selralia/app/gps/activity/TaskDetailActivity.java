/*
 * Shows the details of one dispatch task and lets a driver report the vehicle's return. onCreate
 * reads a task id and a display type from the Intent, binds the views, then asks NetImp for the
 * details with the handler as callback; the handler's result case stores the ApplyDetailBean and
 * calls setDataView to fill the text fields, picture grids, state badge and two timelines. The
 * sure button opens a lazily built dialog whose confirm button posts mileage and cost fields
 * through Volley, and a success reply closes the screen. The phone rows and the driver entries
 * place a call, or fall back to the dialer.
 */
package com.selralia.app.gps.activity;

import com.selralia.app.gps.utils.Constants;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.adapter.ApplyAgreeAdapter;
import com.selralia.app.gps.adapter.ImageAdapter;
import com.selralia.app.gps.adapter.SendCarAdapter2;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.model.ApplyDetailBean;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.DialogUtil;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.view.MListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务详情
 */

public class TaskDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_tv;
    private NetHelp help;
    private NetImp netImp;
    private SpBiz spBiz;
    private String id;
    private TextView applicationno;
    private TextView proposer;//申请人
    private TextView applicanttel;//申请人电话
    private TextView tranpeople;//用车人
    private TextView trantel;//用车人电话
    private TextView cartypename;//想要的车型
    private TextView vehiclenum;//车辆数
    private TextView trantime;//用车时间
    private TextView returntime;//归还时间
    private TextView ks;//是否跨市用车
    private TextView saddr;//出发地
    private TextView eaddr;//目的地
    private TextView remark;//事由
    private GridView grid1;
    private GridView grid2;
    private TextView areaname;//用车区域
    private TextView causename;//用车事由
    private TextView tv_apply_deptid;//使用单位
    private Button sure;

    private MListView listView1;
    private MListView listView2;
    private LinearLayout lin, lin2;
    private ImageView iv;
    private EditText ed_opinion;
    private LinearLayout approval_lin;
    private TextView tv_approval;
    private ApplyDetailBean applyDetailBean;
    private int type;
    private LinearLayout mLl_telphone;
    private LinearLayout ll_usetel;
    /**
     * Starts at 2 and is set only by the approval wheel as pos+2, so "审批通过" (pos 0) gives 2 and
     * "审批拒绝" (pos 1) gives 3.
     */
    private int state = 2;
    private LinearLayout ll_image1;
    private LinearLayout ll_image2;
    private Dialog dialog1;
    private TextView tv;
    private EditText ed_smileage;
    private EditText ed_emileage;
    private EditText ed_toll;
    private EditText ed_parkingfee;
    private EditText ed_fuelcost;
    private EditText ed_reason;
    /**
     * Rebuilt from scratch on every getParams call of the return request, so values from an
     * earlier submit never carry over.
     */
    private HashMap<String, String> map;


    /**
     * Created during field initialisation on the main thread, so every case runs on the UI thread
     * and may touch views. The result case expects an ApplyDetailBean in obj; case 1002 reads its
     * text from the "message" Bundle key; 1003 and 1004 show fixed string resources; 10001440
     * shows the String in obj and then closes the screen.
     */
    private Handler handler = new Handler() {

    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		switch (msg.what) {
 
    		case 10001420:
 
    				applyDetailBean = (ApplyDetailBean) msg.obj;
    				setDataView();
    			break;
    		case 1002:
    			String msg_error = msg.getData().getString("message");
    			ToastUtil.showToast(TaskDetailActivity.this, msg_error);
    			break;
    		case 1003:
    			ToastUtil.showToast(TaskDetailActivity.this,
    					getResources().getString(R.string.connected_error));
    			break;
    		case 1004:
    			ToastUtil.showToast(TaskDetailActivity.this,
    					getResources().getString(R.string.data_parse_error));
    			break;
    		case 10001440:
    			String mess = (String) msg.obj;
    			ToastUtil.showToast(TaskDetailActivity.this, mess);
    			finish();
    			break;
    		}
    	}
    };
    /**
     * Holds the pictures that have a non-null path; it is the data for whichever grid gets the
     * adapter, and changeGridView sizes that grid from its size.
     */
    private List<ApplyDetailBean.Pic> list=new ArrayList<>();

    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        id = getIntent().getStringExtra("id");
        // Defaults to 1 when the extra is absent; only the value 2 changes the layout in
        // setDataView, moving the pictures to the second grid.
        type = getIntent().getIntExtra("type", 1);
        // Views are bound before the request is made so that setDataView finds them ready when the
        // response arrives.
        initview();
        initData();
    }

    private void initview() {

        title_tv = (TextView) findViewById(R.id.tv_title);
        title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        title_tv.setText("调度详情");

        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        applicationno = (TextView) findViewById(R.id.applicationno);
        tv_apply_deptid = (TextView) findViewById(R.id.tv_apply_deptid);
        proposer = (TextView) findViewById(R.id.proposer);
        applicanttel = (TextView) findViewById(R.id.applicanttel);
        tranpeople = (TextView) findViewById(R.id.tranpeople);
        trantel = (TextView) findViewById(R.id.trantel);
        cartypename = (TextView) findViewById(R.id.cartypename);
        ks = (TextView) findViewById(R.id.ks);
        vehiclenum = (TextView) findViewById(R.id.vehiclenum);
        trantime = (TextView) findViewById(R.id.trantime);
        returntime = (TextView) findViewById(R.id.returntime);
        saddr = (TextView) findViewById(R.id.saddr);
        eaddr = (TextView) findViewById(R.id.eaddr);
        remark = (TextView) findViewById(R.id.remark);
        causename = (TextView) findViewById(R.id.causename);
        areaname = (TextView) findViewById(R.id.areaname);

        listView1 = (MListView) findViewById(R.id.listview1);
        listView2 = (MListView) findViewById(R.id.listview2);
        sure=(Button) findViewById(R.id.sure);
        sure.setOnClickListener(this);
        ll_image1 = (LinearLayout) findViewById(R.id.ll_image1);
        ll_image2 = (LinearLayout) findViewById(R.id.ll_image2);
        grid1 = (GridView) findViewById(R.id.grid1);
        grid2 = (GridView) findViewById(R.id.grid2);

        ed_opinion = (EditText) findViewById(R.id.ed_opinion);

        approval_lin = (LinearLayout) findViewById(R.id.approval_lin);
        approval_lin.setOnClickListener(this);
        tv_approval = (TextView) findViewById(R.id.tv_approval);

        lin = (LinearLayout) findViewById(R.id.lin);
        iv = (ImageView) findViewById(R.id.iv);
        lin2 = (LinearLayout) findViewById(R.id.lin2);
        mLl_telphone = (LinearLayout) findViewById(R.id.ll_telphone);
        ll_usetel = (LinearLayout) findViewById(R.id.ll_usetel);
        mLl_telphone.setOnClickListener(this);
        ll_usetel.setOnClickListener(this);
    }
    
    /**
     * Each helper is created once and then reused; NetImp takes the NetHelp instance, so help must
     * be built before netImp.
     */
    private void setNetImp() {
		if (spBiz == null) {
			spBiz = new SpBiz(this);
		}
		if (help == null) {
			help = new NetHelp(this);
		}
		if (netImp == null) {
			netImp = new NetImp(this,help);
		}
	}
    
    private void initData(){
    	setNetImp();
    	netImp.getDriverSchedulingDetails(new String[]{id}, handler);
    }
    
	/**
	 * Lays the grid out as one horizontal row with one column per picture. Each item takes 110 dp
	 * (a 100 dp column plus room for spacing), converted to pixels by the screen density: for 3
	 * pictures at density 2.0, width is 330 × 2 = 660 px and each column is 200 px. The 10 px
	 * spacing is not scaled by density.
	 */
	private void changeGridView(GridView gridview) {
		int itemWidth = 110;
		int gridviewWidth = itemWidth * list.size();
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		int totalWidth = (int) (gridviewWidth * density);

		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
				totalWidth, LinearLayout.LayoutParams.FILL_PARENT);
		gridview.setLayoutParams(params);
		gridview.setColumnWidth((int) (100 * density));
		gridview.setHorizontalSpacing(10);
		gridview.setStretchMode(GridView.NO_STRETCH);
		gridview.setNumColumns(list.size());
	}
	
	private void setDataView(){
		if (applyDetailBean != null) {
			if (!TextUtils.isEmpty(applyDetailBean.getApplicationno())) {
				applicationno.setText(applyDetailBean.getApplicationno());
			}
			// getPicList must not be null here. A picture with a null path is skipped, and it also
			// hides the whole first image section, although the other pictures are still added and
			// the grid still gets its adapter.
			if (applyDetailBean.getPicList().size()>0) {
				ll_image1.setVisibility(View.VISIBLE);
				for (ApplyDetailBean.Pic pic:applyDetailBean.getPicList()){
					if (pic.getPicpath()!=null){
						list.add(pic);
					}else{
						ll_image1.setVisibility(View.GONE);
					}
				}
				changeGridView(grid1);
				ImageAdapter adapter=new ImageAdapter(TaskDetailActivity.this,list,2);
				grid1.setAdapter(adapter);
			}

			if (!TextUtils.isEmpty(applyDetailBean.getDeptname())) {
				tv_apply_deptid.setText(applyDetailBean.getDeptname());
			}
			if (!TextUtils.isEmpty(applyDetailBean.getProposer())) {
				proposer.setText(applyDetailBean.getProposer());
			}
			if (!TextUtils.isEmpty(applyDetailBean.getApplicanttel())) {
				applicanttel.setText(applyDetailBean.getApplicanttel());
			}
			if (!TextUtils.isEmpty(applyDetailBean.getTranpeople())) {
				tranpeople.setText(applyDetailBean.getTranpeople());
			}
			if (!TextUtils.isEmpty(applyDetailBean.getTrantel())) {
				trantel.setText(applyDetailBean.getTrantel());
			}
			if (!TextUtils.isEmpty(applyDetailBean.getCartypename())) {
				cartypename.setText(applyDetailBean.getCartypename());
			}
			// The ks flag is 1 for cross-city ("跨市") and 2 for not cross-city ("不跨市"); any other
			// value leaves the layout's default text.
			if (applyDetailBean.getKs()==1) {
				ks.setText("跨市");
			}else if (applyDetailBean.getKs()==2) {
				ks.setText("不跨市");
			}

			// Always written, even when zero, with the unit "辆" (vehicles) appended.
			vehiclenum.setText(applyDetailBean.getVehiclenum()+"辆");
			if (!TextUtils.isEmpty(applyDetailBean.getTrantime())) {
				trantime.setText(applyDetailBean.getTrantime());
			}
			if (!TextUtils.isEmpty(applyDetailBean.getReturntime())) {
				returntime.setText(applyDetailBean.getReturntime());
			}
			if (!TextUtils.isEmpty(applyDetailBean.getSaddr())) {
				saddr.setText(applyDetailBean.getSaddr());
			}
			if (!TextUtils.isEmpty(applyDetailBean.getEaddr())) {
				eaddr.setText(applyDetailBean.getEaddr());
			}
			if (!TextUtils.isEmpty(applyDetailBean.getRemark())) {
				remark.setText(applyDetailBean.getRemark());
			}
			if (!TextUtils.isEmpty(applyDetailBean.getAreaname())) {
				areaname.setText(applyDetailBean.getAreaname());
			}
			if (!TextUtils.isEmpty(applyDetailBean.getCausename())) {
				causename.setText(applyDetailBean.getCausename());
			}
			// This local value is separate from the field of the same name set by the approval
			// wheel. States 3, 4 and 6 put a badge image into iv; states 1, 2 and 5 and any other
			// value leave it as it is.
			int state = applyDetailBean.getState();
			switch (state) {
			case 1:
			case 2:
				break;
			case 3:
				iv.setImageResource(R.drawable.isapproval);
				break;
			case 4:
				iv.setImageResource(R.drawable.noapproval);
				break;
			case 5:
				break;
			case 6:
				iv.setImageResource(R.drawable.hascar);
				break;
			}
			// Only returnstate "1" shows the return button; getReturnstate must not be null.
			if (applyDetailBean.getReturnstate().equals("1")) {
				sure.setVisibility(View.VISIBLE);
			}else {
				sure.setVisibility(View.GONE);
			}
			// For type 2, the pictures already collected for the first grid are dropped, the first
			// image section and lin are hidden, and the same filtering is repeated into the second
			// grid.
			if (type==2) {
				list.clear();
				lin.setVisibility(View.GONE);
				ll_image1.setVisibility(View.GONE);
				if (applyDetailBean != null) {
					if (!TextUtils.isEmpty(applyDetailBean.getApplicationno())) {
						applicationno.setText(applyDetailBean.getApplicationno());
					}
					if (applyDetailBean.getPicList().size()>0) {
						ll_image2.setVisibility(View.VISIBLE);
						for (ApplyDetailBean.Pic pic:applyDetailBean.getPicList()){
							if (pic.getPicpath()!=null){
								list.add(pic);
							}else{
								ll_image2.setVisibility(View.GONE);
							}
						}
						changeGridView(grid2);
						ImageAdapter adapter=new ImageAdapter(TaskDetailActivity.this,list,2);
						grid2.setAdapter(adapter);
					}
			}
			}
			
			
			// The header row for the approval timeline shows the applicant (or "我", "me", when the
			// name is empty), the status "发起申请" (application submitted) and the creation time. It
			// is added only when the approval list has entries.
			View view = LayoutInflater.from(this).inflate(R.layout.apply_agree_item, null);
			final List<ApplyDetailBean.Datav> vlist = applyDetailBean.getVlist();
			if (vlist!=null&&vlist.size()>0){
				listView1.addHeaderView(view);
				TextView name= (TextView) view.findViewById(R.id.name);
				TextView status= (TextView) view.findViewById(R.id.status);
				TextView time= (TextView) view.findViewById(R.id.time);
				if (!TextUtils.isEmpty(applyDetailBean.getProposer())){
					name.setText(applyDetailBean.getProposer());
				}else{
					name.setText("我");
				}

				status.setText("发起申请");
				if(!TextUtils.isEmpty(applyDetailBean.getCreatetime())){
					time.setText(applyDetailBean.getCreatetime());
				}

				ApplyAgreeAdapter adapter = new ApplyAgreeAdapter(TaskDetailActivity.this, vlist);
				listView1.setAdapter(adapter);
			}
			// The dispatch list gets a single centred header "已派车" (vehicle dispatched) above the
			// driver rows, and only when slist has entries.
			View view1 = LayoutInflater.from(this).inflate(R.layout.apply_agree_item, null);
			final List<ApplyDetailBean.Datas> slist = applyDetailBean.getSlist();
			if (slist!=null&&slist.size()>0){
				listView2.addHeaderView(view1);
				TextView name= (TextView) view1.findViewById(R.id.name);
				name.setText("已派车");
				name.setGravity(Gravity.CENTER);

				SendCarAdapter2 adapter = new SendCarAdapter2(TaskDetailActivity.this, slist);
				listView2.setAdapter(adapter);
				// The position reported by the adapter indexes slist directly to pick the driver's
				// phone.
				adapter.setOnClickMyTextView(new SendCarAdapter2.onClickMyTextView() {
					@Override
					public void myTextViewClick(int position) {
						callPhone(slist.get(position).getDriverphone());
					}
				});
			}

		}

	}
	
	
	
	/**
	 * Tries a direct call first; if the platform throws SecurityException because calling is not
	 * permitted, the same intent is switched to ACTION_DIAL, which opens the dialer with the
	 * number filled in.
	 */
	public void callPhone(String phone) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.CALL");
		intent.setData(Uri.parse("tel:"+phone));
		try {
			startActivity(intent);
		} catch (SecurityException e) {
			intent.setAction(Intent.ACTION_DIAL);
			startActivity(intent);
		}
	}
    
	@Override
	public void onClick(View v) {
		// Handles both the activity's own views and the two dialog buttons, because showDialogIn
		// registers this activity as their listener.
		switch (v.getId()){
		case R.id.sure:
			showDialogIn();
			break;
		case R.id.approval_lin:
			// This local option list is separate from the picture list field; the wheel position
			// picks the label and the state value.
			final ArrayList<String> list= new ArrayList<>();
			list.add("审批通过");
			list.add("审批拒绝");
			DialogUtil.showWheelDialog(this,list,new DialogUtil.OnWheelSelectorListener() {
				@Override
				public void onWheelSelect(int pos) {
					tv_approval.setText(list.get(pos));
					state=pos+2;
				}
			});
			break;
			case R.id.ll_telphone:
				// The number is read back from the displayed text, so nothing happens when the
				// bean had no phone number to show.
				String tel = applicanttel.getText().toString().trim();
				if (!TextUtils.isEmpty(tel)) {
					callPhone(tel);
				}
			break;
		case R.id.ll_usetel:
			String tel2 = trantel.getText().toString().trim();
			if (!TextUtils.isEmpty(tel2)) {
				callPhone(tel2);
			}
			break;
			// Only reachable after showDialogIn has built the dialog and bound these EditTexts.
			// The values are copied into finals so that the anonymous request can use them when
			// Volley builds the body.
			case R.id.btn_sure:
				final String fuelcost = ed_fuelcost.getText().toString().trim();
				final String parkingfee = ed_parkingfee.getText().toString().trim();
				final String smileage = ed_smileage.getText().toString().trim();
				final String emileage = ed_emileage.getText().toString().trim();
				final String toll = ed_toll.getText().toString().trim();
				final String reason = ed_reason.getText().toString().trim();
				// A new request queue is created on every submit.
				RequestQueue requestQueue = Volley.newRequestQueue(this);
				StringRequest request = new StringRequest(Request.Method.POST, Constants.api() + "/api/driverBack.action",new Response.Listener() {
					@Override
					public void onResponse(Object response) {
						LogUtil.d("response::"+response.toString());
						try {
							// A reply with status 0 shows a success toast, closes the screen and
							// dismisses the dialog; any other status shows the server's message. A
							// reply that is not JSON is only printed to the stack trace.
							JSONObject object = new JSONObject(response.toString());
							int status = object.getInt("status");
							if (status == 0) {
								ToastUtil.showToast(TaskDetailActivity.this, "提交成功!");
								finish();
								dialog1.dismiss();
							} else {
								String message = object.getString("message");
								ToastUtil.showToast(TaskDetailActivity.this, message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Any network or HTTP error shows the fixed text "归队失败" (return failed).
						ToastUtil.showToast(TaskDetailActivity.this,"归队失败");
					}
				}){
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						map = new HashMap<>();
						map.put("ak", "YOUR_API_KEY");

						// The application number and the numeric id come from the loaded bean, so
						// this needs a successful detail load first.
						map.put("applicationno",applyDetailBean.getApplicationno());
						map.put("id", "" + applyDetailBean.getId());
						// Mileage and cost fields are always sent, as an empty string when left
						// blank, while remark is sent only when the reason field has text.
						if (TextUtils.isEmpty(smileage)) {
							map.put("smileage", "");
						}else{
							map.put("smileage", smileage);
						}
						if (TextUtils.isEmpty(emileage)) {
							map.put("emileage", "");
						}else{
							map.put("emileage", emileage);
						}
						if (TextUtils.isEmpty(toll)) {
							map.put("toll", "");
						}else{
							map.put("toll", toll);
						}
						if (TextUtils.isEmpty(fuelcost)) {
							map.put("fuelcost", "");
						}else{
							map.put("fuelcost", fuelcost);
						}
						if (TextUtils.isEmpty(parkingfee)) {
							map.put("parkingfee", "");
						}else {
							map.put("parkingfee", parkingfee);
						}
						if (!TextUtils.isEmpty(reason)) {
							map.put("remark", reason);
						}

						return map;
					}
				};
				requestQueue.add(request);
				break;
			case R.id.btn_diss:
				dialog1.dismiss();
				break;
		}


	}

	/**
	 * The dialog and its fields are built once and then shown again as they are on later calls, so
	 * earlier input stays in the fields.
	 */
	private void showDialogIn(){
		if (dialog1==null){
			dialog1=new Dialog(this,R.style.dialog);
			dialog1.setContentView(R.layout.dialog_task);
			dialog1.getWindow().setGravity(Gravity.CENTER);
			dialog1.setCancelable(true);
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = dialog1.getWindow().getAttributes();
			// The width is 70% of the display width, for example 1080 px gives 756 px.
			lp.width = (int) (display.getWidth() * 0.7F);
			ed_smileage = (EditText) dialog1.findViewById(R.id.ed_smileage);
			ed_toll = (EditText) dialog1.findViewById(R.id.ed_toll);
			ed_parkingfee = (EditText) dialog1.findViewById(R.id.ed_parkingfee);
			ed_fuelcost = (EditText) dialog1.findViewById(R.id.ed_fuelcost);
			ed_reason = (EditText) dialog1.findViewById(R.id.ed_reason);
			ed_emileage = (EditText) dialog1.findViewById(R.id.ed_emileage);
			Button tv_suer= (Button) dialog1.findViewById(R.id.btn_sure);
			Button tv_diss= (Button) dialog1.findViewById(R.id.btn_diss);
			// Both buttons share the activity's onClick, which tells them apart by the btn_sure
			// and btn_diss ids.
			tv_suer.setOnClickListener(TaskDetailActivity.this);
			tv_diss.setOnClickListener(TaskDetailActivity.this);


		}
		dialog1.show();
	}
}
