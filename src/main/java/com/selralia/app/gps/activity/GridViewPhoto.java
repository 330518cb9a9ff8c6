/*
 * Shows a photo grid built from the list passed in the "this_sdcard_photolist" extra, always with
 * one extra blank entry appended at the end. The right title button switches between 编辑 and 删除
 * modes and stores the mode under "pre_carlife_is_delete" in SpBiz. Pressing it in 删除 mode deletes
 * the files the adapter reports as selected, then posts message 10322122. The handler rebuilds the
 * adapter from a fresh scan of /sdcard/CVPImage/ on 10322122 and opens the camera on 10422122. A
 * returned camera image is saved as a JPEG in that directory, and the same refresh message is then
 * posted.
 */
package com.selralia.app.gps.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralia.app.gps.BaseActivity;
import com.selralia.app.gps.R;
import com.selralia.app.gps.adapter.PhotoWallAdapter;
import com.selralia.app.gps.bll.SpBiz;
import com.selralia.app.gps.model.CarLifePhotoListManageEntity;
import com.selralia.app.gps.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GridViewPhoto extends BaseActivity implements View.OnClickListener
{
	public static final String TAG = "GridViewPhoto";
	private GridView mPhotoWall;
	private PhotoWallAdapter adapter;
	private TextView tv_title;// 页面标题名字
	private Button btn_left;
	private Button btn_right;
	private FrameLayout fl_title_right;

	private Intent intent;

	/**
	 * poiInfos and ChoseClickphotoNub are declared but never assigned in this class.
	 */
	ArrayList<Integer> poiInfos;
	ArrayList<String> reGetSDImageLi;
	int[] ChoseClickphotoNub = null;
	public SpBiz spBiz;
	/**
	 * The only directory rescanned on refresh and the one camera photos are written into.
	 */
	public static String path = "/sdcard/CVPImage/";

	ArrayList<CarLifePhotoListManageEntity> carLifePhotoListManageList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StrictMode.VmPolicy.Builder localBuilder = new StrictMode.VmPolicy.Builder();
		// Installs a VM policy built from a fresh builder, replacing whatever VM policy was active
		// before.
		StrictMode.setVmPolicy(localBuilder.build());
		localBuilder.detectFileUriExposure();

		setContentView(R.layout.carlife_image_photo);
		spBiz =new SpBiz(this);

		intent = this.getIntent();
		intent.getExtras();
		// This list is modified in place: a blank entity is appended to it below.
		carLifePhotoListManageList  = (ArrayList<CarLifePhotoListManageEntity>) this.getIntent().getSerializableExtra("this_sdcard_photolist");

		mPhotoWall = (GridView) findViewById(R.id.photo_wall);
		mPhotoWall.setSelector(new ColorDrawable(Color.TRANSPARENT));
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button)findViewById(R.id.btn_right);

		tv_title.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		tv_title.setText("图片管理");
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("编辑");// 删除 编辑

		SpBiz photoSp = new SpBiz(GridViewPhoto.this);
		// The mode flag is reset to false on every start, matching the 编辑 label set just above.
		photoSp.putBooleanInfo("pre_carlife_is_delete", false);

		ArrayList<ImageView> mPhotos = new ArrayList<ImageView>();
		ArrayList<String> mPhotoName = new ArrayList<String>();
		ArrayList<Integer> mPhotoNub = new ArrayList<Integer>();

		mPhotoNub.add(-100);
		CarLifePhotoListManageEntity caEntity = new CarLifePhotoListManageEntity();

		// The blank entity gives the grid one more cell than there are photos; with 3 photos
		// passed in, the adapter receives 4 entities, 4 ImageViews and 4 empty names.
		carLifePhotoListManageList.add(caEntity);
		for (int i = 0; i < carLifePhotoListManageList.size(); i++)
		{
			ImageView ivPhoto = new ImageView(GridViewPhoto.this);
			mPhotos.add(ivPhoto);
			mPhotoName.add("");
		}

		// The handler is passed in, so this activity reacts to codes 10322122 and 10422122 no
		// matter which side sends them.
		adapter = new PhotoWallAdapter(getApplicationContext(), carLifePhotoListManageList, mPhotos,mPhotoNub, mPhotoName,handler);
		mPhotoWall.setAdapter(adapter);
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("carlife_phone_info", "");
				// Leaving via the back button returns result code 987650 with an empty
				// "carlife_phone_info" extra.
				setResult(987650, getIntent().putExtras(bundle));// 返回码自定义
				finish();// 记得结束Activity
			}
		});
		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button's own label is the mode state, so the two branches depend on an exact
				// match with 删除 or 编辑.
				String btn_rightStr = btn_right.getText().toString().trim();
				if("删除".equals(btn_rightStr)){
					// Entries that are null, empty or the literal text "null" are skipped; each
					// other entry is treated as a file path.
					reGetSDImageLi = adapter.reGetSDImageL();
					if(reGetSDImageLi!=null&&reGetSDImageLi.size()!=0)
					{
						for (int i = 0; i < reGetSDImageLi.size(); i++)
						{

							if("".equals(reGetSDImageLi.get(i))||"null".equals(reGetSDImageLi.get(i))||reGetSDImageLi.get(i)==null)
							{

							}else
							{
								File file = new File(reGetSDImageLi.get(i));
								// The boolean result of delete is ignored, and the refresh below
								// rescans disk whether or not each deletion succeeded.
								file.delete();
							}

						}

						btn_right.setText("编辑");
						isDelote = false;
						Message msgp = new Message();
						msgp.what = 10322122;
						// The refresh resets the stored flag to false and rebuilds the grid from
						// the directory contents.
						handler.sendMessage(msgp);
					}else
					{
						btn_right.setText("编辑");
						isDelote = false;
						LogUtil.d("OnClick---/**false 不可删除 处于编辑 状态*/:"+isDelote+"-btn_rightStr："+btn_rightStr+
								"-:"+btn_right.getText().toString().trim());
						// With nothing selected, only the mode is left: no files are touched and
						// no refresh is posted.
						spBiz.putBooleanInfo("pre_carlife_is_delete", isDelote);
					}
				}else if("编辑".equals(btn_rightStr)){
					// Entering delete mode stores true under "pre_carlife_is_delete", so the flag
					// and the 删除 label stay in step.
					btn_right.setText("删除");
					isDelote = true;
					LogUtil.d("OnClick---/**false 不可删除 处于编辑 状态*/:"+isDelote+"-btn_rightStr："+btn_rightStr+
							"-:"+btn_right.getText().toString().trim());
					spBiz.putBooleanInfo("pre_carlife_is_delete", isDelote);
				}
			}

		});
	}
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			if(msg.what==10322122){

				//是否全选删除 按键标志
				spBiz.putBooleanInfo("pre_carlife_is_delete", false);


				ArrayList<CarLifePhotoListManageEntity> carLifePhotoListManageList2 = getFiles(path);
				// getFiles returns null for a missing or empty directory; an empty list is used
				// instead, so the grid still gets its blank cell.
				if(carLifePhotoListManageList2==null){
					carLifePhotoListManageList2 = new ArrayList<CarLifePhotoListManageEntity>();
				}
				ArrayList<ImageView> mPhotos2 = new ArrayList<ImageView>();
				ArrayList<String> mPhotoName2 = new ArrayList<String>();
				ArrayList<Integer> mPhotoNub2 = new ArrayList<Integer>();
				// Mirrors the construction in onCreate: one -100 entry and one ImageView plus an
				// empty name per entity.
				mPhotoNub2.add(-100);
				CarLifePhotoListManageEntity caEntity = new CarLifePhotoListManageEntity();
				carLifePhotoListManageList2.add(caEntity);
				for (int j = 0; j < carLifePhotoListManageList2.size(); j++)
				{
					ImageView ivPhoto = new ImageView(GridViewPhoto.this);
					mPhotos2.add(ivPhoto);
					mPhotoName2.add("");
				}
				if(adapter!=null){
					adapter=null;
				}
				// A new adapter replaces the old one rather than updating it, and it receives this
				// same handler.
				adapter = new PhotoWallAdapter(getApplicationContext(), carLifePhotoListManageList2, mPhotos2,mPhotoNub2, mPhotoName2,handler);
				mPhotoWall.setAdapter(adapter);

			}else if(msg.what==10422122){

				Intent openCameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// Request code 1 is not checked on return: onActivityResult treats any RESULT_OK
				// result as a photo.
				startActivityForResult(openCameraIntent, 1);

			}

		}

	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Kept equal to the button mode: true while the label reads 删除.
	 */
	boolean isDelote = false;
	@Override
	public void onClick(View v) {
		
	}
