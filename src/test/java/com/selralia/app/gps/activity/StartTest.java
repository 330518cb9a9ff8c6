package com.selralia.app.gps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selralia.app.gps.MainFragmentActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.Servers;
import com.selralia.app.gps.bll.SpBiz;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

/** The app's start: Welcome, the first-run slides, Login against the web-service stand-in, the main tabs, logout. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private SpBiz sp;

    @Before
    public void setUp() throws Exception {
        Servers.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        sp = new SpBiz(RuntimeEnvironment.getApplication());
    }

    /** Runs Welcome through its countdown and returns the screen it starts. */
    private Intent throughWelcome() throws Exception {
        Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        Intent[] next = new Intent[1];
        Servers.await(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            return (next[0] = shadowOf(welcome).getNextStartedActivity()) != null;
        });
        return next[0];
    }

    private static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void firstRunGoesToTheSlides() throws Exception {
        assertEquals(IndexSlide.class.getName(), name(throughWelcome()));
    }

    /** Logs in on the Login screen and returns the main screen it opens. */
    private MainFragmentActivity login(String name, String password, boolean driver) throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        if (driver) {
            login.findViewById(R.id.ll_driver).performClick();
        }
        ((EditText) login.findViewById(R.id.login_et_user)).setText(name);
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText(password);
        login.findViewById(R.id.login_btn_submit).performClick();
        Intent[] next = new Intent[1];
        Servers.await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(MainFragmentActivity.class.getName(), name(next[0]));
        return Robolectric.buildActivity(MainFragmentActivity.class, next[0]).setup().get();
    }

    private static String tabs(Activity main) {
        StringBuilder s = new StringBuilder();
        for (int id : new int[] {R.id.main_foot_btn_car, R.id.main_foot_btn_travel, R.id.main_foot_btn_assistance,
                R.id.main_foot_btn_me}) {
            Button b = main.findViewById(id);
            if (b.getVisibility() == android.view.View.VISIBLE) {
                s.append(s.length() == 0 ? "" : "/").append(b.getText());
            }
        }
        return s.toString();
    }

    @Test
    public void eachUserTypeLandsOnItsTabs() throws Exception {
        assertEquals("管理/服务/设置", tabs(login("13800000001", "123456", false)));
        assertEquals(1, sp.getIntInfo("user_type", -1));
        assertEquals("爱车/行程/服务/我", tabs(login("13800000002", "123456", false)));
        assertEquals("任务/服务/我的", tabs(login("13900000001", "123456", true)));
        assertEquals(0, sp.getIntInfo("user_type", -1));
    }

    @Test
    public void aDriverOpensHisSettingsFromTheMeTab() throws Exception {
        MainFragmentActivity main = login("13900000001", "123456", true);
        main.findViewById(R.id.main_foot_btn_me).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("我", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        main.findViewById(R.id.ll_me_car_settings).performClick();
        assertEquals(CarSettingsActivity.class.getName(), name(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void refusedAndEmptyLoginsStayOnLogin() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.login_btn_submit).performClick();
        assertEquals("帐号和密码不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.login_et_user)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText("wrong");
        login.findViewById(R.id.login_btn_submit).performClick();
        Servers.await(() -> !"帐号和密码不能为空！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        assertFalse(sp.getBooleanInfo("is_login", false));
    }

    @Test
    public void storedLoginLogsInAgainAndLogoutReturnsToLogin() throws Exception {
        sp.putBooleanInfo("first_time", false);
        sp.putBooleanInfo("is_login", true);
        sp.putStringInfo("pref_login_name", "13800000002");
        sp.putStringInfo("psw", "123456");
        Intent next = throughWelcome();
        assertEquals(MainFragmentActivity.class.getName(), name(next));

        ActivityController<MainFragmentActivity> main = Robolectric.buildActivity(MainFragmentActivity.class, next).setup();
        main.get().findViewById(R.id.main_foot_btn_me).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.get().findViewById(R.id.btn_submit_exitlogin).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.getWindow().findViewById(R.id.btn_ok).performClick();
        assertEquals(Login.class.getName(), name(shadowOf(main.get()).getNextStartedActivity()));
        assertFalse(sp.getBooleanInfo("is_login", true));
    }

    @Test
    public void anUncaughtExceptionWarnsOnTheTopScreenAndSchedulesTheRestartOfWelcome() throws Exception {
        MainFragmentActivity main = login("13800000002", "123456", false);
        System.setSecurityManager(new SecurityManager() { // the handler ends the process, which would end the tests
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException());
            fail("the process goes on");
        } catch (SecurityException exit) {
            // the process ends here
        } finally {
            System.setSecurityManager(null);
        }
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        Context owner = warning.getContext();
        while (!(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
        assertEquals(main, owner);
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        PendingIntent restart = shadowOf(alarms).getNextScheduledAlarm().operation;
        assertEquals(Welcome.class.getName(), name(shadowOf(restart).getSavedIntent()));
    }
}
