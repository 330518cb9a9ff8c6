/*
 * Shows the stored details of one device, fetched over the network for the car id passed in the
 * launching intent. onCreate binds the title bar and every detail TextView in initView, then
 * initData builds the network helpers and asks NetImp for the details, handing it this activity's
 * handler. The reply arrives as a Message: code 10001260 carries a DeviceDetailBean that fills the
 * views, while codes 1002, 1003 and 1004 only show a toast. The views must be bound before the
 * request is made, because the handler writes straight into these fields.
 */
package com.selralia.app.gps.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.model.DeviceDetailBean;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.ToastUtil;

public class DeviceDetailActivity extends BaseActivity {
    private TextView title_tv;
    /**
     * Created lazily by setNet and reused on later calls; imp is built on top of this instance.
     */
    private NetHelp netHelp;
    private NetImp imp;

    private TextView carnum;// 车牌号
    private TextView device_type;// 设备类型
    /**
     * Despite its position among the labels, this view is filled from the bean's getSimdate value.
     */
    private TextView id_simcard_time;// 到期时间
    private TextView imei;
    private TextView sim;
    private TextView iccid;
    private TextView device_status;//状态
    /**
     * Shows 关 for acc 0 and 开 for acc 1; any other value leaves the layout's text in place.
     */
    private TextView acc;// 状态
    private TextView location_time;// 定位时间
    private TextView commtime;// 通讯时间
    private TextView speed;// 当前车速
    private TextView lat;// 纬度
    private TextView lng;// 经度
    private TextView address;// 地址
    private TextView insuranceexpires;// 保险到期
    private TextView inspectiondate;// 年检到期
    private TextView licensedate;// 登记日期
    /**
     * Filled from getLastmaintainkilo, not from a date field.
     */
    private TextView maintenance;// 保养到期
    private TextView vin;// 车架号
    private TextView enginenum;// 发动机编号
    private TextView remark;

