package launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalretec.rabbitapp.module.fastav.FastVideoActivity;
import com.netease.nim.uikit.rabbit.custommsg.msg.FastVideoInviteMsg;

/**
 * Opens the fast-video screen: invited (an accepted invite, with the caller's room and the room
 * the server gave) or to start matching.
 */
public class FastVideoLauncher {

    public static void start(Context context, boolean invited, String callerRoom, FastVideoInviteMsg inviteMsg, String room) {
        Intent intent = new Intent(context, FastVideoActivity.class);
        intent.putExtra(FastVideoActivity.EXTRA_INVITED, invited);
        intent.putExtra(FastVideoActivity.EXTRA_CALLER_ROOM, callerRoom);
        intent.putExtra(FastVideoActivity.EXTRA_INVITE, inviteMsg);
        intent.putExtra(FastVideoActivity.EXTRA_ROOM, room);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
