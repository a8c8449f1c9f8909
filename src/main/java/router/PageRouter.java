package router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalretec.rabbitapp.module.club.ClubActivity;
import com.dalretec.rabbitapp.module.club.ClubApplyActivity;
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

    /** 战队页：roomId 为 null 时创建战队，否则显示该战队 */
    public static void openClub(Context context, String roomId) {
        context.startActivity(new Intent(context, ClubActivity.class).putExtra(ClubActivity.EXTRA_ROOM_ID, roomId));
    }

    /** 战队的邀请/申请列表 */
    public static void openClubApplyList(Context context, String roomId) {
        context.startActivity(new Intent(context, ClubApplyActivity.class).putExtra(ClubActivity.EXTRA_ROOM_ID, roomId));
    }

    // ---- mine: say-hello, real-name verification, album, account, charge, red packet ----

    public static void openSetSayHello(Context context) {
        startActivity(context, com.dalretec.rabbitapp.module.mine.SetSayHelloActivity.class);
    }

    public static void openRealVerify(Context context) {
        startActivity(context, com.dalretec.rabbitapp.module.face.RealVerifyAct.class);
    }

    public static void openDatingAlbum(Context context) {
        startActivity(context, com.dalretec.rabbitapp.module.mine.DatingAlbumActivity.class);
    }

    public static void openMyAccount(Context context) {
        startActivity(context, com.dalretec.rabbitapp.module.mine.MyAccountActivity.class);
    }

    public static void openCharge(Context context) {
        startActivity(context, com.dalretec.rabbitapp.module.mine.ChargeActivity.class);
    }

    /**
     * 红包详情，redPacketId 为红包 id
     */
    public static void openRedPacketDetail(Context context, String redPacketId) {
        Intent intent = new Intent(context, com.dalretec.rabbitapp.module.login.RedPacketDetailActivity.class);
        intent.putExtra("data", redPacketId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
