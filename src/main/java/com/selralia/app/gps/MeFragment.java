/*
 * Runs the account page. It reads the login name, nickname, sex and user type from SpBiz
 * preferences, shows either a logged-out layout or the account details, and sends row taps to
 * other activities. onCreateView loads the preferences before setupViews, addListeners and
 * initData, because these branch on the loaded values. onResume reloads them each time the page
 * returns, and for user type 2 it starts DownLoadImage, which fetches the avatar in the background
 * and then scales it and clips it to a circle on the main thread. The exit button leads through
 * doExit and showAlertAppNew, which save a login log, clear the session preferences and reopen
 * Login.
 */
package com.selralia.app.gps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selralia.app.gps.activity.About;
import com.selralia.app.gps.activity.AlarmSettingActivity;
import com.selralia.app.gps.activity.BasicInformationActivity;
import com.selralia.app.gps.activity.CarSettingsActivity;
import com.selralia.app.gps.activity.Login;
import com.selralia.app.gps.activity.PhoneSettingActivity;
import com.selralia.app.gps.activity.WechatShareActivity;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.bll.VersionBiz;
import com.selralia.app.gps.model.UserBiz;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.reactUtil.ReactNativePreLoader;
import com.selralia.app.gps.utils.CarUtil;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.StringUtil;
import com.selralia.app.gps.utils.Tools;
import com.selralia.app.gps.utils.chat.Const;

import java.io.InputStream;
import java.net.URL;

