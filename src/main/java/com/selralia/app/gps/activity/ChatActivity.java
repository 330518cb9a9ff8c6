/*
 * Runs one chat screen, either one-to-one or group, chosen by the integer extra
 * "ischat_private_group" (1 private, 2 group). Stored history comes from ChatMsgDao or ChatMsgDaoG
 * into listMsg, which ChatAdapter shows in the pull-down list. Text, image, voice and location
 * sends all run the same steps. Each message is built by getChatInfoTo, inserted into the DAO,
 * appended to listMsg and shown. It is then wrapped by FileUtil.createXML and sent. Private chats
 * send over XMPP on a worker thread and update the session table; group chats send through
 * GroupChatBiz. Voice notes come from a press-to-speak MediaRecorder timed in seconds. A broadcast
 * receiver handles the long-press menu and incoming messages, and onActivityResult handles the
 * settings, location, gallery and camera screens.
 */
package com.selralia.app.gps.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.TApplication;
import com.selralia.app.gps.adapter.chat.ChatAdapter;
import com.selralia.app.gps.adapter.chat.FaceVPAdapter;
import com.selralia.app.gps.bll.GroupChatBiz;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.db.ChatMsgDao;
import com.selralia.app.gps.db.ChatMsgDaoG;
import com.selralia.app.gps.db.SessionDao;
import com.selralia.app.gps.model.chat.Msg;
import com.selralia.app.gps.model.chat.Session;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.MyToast;
import com.selralia.app.gps.utils.ToastUtilNoRe;
import com.selralia.app.gps.utils.chat.CommonUtils;
import com.selralia.app.gps.utils.chat.Const;
import com.selralia.app.gps.utils.chat.ExpressionUtil;
import com.selralia.app.gps.utils.chat.FileUtil;
import com.selralia.app.gps.utils.chat.PreferencesUtils;
import com.selralia.app.gps.utils.chat.ToastUtil;
import com.selralia.app.gps.utils.chat.XmppUtil;
import com.selralia.app.gps.view.chat.DropdownListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.XMPPException;

