package com.selralia.app.gps.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selralia.app.gps.Servers;
import com.selralia.app.gps.bll.SpBiz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MsgProbeTmpTest {
    static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }

    void open(Class<? extends Activity> c, String... extras) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int i = 0; i < extras.length; i += 2) in.putExtra(extras[i], extras[i + 1]);
        try {
            Activity a = Robolectric.buildActivity(c, in).setup().get();
            for (int i = 0; i < 30; i++) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(50); }
            StringBuilder sb = new StringBuilder();
            texts(a.getWindow().getDecorView(), sb);
            System.out.println("PROBE " + c.getSimpleName() + " OK toast=" + ShadowToast.getTextOfLatestToast() + " texts=" + sb);
        } catch (Throwable t) {
            System.out.println("PROBE " + c.getSimpleName() + " FAIL " + t);
            t.printStackTrace(System.out);
        }
    }

    @Test
    public void probe() throws Exception {
        Servers.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        SpBiz sp = new SpBiz(RuntimeEnvironment.getApplication());
        sp.putBooleanInfo("is_login", true);
        sp.putStringInfo("loginname", "13800000002");
        sp.putStringInfo("pref_login_name", "13800000002");
        sp.putStringInfo("pref_ni_name", "李娜");
        sp.putStringInfo("pref_user_userid", "2");
        sp.putStringInfo("psw", "123456");
        sp.putIntInfo("user_type", 2);
        String only = System.getProperty("probe", "");
        Object[][] all = {
            {SystemMsgActivity.class, new String[0]},
            {MsgDetailActivity.class, new String[]{"id", "3"}},
            {MessageInfoActivity.class, new String[]{"message_centre_title", "报警信息"}},
            {MessageInfoFireActivity.class, new String[0]},
            {RemindActivity.class, new String[0]},
            {ChatCarFriendZoon.class, new String[0]},
            {ChatCarFriendSear.class, new String[]{"message_centre_title", "搜索朋友", "message_parameter_title", "138"}},
            {ChatGroupFriendSear.class, new String[]{"message_centre_title", "搜索群组", "message_parameter_title", "郑州"}},
            {ChatCarGoodcarFriend.class, new String[]{"message_centre_title", "我的车友"}},
            {ChatCarNewcarFriend.class, new String[]{"message_centre_title", "新车友"}},
            {ChatContactActivity.class, new String[]{"message_centre_title", "联系人"}},
            {ChatCarCreateGroup.class, new String[0]},
            {BasicInformationActivity.class, new String[0]},
            {BasicInforSexActivity.class, new String[0]},
            {com.selralia.app.gps.activity.city.LetterSortActivity.class, new String[0]},
            {About.class, new String[0]},
            {AboutMe.class, new String[0]},
            {ClauseActivity.class, new String[0]},
            {LoginPasswordActivity.class, new String[0]},
            {LoginRegisterActivity.class, new String[0]},
            {PhoneSettingActivity.class, new String[0]},
            {CarTheClubActivity.class, new String[0]},
            {CarTheClubDetaielsActivity.class, new String[]{"car_theclub_detaiel", "1"}},
            {CarTheClubActivityActivity.class, new String[]{"car_theclub_caridStr", "1"}},
            {CarTheClubActivityDetaielsActivity.class, new String[]{"car_theclub_detaiel", "1"}},
            {RedEnvelopeActivity.class, new String[]{"money", "8.88"}},
            {WechatShareActivity.class, new String[0]},
        };
        for (Object[] o : all) {
            @SuppressWarnings("unchecked") Class<? extends Activity> c = (Class<? extends Activity>) o[0];
            if (only.isEmpty() || only.contains(c.getSimpleName())) open(c, (String[]) o[1]);
        }
    }
}
