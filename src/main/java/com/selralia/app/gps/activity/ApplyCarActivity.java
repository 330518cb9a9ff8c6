/*
 * Runs a vehicle-use application form. onCreate starts background loads of car types, common
 * contacts, cause and area lists. When the intent type is "0" it also loads an existing
 * application, which setData copies into the views. Volley replies are stored in fields, and
 * NetImp replies arrive as messages to handler. onClick opens wheel, time, address, contact and
 * picture pickers, and onActivityResult feeds their results back, uploading each picked picture
 * and keeping its server path in picUrl. Save and submit join picUrl into sb, and apply validates
 * the form before sending it through netImp.saveArrangeVehicle.
 */
package com.selralia.app.gps.activity;

import com.selralia.app.gps.utils.Constants;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.BoostActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.TApplication;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.model.ApplyDetailBean;
import com.selralia.app.gps.model.Approvers;
import com.selralia.app.gps.model.AvcModel;
import com.selralia.app.gps.model.CarTypeBean;
import com.selralia.app.gps.model.VehicleAreaList;
import com.selralia.app.gps.model.VehicleCauseList;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.DateUtil;
import com.selralia.app.gps.utils.DialogUtil;
import com.selralia.app.gps.utils.GlideUtils;
import com.selralia.app.gps.utils.GsonUtil;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.TimePickerDialog;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.utils.chat.FileSizeUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用车申请
 */