/**
 * Listens to clicks on every button and panel item through onClick, and to the list's pull-down
 * header through onRefresh.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener,
        DropdownListView.OnRefreshListenerHeader {

    public final static String TAG = "ChatActivity";
    private EditText input;
    private TextView send;
    private DropdownListView mListView;
    private ImageView iv_search_call_vioceio, image_voice;
    private LinearLayout chat_face_container;

    private TextView tv_pic, tv_camera, tv_loc, tv_phone;
    private ImageButton im_refresh_right;
    private ImageView image_face, image_add;
    private Button buttonPressToSpeak, btn_left;
    private LinearLayout chat_add_container;
    private ViewPager mViewPager;

    private LinearLayout mDotsLayout;
    /**
     * Count of messages held in listMsg; every add, delete and reload sets it back to
     * listMsg.size(). Both loaders pass 0 to queryMsg, not this value.
     */
    private int offset;

    private FrameLayout rl_speek_voice;
    /**
     * When true, the next press of the speak button makes a new timestamped output path. ACTION_UP
     * sets it back to true, so each press records to its own file.
     */
    boolean isFirstV = true;

    private MediaRecorder recorder = null;

    private ChatAdapter mLvAdapter;

    /**
     * Emoji pages hold columns x rows faces, so 6 x 4 = 24 per page. Both values go to
     * ExpressionUtil for page count and page layout.
     */
    private int columns = 6;
    private int rows = 4;
    private List<String> staticFacesList;
    private List<View> views = new ArrayList<View>();
    private ChatMsgDao msgDao;
    private SessionDao sessionDao;
    /**
     * 1 selects the private-chat DAO and XMPP send, 2 selects the group DAO and GroupChatBiz. The
     * load, send and receive branches test only these two values.
     */
    private int ischatPrivateGroup = 1;
    private List<Msg> listMsg;
    private MsgOperReciver msgOperReciver;
    private PowerManager.WakeLock wakeLock;
    private SimpleDateFormat dateFormat;

    private File cameraFile;
    public final static int REQUEST_CODE_CAMERA = 11551;
    private String userid;
    private String myUsername;
    private String peerUsername;
    private String vid;
    private SpBiz spBiz;
    private File soundFile;
    public String playMsgId;
    private Bundle bundle;
    /**
     * Set to -1 when a recording is too short, 1 when too long, and 0 when a press starts or a
     * recording is accepted.
     */
    private int isTimeout;
    private TextView iv_car_ico;
    /**
     * urlStr and urlStrID are read from SpBiz in onCreate and passed as the last two arguments of
     * every createXML call, in both chat modes.
     */
    String urlStr;
    String urlStrID;

    /**
     * Passed to the settings screen. In private chats it equals urlStr; in group chats onCreate
     * replaces it with the group URL extra.
     */
    String settingStrurlStr = "";

    private String output_Path = null;
    String roomName;


    /**
     * BASE divides the recorder's peak amplitude before the decibel conversion. SPACE is the
     * polling delay in milliseconds between two mic level reads.
     */
    private int BASE = 600;
    private int SPACE = 200;

    /**
     * Receives the mic level index as msg.what and shows the matching frame from micImages.
     */
    private final Handler mmHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Clamps the level to 0..6, the seven frames in micImages. For example, what 8 shows
            // frame 6, and any negative value shows frame 0.
            int db = msg.what;
            if (db > 6)
                db = 6;
            if (db < 0)
                db = 0;
            try {
                iv_search_call_vioceio.setImageDrawable(micImages[db]);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("ChatActivity",
                        "/说话声音越大,发送过来what值越大-what:" + db
                                + "-micImages.leng:"
                                + micImages.length
                                + "-e:" + e);
            }
        }
    };

    /**
     * Reposted by updateMicStatus every SPACE ms, so the level keeps refreshing until stopRecoder
     * sets recorder to null and the next run posts nothing.
     */
    private Runnable mUpdateMicStatusTimer = new Runnable() {

        public void run() {
            updateMicStatus();
        }
    };

    /**
     * Refreshes the adapter when a message with what 1 arrives.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mLvAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    DisplayImageOptions options;
    /**
     * Two-entry array from the intent, used only in private mode. The "updatafriend" broadcast
     * shows an incoming message only when its sender equals entry 0 or entry 1.
     */
    String[] thisChatToken = null;
    boolean ddd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Installing a policy built from a fresh builder replaces the process-wide VM policy, so
        // detections enabled earlier in the process stop applying.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        setContentView(R.layout.main_chat);
        Log.e(TAG, "onCreate");

        // Display options handed to every ChatAdapter this screen creates. RGB_565 stores 2 bytes
        // per pixel instead of 4, which halves memory for cached images.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.love_car_logo)
                .showImageForEmptyUri(R.drawable.user_default_icon_dp_72)
                .showImageOnFail(R.drawable.user_default_icon_dp_72)
                .cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        spBiz = new SpBiz(this);
        // Own name comes from preferences and the peer (or room key) from the "from" extra.
        // getChatInfoTo and both DAOs' queries use this pair in the same order.
        myUsername = PreferencesUtils.getSharePreStr(this,
                "username");
        peerUsername = getIntent().getStringExtra("from");
        userid = getIntent().getStringExtra("userid");
        vid = getIntent().getStringExtra("vid");
        ischatPrivateGroup = getIntent().getIntExtra("ischat_private_group", 1);

        // Chained assignment: urlStr and settingStrurlStr both get the stored login URL, or
        // Const.XMPP_IMGURL_NAMUSERH when none is stored.
        settingStrurlStr = urlStr = spBiz.getStringInfo("is_login_url", Const.XMPP_IMGURL_NAMUSERH);
        urlStrID = spBiz.getStringInfo("pref_user_userid", "");

        // Group mode needs the room name for sending and settings, while private mode needs the
        // sender token pair used by the receiver.
        if (ischatPrivateGroup == 2) {
            roomName = getIntent().getStringExtra("ischat_group_name");
            settingStrurlStr = getIntent().getStringExtra("ischat_private_groupurl");

        } else {
            thisChatToken = getIntent().getStringArrayExtra("ischat_privateuser_i_you");

        }

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Arms the one-shot flag read by isShowFirstTime, so only the first message sent after
        // opening this screen carries a date string.
        new SpBiz(contextA).putBooleanInfo(
                "pre_chat_isshowtime", true);
        // Month, day, hour and minute with no year. Used for the session time, the XML timestamp
        // and the first message's date.
        dateFormat = new SimpleDateFormat("MM-dd HH:mm");
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
                "demo");

        msgDao = new ChatMsgDao(this);
        msgDaoG = new ChatMsgDaoG(this);
        sessionDao = new SessionDao(this);

        msgOperReciver = new MsgOperReciver();
        voice_animate = getResources().getDrawable(
                R.drawable.record_animate_01);

        // Countdown of 600 ms with a 1000 ms tick interval. It is restarted when a recording is
        // rejected as too short or too long.
        countDownTimer = new MyCount(600, 1000);

        // Main-thread handler for recorder events. The speak button's ACTION_UP posts 500101 here
        // once timing has stopped and the recorder has been stopped.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int curSec = msg.what;
                LogUtil.d("what:" + curSec);
                switch (curSec) {

                    case 500103:
                        LogUtil.d("what:-SFA 圆 进度 " + curSec);
                        break;
                    // recording finished: the length decides whether it is sent
                    case 500101:
                        rl_speek_voice.setVisibility(View.GONE);
                        // timee counts whole seconds because its timer first fires after 1 s. A
                        // 2.5 s press gives 2 and is rejected as too short, a 3.2 s press gives 3
                        // and is sent, and a 15.1 s press gives 15 and is rejected as too long.
                        if (timee <= 2) {
                            isTimeout = -1;
                            ToastUtilNoRe.showToast(getApplicationContext(), "时间太短");
                            countDownTimer.start();
                        } else if (timee >= 15) {
                            isTimeout = 1;
                            ToastUtilNoRe.showToast(getApplicationContext(), "时间不能超过15秒");
                            countDownTimer.start();

                        } else {
                            ToastUtilNoRe.showToast(getApplicationContext(), "录制成功");

                            isTimeout = 0;
                            iv_search_call_vioceio.setImageDrawable(voice_animate);
                            // The recorded file becomes message content through
                            // FileUtil.addAudioHead. That string is both stored locally and sent
                            // inside the XML.
                            String audioData = FileUtil.addAudioHead(soundFile.getAbsolutePath());
                            if (ischatPrivateGroup == 2) {
                                sendMsgAUDIOGroup(audioData);
                            } else if (ischatPrivateGroup == 1) {
                                sendMsgAUDIO(audioData);

                            }

                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };

        // The three actions are handled by MsgOperReciver: the long-press menu, a new private
        // message, and a new group message. onDestroy unregisters the same receiver, so the two
        // calls must stay paired.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selralia.app.gps.msgoper");
        filter.addAction("com.selralia.app.gps.updatafriend");
        filter.addAction("com.selralia.app.gps.groupChatActivity.show_group");
        registerReceiver(msgOperReciver, filter);

        // Order matters. The face list must exist before initViewPager. initViews must run before
        // initViewPager and initData, which use mDotsLayout, input and mListView. initAdd must run
        // before initData, which hides tv_phone in group mode.
        staticFacesList = ExpressionUtil.initStaticFaces(ChatActivity.this);
        initViews();
        initViewPager();
        initAdd();
        initData();
        input.requestFocus();
        showSoftInputView(input);
    }

    /**
     * Binds views, sets the title for the chat mode, wires listeners and loads the seven mic level
     * frames used by mmHandler.
     */
    private void initViews() {
        this.mListView = (DropdownListView) findViewById(R.id.message_chat_listview);
        this.image_face = (ImageView) findViewById(R.id.image_face);
        this.image_add = (ImageView) findViewById(R.id.image_add);
        this.image_voice = (ImageView) findViewById(R.id.image_voice);
        this.iv_car_ico = (TextView) findViewById(R.id.iv_car_ico);
        this.btn_left = (Button) findViewById(R.id.btn_left);
        this.im_refresh_right = (ImageButton) findViewById(R.id.im_refresh_right);

        this.iv_car_ico.setCompoundDrawables(null, null, null, null);

        this.iv_search_call_vioceio = (ImageView) findViewById(R.id.iv_search_call_vioceio);
        this.rl_speek_voice = (FrameLayout) findViewById(R.id.rl_speek_voice);

        this.chat_face_container = (LinearLayout) findViewById(R.id.chat_face_container);
        this.chat_add_container = (LinearLayout) findViewById(R.id.chat_add_container);
        this.buttonPressToSpeak = (Button) findViewById(R.id.btn_voice_sms);
        this.mViewPager = (ViewPager) findViewById(R.id.face_viewpager);

        im_refresh_right.setImageResource(R.drawable.btn_chat_righttop_setting_selector);
        this.im_refresh_right.setVisibility(View.VISIBLE);

        this.mViewPager.setOnPageChangeListener(new PageChange());
        this.mDotsLayout = (LinearLayout) findViewById(R.id.face_dots_container);
        this.input = (EditText) findViewById(R.id.input_sms);
        this.send = (TextView) findViewById(R.id.send_sms);

        // The group title is the room string up to its first '@', so "abc@xyz" shows "abc". The
        // room must contain '@', because indexOf returns -1 and substring(0, -1) throws.
        if (ischatPrivateGroup == 2) {
            String toUserNameTrue = TApplication.groupChat.getRoom();
            String grupName = toUserNameTrue.substring(0, toUserNameTrue.indexOf("@"));
            iv_car_ico.setText(grupName);
        } else if (ischatPrivateGroup == 1) {
            this.iv_car_ico.setText("与 " + peerUsername + " 对话中");
        }

        // Same rule as the TextWatcher below: empty input shows the voice button, and any text
        // shows the send button instead.
        if (TextUtils.isEmpty(input.getText().toString())) {
            image_voice.setVisibility(View.VISIBLE);
            send.setVisibility(View.GONE);
        } else {
            image_voice.setVisibility(View.GONE);
            send.setVisibility(View.VISIBLE);
        }

        buttonPressToSpeak.setOnTouchListener(new PressToSpeakListen());

        // Seven frames, indexes 0..6, which matches the range mmHandler clamps to.
        micImages = new Drawable[]{
                getResources()
                        .getDrawable(R.drawable.record_animate_01),
                getResources()
                        .getDrawable(R.drawable.record_animate_02),
                getResources()
                        .getDrawable(R.drawable.record_animate_03),
                getResources()
                        .getDrawable(R.drawable.record_animate_04),
                getResources()
                        .getDrawable(R.drawable.record_animate_05),
                getResources()
                        .getDrawable(R.drawable.record_animate_06),
                getResources()
                        .getDrawable(R.drawable.record_animate_07)};

        input.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        im_refresh_right.setOnClickListener(this);
        image_face.setOnClickListener(this);
        image_add.setOnClickListener(this);
        send.setOnClickListener(this);
        image_voice.setOnClickListener(this);

        this.mListView.setOnRefreshListenerHead(this);
        // Touching the list closes both bottom panels and the keyboard. Returning false lets the
        // list still scroll and handle its pull-down refresh.
        this.mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (chat_face_container.getVisibility() == View.VISIBLE) {
                        chat_face_container.setVisibility(View.GONE);
                    }
                    if (chat_add_container.getVisibility() == View.VISIBLE) {
                        chat_add_container.setVisibility(View.GONE);
                    }
                    hideSoftInputView();
                }
                return false;
            }
        });

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!TextUtils.isEmpty(s)) {
                    image_voice.setVisibility(View.GONE);
                    send.setVisibility(View.VISIBLE);

                } else {
                    image_voice.setVisibility(View.VISIBLE);
                    send.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

    /**
     * Wires the four items in the add panel: gallery, camera, location and phone call.
     */
    public void initAdd() {
        this.tv_pic = (TextView) findViewById(R.id.tv_pic);
        this.tv_camera = (TextView) findViewById(R.id.tv_camera);
        this.tv_loc = (TextView) findViewById(R.id.tv_loc);
        this.tv_phone = (TextView) findViewById(R.id.tv_phone);

        this.tv_pic.setOnClickListener(this);
        this.tv_camera.setOnClickListener(this);
        this.tv_loc.setOnClickListener(this);
        this.tv_phone.setOnClickListener(this);
    }

    /**
     * Loads the first page of history (offset 0) from the DAO for the current mode and replaces
     * the adapter with a fresh one. Any exception is only printed, which leaves the previous
     * adapter in place. It also runs again when the settings screen reports that records were
     * cleared.
     */
    public void initData() {
        if (ischatPrivateGroup == 1) {
            try {
                offset = 0;
                listMsg = msgDao.queryMsg(peerUsername, myUsername, offset);
                offset = listMsg.size();
                mLvAdapter = new ChatAdapter(this, listMsg, peerUsername,
                        myUsername, userid, vid, ischatPrivateGroup, imageLoader, options);
                this.mListView.setAdapter(mLvAdapter);
                // A position equal to the list size is past the last row, which scrolls the list
                // to the newest message.
                this.mListView.setSelection(listMsg.size());

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (ischatPrivateGroup == 2) {

            // The phone item dials peerUsername, which has no meaning for a room, so group mode
            // hides it.
            tv_phone.setVisibility(View.GONE);
            try {
                offset = 0;
                listMsg = msgDaoG.queryMsg(peerUsername, myUsername, offset);
                offset = listMsg.size();
                mLvAdapter = new ChatAdapter(this, listMsg, peerUsername,
                        myUsername, userid, vid, ischatPrivateGroup, imageLoader, options);
                this.mListView.setAdapter(mLvAdapter);
                this.mListView.setSelection(listMsg.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one face page per ExpressionUtil.getPagerCount result and one 16x16 px dot per page,
     * then marks the first dot selected. At least one page is needed, since getChildAt(0) returns
     * null for an empty dots layout.
     */
    private void initViewPager() {
        int pagerCount = ExpressionUtil.getPagerCount(staticFacesList.size(),
                columns, rows);
        for (int i = 0; i < pagerCount; i++) {
            views.add(ExpressionUtil.viewPagerItem(this, i, staticFacesList,
                    columns, rows, input));
            this.mDotsLayout.addView(dotsItem(i), new ViewGroup.LayoutParams(
                    16, 16));
        }
        FaceVPAdapter mVpAdapter = new FaceVPAdapter(views);
        this.mViewPager.setAdapter(mVpAdapter);
        this.mDotsLayout.getChildAt(0).setSelected(true);

    }

    private LayoutInflater inflater;

    /**
     * Inflates with a null parent, so the layout's root params are dropped and the caller's 16x16
     * params apply. The dot's id is set to its page index.
     */
    private ImageView dotsItem(int position) {
        View layout = inflater.inflate(R.layout.dot_image, null);
        ImageView iv = (ImageView) layout.findViewById(R.id.face_dot);
        iv.setId(position);
        return iv;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // Stops audio playback in the adapter before leaving. The catch covers a null
                // adapter when loading failed.
                try {
                    mLvAdapter.mPlayerRelease();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("ChatActivity", "mPlayerRelease();:" + e);
                }
                finish();
                break;
            case R.id.im_refresh_right:
                // Opens chat settings with request 10025. onActivityResult reloads history when
                // that screen returns 1002557 with the clear flag set.
                Intent intent = new Intent(getApplicationContext(), ChatCarFriendChatSetting.class);

                intent.putExtra("action.chat.rc.app.cvpdrive.whichtype", ischatPrivateGroup);
                intent.putExtra("action.chat.rc.app.cvpdrive.url", settingStrurlStr);

                if (ischatPrivateGroup == 1) {
                    intent.putExtra("action.chat.rc.app.cvpdrive.fromname", peerUsername);
                    intent.putExtra("action.chat.rc.app.cvpdrive.title", myUsername);
                } else if (ischatPrivateGroup == 2) {
                    intent.putExtra("action.chat.rc.app.cvpdrive.fromname", roomName);
                    intent.putExtra("action.chat.rc.app.cvpdrive.title", roomName);
                }
                startActivityForResult(intent, 10025);

                break;
            case R.id.image_face:
                // Keeps at most one bottom panel open: opening the face panel first closes the add
                // panel, resets both icons and hides the keyboard.
                if (chat_add_container.getVisibility() == View.VISIBLE) {
                    chat_add_container.setVisibility(View.GONE);
                }
                if (chat_face_container.getVisibility() == View.GONE) {
                    chat_face_container.setVisibility(View.VISIBLE);
                    image_face.setImageDrawable(getResources().getDrawable(
                            R.drawable.btn_chat_input_selector));
                    image_add.setImageDrawable(getResources().getDrawable(
                            R.drawable.btn_chat_add_selector));
                    hideSoftInputView();
                } else {
                    chat_face_container.setVisibility(View.GONE);
                    image_face.setImageDrawable(getResources().getDrawable(
                            R.drawable.btn_chat_emo_selector));
                    hideSoftInputView();
                }
                break;
            case R.id.image_add:
                if (chat_face_container.getVisibility() == View.VISIBLE) {
                    chat_face_container.setVisibility(View.GONE);
                }
                // Mirror of the face case, except that closing the add panel brings the keyboard
                // back up.
                if (chat_add_container.getVisibility() == View.GONE) {
                    chat_add_container.setVisibility(View.VISIBLE);
                    image_add.setImageDrawable(getResources().getDrawable(
                            R.drawable.btn_chat_input_selector));
                    image_face.setImageDrawable(getResources().getDrawable(
                            R.drawable.btn_chat_emo_selector));
                    hideSoftInputView();
                } else {
                    chat_add_container.setVisibility(View.GONE);
                    image_add.setImageDrawable(getResources().getDrawable(
                            R.drawable.btn_chat_add_selector));
                    showSoftInputView(input);
                }
                break;
            case R.id.image_voice:
                // Switches between text mode and voice mode. Voice mode hides the text field, the
                // send button and the emoji button, and shows the press-to-speak button.
                if (image_voice.getVisibility() == View.VISIBLE) {
                    if (input.getVisibility() == View.VISIBLE) {
                        send.setVisibility(View.GONE);
                        buttonPressToSpeak.setVisibility(View.VISIBLE);
                        input.setVisibility(View.GONE);
                        image_voice.setImageDrawable(getResources().getDrawable(
                                R.drawable.btn_chat_input_selector));
                        image_face.setVisibility(View.GONE);
                    } else {
                        buttonPressToSpeak.setVisibility(View.GONE);
                        input.setVisibility(View.VISIBLE);
                        image_voice.setImageDrawable(getResources().getDrawable(
                                R.drawable.btn_chat_voice_selector));
                        image_face.setVisibility(View.VISIBLE);

                        // On return to text mode the send button comes back only if the input
                        // holds non-blank text.
                        if (!"".equals(input.getText().toString().trim())) {
                            send.setVisibility(View.VISIBLE);
                        } else {
                            send.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case R.id.input_sms:
                if (chat_face_container.getVisibility() == View.VISIBLE) {
                    chat_face_container.setVisibility(View.GONE);
                }
                if (chat_add_container.getVisibility() == View.VISIBLE) {
                    chat_add_container.setVisibility(View.GONE);
                }
                break;
            case R.id.send_sms:
                // TextUtils.isEmpty only catches zero length, so input of a single space is still
                // sent.
                String msgStr = input.getText().toString();
                if (TextUtils.isEmpty(msgStr)) {
                    return;
                }
                if (ischatPrivateGroup == 2) {
                    sendMessage(msgStr);
                } else if (ischatPrivateGroup == 1) {
                    sendMsgText(msgStr);
                }
                break;
            case R.id.tv_pic:
                try {
                    // Asks the gallery for one image with request 1234. Any exception, such as no
                    // activity handling ACTION_PICK, is dropped silently.
                    Intent intent2 = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent2, 1234);
                } catch (Exception e) {

                }

                break;
            case R.id.tv_camera:
                selectPicFromCamera();
                break;
            case R.id.tv_loc:
                // Opens the map picker with request 32656. A result of 987890 makes
                // onActivityResult send the chosen location.
                Intent intent5 = new Intent(getApplicationContext(), CarLifeMapLoActivity.class);
                intent5.putExtra("pref_str_curee_value", "");
                startActivityForResult(intent5, 32656);
                break;

            case R.id.tv_phone:
                // The peer name is used as the phone number. ACTION_CALL throws SecurityException
                // without the call permission, and the catch retries as ACTION_DIAL, which only
                // opens the dialer with the number filled in.
                if (null == peerUsername || "".equals(peerUsername.trim())) {
                    MyToast.showToast(getApplicationContext(), "没有电话号码", true, 0);
                } else {
                    ToastUtilNoRe.showToast(getApplicationContext(), "有电话号码:" + peerUsername);
                    Intent intent_phone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                            + this.peerUsername));
                    try {
                        startActivity(intent_phone);
                    } catch (SecurityException e) {
                        intent_phone.setAction(Intent.ACTION_DIAL);
                        startActivity(intent_phone);
                    }
                }
                break;
        }
    }

    /**
     * Camera capture without an output extra, so the camera returns a small bitmap in the "data"
     * extra, which onActivityResult reads for request 1.
     */
    public void selectPicFromCamera() {
        if (!CommonUtils.isExitsSdcard()) {
            MyToast.showToast(getApplicationContext(), "SD卡不存在，不能拍照", true, 0);
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, 1);
    }

    /**
     * Private image send. It stores and shows the message locally first, then sends the XML on a
     * worker thread and updates the session row.
     */
    void sendMsgImg(String message) {
        Msg msg = getChatInfoTo(message, "msg_type_img");
        long id = msgDao.insert(msg);
        // The row id from insert is stored on the message so the long-press delete can later
        // remove this row by id.
        msg.setMsgId(id);
        listMsg.add(msg);
        offset = listMsg.size();
        mLvAdapter.notifyDataSetChanged();

        final String stringXmlX = FileUtil.createXML(peerUsername, myUsername,
                "msg_type_img", message, dateFormat.format(new Date()), urlStrID, urlStr);

        // The XMPP send runs off the main thread. On failure the thread prepares its own Looper so
        // it can show a toast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    XmppUtil.sendMessage(TApplication.xmppConnection, stringXmlX,
                            peerUsername);
                } catch (XMPPException e) {
                    e.printStackTrace();
                    Looper.prepare();
                    ToastUtil.showShortToast(ChatActivity.this, "发送失败");
                    Looper.loop();
                }
            }
        }).start();
        // The session summary gets a fixed placeholder instead of the image data, stored under the
        // text type.
        updateSession("msg_type_text", "[图片]");
    }

    /**
     * Group version of sendMsgImg: the row goes into the group DAO and the XML goes out through
     * GroupChatBiz. No session update happens.
     */
    void sendMsgImgGroup(String message) {
        Log.e(TApplication.TAG, "执行发送消息 图片类型(拍照、选图) 群组-------------------:");
        Msg msg = getChatInfoTo(message, "msg_type_img");
        long id = msgDaoG.insert(msg);
        msg.setMsgId(id);
        listMsg.add(msg);
        offset = listMsg.size();
        mLvAdapter.notifyDataSetChanged();

        final String stringXmlX = FileUtil.createXML(peerUsername, myUsername,
                "msg_type_img", message, dateFormat.format(new Date()), urlStrID, urlStr);
        biz.sendMessage(stringXmlX, roomName, myUsername);
    }

    /**
     * Clearing the input after the local insert also fires the TextWatcher, which swaps the send
     * button back to the voice button.
     */
    void sendMsgText(String message) {
        Msg msg = getChatInfoTo(message, "msg_type_text");
        long id = msgDao.insert(msg);
        msg.setMsgId(id);
        listMsg.add(msg);
        offset = listMsg.size();
        mLvAdapter.notifyDataSetChanged();
        input.setText("");

        final String stringXmlX = FileUtil.createXML(peerUsername, myUsername,
                "msg_type_text", message, dateFormat.format(new Date()), urlStrID, urlStr);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    XmppUtil.sendMessage(TApplication.xmppConnection, stringXmlX,
                            peerUsername);
                } catch (XMPPException e) {
                    e.printStackTrace();
                    Looper.prepare();
                    ToastUtil.showShortToast(ChatActivity.this, "发送失败");
                    Looper.loop();
                }
            }
        }).start();
        updateSession("msg_type_text", message);
    }

    private ChatMsgDaoG msgDaoG;
    /**
     * Single GroupChatBiz instance used by every group send on this screen.
     */
    GroupChatBiz biz = new GroupChatBiz();

    /**
     * Group text send. Any exception from the insert, adapter refresh or send is caught and
     * logged, so a failure leaves no error on screen.
     */
    private void sendMessage(String message) {
        Log.e(TAG, "群添加新信息sendMessage:");
        try {
            Msg msg = getChatInfoTo(message, "msg_type_text");
            long id = msgDaoG.insert(msg);
            msg.setMsgId(id);
            listMsg.add(msg);
            offset = listMsg.size();
            mLvAdapter.notifyDataSetChanged();
            input.setText("");

            final String stringXmlX = FileUtil.createXML(peerUsername,
                    myUsername, "msg_type_text", message,
                    dateFormat.format(new Date()), urlStrID, urlStr);
            biz.sendMessage(stringXmlX, roomName, myUsername);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "群添加新信息sendMessage:e:" + e);
        }

    }

    /**
     * Private voice send. The content is the headed audio string from the recording handler, and
     * the session summary is a fixed voice placeholder.
     */
    void sendMsgAUDIO(String message) {
        Msg msg = getChatInfoTo(message, "msg_type_voice");
        long id = msgDao.insert(msg);
        msg.setMsgId(id);
        listMsg.add(msg);
        offset = listMsg.size();
        mLvAdapter.notifyDataSetChanged();
        input.setText("");

        final String stringXmlX = FileUtil.createXML(peerUsername, myUsername,
                "msg_type_voice", message, dateFormat.format(new Date()), urlStrID,
                urlStr);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    XmppUtil.sendMessage(TApplication.xmppConnection, stringXmlX,
                            peerUsername);
                } catch (XMPPException e) {
                    e.printStackTrace();
                    Looper.prepare();
                    ToastUtil.showShortToast(ChatActivity.this, "发送失败");
                    Looper.loop();
                }
            }
        }).start();
        updateSession("msg_type_voice", "[语音]");
    }

    /**
     * Group voice send: group DAO plus GroupChatBiz, with no worker thread and no session update.
     */
    void sendMsgAUDIOGroup(String message) {
        Msg msg = getChatInfoTo(message, "msg_type_voice");
        long id = msgDaoG.insert(msg);
        msg.setMsgId(id);
        listMsg.add(msg);
        offset = listMsg.size();
        mLvAdapter.notifyDataSetChanged();
        input.setText("");

        final String stringXmlX = FileUtil.createXML(peerUsername, myUsername,
                "msg_type_voice", message, dateFormat.format(new Date()), urlStrID,
                urlStr);

        biz.sendMessage(stringXmlX, roomName, myUsername);
    }

    /**
     * Private location send. The content is the "lat&%address" string built in onActivityResult.
     */
    void sendMsgLocation(String jd_adree) {
        Msg msg = getChatInfoTo(jd_adree, "msg_type_location");
        long id = msgDao.insert(msg);
        msg.setMsgId(id);
        listMsg.add(msg);
        offset = listMsg.size();
        mLvAdapter.notifyDataSetChanged();

        final String stringXmlX = FileUtil.createXML(peerUsername, myUsername,
                "msg_type_location", jd_adree, dateFormat.format(new Date()), urlStrID, urlStr);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    XmppUtil.sendMessage(TApplication.xmppConnection, stringXmlX,
                            peerUsername);
                } catch (XMPPException e) {
                    e.printStackTrace();
                    Looper.prepare();
                    ToastUtil.showShortToast(ChatActivity.this, "发送失败");
                    Looper.loop();
                }
            }
        }).start();
        updateSession("msg_type_text", "[位置]");
    }

    /**
     * Group location send through the group DAO and GroupChatBiz.
     */
    void sendMsgLocationGroup(String jd_adree) {
        Msg msg = getChatInfoTo(jd_adree, "msg_type_location");
        long id = msgDaoG.insert(msg);
        msg.setMsgId(id);
        listMsg.add(msg);
        offset = listMsg.size();
        mLvAdapter.notifyDataSetChanged();

        final String stringXmlX = FileUtil.createXML(peerUsername, myUsername,
                "msg_type_location", jd_adree, dateFormat.format(new Date()), urlStrID, urlStr);

        biz.sendMessage(stringXmlX, roomName, myUsername);
    }

    /**
     * Builds every outgoing message with fromUser set to the peer, toUser to this user and
     * isComing 1. The date is empty except on the first send after opening, as decided by
     * isShowFirstTime.
     */
    private Msg getChatInfoTo(String message, String msgType) {
        String time = isShowFirstTime();
        Msg entity = new Msg();
        entity.setFromUser(peerUsername);
        entity.setToUser(myUsername);
        entity.setType(msgType);
        entity.setIsComing(1);
        entity.setContent(message);
        entity.setDate(time);
        return entity;

    }

    /**
     * Upserts the conversation summary keyed by (peer, this user): an existing row is updated,
     * otherwise a new one is inserted. The unread count is blank. It broadcasts "addfriend" after
     * the write.
     */
    void updateSession(String type, String message) {
        Session session = new Session();
        session.setFrom(peerUsername);
        session.setTo(myUsername);
        session.setNotReadCount("");
        session.setContent(message);
        session.setTime(dateFormat.format(new Date()));
        session.setType(type);
        if (sessionDao.isContent(peerUsername, myUsername)) {
            sessionDao.updateSession(session);
        } else {
            sessionDao.insertSession(session);
        }
        sendBroadcast(new Intent("com.selralia.app.gps.addfriend"));
    }

    /**
     * Pull-down handler. It reloads from offset 0, so it reloads the same first page. A fresh
     * adapter is installed only when rows exist, and the header is marked complete in both
     * branches.
     */
    @Override
    public void onRefresh() {
        if (ischatPrivateGroup == 1) {
            try {
                offset = 0;
                listMsg = msgDao.queryMsg(peerUsername, myUsername, offset);
                if (listMsg.size() > 0) {
                    offset = listMsg.size();
                    mLvAdapter = new ChatAdapter(this, listMsg, peerUsername,
                            myUsername, userid, vid, ischatPrivateGroup, imageLoader, options);
                    this.mListView.setAdapter(mLvAdapter);
                    this.mListView.setSelection(listMsg.size());
                    this.mListView.onRefreshCompleteHeader();
                } else {
                    this.mListView.setSelection(0);
                    this.mListView.onRefreshCompleteHeader();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (ischatPrivateGroup == 2) {
            tv_phone.setVisibility(View.GONE);
            try {
                offset = 0;
                listMsg = msgDaoG.queryMsg(peerUsername, myUsername, offset);
                if (listMsg.size() > 0) {
                    offset = listMsg.size();
                    mLvAdapter = new ChatAdapter(this, listMsg, peerUsername,
                            myUsername, userid, vid, ischatPrivateGroup, imageLoader, options);
                    this.mListView.setAdapter(mLvAdapter);
                    this.mListView.setSelection(listMsg.size());
                    this.mListView.onRefreshCompleteHeader();
                } else {
                    this.mListView.setSelection(0);
                    this.mListView.onRefreshCompleteHeader();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * toggleSoftInput flips the keyboard state, so it hides the keyboard if it is already showing.
     */
    private void showSoftInputView(final View editText) {
        InputMethodManager manager = (InputMethodManager) editText.getContext()
                .getSystemService(INPUT_METHOD_SERVICE);
        manager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Skips the call when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN. A
     * focused view is needed to supply the window token.
     */
    public void hideSoftInputView() {
        InputMethodManager manager = ((InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(msgOperReciver);
    }

    @Override
    protected void onResume() {
        input.requestFocus();
        super.onResume();
    }

    /**
     * Back closes the keyboard, then the face panel, then the add panel, one per press, and only
     * finishes when neither panel is open. Returning true consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideSoftInputView();
            if (chat_face_container.getVisibility() == View.VISIBLE) {
                chat_face_container.setVisibility(View.GONE);
            } else if (chat_add_container.getVisibility() == View.VISIBLE) {
                chat_add_container.setVisibility(View.GONE);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Highlights the dot whose index equals the selected page. This relies on initViewPager adding
     * exactly one dot per page.
     */
    class PageChange implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
                mDotsLayout.getChildAt(i).setSelected(false);
            }
            mDotsLayout.getChildAt(position).setSelected(true);
        }

    }

    /**
     * Press starts timing and recording; release stops both and asks the handler to judge the
     * length.
     */
    class PressToSpeakListen implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    rl_speek_voice.setVisibility(View.VISIBLE);
                    upDataLoS();
                    isTimeout = 0;
                    LogUtil.d(" mc.start();-progress0:" + isTimeout);

                    if (!isExitsSdcard()) {
                        ToastUtilNoRe.showToast(getApplicationContext(), "未检测到SD卡");
                        return false;
                    }
                    // Any recorder left from an earlier press is stopped and released first.
                    // stop() throws RuntimeException when nothing valid was recorded, so that is
                    // caught.
                    if (recorder != null) {
                        try {
                            recorder.stop();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                        recorder.release();
                        recorder = null;
                    }
                    // A new path is made only at the start of a press: external storage root plus
                    // "dssVoiceFile_" plus the current millis and ".amr". The recorder writes 3GPP
                    // output with the AMR-NB encoder.
                    if (isFirstV) {
                        final long timeE = System.currentTimeMillis();
                        output_Path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dssVoiceFile_" + timeE + ".amr";
                        isFirstV = false;
                    }
                    soundFile = new File(output_Path);
                    try {
                        recorder = new MediaRecorder();
                        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                        recorder.setOutputFile(soundFile.getAbsolutePath());
                    } catch (IllegalStateException e1) {
                        e1.printStackTrace();
                    }
                    // If prepare fails, the recorder is released and nulled, and the touch is
                    // still consumed so the gesture continues.
                    try {
                        recorder.prepare();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        recorder.release();
                        recorder = null;
                        return true;
                    }
                    recorder.start();
                    // Starts the mic level polling loop, which runs every SPACE ms while recorder
                    // is non-null.
                    updateMicStatus();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    event.getY();
                    return true;
                case MotionEvent.ACTION_UP:
                    // Timing stops before the 500101 message is posted, so timee is fixed by the
                    // time the handler reads it.
                    isFirstV = true;
                    LogUtil.d("progress1ACTION_UP:");
                    moveToTimer();

                    stopRecoder();
                    handler.sendEmptyMessage(500101);
                    return true;
                default:
                    return false;
            }
        }
    }

    Drawable voice_timeshort = null;
    Drawable voice_animate = null;

    /**
     * Stops only when the output file exists. Nulling recorder also ends the mic level loop in
     * updateMicStatus.
     */
    private void stopRecoder() {
        if (recorder != null && soundFile != null && soundFile.exists()) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }

    private Drawable[] micImages;

    // polls the recorder level and posts a mic image index (0..6) to mmHandler
    private void updateMicStatus() {
        if (recorder != null) {
            // Integer division comes before the log. Amplitude 6000 gives 10, log10 1, 20 dB,
            // index 5. Amplitude below 600 gives 0; log10(0) is -Infinity, which casts to
            // Integer.MIN_VALUE and is clamped to frame 0. Amplitude 32767 gives 54, about 34 dB,
            // index 8, clamped to 6.
            double ratio = recorder.getMaxAmplitude() / BASE;
            int db = (int) (20 * Math.log10(ratio));
            System.out.println("分贝值：" + db + "     " + Math.log10(ratio));
            // The next poll is scheduled before this level is sent, so the loop continues until
            // recorder becomes null.
            mmHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
            mmHandler.sendEmptyMessage(db / 4);

        }
    }

    private Timer timerS;
    private TimerTask tasktime;
    private MyCount countDownTimer;
    int mcTagint = 0;

    /**
     * Countdown whose tick stores the whole seconds left in mcTagint. 1999 ms left stores 1.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mcTagint = (int) (millisUntilFinished / 1000);


        }
    }


    /**
     * Static, so it is shared by every instance of this activity. The Timer thread writes it and
     * the main-thread handler reads it.
     */
    private static int timee;

    /**
     * Returns the formatted current time once per arming of "pre_chat_isshowtime" and clears the
     * flag. Later calls return "" until onCreate sets the flag again.
     */
    private String isShowFirstTime() {
        String time = "";
        if (new SpBiz(contextA).getBooleanInfo(
                "pre_chat_isshowtime", false)) {
            time = dateFormat.format(new Date());
            new SpBiz(contextA).putBooleanInfo(
                    "pre_chat_isshowtime", false);
        }
        return time;
    }

    /**
     * True only for MEDIA_MOUNTED, so read-only or missing storage returns false.
     */
    public boolean isExitsSdcard() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    public int upDataLoInt() {
        return timee;
    }

    // counts the seconds of the current voice recording in timee
    public void upDataLoS() {
        timee = 0;
        timerS = new Timer();
        tasktime = new TimerTask() {

            @Override
            public void run() {
                timee++;
            }
        };
        // First increment after 1 s, then one per second, so timee equals the whole seconds since
        // the press.
        timerS.schedule(tasktime, 1000, 1000);
    }


    /**
     * Cancels and drops the timer started by upDataLoS. It must follow that call, because timerS
     * is null otherwise and cancel() would throw.
     */
    public void moveToTimer() {
        LogUtil.d("svp 移除计时");
        timerS.cancel();
        tasktime.cancel();
        timerS = null;
        tasktime = null;
    }

    Handler handler;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen answers with 1002557. History is reloaded only when its extras say
        // the records were cleared.
        if (requestCode == 10025 && resultCode == 1002557) {
            if (null != data) {
                bundle = data.getExtras();
                if (null != bundle) {

                    boolean iccc = bundle.getBoolean("chatrecord_clearit_isok");
                    bundle.getString("carlife_adress_lat");
                    if (iccc) {
                        initData();
                    }
                }
            }
        }
        // Location content is latitude and address joined by "&%", so "x" and "y" become "x&%y". A
        // missing extra becomes the text "null".
        if (requestCode == 32656 && resultCode == 987890) {
            if (null != data) {
                bundle = data.getExtras();
                if (null != bundle) {
                    String addree = bundle.getString("carlife_adress_info");
                    String lat = bundle.getString("carlife_adress_lat");
                    LogUtil.d("回退---getPhoneStr:" + addree);
                    if (ischatPrivateGroup == 2) {
                        sendMsgLocationGroup(lat + "&%" + addree);
                    } else if (ischatPrivateGroup == 1) {
                        sendMsgLocation(lat + "&%" + addree);
                    }
                }
            }
        }

        // The full-size picked image is decoded, recompressed as JPEG at quality 30 and wrapped by
        // addImageHead before sending. Any exception is dropped silently.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            try {
                Uri originalUri = data.getData();
                Bitmap bm = MediaStore.Images.Media.getBitmap(getContentResolver(), originalUri);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 30, bos);
                byte[] bImage = bos.toByteArray();

                String picString = FileUtil.addImageHead(bImage);
                if (ischatPrivateGroup == 2) {
                    sendMsgImgGroup(picString);
                } else if (ischatPrivateGroup == 1) {
                    sendMsgImg(picString);
                }
            } catch (Exception e) {
            }

        }
        // Camera result. It needs mounted storage, and the bitmap is the thumbnail in the "data"
        // extra.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    FileOutputStream b = null;
                    File file = new File("/sdcard/ChatImage/");
                    // mkdirs creates the folder, including any missing parents, if it does not
                    // exist yet.
                    file.mkdirs();

                    // File names have one-second resolution, so two captures in the same second
                    // get the same name and the later one overwrites the earlier.
                    String filenamepic = "/sdcard/ChatImage/" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
                    try {
                        b = new FileOutputStream(filenamepic);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (b != null) {
                                b.flush();
                                b.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // The message is built from the intent's thumbnail, recompressed at
                        // quality 30, not from the file saved at quality 100 above.
                        if (data != null) {

                            Bitmap bmppp = (Bitmap) data.getExtras().get("data");
                            System.out.println("fdf=================" + data.getDataString());
                            System.out.println("成功======" + bmppp.getWidth() + bmppp.getHeight());
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bmppp.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                            byte[] image_btye_compress = baos.toByteArray();
                            String picString = FileUtil.addImageHead(image_btye_compress);
                            if (ischatPrivateGroup == 2) {
                                sendMsgImgGroup(picString);
                            } else if (ischatPrivateGroup == 1) {
                                sendMsgImg(picString);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Handles the three actions registered in onCreate: the message long-press menu, a new private
     * message and a new group message.
     */
    private class MsgOperReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionUpdata = intent.getAction();
            // The adapter broadcasts the row position. An empty list or an out-of-range position
            // is ignored before listMsg.get.
            if (actionUpdata.equals("com.selralia.app.gps.msgoper")) {
                int type = intent.getIntExtra("type", 0);
                final int position = intent.getIntExtra("position", 0);

                if (ChatActivity.this.listMsg.size() <= 0) {
                    return;
                }
                if (position < 0 || position >= listMsg.size()) {
                    return;
                }

                final Msg msg = listMsg.get(position);
                if (type == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            ChatActivity.this);
                    String[] items;
                    // Text messages get a third menu item that copies the text. Other types offer
                    // only the two delete items.
                    if (msg.getType().equals("msg_type_text")) {
                        items = new String[]{"删除记录", "删除全部记录", "复制文字"};
                    } else {
                        items = new String[]{"删除记录", "删除全部记录"};
                    }
                    builder.setItems(items,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    switch (which) {
                                        case 0:
                                            // Removes the row from the screen first, then from
                                            // whichever DAO matches the mode, using the id saved
                                            // at insert time.
                                            listMsg.remove(position);
                                            offset = listMsg.size();
                                            mLvAdapter.notifyDataSetChanged();
                                            if (ischatPrivateGroup == 2) {
                                                msgDaoG.deleteMsgById(msg.getMsgId());
                                            } else {
                                                msgDao.deleteMsgById(msg.getMsgId());
                                            }
                                            break;
                                        case 1:
                                            // removeAll with the list itself empties it. The
                                            // database delete is then limited to rows under this
                                            // peer and user pair.
                                            listMsg.removeAll(listMsg);
                                            offset = listMsg.size();
                                            mLvAdapter.notifyDataSetChanged();
                                            // Only this conversation's messages, kept under the peer and this user.
                                            if (ischatPrivateGroup == 2) {
                                                msgDaoG.deleteFromTo(peerUsername, myUsername);
                                            } else {
                                                msgDao.deleteFromTo(peerUsername, myUsername);
                                            }
                                            break;
                                        case 2:
                                            // Uses the older android.text ClipboardManager, whose
                                            // setText replaces the clipboard with the message
                                            // content.
                                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                            clipboard.setText(msg.getContent());
                                            MyToast.showToast(
                                                    getApplicationContext(),
                                                    "已复制到剪切板", true, 0);
                                            break;
                                    }
                                }
                            });
                    builder.show();
                }
            } else if (actionUpdata.equals("com.selralia.app.gps.updatafriend")) {
                // Private mode only. It reads the newest stored private row and appends it only
                // when the sender matches one of the two tokens from the intent.
                if (ischatPrivateGroup == 2) {
                    return;
                }
                Log.e(TApplication.TAG, "--聊天的广播  更新");
                Msg msg = msgDao.queryTheLastMsg();
                String fromUser = msg.getFromUser();
                if (fromUser.equals(thisChatToken[0]) || fromUser.equals(thisChatToken[1])) {

                    listMsg.add(msg);
                    offset = listMsg.size();
                    mLvAdapter.notifyDataSetChanged();
                }
            } else if (actionUpdata.equals("com.selralia.app.gps.groupChatActivity.show_group")) {
                // Group mode only. It appends the newest group row, and a null result is logged
                // instead of shown.
                Log.e(TApplication.TAG, "--聊天的广播  组聊");
                if (ischatPrivateGroup == 1) {
                    return;
                }
                try {
                    Msg msg = msgDaoG.queryTheLastMsg();
                    if (msg != null) {
                        listMsg.add(msg);
                        offset = listMsg.size();
                        mLvAdapter.notifyDataSetChanged();

                    } else {
                        Log.e(TApplication.TAG, "--聊天的广播  组聊" + "e:查询最新一条记录null");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TApplication.TAG, "--聊天的广播  组聊" + "e:" + e);
                }
            }
        }
    }

    /**
     * Pauses any voice message the adapter is playing when the screen leaves the foreground. The
     * catch covers a null adapter.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            mLvAdapter.mPlayerPause();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
