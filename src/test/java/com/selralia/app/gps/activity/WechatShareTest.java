package com.selralia.app.gps.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.selralia.app.gps.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Inviting friends: the same download link goes to WeChat when it is installed, and to QQ. */
@RunWith(RobolectricTestRunner.class)
public class WechatShareTest {
    @Test
    public void linkGoesToWechatOnlyWhenInstalledAndToQq() throws Exception {
        // Built before any WeChat activity is registered with the package manager, so the click
        // can only show the not-installed toast.
        WechatShareActivity share = Robolectric.buildActivity(WechatShareActivity.class).setup().get();
        share.findViewById(R.id.ll_wevhat_friend).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        // Both the component and a text/plain ACTION_SEND filter are registered, so a share intent
        // can resolve to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(wechat);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(wechat, filter);
        // A new share screen is built after the registration, and it must now send the text to
        // that component.
        share = Robolectric.buildActivity(WechatShareActivity.class).setup().get();
        share.findViewById(R.id.ll_wevhat_friend).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(wechat, sent.getComponent());
        assertEquals(share.getString(R.string.download), sent.getStringExtra(Intent.EXTRA_TEXT));

        // QQ gets the link as the "url" query parameter of the started intent's data, not as an
        // extra.
        share = Robolectric.buildActivity(WechatShareActivity.class).setup().get();
        share.findViewById(R.id.ll_qq).performClick();
        Uri qq = shadowOf(share).getNextStartedActivity().getData();
        assertEquals(share.getString(R.string.download), qq.getQueryParameter("url"));
    }
}
