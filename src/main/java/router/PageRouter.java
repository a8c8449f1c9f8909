package router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalretec.rabbitapp.module.dynamic.PostImgDynamicActivity;
import com.dalretec.rabbitapp.module.home.FriendDetailsActivity;
import com.dalretec.rabbitapp.web.WebActivity;

/**
 * Opens the app's screens. Each issue adds the methods for the screens it brings.
 */
public class PageRouter {

    public static void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens a plain web page; a null or empty title shows the page's own title.
     */
    public static void openWebPage(Context context, String url, String title, boolean showTitleBar) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(WebActivity.EXTRA_URL, url);
        intent.putExtra(WebActivity.EXTRA_TITLE, title);
        intent.putExtra(WebActivity.EXTRA_SHOW_TITLE, showTitleBar);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---- community (issue 7) ----

    /** The publish screen from the community tab; type 2: nothing chosen yet. */
    public static void openBlogSend(Activity activity, int type) {
        openPublish(activity, type);
    }

    /** The publish screen; type 0 video, 1 pictures, 2 nothing chosen yet (SpKey.SELECT_PIC holds the choice). */
    public static void openPublish(Activity activity, int type) {
        Intent intent = new Intent(activity, PostImgDynamicActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /** A user's home page. */
    public static void openUserHome(Activity activity, String userid) {
        Intent intent = new Intent(activity, FriendDetailsActivity.class);
        intent.putExtra("userid", userid);
        activity.startActivity(intent);
    }

    /** The recorder from the publish screen; it answers 99 (a video) or 100 (pictures). */
    public static void openVideoRecord(Activity activity, int type) {
        Intent intent = new Intent().setClassName(activity, "com.dalretec.rabbitapp.module.mine.recordvideo.VideoRecordActivity");
        intent.putExtra("type", type);
        intent.putExtra("jump_tag", 200);
        intent.putExtra("RESULT", true);
        activity.startActivityForResult(intent, 99);
    }
}