    //Handler
    private Handler handler = new Handler() {
        // Runs on the thread that created the handler, so it may touch views directly;
        // message.what selects which of the four outcomes arrived.
        @Override
        public void handleMessage(Message message) {
            int msg_id = message.what;
            if (msg_id == 10001260) {
                // Only this code carries a DeviceDetailBean in obj; the other codes use the Bundle
                // or nothing.
                DeviceDetailBean bean = (DeviceDetailBean) message.obj;
                // Every text field below follows the same rule: a null or empty value skips
                // setText, so the view keeps whatever text the layout gave it.
                if (!TextUtils.isEmpty(bean.getCarnumber())) {
                    carnum.setText(bean.getCarnumber());
                }
                if (!TextUtils.isEmpty(bean.getTypename())) {
                    device_type.setText(bean.getTypename());
                }
                if(!TextUtils.isEmpty(bean.getTerminal())) {
                    imei.setText(bean.getTerminal());
                }
                if(!TextUtils.isEmpty(bean.getPhone())) {
                    sim.setText(bean.getPhone());
                }
                if(!TextUtils.isEmpty(bean.getIccid())) {
                    iccid.setText(bean.getIccid());
                }
                //设备状态
                if(bean.getCarstatus()==0){
                    device_status.setText("全部");
                }else if(bean.getCarstatus()==1){
                    device_status.setText("长时间离线");
                }else if(bean.getCarstatus()==2){
                    device_status.setText("离线");
                }else if(bean.getCarstatus()==3){
                    device_status.setText("熄火");
                }else if(bean.getCarstatus()==4){
                    device_status.setText("停车");
                }else if(bean.getCarstatus()==5){
                    device_status.setText("行驶");
                }else if(bean.getCarstatus()==6){
                    device_status.setText("报警");
                }else if(bean.getCarstatus()==7){
                    device_status.setText("在线");
                }else if(bean.getCarstatus()==8){
                    device_status.setText("未定位");
                }

                //车的状态
                if(bean.getAcc()==0){
                    acc.setText("关");
                }else if(bean.getAcc()==1){
                    acc.setText("开");
                }
                if (!TextUtils.isEmpty(bean.getLocationtime())) {
                    location_time.setText(bean.getLocationtime());
                }
                if(!TextUtils.isEmpty(bean.getCommtime())){
                commtime.setText(bean.getCommtime());
                }
                if (!TextUtils.isEmpty(bean.getSpeed())) {
                    // The unit is appended to the raw string, so a speed of "60" shows as
                    // "60km/h".
                    speed.setText(bean.getSpeed() + "km/h");
                }
                // Latitude and longitude are taken from the bean's Blat and Blng values and shown
                // unformatted.
                if (!TextUtils.isEmpty(bean.getBlat())) {
                    lat.setText(bean.getBlat());
                }
                if (!TextUtils.isEmpty(bean.getBlng())) {
                    lng.setText(bean.getBlng());
                }
                if (!TextUtils.isEmpty(bean.getAddress())) {
                    address.setText(bean.getAddress());
                }
                if (!TextUtils.isEmpty(bean.getInsuranceexpires())) {
                    insuranceexpires.setText(bean.getInsuranceexpires());
                }
                if (!TextUtils.isEmpty(bean.getInspectiondate())) {
                    inspectiondate.setText(bean.getInspectiondate());
                }
                if (!TextUtils.isEmpty(bean.getLicensedate())) {
                    licensedate.setText(bean.getLicensedate());
                }
                if (!TextUtils.isEmpty(bean.getSimdate())) {
                    id_simcard_time.setText(bean.getSimdate());
                }
                if (!TextUtils.isEmpty(bean.getLastmaintainkilo())) {
                    maintenance.setText(bean.getLastmaintainkilo());
                }
                if (!TextUtils.isEmpty(bean.getVin())) {
                    vin.setText(bean.getVin());
                }
                if (!TextUtils.isEmpty(bean.getEnginenumber())) {
                    enginenum.setText(bean.getEnginenumber());
                }
                if (!TextUtils.isEmpty(bean.getRemark())) {
                    remark.setText(bean.getRemark());
                }
            } else if (msg_id == 1002) {
                // A server-side failure: the text to show is read from the Bundle key "message".
                String errMsg = message.getData().getString("message");
                ToastUtil.showToast(DeviceDetailActivity.this, errMsg);
            } else if (message.what == 1003) {
                // Codes 1003 and 1004 show fixed resource strings and carry no payload.
                ToastUtil.showToast(DeviceDetailActivity.this, getResources().getString(R.string.connected_error));
            } else if (message.what == 1004) {
                ToastUtil.showToast(DeviceDetailActivity.this, getResources().getString(R.string.data_parse_error));
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);
        // initView must run before initData so that the TextView fields are set before any reply
        // reaches the handler.
        initView();
        initData();
    }

    private void initView() {
        title_tv = (TextView) findViewById(R.id.tv_title);
        // The colour's alpha byte is 00, so the title background is fully transparent.
        title_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        title_tv.setText("设备详情");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button just closes the screen without setting a result.
                finish();
            }
        });

        carnum=(TextView)findViewById(R.id.carnum);
        device_type=(TextView)findViewById(R.id.device_type);
        id_simcard_time=(TextView)findViewById(R.id.id_simcard_time);
        imei=(TextView)findViewById(R.id.imei);
        sim=(TextView)findViewById(R.id.sim);
        iccid=(TextView)findViewById(R.id.iccid);
        // The status field is bound to R.id.status, not to an id named after the field.
        device_status=(TextView)findViewById(R.id.status);
        acc=(TextView)findViewById(R.id.acc);
        location_time = (TextView) findViewById(R.id.location_time);
        commtime = (TextView) findViewById(R.id.comm_time);
        speed = (TextView) findViewById(R.id.speed);
        lat = (TextView) findViewById(R.id.lat);
        lng = (TextView) findViewById(R.id.lng);
        address = (TextView) findViewById(R.id.address);
        insuranceexpires = (TextView) findViewById(R.id.insuranceexpires);
        inspectiondate = (TextView) findViewById(R.id.inspectiondate);
        licensedate = (TextView) findViewById(R.id.licensedate);
        maintenance = (TextView) findViewById(R.id.maintenance);
        vin = (TextView) findViewById(R.id.vin);
        enginenum = (TextView) findViewById(R.id.enginenum);
        remark = (TextView) findViewById(R.id.remark);
    }

    /**
     * Safe to call more than once: each helper is created only if it is still null.
     */
    private void setNet() {
        if (netHelp == null) {
            netHelp = new NetHelp(this);
        }
        if (imp == null) {
            imp = new NetImp(this, netHelp);
        }
    }

    private void initData() {
        setNet();
        // If the launching intent has no "carid" extra, car_id is null and is passed on as the
        // single array element.
        String car_id=getIntent().getStringExtra("carid");
        // The result is not returned here; it comes back later through handler as one of the
        // message codes above.
        imp.getDeviceDetail(new String[]{car_id},handler);
    }
}
