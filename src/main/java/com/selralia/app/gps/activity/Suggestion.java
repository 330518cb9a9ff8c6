/*
 * Feedback screen where the user types between 10 and 400 characters and submits them through
 * UserBiz together with the app version. UserBiz reports back through a Handler built in onCreate,
 * which turns message codes into toasts and clears the input on success. A text watcher keeps a
 * live "n/400" counter and warns once the text reaches the limit.
 */
package com.selralia.app.gps.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.VersionBiz;
import com.selralia.app.gps.model.UserBiz;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.StringUtil;
import com.selralia.app.gps.utils.ToastUtil;

/**
 * 意见反馈界面
 */

public class Suggestion extends BaseActivity {

    private final String TAG = "Suggestion";

    private TextView tv_title;
    private Button btn_left;

    private TextView tv_pre_text;
    private FrameLayout fl_btn_submit;
    private EditText et_suggestion;

    private UserBiz userBiz;
    private VersionBiz versionBiz;
    private Handler handler;
    private Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);

        // Codes handled: 10412 clears the input and confirms, 1002 shows the error text carried in
        // msg.obj, 1003 and 1004 show fixed string resources; any other code is ignored.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == 10412){
                    et_suggestion.getText().clear();
                    ToastUtil.showToast(Suggestion.this,"提交成功！");
                }else if(msg.what == 1002){
                    String errorMsg = (String)msg.obj;
                    ToastUtil.showToast(Suggestion.this,errorMsg);
                }else if(msg.what == 1003){
                    ToastUtil.showToast(Suggestion.this,getResources().getString(R.string.connected_error));
                }else if(msg.what == 1004){
                    ToastUtil.showToast(Suggestion.this,getResources().getString(R.string.data_parse_error));
                }
            }
        };

        userBiz = new UserBiz(this);
        versionBiz = new VersionBiz(this);

        setupViews();
        addListener();
    }

    private void setupViews() {
        tv_title = (TextView)findViewById(R.id.tv_title);
        // An alpha of 00 makes the title background fully transparent.
        tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        tv_title.setText("意见反馈");
        btn_left = (Button)findViewById(R.id.btn_left);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        tv_pre_text = (TextView)findViewById(R.id.tv_pre_text);
        fl_btn_submit = (FrameLayout)findViewById(R.id.fl_btn_submit);
        et_suggestion = (EditText)findViewById(R.id.et_suggestion);
        // Input is capped at 400 characters, the same limit as the counter.
        et_suggestion.setFilters(new InputFilter[]{new InputFilter.LengthFilter(400)});
    }

    private void addListener() {
        fl_btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = et_suggestion.getText().toString().trim();
                // Length is checked after trimming, so "   hello   " counts as 5 characters and is
                // rejected.
                if(StringUtil.isNull(content)||content.length()<10){
                    ToastUtil.showToast(Suggestion.this,"内容太短了");
                    return;
                }
                String version;
                try {
                    // The version name gets a "v" prefix, e.g. "1.2" becomes "v1.2"; if the lookup
                    // throws, "v1.0" is sent instead.
                    version = "v"+versionBiz.getVersionName();
                } catch (Exception e) {
                    e.printStackTrace();
                    version = "v1.0";
                }
                // The array order is version, then content, and replies come back through the
                // handler above.
                userBiz.suggestion(handler,new String[]{version,content});
            }
        });
        et_suggestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.d("TextWatcher-s.length2:"+s.length());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.d("TextWatcher-s.length1:"+s.length());
                // Once the text reaches 400 characters a notice is shown; the length filter blocks
                // further typing while the text can still be edited or deleted.
                if(s.length()>=400){
                    ToastUtil.showToast(Suggestion.this,"内容太长了");
                }
                // The counter reads " 37/400" for 37 characters.
                tv_pre_text.setText(" "+s.length()+"/400");
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.d("TextWatcher-s.length3:"+s.length());
            }
        });
    }
}
