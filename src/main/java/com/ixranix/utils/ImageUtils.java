package com.ixranix.utils;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageUtils {
    /**
     * Decodes a bitmap resource into the view. With fitView, the bitmap is sampled down by powers
     * of two while it stays at least as large as the view; a view not yet laid out is measured by
     * its layout size, or else by the screen.
     */
    public static void applySampledResourceToImageView(Resources resources, int resId, ImageView imageView, boolean fitView) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        if (fitView) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(resources, resId, options);
            DisplayMetrics metrics = resources.getDisplayMetrics();
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            int width = imageView.getWidth() > 0 ? imageView.getWidth() : params != null && params.width > 0 ? params.width : metrics.widthPixels;
            int height = imageView.getHeight() > 0 ? imageView.getHeight() : params != null && params.height > 0 ? params.height : metrics.heightPixels;
            while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
        }
        imageView.setImageBitmap(BitmapFactory.decodeResource(resources, resId, options));
    }
}
