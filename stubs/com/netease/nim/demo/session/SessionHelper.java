package com.netease.nim.demo.session;

// Stand-in for the NetEase NIM demo SessionHelper: opens the stand-in chat screens and holds the
// P2P chat customization.

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class SessionHelper {
    public static SessionCustomization p2pCustomization;

    public static void startP2PSession(Context context, String account) {
        NimUIKit.startP2PSession(context, account);
    }

    /** anchor (a message to scroll to) is not used by the stand-in screen. */
    public static void startTeamSession(Context context, String tid, IMMessage anchor) {
        NimUIKit.startTeamSession(context, tid);
    }

    public static SessionCustomization getP2pCustomization() {
        if (p2pCustomization == null) {
            p2pCustomization = new SessionCustomization();
        }
        return p2pCustomization;
    }
}
