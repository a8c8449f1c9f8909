/*
 * Builds and starts intents for the app's screens and shows its small dialogs through static
 * one-call helpers. startActivity, openWebPage, startMain and openRedPacketDetail add
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity. Some screens are opened by
 * class-name string instead of a class reference. showUserDialog fetches the user on an IO thread
 * and shows its dialog or toast on the main thread. openVideoRecord starts the recorder for a
 * result with REQUEST_RECORD, so the calling activity must handle that code in onActivityResult.
 */
package router;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.dalretec.modellib.data.model.Product;
import com.dalretec.modellib.data.model.RandomBoxPrizeResult;
import com.dalretec.modellib.data.model.UserInfo;
import com.dalretec.rabbitapp.module.MainActivity;
import com.dalretec.rabbitapp.module.mine.ChargeActivity;
import com.dalretec.rabbitapp.module.login.LoginActivity;
import com.dalretec.rabbitapp.ui.login.SetInfoActivity;
import com.dalretec.rabbitapp.module.club.ClubActivity;
import com.dalretec.rabbitapp.module.club.ClubApplyActivity;
import com.dalretec.rabbitapp.module.mine.recordvideo.VideoRecordActivity;
import com.dalretec.rabbitapp.web.WebActivity;
import com.luck.picture.lib.PictureSelector;

import app.data.ApiRepository;
import cn.chat.muliao.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import launcher.FastVideoLauncher;
import permission.ErrorToaster;
import permission.JsonUtil;
import subscriber.SimpleApiSubscriber;

/**
 * Opens the app's screens.
 */
public class PageRouter {

    /**
     * Starts cls with no extras; the simple open helpers below share this path.
     */
    public static void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // Android refuses to start an activity from a non-Activity context outside a new task, so
        // application or service contexts get this flag.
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
        // Every value goes under WebActivity's own keys, which that screen reads back.
        intent.putExtra(WebActivity.EXTRA_URL, url);
        intent.putExtra(WebActivity.EXTRA_TITLE, title);
        intent.putExtra(WebActivity.EXTRA_SHOW_TITLE, showTitleBar);
        // This is the same new-task rule as in startActivity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // 应用链接的动作 (app.action)

