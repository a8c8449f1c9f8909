package com.luck.picture.lib.compress;

// Stand-in for the image compressor of the app's PictureSelector build: scales each picture down
// to at most MAX_SIDE pixels, writes it as a JPEG in the cache folder and sets its compress path.

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public final class CompressImgUtil {
    public static final int MAX_SIDE = 1280;

    public static CompressInterface compress(final Context context, final List<LocalMedia> images,
                                             final CompressInterface.CompressListener listener) {
        return new CompressInterface() {
            @Override
            public void compress() {
                try {
                    for (LocalMedia media : images) {
                        if (media.getMimeType() == PictureMimeType.ofVideo() || media.getMimeType() == PictureMimeType.ofAudio()) continue;
                        media.setCompressPath(compressOne(context, media.getPath()));
                        media.setCompressed(true);
                    }
                    listener.onCompressSuccess(images);
                } catch (Exception e) {
                    listener.onCompressError(images, e.getMessage());
                }
            }
        };
    }

    static String compressOne(Context context, String path) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new Exception("can't decode " + path);
        }
        File out = new File(context.getCacheDir(), "compress_" + System.nanoTime() + ".jpg");
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } finally {
            fos.close();
        }
        return out.getAbsolutePath();
    }
}