public class ApplyCarActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The picker-filled fields (car type, start and return time, cross-city, vehicle count) are
     * TextViews that only code writes to. ed_name, ed_phone and ed_reason are typed by the user.
     * apply reads all of them back as text at send time.
     */
    private TextView title_tv, ed_car_type, ed_startime, ed_returntime, ed_startpos, ed_endpos, ed_ks, ed_vehiclenum;
    private EditText ed_name, ed_phone, ed_reason;

    /**
     * Shows the chosen approver's name. The matching id is kept separately in mApprovaluserid, so
     * the approver picker and setData always set both together.
     */
    private TextView mTv_apply_pop;
    private TextView tv_carreson, tv_cararea;
    private EditText mTv_peoplenum;//乘车人数

    private Button submit, mSave;
    private SpBiz spBiz;
    private LinearLayout car_type_lin, start_time_lin, returntime_lin, start_pos_lin, end_pos_lin, ks_lin, vehiclenum_lin;//车型,跨市,车辆选择

    /**
     * The what codes that handler switches on. MSG_PER_SUCCESS carries the car type list and
     * MSG_APPLY_SUCCESS carries an ApplyDetailBean. MSG_REQUEST_SUCCESS carries the success text
     * after saving and also closes the activity.
     */
    private static final int MSG_PER_SUCCESS = 10001410;
    private static final int MSG_REQUEST_SUCCESS = 10001400;
    private static final int MSG_APPLY_SUCCESS = 10001420;
    /**
     * Shared parameter maps. The getParams overrides of the approver, contact and area requests
     * each replace map with a fresh HashMap, and the cause request does the same with map1. Each
     * field therefore holds only the parameters of whichever request built it last.
     */
    private Map<String, String> map, map1;

    private String userid;
    /**
     * Cause and area ids sent with the application. Both start null and are copied from the
     * details in edit mode. apply overwrites them when the chosen picker text matches an entry in
     * causeMap or areaMap.
     */
    private String causeid = null, areaid = null;

    /**
     * Selected car type id. A null or empty value blocks both the approver picker and apply.
     * Picking a car type, or loading details, sets it and refetches the approvers for it.
     */
    private String cartypeid;

    /**
     * Thirteen picture slots. Slot N is the frame fl_ivN, which holds the add or preview image ivN
     * and the delete icon iv_deleN. Hiding the frame removes the whole slot from the layout.
     * Filling slot N makes the add image of slot N+1 visible.
     */
    private FrameLayout fl_iv1, fl_iv2, fl_iv3, fl_iv4, fl_iv5, fl_iv6, fl_iv7, fl_iv8, fl_iv9, fl_iv10, fl_iv11, fl_iv12, fl_iv13;
    private ImageView iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8, iv9, iv10, iv11, iv12, iv13;
    private ImageView iv_dele1, iv_dele2, iv_dele3, iv_dele4, iv_dele5, iv_dele6, iv_dele7, iv_dele8, iv_dele9, iv_dele10, iv_dele11, iv_dele12, iv_dele13;

    /**
     * Local previews of picked pictures, offset by one from the slot number: slot 1 uses bitmap,
     * slot 2 uses bitmap1, and so on up to slot 13 with bitmap12. Each one is decoded before its
     * upload and shown once the server returns a path.
     */
    private Bitmap bitmap, bitmap1, bitmap2, bitmap3, bitmap4, bitmap5, bitmap6, bitmap7, bitmap8, bitmap9, bitmap10, bitmap11, bitmap12;
    private Bundle bundle;
    private String imagePath;
    /**
     * Server path for each slot. When imgPathN is non-null, a tap on ivN opens the full-size
     * viewer instead of the picture picker. The delete icon uses the same path to find the entry
     * in picUrl.
     */
    private String imgPath1, imgPath2, imgPath3, imgPath4, imgPath5, imgPath6, imgPath7, imgPath8, imgPath9, imgPath10, imgPath11, imgPath12, imgPath13;

    private String mPipath;
    private Approvers mApprovers;

    /**
     * Ordered server paths of the application's pictures, taken from the details in edit mode or
     * from upload replies. Save and submit join it with commas into sb. It is created in initview
     * and is null until then.
     */
    private List<String> picUrl;//用来存放图片路径的list;

    private String mApprovaluserid;
    private EditText et_start, et_stop;//起点和终点地址
    private LatLng start_latlng;//起点经纬度
    private LatLng end_latlng;//终点经纬度
    private String start_address, start_province, start_city, start_district, start_name;
    private String end_address, end_province, end_city, end_district, end_name;

    /**
     * Set to 1 when the submit button triggered apply and to 2 for the save button. The value is
     * passed unchanged to saveArrangeVehicle.
     */
    private int mSubmitway;
    private AvcModel mAvcModel;

    private ImageView mIv_avc;//常用通讯录
    private TimePickerDialog timePickerDialog;

    /**
     * picpath holds the comma-joined picture paths handed to saveArrangeVehicle. applicationno is
     * assigned only in setData, so a new application passes null.
     */
    private String picpath, applicationno;
    /**
     * Starts empty, so the car type picker does nothing until MSG_PER_SUCCESS replaces it with the
     * loaded list.
     */
    private List<CarTypeBean> cartypelist = new ArrayList<CarTypeBean>();
    private int mCountNum; //上传图片数量
    private NetImp netImp;
    private NetHelp help;
    private List<VehicleAreaList.DataBean> vehicleAreaList;//用车区域
    private List<VehicleCauseList.DataBean> vehicleCauseList;//用车原因
    private String id, mTypename;
    /**
     * Cross-city code sent with the form. The picker maps index 0 (跨市) to "1" and index 1 (不跨市) to
     * "2". setData copies the stored code in edit mode, and the default is "2".
     */
    private String ks = "2";
    /**
     * Vehicle count sent with the form, equal to the picker index plus one, so choosing "3辆" gives
     * "3". The default is "1".
     */
    private String vehuckenum = "1";
    /**
     * Intent extra "type". Only the value "0" makes onCreate load an existing application's
     * details using id.
     */
    private String mType = "";//要获取type  预约的类型

    private ImageView tongxunlu;

    private ApplyDetailBean applyDetailBean;

    private LinearLayout mLl_approvers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        setContentView(R.layout.activity_apply_car);
        // Application id from the intent. It is used, together with userid, only for the details
        // request when type is "0".
        id = getIntent().getStringExtra("id");

        mType = getIntent().getStringExtra("type");

        // Must run before the next line. getCarTypeList calls setNetImp, which creates spBiz, and
        // spBiz is read right after.
        getCarTypeList();
        userid = spBiz.getStringInfo("pref_user_userid", null);

        // These three Volley requests run in the background. Their getParams overrides are called
        // when each request is dispatched, by which time userid has already been read from
        // preferences.
        getArrangeVehicleContacts();
        getVehicleCauseList();
        getVehicleAreaList();
        // initview creates picUrl and looks up every view that setData and the pickers write to.
        // The details reply reaches handler on this main thread only after onCreate returns, so
        // the views exist by then.
        initview();

        // Edit mode. The details come back as MSG_APPLY_SUCCESS, and handler passes them to
        // setData.
        if (mType != null && mType.equals("0")) {
            netImp.getArrangeVehicleDetails(new String[]{id, userid}, handler);
        }
    }

    /**
     * 根据详情填充数据
     */
    private void setData() {
        // Copies a loaded application into the form and into the fields that apply sends, so
        // saving without changes resends the same values. handler calls it after
        // MSG_APPLY_SUCCESS.
        applicationno = applyDetailBean.getApplicationno();//申请单号
        cartypeid = applyDetailBean.getCartypeid() + "";
        mTypename = applyDetailBean.getCartypename();
        // Fetches the approvers for the stored car type, so the approver picker works without
        // choosing the car type again.
        if (!TextUtils.isEmpty(cartypeid)) {
            getApproversList();
        }
        ed_car_type.setText(mTypename);
        ed_name.setText(applyDetailBean.getTranpeople());
        ed_phone.setText(applyDetailBean.getTrantel());
        tv_carreson.setText(applyDetailBean.getCausename());
        tv_cararea.setText(applyDetailBean.getAreaname());
        // The coordinates arrive as strings and are parsed here. apply sends them unchanged unless
        // new addresses are picked.
        start_latlng = new LatLng(Double.parseDouble(applyDetailBean.getSlat()), Double.parseDouble(applyDetailBean.getSlng()));
        end_latlng = new LatLng(Double.parseDouble(applyDetailBean.getElat()), Double.parseDouble(applyDetailBean.getElng()));
        causeid = applyDetailBean.getCauseid();
        areaid = applyDetailBean.getAreaid();
        ed_startime.setText(applyDetailBean.getTrantime());//开始时间
        ed_returntime.setText(applyDetailBean.getReturntime());//结束时间
        et_start.setText(applyDetailBean.getSaddr());//起始地址
        et_stop.setText(applyDetailBean.getEaddr());//终点地址
        // Code 1 shows 跨市 and code 2 shows 不跨市, the same order the cross-city picker uses (its
        // index plus one gives the code). Any other value leaves the label as it was.
        if (applyDetailBean.getKs() == 1) {
            ed_ks.setText("跨市");//是否跨市
        } else if (applyDetailBean.getKs() == 2) {
            ed_ks.setText("不跨市");//是否跨市
        }
        // Keeps the numeric code in ks, because apply sends ks and not the label shown in ed_ks.
        ks = applyDetailBean.getKs() + "";
        // The text has the same "N辆" form as the entries of the vehicle count picker.
        ed_vehiclenum.setText(applyDetailBean.getVehiclenum() + "辆");//车辆数
        mTv_peoplenum.setText(applyDetailBean.getPeoplenum() + "");//乘车人数
        // The approver id and name are restored together, so resending keeps the original
        // approver.
        mApprovaluserid = applyDetailBean.getApprovaluserid();
        mTv_apply_pop.setText(applyDetailBean.getApprovalusername());
        //图片
        List<ApplyDetailBean.Pic> picList = applyDetailBean.getPicList();
        // Fills the picture slots in the order the details list them and appends every path to
        // picUrl. Each filled slot shows its delete icon and reveals the next add image.
        if (picList != null && picList.size() > 0) {
            // With exactly one picture, only slot 1 is filled and slot 2 becomes available.
            if (picList.size() == 1) {
                mPipath = picList.get(0).getPicpath();
                picUrl.add(mPipath);
                LogUtil.d("pipath::" + mPipath);
                imgPath1 = mPipath;
                GlideUtils.LoadImage(Glide.with(this), mPipath, iv1);
                iv_dele1.setVisibility(View.VISIBLE);

                iv2.setVisibility(View.VISIBLE);
            } else {
                // The paths are collected first, and picUrl receives them in one addAll before the
                // slots are filled.
                List<String> strings = new ArrayList<>();
                for (int i = 0; i < picList.size(); i++) {
                    strings.add(picList.get(i).getPicpath());
                }
                picUrl.addAll(strings);
                for (int i = 0; i < strings.size(); i++) {
                    // Index i fills slot i+1. For example, the third picture (i = 2) goes into
                    // iv3, sets imgPath3 and reveals iv4. Slot 13 reveals nothing further, and any
                    // picture past the thirteenth stays in picUrl without a slot.
                    switch (i) {
                        case 0:
                            GlideUtils.LoadImage(Glide.with(this), strings.get(0), iv1);
                            imgPath1 = strings.get(0);
                            iv_dele1.setVisibility(View.VISIBLE);
                            iv2.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            GlideUtils.LoadImage(Glide.with(this), strings.get(1), iv2);
                            imgPath2 = strings.get(1);
                            iv_dele2.setVisibility(View.VISIBLE);
                            iv3.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            GlideUtils.LoadImage(Glide.with(this), strings.get(2), iv3);
                            imgPath3 = strings.get(2);
                            iv_dele3.setVisibility(View.VISIBLE);
                            iv4.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            GlideUtils.LoadImage(Glide.with(this), strings.get(3), iv4);
                            imgPath4 = strings.get(3);
                            iv_dele4.setVisibility(View.VISIBLE);
                            iv5.setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            GlideUtils.LoadImage(Glide.with(this), strings.get(4), iv5);
                            imgPath5 = strings.get(4);
                            iv_dele5.setVisibility(View.VISIBLE);
                            iv6.setVisibility(View.VISIBLE);
                            break;
                        case 5:
                            GlideUtils.LoadImage(Glide.with(this), strings.get(5), iv6);
                            imgPath6 = strings.get(5);
                            iv_dele6.setVisibility(View.VISIBLE);
                            iv7.setVisibility(View.VISIBLE);
                            break;
                        case 6:
                            GlideUtils.LoadImage(Glide.with(this), strings.get(6), iv7);
                            imgPath7 = strings.get(6);
                            iv_dele7.setVisibility(View.VISIBLE);
                            iv8.setVisibility(View.VISIBLE);
                            break;
                        case 7:
                            GlideUtils.LoadImage(Glide.with(this), strings.get(7), iv8);
                            imgPath8 = strings.get(7);
                            iv_dele8.setVisibility(View.VISIBLE);
                            iv9.setVisibility(View.VISIBLE);
                            break;
                        case 8:
                            GlideUtils.LoadImage(Glide.with(this), strings.get(8), iv9);
                            imgPath9 = strings.get(8);
                            iv_dele9.setVisibility(View.VISIBLE);
                            iv10.setVisibility(View.VISIBLE);
                            break;
                        case 9:
                            GlideUtils.LoadImage(Glide.with(this), strings.get(9), iv10);
                            imgPath10 = strings.get(9);
                            iv_dele10.setVisibility(View.VISIBLE);
                            iv11.setVisibility(View.VISIBLE);
                            break;
                        case 10:
                            GlideUtils.LoadImage(Glide.with(this), strings.get(10), iv11);
                            imgPath11 = strings.get(10);
                            iv_dele11.setVisibility(View.VISIBLE);
                            iv12.setVisibility(View.VISIBLE);
                            break;
                        case 11:
                            GlideUtils.LoadImage(Glide.with(this), strings.get(11), iv12);
                            imgPath12 = strings.get(11);
                            iv_dele12.setVisibility(View.VISIBLE);
                            iv13.setVisibility(View.VISIBLE);
                            break;
                        case 12:
                            GlideUtils.LoadImage(Glide.with(this), strings.get(12), iv13);
                            imgPath13 = strings.get(12);
                            iv_dele13.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * 审批人
     */
    private void getApproversList() {
        // Loads the approvers allowed for cartypeid into mApprovers, which the approver picker
        // reads. Each call creates a new request queue, and the reply replaces mApprovers only
        // when parsing succeeds.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.api() + "/api/getApproversList.action",
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            LogUtil.d(response.toString());
                            // If parsing throws, the catch logs it and mApprovers keeps its
                            // previous value, which may belong to an earlier car type.
                            mApprovers = GsonUtil.fromJson(response.toString(), Approvers.class);
                            LogUtil.d("mApprovers:" + mApprovers.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast(ApplyCarActivity.this, "");
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when sending. cartypeid is read at that moment, so the request
                // uses whatever car type is current when it is dispatched.
                map = new HashMap<>();
                map.put("ak", "YOUR_API_KEY");
                map.put("userid", userid);
                map.put("cartypeid", cartypeid);
                LogUtil.d("参数map:" + map.toString());
                return map;
            }
        };


        requestQueue.add(stringRequest);
    }

    /**
     * 获取常用通信录
     */

    private void getArrangeVehicleContacts() {
        // Loads the user's common contacts into mAvcModel. The iv_avc picker lists their names and
        // fills name and phone from the chosen entry.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.api() + "/api/getArrangeVehicleContacts.action",
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            LogUtil.d(response.toString());
                            mAvcModel = GsonUtil.fromJson(response.toString(), AvcModel.class);
                            LogUtil.d("mAvcModel:" + mAvcModel.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast(ApplyCarActivity.this, "");
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                map = new HashMap<>();
                map.put("ak", "YOUR_API_KEY");
                map.put("userid", userid);
                LogUtil.d("参数map:" + map.toString());
                return map;
            }
        };


        requestQueue.add(stringRequest);
    }

    /**
     * 获取地区接口
     */

    private void getVehicleAreaList() {
        // Loads the vehicle areas from the reply's "data" array into vehicleAreaList, which the
        // area picker reads.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.api() + "/api/getVehicleAreaList.action",
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            LogUtil.d(response.toString());
                            JSONObject jo = new JSONObject(response.toString());
                            // opt returns null when "data" is absent. The toString that follows
                            // then throws, the catch logs it, and vehicleAreaList keeps its old
                            // value, so the picker may open with an empty list.
                            Object obj = jo.opt("data");
                            Gson mGson = new Gson();
                            // The anonymous TypeToken subclass passes the generic element type
                            // List<DataBean> to Gson, which a plain class literal cannot express.
                            vehicleAreaList = mGson.fromJson(obj.toString(), new TypeToken<List<VehicleAreaList.DataBean>>() {
                            }.getType());
                            LogUtil.d(vehicleAreaList.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast(ApplyCarActivity.this, "");
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                map = new HashMap<>();
                map.put("ak", "YOUR_API_KEY");
                LogUtil.d("参数map:" + map.toString());
                return map;
            }
        };

        requestQueue.add(stringRequest);
    }

    /**
     * 用车原因
     */

    private void getVehicleCauseList() {
        // Loads the vehicle causes into vehicleCauseList for the cause picker, parsing the "data"
        // array the same way as the area list.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.api() + "/api/api/getVehicleCauseList.action",
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            LogUtil.d(response.toString());
                            JSONObject jo = new JSONObject(response.toString());
                            Object obj = jo.opt("data");
                            Gson mGson = new Gson();
                            vehicleCauseList = mGson.fromJson(obj.toString(), new TypeToken<List<VehicleCauseList.DataBean>>() {
                            }.getType());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast(ApplyCarActivity.this, "");
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Uses map1 instead of map, so this request's parameters stay separate from those
                // of the other three requests.
                map1 = new HashMap<>();
                map1.put("ak", "YOUR_API_KEY");
                LogUtil.d("参数map:" + map1.toString());
                return map1;
            }
        };


        requestQueue.add(stringRequest);
    }


    /**
     * Creates the network helpers if needed, then asks NetImp for the car types, which arrive on
     * handler as MSG_PER_SUCCESS.
     */
    private void getCarTypeList() {
        setNetImp();
        netImp.getCarTypeList(handler);
    }

    /**
     * Receives NetImp results on the main thread. Codes 1002 to 1004 only show a toast and leave
     * the form as it is, so the user can try again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Saving or submitting succeeded. The server text is shown and the activity
                // finishes.
                case MSG_REQUEST_SUCCESS:
                    String str = (String) msg.obj;
                    ToastUtil.showToast(ApplyCarActivity.this, str);
                    finish();
                    break;
                case 1002://请求失败
                    // The failure text is read from the message's data bundle under "message", not
                    // from obj.
                    String failStr = msg.getData().getString("message");
                    ToastUtil.showToast(ApplyCarActivity.this, failStr);
                    break;
                case 1003://连接错误
                    ToastUtil.showToast(ApplyCarActivity.this, getResources().getString(R.string.connected_error));
                    break;
                case 1004://解析错误
                    ToastUtil.showToast(ApplyCarActivity.this, getResources().getString(R.string.data_parse_error));
                    break;
                case MSG_PER_SUCCESS:
                    // Unchecked cast. obj must hold a List of CarTypeBean for the car type picker
                    // to work.
                    cartypelist = (List<CarTypeBean>) msg.obj;
                    break;
                case MSG_APPLY_SUCCESS:
                    // Details for edit mode. setData relies on the views and picUrl created by
                    // initview, which onCreate has already run.
                    applyDetailBean = (ApplyDetailBean) msg.obj;
                    LogUtil.d("状态为:" + applyDetailBean.toString());
                    LogUtil.d("applyDetailBean:" + applyDetailBean.getPicList());
                    LogUtil.d("vlist:" + applyDetailBean.getVlist());
                    setData();
                    break;
            }

        }
    };


    /**
     * Looks up every view, routes all clickable ones to this activity's onClick, creates picUrl,
     * and prefills name and phone from preferences. onCreate runs it after queueing the first
     * network requests.
     */
    private void initview() {
        mSave = (Button) findViewById(R.id.save);//保存

        mLl_approvers = (LinearLayout) findViewById(R.id.ll_approvers);//审批人
        mTv_peoplenum = (EditText) findViewById(R.id.tv_peoplenum);
        picUrl = new ArrayList<>();
        mTv_apply_pop = (TextView) findViewById(R.id.tv_apply_pop);
        LogUtil.d("userId:" + userid);

        title_tv = (TextView) findViewById(R.id.tv_title);
        // #00FFFFFF has alpha 00, so the title background is fully transparent.
        title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        title_tv.setText("用车申请");
        // The back button finishes the activity without sending anything.
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mIv_avc = (ImageView) findViewById(R.id.iv_avc);//常用通讯录

        //调度原因
        tv_carreson = (TextView) findViewById(R.id.tv_carreson);
        //调度区域
        tv_cararea = (TextView) findViewById(R.id.tv_cararea);

        //补充地址
        et_start = (EditText) findViewById(R.id.et_start);
        et_stop = (EditText) findViewById(R.id.et_stop);

        ed_car_type = (TextView) findViewById(R.id.ed_car_type);
        ed_name = (EditText) findViewById(R.id.ed_name);
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        ed_reason = (EditText) findViewById(R.id.ed_reason);
        ed_startime = (TextView) findViewById(R.id.ed_startime);
        ed_returntime = (TextView) findViewById(R.id.ed_returntime);
        ed_startpos = (TextView) findViewById(R.id.ed_startpos);
        ed_endpos = (TextView) findViewById(R.id.ed_endpos);
        ed_ks = (TextView) findViewById(R.id.ed_ks);
        ed_vehiclenum = (TextView) findViewById(R.id.ed_vehiclenum);


        car_type_lin = (LinearLayout) findViewById(R.id.car_type_lin);
        start_time_lin = (LinearLayout) findViewById(R.id.start_time_lin);
        returntime_lin = (LinearLayout) findViewById(R.id.returntime_lin);
        start_pos_lin = (LinearLayout) findViewById(R.id.start_pos_lin);
        end_pos_lin = (LinearLayout) findViewById(R.id.end_pos_lin);
        ks_lin = (LinearLayout) findViewById(R.id.ks_lin);
        vehiclenum_lin = (LinearLayout) findViewById(R.id.vehiclenum_lin);

        submit = (Button) findViewById(R.id.submit);

        fl_iv1 = (FrameLayout) findViewById(R.id.fl_iv1);
        fl_iv2 = (FrameLayout) findViewById(R.id.fl_iv2);
        fl_iv3 = (FrameLayout) findViewById(R.id.fl_iv3);
        fl_iv4 = (FrameLayout) findViewById(R.id.fl_iv4);
        fl_iv5 = (FrameLayout) findViewById(R.id.fl_iv5);
        fl_iv6 = (FrameLayout) findViewById(R.id.fl_iv6);
        fl_iv7 = (FrameLayout) findViewById(R.id.fl_iv7);
        fl_iv8 = (FrameLayout) findViewById(R.id.fl_iv8);
        fl_iv9 = (FrameLayout) findViewById(R.id.fl_iv9);
        fl_iv10 = (FrameLayout) findViewById(R.id.fl_iv10);
        fl_iv11 = (FrameLayout) findViewById(R.id.fl_iv11);
        fl_iv12 = (FrameLayout) findViewById(R.id.fl_iv12);
        fl_iv13 = (FrameLayout) findViewById(R.id.fl_iv13);

        iv1 = (ImageView) findViewById(R.id.image_add1);
        iv2 = (ImageView) findViewById(R.id.image_add2);
        iv3 = (ImageView) findViewById(R.id.image_add3);
        iv4 = (ImageView) findViewById(R.id.image_add4);
        iv5 = (ImageView) findViewById(R.id.image_add5);
        iv6 = (ImageView) findViewById(R.id.image_add6);
        iv7 = (ImageView) findViewById(R.id.image_add7);
        iv8 = (ImageView) findViewById(R.id.image_add8);
        iv9 = (ImageView) findViewById(R.id.image_add9);
        iv10 = (ImageView) findViewById(R.id.image_add10);
        iv11 = (ImageView) findViewById(R.id.image_add11);
        iv12 = (ImageView) findViewById(R.id.image_add12);
        iv13 = (ImageView) findViewById(R.id.image_add13);

        iv_dele1 = (ImageView) findViewById(R.id.id_imv_dele1);
        iv_dele2 = (ImageView) findViewById(R.id.id_imv_dele2);
        iv_dele3 = (ImageView) findViewById(R.id.id_imv_dele3);
        iv_dele4 = (ImageView) findViewById(R.id.id_imv_dele4);
        iv_dele5 = (ImageView) findViewById(R.id.id_imv_dele5);
        iv_dele6 = (ImageView) findViewById(R.id.id_imv_dele6);
        iv_dele7 = (ImageView) findViewById(R.id.id_imv_dele7);
        iv_dele8 = (ImageView) findViewById(R.id.id_imv_dele8);
        iv_dele9 = (ImageView) findViewById(R.id.id_imv_dele9);
        iv_dele10 = (ImageView) findViewById(R.id.id_imv_dele10);
        iv_dele11 = (ImageView) findViewById(R.id.id_imv_dele11);
        iv_dele12 = (ImageView) findViewById(R.id.id_imv_dele12);
        iv_dele13 = (ImageView) findViewById(R.id.id_imv_dele13);

        iv1.setOnClickListener(this);
        iv2.setOnClickListener(this);
        iv3.setOnClickListener(this);
        iv4.setOnClickListener(this);
        iv5.setOnClickListener(this);
        iv6.setOnClickListener(this);
        iv7.setOnClickListener(this);
        iv8.setOnClickListener(this);
        iv9.setOnClickListener(this);
        iv10.setOnClickListener(this);
        iv11.setOnClickListener(this);
        iv12.setOnClickListener(this);
        iv13.setOnClickListener(this);

        iv_dele1.setOnClickListener(this);
        iv_dele2.setOnClickListener(this);
        iv_dele3.setOnClickListener(this);
        iv_dele4.setOnClickListener(this);
        iv_dele5.setOnClickListener(this);
        iv_dele6.setOnClickListener(this);
        iv_dele7.setOnClickListener(this);
        iv_dele8.setOnClickListener(this);
        iv_dele9.setOnClickListener(this);
        iv_dele10.setOnClickListener(this);
        iv_dele11.setOnClickListener(this);
        iv_dele12.setOnClickListener(this);
        iv_dele13.setOnClickListener(this);

        car_type_lin.setOnClickListener(this);
        start_time_lin.setOnClickListener(this);
        returntime_lin.setOnClickListener(this);

        mIv_avc.setOnClickListener(this);
        tv_cararea.setOnClickListener(this);
        tv_carreson.setOnClickListener(this);

        ed_startpos.setOnClickListener(this);
        ed_endpos.setOnClickListener(this);
        mLl_approvers.setOnClickListener(this);

        ks_lin.setOnClickListener(this);
        vehiclenum_lin.setOnClickListener(this);
        submit.setOnClickListener(this);
        mSave.setOnClickListener(this);

        // setNetImp already ran from getCarTypeList. Calling it again only creates the objects
        // that are still null.
        setNetImp();
        // Prefills the rider name from the stored nickname and the phone from the stored login
        // name. Empty stored values leave the fields as they are.
        String niname = spBiz.getStringInfo("pref_ni_name", "");
        if (!TextUtils.isEmpty(niname)) {
            ed_name.setText(niname);
        }
        String trantel = spBiz.getStringInfo("pref_login_name", "");
        if (!TextUtils.isEmpty(trantel)) {
            ed_phone.setText(trantel);
        }
        tongxunlu = (ImageView) findViewById(R.id.tongxunlu);
        tongxunlu.setOnClickListener(this);

    }




    @Override
    public void onClick(View v) {
        // The SDK level, parsed from the string field. It is used below to decide whether to play
        // the slide transition.
        int intValue = Integer.valueOf(Build.VERSION.SDK);
        switch (v.getId()) {
            case R.id.tongxunlu:
                // Picks a system contact. The result returns to onActivityResult under request
                // code 0, which fills name and phone through getContactPhone.
                Intent intent = new Intent(
                        Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);//从系统通讯录取得一个联系人内容的Content URI
                startActivityForResult(intent, 0);
                break;
            case R.id.iv_avc://常用联系人
                // A missing model (the request has not answered yet, or it failed) and an empty
                // data list show the same toast.
                if (mAvcModel == null) {
                    ToastUtil.showToast(ApplyCarActivity.this, "没有常用联系人！");
                    return;
                }
                final List<AvcModel.DataBean> data = mAvcModel.getData();
                if (data == null || data.size() <= 0) {
                    ToastUtil.showToast(ApplyCarActivity.this, "没有常用联系人！");
                    return;
                }
                // Names are added in the same order as data, so the wheel index which also selects
                // the matching phone in data.
                final List<String> list = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    list.add(data.get(i).getName());
                }
                DialogUtil.showWheelDialog(this, list, new DialogUtil.OnWheelSelectorListener() {
                    @Override
                    public void onWheelSelect(int which) {
                        ed_name.setText(list.get(which));
                        ed_phone.setText(data.get(which).getPhone());
                    }
                });

                break;
            case R.id.tv_carreson:
                // The wheel shows only cause names. causeMap records each entry's id and name so
                // that apply can turn the chosen text back into causeid.
                final List<String> list1 = new ArrayList<>();
                if (vehicleCauseList != null && vehicleCauseList.size() > 0) {
                    for (VehicleCauseList.DataBean entry : vehicleCauseList) {
                        list1.add(entry.getCausename());
                        // causeMap is filled only when this picker opens. In edit mode, if the
                        // picker is never opened, causeid keeps the value from the details.
                        causeMap.put(entry.getId(), entry.getCausename());
                    }
                }
                DialogUtil.showWheelDialog(ApplyCarActivity.this, list1, new DialogUtil.OnWheelSelectorListener() {
                    @Override
                    public void onWheelSelect(int which) {
                        tv_carreson.setText(list1.get(which));


                    }
                });

                break;
            case R.id.tv_cararea:
                // Same scheme as the cause picker: the wheel shows area names, and areaMap records
                // id to name for apply.
                final List<String> list2 = new ArrayList<>();
                if (vehicleAreaList != null && vehicleAreaList.size() > 0) {
                    for (VehicleAreaList.DataBean entry : vehicleAreaList) {
                        list2.add(entry.getAreaname());
                        areaMap.put(entry.getId(), entry.getAreaname());
                    }
                }
                DialogUtil.showWheelDialog(ApplyCarActivity.this, list2, new DialogUtil.OnWheelSelectorListener() {
                    @Override
                    public void onWheelSelect(int which) {
                        tv_cararea.setText(list2.get(which));
                    }
                });
                break;
            case R.id.save:
                // Save and submit differ only in mSubmitway (2 here, 1 for submit). Both rebuild
                // sb from picUrl before calling apply.
                mSubmitway = 2;
                LogUtil.d("图片的返回地址为:" + picUrl.toString());
                sb = new StringBuffer();
                // Joins the paths with commas and no trailing comma, so ["a", "b", "c"] gives
                // "a,b,c". An empty picUrl leaves sb empty, and apply then keeps picpath as it
                // was.
                if (picUrl.size() > 0) {
                    for (int i = 0; i < picUrl.size(); i++) {
                        if (i == picUrl.size() - 1) {
                            sb.append(picUrl.get(i));
                        } else {
                            sb.append(picUrl.get(i) + ",");
                        }

                    }
                }

                LogUtil.d("图片:" + sb.toString());
                // apply throws ParseException when a time text does not match its pattern. Here it
                // is only logged, so nothing is sent and no toast appears.
                try {
                    apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.submit:
                // Submit path. It sets mSubmitway to 1 and otherwise runs the same steps as save.
                mSubmitway = 1;
                LogUtil.d("图片的返回地址为:" + picUrl.toString());
                sb = new StringBuffer();
                if (picUrl.size() > 0) {
                    for (int i = 0; i < picUrl.size(); i++) {
                        if (i == picUrl.size() - 1) {
                            sb.append(picUrl.get(i));
                        } else {
                            sb.append(picUrl.get(i) + ",");
                        }

                    }
                }


                LogUtil.d("图片:" + sb.toString());

                try {
                    apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.car_type_lin://车型
                // Nothing happens until the car type list has loaded.
                if (cartypelist.size() == 0) {
                    return;
                } else {
                    List<String> typeNames = new ArrayList<>();
                    for (int i = 0; i < cartypelist.size(); i++) {
                        typeNames.add(cartypelist.get(i).getTypename());
                    }
                    DialogUtil.showWheelDialog(ApplyCarActivity.this, typeNames, new DialogUtil.OnWheelSelectorListener() {
                        @Override
                        public void onWheelSelect(int which) {
                            ed_car_type.setText(cartypelist.get(which).getTypename());
                            // Changing the car type refetches the approvers. The old mApprovers
                            // list and the approver already shown stay until the new reply arrives
                            // and another approver is picked.
                            cartypeid = cartypelist.get(which).getId();
                            //审批人
                            getApproversList();
                        }
                    });
                }
                break;
            case R.id.start_time_lin://用车时间


                // The dialog is kept in a field so the positive listener can read the picked
                // values back from it. getDate turns them into the text that apply parses.
                timePickerDialog = new TimePickerDialog(ApplyCarActivity.this, new TimePickerDialog.TimePickerDialogInterface() {
                    @Override
                    public void positiveListener(DialogInterface dialog) {
                        String date = getDate(timePickerDialog.getYear(), timePickerDialog.getMonth(), timePickerDialog.getDay(), timePickerDialog.getHour(), timePickerDialog.getMinute());
                        ed_startime.setText(date);
                        dialog.dismiss();
                    }

                    @Override
                    public void negativeListener(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
                // Both time pickers open at the current date and time.
                timePickerDialog.showDateAndTimePickerDialog(DateUtil.getNowDate(), true);
                break;
            case R.id.returntime_lin://返回时间
                timePickerDialog = new TimePickerDialog(ApplyCarActivity.this, new TimePickerDialog.TimePickerDialogInterface() {
                    @Override
                    public void positiveListener(DialogInterface dialog) {
                        String date = getDate(timePickerDialog.getYear(), timePickerDialog.getMonth(), timePickerDialog.getDay(), timePickerDialog.getHour(), timePickerDialog.getMinute());
                        ed_returntime.setText(date);
                        dialog.dismiss();
                    }

                    @Override
                    public void negativeListener(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
                timePickerDialog.showDateAndTimePickerDialog(DateUtil.getNowDate(), true);
                break;
            case R.id.ed_startpos:
                // The address screen returns address parts and a location. Request code 1234 marks
                // the start point and 1235 the end point in onActivityResult.
                Intent intent1 = new Intent(this, AddShopAddressActivity.class);
                startActivityForResult(intent1, 1234);
                // An SDK level above 5 plays the slide-in transition.
                if (intValue > 5) {//判断是否是android2.0以上版本
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                }
                break;
            case R.id.ed_endpos://终点
                Intent intent2 = new Intent(this, AddShopAddressActivity.class);
                startActivityForResult(intent2, 1235);
                if (intValue > 5) {//判断是否是android2.0以上版本
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                }
                break;
            case R.id.ks_lin://跨市
                final List<String> ksList = new ArrayList<>();
                ed_ks.getText().toString().trim();
                ksList.add("跨市");
                ksList.add("不跨市");
                DialogUtil.showWheelDialog(ApplyCarActivity.this, ksList, new DialogUtil.OnWheelSelectorListener() {
                    @Override
                    public void onWheelSelect(int which) {
                        ed_ks.setText(ksList.get(which));
                        // Index 0 (跨市) gives "1" and index 1 (不跨市) gives "2", the same codes that
                        // setData maps back to labels.
                        ks = which + 1 + "";
                    }
                });
                break;
            case R.id.vehiclenum_lin://车辆数目
                final List<String> list3 = new ArrayList<>();
                list3.add("1辆");
                list3.add("2辆");
                list3.add("3辆");
                list3.add("4辆");
                list3.add("5辆");
                list3.add("6辆");
                DialogUtil.showWheelDialog(ApplyCarActivity.this, list3, new DialogUtil.OnWheelSelectorListener() {
                    @Override
                    public void onWheelSelect(int which) {
                        ed_vehiclenum.setText(list3.get(which));
                        // The code sent is the index plus one, so the fourth entry "4辆" gives "4".
                        vehuckenum = which + 1 + "";
                    }
                });
                break;
            case R.id.ll_approvers:
                // Approvers depend on the car type, so a car type must be chosen first. After
                // that, the list fetched for it must exist and be non-empty.
                if (cartypeid == null || (cartypeid != null && cartypeid.equals(""))) {
                    ToastUtil.showToast(ApplyCarActivity.this, "请先选择车型");
                    return;
                }
                if (mApprovers == null) {
                    ToastUtil.showToast(ApplyCarActivity.this, "没有审批人！");
                    return;
                }
                final List<Approvers.DataBean> list4 = mApprovers.getData();
                if (list4 != null && list4.size() > 0) {
                    final List<String> list5 = new ArrayList<>();
                    for (int i = 0; i < list4.size(); i++) {
                        list5.add(list4.get(i).getUsername());
                    }
                    DialogUtil.showWheelDialog(ApplyCarActivity.this, list5, new DialogUtil.OnWheelSelectorListener() {
                        @Override
                        public void onWheelSelect(int which) {
                            mTv_apply_pop.setText(list5.get(which));
                            // The id is turned into a string by concatenation and kept alongside
                            // the name shown in mTv_apply_pop.
                            mApprovaluserid = list4.get(which).getUserid() + "";
                        }
                    });
                } else {
                    ToastUtil.showToast(ApplyCarActivity.this, "没有审批人！");
                }

                break;
            case R.id.image_add1://第一个没有图片
                // A filled slot opens the full-size viewer with its server path. An empty slot
                // opens the picture picker.
                if (this.imgPath1 != null) {
                    Intent boostIntent = new Intent(ApplyCarActivity.this, BoostActivity.class);
                    // 传递图片路径
                    boostIntent.putExtra("imgPath", imgPath1);
                    startActivity(boostIntent);
                } else {
                    Intent it = new Intent(getApplicationContext(),
                            ChatGroupImageBitmapActivity.class);
                    it.putExtra("pref_str_niname", "图片");
                    // Slot N uses request code 14087 + N, so slot 1 is 14088 and slot 13 is 14100.
                    // onActivityResult maps the code back to the slot.
                    startActivityForResult(it, 14088);
                }
                break;
            case R.id.image_add2:
                if (this.imgPath2 != null) {
                    Intent boostIntent = new Intent(ApplyCarActivity.this, BoostActivity.class);
                    // 传递图片路径
                    boostIntent.putExtra("imgPath", this.imgPath2);
                    startActivity(boostIntent);
                } else {
                    Intent it = new Intent(getApplicationContext(),
                            ChatGroupImageBitmapActivity.class);
                    it.putExtra("pref_str_niname", "图片");
                    startActivityForResult(it, 14089);
                }
                break;
            case R.id.image_add3:
                if (this.imgPath3 != null) {
                    Intent boostIntent = new Intent(ApplyCarActivity.this, BoostActivity.class);
                    // 传递图片路径
                    boostIntent.putExtra("imgPath", this.imgPath3);
                    startActivity(boostIntent);
                } else {
                    Intent it = new Intent(getApplicationContext(),
                            ChatGroupImageBitmapActivity.class);
                    it.putExtra("pref_str_niname", "图片");
                    startActivityForResult(it, 14090);
                }
                break;
            case R.id.image_add4:
                if (this.imgPath4 != null) {
                    Intent boostIntent = new Intent(ApplyCarActivity.this, BoostActivity.class);
                    // 传递图片路径
                    boostIntent.putExtra("imgPath", this.imgPath4);
                    startActivity(boostIntent);
                } else {
                    Intent it = new Intent(getApplicationContext(),
                            ChatGroupImageBitmapActivity.class);
                    it.putExtra("pref_str_niname", "图片");
                    startActivityForResult(it, 14091);
                }
                break;
            case R.id.image_add5:
                if (this.imgPath5 != null) {
                    Intent boostIntent = new Intent(ApplyCarActivity.this, BoostActivity.class);
                    // 传递图片路径
                    boostIntent.putExtra("imgPath", this.imgPath5);
                    startActivity(boostIntent);
                } else {
                    Intent it = new Intent(getApplicationContext(),
                            ChatGroupImageBitmapActivity.class);
                    it.putExtra("pref_str_niname", "图片");
                    startActivityForResult(it, 14092);
                }
                break;
            case R.id.image_add6:
                if (this.imgPath6 != null) {
                    Intent boostIntent = new Intent(ApplyCarActivity.this, BoostActivity.class);
                    // 传递图片路径
                    boostIntent.putExtra("imgPath", this.imgPath6);
                    startActivity(boostIntent);
                } else {
                    Intent it6 = new Intent(getApplicationContext(),
                            ChatGroupImageBitmapActivity.class);
                    it6.putExtra("pref_str_niname", "图片");
                    startActivityForResult(it6, 14093);
                }
                break;
            case R.id.image_add7:
                if (this.imgPath7 != null) {
                    Intent boostIntent = new Intent(ApplyCarActivity.this, BoostActivity.class);
                    // 传递图片路径
                    boostIntent.putExtra("imgPath", this.imgPath7);
                    startActivity(boostIntent);
                } else {
                    Intent it = new Intent(getApplicationContext(),
                            ChatGroupImageBitmapActivity.class);
                    it.putExtra("pref_str_niname", "图片");
                    startActivityForResult(it, 14094);
                }
                break;
            case R.id.image_add8:
                if (this.imgPath8 != null) {
                    Intent boostIntent = new Intent(ApplyCarActivity.this, BoostActivity.class);
                    // 传递图片路径
                    boostIntent.putExtra("imgPath", this.imgPath8);
                    startActivity(boostIntent);
                } else {
                    Intent it = new Intent(getApplicationContext(),
                            ChatGroupImageBitmapActivity.class);
                    it.putExtra("pref_str_niname", "图片");
                    startActivityForResult(it, 14095);
                }
                break;
            case R.id.image_add9:
                if (this.imgPath9 != null) {
                    Intent boostIntent = new Intent(ApplyCarActivity.this, BoostActivity.class);
                    // 传递图片路径
                    boostIntent.putExtra("imgPath", this.imgPath9);
                    startActivity(boostIntent);
                } else {
                    Intent it = new Intent(getApplicationContext(),
                            ChatGroupImageBitmapActivity.class);
                    it.putExtra("pref_str_niname", "图片");
                    startActivityForResult(it, 14096);
                }
                break;
            case R.id.image_add10:
                if (this.imgPath10 != null) {
                    Intent boostIntent = new Intent(ApplyCarActivity.this, BoostActivity.class);
                    // 传递图片路径
                    boostIntent.putExtra("imgPath", this.imgPath10);
                    startActivity(boostIntent);
                } else {
                    Intent it = new Intent(getApplicationContext(),
                            ChatGroupImageBitmapActivity.class);
                    it.putExtra("pref_str_niname", "图片");
                    startActivityForResult(it, 14097);
                }
                break;
            case R.id.image_add11:
                if (this.imgPath11 != null) {
                    Intent boostIntent = new Intent(ApplyCarActivity.this, BoostActivity.class);
                    // 传递图片路径
                    boostIntent.putExtra("imgPath", this.imgPath11);
                    startActivity(boostIntent);
                } else {
                    Intent it = new Intent(getApplicationContext(),
                            ChatGroupImageBitmapActivity.class);
                    it.putExtra("pref_str_niname", "图片");
                    startActivityForResult(it, 14098);
                }
                break;
            case R.id.image_add12:
                if (this.imgPath12 != null) {
                    Intent boostIntent = new Intent(ApplyCarActivity.this, BoostActivity.class);
                    // 传递图片路径
                    boostIntent.putExtra("imgPath", this.imgPath12);
                    startActivity(boostIntent);
                } else {
                    Intent it = new Intent(getApplicationContext(),
                            ChatGroupImageBitmapActivity.class);
                    it.putExtra("pref_str_niname", "图片");
                    startActivityForResult(it, 14099);
                }
                break;
            case R.id.image_add13:
                if (this.imgPath13 != null) {
                    Intent boostIntent = new Intent(ApplyCarActivity.this, BoostActivity.class);
                    // 传递图片路径
                    boostIntent.putExtra("imgPath", this.imgPath13);
                    startActivity(boostIntent);
                } else {
                    Intent it = new Intent(getApplicationContext(),
                            ChatGroupImageBitmapActivity.class);
                    it.putExtra("pref_str_niname", "图片");
                    startActivityForResult(it, 14100);
                }
                break;


            case R.id.id_imv_dele1:
                // Deleting removes the slot's path from picUrl and hides the whole frame, while
                // imgPath1 itself stays set. remove(index) drops only the first entry equal to the
                // path.
                if (this.imgPath1 != null) {
                    int index = picUrl.indexOf(imgPath1);
                    if (index != -1) {
                        picUrl.remove(index);
                        fl_iv1.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.id_imv_dele2:
                LogUtil.d("imgpath2:" + imgPath2);
                if (this.imgPath2 != null) {
                    int index = picUrl.indexOf(imgPath2);
                    if (index != -1) {
                        picUrl.remove(index);
                        fl_iv2.setVisibility(View.GONE);

                    }
                }
                break;
            case R.id.id_imv_dele3:
                LogUtil.d("imgpath3:" + imgPath3);
                if (this.imgPath3 != null) {
                    int index = picUrl.indexOf(imgPath3);
                    if (index != -1) {
                        picUrl.remove(index);
                        fl_iv3.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.id_imv_dele4:
                LogUtil.d("imgpath4:" + imgPath4);
                if (this.imgPath4 != null) {
                    int index = picUrl.indexOf(imgPath4);
                    if (index != -1) {
                        picUrl.remove(index);
                        fl_iv4.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.id_imv_dele5:
                if (this.imgPath5 != null) {
                    int index = picUrl.indexOf(imgPath5);
                    if (index != -1) {
                        picUrl.remove(index);
                        fl_iv5.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.id_imv_dele6:
                if (this.imgPath6 != null) {
                    int index = picUrl.indexOf(imgPath6);
                    if (index != -1) {
                        picUrl.remove(index);
                        fl_iv6.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.id_imv_dele7:
                if (this.imgPath7 != null) {
                    int index = picUrl.indexOf(imgPath7);
                    if (index != -1) {
                        picUrl.remove(index);
                        fl_iv7.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.id_imv_dele8:
                if (this.imgPath8 != null) {
                    int index = picUrl.indexOf(imgPath8);
                    if (index != -1) {
                        picUrl.remove(index);
                        fl_iv8.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.id_imv_dele9:
                if (imgPath9 != null) {
                    int index = picUrl.indexOf(imgPath9);
                    if (index != -1) {
                        picUrl.remove(index);
                        fl_iv9.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.id_imv_dele10:
                if (imgPath10 != null) {
                    int index = picUrl.indexOf(imgPath10);
                    if (index != -1) {
                        picUrl.remove(index);
                        fl_iv10.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.id_imv_dele11:
                if (imgPath11 != null) {
                    int index = picUrl.indexOf(imgPath11);
                    if (index != -1) {
                        picUrl.remove(index);
                        fl_iv11.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.id_imv_dele12:
                if (imgPath12 != null) {
                    int index = picUrl.indexOf(imgPath12);
                    if (index != -1) {
                        picUrl.remove(index);
                        fl_iv12.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.id_imv_dele13:
                if (imgPath13 != null) {
                    int index = picUrl.indexOf(imgPath13);
                    if (index != -1) {
                        picUrl.remove(index);
                        fl_iv13.setVisibility(View.GONE);
                    }
                }
                break;
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the request code. 1234 and 1235 carry the start and end addresses, 14088
        // to 14100 carry a picked picture for slots 1 to 13, and 0 carries a picked contact.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            if (data != null) {
                // The address parts are kept in fields, but apply uses only the shown text and the
                // location.
                start_address = data.getStringExtra("address");
                start_province = data.getStringExtra("province");
                start_city = data.getStringExtra("city");
                start_district = data.getStringExtra("district");
                start_name = data.getStringExtra("name");
                LogUtil.d("start_province:" + start_province);
                LogUtil.d("start_city:" + start_city);
                LogUtil.d("start_district:" + start_district + "start_name" + start_name);
                // A place name, when present, is appended after a space. For example, address "X
                // Road" with name "Y Hall" shows as "X Road Y Hall".
                if (start_name == null) {
                    et_start.setText(start_address);
                } else {
                    et_start.setText(start_address + " " + start_name);
                }
                // The "location" extra replaces start_latlng, which apply sends along with saddr.
                start_latlng = data.getParcelableExtra("location");


            }
        } else if (requestCode == 1235 && resultCode == RESULT_OK) {
            if (data != null) {
                end_address = data.getStringExtra("address");
                end_province = data.getStringExtra("province");
                end_city = data.getStringExtra("city");
                end_district = data.getStringExtra("district");
                end_name = data.getStringExtra("name");

                if (end_name == null) {
                    et_stop.setText(end_address);
                } else {
                    et_stop.setText(end_address + " " + end_name);
                }
                // The end point is handled like the start point and fills et_stop and end_latlng.
                end_latlng = data.getParcelableExtra("location");
            }
        } else if (requestCode == 14088) { // 图片请求标识
            // The picker answers with result code 1409910 rather than RESULT_OK, and puts the file
            // path in the extras under "pofpsd_sdd". Any other result is ignored.
            if (resultCode == 1409910
                    && null != data) {
                bundle = data.getExtras();
                if (bundle != null) {
                    String pofpsd_sdd = bundle
                            .getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + pofpsd_sdd);
                    if (!TextUtils.isEmpty(pofpsd_sdd)) {
                        imagePath = pofpsd_sdd;
                        // The preview is decoded at iv1's size before the upload for slot 1. It is
                        // shown only after the server returns a path.
                        bitmap = convertToBitmap(pofpsd_sdd, iv1.getWidth(),
                                iv1.getHeight());
                        upLoadPic(pofpsd_sdd, 1);
                    }
                }
            }
        } else if (requestCode == 14089) { // 图片请求标识
            if (resultCode == 1409910
                    && null != data) {
                bundle = data.getExtras();
                if (bundle != null) {
                    // 取出路径
                    String pofpsd_sdd = bundle
                            .getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + pofpsd_sdd);
                    if (!TextUtils.isEmpty(pofpsd_sdd)) {
                        imagePath = pofpsd_sdd;
                        // Slot 2 keeps its preview in bitmap1, following the offset-by-one field
                        // mapping, and is also sized like iv1.
                        bitmap1 = convertToBitmap(pofpsd_sdd, iv1.getWidth(),
                                iv1.getHeight());
                        upLoadPic(pofpsd_sdd, 2);
                    }
                }
            }
        } else if (requestCode == 14090) { // 图片请求标识
            if (resultCode == 1409910
                    && null != data) {
                bundle = data.getExtras();
                if (bundle != null) {
                    String pofpsd_sdd = bundle
                            .getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + pofpsd_sdd);
                    if (!TextUtils.isEmpty(pofpsd_sdd)) {
                        imagePath = pofpsd_sdd;
                        bitmap2 = convertToBitmap(pofpsd_sdd, iv1.getWidth(),
                                iv1.getHeight());
                        upLoadPic(pofpsd_sdd, 3);
                    }
                }
            }
        } else if (requestCode == 14091) { // 图片请求标识
            if (resultCode == 1409910
                    && null != data) {
                bundle = data.getExtras();
                if (bundle != null) {
                    String pofpsd_sdd = bundle
                            .getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + pofpsd_sdd);
                    if (!TextUtils.isEmpty(pofpsd_sdd)) {
                        imagePath = pofpsd_sdd;
                        bitmap3 = convertToBitmap(pofpsd_sdd, iv1.getWidth(),
                                iv1.getHeight());
                        upLoadPic(pofpsd_sdd, 4);
                    }
                }
            }
        } else if (requestCode == 14092) { // 图片请求标识
            if (resultCode == 1409910
                    && null != data) {
                bundle = data.getExtras();
                if (bundle != null) {
                    String pofpsd_sdd = bundle
                            .getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + pofpsd_sdd);
                    if (!TextUtils.isEmpty(pofpsd_sdd)) {
                        imagePath = pofpsd_sdd;
                        bitmap4 = convertToBitmap(pofpsd_sdd, iv1.getWidth(),
                                iv1.getHeight());
                        upLoadPic(pofpsd_sdd, 5);
                    }
                }
            }
        } else if (requestCode == 14093) { // 图片请求标识
            if (resultCode == 1409910
                    && null != data) {
                bundle = data.getExtras();
                if (bundle != null) {
                    String pofpsd_sdd = bundle
                            .getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + pofpsd_sdd);
                    if (!TextUtils.isEmpty(pofpsd_sdd)) {
                        imagePath = pofpsd_sdd;
                        bitmap5 = convertToBitmap(pofpsd_sdd, iv1.getWidth(),
                                iv1.getHeight());
                        upLoadPic(pofpsd_sdd, 6);
                    }
                }
            }
        } else if (requestCode == 14094) { // 图片请求标识
            if (resultCode == 1409910
                    && null != data) {
                bundle = data.getExtras();
                if (bundle != null) {
                    String pofpsd_sdd = bundle
                            .getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + pofpsd_sdd);
                    if (!TextUtils.isEmpty(pofpsd_sdd)) {
                        imagePath = pofpsd_sdd;
                        bitmap6 = convertToBitmap(pofpsd_sdd, iv1.getWidth(),
                                iv1.getHeight());
                        upLoadPic(pofpsd_sdd, 7);
                    }
                }
            }
        } else if (requestCode == 14095) { // 图片请求标识
            if (resultCode == 1409910
                    && null != data) {
                bundle = data.getExtras();
                if (bundle != null) {
                    String pofpsd_sdd = bundle
                            .getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + pofpsd_sdd);
                    if (!TextUtils.isEmpty(pofpsd_sdd)) {
                        imagePath = pofpsd_sdd;
                        bitmap7 = convertToBitmap(pofpsd_sdd, iv1.getWidth(),
                                iv1.getHeight());
                        upLoadPic(pofpsd_sdd, 8);
                    }
                }
            }
        } else if (requestCode == 14096) { // 图片请求标识
            if (resultCode == 1409910
                    && null != data) {
                bundle = data.getExtras();
                if (bundle != null) {
                    String pofpsd_sdd = bundle
                            .getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + pofpsd_sdd);
                    if (!TextUtils.isEmpty(pofpsd_sdd)) {
                        imagePath = pofpsd_sdd;
                        bitmap8 = convertToBitmap(pofpsd_sdd, iv1.getWidth(),
                                iv1.getHeight());
                        upLoadPic(pofpsd_sdd, 9);
                    }
                }
            }
        } else if (requestCode == 14097) { // 图片请求标识
            if (resultCode == 1409910
                    && null != data) {
                bundle = data.getExtras();
                if (bundle != null) {
                    String pofpsd_sdd = bundle
                            .getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + pofpsd_sdd);
                    if (!TextUtils.isEmpty(pofpsd_sdd)) {
                        imagePath = pofpsd_sdd;
                        bitmap9 = convertToBitmap(pofpsd_sdd, iv1.getWidth(),
                                iv1.getHeight());
                        upLoadPic(pofpsd_sdd, 10);
                    }
                }
            }
        } else if (requestCode == 14098) { // 图片请求标识
            if (resultCode == 1409910
                    && null != data) {
                bundle = data.getExtras();
                if (bundle != null) {
                    String pofpsd_sdd = bundle
                            .getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + pofpsd_sdd);
                    if (!TextUtils.isEmpty(pofpsd_sdd)) {
                        imagePath = pofpsd_sdd;
                        bitmap10 = convertToBitmap(pofpsd_sdd, iv1.getWidth(),
                                iv1.getHeight());
                        upLoadPic(pofpsd_sdd, 11);
                    }
                }
            }
        } else if (requestCode == 14099) { // 图片请求标识
            if (resultCode == 1409910
                    && null != data) {
                bundle = data.getExtras();
                if (bundle != null) {
                    String pofpsd_sdd = bundle
                            .getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + pofpsd_sdd);
                    if (!TextUtils.isEmpty(pofpsd_sdd)) {
                        imagePath = pofpsd_sdd;
                        bitmap11 = convertToBitmap(pofpsd_sdd, iv1.getWidth(),
                                iv1.getHeight());
                        upLoadPic(pofpsd_sdd, 12);
                    }
                }
            }
        } else if (requestCode == 14100) { // 图片请求标识
            if (resultCode == 1409910
                    && null != data) {
                bundle = data.getExtras();
                if (bundle != null) {
                    String pofpsd_sdd = bundle
                            .getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + pofpsd_sdd);
                    if (!TextUtils.isEmpty(pofpsd_sdd)) {
                        imagePath = pofpsd_sdd;
                        bitmap12 = convertToBitmap(pofpsd_sdd, iv1.getWidth(),
                                iv1.getHeight());
                        // Slot 13 is the last one, and its upload reveals no further slot.
                        upLoadPic(pofpsd_sdd, 13);
                    }
                }
            }
        } else if (requestCode == 0) {//通讯录
            // Cancelling the contact picker gives null data, and nothing changes.
            if (data == null) {
                return;
            }
            // Get the URI and query the content provider for the contact
            Uri contactUri = data.getData();
            // managedQuery ties the cursor to the activity's lifecycle. moveToFirst places it on
            // the picked contact before getContactPhone reads it.
            Cursor cursor = managedQuery(contactUri, null, null, null, null);
            cursor.moveToFirst();
            // getContactPhone returns the name and the first number. A contact with several
            // numbers also gets a choice dialog that overwrites both fields later. Spaces are
            // stripped from the number.
            String[] phones = getContactPhone(cursor);
            ed_name.setText(phones[0]);//名字
            ed_phone.setText(phones[1].replaceAll(" ", ""));//手机号码
        }


    }


    /**
     * Id-to-name maps built by the cause and area pickers. LinkedHashMap keeps insertion order, so
     * apply scans them in list order.
     */
    private Map<Integer, String> causeMap = new LinkedHashMap<>();
    private LinkedHashMap<Object, Object> areaMap = new LinkedHashMap<>();


    /**
     * Set to true by each upload reply and to false by each upload error.
     */
    boolean flag = true;

    /**
     * 图片上传接口
     */
    private boolean upLoadPic(final String pofpsd_sdd, final int type) {
        // Uploads one picture for the given slot type (1 to 13). On reply it stores the returned
        // server path in that slot and in picUrl, then shows the local preview. A progress dialog
        // stays up until a reply or an error arrives.
        TApplication.getInstance().showPD(ApplyCarActivity.this, "正在上传图片,请稍后操作");
        // The file is read into a string before queueing, and getParams sends it as the "filearr"
        // field.
        final String imageBinary = FileSizeUtil.getImageBinary(pofpsd_sdd);
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.api() + "/api/saveArrangeVehiclePic.action",
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        // Any reply, even one that fails to parse below, counts as success for
                        // flag.
                        flag = true;
                        try {
                            JSONObject jo = new JSONObject(response.toString());
                            // The dialog is dismissed here once "picpath" is present. If it is
                            // missing, toString throws and the catch dismisses the dialog instead.
                            if (jo.opt("picpath").toString() != null) {
                                TApplication.getInstance().dismissPD();
                            }
                            // type selects the slot. A value outside 1 to 13 updates nothing,
                            // although the dialog has already been dismissed.
                            switch (type) {
                                case 1:
                                    // If the slot already has a path that is still in picUrl, the
                                    // new path replaces it in place and keeps the order. A path
                                    // that was already deleted from picUrl leads to an append
                                    // instead. An empty slot stores the new path and appends it.
                                    if (imgPath1 != null) {
                                        if (picUrl.indexOf(imgPath1) != -1) {
                                            picUrl.set(picUrl.indexOf(imgPath1), jo.opt("picpath").toString());
                                            imgPath1 = jo.opt("picpath").toString();
                                        } else {
                                            picUrl.add(jo.opt("picpath").toString());
                                        }

                                    } else {
                                        imgPath1 = jo.opt("picpath").toString();
                                        picUrl.add(imgPath1);
                                    }
                                    // Shows the locally decoded preview, then the delete icon,
                                    // then the next slot's add image.
                                    iv1.setImageBitmap(bitmap);
                                    iv_dele1.setVisibility(View.VISIBLE);

                                    iv2.setVisibility(View.VISIBLE);
                                    break;
                                case 2:
                                    if (imgPath2 != null) {
                                        if (picUrl.indexOf(imgPath2) != -1) {
                                            picUrl.set(picUrl.indexOf(imgPath2), jo.opt("picpath").toString());
                                            imgPath2 = jo.opt("picpath").toString();
                                        } else {
                                            picUrl.add(jo.opt("picpath").toString());
                                        }

                                    } else {
                                        imgPath2 = jo.opt("picpath").toString();
                                        picUrl.add(imgPath2);
                                    }
                                    iv2.setImageBitmap(bitmap1);
                                    iv_dele2.setVisibility(View.VISIBLE);
                                    iv3.setVisibility(View.VISIBLE);
                                    break;
                                case 3:
                                    if (imgPath3 != null) {
                                        if (picUrl.indexOf(imgPath3) != -1) {
                                            picUrl.set(picUrl.indexOf(imgPath3), jo.opt("picpath").toString());
                                            imgPath3 = jo.opt("picpath").toString();
                                        } else {
                                            picUrl.add(jo.opt("picpath").toString());
                                        }
                                    } else {
                                        imgPath3 = jo.opt("picpath").toString();
                                        picUrl.add(imgPath3);
                                    }
                                    iv3.setImageBitmap(bitmap2);
                                    iv_dele3.setVisibility(View.VISIBLE);
                                    iv4.setVisibility(View.VISIBLE);
                                    break;
                                case 4:
                                    if (imgPath4 != null) {
                                        if (picUrl.indexOf(imgPath4) != -1) {
                                            picUrl.set(picUrl.indexOf(imgPath4), jo.opt("picpath").toString());
                                            imgPath4 = jo.opt("picpath").toString();
                                        } else {
                                            picUrl.add(jo.opt("picpath").toString());
                                        }

                                    } else {
                                        imgPath4 = jo.opt("picpath").toString();
                                        picUrl.add(imgPath4);
                                    }
                                    iv4.setImageBitmap(bitmap3);
                                    iv_dele4.setVisibility(View.VISIBLE);
                                    iv5.setVisibility(View.VISIBLE);
                                    break;
                                case 5:
                                    if (imgPath5 != null) {
                                        if (picUrl.indexOf(imgPath5) != -1) {
                                            picUrl.set(picUrl.indexOf(imgPath5), jo.opt("picpath").toString());
                                            imgPath5 = jo.opt("picpath").toString();
                                        } else {
                                            picUrl.add(jo.opt("picpath").toString());
                                        }

                                    } else {
                                        imgPath5 = jo.opt("picpath").toString();
                                        picUrl.add(imgPath5);
                                    }
                                    iv5.setImageBitmap(bitmap4);
                                    iv_dele5.setVisibility(View.VISIBLE);
                                    iv6.setVisibility(View.VISIBLE);
                                    break;
                                case 6:
                                    if (imgPath6 != null) {
                                        if (picUrl.indexOf(imgPath6) != -1) {
                                            picUrl.set(picUrl.indexOf(imgPath6), jo.opt("picpath").toString());
                                            imgPath6 = jo.opt("picpath").toString();
                                        } else {
                                            picUrl.add(jo.opt("picpath").toString());
                                        }

                                    } else {
                                        imgPath6 = jo.opt("picpath").toString();
                                        picUrl.add(imgPath6);
                                    }
                                    iv6.setImageBitmap(bitmap5);
                                    iv_dele6.setVisibility(View.VISIBLE);
                                    iv7.setVisibility(View.VISIBLE);
                                    break;
                                case 7:
                                    if (imgPath7 != null) {
                                        if (picUrl.indexOf(imgPath7) != -1) {
                                            picUrl.set(picUrl.indexOf(imgPath7), jo.opt("picpath").toString());
                                            imgPath7 = jo.opt("picpath").toString();
                                        } else {
                                            picUrl.add(jo.opt("picpath").toString());
                                        }

                                    } else {
                                        imgPath7 = jo.opt("picpath").toString();
                                        picUrl.add(imgPath7);
                                    }
                                    iv7.setImageBitmap(bitmap6);
                                    iv_dele7.setVisibility(View.VISIBLE);
                                    iv8.setVisibility(View.VISIBLE);
                                    break;
                                case 8:
                                    if (imgPath8 != null) {
                                        if (picUrl.indexOf(imgPath8) != -1) {
                                            picUrl.set(picUrl.indexOf(imgPath8), jo.opt("picpath").toString());
                                            imgPath8 = jo.opt("picpath").toString();
                                        } else {
                                            picUrl.add(jo.opt("picpath").toString());
                                        }

                                    } else {
                                        imgPath8 = jo.opt("picpath").toString();
                                        picUrl.add(imgPath8);
                                    }
                                    iv8.setImageBitmap(bitmap7);
                                    iv_dele8.setVisibility(View.VISIBLE);
                                    iv9.setVisibility(View.VISIBLE);
                                    break;
                                case 9:
                                    if (imgPath9 != null) {
                                        if (picUrl.indexOf(imgPath9) != -1) {
                                            picUrl.set(picUrl.indexOf(imgPath9), jo.opt("picpath").toString());
                                            imgPath9 = jo.opt("picpath").toString();
                                        } else {
                                            picUrl.add(jo.opt("picpath").toString());
                                        }

                                    } else {
                                        imgPath9 = jo.opt("picpath").toString();
                                        picUrl.add(imgPath9);
                                    }
                                    iv9.setImageBitmap(bitmap8);
                                    iv_dele9.setVisibility(View.VISIBLE);
                                    iv10.setVisibility(View.VISIBLE);
                                    break;
                                case 10:
                                    if (imgPath10 != null) {
                                        if (picUrl.indexOf(imgPath10) != -1) {
                                            picUrl.set(picUrl.indexOf(imgPath10), jo.opt("picpath").toString());
                                            imgPath10 = jo.opt("picpath").toString();
                                        } else {
                                            picUrl.add(jo.opt("picpath").toString());
                                        }

                                    } else {
                                        imgPath10 = jo.opt("picpath").toString();
                                        picUrl.add(imgPath10);
                                    }
                                    iv10.setImageBitmap(bitmap9);
                                    iv_dele10.setVisibility(View.VISIBLE);
                                    iv11.setVisibility(View.VISIBLE);
                                    break;
                                case 11:
                                    if (imgPath11 != null) {
                                        if (picUrl.indexOf(imgPath11) != -1) {
                                            picUrl.set(picUrl.indexOf(imgPath11), jo.opt("picpath").toString());
                                            imgPath11 = jo.opt("picpath").toString();
                                        } else {
                                            picUrl.add(jo.opt("picpath").toString());
                                        }

                                    } else {
                                        imgPath11 = jo.opt("picpath").toString();
                                        picUrl.add(imgPath11);
                                    }
                                    iv11.setImageBitmap(bitmap10);
                                    iv_dele11.setVisibility(View.VISIBLE);
                                    iv12.setVisibility(View.VISIBLE);
                                    break;
                                case 12:
                                    if (imgPath12 != null) {
                                        if (picUrl.indexOf(imgPath12) != -1) {
                                            picUrl.set(picUrl.indexOf(imgPath12), jo.opt("picpath").toString());
                                            imgPath12 = jo.opt("picpath").toString();
                                        } else {
                                            picUrl.add(jo.opt("picpath").toString());
                                        }

                                    } else {
                                        imgPath12 = jo.opt("picpath").toString();
                                        picUrl.add(imgPath12);
                                    }
                                    iv12.setImageBitmap(bitmap11);
                                    iv_dele12.setVisibility(View.VISIBLE);
                                    iv13.setVisibility(View.VISIBLE);
                                    break;
                                case 13:
                                    if (imgPath13 != null) {
                                        if (picUrl.indexOf(imgPath13) != -1) {
                                            picUrl.set(picUrl.indexOf(imgPath13), jo.opt("picpath").toString());
                                            imgPath13 = jo.opt("picpath").toString();
                                        } else {
                                            picUrl.add(jo.opt("picpath").toString());
                                        }

                                    } else {
                                        imgPath13 = jo.opt("picpath").toString();
                                        picUrl.add(imgPath13);
                                    }
                                    // Slot 13 is the last one, so nothing further is revealed.
                                    iv13.setImageBitmap(bitmap12);
                                    iv_dele13.setVisibility(View.VISIBLE);
                                    break;
                            }

                            LogUtil.d("picUrl:::::" + picUrl.toString());


                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse errors also close the progress dialog, so the screen is not
                            // left blocked.
                            TApplication.getInstance().dismissPD();
                        }

                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure asks the user to upload again. The slot and picUrl stay
                // unchanged.
                ToastUtil.showToast(ApplyCarActivity.this, "图片上传失败,请重新上传!!!");
                TApplication.getInstance().dismissPD();
                flag = false;
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The parameters are built when Volley sends the request, using the userid read in
                // onCreate.
                Map params = new HashMap();
                params.put("ak", "YOUR_API_KEY");
                params.put("userid", userid);
                params.put("filearr", imageBinary);

                LogUtil.d("map:" + params.toString());
                return params;
            }
        };


        requestQueue.add(stringRequest);

        return flag;
    }


    /**
     * Index of the number chosen in the phone dialog. Each call to getContactPhone resets it to 0.
     */
    private int position;//电话号码的数据索引

    /**
     * 获取联系人
     *
     * @param cursor
     * @return String[]{name, phone}
     */
    private String[] getContactPhone(Cursor cursor) {
        // Reads the picked contact's phone numbers through a second query on the phone table,
        // filtered by contact id. The name comes from the last phone row read. A contact without
        // numbers gives an empty name and an empty phone.
        int phoneColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER);
        int phoneNum = cursor.getInt(phoneColumn);
        final List<String> phoneResult = new ArrayList<String>();
        position = 0;
        String nameEs = "";
        // HAS_PHONE_NUMBER is read from the contact row, and a value of zero skips the phone
        // query.
        if (phoneNum > 0) {
            // 获得联系人的ID号
            int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            String contactId = cursor.getString(idColumn);
            // 获得联系人电话的cursor
            Cursor phone = getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
            if (phone.moveToFirst()) {
                // Collects every number row in cursor order.
                while (!phone.isAfterLast()) {
                    int index = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int nameIndex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    String phoneNumber = phone.getString(index);
                    nameEs = phone.getString(nameIndex);
                    phoneResult.add(phoneNumber);
                    phone.moveToNext();
                }
                if (!phone.isClosed()) {
                    phone.close();
                }
            }
        }
        // With two or more numbers, a dialog lets the user pick one. The dialog shows
        // asynchronously, so the returned pair still uses position 0. Picking, say, the second of
        // numbers A and B later sets position to 1 and writes B and the contact name into the
        // fields.
        if (phoneResult.size() > 1) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            // nameEs is copied into a final local so the anonymous listener can use it.
            final String finalNameEs = nameEs;
            dialog.setTitle("请选择一个号码")
                    .setItems(phoneResult.toArray(new String[phoneResult.size()]),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int position) {
                                    // ApplyCarActivity.this.position refers to the field, because
                                    // the parameter named position shadows it.
                                    ApplyCarActivity.this.position = position;
                                    ed_phone.setText(phoneResult.get(position).replaceAll(" ", ""));
                                    ed_name.setText(finalNameEs);

                                }
                            })
                    .create().show();
        }
        // An empty phone string is returned when no number was found.
        return new String[]{nameEs, phoneResult.isEmpty() ? "" : phoneResult.get(position)};
    }


    /**
     * 压缩图片
     *
     * @param pofpsd_sdd
     * @param w
     * @param h
     * @return
     */
    public Bitmap convertToBitmap(String pofpsd_sdd, int w, int h) {
        // Decodes the file scaled to exactly w by h. A bounds-only pass reads the size,
        // inSampleSize shrinks the decode by the larger of the two ratios, and createScaledBitmap
        // stretches the result to w by h. Both w and h must be above zero.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // 设置为ture只获取图片大小
        BitmapFactory.decodeFile(pofpsd_sdd, opts);
        // 返回为空
        int width = opts.outWidth;
        int height = opts.outHeight;
        LogUtil.d("width:" + width + "height:" + height);
        LogUtil.d("w:" + w + "h:" + h);
        float scaleWidth = 0f, scaleHeight = 0f;
        // The ratios stay 0 when the image already fits, and an inSampleSize of 0 is treated like
        // 1, meaning full resolution.
        if (width > w || height > h) {
            // 缩放
            scaleWidth = ((float) width) / w;
            scaleHeight = ((float) height) / h;
        }
        LogUtil.d("scaleWidth:" + scaleWidth + "scaleHeight:" + scaleHeight);

        opts.inJustDecodeBounds = false;
        float scale = Math.max(scaleWidth, scaleHeight);
        LogUtil.d("scale:" + scale);
        // Example: 4000x3000 scaled into 200x150 gives ratios of 20 and 20, so inSampleSize is 20.
        // The decoder rounds that down to the power of two 16 and decodes about 250x188 before the
        // final scale.
        opts.inSampleSize = (int) scale;
        Bitmap decoded = BitmapFactory.decodeFile(pofpsd_sdd, opts);
        // A file that cannot be decoded gives null here and returns null to the caller.
        if (decoded == null) {
            return null;
        }

        // With filter set to true the stretch is smoothed to exactly w by h, so the source aspect
        // ratio is not kept.
        return Bitmap.createScaledBitmap(decoded, w, h, true);
    }

    /**
     * 压缩图片
     *
     * @param newBM
     * @return
     */
    public static Bitmap compressScale(Bitmap newBM) {
        // Image compression
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Re-encodes newBM as JPEG and drops to quality 80 when the first encoding exceeds 1024
        // KB. It then decodes with a sample size that brings the longer side near 600 pixels and
        // passes the result to compressImage.
        newBM.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        // b.length / 1024 is the size in whole KB, so more than 1024 KB means above 1 MB.
        if (b.length / 1024 > 1024) {// Larger than 1MB: compress again
            baos.reset();// Reset baos is empty baos
            newBM.compress(Bitmap.CompressFormat.JPEG, 80, baos);// Quality 80, data stored in baos
        }
        ByteArrayInputStream isBM = new ByteArrayInputStream(
                baos.toByteArray());// Generating ByteArrayInputStream.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // Read only the width and height of the picture into Options
        newOpts.inJustDecodeBounds = true;
        // Only the size is decoded here. outWidth and outHeight are filled, but no pixels are
        // allocated.
        BitmapFactory.decodeStream(isBM, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float ww = 600f;// Width limit is 600
        float hh = 600f;// Height limit is 600
        int be = 1;// 1 means no zoom
        // For 3000x2000 the width is the longer side and is above 600, so be = 3000 / 600 = 5. A
        // square image matches neither branch and keeps be = 1.
        if (w > h && w > ww) {// If the width is large then zoom width.
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// If high is larger then zoom high
            be = (int) (newOpts.outHeight / hh);
        }
        // Integer division can give 0, and a sample size of 0 is replaced by 1.
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// Set the sampling rate

        // The bounds pass consumed the first stream, so a fresh stream over the same bytes is
        // opened for the real decode.
        isBM = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBM, null, newOpts);
        return compressImage(bitmap);// Then compress the quality
    }

    /**
     * Picture mass (100k) compression methods
     *
     * @param image
     * @return
     */
    public static Bitmap compressImage(Bitmap image) {
        // Encodes the bitmap as JPEG at quality 100, then retries at 90, 80 and lower until the
        // encoding is at most 100 KB. The last encoding is decoded back into a new Bitmap.
        ByteArrayOutputStream baosImage = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baosImage);// Quality 100 means no compression
        int options = 90;
        // Example: 250 KB at quality 100, then 140 KB at 90, then 95 KB at 80, where the loop
        // stops. The returned bitmap is decoded from the 95 KB bytes.
        while (baosImage.toByteArray().length / 1024 > 100) {
            // Keep compressing while the image is larger than 100kb.
            baosImage.reset();// Reset baosImage said it is empty baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baosImage);// Compressed data to baos
            options -= 10;// Each cycle reduces the 10
        }
        ByteArrayInputStream isBImage = new ByteArrayInputStream(
                baosImage.toByteArray());// The ByteArrayInputStream generation
        // Null options decode at full size with default settings.
        Bitmap bitmapImage = BitmapFactory.decodeStream(isBImage, null, null);// Decode into Bitmap
        return bitmapImage;
    }

    /**
     * 时间转化的字符串
     */
    private String getDate(int year, int month, int day, int hour, int minute) {
        // Builds the "yyyy-MM-dd HH:mm" text that apply parses. Month, day, hour and minute below
        // 10 get a leading zero, so hour 7 and minute 5 become "07:05". The year and month values
        // are used exactly as passed in.
        String smonth = null;
        if (month < 10) {
            smonth = "0" + month;
        } else {
            smonth = month + "";
        }
        String sday;
        if (day < 10) {
            sday = "0" + day;
        } else {
            sday = day + "";
        }
        String sHour = "";
        if (hour < 10) {
            sHour = "0" + hour;
        } else {
            sHour = hour + "";
        }
        String sMin = "";
        if (minute < 10) {
            sMin = "0" + minute;
        } else {
            sMin = minute + "";
        }

        String ret = year + "-" + smonth + "-" + sday + " " + sHour
                + ":" + sMin;
        return ret;
    }

    /**
     * Creates spBiz, help and netImp once each. help is created before netImp because NetImp takes
     * it as an argument. Repeated calls change nothing once all three exist.
     */
    private void setNetImp() {
        if (spBiz == null) {
            spBiz = new SpBiz(ApplyCarActivity.this);
        }
        if (help == null) {
            help = new NetHelp(ApplyCarActivity.this);
        }
        if (netImp == null) {
            netImp = new NetImp(ApplyCarActivity.this, help);
        }
    }

    /**
     * Comma-joined picUrl, rebuilt by save and submit just before apply runs.
     */
    private StringBuffer sb = new StringBuffer();//图片返回数据

    /**
     * Validates the form in a fixed order and stops at the first problem with a toast. It then
     * resolves the cause and area ids from the picker text, checks the times, and hands everything
     * to netImp.saveArrangeVehicle, whose reply arrives on handler.
     */
    private void apply() throws ParseException {
        setNetImp();
        LogUtil.d("图片的str:" + sb.toString());

        // trantel holds the text of ed_name and tranphone holds the text of ed_phone. Both are
        // sent as given, after trimming.
        String trantel = ed_name.getText().toString().trim();//用车人姓名
        String tranphone = ed_phone.getText().toString().trim();//用车人电话
        // causename is the free text of ed_reason. The cause chosen on the wheel is read
        // separately, as cousenamestr.
        String causename = ed_reason.getText().toString().trim();//用车原因
        String time = ed_startime.getText().toString();//用车时间
        String returntime = ed_returntime.getText().toString().trim();//返回时间
        ed_startpos.getText().toString().trim();//开始地点
        ed_endpos.getText().toString().trim();//结束地点
        String isks = ed_ks.getText().toString().trim();//是否跨市
        // isks and vehiclenum are only checked for being non-empty. The codes actually sent are ks
        // and vehuckenum.
        String vehiclenum = ed_vehiclenum.getText().toString().trim();//车辆数
        String cousenamestr = tv_carreson.getText().toString().trim();//用车事由
        String areastr = tv_cararea.getText().toString().trim();//用车区域
        String saddr = et_start.getText().toString().trim();//补充开始地址
        String eaddr = et_stop.getText().toString().trim();//补充结束地址
        String peoplenum = mTv_peoplenum.getText().toString().trim();
        LogUtil.d("开始地址:" + saddr + "结束地址:" + eaddr);
        LogUtil.d("开始经纬度:" + start_latlng + "结束经纬度:" + end_latlng);


        // The checks run in this order: car type, passenger count, cause, area, name, phone, start
        // time, return time, time order, cross-city, vehicle count.
        if (TextUtils.isEmpty(cartypeid)) {
            ToastUtil.showToast(ApplyCarActivity.this, "请选择车型");
            return;
        }
        if (TextUtils.isEmpty(peoplenum)) {
            ToastUtil.showToast(ApplyCarActivity.this, "请填写乘车人数");
            return;
        }
        if (TextUtils.isEmpty(cousenamestr)) {
            ToastUtil.showToast(ApplyCarActivity.this, "请选择用车事由");
            return;
        }

        LogUtil.d("causeMap:" + causeMap.toString());
        Set<Integer> set = causeMap.keySet();
        // Finds the id whose name equals the cause text. The loop does not stop at a match, so
        // with duplicate names the last one wins. No match leaves causeid unchanged, for example
        // keeping the id loaded in edit mode.
        for (Iterator<Integer> it = set.iterator(); it.hasNext(); ) {
            Integer key = it.next();
            String value = causeMap.get(key);
            if (value.equals(cousenamestr)) {
                causeid = key + "";//得到该事由对应的id
            }

        }
        LogUtil.d("causeid:" + causeid);
        if (TextUtils.isEmpty(areastr)) {
            ToastUtil.showToast(ApplyCarActivity.this, "请选择用车区域");
            return;
        }
        LogUtil.d("areaMap:" + areaMap.toString());
        Set<Object> set1 = areaMap.keySet();
        // The same lookup for the area. The keys are Objects, so the id is turned into text with +
        // "".
        for (Iterator<Object> it = set1.iterator(); it.hasNext(); ) {
            Object key = it.next();
            Object value = areaMap.get(key);
            if (value.equals(areastr)) {
                areaid = key + "";//得到该区域对应的id
            }

        }
        LogUtil.d("areaid:" + areaid);
        if (TextUtils.isEmpty(trantel)) {
            ToastUtil.showToast(ApplyCarActivity.this, "请输入用车人姓名");
            return;
        }
        if (TextUtils.isEmpty(tranphone)) {
            ToastUtil.showToast(ApplyCarActivity.this, "请输入用车人电话");
            return;
        }
        if (TextUtils.isEmpty(time)) {
            ToastUtil.showToast(ApplyCarActivity.this, "请选择用车时间");
            return;
        }
        if (TextUtils.isEmpty(returntime)) {
            ToastUtil.showToast(ApplyCarActivity.this, "请选择返回时间");
            return;
        }
        LogUtil.d("trantime:" + time + "====returntime:" + returntime);
        // Both times must match this pattern. Otherwise parse throws ParseException, which leaves
        // apply and is caught in onClick.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        Date da = format.parse(time);
        Date re = format.parse(returntime);

        // Formatting and then parsing the current time drops the seconds, so a start time in the
        // current minute is accepted. At 10:30:45, nowDa is 10:30:00, and a start of 10:30 is not
        // earlier.
        Date nowDa = format.parse(format.format(new Date(System.currentTimeMillis())));
        LogUtil.d("nowDa:" + nowDa.toString() + "nowDa::" + nowDa.getTime());
        LogUtil.d("trantime1:" + da.toString() + "===returntime1" + re.toString());
        LogUtil.d("trantime1:" + da.getTime() + "===returntime1" + re.getTime());
        // A start equal to the return time passes. Only a start strictly after the return time is
        // refused.
        if (da.getTime() > re.getTime()) {
            ToastUtil.showToast(ApplyCarActivity.this, "用车时间不能大于返回时间,请重新选择");
            return;
        }
        if (da.getTime() < nowDa.getTime()) {
            ToastUtil.showToast(ApplyCarActivity.this, "用车时间不能小于当前时间,请重新选择");
            return;
        }
        if (TextUtils.isEmpty(isks)) {
            ToastUtil.showToast(ApplyCarActivity.this, "请选择用车是否跨市");
            return;
        }
        if (TextUtils.isEmpty(vehiclenum)) {
            ToastUtil.showToast(ApplyCarActivity.this, "请选择用车数市");
            return;
        }


        // An empty sb keeps the previous picpath, which is null for a new form.
        if (!TextUtils.isEmpty(sb.toString())) {
            picpath = sb.toString();
        }
        LogUtil.d("picpath::" + picpath);
        // The array positions are userid, cartypeid, ks, trantel, tranphone, vehuckenum, time,
        // returntime, causename, causeid, areaid, peoplenum and the approver id. A coordinate that
        // was never picked or loaded is passed as null.
        netImp.saveArrangeVehicle(new String[]{userid, cartypeid, ks, trantel, tranphone, vehuckenum, time, returntime, causename, causeid, areaid, peoplenum, mApprovaluserid + ""}, saddr, start_latlng, eaddr, end_latlng, mSubmitway, picpath, applicationno, handler);

    }

}