    /** 回到首页 */
    public static void openHomePage(Activity activity) {
        // CLEAR_TOP finishes every activity above an existing MainActivity in the task, so the
        // user lands back on it.
        activity.startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    public static void showLoginDialog(final Activity activity) {
        // Cancel has no listener and only dismisses; the positive button reuses the title string
        // as its label.
        new AlertDialog.Builder(activity).setTitle(R.string.login_dialog_title)
                .setMessage(R.string.login_dialog_message).setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.login_dialog_title, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs on the main thread after the tap; openLogin is given the activity,
                        // so no new-task flag is added.
                        openLogin(activity);
                    }
                }).show();
    }

    public static void showDialog(Activity activity) {
        // This is a title-only dialog with one OK button and no message.
        new AlertDialog.Builder(activity).setTitle(R.string.tip).setPositiveButton(R.string.ok, null).show();
    }

    /** 用户弹窗：按 id 取用户，标题为昵称；取不到时提示服务端的话 */
    public static void showUserDialog(final Activity activity, final String userId) {
        // The fetch runs on an IO thread and its reply is delivered on the main thread, where
        // dialogs and toasts must be created.
        ApiRepository.fetchUserInfo(userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleApiSubscriber<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo user) {
                        // The reply can arrive after the activity has started finishing; a dialog
                        // cannot attach to such a window, so none is shown.
                        if (!activity.isFinishing()) {
                            new AlertDialog.Builder(activity).setTitle(user.realmGet$nickname())
                                    .setMessage(activity.getString(R.string.user_dialog_id, userId)).setPositiveButton(R.string.ok, null).show();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // The error arrives as text that SimpleApiSubscriber has already produced:
                        // the server's message or a network notice.
                        ErrorToaster.show(msg);
                    }
                });
    }

    public static void showRandomBoxPrize(Activity activity, RandomBoxPrizeResult prize) {
        // The prize string is formatted with the prize name first and the gold amount second.
        new AlertDialog.Builder(activity).setTitle(R.string.random_box_title)
                .setMessage(activity.getString(R.string.random_box_prize, prize.name, prize.gold))
                .setPositiveButton(R.string.ok, null).show();
    }

    /** 视聊房：打开服务端给的房间（发起方的房间），房间状态由速配页自己查 */
    public static void openVideoRoom(Activity activity, String roomName, int state) {
        // Starts the fast-video screen on roomName, passing false and two nulls for the launcher's
        // other arguments.
        FastVideoLauncher.start(activity, false, roomName, null, null);
    }

    /** 购物车：用这个商品走充值流程 */
    public static void openShoppingCart(Activity activity, Product product) {
        // The product travels as JSON text under ChargeActivity's key, so that screen must parse
        // it back with matching field names.
        activity.startActivity(new Intent(activity, ChargeActivity.class)
                .putExtra(ChargeActivity.EXTRA_PRODUCT, JsonUtil.toJson(product)));
    }

    /** 战队页：roomId 为 null 时创建战队，否则显示该战队 */
    public static void openClub(Context context, String roomId) {
        context.startActivity(new Intent(context, ClubActivity.class).putExtra(ClubActivity.EXTRA_ROOM_ID, roomId));
    }

    /** 战队的邀请/申请列表 */
    public static void openClubApplyList(Context context, String roomId) {
        context.startActivity(new Intent(context, ClubApplyActivity.class).putExtra(ClubActivity.EXTRA_ROOM_ID, roomId));
    }

    // 登录与注册
    public static void openLogin(Context context) {
        // Goes through startActivity, so a non-Activity caller still gets a new task.
        startActivity(context, LoginActivity.class);
    }

    /** Profile setup, also the new user's guide. */
    public static void openSetInfo(Context context) {
        startActivity(context, SetInfoActivity.class);
    }

    public static void startMain(Context context, Bundle extras) {
        Intent intent = new Intent(context, MainActivity.class);
        // Null extras are allowed and add nothing to the intent.
        if (extras != null) {
            intent.putExtras(extras);
        }
        // This is the same new-task rule as in startActivity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The main screen in teenager mode (1: profile complete, 2: to be set up). */
    public static void startMainWithMode(Context context, int mode, Bundle extras) {
        // When extras are given, that same bundle gains the mode key, so the caller's bundle is
        // changed too.
        Bundle bundle = extras != null ? extras : new Bundle();
        // For example, mode 2 is stored as the int extra "mode", and startMain then copies the
        // bundle into the intent.
        bundle.putInt("mode", mode);
        startMain(context, bundle);
    }

    // ---- video feed and recording ----

    /** A user's home page. */
    public static void openUserHome(Activity activity, String userid) {
        // Opened by a class-name string, so a renamed or moved screen fails only at run time with
        // ActivityNotFoundException.
        Intent intent = new Intent().setClassName(activity, "com.dalretec.rabbitapp.module.home.FriendDetailsActivity");
        // The profile screen looks the id up under the key "userid".
        intent.putExtra("userid", userid);
        activity.startActivity(intent);
    }

    /** The publish screen; type 0 video, 1 pictures, 2 nothing chosen yet (SpKey.SELECT_PIC holds the choice). */
    public static void openPublish(Activity activity, int type) {
        // Also opened by class name; the int under "type" selects video, pictures or none, as
        // documented above.
        Intent intent = new Intent().setClassName(activity, "com.dalretec.rabbitapp.module.dynamic.PostImgDynamicActivity");
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * The recorder from the publish screen: type 0 video, 1 photo, other both; it answers 99 (a
     * video) or 100 (pictures), the choice stored under SpKey.SELECT_PIC.
     */
    public static void openVideoRecord(Activity activity, int type) {
        Intent intent = new Intent(activity, VideoRecordActivity.class);
        intent.putExtra("type", type);
        // The recorder reads these two extras along with "type"; 200 is the jump tag for this
        // entry point.
        intent.putExtra("jump_tag", 200);
        intent.putExtra("RESULT", true);
        // The answer comes back to the caller's onActivityResult with requestCode REQUEST_RECORD.
        activity.startActivityForResult(intent, REQUEST_RECORD);
    }

    /**
     * Request code for the recorder; callers compare against it in onActivityResult.
     */
    public static final int REQUEST_RECORD = 99;

    /** The recorded clip (jump tag 201); no result screen of its own, the clip is played. */
    public static void openPhotoResult(Activity activity, String path, boolean nameAuth) {
        // Plays the file at path in the picture library's external player.
        PictureSelector.create(activity).externalPictureVideo(path);
    }

    /** The recorded or picked clip (jump tag 202); no result screen of its own, the clip is played. */
    public static void openMediaResult(Activity activity, String path, int type) {
        // Uses the same player as openPhotoResult.
        PictureSelector.create(activity).externalPictureVideo(path);
    }

    /** 搜索用户 */
    public static void openSearch(Activity activity) {
        // Goes through startActivity with an Activity, so no flag is added.
        startActivity(activity, com.dalretec.rabbitapp.module.home.SearchActivity.class);
    }

    /** 视频（实名）认证：RealVerifyAct，按类名打开 */
    public static void openVideoVerify(Activity activity) {
        // Opened by class name, so it carries the same run-time risk as openUserHome.
        activity.startActivity(new Intent().setClassName(activity, "com.dalretec.rabbitapp.module.face.RealVerifyAct"));
    }

    // ---- community ----

    /** The publish screen from the community tab; type 2: nothing chosen yet. */
    public static void openBlogSend(Activity activity, int type) {
        // Opens the same screen as openPublish; only the entry point differs.
        openPublish(activity, type);
    }

    // ---- mine: say-hello, real-name verification, album, account, charge, red packet ----

    public static void openSetSayHello(Context context) {
        startActivity(context, com.dalretec.rabbitapp.module.mine.SetSayHelloActivity.class);
    }

    public static void openDatingAlbum(Context context) {
        startActivity(context, com.dalretec.rabbitapp.module.mine.DatingAlbumActivity.class);
    }

    public static void openMyAccount(Context context) {
        startActivity(context, com.dalretec.rabbitapp.module.mine.MyAccountActivity.class);
    }

    /**
     * Opens the charge screen with no product extra, unlike openShoppingCart.
     */
    public static void openCharge(Context context) {
        startActivity(context, ChargeActivity.class);
    }

    /**
     * 红包详情，redPacketId 为红包 id
     */
    public static void openRedPacketDetail(Context context, String redPacketId) {
        Intent intent = new Intent(context, com.dalretec.rabbitapp.module.login.RedPacketDetailActivity.class);
        // The detail screen looks the id up under the key "data".
        intent.putExtra("data", redPacketId);
        // This is the same new-task rule as in startActivity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
