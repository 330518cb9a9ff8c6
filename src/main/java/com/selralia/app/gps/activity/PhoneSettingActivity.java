/*
 * Shows and edits two phone numbers, a company number and a repair number, kept in preferences
 * under a key pair chosen by the stored user type. onCreate reads the type, then setupViews fills
 * the two rows and addListener wires the clicks. Tapping a row opens BasicInforNiNameActivity with
 * that row's label and current text, using request code 600 or 1160. onActivityResult matches the
 * request code and the result code 1009310, shows the returned string and saves it under the key
 * pair for the user type. Both the header back button and the hardware back key finish the screen
 * with a slide-out animation.
 */
package com.selralia.app.gps.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.net.NetHelp;
import com.selralia.app.gps.net.NetImp;
import com.selralia.app.gps.utils.Constants;
import com.selralia.app.gps.utils.LogUtil;

/**
 * 设置电话
 *
 */
public class PhoneSettingActivity extends BaseActivity implements
        View.OnClickListener {
    private final String TAG = PhoneSettingActivity.class.getSimpleName();
    private TextView tv_title;
    private Bundle bundle;
    /**
     * Holds the stored login name, read in setupViews with an empty default.
     */
    String mobieStr = "";
    private FrameLayout fl_basicinfo_phoneone,fl_basicinfo_phonetwo;
    private Button btn_left;
    private TextView tv_phonestr1,tv_phonestr2;
    /**
     * Last strings returned by the editor for the first and second row; onActivityResult sets
     * them.
     */
    String getPhoneStr = "";
    String getPhone1Str = "";
    /**
     * Static, so each onCreate replaces the instance seen by any code that posts to it.
     */
    public static Handler handler;
    private ImageView iv_seximg;
    ProgressDialog pb;
    private PrefBiz prefBiz;
    private NetHelp help;
    private NetImp imp;
    private String[] params;
    private String[] paramsUpdata;

    /**
     * User type from the "user_type" preference: 1 selects the keys ending in 1, and 2 selects the
     * plain ONE/TWO keys.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_seting_activity);
        LogUtil.d("Login-onCreate():");
        prefBiz = new PrefBiz(this);
        help = new NetHelp(this);
        imp = new NetImp(this, help);
        // A missing preference counts as type 1.
        type = prefBiz.getIntInfo("user_type",1);
        // Every message value falls into the default branch, so handleMessage only defers to the
        // superclass.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    default:
                        break;
                }
            }
        };
        setupViews();
        addListener();

    }

    private void getData() {
    }

    private void setupViews() {
        // 获取手机信息与名字
        mobieStr = prefBiz.getStringInfo("pref_login_name", "");
        btn_left = (Button) findViewById(R.id.btn_left);
        fl_basicinfo_phoneone = (FrameLayout) findViewById(R.id.fl_basicinfo_phoneone);
        fl_basicinfo_phonetwo = (FrameLayout) findViewById(R.id.fl_basicinfo_phonetwo);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_phonestr1 = (TextView) findViewById(R.id.tv_phonestr1);
        tv_phonestr2 = (TextView) findViewById(R.id.tv_phonestr2);
        tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        tv_title.setText("电话设置");
        // Both key pairs are read with the default 未设置, so a missing key shows that text. For a
        // type other than 1 or 2, neither branch runs and the rows keep their layout text.
        String comPhone = prefBiz.getStringInfo(Constants.PRE_BASICINFO_PHONESETTING_ONE,"未设置");
        String repairPhone = prefBiz.getStringInfo(Constants.PRE_BASICINFO_PHONESETTING_TWO,"未设置");

        String comPhone1 = prefBiz.getStringInfo(Constants.PRE_BASICINFO_PHONESETTING_ONE1,"未设置");
        String repairPhone1 = prefBiz.getStringInfo(Constants.PRE_BASICINFO_PHONESETTING_TWO1,"未设置");
        if(type == 1){
            // An empty stored string is skipped, so the view keeps its layout text instead of
            // going blank.
            if(!"".equals(comPhone1)){
                tv_phonestr1.setText(comPhone1);
            }
            if(!"".equals(repairPhone1)){
                tv_phonestr2.setText(repairPhone1);
            }
        }else if(type == 2){

            if(!"".equals(comPhone)){
                tv_phonestr1.setText(comPhone);
            }
            if(!"".equals(repairPhone)){
                tv_phonestr2.setText(repairPhone);
            }
        }
        // Logs the type-2 repair number whatever the user type is.
        LogUtil.d("公司电话(目前用到)、维修电话（备用"+repairPhone);
    }

    /**
     * All three rows route to onClick, which tells them apart by view id.
     */
    private void addListener() {
        fl_basicinfo_phoneone.setOnClickListener(this);
        fl_basicinfo_phonetwo.setOnClickListener(this);
        btn_left.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // SDK level, used to gate the transition animation in each branch.
        int curApiVersion = Build.VERSION.SDK_INT;
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                // The animation is set after finish, so it applies to this screen closing.
                if (curApiVersion > 5) {
                    this.overridePendingTransition(R.anim.slide_left_in,
                            R.anim.slide_right_out);
                }
                break;
            // 公司电话
            case R.id.fl_basicinfo_phoneone:
                // The editor gets the row label under pref_str_niname and the current text under
                // pref_str_curee_value. Request code 600 marks the company row in
                // onActivityResult.
                Intent phoneNamei = new Intent(getApplicationContext(),
                        BasicInforNiNameActivity.class);
                phoneNamei.putExtra("pref_str_niname", "公司电话");
                phoneNamei.putExtra("pref_str_curee_value", tv_phonestr1.getText());
                startActivityForResult(phoneNamei, 600);
                // 设置切换动画，从右边进入，左边退出
                if (curApiVersion > 5) {
                    this.overridePendingTransition(R.anim.slide_right_in,
                            R.anim.slide_left_out);
                }
                break;
            // 维修电话
            case R.id.fl_basicinfo_phonetwo:
                // Same editor, but request code 1160 routes the reply to the second row and its
                // keys.
                Intent phoneNameii = new Intent(getApplicationContext(),
                        BasicInforNiNameActivity.class);
                phoneNameii.putExtra("pref_str_niname", "维修电话");
                phoneNameii.putExtra("pref_str_curee_value", tv_phonestr2.getText());
                startActivityForResult(phoneNameii, 1160);
                // 设置切换动画，从右边进入，左边退出
                if (curApiVersion > 5) {
                    this.overridePendingTransition(R.anim.slide_right_in,
                            R.anim.slide_left_out);
                }
                break;

            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // Only a reply to request 600 that carries result code 1009310 counts. A null intent or
        // missing extras leaves the view and preferences unchanged. Example: if the editor returns
        // basic_info_str "123" and the type is 2, the first row shows 123 and the value is saved
        // under PRE_BASICINFO_PHONESETTING_ONE.
        if (requestCode == 600
                && resultCode == 1009310) {
            // data传过来的数据，没有则返回null
            if (null != intent) {
                // 取得数据
                bundle = intent.getExtras();
                // 解包，取得返回值
                if (null != bundle) {
                    getPhoneStr = bundle.getString("basic_info_str");
                    tv_phonestr1.setText(getPhoneStr);
                    // For a type other than 1 or 2, the new value is shown but not saved, so
                    // setupViews will not show it on the next launch.
                    if(type == 1){
                        prefBiz.putStringInfo(Constants.PRE_BASICINFO_PHONESETTING_ONE1, getPhoneStr);
                    }else if(type == 2){
                        prefBiz.putStringInfo(Constants.PRE_BASICINFO_PHONESETTING_ONE, getPhoneStr);
                    }

                    // 取得数据
                    if ("未设置".equals(getPhoneStr)) {
                        isUpdata = true;
                    }
                    isUpdata = true;
                }
            }
        }

        // Same handling as request 600, applied to the second row and the TWO/TWO1 keys.
        if (requestCode == 1160
                && resultCode == 1009310) {
            // data传过来的数据，没有则返回null
            if (null != intent) {
                // 取得数据
                bundle = intent.getExtras();
                // 解包，取得返回值
                if (null != bundle) {
                    getPhone1Str = bundle.getString("basic_info_str");
                    tv_phonestr2.setText(getPhone1Str);
                    if(type == 1){
                        prefBiz.putStringInfo(Constants.PRE_BASICINFO_PHONESETTING_TWO1, getPhone1Str);
                    }else if(type == 2){
                        prefBiz.putStringInfo(Constants.PRE_BASICINFO_PHONESETTING_TWO, getPhone1Str);
                    }
                    if ("未设置".equals(getPhone1Str)) {
                        isUpdata = true;
                    }
                    isUpdata = true;
                }
            }
        }

        // Called after both checks, so this class handles its own request codes first.
        super.onActivityResult(requestCode, resultCode, intent);
    }
    // 返回键关闭进度框
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if(pb != null){
                    //返回或取消
                    pb.dismiss();
                }
            }
            return false;
        }
    };
    /**
     * Set to true whenever a reply to either request is accepted with non-null extras.
     */
    boolean isUpdata = false;

    /**
     * Same back-key handling as onKeyListener, but for pbUpdata.
     */
    private DialogInterface.OnKeyListener onKeyListenerUp = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if(pbUpdata != null){
                    //返回或取消
                    pbUpdata.dismiss();
                }
            }
            return false;
        }
    };
    ProgressDialog pbUpdata;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int curApiVersion = Build.VERSION.SDK_INT;

        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回修改上一级
            finish();
            if (curApiVersion > 5) {
                this.overridePendingTransition(R.anim.slide_left_in,
                        R.anim.slide_right_out);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