public class MeFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "MeFragment";
    /**
     * Package-private so LogoutClickListener can write the same preferences. It is assigned in
     * onCreateView, so it is null until the view has been created.
     */
    SpBiz spBiz;
    private LinearLayout ll_me_car_settings, ll_me_about;
    private LinearLayout ll_me_wechatshare,ll_me_phone_settings,ll_me_message_info;
    private LinearLayout line1, line2;
    private Intent intent;
    private TextView tv_version_nub;
    private UserBiz userBiz;
    private VersionBiz versionBiz;
    /**
     * Cached copies of stored preferences: onCreateView and onResume reload them, and
     * LogoutClickListener blanks niNameStr and sexStr.
     */
    String loginNubStr = "", niNameStr = "", sexStr = "";
    ImageView iv_me_titile;
    private TextView tv_me_titile_niname, tv_me_titile_nub;
    private FrameLayout fl_me_titile;
    Button btn_submit_exitlogin;
    private String urlStr = "";// 头像URL
    /**
     * Read once in onCreateView from user_type. Value 1 hides the car settings row and disables
     * the avatar frame, and value 2 shows the login number through StringUtil.mobieStr.
     */
    private int usertype;
    private Context context;
    private Activity activity;
    private String[] params;
    private String[] paramsAllNub;
    private NetHelp help;
    private NetImp imp;
    TextView tv_zhanghaono;
    LinearLayout ll_zhanghao;
    private TextView login_name;
    /**
     * Static, so each onCreateView replaces the handler seen by every instance. saveLoginLog hands
     * it to UserBiz.
     */
    public static Handler handler;
    /**
     * Set in onPause and not reset anywhere in this class; onResume only logs it.
     */
    boolean isGotoPause = false;
    /**
     * Package-private so LogoutClickListener can create and show it; onKeyListener dismisses it on
     * Back.
     */
    ProgressDialog pbLo;

    public MeFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogUtil.d("onAttach");
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        LogUtil.d("onSaveInstanceState");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.d("MeFragmentonCreateView");
        // Inflated with a null parent, so layout_* attributes on the layout's root element are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_me, null);
        versionBiz = new VersionBiz(getActivity());
        activity = getActivity();
        context = activity.getApplicationContext();
        spBiz = new SpBiz(getActivity());
        // These reads must come before setupViews and initData, which branch on usertype and
        // sexStr.
        usertype = spBiz.getIntInfo("user_type", 0);
        loginNubStr = spBiz.getStringInfo("pref_login_name", "");
        niNameStr = spBiz.getStringInfo("pref_ni_name", "");
        sexStr = spBiz.getStringInfo("pref_user_sex", "");
        // The no-argument Handler binds to the calling thread's looper, here the main thread; its
        // switch has only a default branch.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                switch (what) {
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };

        // Order matters: setupViews assigns the views that addListeners and initData then
        // dereference.
        setupViews(view);
        addListeners();
        initData();
        // Falls back to Const.XMPP_IMGURL_NAMUSERH when nothing is stored; the download itself is
        // started from onResume.
        urlStr = spBiz.getStringInfo("is_login_url",  Const.XMPP_IMGURL_NAMUSERH);
        if (!"".equals(urlStr)) {
            ;
        }
        return view;
    }

    private void initData() {
        tv_me_titile_niname.setText(niNameStr);

        // Type 2 shows the login number and hides login_name, and type 1 shows the stored
        // loginname. Any other type leaves both views as the layout defines them.
        if (usertype == 2) {
            login_name.setVisibility(View.GONE);
            tv_me_titile_nub.setText(StringUtil.mobieStr(loginNubStr));
        } else {
            if (usertype == 1) {
                login_name.setVisibility(View.VISIBLE);
                login_name
                        .setText(spBiz.getStringInfo("loginname", ""));
            }
        }

    }

    /**
     * Looks up every view used later. For usertype 1 it hides the car settings row with line1 and
     * line2 and disables fl_me_titile, and a disabled view does not deliver clicks to onClick.
     */
    private void setupViews(View view) {
        fl_me_titile=(FrameLayout) view.findViewById(R.id.fl_me_titile);
        line1 = (LinearLayout) view.findViewById(R.id.line1);
        line2 = (LinearLayout) view.findViewById(R.id.line2);
        ll_me_car_settings = (LinearLayout) view
                .findViewById(R.id.ll_me_car_settings);
        if (usertype == 1) {
            ll_me_car_settings.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            fl_me_titile.setEnabled(false);
        }
        ll_me_about = (LinearLayout) view.findViewById(R.id.ll_me_about);
        ll_me_wechatshare = (LinearLayout) view.findViewById(R.id.ll_me_wechatshare);
        ll_me_phone_settings = (LinearLayout) view.findViewById(R.id.ll_me_phone_settings);
        ll_me_message_info=(LinearLayout) view.findViewById(R.id.ll_me_message_info);

        iv_me_titile = (ImageView) view.findViewById(R.id.iv_me_titile);
        tv_me_titile_niname = (TextView) view
                .findViewById(R.id.tv_me_titile_niname);
        tv_me_titile_nub = (TextView) view.findViewById(R.id.tv_me_titile_nub);
        login_name=(TextView) view.findViewById(R.id.login_name);
        ll_zhanghao=(LinearLayout) view.findViewById(R.id.ll_zhanghao);
        tv_zhanghaono=(TextView) view.findViewById(R.id.tv_zhanghaono);
        btn_submit_exitlogin = (Button) view
                .findViewById(R.id.btn_submit_exitlogin);
        if ("0".equals(sexStr)) {
        } else {
            if ("1".equals(sexStr)) {
            }
        }
        // The version string is only logged; a VersionBiz failure is caught so view setup still
        // finishes.
        try {
            String versionName = new VersionBiz(getActivity()).getVersionName();
            String version = "v " + versionName;
            LogUtil.d("version:" + version);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addListeners() {
        // All seven views share this fragment's onClick, which dispatches on view id.
        fl_me_titile.setOnClickListener(this);
        ll_me_car_settings.setOnClickListener(this);
        btn_submit_exitlogin.setOnClickListener(this);
        ll_me_about.setOnClickListener(this);
        ll_me_wechatshare.setOnClickListener(this);
        ll_me_message_info.setOnClickListener(this);
        ll_me_phone_settings.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogUtil.d("MeFragmentonCreate");
        LogUtil.d("onCreate");
    }
    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.d("onDetach");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d("MeFragmentonStart");
        LogUtil.d("MeFragmentonStart");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("MeFragmentonPause");
        LogUtil.d("MeFragmentonPause");
        isGotoPause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("MeFragmentonResume");
        LogUtil.d("onResume");
        LogUtil.d("onResume" + isGotoPause);
        LogUtil.d("onResume1");
        // Re-read on every resume, so changes made by Login or LogoutClickListener appear when the
        // page comes back.
        loginNubStr = spBiz.getStringInfo("pref_login_name", "");
        niNameStr = spBiz.getStringInfo("pref_ni_name", "");
        LogUtil.d("onResume2" + niNameStr);
        // An empty stored login name counts as logged out: default avatar, account row hidden,
        // placeholder shown, exit button invisible but still laying out. The method then returns
        // before the trailing log line.
        if ("".equals(loginNubStr)) {
            Bitmap bitmapDefault = BitmapFactory.decodeResource(getResources(),
                    R.drawable.user_default_icon_dp_72);
            iv_me_titile.setBackgroundResource(R.drawable.user_default_icon_dp_72);
            iv_me_titile.setImageBitmap(bitmapDefault);
            ll_zhanghao.setVisibility(View.GONE);
            tv_zhanghaono.setVisibility(View.VISIBLE);
            btn_submit_exitlogin.setVisibility(View.INVISIBLE);
            return;
        } else {
            // Logged-in layout, the mirror image of the branch above.
            tv_zhanghaono.setVisibility(View.INVISIBLE);
            ll_zhanghao.setVisibility(View.VISIBLE);
            btn_submit_exitlogin.setVisibility(View.VISIBLE);
            sexStr = spBiz.getStringInfo("pref_user_sex", "");
            LogUtil.d("onResume3" + sexStr);
            if ("0".equals(sexStr)) {
            } else {
                if ("1".equals(sexStr)) {
                }
            }
            tv_me_titile_niname.setText(niNameStr);
            try {
                // The task is created with tag 1, so onPostExecute writes the rounded image into
                // iv_me_titile and never touches the null ImageView argument. Any exception here
                // only skips the avatar refresh.
                urlStr = spBiz.getStringInfo("is_login_url",  Const.XMPP_IMGURL_NAMUSERH);
                int user_type = spBiz.getIntInfo("user_type", 0);
                if (user_type == 2) {
                    if (!"".equals(urlStr)) {
                        new DownLoadImage(1, null, 1).execute(urlStr);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtil.d("onResume4");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("onDestray");
    }

    @Override
    public void onClick(View v) {
        // On API levels above 5, each navigation below swaps the default activity animation for
        // the slide transition.
        int currentapiVersion = Build.VERSION.SDK_INT;
        switch (v.getId()) {
            case R.id.btn_submit_exitlogin:
                doExit();

                break;
            case R.id.fl_me_titile:// 点击用户头像
                // Gated rows (avatar, car settings, message info) send a logged-out user to Login
                // and store pref_is_login_fromlogin as true. WeChat share, phone settings and
                // about open without the check.
                if (!isLoggedIn()) {
                    startActivity(new Intent(getActivity(), Login.class));
                    spBiz.putBooleanInfo("pref_is_login_fromlogin", true);
                } else {
                    intent = new Intent(getActivity(),
                            BasicInformationActivity.class);
                    startActivity(intent);
                    if (currentapiVersion > 5) {
                        getActivity().overridePendingTransition(
                                R.anim.slide_right_in, R.anim.slide_left_out);
                    }
                }
                break;
            case R.id.ll_me_car_settings:
                if (!isLoggedIn()) {
                    startActivity(new Intent(getActivity(), Login.class));
                    spBiz.putBooleanInfo("pref_is_login_fromlogin", true);
                } else {
                    intent = new Intent(getActivity(), CarSettingsActivity.class);
                    startActivity(intent);
                    if (currentapiVersion > 5) {
                        getActivity().overridePendingTransition(
                                R.anim.slide_right_in, R.anim.slide_left_out);
                    }
                }
                break;
            case R.id.ll_me_wechatshare://微信分享
                intent = new Intent(getActivity(), WechatShareActivity.class);
                startActivity(intent);
                if (currentapiVersion > 5) {
                    getActivity().overridePendingTransition(
                            R.anim.slide_right_in, R.anim.slide_left_out);
                }
                break;
            case R.id.ll_me_phone_settings:
                intent = new Intent(getActivity(), PhoneSettingActivity.class);
                startActivity(intent);
                if (currentapiVersion > 5) {
                    getActivity().overridePendingTransition(
                            R.anim.slide_right_in, R.anim.slide_left_out);
                }
                break;
            case R.id.ll_me_message_info:
                if (!isLoggedIn()) {
                    startActivity(new Intent(getActivity(), Login.class));
                    spBiz.putBooleanInfo("pref_is_login_fromlogin", true);
                } else {
                    intent = new Intent(getActivity(), AlarmSettingActivity.class);
                    startActivity(intent);
                    if (currentapiVersion > 5) {
                        getActivity().overridePendingTransition(
                                R.anim.slide_right_in, R.anim.slide_left_out);
                    }
                }
                break;
            case R.id.ll_me_about:
                intent = new Intent(getActivity(), About.class);
                startActivity(intent);
                if (currentapiVersion > 5) {
                    getActivity().overridePendingTransition(
                            R.anim.slide_right_in, R.anim.slide_left_out);
                }
                break;
            default:
                break;
        }
    }

    private boolean isLoggedIn() {
        // Checks the is_login flag, whereas onResume decides its layout from the stored login
        // name. Both logout paths set the flag false and blank the name.
        return spBiz.getBooleanInfo("is_login", false);
    }

    /**
     * Downloads one bitmap off the main thread. For tag 1 it becomes the rounded avatar, and for
     * any other tag it is set on the given ImageView.
     */
    private class DownLoadImage extends AsyncTask<String, Integer, Bitmap> {

        ImageView imageView;
        int is;
        int tag;

        public DownLoadImage(int i, ImageView imageview, int tag) {
            super();
            this.is = i;
            this.imageView = imageview;
            this.tag = tag;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            System.out.println("异步加载图片开始！");
            // Only the first argument is used. A network or decode failure is logged and yields
            // null.
            String url = params[0];
            System.out.println(url);
            Bitmap bitmap = null;
            try {
                InputStream inputStream = new URL(url).openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d("KK下载图片" + e.getMessage());
            }
            return bitmap;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            System.out.println("进程进度：" + values);
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            try {

                // Runs on the main thread. A null result makes resizeImage throw, and a detached
                // fragment makes getResources throw; both are caught, leaving the current image in
                // place.
                Resources res = getResources();
                BitmapDrawable meimage2 = new BitmapDrawable(res, result);
                if (tag == 1) {
                    // Scaling to 50 dp square first makes width equal height, so toRoundBitmap's
                    // circle spans the whole picture.
                    Bitmap icon2 = resizeImage(
                            result,
                            CarUtil.dip2px(MeFragment.this.getActivity(), 50),
                            CarUtil.dip2px(MeFragment.this.getActivity(), 50));

                    Bitmap b_b = toRoundBitmap(icon2);
                    iv_me_titile.setImageBitmap(b_b);
                } else if (tag == 2) {
                    imageView.setImageDrawable(meimage2);
                } else {
                    imageView.setImageDrawable(meimage2);
                }
                System.out.println("异步加载图片完成！");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // 自定义加载框关闭加载监听

    DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        // Back on the progress dialog dismisses pbLo. Returning false lets the dialog's own key
        // handling run as well.
        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode,
                             KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                pbLo.dismiss();
            }
            return false;
        }
    };


    /**
     * Builds a custom alert from the phone_alert_ok layout; the text shown and the OK action both
     * depend on vTitle.
     */
    private void showAlertAppNew(final String vTitle, String subTitle,
                                 String content, Context context, String okText, int watch, String type) {
        try {
            final AlertDialog dlg = new AlertDialog.Builder(getActivity())
                    .create();
            // show() must come first because AlertDialog installs its default content when shown;
            // the later setContentView then replaces that layout.
            dlg.show();
            // Non-cancelable, so Back alone would not close it; the key listener below cancels on
            // Back explicitly.
            dlg.setCancelable(false);
            Window window = dlg.getWindow();
            window.setContentView(R.layout.phone_alert_ok);
            // 设置窗口内部图片和文字
            TextView tv_thisaler_ttitle, tv_thisaler_contenb, tv_thisaler_contena1, tv_thisaler_contena2;

            tv_thisaler_ttitle = (TextView) window
                    .findViewById(R.id.tv_thisaler_ttitle);
            tv_thisaler_contenb = (TextView) window
                    .findViewById(R.id.tv_thisaler_contenb);
            tv_thisaler_contena1 = (TextView) window
                    .findViewById(R.id.tv_thisaler_contena1);
            tv_thisaler_contena2 = (TextView) window
                    .findViewById(R.id.tv_thisaler_contena2);
            tv_thisaler_ttitle.setText(vTitle);
            ImageView btn_cancel = (ImageView) window
                    .findViewById(R.id.btn_cancel);
            Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
            // 对确定和取消按钮进行事件监听
            if ("退出".equals(vTitle)) {
                // For the exit title from doExit, only the single content line is shown. For the
                // update title, the same content fills both a1 and a2 and the b line is hidden.
                tv_thisaler_contena1.setVisibility(View.GONE);
                tv_thisaler_contena2.setVisibility(View.GONE);
                tv_thisaler_contenb.setText(content);
                btn_ok.setText("确定");

            } else {
                if ("软件更新".equals(vTitle)) {
                    tv_thisaler_contenb.setVisibility(View.GONE);
                    tv_thisaler_contena1.setText(content);
                    tv_thisaler_contena2.setText(content);
                    btn_ok.setText("确定");
                } else if ("提示".equals(vTitle)) {
                    btn_ok.setText("好的");
                }
            }
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dlg.cancel();
                }

            });
            btn_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only the exit title acts on OK. saveLoginLog runs first because it reads
                    // pref_user_userid, pref_login_name and depid, which are cleared just after.
                    if ("退出".equals(vTitle)) {
                        saveLoginLog();
                        // Removes the React root views registered under these four names before
                        // the session is cleared.
                        ReactNativePreLoader
                                .removeReactRootView("FixManage");
                        ReactNativePreLoader.removeReactRootView("ApplyCar");
                        ReactNativePreLoader
                                .removeReactRootView("EmergencyApply");
                        ReactNativePreLoader.removeReactRootView("Apply");
                        // Clears more than LogoutClickListener does, including saveregistid and
                        // depid.
                        spBiz.putBooleanInfo("is_login", false);
                        spBiz.putStringInfo("pref_login_name", "");
                        spBiz.putStringInfo("pref_ni_name", "");
                        spBiz.putStringInfo("pref_this_curren_carid", "");
                        spBiz.putBooleanInfo("saveregistid", false);
                        spBiz.putIntInfo("pref_this_curren_carid_int", 0);
                        spBiz.putIntInfo("depid", 0);
                        dlg.dismiss();
                        Intent intent = new Intent(activity,
                                Login.class);
                        startActivity(intent);
                        // Finishing the host activity keeps Back from Login returning to this
                        // page.
                        activity.finish();
                    } else {
                        if ("提示".equals(vTitle)) {
                        }
                    }

                }
            });
            dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // A repeat count of 0 ignores auto-repeat from a held Back key, and returning
                    // false leaves further handling in place.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_DOWN
                            && event.getRepeatCount() == 0) {
                        dlg.cancel();
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "showAlertAppNew-e:" + e);
        }
    }

    private void doExit() {
        // The content is the confirmation text with the app_name string appended; the remaining
        // arguments are empty strings or zero.
        showAlertAppNew(
                "退出",
                "",
                "是否确认退出"
                        + getResources().getString(
                        R.string.app_name) + "?",
                getActivity().getApplicationContext(), "", 0, "");
    }

    /**
     * Scales x and y independently, so aspect ratio is not kept: a 200x100 bitmap sized to 50x50
     * uses factors 0.25 and 0.5.
     */
    public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
        Bitmap BitmapOrg = bitmap;

        int width = BitmapOrg.getWidth();
        int height = BitmapOrg.getHeight();
        int newWidth = w;
        int newHeight = h;

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // Applies the matrix to the full source rectangle; filter set to true gives bilinear
        // smoothing.
        Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
                height, matrix, true);

        return resizedBitmap;
    }

    // Draws the whole bitmap into a circle whose diameter is the shorter side,
    // on a canvas that keeps the original size.
    public Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size;
        if (width < height) {
            size = width;
        } else {
            size = height;
        }

        // ARGB_8888 keeps an alpha channel, so pixels outside the circle stay transparent.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final RectF rectF = new RectF(0, 0, size, size);
        // Integer division happens before the float conversion, so a size of 51 gives a radius of
        // 25.
        float roundPx = size / 2;

        // Drawing the opaque circle first lets SRC_IN below keep bitmap pixels only where the
        // circle was painted.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // A null source rectangle squeezes the whole bitmap into the size-by-size square. For a
        // 100x60 input the circle is 60 wide at the left, and the 40-pixel strip on the right
        // stays transparent.
        canvas.drawBitmap(bitmap, null, rectF, paint);
        return output;
    }

    private void saveLoginLog() {
        // Created on first use and kept for later logouts.
        if (userBiz == null) {
            userBiz = new UserBiz(activity);
        }
        String userLoginType = "";
        if (usertype == 1) {
            userLoginType = ""
                    + spBiz.getIntInfo("depid", 0);
        } else {
            userLoginType = "";
        }
        String ziyuStr = spBiz.getStringInfo("pref_user_userid", "");
        String userPhoneNum = spBiz.getStringInfo("pref_login_name", "");
        String phoneIpAddress = Tools.getIPAddress(TApplication
                .getInstance().getApplicationContext());
        String phoneModel = Tools.getMac(TApplication.getInstance()
                .getApplicationContext());
        String phoneType = Tools.getIMEI(TApplication.getInstance()
                .getApplicationContext());
        // For usertype 1 the string is at least "0", so that type always sends the nine-element
        // array with depid last. Other types send eight elements.
        if (!TextUtils.isEmpty(userLoginType)) {
            userBiz.saveLoginLog(handler, new String[] { ziyuStr,
                    userPhoneNum, usertype + "", phoneIpAddress, "2", "2",
                    phoneModel, phoneType, userLoginType });
        } else {
            userBiz.saveLoginLog(handler, new String[] { ziyuStr,
                    userPhoneNum, usertype + "", phoneIpAddress, "2", "2",
                    phoneModel, phoneType });
        }
    }

}
