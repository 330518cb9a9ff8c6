/*
 * Offers a three-way choice: one frame closes the screen without a result, and each of the other
 * two returns a fixed code string to the caller. onCreate reads the title extra and the login name
 * from preferences, then setupViews looks up the frames and addListener routes their clicks to
 * onClick. A choice puts "0" or "1" under basic_sex_str with result code 1009910 and finishes;
 * cancel and the back key finish with a slide animation.
 */
package com.selralia.app.gps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ToastUtil;

public class BasicInforSexActivity extends BaseActivity implements OnClickListener {

    private final String TAG = BasicInforSexActivity.class.getSimpleName();

    private Handler handler;
    private FrameLayout fl_basic_sex_cancal, fl_basic_sex_nan, fl_basic_sex_nv;

    private PrefBiz prefBiz;
    private Bundle bundle;
    Intent intent;
    String titleStr = "";

    String inputContectStr = "";
    String mobieStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_information_sex);
        LogUtil.d("Login-onCreate():");
        prefBiz = new PrefBiz(BasicInforSexActivity.this);
        intent = getIntent();
        titleStr = intent.getStringExtra("pref_str_niname");

        // Only codes 1003 and 1004 give feedback, as connection and data-parse error toasts; 11111
        // and 1002 show nothing.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 11111) {
                    String su = msg.getData().getString("su");
                } else if (msg.what == 1002) {
                } else if (msg.what == 1003) {
                    ToastUtil.showToast(BasicInforSexActivity.this, getResources().getString(R.string.connected_error));
                } else if (msg.what == 1004) {
                    ToastUtil.showToast(BasicInforSexActivity.this, getResources().getString(R.string.data_parse_error));
                }
            }
        };
        // The frames must be looked up before addListener attaches click handlers to them.
        setupViews();
        addListener();
    }

    private void setupViews() {
        mobieStr = prefBiz.getStringInfo("pref_login_name", "");
        fl_basic_sex_cancal = (FrameLayout) findViewById(R.id.fl_basic_sex_cancal);
        fl_basic_sex_nan = (FrameLayout) findViewById(R.id.fl_basic_sex_nan);
        fl_basic_sex_nv = (FrameLayout) findViewById(R.id.fl_basic_sex_nv);
    }

    private void addListener() {
        fl_basic_sex_cancal.setOnClickListener(this);
        fl_basic_sex_nan.setOnClickListener(this);
        fl_basic_sex_nv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        switch (view.getId()) {
            // Finishing without setResult hands the caller the default cancelled result.
            case R.id.fl_basic_sex_cancal: {
                finish();
                if (currentapiVersion > 5) {
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                }
                break;
            }
            case R.id.fl_basic_sex_nan:
                // fl_basic_sex_nan returns "0" and fl_basic_sex_nv returns "1"; the extras are
                // added to the launching intent, which then goes back as the result data.
                Bundle bundle = new Bundle();
                bundle.putString("basic_sex_str", "0");
                setResult(1009910, getIntent().putExtras(bundle));
                finish();
                break;
            case R.id.fl_basic_sex_nv:
                Bundle bundle2 = new Bundle();
                bundle2.putString("basic_sex_str", "1");
                setResult(1009910, getIntent().putExtras(bundle2));
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs every result, then keeps and logs the extras only for request 1151 with result
        // 1009210 or request 1150 with result 1009110.
        LogUtil.d("回退---resultCode:" + resultCode + "-requestCode:" + requestCode);
        if (requestCode == 1151 && resultCode == 1009210) {
            if (data != null) {
                bundle = data.getExtras();
                if (bundle != null) {
                    LogUtil.d("回退---userNmae:" + bundle);
                }
            }
        }

        if (requestCode == 1150 && resultCode == 1009110) {
            if (data != null) {
                bundle = data.getExtras();
                if (bundle != null) {
                    LogUtil.d("回退---userNmae:" + bundle);
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // Back is consumed: the screen finishes with no result and a slide animation on any SDK
        // level above 5, and true stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            if (currentapiVersion > 5) {
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);

            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
