/*
 * Renders a chat conversation as list rows, one per Msg. Each row is placed on the incoming side
 * when isComing is 0 and on the outgoing side otherwise, and shows one of four content kinds:
 * expression-parsed linkified text, a masked local image, a voice clip with its length in seconds,
 * or a static map picture of a shared location. getView recycles inflated rows through a holder
 * and binds new click and long-click listeners on every pass. Tapping a voice icon goes through
 * thisVoice, which drives one shared MediaPlayer. Playback state is kept in mPlayer, thisView,
 * animationDrawable, bVoicePlayTag and expandPosition, and notifyDataSetChanged lets getView
 * redraw which voice icon is animating.
 */
package com.selralia.app.gps.adapter.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selralia.app.gps.R;
import com.selralia.app.gps.activity.ChatCarFriendZoonDetails;
import com.selralia.app.gps.activity.ChatMapLoActivity;
import com.selralia.app.gps.activity.ImagePagerActivity;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.model.chat.Msg;
import com.selralia.app.gps.utils.CarUtil;
import com.selralia.app.gps.utils.MyToast;
import com.selralia.app.gps.utils.chat.Const;
import com.selralia.app.gps.utils.chat.ExpressionUtil;
import com.selralia.app.gps.utils.chat.FileUtil;
import com.selralia.app.gps.utils.chat.ToastUtil;
import com.selralia.app.gps.view.CircleImageView;
import com.selralia.app.gps.view.chat.MaskImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;

public class ChatAdapter extends BaseAdapter {
    private Context mContext;
    private List<Msg> list;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private String YOU, I;
    /**
     * Profile id sent to the friend details screen when the outgoing avatar (whohHead 1) is
     * tapped.
     */
    private String userid;
    private int intVoiceduration;
    /**
     * Profile id opened when the incoming avatar is tapped in a chat whose ischatPrivateGroup is
     * not 2.
     */
    private String vid;

    private FinalBitmap finalImageLoader;


    public String[] urls;


    private FinalHttp fh;

    private String urlStr = "";


    String mheadpath;
    String xgzheadpath;
    boolean ismHeadExsits = false;
    boolean isxgzHeadExsits = false;

    /**
     * Position of the one voice row that getView draws with a running animation, or -1 for none;
     * thisVoice toggles it and the completion listener clears it.
     */
    private int expandPosition = -1;

    AnimationDrawable anim;

    /**
     * Only the value 2 changes behaviour: an incoming avatar tap then opens the sender id taken
     * from the message's bak1 instead of vid.
     */
    private int ischatPrivateGroup = 1;


    /**
     * Set true on the first voice-message tap and never set false again in this class; once true,
     * getView resets every voice row other than expandPosition to its static icon.
     */
    private boolean isCliCkVoiceCC = false;
    /**
     * Static, so the flag is shared by every ChatAdapter instance; thisVoice forces it to false
     * whenever the player is not actually playing, before choosing between pause and play.
     */
    private static boolean bVoicePlayTag = false;//处理点击播放音频时,同步状态的标识
    private static String currenVoicePath;//处理点击播放音频时,同步状态时,当前音频标识

    /**
     * Only swaps the backing list reference; rows change on screen only after notifyDataSetChanged
     * is called.
     */
    public void setList(List<Msg> list2) {
        this.list = list2;
    }

    /**
     * 聊天内容的Adapter
     *
     * @param context
     * @param list
     * @param YOU
     * @param I
     * @param userid
     * @param ischatPrivateGroup 隐私或群聊，1：隐私2：群聊
     * @param imageLoader        图片加载的实体
     * @param options            加载图片的优化配置
     */
    public ChatAdapter(Context context, List<Msg> list, String YOU, String I, String userid, String vid, int ischatPrivateGroup, ImageLoader imageLoader,
                       DisplayImageOptions options) {
        mContext = context;
        this.list = list;
        this.YOU = YOU;
        this.I = I;
        this.userid = userid;
        this.vid = vid;
        this.ischatPrivateGroup = ischatPrivateGroup;

        this.imageLoader = imageLoader;
        this.options = options;


        // This FinalBitmap loader is used only by getImg for location map pictures and shows
        // location_default until the picture arrives.
        this.finalImageLoader = FinalBitmap.create(context);
        this.finalImageLoader.configLoadingImage(R.drawable.location_default);

        fh = new FinalHttp();

        // The outgoing avatar URL is read once here from preferences, falling back to the Const
        // value, so a later change to that preference is not seen by this adapter.
        urlStr = new PrefBiz(mContext).getStringInfo("is_login_url", Const.XMPP_IMGURL_NAMUSERH);


    }

