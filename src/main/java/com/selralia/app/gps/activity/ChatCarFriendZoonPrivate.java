/*
 * Shows the private car-friends hub screen, sets its title from the launching intent, and reads
 * the logged-in account from preferences for the invite text. Clicks on the contact, friend and
 * search rows each start another activity, passing a title and, for search, the trimmed query. A
 * text watcher keeps the search text and the clear icon's visibility in step with the box. The QQ
 * and WeChat rows send a plain-text invite straight to the matching installed app through
 * shareImage. getHttpBitmap and toRoundBitmap are standalone helpers for fetching an image and
 * cropping it to a circle.
 */
package com.selralia.app.gps.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.utils.Constants;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.MyToast;
import com.selralia.app.gps.utils.ToastUtilNoRe;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * 车友圈-私有
 */
public class ChatCarFriendZoonPrivate extends BaseActivity implements View.OnClickListener
{
	private static final String TAG = "ChatCarFriendZoonPrivate";
    Button btn_left;
    private LinearLayout ll_sedweixin_weixin_search;
    /**
     * Holds this activity, so it can be passed wherever an Activity or context is needed, as in
     * the share calls.
     */
    private Activity mContext;
    private ImageView iv_me_ww;
    private LinearLayout ll_me_car_myf, ll_me_car_newf, ll_me_car_qq, ll_me_car_weix, ll_contact_main;
    private Intent intent;
    private String thisTitleStr = "";
    private TextView tv_title;
    //输入内容
    String inputContectStr = "";
    private EditText et_sedweixin_et;
    private ImageView iv_sedweixin_weixin_clear;
    //当前登录账号
    private String thisPhone;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must be set before setView, since every findViewById there looks up views in
        // it.
        setContentView(R.layout.chat_carfrienfzoon_pri);

        //全局变量初始化
        mContext = this;

        //接收传递参数的对象
        intent = getIntent();
        thisTitleStr = intent.getStringExtra("message_centre_title");
        PrefBiz prefBiz = new PrefBiz(mContext);
        thisPhone = prefBiz.getStringInfo("pref_login_name", "");

        // setView has to run before addListeners, which registers callbacks on the fields that
        // setView fills.
        setView();

