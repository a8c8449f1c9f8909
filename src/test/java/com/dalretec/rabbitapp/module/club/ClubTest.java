/*
 * Covers the club screens against the rule's server: creating a club with an uploaded picture, the
 * messages a refused create shows, an invite link that opens a dialog and joins, the apply list,
 * and a team chat link. Each step builds the next activity from the intent the previous one
 * started, so extras carry through. Dialog and join steps need ShadowLooper.idleMainLooper before
 * their effects can be checked. The logged-in user is chosen by setting server.currentUser.
 */
package com.dalretec.rabbitapp.module.club;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.dalretec.rabbitapp.web.WebActivity;
import com.netease.nim.uikit.business.session.activity.SessionActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import app.action.ClubInviteAction;
import app.action.TeamChatAction;
import appserver.ServerRule;
import cn.chat.muliao.R;

@RunWith(RobolectricTestRunner.class)
public class ClubTest {

    /**
     * A new server per test. Tests pick the logged-in user through its currentUser field.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * A null room id is how the create tests open the screen; a room id opens that club.
     */
    ClubActivity club(String roomId) {
        return Robolectric.buildActivity(ClubActivity.class,
                new Intent().putExtra(ClubActivity.EXTRA_ROOM_ID, roomId)).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Types the name and presses create. The tests read the outcome from the views or the latest
     * toast.
     */
    static void create(ClubActivity activity, String name) {
        ((EditText) activity.findViewById(R.id.et_club_name)).setText(name);
        activity.findViewById(R.id.btn_club_create).performClick();
    }

    @Test
    public void createClubWithPictureShowsItsInfo() throws Exception {
        // Creating needs a current user. Without one, the server's login message is shown, as
        // refusedCreateShowsServerMessage checks.
        rule.server.currentUser = rule.server.users.get("10001");
        ClubActivity activity = club(null);
        activity.findViewById(R.id.tv_club_pic).performClick();
        // The picture button starts the picker for a result, which is answered below.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectorActivity.class.getName(), pick.getComponent().getClassName());
        File image = File.createTempFile("club", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(new LocalMedia(image.getPath(), 0, 1, "image/png"))));

        create(activity, "星星战队");

        assertEquals("星星战队", text(activity, R.id.tv_club_name));
        // The new club gets id 20002, with the creator as its only member.
        assertEquals("ID：20002 · 1 名成员", text(activity, R.id.tv_club_info));
        // The server keeps the upload under club_, the club id, an underscore and the file name,
        // so the stored bytes must equal those written.
        assertArrayEquals(new byte[]{1, 2, 3}, rule.server.files.get("club_20002_" + image.getName()));
    }

    @Test
    public void refusedCreateShowsServerMessage() {
        ClubActivity activity = club(null);

        // No current user yet, so this create is refused with the server's message.
        create(activity, "星星战队");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        rule.server.currentUser = rule.server.users.get("10001");
        // A blank name is refused, and the info panel stays hidden.
        create(activity, " ");
        assertEquals("请输入战队名称", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_club_info).getVisibility());
    }

    @Test
    public void inviteLinkOpensDialogAndJoining() {
        WebActivity host = Robolectric.buildActivity(WebActivity.class).setup().get();

        // An unknown invite id only shows a toast and adds no fragment.
        ClubInviteAction.create(host, Uri.parse("muliao://club_invite?invite_id=39999")).execute();
        assertEquals("邀请不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(host.getSupportFragmentManager().getFragments().isEmpty());

        ClubInviteAction.create(host, Uri.parse("muliao://club_invite?invite_id=30001")).execute();
        // The dialog shows up in the fragment manager only after the main looper runs.
        ShadowLooper.idleMainLooper();
        ClubInvitationDialog dialog = (ClubInvitationDialog) host.getSupportFragmentManager().getFragments().get(0);
        assertEquals("阿木 邀请你加入战队「兔子战队」", ((TextView) dialog.getView().findViewById(R.id.tv_invite_info)).getText().toString());

        dialog.getView().findViewById(R.id.btn_invite_agree).performClick();
        // Agreeing joins the club, dismisses the dialog and starts the club screen.
        ShadowLooper.idleMainLooper();

        assertEquals("已加入战队", ShadowToast.getTextOfLatestToast());
        assertTrue(host.getSupportFragmentManager().getFragments().isEmpty());
        Intent opened = shadowOf(host).getNextStartedActivity();
        ClubActivity club = Robolectric.buildActivity(ClubActivity.class, opened).setup().get();
        assertEquals("兔子战队", text(club, R.id.tv_club_name));
        // Joining raises that club's member count to 2.
        assertEquals("ID：20001 · 2 名成员", text(club, R.id.tv_club_info));
    }

    @Test
    public void applyListShowsTheClubsEntries() {
        ClubActivity club = club("20001");
        club.findViewById(R.id.btn_club_apply).performClick();
        Intent opened = shadowOf(club).getNextStartedActivity();

        // Each entry is one TextView in this container. The second shows an id where the first
        // shows a nickname.
        ViewGroup list = Robolectric.buildActivity(ClubApplyActivity.class, opened).setup().get().findViewById(R.id.ll_apply_list);

        assertEquals(2, list.getChildCount());
        assertEquals("小兔 · 待处理", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("10003 · 已拒绝", ((TextView) list.getChildAt(1)).getText().toString());
    }

    @Test
    public void teamChatLinkOpensTeamSession() {
        Activity host = Robolectric.buildActivity(WebActivity.class).setup().get();

        TeamChatAction.create(host, Uri.parse("muliao://team_chat?roomid=20001")).execute();

        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(SessionActivity.class.getName(), opened.getComponent().getClassName());
        // The room id is passed as the session account.
        assertEquals("20001", opened.getStringExtra(SessionActivity.EXTRA_ACCOUNT));
    }
}
