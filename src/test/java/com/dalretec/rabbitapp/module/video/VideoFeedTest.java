/*
 * Builds the video tab fragment in a plain activity against the app server the rule starts, with
 * every media source prepared at once, then checks paging, the page buttons, uploads, reloads,
 * failed loads and gifts. Requests run in place, so idling the main looper is enough for a page
 * load to land; MainActivity is built only for the gift test.
 */
package com.dalretec.rabbitapp.module.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalretec.modellib.data.model.LoginInfo;
import com.dalretec.modellib.data.model.UserVideoEntity;
import com.dalretec.rabbitapp.module.MainActivity;
import com.netease.nim.uikit.rabbit.GiftShopDialog;
import com.netease.nim.uikit.rabbit.custommsg.msg.GiftChatMsg;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nim.uikit.business.session.activity.SessionActivity;
import com.netease.nim.demo.avchat.activity.AVChatActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.data.ApiRepository;
import app.data.InitRepository;
import appserver.ServerRule;
import cache.UserCache;
import cn.chat.muliao.R;

/** The video tab, created as a tab is, against the app server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedTest {
    @Rule
    public ServerRule rule = new ServerRule();
    ActivityController<FragmentActivity> host;
    VideoPagerFragment fragment;

    @Before
    public void openTab() {
        // the device plays any source: prepared at once
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // Every source reports a 10 s duration and no preparation delay.
                return new ShadowMediaPlayer.MediaInfo(10000, 0);
            }
        });
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // as MainActivity makes a tab
        fragment = (VideoPagerFragment) Fragment.instantiate(host.get(), VideoPagerFragment.class.getName());
        // commitNow attaches the fragment before the next line, so idling then runs its first
        // video request.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
    }

    String nick(int position) {
        return ((TextView) fragment.itemViews.get(position).findViewById(R.id.nick_name_tv)).getText().toString();
    }

    @Test
    public void feedShowsFirstVideoAndPagesOn() {
        // The first request fills the pager with ten videos.
        assertEquals(10, fragment.view_pager.getAdapter().getCount());
        assertEquals("晴天", nick(0));
        assertEquals("https://video.example/seed/20001.mp4", fragment.videoAdapter.getVideo(0).new_iconurl);
        // One shared video view moves into the current page's item view.
        assertEquals(fragment.itemViews.get(0), fragment.videoView.getParent());
        // After a second of main-looper time the first-frame cover is hidden.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, fragment.itemViews.get(0).firstImageView.getVisibility());

        // Moving to page 8 loads a further page, after which the adapter holds 12 and the player
        // has followed.
        fragment.view_pager.setCurrentItem(8);
        ShadowLooper.idleMainLooper();
        assertEquals(12, fragment.view_pager.getAdapter().getCount());
        assertEquals("南风", nick(11));
        assertEquals(fragment.itemViews.get(8), fragment.videoView.getParent());

        // with the config's grade_show 1 a page shows every label, the first one too
        InitRepository.fetchInitConfig().blockingGet();
        fragment.reloadVideos();
        assertEquals(1, ((ViewGroup) fragment.itemViews.get(0).findViewById(R.id.ll_label)).getChildCount());
    }

    @Test
    public void pageButtonsCallChatAndOpenTheUsersHome() {
        VideoChatItemView page = fragment.itemViews.get(0);
        // The video button starts the call screen for the page's user, 20001.
        page.findViewById(R.id.video_tv).performClick();
        Intent call = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(AVChatActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("20001", call.getStringExtra(AVChatActivity.EXTRA_ACCOUNT));
        page.findViewById(R.id.chat_tv).performClick();
        assertEquals(SessionActivity.class.getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
        // The avatar opens that user's home page, named by class string and keyed by the userid
        // extra.
        page.findViewById(R.id.avatar_image).performClick();
        Intent home = shadowOf(host.get()).getNextStartedActivity();
        assertEquals("com.dalretec.rabbitapp.module.home.FriendDetailsActivity", home.getComponent().getClassName());
        assertEquals("20001", home.getStringExtra("userid"));
    }

    @Test
    public void anUploadedVideoLeadsTheFeed() throws Exception {
        rule.server.currentUser = rule.server.users.get("10001");
        File clip = File.createTempFile("clip", ".mp4");
        Files.write(clip.toPath(), "clip".getBytes());
        String url = ApiRepository.uploadVideoFromPath(clip.getPath()).blockingGet();
        fragment.reloadVideos();
        // After a reload the uploaded video comes first, with the uploader's nickname.
        assertEquals(url, fragment.videoAdapter.getVideo(0).new_iconurl);
        assertEquals("小兔", nick(0));
    }

    @Test
    public void reloadFromOffsetZeroDoesNotRepeatVideos() {
        // The test reloads from offset 0 by pausing and resuming, before and after loading a
        // second page.
        host.pause().resume();
        fragment.view_pager.setCurrentItem(8);
        host.pause().resume();
        Set<String> ids = new HashSet<>();
        for (UserVideoEntity video : fragment.videoAdapter.videos) {
            // A repeated userid fails the assertion with that id as its message.
            assertTrue(video.userid, ids.add(video.userid));
        }
        assertEquals(fragment.videoAdapter.videos.size(), fragment.itemViews.size());
    }

    @Test
    public void failedLoadEndsTheRefresh() {
        // The video list request now fails with code 1; the presenter passes null to the view,
        // which must still end the refresh.
        rule.server.handle("/nearby/video_review", ServerRule.failing(1, "服务器忙"));
        // Refreshing is set by hand so that its clearing can be seen.
        fragment.refreshLayout.setRefreshing(true);
        fragment.reloadVideos();
        assertFalse(fragment.refreshLayout.isRefreshing());
    }

    @Test
    public void giftButtonOpensTheShopAndSendsTheChosenGift() {
        // The user is set on both the server and the local cache, so the shop and send run as
        // 10001.
        rule.server.currentUser = rule.server.users.get("10001");
        LoginInfo login = new LoginInfo();
        login.userid = "10001";
        UserCache.getInstance().saveLoginInfo(login);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The third tab bar child opens the fragment held at fragments[2].
        main.tabBar.getChildAt(2).performClick();
        VideoChatItemView page = ((VideoPagerFragment) main.fragments[2]).itemViews.get(0);
        page.findViewById(R.id.gift_tv).performClick();
        ShadowLooper.idleMainLooper();
        // The shop is found through its fragment tag once the posted dialog work has run.
        GiftShopDialog shop = (GiftShopDialog) main.getSupportFragmentManager().findFragmentByTag("gift_shop");
        // The balance and the three gifts come from the server's data for user 10001.
        assertEquals("余额：120 金币", shop.accountView.tvGold.getText().toString());
        assertEquals(3, shop.accountView.adapter.getData().size());
        // Tapping the second gift's title sends it; its message is last in the chat with 20001.
        shop.accountView.adapter.getViewByPosition(1, R.id.tv_title).performClick();
        List<IMMessage> sent = NIMClient.getService(MsgService.class).queryMessageListBlock("20001", SessionTypeEnum.P2P);
        assertEquals("棒棒糖", ((GiftChatMsg) sent.get(sent.size() - 1).getAttachment()).gift.name);
        assertEquals("棒棒糖", page.globalAnimView.getText().toString());
        shop.dismiss();
        ShadowLooper.idleMainLooper();
        // Once the shop closes, the page keeps the sent gift.
        assertEquals("棒棒糖", page.giftMsg.gift.name);

        // A failing gift list shows the server's message as a toast on the next tap.
        rule.server.handle("/gift/giftshop/getGifts.php", ServerRule.failing(1, "礼物商店维护中"));
        page.findViewById(R.id.gift_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("礼物商店维护中", ShadowToast.getTextOfLatestToast());
    }
}
