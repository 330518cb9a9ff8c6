/*
 * Fills rows from BrandInfoEntity items, each showing its brandName and a logo image. The logo
 * comes from a URL built from factoryId and is loaded through the ImageLoader and
 * DisplayImageOptions passed in. changeData swaps the backing list and redraws. convertToBitmap
 * decodes a local image file reduced to a given size. DownLoadImage is an AsyncTask that fetches a
 * bitmap from a URL on a background thread and sets it on an ImageView on the UI thread.
 */
package com.selralia.app.gps.adapter;

import com.selralia.app.gps.utils.Constants;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selralia.app.gps.R;
import com.selralia.app.gps.model.BrandInfoEntity;
import com.selralia.app.gps.utils.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class BrandAdapter extends BaseAdapter {
	/**
	 * Read directly by getCount and getView with no null check, so it must be non-null whenever
	 * the view is drawn.
	 */
	ArrayList<BrandInfoEntity> poiInfos;
	private Context context;
	List<ImageView> imageList=new ArrayList<>();
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	private Handler handler;
	
	boolean is_delote=false;
	public BrandAdapter(Context context, ArrayList<BrandInfoEntity> poiInfos,Handler handler,DisplayImageOptions options,ImageLoader imageLoader) {
		this.context = context;
		this.poiInfos = poiInfos;
		this.handler=handler;
		this.options=options;
		this.imageLoader=imageLoader;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return poiInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return poiInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Stores the new list reference rather than copying it, then redraws every visible row.
	 */
	public void changeData(ArrayList<BrandInfoEntity> poiInfo){
		poiInfos=poiInfo;
		notifyDataSetChanged();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.carlife_image_grid_item, null);
			holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.tv_gridtext = (TextView) convertView.findViewById(R.id.tv_gridtext);
			holder.fl_point = (LinearLayout) convertView.findViewById(R.id.fl_point);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BrandInfoEntity model = poiInfos.get(position);
		    // The base from Constants.logo() is followed by a fixed path and the factoryId; for
		    // example, factoryId 12 gives base + "/carlogo/hr_12.png".
		    String url=Constants.logo() + "/carlogo/hr_"+model.factoryId+".png";
			// The loader fetches asynchronously and binds the result to the row's ImageView using
			// the shared options.
			imageLoader.displayImage(url, holder.iv_photo, options);
		holder.tv_gridtext.setText(model.brandName);
		return convertView;
	}
	/**
	 * Static, so each holder keeps no reference to the adapter.
	 */
	static class ViewHolder {
		LinearLayout fl_point;
		TextView tv_gridtext;
		ImageView iv_photo;
	}

	/**
	 * 加载bitmap到内存中
	 *
	 * @param path  图片地址
	 * @return  bitmap
	 */
	public Bitmap convertToBitmap(String path, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This first pass only reads outWidth and outHeight and allocates no pixels.
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// 设置inJustDecodeBounds为true后，decodeFile并不分配空间，
		//但可计算出原始图片的长度和宽度，即opts.width和opts.height。
		BitmapFactory.decodeFile(path, opts);
		// 计算缩放比
		int width = opts.outWidth;
		int height = opts.outHeight;
		float scaleWidth = 0.f, scaleHeight = 0.f;
		// Both scales stay 0 when the image already fits in w by h; an inSampleSize of 0 or 1
		// means no subsampling.
		if (width > w || height > h) {
			scaleWidth = ((float) width) / w;
			scaleHeight = ((float) height) / h;
		}
		opts.inJustDecodeBounds = false;
		float scale = Math.max(scaleWidth, scaleHeight);
		// The cast truncates. A 1000x500 image with w=h=300 gives scales 3.33 and 1.67, so the
		// sample size is 3. The decoder rounds that down to the power of two 2, which decodes a
		// 500x250 bitmap.
		opts.inSampleSize = (int)scale;
		Bitmap decoded = BitmapFactory.decodeFile(path, opts);
		// decodeFile returns null when the file is missing or cannot be decoded.
		if (decoded == null) {
			return null;
		}
		// The result is stretched to exactly w by h without keeping the aspect ratio; the 500x250
		// bitmap from the example becomes 300x300.
		return  Bitmap.createScaledBitmap(decoded, w, h, true);
	}
	private ImageView backView(int position, ImageView imageView) {
		return imageView;
	}

	/**
	 * 异步加载图片
	 */
	private class DownLoadImage extends AsyncTask<String, Integer, Bitmap> {

		ImageView imageView;

		public DownLoadImage(ImageView imageView){
			this.imageView=imageView;

		}

		/**
		 * 异步下载
		 */
		@Override
		protected Bitmap doInBackground(String... params) {
			System.out.println("异步加载图片开始！");
			String url = params[0];
			System.out.println(url);
			InputStream stream = null;
			Bitmap bitmap = null;
			try {
				// Opening and decoding both run on the background thread; any exception is logged,
				// and the method then returns null.
				stream = new URL(url).openStream();
				bitmap = BitmapFactory.decodeStream(stream);
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.d("KK下载图片"+e.getMessage());
			}
			return bitmap;
		}
		/**
		 * 更新进度
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			System.out.println("进程进度："+values);
		}
		/**
		 * 异步下载结束
		 */
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// Runs on the UI thread; a null bitmap still produces a BitmapDrawable, just one with
			// no bitmap.
			Resources resources=context.getResources();
			BitmapDrawable bd=new BitmapDrawable(resources,bitmap);
			imageView.setImageDrawable(bd);
			System.out.println("异步加载图片完成！");
		}
	}
}
