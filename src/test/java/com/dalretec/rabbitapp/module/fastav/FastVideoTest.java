/*
 * Tests fast-video invites and calls as user 10001 inside a running MainActivity.
 * FastVideoEndpoints.invite pushes an invite from 10002, and the app shows it as a pop-up dialog
 * while in front or in an overlay window once stopped. Each answer sets the match's status on the
 * server: "1" accepted, "2" refused, "3" left to time out. Accepting starts FastVideoActivity with
 * the server's room, and the tests check that room against AVChatManager's current call. Time is
 * moved by idling the main looper, so countdowns advance only when idle is called.
 */
package com.dalretec.rabbitapp.module.fastav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dalretec.modellib.data.model.LoginInfo;
import com.dalretec.rabbitapp.module.MainActivity;
import com.luck.picture.lib.tools.DoubleUtils;
import com.netease.nim.demo.avchat.activity.AVChatActivity;
import com.netease.nim.uikit.rabbit.custommsg.msg.FastVideoInviteMsg;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import appserver.FastVideoEndpoints;
import appserver.ServerRule;
import cache.UserCache;
import cn.chat.muliao.R;
import helper.CallHelper;
import io.reactivex.android.plugins.RxAndroidPlugins;

/**
 * Fast-video invites as the logged-in user 10001 gets them from 10002 over the IM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FastVideoTest {
    @Rule
    public ServerRule rule = new ServerRule();
    /**
     * Kept as a controller so a test can pause and stop it to put the app in the background.
     */
    public ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        // replies reach the pop-up through the main looper, as on a device
        RxAndroidPlugins.setMainThreadSchedulerHandler(null);
        // Resets the click debounce so the first click in a test is not dropped as a double click.
        DoubleUtils.lastClickTime = 0;
        rule.server.currentUser = rule.server.users.get("10001");
        LoginInfo login = new LoginInfo();
        login.userid = "10001";
        // The cached login and the server's current user are both set to 10001 so the app and the
        // server agree.
        UserCache.getInstance().saveLoginInfo(login);
        Application app = RuntimeEnvironment.getApplication();
        // Granted before MainActivity is built, so no permission request interrupts the calls.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each test starts with the main screen already set up.
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    static void idle(long seconds) {
        // Advances the main looper's clock by that many seconds and runs whatever falls due;
        // idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    FastVideoFloatDialog inviteDialog() {
        // Sends one invite, lets it reach the main looper and finds the pop-up by its tag, which
        // is null if none was shown.
        FastVideoEndpoints.invite(rule.server, "10002");
        idle(0);
        return (FastVideoFloatDialog) main.get().getSupportFragmentManager().findFragmentByTag("fast_video_invite");
    }

    @Test
    public void inviteShowsPopUpThatCountsDown() {
        FastVideoFloatDialog dialog = inviteDialog();
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("阿木", dialog.tv_nick.getText().toString());
        // The countdown starts at 6 and ticks once a second, so after idle(2) it reads 4.
        assertEquals("6s后将自动拒绝", dialog.tv_count_down.getText().toString());
        idle(2);
        assertEquals("4s后将自动拒绝", dialog.tv_count_down.getText().toString());
    }

    @Test
    public void acceptOpensCallScreenWithServerRoom() {
        FastVideoFloatDialog dialog = inviteDialog();
        // The server keeps one match per channel id, and the app's reply changes its status.
        FastVideoEndpoints.Match match = FastVideoEndpoints.matches.get(dialog.getInviteMsg().channelid);
        dialog.btn_accept.performClick();
        idle(0);
        assertEquals("1", match.status);
        assertTrue(dialog.isDismissed());
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(FastVideoActivity.class.getName(), next.getComponent().getClassName());
        // The call screen gets the server's room for that match.
        assertEquals(match.room, next.getStringExtra(FastVideoActivity.EXTRA_ROOM));

        // the call screen joins that room, and hanging up leaves it
        ActivityController<FastVideoActivity> call = Robolectric.buildActivity(FastVideoActivity.class, next).setup();
        idle(0);
        // The call's account is the room name.
        assertEquals(match.room, AVChatManager.getInstance().currentCall.account);
        assertEquals("通话中", call.get().tv_status.getText().toString());
        call.get().findViewById(R.id.btn_hang_up).performClick();
        assertTrue(call.get().isFinishing());
        // Hanging up clears the current call. The controller is then taken through pause, stop and
        // destroy.
        assertNull(AVChatManager.getInstance().currentCall);
        call.pause().stop().destroy();
    }

    @Test
    public void matchingJoinsTheMatchedRoomOrSaysItCannotMatch() {
        // An intent with no room extra makes the screen ask the server for a match.
        Intent match = new Intent(RuntimeEnvironment.getApplication(), FastVideoActivity.class);
        ActivityController<FastVideoActivity> call = Robolectric.buildActivity(FastVideoActivity.class, match).setup();
        idle(0);
        assertEquals("通话中", call.get().tv_status.getText().toString());
        assertEquals(call.get().room, AVChatManager.getInstance().currentCall.account);
        call.get().findViewById(R.id.btn_hang_up).performClick();
        call.pause().stop().destroy();

        // The second pass makes the match request fail. The screen shows its own cannot-match
        // status, not the server's text.
        rule.server.handle("/user/supei/start_supei.php", ServerRule.failing(1, "暂时没有可匹配的人"));
        call = Robolectric.buildActivity(FastVideoActivity.class, match).setup();
        idle(0);
        assertEquals("暂时无法匹配，请稍后再试", call.get().tv_status.getText().toString());
        call.get().findViewById(R.id.btn_hang_up).performClick();
        call.pause().stop().destroy();
    }

    @Test
    public void refuseAndTimeOutReportTheirStatus() {
        FastVideoFloatDialog refused = inviteDialog();
        FastVideoEndpoints.Match first = FastVideoEndpoints.matches.get(refused.getInviteMsg().channelid);
        refused.btn_refuse.performClick();
        idle(0);
        assertEquals("2", first.status);
        assertTrue(refused.isDismissed());

        // the countdown ends the pop-up and reports it unanswered
        FastVideoFloatDialog unanswered = inviteDialog();
        FastVideoEndpoints.Match second = FastVideoEndpoints.matches.get(unanswered.getInviteMsg().channelid);
        // Seven seconds is past the 6-second countdown, so the pop-up closes itself and reports
        // status 3.
        idle(7);
        assertEquals("3", second.status);
        assertTrue(unanswered.isDismissed());
        // Neither a refused nor a timed-out invite starts a call screen.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void callToUserConnectsAndEndsOnHangUp() {
        CallHelper.startCall(main.get(), "10002", AVChatType.VIDEO);
        // Building AVChatActivity from the started intent sets up a call to 10002 that is already
        // established.
        ActivityController<AVChatActivity> call = Robolectric.buildActivity(AVChatActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        assertEquals("10002", AVChatManager.getInstance().currentCall.account);
        assertTrue(AVChatManager.getInstance().established);
        call.get().hangUp.performClick();
        call.pause().stop().destroy();
        assertNull(AVChatManager.getInstance().currentCall);
    }

    @Test
    public void windowDoesNotAcceptTheInviteAfterAnAcceptedOne() {
        // the app is behind another app: the invite shows in the overlay window
        main.pause().stop();
        // With overlay permission, the backgrounded app shows the invite in the window.
        ShadowSettings.setCanDrawOverlays(true);
        FastVideoInviteMsg accepted = FastVideoEndpoints.invite(rule.server, "10002");
        // The observer's single instance holds the window it shows.
        FastVideoFloatWindow window = FastVideoInviteObserver.instance.window;
        assertTrue(window.isShowing());
        window.btn_accept.performClick();
        idle(0);
        assertEquals("1", FastVideoEndpoints.matches.get(accepted.channelid).status);
        // With no activity in front, the call screen is started from the application.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FastVideoActivity.class.getName(), call.getComponent().getClassName());

        FastVideoInviteMsg later = FastVideoEndpoints.invite(rule.server, "10002");
        // The later invite reuses the same window. Left alone, it times out after 7 seconds with
        // status 3, hides the window and starts nothing.
        assertTrue(window.isShowing());
        idle(7);
        assertEquals("3", FastVideoEndpoints.matches.get(later.channelid).status);
        assertFalse(window.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
