/*
 * Thin static entry points that start a Glide load into an ImageView, tied to that view's
 * lifecycle by Glide.with(view), each adding at most one transformation: none, a circle crop,
 * rounded corners, or one the caller passes.
 */
package image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import permission.DensityUtil;

/**
 * Image loading over Glide.
 */
public class ImageLoader {

    public static void loadImage(String url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }

    public static void loadAvatar(String url, ImageView imageView) {
        Glide.with(imageView).load(url).circleCrop().into(imageView);
    }

    public static void loadDrawable(int resId, ImageView imageView) {
        Glide.with(imageView).load(resId).into(imageView);
    }

    public static void loadRoundedImage(String url, ImageView imageView, int radiusDp) {
        // The corner radius is given in dp and turned into pixels with the view's own display
        // density.
        Glide.with(imageView).load(url)
                .transform(new RoundedCorners(DensityUtil.dp2px(imageView.getContext(), radiusDp))).into(imageView);
    }

    public static void loadTransformed(String url, ImageView imageView, Transformation<Bitmap> transformation) {
        Glide.with(imageView).load(url).transform(transformation).into(imageView);
    }
}
