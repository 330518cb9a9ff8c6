/*
 * Shows a chat's settings screen, where the user can clear the stored messages of one personal or
 * group chat and flip a stored chat on/off preference. onCreate reads the title, avatar URL, chat
 * type and partner or group name from the launching intent, then setView fills the views and
 * starts DownLoadImage for the avatar. When that task's bitmap arrives, onPostExecute scales it
 * with resizeImage and clips it to a circle with toRoundBitmap before showing it. onClick records
 * whether a clear succeeded in isClickClear and hands that back to the caller when the back button
 * finishes the screen.
 */
package com.selralia.app.gps.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.db.ChatMsgDao;
import com.selralia.app.gps.db.ChatMsgDaoG;
import com.selralia.app.gps.utils.CarUtil;
import com.selralia.app.gps.utils.Constants;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ToastUtilNoRe;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 聊天设置：清空聊天记录、聊天开关设置
 */
public class ChatCarFriendChatSetting extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = ChatCarFriendChatSetting.class
			.getSimpleName();
	private Activity mContext;
	private LinearLayout ll_chat_clearmessage;
	private Button btn_left; // 返回键
	private TextView tv_title; // 标题内容
	private TextView tv_chat_textmyselfname;
	private Intent intent;
	private String thisTitleStr = "";
	private PrefBiz prefBiz;

	private ChatMsgDao msgDao; // 个人消息的数据库操作
	private ChatMsgDaoG msgDaoG; // 群组消息的数据库操作

	private String thisPhone;// 本人手机号

	private String urlStr = ""; // 聊天界面的名称图标

	// 个人聊天与群聊不同：1 个人聊天，2 群聊
	private int whichChatType = 1;// 判断是由那里启动
	private String YOU = "";
	private String GroupYOU = "";

	private ImageView iv_off_no_chat;
	private ImageView iv_myfriendname;
	
	/**
	 * Starts false and is set by each clear attempt, so the result sent back reflects only the
	 * latest attempt.
	 */
	private boolean isClickClear = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_setting);
		mContext = this;

		intent = getIntent();
		prefBiz = new PrefBiz(this);

		msgDao = new ChatMsgDao(this);
		msgDaoG = new ChatMsgDaoG(this);

		thisTitleStr = intent.getStringExtra("action.chat.rc.app.cvpdrive.title");
		urlStr = intent.getStringExtra("action.chat.rc.app.cvpdrive.url");
		// Any type other than 2 is handled as a personal chat in onClick, and YOU stays empty
		// unless the type is exactly 1.
		whichChatType = intent.getIntExtra("action.chat.rc.app.cvpdrive.whichtype", 1);
		// The logged-in name stored in preferences serves as this user's side of the deletion; it
		// falls back to an empty string when unset.
		thisPhone = new PrefBiz(mContext).getStringInfo("pref_login_name", "");
		if(whichChatType == 1){
			YOU = intent.getStringExtra("action.chat.rc.app.cvpdrive.fromname");// -----对方Name
		}else
			if(whichChatType == 2){
				// 群组消息
				GroupYOU = intent.getStringExtra("action.chat.rc.app.cvpdrive.fromname");
			}

		setView();
		addListeners();
	}

	private void setView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_chat_textmyselfname = (TextView) findViewById(R.id.tv_chat_textmyselfname);
		iv_off_no_chat = (ImageView) findViewById(R.id.iv_off_no_chat);
		iv_myfriendname = (ImageView) findViewById(R.id.iv_myfriendname);

		ll_chat_clearmessage = (LinearLayout) findViewById(R.id.ll_chat_clearmessage);
		btn_left = (Button) findViewById(R.id.btn_left);

		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF")); // 设置为全透明色
		tv_title.setText(thisTitleStr);

		tv_chat_textmyselfname.setText(thisTitleStr);

		// A missing extra leaves urlStr null, which passes this check; the task's catch then turns
		// the failed download into a null bitmap and nothing is shown.
		if (!"".equals(urlStr)) {
			new DownLoadImage(1, null, 1).execute(urlStr);
		}
	}

	private void addListeners() {
		ll_chat_clearmessage.setOnClickListener(this);
		iv_off_no_chat.setOnClickListener(this);
		btn_left.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			
			Bundle bundle=new Bundle();
			bundle.putBoolean("chatrecord_clearit_isok", isClickClear);
			bundle.putString("carlife_adress_lat", "");
			// Returns result code 1002557 with chatrecord_clearit_isok, so the calling screen can
			// tell whether it must drop its displayed messages.
			setResult(1002557, getIntent().putExtras(bundle));
			finish();
			break;

		case R.id.ll_chat_clearmessage:
			// 清空聊天记录
			if (whichChatType == 2) {
				// 群聊天记录
				try {
					msgDaoG.deleteFromTo(GroupYOU, thisPhone);
					isClickClear = true;
					// The flag and toast are set only after deleteFromTo returns without throwing;
					// any exception flips the flag back to false.
					clearMessage("聊天记录已清空");
				} catch (Exception e) {
					isClickClear = false;
					clearMessage("聊天记录清空失败");
					e.printStackTrace();
				}
			} else {
				// 个人聊天记录
				try {
					// 删除本人与个人聊天消息记录,此处只删除手机里的记录MSG(本地)
					msgDao.deleteFromTo(YOU, thisPhone);
					isClickClear = true;
					clearMessage("聊天记录已清空");
				} catch (Exception e) {
					isClickClear = false;
					clearMessage("聊天记录清空失败");
					e.printStackTrace();
				}
			}
			break;

		case R.id.iv_off_no_chat:
			// An unset preference reads as false, so the first tap stores true and shows the off
			// image, and each later tap inverts the stored value.
			if (prefBiz.getBooleanInfo(Constants.PREF_ISOFF_CHATSETTING, false) == false) {
				iv_off_no_chat.setImageResource(R.drawable.off_btn_bg);
				prefBiz.putBooleanInfo(Constants.PREF_ISOFF_CHATSETTING, true);
			} else {
				iv_off_no_chat.setImageResource(R.drawable.on_btn_bg);
				prefBiz.putBooleanInfo(Constants.PREF_ISOFF_CHATSETTING, false);
			}
			break;

		default:
			break;
		}
	}

	private void clearMessage(final String clear) {
		ToastUtilNoRe.showToast(mContext, clear);
	}

	/**
	 * 获取网络图片并裁剪为圆形
	 */
	public Bitmap getHttpBitmap(String url) {
		URL myFileURL = null;
		Bitmap bitmap = null;
		try {
			myFileURL = new URL("http://photocdn.sohu.com/20160105/Img433479292.jpg");
			// 获得连接
			HttpURLConnection conn = (HttpURLConnection) myFileURL.openConnection();
			// 设置超时时间为5000毫秒
			conn.setConnectTimeout(5000);
			// 连接设置获得数据流
			conn.connect();
			// 得到数据流
			InputStream is = conn.getInputStream();
			// 解析得到图片
			bitmap = BitmapFactory.decodeStream(is);
			bitmap = toRoundBitmap(bitmap);
			// 关闭数据流
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * Uses the shorter side as the circle's diameter, e.g. a 100×60 bitmap gives side 60 and
	 * radius 30; the circle sits at the top-left of a full 100×60 transparent output.
	 */
	public Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int side;
		if (width < height) {
			side = width;
		} else {
			side = height;
		}

		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		final RectF rectF = new RectF(0, 0, side, side);
		// Integer division happens before the float conversion, so an odd side such as 61 gives a
		// radius of 30.
		float roundPx = side / 2;

		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps the following draw only where the circle already has pixels, and leaves the
		// rest of the ARGB_8888 canvas transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// A null source rectangle draws the whole bitmap stretched into the side×side square, so a
		// non-square input is squeezed, not cropped.
		canvas.drawBitmap(bitmap, null, rectF, paint);

		return output;
	}

	// 缩放图片尺寸的方法
	public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
		Bitmap BitmapOrg = bitmap;

		int width = BitmapOrg.getWidth();
		int height = BitmapOrg.getHeight();
		int newWidth = w;
		int newHeight = h;

		// The scale factors are computed separately per axis, e.g. 140×70 to 70×70 gives 0.5
		// horizontally and 1.0 vertically, so the aspect ratio is not kept.
		float scaleWidth = (float) newWidth / width;
		float scaleHeight = (float) newHeight / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
				height, matrix, true);
		return resizedBitmap;
	}

	/**
	 * 下载图片异步类
	 */
	private class DownLoadImage extends AsyncTask<String, Integer, Bitmap> {

		int kind;
		ImageView imageView;
		int tag;

		public DownLoadImage(int kind, ImageView imageView, int tag) {
			this.kind = kind;
			this.imageView = imageView;
			this.tag = tag;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			System.out.println("异步加载图片开始！");
			// 根据url加载bitmap
			String url = params[0];
			System.out.println(url);
			Bitmap bitmap = null;
			try {
				// Runs on the task's worker thread; any failure, including a bad URL or
				// undecodable data, is caught and leaves the result null.
				InputStream input = new URL(url).openStream();
				bitmap = BitmapFactory.decodeStream(input);
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.d("KK下载图片"+e.getMessage());
			}
			return bitmap;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			System.out.println("进程进度：" + values);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// 下载失败时没有图片可显示
			if (bitmap == null) {
				return;
			}
			// The drawable is used only by the branches other than tag 1, which take the passed
			// imageView.
			Resources r = getResources();
			BitmapDrawable drawable = new BitmapDrawable(r, bitmap);
			if (tag == 1) {
				// Scaling to a 70dp square before rounding makes side equal both dimensions, so
				// the circle covers the whole avatar.
				Bitmap mapbitmap = resizeImage(bitmap, CarUtil.dip2px(mContext, 70.0f), CarUtil.dip2px(mContext, 70.0f));
				mapbitmap = toRoundBitmap(mapbitmap);
				iv_myfriendname.setImageBitmap(mapbitmap);
			} else if (tag == 2) {
				imageView.setImageDrawable(drawable);
			} else {
				imageView.setImageDrawable(drawable);
			}
			System.out.println("异步加载图片完成！");
		}

	}

}
