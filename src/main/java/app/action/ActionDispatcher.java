/*
 * Turns an app link into an action and runs it. dispatch parses the text into a Uri and returns
 * false when the scheme is not SCHEME. Otherwise create picks a factory by the link's host, and
 * dispatch executes what that factory returns. Only the factories that receive the Uri can read
 * its query parameters. A host with no matching case, or a link without a host, yields null, so
 * dispatch runs nothing but still returns true because the link used the app's scheme.
 */
package app.action;

import android.app.Activity;
import android.net.Uri;

/**
 * 应用自己的链接 muliao://host?参数：按 host 找到动作，用链接创建并执行。
 * host 是动作类名去掉 Action 后的小写下划线形式，如 muliao://user_dialog?userid=10002。
 */
public class ActionDispatcher {

    public static final String SCHEME = "muliao";

    /**
     * Runs the action a link of the app's scheme names (an unknown host does nothing); returns
     * whether the link is the app's own.
     */
    public static boolean dispatch(Activity activity, String link) {
        // A null link becomes Uri.EMPTY, whose scheme is null, so the scheme check below returns
        // false instead of throwing.
        Uri uri = link != null ? Uri.parse(link) : Uri.EMPTY;
        if (!SCHEME.equals(uri.getScheme())) {
            return false;
        }
        BaseAction action = create(activity, uri);
        if (action != null) {
            action.execute();
        }
        return true;
    }

    /**
     * Matching is an exact string switch on the host. For example, user_dialog with userid=10002
     * goes to UserDialogAction.create with the whole Uri, while exit_app is built from the
     * activity alone.
     */
    public static BaseAction create(Activity activity, Uri uri) {
        String host = uri.getHost();
        // A switch on a null String throws NullPointerException, so a link of the right scheme
        // that has no host returns null here instead.
        if (host == null) {
            return null;
        }
        switch (host) {
            case "beauty_set": return BeautySetAction.create(activity);
            case "club_invite": return ClubInviteAction.create(activity, uri);
            case "exit_app": return ExitAppAction.create(activity);
            case "fish_game": return FishGameAction.create(activity);
            case "guard_condition": return GuardConditionAction.create(activity, uri);
            case "home_page": return HomePageAction.create(activity);
            case "log_upload": return LogUploadAction.create(activity);
            case "login_dialog": return LoginDialogAction.create(activity);
            case "p2p_chat": return P2pChatAction.create(activity, uri);
            case "random_box": return RandomBoxAction.create(activity, uri);
            case "red_packet_detail": return RedPacketDetailAction.create(activity, uri);
            case "shopping_cart": return ShoppingCartAction.create(activity, uri);
            case "show_dialog": return ShowDialogAction.create(activity);
            case "team_chat": return TeamChatAction.create(activity, uri);
            case "toast": return ToastAction.create(activity);
            case "user_dialog": return UserDialogAction.create(activity, uri);
            case "video_call": return VideoCallAction.create(activity, uri);
            case "video_room_check": return VideoRoomCheckAction.create(activity, uri);
            case "vip_center": return VipCenterAction.create(activity);
            case "web_page": return WebPageAction.create(activity, uri);
            default: return null;
        }
    }
}
