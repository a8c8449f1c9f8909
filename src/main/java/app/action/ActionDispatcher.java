package app.action;

import android.app.Activity;
import android.net.Uri;

/**
 * 应用自己的链接 rabbitapp://host?参数：按 host 找到动作，用链接创建并执行。
 * host 是动作类名去掉 Action 后的小写，如 rabbitapp://userdialog?userid=10002。
 */
public class ActionDispatcher {

    public static final String SCHEME = "rabbitapp";

    /**
     * Runs the action a link of the app's scheme names (an unknown host does nothing); returns
     * whether the link is the app's own.
     */
    public static boolean dispatch(Activity activity, String link) {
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

    public static BaseAction create(Activity activity, Uri uri) {
        String host = uri.getHost();
        if (host == null) {
            return null;
        }
        switch (host) {
            case "beautyset": return BeautySetAction.create(activity);
            case "clubinvite": return ClubInviteAction.create(activity, uri);
            case "exitapp": return ExitAppAction.create(activity);
            case "fishgame": return FishGameAction.create(activity);
            case "guardcondition": return GuardConditionAction.create(activity, uri);
            case "homepage": return HomePageAction.create(activity);
            case "logupload": return LogUploadAction.create(activity);
            case "logindialog": return LoginDialogAction.create(activity);
            case "p2pchat": return P2pChatAction.create(activity, uri);
            case "randombox": return RandomBoxAction.create(activity, uri);
            case "shoppingcart": return ShoppingCartAction.create(activity, uri);
            case "showdialog": return ShowDialogAction.create(activity);
            case "teamchat": return TeamChatAction.create(activity, uri);
            case "toast": return ToastAction.create(activity);
            case "userdialog": return UserDialogAction.create(activity, uri);
            case "videocall": return VideoCallAction.create(activity, uri);
            case "videoroomcheck": return VideoRoomCheckAction.create(activity, uri);
            case "vipcenter": return VipCenterAction.create(activity);
            case "webpage": return WebPageAction.create(activity, uri);
            default: return null;
        }
    }
}
