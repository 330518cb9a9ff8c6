/*
 * Offers four ways to invite others to the app: a text link through one share target chosen by
 * package name, the QR code image to WeChat's timeline, an SMS composer, or a QQ share through the
 * Tencent SDK. setupViews and addListener register this activity as the click listener for all
 * four rows, and onClick dispatches by view id. QQ share results come back through
 * onActivityResult to the listener that shareQQ created most recently. The handler only turns
 * codes 1002 to 1004 into toasts.
 */
package com.selralia.app.gps.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.VersionBiz;
import com.selralia.app.gps.model.UserBiz;
import com.selralia.app.gps.utils.Constants;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.List;

public class WechatShareActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "WechatShareActivity";
    /**
     * Unlike the department list screen, code 1002 here expects the message text directly in obj
     * rather than in the data bundle.
     */
    private Handler handler;
    private Button btn_left;
    private TextView tv_title;
    private EditText et_suggestion;
    private Button btn_submit;
    private TextView tv_pre_text;
    private UserBiz userBiz;
    private VersionBiz versionBiz;
    private FrameLayout fl_btn_submit;
    private LinearLayout ll_wevhat_friend;
    private LinearLayout ll_wevhat_friends;
    private LinearLayout ll_qq;
    private LinearLayout ll_sms;
    private Tencent mTencent;
    private BaseUiListener listener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_share);
        // Created once per screen; shareQQ shares through it, while results go through the static
        // onActivityResultData call.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        handler = new Handler(){
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == 1111){

                }else if(msg.what == 1002){
                    String result = (String) msg.obj;
                    ToastUtil.showToast(
                            WechatShareActivity.this,result);

                }else if(msg.what == 1003){
                    ToastUtil.showToast(
                            WechatShareActivity.this,
                            getResources().getString(
                                    R.string.connected_error));

                }else if(msg.what == 1004){
                    ToastUtil.showToast(
                            WechatShareActivity.this,
                            getResources().getString(
                                    R.string.data_parse_error));

                }

            }

        };
        userBiz = new UserBiz(this);
        versionBiz = new VersionBiz(this);
        setupViews();
        addListener();
    }
    private void setupViews() {
        ll_wevhat_friend = (LinearLayout) findViewById(R.id.ll_wevhat_friend);
        ll_wevhat_friends = (LinearLayout) findViewById(R.id.ll_wevhat_friends);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        tv_title.setText("邀请好友使用" + getResources().getString(R.string.app_name));
        ll_sms = (LinearLayout) findViewById(R.id.ll_sms);
        ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
        ll_qq.setOnClickListener(this);
        ll_sms.setOnClickListener(this);
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    private void addListener() {
        ll_wevhat_friend.setOnClickListener(this);
        ll_wevhat_friends.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.ll_wevhat_friend:
                // shareImage does not read its msg argument, and the screen closes right after the
                // share is launched.
                shareImage(null, this);
                finish();
                break;
            case R.id.ll_wevhat_friends:
                // Each tap decodes the QR drawable and inserts it as a new MediaStore image. The
                // URI string that insertImage returns becomes the stream handed to WeChat.
                Bitmap bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ic_invite_friend_qr_code);
                Uri uriImage = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));
                shareToFriendsLine(uriImage);
                break;
            case R.id.ll_sms:
                sendSMS();
                break;
            case R.id.ll_qq:
                shareQQ();
                break;
        }
    }
    /**
     * 分享图片至朋友圈
     *
     * @param uriImage
     */
    private void shareToFriendsLine(Uri uriImage) {
        String tempDescription = getResources().getString(R.string.app_name) + "客户端下载http://gps.example:800/download/gps.jsp";
        Intent shareIntent = new Intent();
        // Aims straight at WeChat's timeline screen. If WeChat is not installed, startActivity
        // throws ActivityNotFoundException, which is caught below.
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        shareIntent.setComponent(comp);
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uriImage);
        shareIntent.putExtra("Kdescription", tempDescription);
        try {
            startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    public  void shareImage(String msg, Activity activity) {
        try {

            String url = "" + getResources().getString(R.string.download);

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, url);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");

            // Lists every activity that accepts a plain-text ACTION_SEND, so the loop below can
            // pick one by package name.
            List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(shareIntent,
                    32);
            ComponentName comp = null;
            LogUtil.d("分享时-shareIntent.setType-1");
            // Takes the first match for Constants.YOU_NEEDAPP_PACKAGENAME. If none matches, comp
            // stays null and the install prompt is shown instead of a chooser.
            for (int i = 0; i < resInfo.size(); i++) {
                if (TextUtils.equals(resInfo.get(i).activityInfo.packageName, Constants.YOU_NEEDAPP_PACKAGENAME)) {
                    comp = new ComponentName(resInfo.get(i).activityInfo.packageName,
                            resInfo.get(i).activityInfo.name);
                    break;
                }
            }
            LogUtil.d("分享时-shareIntent.setType-3");
            if (comp != null) {
                shareIntent.setComponent(comp);
                activity.startActivity(shareIntent);
            } else {
                Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show();
            }
            LogUtil.d("分享时-shareIntent.setType-4");

        }catch(Exception e){
            Toast.makeText(activity, "分享图片到微信失败", Toast.LENGTH_SHORT).show();
        }
    }
    private void sendSMS() {
        // setType clears the smsto: data, so the first attempt resolves by action and type alone.
        // If nothing handles it, the fallback switches to ACTION_SENDTO and calls setData, which
        // in turn clears the type and leaves a plain smsto: intent.
        Uri uri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);

        sendIntent.putExtra("sms_body", "湖南公车管理客户端下载http://gps.example:800/download/gps.jsp");

        sendIntent.setType("vnd.android-dir/mms-sms");

        try {
            // Request code 1002 also reaches onActivityResult, which forwards it to the Tencent
            // SDK along with everything else.
            this.startActivityForResult(sendIntent, 1002);
        } catch (ActivityNotFoundException e) {
            sendIntent.setAction(Intent.ACTION_SENDTO);
            sendIntent.setData(uri);
            try {
                this.startActivityForResult(sendIntent, 1002);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, "无法发送短信", Toast.LENGTH_SHORT).show();
            }
        }
    }
    public void shareQQ(){
        // A fresh listener is made per share. onActivityResult hands the SDK whichever one was
        // created last, and the field is null until the first QQ share.
        listener = new BaseUiListener();
        //分享类型
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        // Title and summary carry the same app-name text, while targetUrl carries the link on its
        // own.
        params.putString("title", getResources().getString(R.string.app_name) + "客户端下载http://gps.example:800/download/gps.jsp");
        params.putString("summary",  getResources().getString(R.string.app_name) + "客户端下载http://gps.example:800/download/gps.jsp");
        params.putString("targetUrl",  "http://gps.example:800/download/gps.jsp");
        params.putString("appName", getResources().getString(R.string.app_name) + "");
        mTencent.shareToQQ(this, params, listener);
    }
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onCancel() {
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Every result is passed to the SDK, so a returning QQ share can report to the stored
        // listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }

}
