/*
 * Lets the user edit one text value whose label arrives in the launching intent, and returns the
 * trimmed text to the caller. onCreate reads the label and the current value, then setupViews
 * picks the keyboard type and hint from the label and prefills the field, and addListener wires
 * the buttons and a text watcher. The watcher and the confirm handler both go through isEmptyNull,
 * which refreshes the shared inputContectStr and the clear icon. On confirm, label-specific rules
 * run first; a failed rule shows a toast and keeps the screen open, otherwise the value goes back
 * under result code 1009310.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.utils.MyToast;
import com.selralia.app.gps.utils.StringUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.selralia.app.gps.utils.ToastUtilNoRe;

import java.util.regex.Pattern;

public class BasicInforNiNameActivity extends BaseActivity implements OnClickListener {

    private final String TAG = BasicInforNiNameActivity.class.getSimpleName();
    private Handler handler;
    private Button btn_submit, btn_left, btn_right;
    private PrefBiz prefBiz;
    private Bundle bundle;
    Intent intent;
    private TextView tv_title;
    private EditText et_pleace_inputinfor;
    private ImageView iv_ivsearch_delalltext;
    private LinearLayout ll_ivsearch_delalltext;
    String titleStr = "";
    String inputTransmitStr = "";
    /**
     * Trimmed field text as of the last isEmptyNull call; the confirm button returns this field,
     * so it must be refreshed just before use.
     */
    String inputContectStr = "";
    String mobieStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_information_nianame);
        prefBiz = new PrefBiz(BasicInforNiNameActivity.this);
        intent = getIntent();
        titleStr = intent.getStringExtra("pref_str_niname");
        inputTransmitStr = intent.getStringExtra("pref_str_curee_value");
        // The caller sends 未设置 for a value with no content yet; clearing it keeps that placeholder
        // out of the field so the hint shows instead.
        if ("未设置".equals(inputTransmitStr)) {
            inputTransmitStr = "";
        }
        // Maps message codes to feedback: 1002 clears the field and shows the message text, while
        // 1003 and 1004 show the connection and data-parse error strings.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 11111) {
                    String su = msg.getData().getString("su");
                } else if (msg.what == 1002) {
                    et_pleace_inputinfor.getText().clear();
                    String content = msg.getData().getString("message");
                    ToastUtil.showToast(BasicInforNiNameActivity.this, content);
                } else if (msg.what == 1003) {
                    ToastUtil.showToast(BasicInforNiNameActivity.this, getResources().getString(R.string.connected_error));
                } else if (msg.what == 1004) {
                    ToastUtil.showToast(BasicInforNiNameActivity.this, getResources().getString(R.string.data_parse_error));
                }
            }
        };
        // setupViews must run first because addListener attaches to the views it looks up; it also
        // fills the initial text before the watcher exists, so that fill does not call
        // isEmptyNull.
        setupViews();
        addListener();
    }

    private void setupViews() {
        mobieStr = prefBiz.getStringInfo("pref_login_name", "");
        et_pleace_inputinfor = (EditText) findViewById(R.id.et_pleace_inputinfor);

        btn_right = (Button) findViewById(R.id.btn_right);
        btn_left = (Button) findViewById(R.id.btn_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_ivsearch_delalltext = (ImageView) findViewById(R.id.iv_ivsearch_delalltext);
        ll_ivsearch_delalltext = (LinearLayout) findViewById(R.id.ll_ivsearch_delalltext);
        // Alpha 00 makes the title background fully transparent.
        tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        tv_title.setText(titleStr);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("确定");

        //设备手机号
        if ("设备手机号".equals(titleStr)) {
            /** 只能输入数字 */
            et_pleace_inputinfor.setInputType(2);
        }
        //手机号还是电话
        if ("用户手机号".equals(titleStr) || "电话1".equals(titleStr) || "电话2".equals(titleStr) || "QQ".equals(titleStr) ||
                "qq".equals(titleStr)) {
            // Input type 3 is the phone keyboard class, shared by the phone labels and QQ; type 2
            // above is the plain number class.
            et_pleace_inputinfor.setInputType(3);
        }
        //公司电话、维修电话
        if ("公司电话".equals(titleStr) || "维修电话".equals(titleStr)) {
            et_pleace_inputinfor.setInputType(3);
        }
        //邮箱
        if ("邮箱".equals(titleStr)) {
            et_pleace_inputinfor.setHint("请输入" + titleStr + "例如：user@mail.example");
        } else {
            et_pleace_inputinfor.setHint("请输入" + titleStr);
        }
        // Only a non-empty value is copied in, so an empty or placeholder value leaves the hint
        // visible.
        if (!"".equals(inputTransmitStr)) {
            et_pleace_inputinfor.setText(inputTransmitStr);
        }
    }

    private void addListener() {
        btn_right.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        ll_ivsearch_delalltext.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        // Both before and on change call isEmptyNull, so the clear icon and inputContectStr follow
        // the text on every edit.
        et_pleace_inputinfor.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString().trim();
                isEmptyNull();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                isEmptyNull();
            }

            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Any SDK level above 5 gets the slide animation; it is called right after finish so it
        // applies to this closing transition.
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                if (currentapiVersion > 5) {
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                }
                break;
            case R.id.btn_right:
                // Rules run in order: email, nickname length, QQ, name, plate number; the first
                // one that fails shows a toast and returns without setting a result.
                String testStr = et_pleace_inputinfor.getText().toString().trim();
                if ("邮箱".equals(titleStr.toString().trim())) {
                    // An empty string from StringUtil.emailFormat is taken as an invalid address.
                    String pass = StringUtil.emailFormat(testStr);
                    if ("".equals(pass)) {
                        MyToast.showToast(getApplicationContext(), "请正确输入您的邮箱", true, 0);
                        return;
                    }
                }
                if ("昵称".equals(titleStr.toString().trim())) {
                    // The limit is checked on the trimmed text: 15 characters pass, 16 or more are
                    // rejected.
                    if (testStr.length() >= 16) {
                        MyToast.showToast(getApplicationContext(), "昵称请勿超过16字，请重新输入", true, 0);
                        return;
                    }

                }

                if ("QQ".equals(titleStr.toString().trim())) {
                    //只能输入5到11准确的qq号码
                    String judgeRestult = "[1-9][0-9]{4,10}";
                    if (!Pattern.matches(judgeRestult, testStr) || "qq".equals(titleStr.toString().trim())) {
                        MyToast.showToast(getApplicationContext(), "请正确输入您的QQ", true, 0);
                        return;
                    }
                }

                if ("姓名".equals(titleStr.toString().trim())) {
                    if (!"".equals(testStr)) {
                        // Accepts either 2 to 8 characters from the CJK range U+4E00 to U+9FA5 or
                        // 1 to 10 ASCII letters, never a mix; Smith passes, John Smith fails on
                        // the space.
                        String judgeRestult = "([\u4e00-\u9fa5]{2,8})|([a-zA-Z]{1,10})";
                        if (!Pattern.matches(judgeRestult, testStr)) {
                            MyToast.showToast(getApplicationContext(), "请正确输入您的姓名", true, 0);
                            return;
                        }
                    } else {
                        MyToast.showToast(getApplicationContext(), "请输入" + titleStr, true, 0);
                        return;
                    }

                }
                // For the plate number only emptiness is checked; any non-empty text is accepted.
                if ("车牌号码".equals(titleStr) && TextUtils.isEmpty(testStr)) {
                    MyToast.showToast(getApplicationContext(), "车牌号不能为空", true, 0);
                    return;
                }
                // This call refreshes inputContectStr from the field, so the value returned below
                // is the current trimmed text. An empty field is accepted only for the device
                // phone label, which then returns an empty string.
                if (isEmptyNull()) {//判断内容是否为空
                    if ("设备手机号".equals(titleStr)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("basic_info_str", inputContectStr);
                        setResult(1009310, getIntent().putExtras(bundle));
                        finish();
                    } else {
                        MyToast.showToast(getApplicationContext(), "请正确输入" + titleStr, true, 0);
                        return;
                    }
                } else {
                    //判断手机号格式
                    if ("设备手机号".equals(titleStr)) {
                        if (!StringUtil.isMobileNO(titleStr)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("basic_info_str", inputContectStr);
                            setResult(1009310, getIntent().putExtras(bundle));
                            finish();
                        } else {
                            ToastUtilNoRe.showToast(getApplicationContext(), "请输入正确的手机号");
                        }
                    } else {
                        // Every other label returns its non-empty trimmed text under
                        // basic_info_str with result code 1009310.
                        Bundle bundle = new Bundle();
                        bundle.putString("basic_info_str", inputContectStr);
                        setResult(1009310, getIntent().putExtras(bundle));
                        finish();
                    }

                }
                break;
            case R.id.ll_ivsearch_delalltext:
                // Clearing the text fires the watcher, which hides the clear icon.
                et_pleace_inputinfor.setText("");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Extras are kept in bundle only for these two request and result pairs; any other result
        // is passed straight to the superclass.
        if (requestCode == 1151 && resultCode == 1009210) {
            if (data != null) {
                bundle = data.getExtras();
            }
        }
        if (requestCode == 1150 && resultCode == 1009110) {
            if (data != null) {
                bundle = data.getExtras();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 判断输入内容是否为空 方法
     * */
    private boolean isEmptyNull() {
        // Returns true when the trimmed text is empty; it also stores that text in inputContectStr
        // and shows the clear icon only when there is text, so each call has side effects.
        // INVISIBLE keeps the icon's layout space, so the field does not shift.
        inputContectStr = et_pleace_inputinfor.getText().toString().trim();
        if(!TextUtils.isEmpty(inputContectStr)) {
            iv_ivsearch_delalltext.setVisibility(View.VISIBLE);
            return false;
        } else {
            iv_ivsearch_delalltext.setVisibility(View.INVISIBLE);
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // Back is consumed here: the screen closes with no result set and the same slide animation
        // as the left button, and returning true skips the default handling.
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