/**
 * Never reset, so ids keep rising across scans: a first scan of 3 images gives ids 1 to 3, and the
 * next scan of the same 3 gives 4 to 6.
 */
int isHaveMySdcardimageNub = 0;
	/**
	 * 收集目录下的图片文件；目录不存在或为空时返回null。
	 */
	private ArrayList<CarLifePhotoListManageEntity> getFiles(String Path) {
		ArrayList<CarLifePhotoListManageEntity> files = new ArrayList<CarLifePhotoListManageEntity>();
	    
		File home = new File(Path);
		File[] listFiles = home.listFiles();
		if (listFiles != null && listFiles.length > 0) {
			for (int i = 0; i < listFiles.length; i++) {
				String listFilesiGetName = listFiles[i].getName();
				if (listFiles[i].isDirectory()) {
					String toLowerCase = listFiles[i].toString().toLowerCase();
					System.out.println(toLowerCase);
					getFiles(toLowerCase + "/");
				} else if (listFiles[i].isFile()
						& listFilesiGetName.endsWith(".jpg")
						|| listFilesiGetName.endsWith(".png")
						|| listFilesiGetName.endsWith(".bmp")
						|| listFilesiGetName.endsWith(".gif")
						|| listFilesiGetName.endsWith(".jpeg"))
				{
					System.out.println("FileName==="+ listFiles[i].getName());
					LogUtil.d("getFiles:" + listFiles[i].getName());
					LogUtil.d("getPath:" + listFiles[i].getPath());
					isHaveMySdcardimageNub++;
					CarLifePhotoListManageEntity carLifePhotoListManageEntity = new CarLifePhotoListManageEntity();
					carLifePhotoListManageEntity.setGetName(listFiles[i].getName());
					carLifePhotoListManageEntity.setPath(listFiles[i].getPath());
					// The id is the running counter after it is incremented, so the first match in
					// a fresh activity gets id 1.
					carLifePhotoListManageEntity.setId(isHaveMySdcardimageNub);
					files.add(carLifePhotoListManageEntity);
				}
			}
		}else
		{
			return null;
		}
		return files;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		
		LogUtil.d("回退---resultCode:"+resultCode+"-requestCode:"+requestCode);

		super.onActivityResult(requestCode, resultCode, data);
		// 拍照返回
		if (resultCode == RESULT_OK) {

				// Without mounted external storage the method returns before saving anything and
				// posts no refresh.
				String sdStatus = Environment.getExternalStorageState();
//			    判断是否有SD卡
				if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
					return;
				}
				//取出原生照相机数据
				Bitmap mbitmap = (Bitmap) data.getExtras().get("data");

				// No EXTRA_OUTPUT was set on the capture intent, so the "data" extra holds only
				// the camera's small preview bitmap, and that bitmap is what gets saved.
				FileOutputStream b = null;
				//为了方便管理 我们把图片全部存放在一个文件夹内
				File dir = new File("/sdcard/CVPImage/");
				//不存在就创建文件夹
				dir.mkdirs();

				// 以当前时间命名照片
				String pathSD="/sdcard/CVPImage/" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
		try {
					// The name is the time down to the second, so two photos saved within the same
					// second get the same path and the later one overwrites the earlier one.
					b = new FileOutputStream(pathSD);
//				把图片压缩为JPEG
					mbitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);

				} catch (FileNotFoundException e) {

					e.printStackTrace();

				} finally {

					// The stream is flushed and closed in finally, so it is released even if the
					// compress step throws.
					if (b != null) {
						try {
							b.flush();
							b.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					if (data != null) {
						//取出原生照相机数据
						Bitmap bitmap = (Bitmap) data.getExtras().get("data");
					}

			}
			// The refresh is posted even when the file could not be opened, because that exception
			// is caught above.
			Message msgs = new Message();
			msgs.what = 10322122;
			handler.sendMessage(msgs);

		}
	}
}
