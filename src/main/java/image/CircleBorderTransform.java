/*
 * A Glide transformation that circle-crops an image, then strokes a ring of fixed width and colour
 * on its edge. The cache key, equals and hashCode all rest on width and colour, so Glide caches
 * each border style apart.
 */
package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import permission.DensityUtil;

/**
 * Crops to a circle and draws a border of the given width (dp) and colour around it.
 */
public class CircleBorderTransform extends BitmapTransformation {

    public float borderWidth;
    public int borderColor;

    public CircleBorderTransform(Context context, int borderWidthDp, int borderColor) {
        // dp2px rounds to whole pixels, so the stored width is a whole number held in a float.
        this.borderWidth = DensityUtil.dp2px(context, borderWidthDp);
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        float radius = Math.min(circle.getWidth(), circle.getHeight()) / 2f;
        // A stroke is centred on its path, so the radius is cut by half the width to keep the ring
        // inside the bitmap: a 100x100 crop with a 4 px border draws at radius 48, covering 46 to
        // 50.
        new Canvas(circle).drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f, radius - borderWidth / 2, paint);
        return circle;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(("CircleBorderTransform" + borderWidth + borderColor).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleBorderTransform && ((CircleBorderTransform) o).borderWidth == borderWidth
                && ((CircleBorderTransform) o).borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return ("CircleBorderTransform" + borderWidth + borderColor).hashCode();
    }
}
