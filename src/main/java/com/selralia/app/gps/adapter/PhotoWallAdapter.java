/*
 * Binds a list of photo entities to a grid of thumbnail cells, and lets the user mark cells for
 * deletion while a stored preference flag is on. The caller owns imageViewLi and
 * stringChoseClickList. Both are indexed by adapter position, so each must hold at least as many
 * entries as poiInfos, because getView and the tap handler call get and set at those positions.
 * Tapping the last cell, or the only cell, posts a message to the supplied Handler. Other cells
 * toggle their delete badge and their entry in stringChoseClickList, which reGetSDImageL hands
 * back.
 */
package com.selralia.app.gps.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selralia.app.gps.R;
import com.selralia.app.gps.bll.PrefBiz;
import com.selralia.app.gps.model.CarLifePhotoListManageEntity;
import com.selralia.app.gps.utils.DateUtil;
import com.selralia.app.gps.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoWallAdapter extends BaseAdapter
{
	private Context context;
	
	/**
	 * The entities shown, one cell per element; changeData replaces this reference.
	 */
	ArrayList<CarLifePhotoListManageEntity> poiInfos;
	
	private ArrayList<Integer> integerChoseClickList;
	
	/**
	 * One slot per position: a chosen cell holds its file path and an unchosen one holds "", so
	 * indices stay aligned with positions.
	 */
	private ArrayList<String> stringChoseClickList;
	
	private Handler handler;
	
	/**
	 * For each position, the delete badge view last bound there; the tap handler reads and flips
	 * its visibility.
	 */
	ArrayList<ImageView> imageViewLi  ;

	public PhotoWallAdapter(Context context,
			ArrayList<CarLifePhotoListManageEntity> poiInfos,ArrayList<ImageView> imageViewLi,
			ArrayList<Integer> integerChoseClickList, ArrayList<String> stringChoseClickList, Handler handler)
	{
		this.context = context;
		this.poiInfos = poiInfos;
		this.imageViewLi = imageViewLi;
		this.integerChoseClickList = integerChoseClickList;
		this.stringChoseClickList = stringChoseClickList;
		this.handler = handler;
	}

	@Override
	public int getCount()
	{
		return poiInfos.size();
	}
	

	@Override
	public Object getItem(int arg0)
	{
		return poiInfos.get(arg0);
	}

	@Override
	public long getItemId(int arg0)
	{
		return arg0;
	}
	
	public ArrayList<String> reGetSDImageL()
	{
		
		return this.stringChoseClickList;
	}
	
	/**
	 * Reloaded from the preference at every bind and every tap, so it mirrors the stored flag at
	 * those moments rather than anything set inside the adapter.
	 */
	boolean  is_delote = false;
	
	/**
	 * Only swaps the reference and rebinds; the caller must also resize imageViewLi and
	 * stringChoseClickList to the new list.
	 */
	public void changeData(ArrayList<CarLifePhotoListManageEntity> poiInfo) {
		this.poiInfos = poiInfo;
		PhotoWallAdapter.this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.carlife_image_photo_item, null);
			holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.iv_photo_delete = (ImageView) convertView.findViewById(R.id.iv_photo_delete);
			holder.fl_point = (FrameLayout) convertView.findViewById(R.id.fl_point);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		final CarLifePhotoListManageEntity model = poiInfos.get(position);
		PrefBiz prefBiz = new PrefBiz(context);
		// Because the flag is read on each bind, changing the preference and then calling
		// notifyDataSetChanged shows or hides the badge on every visible cell.
		is_delote = prefBiz.getBooleanInfo("pre_carlife_is_delete", false);

		LogUtil.d("OnClick---iv_photo-is_delote:" + is_delote + "-position:" + position);
		LogUtil.d("OnClick---iv_photo-is_delote:-poiInfos.size(:" + poiInfos.size());
		if (is_delote)
		{
			holder.iv_photo_delete.setVisibility(View.VISIBLE);
		}
		else
		{
			// INVISIBLE keeps the badge's layout space, so cells keep the same size whether or not
			// delete mode is on.
			holder.iv_photo_delete.setVisibility(View.INVISIBLE);
		}
		// Each bind loads its picture and records its delete mark for the tap below.
		if(model.getPath() != null)
		{
			
			Bitmap bitmap_sendReal = convertToBitmap(model.getPath(), DateUtil.dip2px(context, 90), DateUtil.dip2px(context, 90));
			LogUtil.d("////////////////////////////////getPath():" + model.getPath());
			holder.iv_photo.setImageBitmap(bitmap_sendReal);
			
			
		}else{
			// An entity without a path shows the default camera drawable instead.
			Bitmap bitmap_send1 = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.carlife_cameradef);
			holder.iv_photo.setImageBitmap(bitmap_send1);
		}
		
		// Refreshed on every bind, so for a recycled row the tap handler sees the badge of the
		// position most recently bound to it.
		imageViewLi.set(position, holder.iv_photo_delete);
		
		
		holder.iv_photo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				PrefBiz prefBiz = new PrefBiz(context);
				is_delote = prefBiz.getBooleanInfo("pre_carlife_is_delete", false);
				
				LogUtil.d("OnClick---iv_photo-is_delote:" + is_delote + "-position:" + position+"-imageListsize"+imageViewLi.size());
				if (is_delote)
				{

					LogUtil.d("OnClick---Visibility !position:" + position
									+ "--poiInfos.size()-1-" + (poiInfos.size() - 1));
					
					// With five items, taps on positions 0 to 3 toggle; position 4, or any tap in
					// a one-item list, posts the handler message instead.
					if (poiInfos.size() != 1 &&  position != poiInfos.size() - 1)
					{
						

						
						// Badge visibility is the selection state: visible means chosen.
						if (imageViewLi.get(position).getVisibility() == View.VISIBLE)
						{
							
							imageViewLi.get(position).setVisibility(View.INVISIBLE);
							stringChoseClickList.set(position, "");
						}
						else
						{
							
							imageViewLi.get(position).setVisibility(View.VISIBLE);
							stringChoseClickList.set(position, poiInfos.get(position).getPath());
						}
					}
					else
					{
						Message msg = new Message();
						msg.what = 10422122;
						handler.sendMessage(msg);
					}
				}
				else
				{
					LogUtil.d("OnClick---Visibility !position:" + position
									+ "--poiInfos.size()-1-" + (poiInfos.size() - 1));
					
					// Outside delete mode only the last cell or a single-cell list reacts; taps on
					// other cells do nothing.
					if (poiInfos.size() == 1 ||  position == poiInfos.size() - 1)
					{
						Message msg = new Message();
						msg.what = 10422122;
						handler.sendMessage(msg);
						
					}
					
				}
			}
		});
		return convertView;
	}

	/**
	 * 按指定宽高加载图片
	 * 
	 * @param path
	 *            文件路径
	 * @return Bitmap 图片*/
	public Bitmap convertToBitmap(String path, int w, int h) {
		// The first decode reads only the dimensions into opts and returns no bitmap.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// 设置为ture只获取图片大小
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// 返回为空
		BitmapFactory.decodeFile(path, opts);
		int width = opts.outWidth;
		int height = opts.outHeight;
		float scaleWidth = 0.f, scaleHeight = 0.f;
		// For a 400 by 300 file and a 90 by 90 target, the ratios are 4.44 and 3.33. The larger
		// one truncates to an inSampleSize of 4. An image that fits leaves the scale at 0, which
		// the decoder treats as 1, meaning full size.
		if (width > w || height > h) {
			// 缩放
			scaleWidth = ((float) width) / w;
			scaleHeight = ((float) height) / h;
		}
		opts.inJustDecodeBounds = false;
		float scale = Math.max(scaleWidth, scaleHeight);
		opts.inSampleSize = (int) scale;
		// Null when the file cannot be decoded. The caller then passes null to setImageBitmap,
		// which leaves the cell empty.
		Bitmap decoded = BitmapFactory.decodeFile(path, opts);
		// A decoded result is stretched to exactly w by h, so the aspect ratio is not kept.
		if (decoded == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(decoded, w, h, true);
	}
	
	/**
	 * Caches a cell's views in its tag, so recycled cells skip the findViewById lookups.
	 */
	class ViewHolder
	{
		ImageView iv_photo;
		ImageView iv_photo_delete;
		FrameLayout fl_point;
	}
	
	private ImageView backView(final int position, ImageView imageView){
		return imageView;
	}

}
