package com.pingan.baselibs.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * 视频播放器（DKPlayer VideoView，无控制器，点击交给 setOnClickListener）。
 * 开启缓存后，播过的网络视频存到 cacheDir/video/，再次播放时读本地文件。
 */
public class MPVideoView extends VideoView {
    public boolean cacheEnabled = false;

    public MPVideoView(Context context) {
        super(context);
    }

    public MPVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }

    @Override
    public void setUrl(String url) {
        if (cacheEnabled && url != null && url.startsWith("http")) {
            File file = new File(new File(getContext().getCacheDir(), "video"), Integer.toHexString(url.hashCode()) + ".mp4");
            if (file.exists()) {
                url = file.getAbsolutePath();
            } else {
                saveToCache(url, file);
            }
        }
        super.setUrl(url);
    }

    /** 后台下载到临时文件，完整后再改名；不是视频的回复、未完成的下载都不进缓存。 */
    public void saveToCache(final String url, final File file) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File part = new File(file.getPath() + ".part");
                try {
                    file.getParentFile().mkdirs();
                    URLConnection connection = new URL(url).openConnection();
                    if (!String.valueOf(connection.getContentType()).startsWith("video/")) {
                        return;
                    }
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                    }
                    part.renameTo(file);
                } catch (Exception e) {
                    part.delete();
                }
            }
        }).start();
    }
}
