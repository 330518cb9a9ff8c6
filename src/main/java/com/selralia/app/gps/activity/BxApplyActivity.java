/*
 * Runs a form screen for filing an application with a contact name and phone, a start time, start
 * and end places, a travel description and up to thirteen pictures, and posts it to the server.
 * The contact fields come from saved preferences, from a list of frequent contacts the server
 * returns, or from the device address book. Start and end places come back from BxMapActivity
 * through startActivityForResult. Each picture slot opens a picker, and the chosen file is
 * uploaded at once; the server path that comes back is stored both in that slot's imgPathN field
 * and in the shared picUrl list. On submit, picUrl is joined with commas and sent with the
 * validated fields through NetImp.saveBxApply, and the outcome returns as a message to the
 * handler. The start place must be chosen before the end place, because the end picker is given
 * the start coordinates.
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
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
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
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.BoostActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.TApplication;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.model.Approvers;
import com.selralia.app.gps.model.AvcModel;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for every button, picture and delete view, and receives all
 * picker results in onActivityResult, where the request code tells the sources apart.
 */
public class BxApplyActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_tv;

    private EditText et_start, et_stop;
    private EditText ed_name, ed_phone, ed_reason;
    private TextView ed_startime, ed_startpos, ed_endpos;
    private LinearLayout start_pos_lin, end_pos_lin, start_time_lin;
    private Button submit;
    private TimePickerDialog timePickerDialog;
    private SpBiz spBiz;
    /**
     * Delete buttons, one for each picture slot, which start hidden until an upload succeeds.
     * tongxunlu opens the device contact picker and mIv_avc opens the frequent-contact wheel.
     */
    private ImageView iv_dele1, iv_dele2, iv_dele3, iv_dele4, iv_dele5, iv_dele6, iv_dele7,
            iv_dele8, iv_dele9, iv_dele10, iv_dele11, iv_dele12, iv_dele13, tongxunlu,mIv_avc;
    /**
     * Picture slot views. Tapping one previews the stored picture if the slot already has a path;
     * otherwise it opens the picker for that slot.
     */
    private ImageView iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8, iv9, iv10, iv11, iv12, iv13;
    /**
     * Frame containers around each slot. A delete hides the whole frame so the slot disappears
     * from the form.
     */
    private FrameLayout fl_iv1, fl_iv2, fl_iv3, fl_iv4, fl_iv5, fl_iv6, fl_iv7, fl_iv8, fl_iv9,
            fl_iv10, fl_iv11, fl_iv12, fl_iv13;
    /**
     * Server path for each slot, set when an upload succeeds. imgPath1 can also be filled directly
     * from the end-place map result. Delete and preview look these values up in picUrl.
     */
    private String imgPath1, imgPath2, imgPath3, imgPath4, imgPath5, imgPath6, imgPath7,
            imgPath8, imgPath9, imgPath10, imgPath11, imgPath12, imgPath13;
    /**
     * Address parts copied from the map screens. The address and name are joined into the text of
     * et_start and et_stop, and that text is what apply sends.
     */
    private String start_address, start_province, start_name, start_city, start_district, start_street, start_number,
            end_address, end_province, end_name, end_city, end_district;
    /**
     * Coordinates returned by the map screens. start_latlng must be set before the end picker
     * opens, and both are passed to saveBxApply.
     */
    private LatLng start_latlng, end_latlng;
    private Bundle bundle;
    /**
     * Preview bitmaps decoded before each upload. bitmap belongs to slot 1 and bitmapN to slot
     * N+1, so bitmap12 is slot 13. Each one is put on its view only after the server accepts the
     * upload.
     */
    private Bitmap bitmap, bitmap1, bitmap2, bitmap3, bitmap4, bitmap5, bitmap6, bitmap7, bitmap8, bitmap9, bitmap10, bitmap11, bitmap12;
    private String imagePath;
    /**
     * picpath holds the comma-joined server paths sent with the application. distance is the
     * string the end-place map screen returns under "mDistance".
     */
    private String userid, picpath, distance, mPipath;
    private NetHelp help;
    private NetImp netImp;
    /**
     * Ordered list of the server paths that are currently attached. Uploads append to it or
     * replace an entry in place, deletes remove from it, and submit joins it in list order.
     */
    private List<String> picUrl;
    /**
     * Rebuilt from picUrl on every submit, so it never carries paths from an earlier attempt.
     */
    private StringBuffer sb = new StringBuffer();
    private List<VehicleCauseList.DataBean> vehicleCauseList;
    private List<VehicleAreaList.DataBean> vehicleAreaList;
    private Map<Integer, String> causeMap = new LinkedHashMap<>();
    private LinkedHashMap<Object, Object> areaMap = new LinkedHashMap<>();
    private String mType = "";
    private String mTypename;
    private EditText mEt_traveldesc;
    private String id;
    private int mCountNum;
    private String mImgPath1;
    private AvcModel mAvcModel;
    private Approvers mApprovers;
    /**
     * Keeps the parameter map of the last frequent-contact request. It is filled inside getParams
     * when Volley builds the request body.
     */
    private Map<String, String> map;
    private Map<String, String> map1;
    /**
     * One-based position of the frequent contact last picked from the wheel, starting at "1".
     */
    private String vehuckenum="1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        setContentView(R.layout.activity_apply_bx);
        // This must run before spBiz is read on the next line, because spBiz is created lazily
        // inside setNetImp and would still be null otherwise.
        setNetImp();
        // Returns null when no user id is saved. The same value goes into every request this
        // screen sends.
        userid = spBiz.getStringInfo("pref_user_userid", null);
        // Starts the request asynchronously, so mAvcModel stays null until the response arrives. A
        // tap on the frequent-contact icon before then gets the "no contacts" toast.
        getArrangeVehicleContacts();
        initview();
    }

    /** 获取常用联系人接口 */
    private void getArrangeVehicleContacts(){
        // Creates a new request queue on every call rather than sharing one.
        RequestQueue requestQueue= Volley.newRequestQueue(this);
        // Posts to the contacts endpoint under Constants.api(). The listener runs on the main
        // thread, so it can write mAvcModel without further synchronisation.
        StringRequest stringRequest=new StringRequest(Request.Method.POST, Constants.api() + "/api/getArrangeVehicleContacts.action", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try{
                    LogUtil.d(s.toString());
                    // Any exception while parsing or logging is caught below, so bad JSON leaves
                    // mAvcModel without a usable model, and the wheel then shows the
                    // empty-contacts toast.
                    mAvcModel = GsonUtil.fromJson(s.toString(), AvcModel.class);
                    LogUtil.d("mAvcModel:"+mAvcModel.toString());

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure only shows a toast, and mAvcModel keeps whatever value it had
                // before.
                ToastUtil.showToast(BxApplyActivity.this, "");
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it encodes the POST body, so userid is read at send
                // time and not when the request is built.
                map = new HashMap<>();
                map.put("ak","YOUR_API_KEY");
                map.put("userid", userid);
                LogUtil.d("参数map:"+map.toString());
                return map;
            }
        };
        //将上述的StringRequest添加到RequestQueue
        requestQueue.add(stringRequest);
    }


    private void initview() {
        // Created here, before any listener is registered, because the delete, upload and submit
        // paths all use it without a null check.
        picUrl = new ArrayList<>();
        mEt_traveldesc = (EditText) findViewById(R.id.et_traveldesc);
        LogUtil.d("userId:" + userid);
        title_tv = (TextView) findViewById(R.id.tv_title);
        // Gives the title bar a fully transparent background: the alpha byte of the ARGB colour is
        // zero.
        title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        title_tv.setText("报销申请");
        // The back button finishes the screen without saving anything that was entered.
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        mIv_avc = (ImageView) findViewById(R.id.iv_avc);
        et_start = (EditText) findViewById(R.id.et_start);
        et_stop = (EditText) findViewById(R.id.et_stop);
        ed_name = (EditText) findViewById(R.id.ed_name);
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        ed_reason = (EditText) findViewById(R.id.ed_reason);
        ed_startime = (TextView) findViewById(R.id.ed_startime);
        ed_startpos = (TextView) findViewById(R.id.ed_startpos);
        ed_endpos = (TextView) findViewById(R.id.ed_endpos);
        start_time_lin = (LinearLayout) findViewById(R.id.start_time_lin);
        start_pos_lin = (LinearLayout) findViewById(R.id.start_pos_lin);
        end_pos_lin = (LinearLayout) findViewById(R.id.end_pos_lin);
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

        // All thirteen add views and thirteen delete views share this activity's onClick, which
        // tells them apart by view id.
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

        // The time row, the frequent-contact icon, both place fields and the submit button are
        // also routed through onClick.
        start_time_lin.setOnClickListener(this);
        mIv_avc.setOnClickListener(this);
        ed_startpos.setOnClickListener(this);
        ed_endpos.setOnClickListener(this);
        submit.setOnClickListener(this);
        // Pre-fills the name and phone from saved preferences. An empty preference leaves the
        // field blank for the user to type.
        String name = spBiz.getStringInfo("pref_ni_name", "");
        if (!TextUtils.isEmpty(name)) {
            ed_name.setText(name);
        }
        String loginName = spBiz.getStringInfo("pref_login_name", "");
        if (!TextUtils.isEmpty(loginName)) {
            ed_phone.setText(loginName);
        }

        // The address-book icon is looked up last, but its click still goes through the shared
        // onClick.
        tongxunlu = (ImageView) findViewById(R.id.tongxunlu);
        tongxunlu.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Build.VERSION.SDK is the API level as a string. It is parsed only to decide whether to
        // apply the slide animation after starting a map screen.
        int currentapiVersion = Integer.valueOf(Build.VERSION.SDK);
        Intent intent = null;
        switch (view.getId()) {


            // Opens the map screen in start mode ("1") with request code 12341. onActivityResult
            // matches that code to fill the start fields.
            case R.id.ed_startpos:
                intent = new Intent(this, BxMapActivity.class);
                intent.putExtra("start", "1");
                startActivityForResult(intent, 12341);
                if (currentapiVersion > 5) {
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                }
                break;

            case R.id.ed_endpos:
                // The end picker needs the start point, so it refuses to open until a start result
                // has set start_latlng.
                if (start_latlng == null) {
                    ToastUtil.showToast(this, "请选择起始地");
                    return;
                }
                // End mode ("2") uses request code 12351 and passes the start coordinates as "lat"
                // and "lng" doubles.
                intent = new Intent(this, BxMapActivity.class);
                intent.putExtra("start", "2");
                if (start_latlng != null) {
                    intent.putExtra("lat", start_latlng.latitude);
                    intent.putExtra("lng", start_latlng.longitude);
                }
                startActivityForResult(intent, 12351);
                if (currentapiVersion > 5) {
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                }
                break;

            // The dialog is kept in a field so the positive callback can read the chosen year,
            // month, day, hour and minute from it.
            case R.id.start_time_lin:
                timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.TimePickerDialogInterface() {

                    @Override
                    public void positiveListener(DialogInterface dialog) {
                        // getDate produces "yyyy-MM-dd HH:mm", which is exactly the pattern apply
                        // parses. A different format here would make submit throw ParseException.
                        String date = getDate(timePickerDialog.getYear(), timePickerDialog.getMonth(), timePickerDialog.getDay(), timePickerDialog
                                .getHour(), timePickerDialog.getMinute());
                        ed_startime.setText(date);
                        dialog.dismiss();
                    }

                    @Override
                    public void negativeListener(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
                // The picker opens at the current date and time.
                timePickerDialog.showDateAndTimePickerDialog(DateUtil.getNowDate(), true);
                break;
            case R.id.iv_avc:
                // Both a missing model (request pending or failed) and an empty data list lead to
                // the same toast, so the wheel never opens with no entries.
                if (mAvcModel==null){
                    ToastUtil.showToast(this,"没有常用联系人！");
                    return;
                }
                List<AvcModel.DataBean> contacts = mAvcModel.getData();
                if (contacts==null||contacts.size()<=0){
                    ToastUtil.showToast(this,"没有常用联系人！");
                    return;
                }

                // Names are collected in the same order as contacts, so the index the wheel
                // returns also selects the matching phone number.
                final List<String> names = new ArrayList<>();
                for (int i = 0; i < contacts.size(); i++) {
                    names.add(contacts.get(i).getName());
                }

                DialogUtil.showWheelDialog(this, names, new DialogUtil.OnWheelSelectorListener() {
                    @Override
                    public void onWheelSelect(int index) {
                        ed_name.setText(names.get(index));
                        ed_phone.setText(contacts.get(index).getPhone());
                        // Stores the selection as a one-based string; picking the first entry
                        // (index 0) gives "1".
                        int li = index+1;
                        vehuckenum = ""+li;
                    }
                });
                break;
            case R.id.submit:
                LogUtil.d("图片的返回地址为:" + picUrl.toString());
                // A new buffer on each submit. Joining ["a","b","c"] gives "a,b,c", with no comma
                // after the last item, and an empty list gives "".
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
                // apply can throw ParseException when parsing the time text. It is caught here, so
                // a bad time only logs a stack trace and nothing is sent.
                try {
                    apply();
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;

            case R.id.tongxunlu:
                // Opens the system contact picker with request code 0. The chosen contact URI
                // comes back in onActivityResult.
                Intent intent2 = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent2, 0);
                break;

            case R.id.id_imv_dele1:
                // Removes the slot's path from picUrl and hides its frame. If the path is not in
                // the list, nothing changes and the frame stays visible.
                if (imgPath1 != null) {
                    int index = picUrl.indexOf(imgPath1);
                    if (index != -1) {
                        picUrl.remove(index);
                        fl_iv1.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.id_imv_dele2://2
                LogUtil.d("imgpath2:" + imgPath2);
                // Same lookup for slot 2: imgPath2 must still be present in picUrl for the frame
                // to be hidden.
                if (imgPath2 != null) {
                    int index2 = picUrl.indexOf(imgPath2);
                    if (index2 != -1) {
                        picUrl.remove(index2);
                        fl_iv2.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.id_imv_dele3://3
                LogUtil.d("imgpath3:" + imgPath3);
                // Slot 3 delete. Only the first matching entry in picUrl is removed, because
                // indexOf returns the first occurrence.
                if (imgPath3 != null) {
                    int index3 = picUrl.indexOf(imgPath3);
                    if (index3 != -1) {
                        picUrl.remove(index3);
                        fl_iv3.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.id_imv_dele4://4
                LogUtil.d("imgpath4:" + imgPath4);
                // Slot 4 delete. Removing by index shifts later entries down one place, so the
                // joined order of the remaining paths stays the same.
                if (imgPath4 != null) {
                    int index4 = picUrl.indexOf(imgPath4);
                    if (index4 != -1) {
                        picUrl.remove(index4);
                        fl_iv4.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.id_imv_dele5://5
                // Slot 5 delete, same rule as the slots above.
                if (imgPath5 != null) {
                    int index5 = picUrl.indexOf(imgPath5);
                    if (index5 != -1) {
                        picUrl.remove(index5);
                        fl_iv5.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.id_imv_dele6://6
                // Slot 6 delete, same rule as the slots above.
                if (imgPath6 != null) {
                    int index6 = picUrl.indexOf(imgPath6);
                    if (index6 != -1) {
                        picUrl.remove(index6);
                        fl_iv6.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.id_imv_dele7://7
                // Slot 7 delete, same rule as the slots above.
                if (imgPath7 != null) {
                    int index7 = picUrl.indexOf(imgPath7);
                    if (index7 != -1) {
                        picUrl.remove(index7);
                        fl_iv7.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.id_imv_dele8://8
                // Slot 8 delete, same rule as the slots above.
                if (imgPath8 != null) {
                    int index8 = picUrl.indexOf(imgPath8);
                    if (index8 != -1) {
                        picUrl.remove(index8);
                        fl_iv8.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.id_imv_dele9://9
                if (imgPath8 != null) {
                    int index9 = picUrl.indexOf(imgPath9);
                    if (index9 != -1) {
                        picUrl.remove(index9);
                        fl_iv9.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.id_imv_dele10://10
                // Slot 10 delete, same rule as the slots above.
                if (imgPath10 != null) {
                    int index10 = picUrl.indexOf(imgPath10);
                    if (index10 != -1) {
                        picUrl.remove(index10);
                        fl_iv10.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.id_imv_dele11://11
                // Slot 11 delete, same rule as the slots above.
                if (imgPath11 != null) {
                    int index11 = picUrl.indexOf(imgPath11);
                    if (index11 != -1) {
                        picUrl.remove(index11);
                        fl_iv11.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.id_imv_dele12://12
                // Slot 12 delete, same rule as the slots above.
                if (imgPath12 != null) {
                    int index12 = picUrl.indexOf(imgPath12);
                    if (index12 != -1) {
                        picUrl.remove(index12);
                        fl_iv12.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.id_imv_dele13://13
                // Slot 13 delete, the last slot.
                if (imgPath13 != null) {
                    int index13 = picUrl.indexOf(imgPath13);
                    if (index13 != -1) {
                        picUrl.remove(index13);
                        fl_iv13.setVisibility(View.GONE);
                    }
                }
                break;



            case R.id.image_add1:
                // A slot that already has a path opens a full-view screen for it. An empty slot
                // opens the image picker with request code 14087 plus the slot number, so slot 1
                // uses 14088.
                if (imgPath1 != null) {
                    Intent intent1 = new Intent(this, BoostActivity.class);
                    intent1.putExtra("imgPath", imgPath1);
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(getApplicationContext(), ChatGroupImageBitmapActivity.class);
                    intent1.putExtra("pref_str_niname", "图片");
                    startActivityForResult(intent1, 14088);

                }
                break;
            case R.id.image_add2:
                // Slot 2 uses request code 14089. onActivityResult maps that code to bitmap1 and
                // upload type 2.
                if (imgPath2 != null) {
                    Intent intent1 = new Intent(this, BoostActivity.class);
                    intent1.putExtra("imgPath", imgPath2);
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(getApplicationContext(), ChatGroupImageBitmapActivity.class);
                    intent1.putExtra("pref_str_niname", "图片");
                    startActivityForResult(intent1, 14089);
                }
                break;
            case R.id.image_add3:
                // Slot 3 uses request code 14090, which maps to bitmap2 and type 3.
                if (imgPath3 != null) {
                    Intent intent1 = new Intent(this, BoostActivity.class);
                    intent1.putExtra("imgPath", imgPath3);
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(getApplicationContext(), ChatGroupImageBitmapActivity.class);
                    intent1.putExtra("pref_str_niname", "图片");
                    startActivityForResult(intent1, 14090);
                }
                break;
            case R.id.image_add4:
                // Slot 4 uses request code 14091, which maps to bitmap3 and type 4.
                if (imgPath4 != null) {
                    Intent intent1 = new Intent(this, BoostActivity.class);
                    intent1.putExtra("imgPath", imgPath4);
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(getApplicationContext(), ChatGroupImageBitmapActivity.class);
                    intent1.putExtra("pref_str_niname", "图片");
                    startActivityForResult(intent1, 14091);
                }
                break;
            case R.id.image_add5:
                // Slot 5 uses request code 14092, which maps to bitmap4 and type 5.
                if (imgPath5 != null) {
                    Intent intent1 = new Intent(this, BoostActivity.class);
                    intent1.putExtra("imgPath", imgPath5);
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(getApplicationContext(), ChatGroupImageBitmapActivity.class);
                    intent1.putExtra("pref_str_niname", "图片");
                    startActivityForResult(intent1, 14092);
                }
                break;
            case R.id.image_add6:
                // Slot 6 uses request code 14093, which maps to bitmap5 and type 6.
                if (imgPath6 != null) {
                    Intent intent1 = new Intent(this, BoostActivity.class);
                    intent1.putExtra("imgPath", imgPath6);
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(getApplicationContext(), ChatGroupImageBitmapActivity.class);
                    intent1.putExtra("pref_str_niname", "图片");
                    startActivityForResult(intent1, 14093);
                }
                break;
            case R.id.image_add7:
                // Slot 7 uses request code 14094, which maps to bitmap6 and type 7.
                if (imgPath7 != null) {
                    Intent intent1 = new Intent(this, BoostActivity.class);
                    intent1.putExtra("imgPath", imgPath7);
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(getApplicationContext(), ChatGroupImageBitmapActivity.class);
                    intent1.putExtra("pref_str_niname", "图片");
                    startActivityForResult(intent1, 14094);
                }
                break;
            case R.id.image_add8:
                // Slot 8 uses request code 14095, which maps to bitmap7 and type 8.
                if (imgPath8 != null) {
                    Intent intent1 = new Intent(this, BoostActivity.class);
                    intent1.putExtra("imgPath", imgPath8);
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(getApplicationContext(), ChatGroupImageBitmapActivity.class);
                    intent1.putExtra("pref_str_niname", "图片");
                    startActivityForResult(intent1, 14095);
                }
                break;
            case R.id.image_add9:
                // Slot 9 uses request code 14096, which maps to bitmap8 and type 9.
                if (imgPath9 != null) {
                    Intent intent1 = new Intent(this, BoostActivity.class);
                    intent1.putExtra("imgPath", imgPath9);
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(getApplicationContext(), ChatGroupImageBitmapActivity.class);
                    intent1.putExtra("pref_str_niname", "图片");
                    startActivityForResult(intent1, 14096);
                }
                break;
            case R.id.image_add10:
                // Slot 10 uses request code 14097, which maps to bitmap9 and type 10.
                if (imgPath10 != null) {
                    Intent intent1 = new Intent(this, BoostActivity.class);
                    intent1.putExtra("imgPath", imgPath10);
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(getApplicationContext(), ChatGroupImageBitmapActivity.class);
                    intent1.putExtra("pref_str_niname", "图片");
                    startActivityForResult(intent1, 14097);
                }
                break;
            case R.id.image_add11:
                // Slot 11 uses request code 14098, which maps to bitmap10 and type 11.
                if (imgPath11 != null) {
                    Intent intent1 = new Intent(this, BoostActivity.class);
                    intent1.putExtra("imgPath", imgPath11);
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(getApplicationContext(), ChatGroupImageBitmapActivity.class);
                    intent1.putExtra("pref_str_niname", "图片");
                    startActivityForResult(intent1, 14098);
                }
                break;
            case R.id.image_add12:
                // Slot 12 uses request code 14099, which maps to bitmap11 and type 12.
                if (imgPath12 != null) {
                    Intent intent1 = new Intent(this, BoostActivity.class);
                    intent1.putExtra("imgPath", imgPath12);
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(getApplicationContext(), ChatGroupImageBitmapActivity.class);
                    intent1.putExtra("pref_str_niname", "图片");
                    startActivityForResult(intent1, 14099);
                }
                break;
            case R.id.image_add13:
                // Slot 13 uses request code 14100, the highest picker code handled in
                // onActivityResult.
                if (imgPath13 != null) {
                    Intent intent1 = new Intent(this, BoostActivity.class);
                    intent1.putExtra("imgPath", imgPath13);
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(getApplicationContext(), ChatGroupImageBitmapActivity.class);
                    intent1.putExtra("pref_str_niname", "图片");
                    startActivityForResult(intent1, 14100);
                }
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Start-place result. It is applied only when the map screen reports RESULT_OK and returns
        // data; a cancel leaves the earlier start untouched.
        if (requestCode == 12341 && resultCode == RESULT_OK) {
            if (data != null) {
                start_address = data.getStringExtra("address");
                start_province = data.getStringExtra("province");
                start_city = data.getStringExtra("city");
                start_district = data.getStringExtra("district");
                start_street = data.getStringExtra("street");
                start_number = data.getStringExtra("number");
                start_name = data.getStringExtra("name");
                LogUtil.d("start_province:" + start_province);
                LogUtil.d("start_city:" + start_city);
                LogUtil.d("start_district:" + start_district + "start_name" + start_name);
                // Builds the label shown in et_start. With no place name it is the address alone;
                // otherwise it is the address and the name separated by a space.
                if (start_name == null) {
                    et_start.setText(start_address);
                } else {
                    et_start.setText(start_address + " " + start_name);
                }
                // The location extra is read as a Parcelable LatLng. Its presence later unlocks
                // the end picker.
                start_latlng = data.getParcelableExtra("location");
            }
        } else if (requestCode == 12351 && resultCode == RESULT_OK) {
            if (data != null) {
                end_address = data.getStringExtra("address");
                end_province = data.getStringExtra("province");
                end_city = data.getStringExtra("city");
                end_district = data.getStringExtra("district");
                end_name = data.getStringExtra("name");
                // The end screen returns distance as a string, and apply sends it without any
                // change.
                distance = data.getStringExtra("mDistance");
                imgPath1 = data.getStringExtra("mImgPath1");
                LogUtil.d("imgPath1:" + imgPath1);
                LogUtil.d("aaa" + (imgPath1 != null && !imgPath1.equals("")));

                // A picture path from the end screen fills slot 1 directly, with no upload. Null,
                // empty and the literal text "null" are all rejected.
                if (imgPath1 != null && !imgPath1.equals("") && !imgPath1.equals("null")) {
                    picUrl.add(imgPath1);
                    GlideUtils.LoadImage(Glide.with(this), imgPath1, iv1);
                    iv_dele1.setVisibility(View.VISIBLE);
                    // Shows the slot 2 add view, the same unlock that a successful slot 1 upload
                    // performs.
                    iv2.setVisibility(View.VISIBLE);
                }
                // Same labelling rule as the start place: the name is added only when the result
                // includes one.
                if (end_name == null) {
                    et_stop.setText(end_address);
                } else {
                    et_stop.setText(end_address + " " + end_name);
                }
                end_latlng = data.getParcelableExtra("location");
            }


        } else if (requestCode == 14088) {
            // A picker result counts only when it carries result code 1409910 and a non-empty path
            // under the bundle key "pofpsd_sdd". Anything else leaves the slot unchanged.
            if (resultCode == 1409910 && data != null) {
                bundle = data.getExtras();
                if (bundle != null) {
                    String path = bundle.getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + path);
                    if (!TextUtils.isEmpty(path)) {
                        imagePath = path;
                        // The preview is decoded to iv1's current width and height. Every slot
                        // uses iv1's size, so all thumbnails match.
                        bitmap = convertToBitmap(path, iv1.getWidth(), iv1.getHeight());
                        // The upload runs asynchronously. The slot is filled only in the success
                        // callback, which also shows this bitmap.
                        upLoadPic(path, 1);
                    }
                }

            }

        } else if (requestCode == 14089) {
            if (resultCode == 1409910 && data != null) {
                bundle = data.getExtras();
                if (bundle != null) {
                    String path = bundle.getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + path);
                    if (!TextUtils.isEmpty(path)) {
                        imagePath = path;
                        // Slot 2 stores its preview in bitmap1, one index below the slot number.
                        bitmap1 = convertToBitmap(path, iv1.getWidth(), iv1.getHeight());
                        upLoadPic(path, 2);
                    }
                }
            }
        } else if (requestCode == 14090) {
            if (resultCode == 1409910 && data != null) {
                bundle = data.getExtras();
                if (bundle != null) {
                    String path = bundle.getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + path);
                    if (!TextUtils.isEmpty(path)) {
                        imagePath = path;
                        // Slot 3 stores its preview in bitmap2 and uploads as type 3.
                        bitmap2 = convertToBitmap(path, iv1.getWidth(), iv1.getHeight());
                        upLoadPic(path, 3);
                    }
                }
            }
        } else if (requestCode == 14091) {
            if (resultCode == 1409910 && data != null) {
                bundle = data.getExtras();
                if (bundle != null) {
                    String path = bundle.getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + path);
                    if (!TextUtils.isEmpty(path)) {
                        imagePath = path;
                        // Slot 4 stores its preview in bitmap3 and uploads as type 4.
                        bitmap3 = convertToBitmap(path, iv1.getWidth(), iv1.getHeight());
                        upLoadPic(path, 4);
                    }
                }
            }
        } else if (requestCode == 14092) {
            if (resultCode == 1409910 && data != null) {
                bundle = data.getExtras();
                if (bundle != null) {
                    String path = bundle.getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + path);
                    if (!TextUtils.isEmpty(path)) {
                        imagePath = path;
                        // Slot 5 stores its preview in bitmap4 and uploads as type 5.
                        bitmap4 = convertToBitmap(path, iv1.getWidth(), iv1.getHeight());
                        upLoadPic(path, 5);
                    }
                }
            }
        } else if (requestCode == 14093) {
            if (resultCode == 1409910 && data != null) {
                bundle = data.getExtras();
                if (bundle != null) {
                    String path = bundle.getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + path);
                    if (!TextUtils.isEmpty(path)) {
                        imagePath = path;
                        // Slot 6 stores its preview in bitmap5 and uploads as type 6.
                        bitmap5 = convertToBitmap(path, iv1.getWidth(), iv1.getHeight());
                        upLoadPic(path, 6);
                    }
                }
            }
        } else if (requestCode == 14094) {
            if (resultCode == 1409910 && data != null) {
                bundle = data.getExtras();
                if (bundle != null) {
                    String path = bundle.getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + path);
                    if (!TextUtils.isEmpty(path)) {
                        imagePath = path;
                        // Slot 7 stores its preview in bitmap6 and uploads as type 7.
                        bitmap6 = convertToBitmap(path, iv1.getWidth(), iv1.getHeight());
                        upLoadPic(path, 7);
                    }
                }
            }
        } else if (requestCode == 14095) {
            if (resultCode == 1409910 && data != null) {
                bundle = data.getExtras();
                if (bundle != null) {
                    String path = bundle.getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + path);
                    if (!TextUtils.isEmpty(path)) {
                        imagePath = path;
                        // Slot 8 stores its preview in bitmap7 and uploads as type 8.
                        bitmap7 = convertToBitmap(path, iv1.getWidth(), iv1.getHeight());
                        upLoadPic(path, 8);
                    }
                }
            }
        } else if (requestCode == 14096) {
            if (resultCode == 1409910 && data != null) {
                bundle = data.getExtras();
                if (bundle != null) {
                    String path = bundle.getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + path);
                    if (!TextUtils.isEmpty(path)) {
                        imagePath = path;
                        // Slot 9 stores its preview in bitmap8 and uploads as type 9.
                        bitmap8 = convertToBitmap(path, iv1.getWidth(), iv1.getHeight());
                        upLoadPic(path, 9);
                    }
                }
            }
        } else if (requestCode == 14097) {
            if (resultCode == 1409910 && data != null) {
                bundle = data.getExtras();
                if (bundle != null) {
                    String path = bundle.getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + path);
                    if (!TextUtils.isEmpty(path)) {
                        imagePath = path;
                        // Slot 10 stores its preview in bitmap9 and uploads as type 10.
                        bitmap9 = convertToBitmap(path, iv1.getWidth(), iv1.getHeight());
                        upLoadPic(path, 10);
                    }
                }
            }
        } else if (requestCode == 14098) {
            if (resultCode == 1409910 && data != null) {
                bundle = data.getExtras();
                if (bundle != null) {
                    String path = bundle.getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + path);
                    if (!TextUtils.isEmpty(path)) {
                        imagePath = path;
                        // Slot 11 stores its preview in bitmap10 and uploads as type 11.
                        bitmap10 = convertToBitmap(path, iv1.getWidth(), iv1.getHeight());
                        upLoadPic(path, 11);
                    }
                }
            }
        } else if (requestCode == 14099) {
            if (resultCode == 1409910 && data != null) {
                bundle = data.getExtras();
                if (bundle != null) {
                    String path = bundle.getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + path);
                    if (!TextUtils.isEmpty(path)) {
                        imagePath = path;
                        // Slot 12 stores its preview in bitmap11 and uploads as type 12.
                        bitmap11 = convertToBitmap(path, iv1.getWidth(), iv1.getHeight());
                        upLoadPic(path, 12);
                    }
                }
            }
        } else if (requestCode == 14100) {
            if (resultCode == 1409910 && data != null) {
                bundle = data.getExtras();
                if (bundle != null) {
                    String path = bundle.getString("pofpsd_sdd");
                    LogUtil.d("图片路径为:" + path);
                    if (!TextUtils.isEmpty(path)) {
                        imagePath = path;
                        // Slot 13 stores its preview in bitmap12 and uploads as type 13.
                        bitmap12 = convertToBitmap(path, iv1.getWidth(), iv1.getHeight());
                        upLoadPic(path, 13);
                    }
                }
            }
        }else if (requestCode == 0) {// 联系人
            // Null data means the contact picker was cancelled, so the form keeps its current
            // values.
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            // Queries the picked contact's row and moves to it, because getContactPhone reads from
            // the cursor's current position.
            Cursor cursor = managedQuery(uri, null, null, null, null);
            cursor.moveToFirst();
            String[] con = getContactPhone(cursor);
            ed_name.setText(con[0]);
            // Strips spaces from the returned number, so "12 34 56" becomes "123456".
            ed_phone.setText(con[1].replaceAll(" ", ""));
        }

    }

    /**
     * Set to true when an upload response arrives and to false when one fails. upLoadPic returns
     * it.
     */
    boolean flag = true;

    /**
     * Shows a progress dialog, reads the file at path through FileSizeUtil.getImageBinary and
     * posts the result. type (1 to 13) selects the slot that the response fills. The request is
     * queued asynchronously, so the returned flag is its value at queue time and comes from an
     * earlier upload, not this one.
     */
    private boolean upLoadPic(String path, int type) {
        TApplication.getInstance().showPD(this, "正在上传图片,请稍后操作");
        final String filearr = FileSizeUtil.getImageBinary(path);
        RequestQueue queue = Volley.newRequestQueue(this);
        final String url = Constants.api() + "/api/saveBxApplyPic.action";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // A response of any kind sets flag to true, even when it turns out to have no
                // picpath.
                flag = true;
                try {
                    JSONObject jsonObject = new JSONObject(s.toString());
                    TApplication.getInstance().dismissPD();
                    // A response without "picpath" counts as a failed upload. The slot, picUrl and
                    // the preview all stay as they were.
                    if (jsonObject.opt("picpath") == null) {
                        ToastUtil.showToast(BxApplyActivity.this,"图片上传失败,请重新上传!!!");
                        return;
                    }
                    switch (type) {
                        case 1:
                            // Re-uploading into a slot that already has a path replaces that entry
                            // in picUrl at the same index, so the joined order is kept. If the old
                            // path was deleted from the list, the new path is appended at the end.
                            if (imgPath1 != null) {
                                if (picUrl.indexOf(imgPath1) != -1) {
                                    picUrl.set(picUrl.indexOf(imgPath1), jsonObject.opt("picpath").toString());
                                    imgPath1 = jsonObject.opt("picpath").toString();
                                } else {
                                    picUrl.add(jsonObject.opt("picpath").toString());
                                }
                            } else {
                                // First upload into the slot: the server path becomes both the
                                // slot's path and a new last entry in picUrl.
                                imgPath1 = jsonObject.opt("picpath").toString();
                                picUrl.add(imgPath1);
                            }
                            // Shows the preview decoded before the upload, reveals the delete
                            // button and shows the next slot's add view. Slots therefore open one
                            // after another.
                            iv1.setImageBitmap(bitmap);
                            iv_dele1.setVisibility(View.VISIBLE);
                            iv2.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            if (imgPath2 != null) {
                                if (picUrl.indexOf(imgPath2) != -1) {
                                    picUrl.set(picUrl.indexOf(imgPath2), jsonObject.opt("picpath").toString());
                                    imgPath2 = jsonObject.opt("picpath").toString();
                                } else {
                                    picUrl.add(jsonObject.opt("picpath").toString());
                                }
                            } else {
                                imgPath2 = jsonObject.opt("picpath").toString();
                                picUrl.add(imgPath2);
                            }
                            // Slot 2 displays bitmap1 and unlocks slot 3.
                            iv2.setImageBitmap(bitmap1);
                            iv_dele2.setVisibility(View.VISIBLE);
                            iv3.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            if (imgPath3 != null) {
                                if (picUrl.indexOf(imgPath3) != -1) {
                                    picUrl.set(picUrl.indexOf(imgPath3), jsonObject.opt("picpath").toString());
                                    imgPath3 = jsonObject.opt("picpath").toString();
                                } else {
                                    picUrl.add(jsonObject.opt("picpath").toString());
                                }
                            } else {
                                imgPath3 = jsonObject.opt("picpath").toString();
                                picUrl.add(imgPath3);
                            }
                            // Slot 3 displays bitmap2 and unlocks slot 4.
                            iv3.setImageBitmap(bitmap2);
                            iv_dele3.setVisibility(View.VISIBLE);
                            iv4.setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            if (imgPath4 != null) {
                                if (picUrl.indexOf(imgPath4) != -1) {
                                    picUrl.set(picUrl.indexOf(imgPath4), jsonObject.opt("picpath").toString());
                                    imgPath4 = jsonObject.opt("picpath").toString();
                                } else {
                                    picUrl.add(jsonObject.opt("picpath").toString());
                                }
                            } else {
                                imgPath4 = jsonObject.opt("picpath").toString();
                                picUrl.add(imgPath4);
                            }
                            // Slot 4 displays bitmap3 and unlocks slot 5.
                            iv4.setImageBitmap(bitmap3);
                            iv_dele4.setVisibility(View.VISIBLE);
                            iv5.setVisibility(View.VISIBLE);
                            break;
                        case 5:
                            if (imgPath5 != null) {
                                if (picUrl.indexOf(imgPath5) != -1) {
                                    picUrl.set(picUrl.indexOf(imgPath5), jsonObject.opt("picpath").toString());
                                    imgPath5 = jsonObject.opt("picpath").toString();
                                } else {
                                    picUrl.add(jsonObject.opt("picpath").toString());
                                }
                            } else {
                                imgPath5 = jsonObject.opt("picpath").toString();
                                picUrl.add(imgPath5);
                            }
                            // Slot 5 displays bitmap4 and unlocks slot 6.
                            iv5.setImageBitmap(bitmap4);
                            iv_dele5.setVisibility(View.VISIBLE);
                            iv6.setVisibility(View.VISIBLE);
                            break;
                        case 6:
                            if (imgPath6 != null) {
                                if (picUrl.indexOf(imgPath6) != -1) {
                                    picUrl.set(picUrl.indexOf(imgPath6), jsonObject.opt("picpath").toString());
                                    imgPath6 = jsonObject.opt("picpath").toString();
                                } else {
                                    picUrl.add(jsonObject.opt("picpath").toString());
                                }
                            } else {
                                imgPath6 = jsonObject.opt("picpath").toString();
                                picUrl.add(imgPath6);
                            }
                            // Slot 6 displays bitmap5 and unlocks slot 7.
                            iv6.setImageBitmap(bitmap5);
                            iv_dele6.setVisibility(View.VISIBLE);
                            iv7.setVisibility(View.VISIBLE);
                            break;
                        case 7:
                            if (imgPath7 != null) {
                                if (picUrl.indexOf(imgPath7) != -1) {
                                    picUrl.set(picUrl.indexOf(imgPath7), jsonObject.opt("picpath").toString());
                                    imgPath7 = jsonObject.opt("picpath").toString();
                                } else {
                                    picUrl.add(jsonObject.opt("picpath").toString());
                                }
                            } else {
                                imgPath7 = jsonObject.opt("picpath").toString();
                                picUrl.add(imgPath7);
                            }
                            // Slot 7 displays bitmap6 and unlocks slot 8.
                            iv7.setImageBitmap(bitmap6);
                            iv_dele7.setVisibility(View.VISIBLE);
                            iv8.setVisibility(View.VISIBLE);
                            break;
                        case 8:
                            if (imgPath8 != null) {
                                if (picUrl.indexOf(imgPath8) != -1) {
                                    picUrl.set(picUrl.indexOf(imgPath8), jsonObject.opt("picpath").toString());
                                    imgPath8 = jsonObject.opt("picpath").toString();
                                } else {
                                    picUrl.add(jsonObject.opt("picpath").toString());
                                }
                            } else {
                                imgPath8 = jsonObject.opt("picpath").toString();
                                picUrl.add(imgPath8);
                            }
                            // Slot 8 displays bitmap7 and unlocks slot 9.
                            iv8.setImageBitmap(bitmap7);
                            iv_dele8.setVisibility(View.VISIBLE);
                            iv9.setVisibility(View.VISIBLE);
                            break;
                        case 9:
                            if (imgPath9 != null) {
                                if (picUrl.indexOf(imgPath9) != -1) {
                                    picUrl.set(picUrl.indexOf(imgPath9), jsonObject.opt("picpath").toString());
                                    imgPath9 = jsonObject.opt("picpath").toString();
                                } else {
                                    picUrl.add(jsonObject.opt("picpath").toString());
                                }
                            } else {
                                imgPath9 = jsonObject.opt("picpath").toString();
                                picUrl.add(imgPath9);
                            }
                            // Slot 9 displays bitmap8 and unlocks slot 10.
                            iv9.setImageBitmap(bitmap8);
                            iv_dele9.setVisibility(View.VISIBLE);
                            iv10.setVisibility(View.VISIBLE);
                            break;
                        case 10:
                            if (imgPath10 != null) {
                                if (picUrl.indexOf(imgPath10) != -1) {
                                    picUrl.set(picUrl.indexOf(imgPath10), jsonObject.opt("picpath").toString());
                                    imgPath10 = jsonObject.opt("picpath").toString();
                                } else {
                                    picUrl.add(jsonObject.opt("picpath").toString());
                                }
                            } else {
                                imgPath10 = jsonObject.opt("picpath").toString();
                                picUrl.add(imgPath10);
                            }
                            // Slot 10 displays bitmap9 and unlocks slot 11.
                            iv10.setImageBitmap(bitmap9);
                            iv_dele10.setVisibility(View.VISIBLE);
                            iv11.setVisibility(View.VISIBLE);
                            break;
                        case 11:
                            if (imgPath11 != null) {
                                if (picUrl.indexOf(imgPath11) != -1) {
                                    picUrl.set(picUrl.indexOf(imgPath11), jsonObject.opt("picpath").toString());
                                    imgPath11 = jsonObject.opt("picpath").toString();
                                } else {
                                    picUrl.add(jsonObject.opt("picpath").toString());
                                }
                            } else {
                                imgPath11 = jsonObject.opt("picpath").toString();
                                picUrl.add(imgPath11);
                            }
                            // Slot 11 displays bitmap10 and unlocks slot 12.
                            iv11.setImageBitmap(bitmap10);
                            iv_dele11.setVisibility(View.VISIBLE);
                            iv12.setVisibility(View.VISIBLE);
                            break;
                        case 12:
                            if (imgPath12 != null) {
                                if (picUrl.indexOf(imgPath12) != -1) {
                                    picUrl.set(picUrl.indexOf(imgPath12), jsonObject.opt("picpath").toString());
                                    imgPath12 = jsonObject.opt("picpath").toString();
                                } else {
                                    picUrl.add(jsonObject.opt("picpath").toString());
                                }
                            } else {
                                imgPath12 = jsonObject.opt("picpath").toString();
                                picUrl.add(imgPath12);
                            }
                            // Slot 12 displays bitmap11 and unlocks slot 13.
                            iv12.setImageBitmap(bitmap11);
                            iv_dele12.setVisibility(View.VISIBLE);
                            iv13.setVisibility(View.VISIBLE);
                            break;
                        case 13:
                            if (imgPath13 != null) {
                                if (picUrl.indexOf(imgPath13) != -1) {
                                    picUrl.set(picUrl.indexOf(imgPath13), jsonObject.opt("picpath").toString());
                                    imgPath13 = jsonObject.opt("picpath").toString();
                                } else {
                                    picUrl.add(jsonObject.opt("picpath").toString());
                                }
                            } else {
                                imgPath13 = jsonObject.opt("picpath").toString();
                                picUrl.add(imgPath13);
                            }
                            // The last slot has no following slot, so only its delete button is
                            // revealed.
                            iv13.setImageBitmap(bitmap12);
                            iv_dele13.setVisibility(View.VISIBLE);

                            break;
            }

            LogUtil.d("picUrl:::::" + picUrl.toString());
        } catch(
    JSONException e)

    {
        e.printStackTrace();
    }
}


        },new Response.ErrorListener() {
@Override
public void onErrorResponse(VolleyError volleyError) {
        // A transport failure shows a toast, closes the progress dialog and clears flag. The slot
        // keeps its previous contents.
        ToastUtil.showToast(BxApplyActivity.this,"图片上传失败,请重新上传!!!");
        TApplication.getInstance().dismissPD();
        flag=false;
        }
        }){
@Override
protected Map<String, String> getParams()throws AuthFailureError{
        // filearr carries the file content read before the request was built. It is captured as a
        // final local, so later picker results cannot change it.
        Map<String,String> map=new HashMap<>();
        map.put("ak", "YOUR_API_KEY");
        map.put("userid", userid);
        map.put("filearr", filearr);
        LogUtil.d("map:"+map.toString());
        return map;
        }
        };
        //将上述的StringRequest添加到RequestQueue

        queue.add(stringRequest);
        return flag;
        }


/**
 * Returns {name, number} for the contact at the cursor's current row. It gathers every number of
 * that contact from the Phone table. The name comes from the last phone row read, and is "" when
 * the contact has no number.
 */
private String[]getContactPhone(Cursor cursor){
        String[]numbers=null;
        int hasPhoneNumber=cursor.getInt(cursor.getColumnIndex(PhoneLookup.HAS_PHONE_NUMBER));
        List<String> listIndexNumber=new ArrayList<String>();
        // Resets the shared position to 0 for each lookup, so the returned number is the contact's
        // first one.
        position=0;
        String name="";
        int totalCount=0;
        if(hasPhoneNumber>0){
        //这是一个联系人
        String id=cursor.getString(cursor.getColumnIndex(PhoneLookup._ID));
        //获取改联系人的电话号码
        Cursor phones=getContentResolver().query(Phone.CONTENT_URI,null,Phone.CONTACT_ID+"="+id,null,null);
        if(phones.moveToFirst()){
        while(phones.isAfterLast()==false){
        int iPhoneNumber=phones.getColumnIndex(Phone.DATA1);
        int iContactName=phones.getColumnIndex(Phone.DISPLAY_NAME);
        String phoneNumber=phones.getString(iPhoneNumber);
        name=phones.getString(iContactName);
        listIndexNumber.add(phoneNumber);
        phones.moveToNext();
        }
        if(!phones.isClosed()){
        phones.close();
        }
        }

        }
        // With more than one number, a chooser dialog opens. It does not block, so this method
        // returns at once with the first number. Picking an item later writes the chosen number
        // (spaces removed) and the name straight into the fields.
        if(listIndexNumber.size()>1){
        AlertDialog.Builder b=new AlertDialog.Builder(this);
        totalCount=listIndexNumber.size();
        final String finalName=name;
        b.setTitle("请选择一个号码").setItems(listIndexNumber.toArray(new String[totalCount]),new DialogInterface.OnClickListener(){

@Override
public void onClick(DialogInterface dialog, int which){
        position=which;
        ed_phone.setText(listIndexNumber.get(which).replaceAll(" ",""));
        ed_name.setText(finalName);
        }

        }).create().show();
        }
        // An empty number list gives "" as the number instead of throwing.
        numbers=new String[]{name,listIndexNumber.isEmpty()?"":listIndexNumber.get(position)};
        return numbers;
        }

private int position=0;


/**
 * Decodes the file twice: first for its size only, then with a sample size that keeps memory low.
 * The result is then stretched to exactly w by h, ignoring the aspect ratio. Returns null when the
 * file cannot be decoded.
 */
public Bitmap convertToBitmap(String path,int w,int h){
        BitmapFactory.Options opts=new BitmapFactory.Options();
        // 设置为ture只获取图片大小
        opts.inJustDecodeBounds=true;
        opts.inPreferredConfig=Bitmap.Config.ARGB_8888;
        // 返回为空
        BitmapFactory.decodeFile(path,opts);
        int width=opts.outWidth;
        int height=opts.outHeight;
        LogUtil.d("width:"+width+"height:"+height);
        LogUtil.d("w:"+w+"h:"+h);
        float scaleWidth=0f,scaleHeight=0f;
        // Images that already fit within w by h keep a scale of 0. BitmapFactory treats a sample
        // size below 1 as 1, so they decode at full size.
        if(width>w||height>h){
        // 缩放
        scaleWidth=((float)width)/w;
        scaleHeight=((float)height)/h;
        }
        LogUtil.d("scaleWidth:"+scaleWidth+"scaleHeight:"+scaleHeight);
        opts.inJustDecodeBounds=false;
        // The larger ratio sets the sample size. Example: 4000x3000 into 400x200 gives ratios 10
        // and 15, so the sample size is 15, which BitmapFactory rounds down to a power of two, 8.
        float scale=Math.max(scaleWidth,scaleHeight);
        LogUtil.d("scale:"+scale);
        opts.inSampleSize=(int)scale;
        Bitmap decoded=BitmapFactory.decodeFile(path,opts);
        if(decoded==null){
        return null;
        }
        return Bitmap.createScaledBitmap(decoded,w,h,true);
        }

/**
 * Encodes the bitmap as JPEG in memory and re-encodes at quality 80 if it is over 1024 KB. It then
 * down-samples so the longer side is near 600 px and passes the result through compressImage.
 */
public static Bitmap compressScale(Bitmap bm){
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG,100,baos);

        // 判断bitmap占用空间是否大于允许最大空间 如果大于则压缩小于最大空间
        if(baos.toByteArray().length/1024>1024){
        // 重置baos即让下一次写入的数据覆盖之前的内容
        baos.reset();
        // 将 压缩后位图 保存到baos
        bm.compress(Bitmap.CompressFormat.JPEG,80,baos);
        }
        ByteArrayInputStream isBm=new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts=new BitmapFactory.Options();
        // 开始解码大小
        newOpts.inJustDecodeBounds=true;

        // 设置开始读取图片，而不是调用占内存的createBitmap，只会返回图片的宽高类型
        Bitmap bitmap=BitmapFactory.decodeStream(isBm,null,newOpts);
        newOpts.inJustDecodeBounds=false;
        float ww=600f;// 这里设置宽度为600f
        // 最长宽度或高度
        float maxSize=ww;
        // 缩放比，由于是固定比例缩放，只用高或者宽其中一个就可以
        int be=1;
        // Example: 3000x2000 is wider than tall and over 600, so be = 5. A square image matches
        // neither branch and keeps be = 1.
        if(newOpts.outWidth>newOpts.outHeight&&newOpts.outWidth>ww){
        // 如果宽度大的话根据宽度固定大小缩放
        be=(int)(newOpts.outWidth/maxSize);
        }else if(newOpts.outWidth<newOpts.outHeight&&newOpts.outHeight>maxSize){
        // 如果高度高的话根据宽度固定大小缩放
        be=(int)(newOpts.outHeight/maxSize);
        }

        // Covers the case where integer division gives 0, so the sample size is never below 1.
        if(be<=0){
        be=1;
        }
        newOpts.inSampleSize=be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds设置false了
        isBm=new ByteArrayInputStream(baos.toByteArray());
        bitmap=BitmapFactory.decodeStream(isBm,null,newOpts);
        // 压缩好比例大小后再进行质量压缩
        return compressImage(bitmap);
        }

/**
 * Re-encodes the bitmap as JPEG at quality 100, then at 90, 80 and so on until the data is at most
 * 100 KB. It decodes the last encoding back into a new bitmap.
 */
public static Bitmap compressImage(Bitmap image){
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        image.compress(Bitmap.CompressFormat.JPEG,100,baos);
        int options=90;
        // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
        while(baos.toByteArray().length/1024>100){
        // 重置baos即清空baos
        baos.reset();
        // 每次都减少10
        // 这里压缩options%，把压缩后的数据存放到baos中
        image.compress(Bitmap.CompressFormat.JPEG,options,baos);
        // Quality drops by 10 on each pass: the first retry uses 90 and the next uses 80.
        options-=10;
        }
        // 把压缩后的数据baos存放到ByteArrayInputStream中
        ByteArrayInputStream isBm=new ByteArrayInputStream(baos.toByteArray());
        // 把ByteArrayInputStream数据生成图片
        Bitmap bitmap=BitmapFactory.decodeStream(isBm,null,null);
        return bitmap;
        }

/**
 * Zero-pads each part to two digits. Month 3, day 5, hour 9 and minute 7 become "-03-05 09:07"
 * after the year. This matches the pattern that apply parses.
 */
private String getDate(int year,int month,int day,int hour,int minute){
        String date;
        date=year+"-"+((month<10)?"0"+month:""+month)
        +"-"+((day<10)?"0"+day:""+day)+" "+((hour<10)?"0"
        +hour:""+hour)+":"+((minute<10)?"0"+minute:""+minute);
        return date;
        }

/**
 * Creates each helper only if it is still null, so calling this again from onCreate and apply
 * reuses the existing objects.
 */
private void setNetImp(){
        if(spBiz==null){
        spBiz=new SpBiz(this);
        }
        if(help==null){
        help=new NetHelp(this);
        }
        if(netImp==null){
        netImp=new NetImp(this,help);
        }
        }

/**
 * 报修报销添加接口
 *
 * @throws ParseException
 */

private void apply()throws ParseException{
        // Called again before sending so netImp is available even if the fields were cleared.
        setNetImp();
        LogUtil.d("图片的str:"+sb.toString());
        String name=ed_name.getText().toString().trim();
        String phone=ed_phone.getText().toString().trim();
        String reason=ed_reason.getText().toString().trim();
        String startTime=ed_startime.getText().toString();
        String startPos=ed_startpos.getText().toString().trim();
        String endPos=ed_endpos.getText().toString().trim();
        String startPosis=et_start.getText().toString().trim();
        String endPosis=et_stop.getText().toString().trim();
        String traveldesc=mEt_traveldesc.getText().toString().trim();
        LogUtil.d("开始地址:"+startPosis+"结束地址:"+endPosis);
        LogUtil.d("开始经纬度:"+start_latlng+"结束经纬度:"+end_latlng);
        // Checks run in order: name, phone, time, description, then time not in the past. Only the
        // first failure is shown, and the method returns before anything is sent.
        if(TextUtils.isEmpty(name)){
        ToastUtil.showToast(this,"请输入用车人姓名");
        return;
        }
        if(TextUtils.isEmpty(phone)){
        ToastUtil.showToast(this,"请输入用车人电话");
        return;
        }
        if(TextUtils.isEmpty(startTime)){
        ToastUtil.showToast(this,"请选择用车时间");
        return;
        }
        LogUtil.d("traveltime:"+startTime);
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Throws ParseException when the text does not match the pattern. onClick catches it, and
        // nothing is sent.
        Date trantime=sdf.parse(startTime);
        if(TextUtils.isEmpty(traveldesc)){
        ToastUtil.showToast(this,"请输入出行事由");
        return;
        }
        // Passing now through the same minute pattern drops the seconds. At 10:30:45 nowDa is
        // 10:30, so a chosen time of 10:30 still passes.
        Date nowDa=sdf.parse(sdf.format(new Date(System.currentTimeMillis())));
        LogUtil.d("nowDa:"+nowDa.toString()+"nowDa::"+nowDa.getTime());
        LogUtil.d("trantime1:"+trantime.toString());
        LogUtil.d("trantime1:"+trantime.getTime());
        if(trantime.getTime()<nowDa.getTime()){
        ToastUtil.showToast(this,"用车时间不能小于当前时间,请重新选择");
        return;
        }


        LogUtil.d("mileage:"+DistanceUtil.getDistance(start_latlng,end_latlng)
        +"===="+"distance"+distance);
        // An empty join leaves picpath as it was, which is null if no earlier submit set it.
        if(!TextUtils.isEmpty(sb.toString())){
        picpath=sb.toString();
        }
        LogUtil.d("picpath::"+picpath);
        // Sends the user id, name, phone, time text and the unvalidated reason as an array,
        // followed by both place labels and coordinates, the description, distance and picture
        // paths. NetImp reports the result to handler.
        netImp.saveBxApply(new String[]{userid,name,phone,startTime,reason},
        startPosis,start_latlng,endPosis,end_latlng,traveldesc,distance,picpath,handler);
        }

/**
 * Created on the main thread when the activity is built, so its callbacks run on the UI thread and
 * can touch views directly.
 */
private Handler handler=new Handler(){
@Override
public void handleMessage(Message msg){
        super.handleMessage(msg);
        switch(msg.what){
        // Code 10001402 carries the message as msg.obj. It shows the message and closes the
        // screen.
        case 10001402:
        String message=(String)msg.obj;
        ToastUtil.showToast(BxApplyActivity.this,message);
        finish();

        break;
        // Code 1002 carries its text in the data bundle under "message", and the form stays open
        // so the user can retry.
        case 1002:
        message=msg.getData().getString("message");
        ToastUtil.showToast(BxApplyActivity.this,message);
        break;
        // Codes 1003 and 1004 show fixed resource strings. Other codes are ignored.
        case 1003:
        ToastUtil.showToast(BxApplyActivity.this,
        getResources().getString(R.string.connected_error));
        break;
        case 1004:
        ToastUtil.showToast(BxApplyActivity.this,
        getResources().getString(R.string.data_parse_error));
        break;
default:
        break;
        }
        }
        };
        }
