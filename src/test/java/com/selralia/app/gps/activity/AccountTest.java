package com.selralia.app.gps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** The account screens: register and find password with the SMS code, and the profile's nickname. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = Servers.start();
    }

    private JsonObject row(String table, String field, String value) {
        for (JsonObject o : api.rows(table)) {
            if (o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Fills the code screen (register or find password) and submits it with the code the stand-in sent. */
    private void submitWithCode(Activity a, String phone, String password, boolean rightCode) throws Exception {
        type(a, R.id.login_et_user, phone);
        a.findViewById(R.id.ll_login_yzpwdtext).performClick();
        Servers.await(() -> row("authcodes", "phone", phone) != null);
        type(a, R.id.login_et_pwd, password);
        type(a, R.id.login_et_repwd, password);
        String code = row("authcodes", "phone", phone).get("code").getAsString();
        type(a, R.id.et_login_yzpwd, rightCode ? code : code.equals("0000") ? "1111" : "0000");
        a.findViewById(R.id.login_btn_relogin).performClick();
    }

    private boolean logsIn(String phone, String password, boolean driver) throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        if (driver) {
            login.findViewById(R.id.ll_driver).performClick();
        }
        type(login, R.id.login_et_user, phone);
        type(login, R.id.login_et_pwd, password);
        login.findViewById(R.id.login_btn_submit).performClick();
        Intent[] next = new Intent[1];
        String before = ShadowToast.getTextOfLatestToast();
        Servers.await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null
                || ShadowToast.getTextOfLatestToast() != before);
        return next[0] != null && MainFragmentActivity.class.getName().equals(next[0].getComponent().getClassName());
    }

    @Test
    public void registeringWithTheSmsCodeCreatesAnAccountThatLogsIn() throws Exception {
        LoginRegisterActivity reg = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        type(reg, R.id.ed_name, "赵六");
        submitWithCode(reg, "13700000007", "abc123", true);
        Servers.await(reg::isFinishing);
        assertEquals(1009110, shadowOf(reg).getResultCode());
        assertEquals("13700000007", shadowOf(reg).getResultIntent().getStringExtra("userNmae"));
        assertEquals("赵六", row("users", "phone", "13700000007").get("name").getAsString());
        assertTrue(logsIn("13700000007", "abc123", false));
    }

    @Test
    public void wrongCodeOrTakenPhoneDoNotRegister() throws Exception {
        LoginRegisterActivity reg = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        submitWithCode(reg, "13700000008", "abc123", false);
        Servers.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        reg = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        submitWithCode(reg, "13800000003", "abc123", true);
        Servers.await(() -> "账号已被注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, row("users", "phone", "13700000008"));
        assertEquals("123456", row("users", "phone", "13800000003").get("password").getAsString());
    }

    @Test
    public void findingThePasswordResetsIt() throws Exception {
        try {
            LoginPasswordActivity find = Robolectric.buildActivity(LoginPasswordActivity.class).setup().get();
            submitWithCode(find, "13800000003", "654321", true);
            Servers.await(find::isFinishing);
            assertEquals(1009210, shadowOf(find).getResultCode());
            assertTrue(logsIn("13800000003", "654321", false));
        } finally {
            row("users", "phone", "13800000003").addProperty("password", "123456");
        }
    }

    @Test
    public void driverTabResetsTheDriversPassword() throws Exception {
        try {
            LoginPasswordActivity find = Robolectric.buildActivity(LoginPasswordActivity.class).setup().get();
            find.findViewById(R.id.ll_driver).performClick();
            submitWithCode(find, "13900000002", "777777", true);
            Servers.await(find::isFinishing);
            assertTrue(logsIn("13900000002", "777777", true));
        } finally {
            row("drivers", "phone", "13900000002").addProperty("password", "123456");
        }
    }

    @Test
    public void changedNicknameIsSavedOnTheServer() throws Exception {
        SpBiz sp = new SpBiz(RuntimeEnvironment.getApplication());
        sp.putBooleanInfo("is_login", true);
        sp.putStringInfo("pref_login_name", "13800000002");
        sp.putStringInfo("pref_user_userid", "2");
        sp.putIntInfo("user_type", 2);
        JsonObject user = row("users", "phone", "13800000002");
        String old = user.get("nickname").getAsString();
        try {
            BasicInformationActivity info = Robolectric.buildActivity(BasicInformationActivity.class).setup().get();
            TextView nick = info.findViewById(R.id.tv_basic_niname);
            Servers.await(() -> old.equals(nick.getText().toString()));
            info.findViewById(R.id.fl_basicinfo_niname).performClick();
            Intent edit = shadowOf(info).getNextStartedActivityForResult().intent;
            BasicInforNiNameActivity editor = Robolectric.buildActivity(BasicInforNiNameActivity.class, edit).setup().get();
            type(editor, R.id.et_pleace_inputinfor, "小李");
            editor.findViewById(R.id.btn_right).performClick();
            assertTrue(editor.isFinishing());
            shadowOf(info).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
            Servers.await(() -> "小李".equals(user.get("nickname").getAsString()));
            assertEquals("李娜", user.get("name").getAsString());
            assertEquals("小李", sp.getStringInfo("pref_ni_name", ""));
        } finally {
            user.addProperty("nickname", old);
        }
    }

    @Test
    public void anEmailThatIsNoAddressIsRefused() throws Exception {
        SpBiz sp = new SpBiz(RuntimeEnvironment.getApplication());
        sp.putBooleanInfo("is_login", true);
        sp.putStringInfo("pref_user_userid", "2");
        BasicInformationActivity info = Robolectric.buildActivity(BasicInformationActivity.class).setup().get();
        info.findViewById(R.id.fl_basicinfo_email).performClick();
        BasicInforNiNameActivity editor = Robolectric.buildActivity(BasicInforNiNameActivity.class,
                shadowOf(info).getNextStartedActivityForResult().intent).setup().get();
        type(editor, R.id.et_pleace_inputinfor, "lina.mail.cn");
        editor.findViewById(R.id.btn_right).performClick();
        assertFalse(editor.isFinishing());
        type(editor, R.id.et_pleace_inputinfor, "lina@mail.cn");
        editor.findViewById(R.id.btn_right).performClick();
        assertEquals("lina@mail.cn", shadowOf(editor).getResultIntent().getStringExtra("basic_info_str"));
    }
}
