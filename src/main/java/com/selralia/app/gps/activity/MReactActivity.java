/*
 * Hosts a React Native screen: it builds initial props from saved login data, then hands the
 * module name from the intent's "moduleName" extra and those props to a PreLoadReactDelegate.
 * Lifecycle, new-intent, key-up and permission callbacks are forwarded to that delegate, which
 * decides whether to handle each one. A local "BackToActivity" broadcast closes the screen.
 */
package com.selralia.app.gps.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.peldavel.Back.BackModule;
import com.facebook.react.ReactActivity;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.reactUtil.PreLoadReactDelegate;
import com.selralia.app.gps.utils.LogUtil;

import javax.annotation.Nullable;

public class MReactActivity extends ReactActivity implements
        DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    private PreLoadReactDelegate mPreLoadReactDelegate;

    @Override
    @Nullable
    protected String getMainComponentName() {
        // No component name is given here; the screen to mount is passed to the delegate in
        // onCreate.
        return null;
    }

    private PreLoadReactDelegate createPreLoadReactDelegate(String main) {
        return new PreLoadReactDelegate(this, main);
    }

    private PreLoadReactDelegate createPreLoadReactDelegate(String main,
                                                              Bundle parambundler) {
        return new PreLoadReactDelegate(this, main, parambundler);
    }

    private NetHelp help;
    private NetImp netImp;
    private SpBiz spBiz;
    // 收到 "BackToActivity" 广播时关闭页面
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must run before the preference reads below, because it creates spBiz.
        setNetImp();
        Bundle data = new Bundle();

        // The role defaults to 0 and the department id key "depid" also defaults to 0 when nothing
        // is saved.
        int user_role = spBiz.getIntInfo("user_type", 0);
        boolean is_driver_login = spBiz.getBooleanInfo("driver_is_login",false);
        boolean is_login = spBiz.getBooleanInfo("is_login",false);

        LogUtil.d("driver_is_login======" +  is_driver_login);
        LogUtil.d("pref_is_login======" + is_login);

        // Both branches fill the same props, so the bundle stays empty only when the driver is
        // logged in and the regular login flag is false; otherwise it carries userid, usertype,
        // loginname and deptid.
        if (is_login) {
            data.putString("userid", spBiz.getStringInfo("pref_user_userid", null));
            data.putInt("usertype" , user_role);
            data.putString("loginname" , spBiz.getStringInfo("pref_login_name",""));
            data.putInt("deptid", spBiz.getIntInfo("depid", 0));
        }
        else if( !is_driver_login && !is_login){
                data.putString("userid", spBiz.getStringInfo("pref_user_userid", null));
                data.putInt("usertype" , user_role);
                data.putString("loginname" , spBiz.getStringInfo("pref_login_name",""));
                data.putInt("deptid", spBiz.getIntInfo("depid", 0));
            }

        // A missing "moduleName" extra gives null, which is still passed to BackModule and the
        // delegate.
        String moduleName = getIntent().getStringExtra("moduleName");
        BackModule.setModuleName(moduleName);
        // The delegate is created with the props bundle and must be created before onCreate is
        // called on it; onResume, onPause and onDestroy all use it.
        mPreLoadReactDelegate = createPreLoadReactDelegate(moduleName, data);
        LogUtil.d(moduleName);
        mPreLoadReactDelegate.onCreate();

        // Unregistered in onDestroy; any "BackToActivity" local broadcast
        // closes this screen.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mMessageReceiver,
                new IntentFilter("BackToActivity"));

    }

    private void setNetImp() {

        // Each dependency is created only once, so calling this again keeps the existing
        // instances.
        if (spBiz == null) {
            spBiz = new SpBiz(this);
        }
        if (help == null) {
            help = new NetHelp(this);
        }
        if (netImp == null) {
            netImp = new NetImp(this, help);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d("MReactActivity----------onResume");
        mPreLoadReactDelegate.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d("MReactActivity----------onPause");
        mPreLoadReactDelegate.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d("MReactActivity----------onDestroy");
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mMessageReceiver);
        mPreLoadReactDelegate.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The framework's handling runs only when the delegate does not handle the intent.
        if (!mPreLoadReactDelegate.onNewIntent(intent)) {
            super.onNewIntent(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The delegate sees the key first; a true result consumes the event and super is skipped.
        return mPreLoadReactDelegate.onRNKeyUp(keyCode)
                || super.onKeyUp(keyCode, event);
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode,
                                   PermissionListener listener) {
        // Permission requests and their results both go through the delegate, so it can match each
        // result to its listener.
        mPreLoadReactDelegate.requestPermissions(permissions, requestCode, listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mPreLoadReactDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
