package com.selralia.app.gps.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selralia.app.gps.model.ADEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad banner: pages through the ads' pictures, moving on by itself every few seconds, with a dot
 * per ad showing which one is up. The listener draws each picture (displayImage with the ad's
 * url) and hears which ad was tapped (onImageClick with its index).
 */
public class ImageCycleView extends FrameLayout {

	public interface ImageCycleViewListener {
		void displayImage(String imageURL, ImageView imageView);

		void onImageClick(int position, View imageView);
	}

	/**
	 * Delay between automatic page moves, and also before the first one.
	 */
	private static final long CYCLE_MS = 3000;

	private final ViewPager pager;
	private final LinearLayout dots;
	private final List<ImageView> images = new ArrayList<ImageView>();
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			// With 0 or 1 images it stops rescheduling itself, so a single ad never cycles. The
			// modulo wraps from last to first, e.g. with 3 ads, 2 goes to 0.
			if (images.size() > 1) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
				postDelayed(this, CYCLE_MS);
			}
		}
	};

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dots = new LinearLayout(context);
		addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
	}

	public void setImageResources(List<ADEntity> infos, final ImageCycleViewListener listener) {
		// A pending tick is cleared first, so repeated calls never run two timers at once.
		removeCallbacks(next);
		images.clear();
		dots.removeAllViews();
		// Dot diameter is 8 dp in px, e.g. 24 at density 3. Margins are half that sideways and a
		// full size above and below.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < infos.size(); i++) {
			// Copied into a final so each click listener reports its own index.
			final int position = i;
			final ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onImageClick(position, v);
				}
			});
			listener.displayImage(infos.get(i).getUrl(), image);
			images.add(image);
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, size, size / 2, size);
			dots.addView(dot, lp);
		}
		// The pager reuses the same ImageView instances. destroyItem detaches one so that
		// instantiateItem can add it again.
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(images.get(position));
				return images.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Marks the first dot without waiting for a page-change callback.
		showDot(0);
		postDelayed(next, CYCLE_MS);
	}

	private void showDot(int position) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			// The selected dot is opaque white; the rest are half-transparent white.
			d.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
			dots.getChildAt(i).setBackground(d);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the timer so a detached banner no longer pages through posted callbacks.
		removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
