// Replacement for afinal's FinalBitmap (net.tsz.afinal, not served): shows network images in views by handing
// them to universal-image-loader, with the configured placeholder while loading.
package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class FinalBitmap {
    private final ImageLoader loader = ImageLoader.getInstance();
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

    private FinalBitmap(Context context) {
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    /** The drawable shown while an image loads. */
    public FinalBitmap configLoadingImage(int resId) {
        options = new DisplayImageOptions.Builder().cloneFrom(options).showImageOnLoading(resId).build();
        return this;
    }

    public void display(ImageView imageView, String uri) {
        loader.displayImage(uri, imageView, options);
    }
}