    @Override
    public int getCount() {
        return list.size();

    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Together with isEnabled returning false, whole rows cannot be selected or clicked; only the
     * listeners bound to child views in getView react to touches.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler = null;
        // A new row is inflated and its views are looked up once; the holder stored as the tag
        // lets recycled rows skip findViewById on later binds.
        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_lv_item, null);
            viewHodler.rl_chat = (RelativeLayout) convertView.findViewById(R.id.rl_chat);
            viewHodler.fromIcon = (CircleImageView) convertView.findViewById(R.id.chatfrom_icon);

            viewHodler.toIcon = (CircleImageView) convertView.findViewById(R.id.chatto_icon);
            viewHodler.fromContainer = (LinearLayout) convertView.findViewById(R.id.chart_from_container);
            viewHodler.fromText = (TextView) convertView.findViewById(R.id.chatfrom_content);
            viewHodler.fromImg = (MaskImage) convertView.findViewById(R.id.chatfrom_img);
            viewHodler.fromLocation = (ImageView) convertView.findViewById(R.id.chatfrom_location);

            //处理语音来源
            viewHodler.chatfrom_voice = (ImageView) convertView.findViewById(R.id.chatfrom_voice);

            viewHodler.progress_load = (ProgressBar) convertView.findViewById(R.id.progress_load);

            viewHodler.toContainer = (RelativeLayout) convertView.findViewById(R.id.chart_to_container);
            viewHodler.toText = (TextView) convertView.findViewById(R.id.chatto_content);
            viewHodler.toImg = (MaskImage) convertView.findViewById(R.id.chatto_img);
            viewHodler.toLocation = (ImageView) convertView.findViewById(R.id.chatto_location);

            //处理语音的发送出去
            viewHodler.chatto_voice = (ImageView) convertView.findViewById(R.id.chatto_voice);
            viewHodler.time = (TextView) convertView.findViewById(R.id.chat_time);


            viewHodler.tv_chatto_timenub = (TextView) convertView.findViewById(R.id.tv_chatto_timenub);
            viewHodler.tv_chatfrom_timenub = (TextView) convertView.findViewById(R.id.tv_chatfrom_timenub);


            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        final Msg msg = list.get(position);

