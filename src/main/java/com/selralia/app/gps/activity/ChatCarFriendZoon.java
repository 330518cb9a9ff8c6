/*
 * Shows a chat entry screen that opens a private-chat or a group-chat screen, and makes sure the
 * chat service is logging in whenever the screen starts. On each start it copies the saved login
 * name into the chat preferences, with a password taken from that name, then either asks the
 * running MsfService to run its XMPP task or starts the service. A receiver registered in onCreate
 * and unregistered in onDestroy listens for the login-result broadcast and, on failure, retries
 * the same way.
 */
package com.selralia.app.gps.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.service.MsfService;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ToastUtilNoRe;
import com.selralia.app.gps.utils.chat.Const;
import com.selralia.app.gps.utils.chat.PreferencesUtils;

public class ChatCarFriendZoon extends BaseActivity implements
        OnClickListener {

    private static final String TAG = "ChatCarFriendZoon";
    private Button btn_left;
    private TextView tv_title;
    private LinearLayout ll_chatcarf_private, ll_chatcarf_groups;
    private ImageView iv_chatcarf_privater, iv_chatcarf_groupsr;
    private Intent intent;
    private String thisTitleStr = "";
    private PrefBiz prefBiz;

    String username;
    String pwd;

    @Override
    protected void onStart() {

        // Set before the login check, so the flag is true even when no user is saved and nothing
        // connects.
        Const.CHAT_CONNECT = true;
        //判断SharedPerferences是否有用户名
        if (!reSaveUser()) {

            ToastUtilNoRe.showToast(this, "请先登录app!");
            // Both paths call super.onStart, since returning early without it would break the
            // activity lifecycle.
            super.onStart();
            return;
        }
        // A running service is only asked to retry its task, so a second service is never started
        // while one exists.
        if (MsfService.getInstance() != null) {
            LogUtil.d("Service!= null");
            MsfService.getInstance().initXMPPTask();
        } else {
            LogUtil.d("启动核心Service");
            Intent msfIntent = new Intent(this, MsfService.class);
            startService(msfIntent);
        }
        super.onStart();
    }

    //广播接收者
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (intent.getAction().equals("com.selralia.app.gps.is_login_success")) {
                //判断是否登录成功
                boolean isLoginSuccess = intent.getBooleanExtra(
                        "isLoginSuccess", false);
                // A missing extra reads as false, so a broadcast without it is treated as a failed
                // login.
                if (isLoginSuccess) {
                    LogUtil.d("登录成功");
                } else {
                    ToastUtilNoRe.showToast(ChatCarFriendZoon.this,"登录失败，请检您的网络是否正常以及用户名和密码是否正确");
                    // Retries with the same branch as onStart, so each failed-login broadcast
                    // starts another attempt.
                    if (MsfService.getInstance() != null) {
                        MsfService.getInstance().initXMPPTask();
                    } else {
                        Intent msfIntent = new Intent(ChatCarFriendZoon.this,
                                MsfService.class);
                        startService(msfIntent);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_carfrienfzoon);
        IntentFilter intentFilter = new IntentFilter();
        // 注册登录结果的广播
        intentFilter.addAction("com.selralia.app.gps.is_login_success");
        // Paired with unregisterReceiver in onDestroy, so the receiver lives from creation to
        // destruction, not only while visible.
        registerReceiver(mReceiver, intentFilter);
        intent = getIntent();
        // The title may be null if the caller left out the extra.
        thisTitleStr = intent.getStringExtra("message_centre_title");
        prefBiz = new PrefBiz(ChatCarFriendZoon.this);

        setView();
        addListeners();
    }

    private void setView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_left = (Button) findViewById(R.id.btn_left);
        ll_chatcarf_private = (LinearLayout) findViewById(R.id.ll_chatcarf_private);
        ll_chatcarf_groups = (LinearLayout) findViewById(R.id.ll_chatcarf_groups);
        iv_chatcarf_privater = (ImageView) findViewById(R.id.iv_chatcarf_privater);
        iv_chatcarf_groupsr = (ImageView) findViewById(R.id.iv_chatcarf_groupsr);

        // The alpha byte is zero, so the title background is fully transparent.
        tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        tv_title.setText(thisTitleStr);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    private void addListeners() {
        ll_chatcarf_private.setOnClickListener(this);
        ll_chatcarf_groups.setOnClickListener(this);
        btn_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_chatcarf_private: {//车友

                Intent intent = new Intent(getApplicationContext(),
                        ChatCarFriendZoonPrivate.class);
                // The child screen reads its title from the same extra key this screen uses.
                intent.putExtra("message_centre_title","车友");
                startActivity(intent);
                break;
            }
            case R.id.ll_chatcarf_groups: {//车群

                Intent intent = new Intent(getApplicationContext(),ChatCarFriendZoonGroups.class);
                intent.putExtra("message_centre_title","车群");
                startActivity(intent);
                break;
            }
            // A default placed before a case does not block it: the switch jumps straight to the
            // matching label, so btn_left still reaches finish.
            default:
                break;

            case R.id.btn_left:
                finish();
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen and consumes the key, so the superclass never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean reSaveUser()
    {
        // Reads the saved login name, defaulting to empty, so a missing name returns false.
        PrefBiz pb = new PrefBiz(this);
        username = pb.getStringInfo("pref_login_name", "");
        if (!TextUtils.isEmpty(username))
        {
            // The password is the name's last six characters, for example a name of 13812345678
            // gives 345678.
            pwd = ma(username);
            PreferencesUtils.putSharePre(this, "username", username);
            PreferencesUtils.putSharePre(this, "pwd", pwd);
            return true;
        }
        return false;

    }

    /**
     * 取手机号后6位
     */
    public String ma(String phoneStr) {
        // 使用substring来截取
        String str = phoneStr.substring(phoneStr.length() - 6,
                phoneStr.length());
        return str;
    }
}