        addListeners();
    }

    private void setView()
    {
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_me_ww = (ImageView) findViewById(R.id.iv_me_ww);
        btn_left = (Button) findViewById(R.id.btn_left);
        iv_sedweixin_weixin_clear = (ImageView) findViewById(R.id.iv_sedweixin_weixin_clear);
        ll_contact_main = (LinearLayout) findViewById(R.id.ll_contact_main);
        et_sedweixin_et = (EditText) findViewById(R.id.et_sedweixin_et);
        ll_sedweixin_weixin_search = (LinearLayout) findViewById(R.id.ll_sedweixin_weixin_search);
        ll_me_car_myf = (LinearLayout) findViewById(R.id.ll_me_car_myf);
        ll_me_car_newf = (LinearLayout) findViewById(R.id.ll_me_car_newf);
        ll_me_car_weix = (LinearLayout) findViewById(R.id.ll_me_car_weix);
        ll_me_car_qq = (LinearLayout) findViewById(R.id.ll_me_car_qq);
        // 设置背景颜色
        tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        tv_title.setText(thisTitleStr);

    }

    private void addListeners()
    {
        ll_contact_main.setOnClickListener(this);
        ll_me_car_myf.setOnClickListener(this);
        ll_me_car_newf.setOnClickListener(this);
        ll_me_car_weix.setOnClickListener(this);
        ll_me_car_qq.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        et_sedweixin_et.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Every keystroke re-trims the text and toggles the clear icon. A box holding only
                // spaces counts as empty and hides the icon.
                isEmptyNull();//如果输入的是空格，则把输入的空格作为无效
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                inputContectStr = et_sedweixin_et.getText().toString().trim();
            }
        });
        ll_sedweixin_weixin_search.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
            	LogUtil.d("搜索朋友");
                // Read again here rather than trusting the field, so the query always matches the
                // box at the moment of the tap.
                inputContectStr = et_sedweixin_et.getText().toString().trim();
                // Because the text is trimmed first, input of only spaces also gets the "please
                // enter" toast instead of opening a search.
                if(TextUtils.isEmpty(inputContectStr))
                {
                    ToastUtilNoRe.showToast(ChatCarFriendZoonPrivate.this, "请输入搜索内容");
                }
                else
                {
                    // Any failure to start the search screen is logged, so a tap never brings the
                    // screen down.
                    try
                    {
                        Intent intent = new Intent(getApplicationContext(), ChatCarFriendSear.class);
                        intent.putExtra("message_centre_title", "搜索朋友");
                        intent.putExtra("message_parameter_title", inputContectStr);
                        startActivity(intent);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        Log.e(TAG, "搜索朋友-e:" + e);
                    }
                }
            }
        });
        iv_sedweixin_weixin_clear.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // Clearing the text fires the watcher, which then hides the clear icon and resets
                // inputContectStr to empty.
                et_sedweixin_et.setText("");
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // Each row opens its own activity with a titled intent. The back button finishes this
        // screen, and the two share rows differ only in the app name and the target package.
        switch (v.getId())
        {
            case R.id.btn_left: //返回
                finish();
                break;

            case R.id.ll_chatcarf_groups:   //车友群
                ToastUtilNoRe.showToast(this, "功能开发中...");
                break;

            case R.id.ll_contact_main:   //联系人
                Intent intent = new Intent(getApplicationContext(), ChatContactActivity.class);
                intent.putExtra("message_centre_title", "联系人");
                startActivity(intent);
                break;

            case R.id.ll_me_car_myf:    //我的车友
                Intent intenMyf = new Intent(getApplicationContext(), ChatCarGoodcarFriend.class);
                intenMyf.putExtra("message_centre_title", "我的车友");
                startActivity(intenMyf);
                break;

            case R.id.ll_me_car_newf:    //新车友
                Intent intenNewf = new Intent(getApplicationContext(), ChatCarNewcarFriend.class);
                intenNewf.putExtra("message_centre_title", "新车友");
                startActivity(intenNewf);
                break;

            case R.id.ll_me_car_qq:     //QQ
                shareImage("", mContext, "QQ", Constants.YOU_NEEDAPP_PACKAGENAMEQQ);
                break;

            case R.id.ll_me_car_weix:     //微信
                shareImage("", mContext, "微信", Constants.YOU_NEEDAPP_PACKAGENAME);
                break;
        }
    }

    /**
     * 下载图片（固定地址，参数未使用）
     */
    public Bitmap getHttpBitmap(String url)
    {
        // Stays null if the URL is malformed, the connection fails or the stream cannot be
        // decoded, so callers must check for null.
        Bitmap bmp = null;
        try
        {
            URL myFileUrl = new URL("http://photocdn.sohu.com/20160105/Img433479292.jpg");
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            // The 5000 ms limit covers only establishing the connection.
            conn.setConnectTimeout(5000);
            conn.connect();
            InputStream is = conn.getInputStream();
            bmp = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * 图片转成圆形
     *
     * @param bitmap 传入Bitmap对象
     */
    public Bitmap toRoundBitmap(Bitmap bitmap)
    {
        // The circle's diameter is the shorter side. For a 200x300 bitmap, size is 200.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size;
        if (width < height)
        {
            size = width;
        }
        else
        {
            size = height;
        }

        // The output keeps the source's full width and height, so for 200x300 the circle fills the
        // top-left 200x200 square and the remaining 200x100 strip stays transparent.
        Bitmap output = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);// 设置画笔无锯齿
        final RectF rectF = new RectF(0, 0, size, size);
        // With size 200, the radius is 100 on both axes, which turns the rounded rectangle into a
        // full circle.
        float roundPx = size / 2;

        // 画圆角矩形，第一个参数为图形显示区域，第二个参数和第三个参数分别是水平圆角半径和垂直圆角半径。
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps source pixels only where the circle was already drawn, so everything
        // outside the circle stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));// 设置两张图片相交时的模式
        // A null source rectangle draws the whole bitmap scaled into the size by size square, so a
        // non-square source is stretched to fit.
        canvas.drawBitmap(bitmap, null, rectF, paint); //以Mode.SRC_IN模式合并bitmap和已经draw了的圆

        return output;
    }

    /**
     * 此方法判断输入框中是否为空，如果为空，则隐藏清除图标，否则显示清除图标
     */
    private boolean isEmptyNull()
    {

        // The search and clear handlers do not depend on the return value; the visibility change
        // is the effect that matters on each edit.
        boolean isEmptyNull = true;//true表示为空
        inputContectStr = et_sedweixin_et.getText().toString().trim();
        if (!TextUtils.isEmpty(inputContectStr))
        {
            iv_sedweixin_weixin_clear.setVisibility(View.VISIBLE);
            isEmptyNull = false;
        }
        else
        {
            iv_sedweixin_weixin_clear.setVisibility(View.GONE);
            isEmptyNull = true;
        }

        return isEmptyNull;
    }

    /**
     * 通过指定应用分享邀请文字
     *
     * @param appName        应用名称，未安装时提示
     * @param appPackageName 目标应用包名
     */
    public void shareImage(String filepath, Activity activity, String appName, String appPackageName)
    {
        try
        {
            //邀请朋友
            String shareimgUrl = "亲,您的汽车还没装拉卡吗?马上购买拉卡盒子,下载APP(http://app-download.example),开启车载WIFI,随时远程诊断,监控车辆安全,享受移动互联精彩生活。安装加我:"+thisPhone+".";
            // An ACTION_SEND intent of type text/plain carrying the invite in EXTRA_TEXT; it is
            // only launched after a component is pinned below.
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,shareimgUrl);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");

            // Lists every activity that can receive this send intent, so the target package can be
            // found among them.
            List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(shareIntent, 32);
            ComponentName comp = null;
            LogUtil.d("分享时-shareIntent.setType-1");
            // Stops at the first activity whose package equals appPackageName. If the package has
            // several send targets, only the first one listed is used.
            for (int i = 0; i < resInfo.size(); i++)
            {
                ResolveInfo ri = resInfo.get(i);
                if (TextUtils.equals(ri.activityInfo.packageName, appPackageName))
                {
                    comp = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
                    break;
                }
            }
            LogUtil.d("分享时-shareIntent.setType-3");
            // The explicit component sends the invite straight to that app with no chooser. If no
            // match was found, the user is told to install the app named in appName.
            if (comp != null)
            {
                shareIntent.setComponent(comp);
                activity.startActivity(shareIntent);
            }
            else
            {
                MyToast.showToast(activity, "请先安装" + appName, true, 0);
            }
            LogUtil.d("分享时-shareIntent.setType-4");
        }
        catch (Exception e)
        {
            // Any exception during the query or launch shows this fixed toast, whatever appName
            // was.
            MyToast.showToast(activity, "分享图片到微信失败", true, 0);
        }
    }
}