        // Each branch hides the opposite side's container because a recycled row may last have
        // shown a message from the other direction.
        if (msg.getIsComing() == 0) {//接收消息


            viewHodler.toContainer.setVisibility(View.GONE);
            viewHodler.fromContainer.setVisibility(View.VISIBLE);//接收设置布局
            viewHodler.time.setText(msg.getDate());//设置时间


            // Types are matched by exact string. Each branch hides the widgets of the other
            // content kinds, since a recycled row keeps the visibility from its previous message.
            if (msg.getType().equals("msg_type_text")) {//设置文字
                viewHodler.fromText.setVisibility(View.VISIBLE);
                viewHodler.fromImg.setVisibility(View.GONE);
                viewHodler.fromLocation.setVisibility(View.GONE);
                viewHodler.progress_load.setVisibility(View.GONE);

                //处理语音来源
                viewHodler.chatfrom_voice.setVisibility(View.GONE);
                viewHodler.tv_chatfrom_timenub.setVisibility(View.GONE);
                // Expression spans are built first and set as the text, then Linkify adds link
                // spans on top of that same text.
                SpannableStringBuilder sb = ExpressionUtil.prase(mContext, viewHodler.fromText, msg.getContent());
                viewHodler.fromText.setText(sb);
                Linkify.addLinks(viewHodler.fromText, Linkify.ALL);//字符串中含有的网址，电话号码，以及e-mail地址自动转成超链接形式，并且可以拨打电话和直接访问网址
            } else if (msg.getType().equals("msg_type_img")) {//设置图片
                viewHodler.fromText.setVisibility(View.GONE);
                viewHodler.fromImg.setVisibility(View.VISIBLE);
                viewHodler.fromLocation.setVisibility(View.GONE);
                //处理语音来源
                viewHodler.chatfrom_voice.setVisibility(View.GONE);
                viewHodler.tv_chatfrom_timenub.setVisibility(View.GONE);


                viewHodler.progress_load.setVisibility(View.GONE);
                // The content is a local image path decoded by FileUtil; the bitmap is masked into
                // a 120dp square using the left-side bubble shape and kept as the view's tag.
                final Bitmap map = FileUtil.getImage(msg.getContent());
                viewHodler.fromImg.onDiyDa(map, R.drawable.fv_chat_content_l_normal, CarUtil.dip2px(mContext, 120), CarUtil.dip2px(mContext, 120));//设置蒙板
                viewHodler.fromImg.setTag(map);
            } else if (msg.getType().equals("msg_type_voice")) {//设置语音消息
                viewHodler.fromText.setVisibility(View.GONE);
                viewHodler.fromImg.setVisibility(View.GONE);
                //处理语音来源
                viewHodler.chatfrom_voice.setVisibility(View.VISIBLE);
                viewHodler.fromLocation.setVisibility(View.GONE);
                viewHodler.progress_load.setVisibility(View.GONE);
                viewHodler.chatfrom_voice.setTag(msg.getContent());

                // Only the row at expandPosition gets a started animation; with isCliCkVoiceCC
                // set, other rows load the animation, stop it and then replace it with the static
                // frame.
                if (expandPosition == position) {
                    viewHodler.chatfrom_voice.setImageResource(R.drawable.voice_from_icon);
                    animationDrawable = (AnimationDrawable) viewHodler.chatfrom_voice.getDrawable();
                    animationDrawable.start();
                } else {
                    if (isCliCkVoiceCC) {
                        viewHodler.chatfrom_voice.setImageResource(R.drawable.voice_from_icon);
                        animationDrawable = (AnimationDrawable) viewHodler.chatfrom_voice.getDrawable();
                        animationDrawable.stop();
                        viewHodler.chatfrom_voice.setImageResource(R.drawable.chat_voice_play_icon_from_anim_item3);
                    }
                }
                //根据路径来计算语音的时间
                int voiceDuration = 0;
                try {


                    //音频文件
                    final File audioFile = FileUtil.getAudioS(msg.getContent());

                    // A throwaway MediaPlayer is prepared synchronously only to read the clip
                    // length, then released before the result is used.
                    final MediaPlayer player = new MediaPlayer();
                    player.reset();
                    //设置资源
                    player.setDataSource(audioFile.getAbsolutePath());
                    //开始加载，这是同步的方法
                    player.prepare();
                    //获取时长 毫秒级别 /1000  秒级别
                    voiceDuration = player.getDuration();
                    putplayerNUll(player);//消息音频释放
                    // Integer division truncates: a 3500 ms clip gives 3 and shows 3", and a clip
                    // shorter than 1000 ms gives 0, so no length is set.
                    voiceDuration = voiceDuration / 1000;//转换成秒
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A length of 0 (clip under one second, or any failure above) skips this, so the
                // incoming label keeps whatever visibility and text it had before.
                if (voiceDuration != 0 && msg.getType().equals("msg_type_voice")) {
                    viewHodler.tv_chatfrom_timenub.setVisibility(View.VISIBLE);
                    viewHodler.tv_chatfrom_timenub.setText(voiceDuration + "\"");
                }


            } else if (msg.getType().equals("msg_type_location")) {//设置地理位置消息，加载地址图片


                viewHodler.fromText.setVisibility(View.GONE);
                viewHodler.fromImg.setVisibility(View.GONE);
                viewHodler.fromLocation.setVisibility(View.VISIBLE);
                viewHodler.progress_load.setVisibility(View.GONE);
                //处理语音来源
                viewHodler.chatfrom_voice.setVisibility(View.GONE);
                viewHodler.tv_chatfrom_timenub.setVisibility(View.GONE);
                // Content format is "lng,lat&%name"; only the part before the first "&%" is used.
                // For "116.3,39.9&%Some Place" s becomes "116.3,39.9", and content that is empty
                // or starts with "&%" gives an empty s.
                String msgContent = msg.getContent();//经度,纬度&%地址名称
                String[] se = msgContent.split("&%");
                String s = se[0];
                if (TextUtils.isEmpty(s)) {
                    //默认坐标
                    s = "116.404,39.915";
                }
                // The coordinate string is used both as the map centre and as the single marker,
                // giving a 320x240 picture at zoom 17.
                String url = "http://api.map.baidu.com/staticimage?width=320&height=240&zoom=17&center=" + s + "&markers=|" + s + "&markerStyles=l,A,0xFF0000";


                // getImg loads the picture asynchronously through FinalBitmap; its loading image
                // is shown until the download finishes.
                getImg(viewHodler.fromLocation, url);


            }

            // The incoming avatar URL is carried in bak2; a null bak2 also passes this test,
            // because "".equals(null) is false.
            if (!"".equals(msg.getBak2())) {
                String tx = msg.getBak2();
                imageLoader.displayImage(tx, viewHodler.fromIcon, options);
            }
        } else {//发送
            viewHodler.toContainer.setVisibility(View.VISIBLE);
            viewHodler.fromContainer.setVisibility(View.GONE);
            viewHodler.time.setText(msg.getDate());
            // The outgoing branch mirrors the incoming one, using the right-side bubble for images
            // and the "to" icons for voice.
            if (msg.getType().equals("msg_type_text")) {//设置文字
                //处理语音发送状态
                viewHodler.toText.setVisibility(View.VISIBLE);
                viewHodler.toImg.setVisibility(View.GONE);
                viewHodler.toLocation.setVisibility(View.GONE);
                viewHodler.chatto_voice.setVisibility(View.GONE);
                viewHodler.tv_chatto_timenub.setVisibility(View.GONE);
                SpannableStringBuilder sb = ExpressionUtil.prase(mContext, viewHodler.toText, msg.getContent());
                viewHodler.toText.setText(sb);
                Linkify.addLinks(viewHodler.toText, Linkify.ALL);//超链接形式，并且可以拨打电话和直接访问网址
            } else if (msg.getType().equals("msg_type_img")) {//设置图片
                viewHodler.toText.setVisibility(View.GONE);
                viewHodler.toImg.setVisibility(View.VISIBLE);
                viewHodler.toLocation.setVisibility(View.GONE);
                //处理语音发送状态
                viewHodler.chatto_voice.setVisibility(View.GONE);
                viewHodler.tv_chatto_timenub.setVisibility(View.GONE);
                final Bitmap map = FileUtil.getImage(msg.getContent());
                viewHodler.toImg.onDiyDa(map, R.drawable.fv_chat_content_r_normal, CarUtil.dip2px(mContext, 120), CarUtil.dip2px(mContext, 120));//设置蒙板
                viewHodler.toImg.setTag(map);

            } else if (msg.getType().equals("msg_type_voice")) {//设置语音消息
                viewHodler.toText.setVisibility(View.GONE);
                viewHodler.toImg.setVisibility(View.GONE);
                viewHodler.toLocation.setVisibility(View.GONE);
                viewHodler.chatto_voice.setVisibility(View.VISIBLE);
                //处理语音发送状态
                viewHodler.tv_chatto_timenub.setVisibility(View.GONE);
                viewHodler.chatto_voice.setTag(msg.getContent());
                // Same rule as the incoming side: only expandPosition animates, and after any
                // voice tap the other outgoing rows revert to the static chat_voice_play_icon_to
                // image.
                if (expandPosition == position) {
                    viewHodler.chatto_voice.setImageResource(R.drawable.voice_to_icon);
                    animationDrawable = (AnimationDrawable) viewHodler.chatto_voice.getDrawable();
                    animationDrawable.start();
                } else {
                    if (isCliCkVoiceCC) {
                        viewHodler.chatto_voice.setImageResource(R.drawable.voice_to_icon);
                        animationDrawable = (AnimationDrawable) viewHodler.chatto_voice.getDrawable();
                        animationDrawable.stop();
                        viewHodler.chatto_voice.setImageResource(R.drawable.chat_voice_play_icon_to);
                    }
                }
                //根据路径来计算语音的时间
                int voiceDuration = 0;
                try {


                    //音频文件
                    final File audioFile = FileUtil.getAudioS(msg.getContent());

                    final MediaPlayer player = new MediaPlayer();
                    player.reset();
                    //设置资源
                    player.setDataSource(audioFile.getAbsolutePath());
                    //开始加载，这是同步的方法
                    player.prepare();
                    //获取时长 毫秒级别 /1000  秒级别
                    voiceDuration = player.getDuration();
                    putplayerNUll(player);//消息音频释放
                    voiceDuration = voiceDuration / 1000;//转换成秒
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (voiceDuration != 0 && msg.getType().equals("msg_type_voice")) {
                    viewHodler.tv_chatto_timenub.setVisibility(View.VISIBLE);
                    viewHodler.tv_chatto_timenub.setText(voiceDuration + "\"");
                }

            } else if (msg.getType().equals("msg_type_location")) {//设置地理位置消息，加载地址图片

                viewHodler.toText.setVisibility(View.GONE);
                viewHodler.toImg.setVisibility(View.GONE);
                viewHodler.toLocation.setVisibility(View.VISIBLE);
                //处理语音发送状态
                viewHodler.chatto_voice.setVisibility(View.GONE);
                viewHodler.tv_chatto_timenub.setVisibility(View.GONE);


                String msgContent = msg.getContent();//经度,纬度&%地址名称
                String[] se = msgContent.split("&%");
                String s = se[0];
                if (TextUtils.isEmpty(s)) {
                    //默认坐标
                    s = "116.404,39.915";
                }
                // Same URL scheme as the incoming branch, built from the same "lng,lat" part or
                // the default coordinate.
                String url = "http://api.map.baidu.com/staticimage?width=320&height=240&zoom=17&center=" + s + "&markers=|" + s + "&markerStyles=l,A,0xFF0000";


                getImg(viewHodler.toLocation, url);
            }

            // Every outgoing row shows the same avatar, the URL read from preferences in the
            // constructor.
            if (!"".equals(urlStr)) {
                imageLoader.displayImage(urlStr, viewHodler.toIcon, options);
            }
        }

        // whohHead codes: 2 is the incoming avatar, 1 the outgoing avatar, and 0 any message
        // content. Listeners are rebuilt on every bind so each captures this row's current
        // position and msg.
        viewHodler.fromIcon.setOnClickListener(new onClick(position, msg, 2));
        viewHodler.fromIcon.setOnLongClickListener(new onLongCilck(position));
        viewHodler.toIcon.setOnClickListener(new onClick(position, msg, 1));
        viewHodler.toIcon.setOnLongClickListener(new onLongCilck(position));
        //消息内容
        viewHodler.fromText.setOnClickListener(new onClick(position, msg, 0));
        viewHodler.fromText.setOnLongClickListener(new onLongCilck(position));
        viewHodler.toText.setOnClickListener(new onClick(position, msg, 0));
        viewHodler.toText.setOnLongClickListener(new onLongCilck(position));
        viewHodler.fromImg.setOnClickListener(new onClick(position, msg, 0));
        viewHodler.fromImg.setOnLongClickListener(new onLongCilck(position));
        viewHodler.toImg.setOnClickListener(new onClick(position, msg, 0));
        viewHodler.toImg.setOnLongClickListener(new onLongCilck(position));
        viewHodler.chatfrom_voice.setOnClickListener(new onClick(position, msg, 0));
        viewHodler.chatfrom_voice.setOnLongClickListener(new onLongCilck(position));
        viewHodler.chatto_voice.setOnClickListener(new onClick(position, msg, 0));
        viewHodler.chatto_voice.setOnLongClickListener(new onLongCilck(position));
        viewHodler.fromLocation.setOnClickListener(new onClick(position, msg, 0));
        viewHodler.fromLocation.setOnLongClickListener(new onLongCilck(position));
        viewHodler.toLocation.setOnClickListener(new onClick(position, msg, 0));
        viewHodler.toLocation.setOnLongClickListener(new onLongCilck(position));


        return convertView;
    }

    /**
     * 计算完时长后释放临时的音频播放器
     *
     * @param player
     */
    private void putplayerNUll(MediaPlayer player) {
        // Release errors are only logged, so binding a row never fails because of the temporary
        // player.
        try {
            player.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据网路地址,获取图片,显示图片
     *
     * @param imageView
     * @param url       图片网络地址
     */
    void getImg(ImageView imageView, String url) {

        // An empty URL falls back to the launcher icon instead of starting a load.
        if (!TextUtils.isEmpty(url)) {
            finalImageLoader.display(imageView, url);
        } else {
            imageView.setImageResource(R.drawable.ic_launcher);
        }


    }


    /**
     * Holds the views of both bubble sides, because every row contains both layouts and getView
     * toggles which one is visible.
     */
    class ViewHodler {

        RelativeLayout rl_chat;
        TextView time;
        CircleImageView fromIcon;
        CircleImageView toIcon;
        LinearLayout fromContainer;
        RelativeLayout toContainer;
        TextView fromText;
        TextView toText;
        MaskImage fromImg;
        MaskImage toImg;

        ProgressBar progress_load;
        ImageView fromLocation;
        ImageView toLocation;

        //处理语音来源
        ImageView chatfrom_voice;
        //处理语音的发送
        ImageView chatto_voice;


        TextView tv_chatto_timenub;
        TextView tv_chatfrom_timenub;


    }

    /**
     * A long press asks the chat screen to offer the row's delete and copy menu. Returning true
     * consumes the event, so no click follows it.
     */
    class onLongCilck implements View.OnLongClickListener {
        /**
         * List position captured when getView bound the listener; it is sent with the broadcast.
         */
        int position;

        public onLongCilck(int posit) {
            position = posit;
        }

        @Override
        public boolean onLongClick(View v) {

            ToastUtil.showShortToast(mContext, "长按");
            // Shows a short toast, then broadcasts ACTION_MSG_OPER with extra type 1 and the row
            // position for whichever receiver is registered for that action.
            mContext.sendBroadcast(new Intent(Const.ACTION_MSG_OPER).putExtra("type", 1).putExtra("position", position));
            return true;
        }
    }

    /**
     * The voice animation most recently started or stopped; thisVoice stops it before switching or
     * refreshing so only one icon animates at a time.
     */
    private AnimationDrawable animationDrawable;

    class onClick implements View.OnClickListener {

        int position;
        Msg msg;
        /**
         * Selects the action: 1 opens the outgoing profile, 2 opens the incoming profile, any
         * other value handles voice or location content.
         */
        int whohHead;


        public onClick(int position, Msg msg, int whohHead) {
            this.position = position;
            this.msg = msg;
            this.whohHead = whohHead;
        }

        @Override
        public void onClick(View v) {

            Log.e("ChatActivity", "onClick-whohHead:" + whohHead);
            Log.e("ChatActivity", "onClick-msg.getType():" + msg.getType());
            if (whohHead == 1) {
                Intent intent = new Intent(mContext, ChatCarFriendZoonDetails.class);
                intent.putExtra("message_centre_nic", "");
                intent.putExtra("message_centre_title", "朋友详情");
                intent.putExtra("message_parameter_id", userid);
                intent.putExtra("message_parameter_fromwhere", true);
                mContext.startActivity(intent);
            } else if (whohHead == 2) {

                // In group chats each incoming message can come from a different member, so the id
                // is read from that row's bak1 rather than from the fixed vid.
                if (ischatPrivateGroup == 2) {
                    //群聊
                    Intent intent = new Intent(mContext, ChatCarFriendZoonDetails.class);
                    intent.putExtra("message_centre_nic", "");
                    intent.putExtra("message_centre_title", "朋友详情");
                    intent.putExtra("message_parameter_id", list.get(position).getBak1());
                    intent.putExtra("message_parameter_fromwhere", true);
                    mContext.startActivity(intent);

                } else {
                    //好友正常聊天
                    Intent intent = new Intent(mContext, ChatCarFriendZoonDetails.class);
                    intent.putExtra("message_centre_nic", "");
                    intent.putExtra("message_centre_title", "朋友详情");
                    intent.putExtra("message_parameter_id", vid);
                    intent.putExtra("message_parameter_fromwhere", true);
                    mContext.startActivity(intent);

                }
            } else {
                // 点击图片消息不做处理
                if (msg.getType().equals("msg_type_voice")) {
                    // Setting this tells later getView passes to reset non-playing voice rows to
                    // their static icon.
                    isCliCkVoiceCC = true;
                    //点击播放音频文件


                    try {
                        String tag = (String) v.getTag();
                        // The path is resolved with FileUtil.getAudio from the list entry at the
                        // captured position; any exception while resolving or playing is
                        // swallowed, so the tap silently does nothing.
                        final File audioFile = FileUtil.getAudio(list.get(position).getContent());
                        thisVoice(v, audioFile.getAbsolutePath(), position);


                    } catch (Exception e1) {

                    }

                } else if (msg.getType().equals("msg_type_location")) {
                    //地址信息 转到地图页面
                    String location = msg.getContent();
                    location.split("^");

                    try {
                        // An empty coordinate part means the map screen has nothing to show, so a
                        // toast is shown and the method returns before any activity starts.
                        String[] se1 = location.split("&%");
                        String location1 = se1[0];
                        if ("".equals(location1)) {
                            MyToast.showToast(mContext, "该位置信息已损坏，不能查看！", true, 0);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The full content, including the "&%" name part, is passed to the map screen
                    // under url_location.
                    Intent intent = new Intent(mContext, ChatMapLoActivity.class);
                    intent.putExtra("url_location", location);
                    mContext.startActivity(intent);


                }

            }
        }

    }

    /**
     * Toggles playback for the tapped voice icon. It first tracks which icon was last tapped,
     * creates the shared player when needed and stops the previous animation. It then either
     * pauses or starts the clip at filePath, flips expandPosition and refreshes the list so
     * getView draws the right animation.
     */
    public void thisVoice(final View v, final String filePath, final int position) {

        Log.e("ChatActivity", "onClick-thisVoice:1--thisView:--" + (thisView != v));
        if (thisView != null) {
            Log.e("ChatActivity", "onClick-thisVoice:1.0--thisView:--" + (thisView != v));
            // Tapping a different voice icon releases the current player and nulls it, so a fresh
            // MediaPlayer is created below for the new clip.
            if (v != thisView) {
                //切换到另一条语音时释放之前的播放器
                thisView = null;
                thisView = (ImageView) v;
                if (mPlayer != null) {
                    try {
                        mPlayerRelease();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("ChatActivity", "mPlayerRelease();:" + e);
                    }


                    mPlayer = null;
                }

            }
        } else {
            thisView = (ImageView) v;
        }


        if (mPlayer == null) {
            Log.e("ChatActivity", "onClick-thisVoice:1--mPlayer == null--");
            mPlayer = new MediaPlayer();
        }
        // Stopping the previous animation and refreshing before the new state is set clears any
        // icon still animating from an earlier tap.
        if (animationDrawable != null) {
            try {
                Log.e("ChatActivity", "onClick-thisVoice:2" + animationDrawable.isRunning());
                animationDrawable.stop();
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();

            }

        }

        try {
            Log.e("ChatActivity", "onClick-thisVoice--:!mPlayer.isPlaying():3" + !mPlayer.isPlaying());
            // Resyncs the static flag with the real player state, for example after a clip ended
            // or the player was replaced, so the branch below is chosen by actual playback.
            if (mPlayer.isPlaying() == false) {
                bVoicePlayTag = false;
            }
            // Pause branch: the flag is cleared, the tapped icon's animation stops, and
            // expandPosition is toggled. If row 4 was playing with expandPosition 4, tapping it
            // again pauses it and sets expandPosition to -1.
            if (bVoicePlayTag) {
                //有语音播放状态下，执行去暂停动画
                Log.e("ChatActivity", "onClick-thisVoice:4");
                mPlayer.pause();
                bVoicePlayTag = false;
                animationDrawable = (AnimationDrawable) ((ImageView) v).getDrawable();
                animationDrawable.stop();
                if (expandPosition == position) {
                    expandPosition = -1;
                } else {
                    expandPosition = position;
                }
                notifyDataSetChanged(); //刷新数据
            } else {
                //播放音频
                Log.e("ChatActivity", "onClick-thisVoice:4.1");
                // Reaching this branch means the player is not playing, so it is always reset and
                // prepared again; a paused clip therefore restarts from the beginning.
                if (!mPlayer.isPlaying()) {
                    mPlayer.reset();
                    mPlayer.setDataSource(filePath);
                    mPlayer.prepare();
                }


                mPlayer.start();
                ((ImageView) v).setImageResource(R.drawable.voice_from_icon);
                animationDrawable = (AnimationDrawable) ((ImageView) v).getDrawable(); // 开始动画
                animationDrawable.start();
                bVoicePlayTag = true;
                // Starting playback toggles expandPosition the same way, so it becomes this row
                // unless this row was already marked.
                if (expandPosition == position) {
                    expandPosition = -1;
                } else {
                    expandPosition = position;
                }
                notifyDataSetChanged();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        // The completion listener is replaced on every call and captures this call's view and
        // position, so only the last tapped clip's icon is reset when playback ends.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mPlayer) {

                Log.e("ChatActivity", "onClick-thisVoice:5");
                bVoicePlayTag = false;
                ((ImageView) v).setImageResource(R.drawable.voice_to_icon);
                animationDrawable = (AnimationDrawable) ((ImageView) v).getDrawable();
                animationDrawable.stop();

                if (expandPosition == position) {
                    expandPosition = -1;
                }
                notifyDataSetChanged(); //刷新数据

            }
        });
    }

    /**
     * One player shared by all rows; thisVoice creates it lazily and replaces it when a different
     * voice icon is tapped.
     */
    private MediaPlayer mPlayer = null;

    /**
     * The voice icon last passed to thisVoice, compared there to detect a switch to another clip.
     */
    ImageView thisView;

    /**
     * Frees the shared player if one exists; thisVoice calls it when the user moves to a different
     * clip.
     */
    public void mPlayerRelease() {
        if (mPlayer != null) {
            mPlayer.release();
        }
    }

    /**
     * Releases the shared player rather than pausing it, then stops the animation on the last
     * tapped voice icon.
     */
    public void mPlayerPause() {
        if (mPlayer != null) {
            mPlayer.release();
            if (thisView != null) {
                animationDrawable = (AnimationDrawable) thisView.getDrawable();
                animationDrawable.stop();
            }

        }
    }

    /**
     * 打开图片查看器
     *
     * @param position
     * @param urls2
     */
    private void imageBrower(int position, String[] urls2) {
        // Starts the pager with the URL array under image_urls and the starting index under
        // image_index.
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }


}
