/*
 * Opens the recorder for picking media through the page router, and plays a local video file by
 * handing it to whatever app views video.
 */
package picture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import router.PageRouter;

/**
 * 发布页选图/选视频和播放视频
 */
public class PictureHelper {

    /**
     * 打开拍摄/相册页, 它以 100(图片) 或 99(视频) 返回, 所选存在 SpKey.SELECT_PIC
     */
    public static void openSelector(Activity activity, int selectType) {
        PageRouter.openVideoRecord(activity, selectType);
    }

    public static void playVideo(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The path is taken as a local file; the video MIME type lets the system pick a player.
        intent.setDataAndType(Uri.fromFile(new File(path)), "video/*");
        activity.startActivity(intent);
    }
}
