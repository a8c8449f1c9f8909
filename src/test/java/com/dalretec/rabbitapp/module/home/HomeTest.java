/*
 * Drives the home, video feed, community and mine tabs of MainActivity as user 10002, checking
 * what they show against the rule's server data and the requests they send. Each test goes through
 * start(), which resets the IM client and sets the server's current user, the cached login and the
 * cached profile before building MainActivity. The helpers read names and texts out of fragments
 * and lists. click idles the main looper after each click so the bound views accept the next one
 * and queued work completes. Tests edit the server's seed, users or handlers before start() when
 * the launch must see the change, and after it when only later loads should.
 */
package com.dalretec.rabbitapp.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalretec.modellib.data.model.LoginInfo;
import com.dalretec.modellib.data.model.UserInfo;
import com.dalretec.modellib.data.model.home.BaseMultiItem;
import com.dalretec.modellib.net.ApiGenerator;
import com.dalretec.rabbitapp.module.MainActivity;
import com.dalretec.rabbitapp.module.blogs.BlogFragment;
import com.dalretec.rabbitapp.module.blogs.BlogListFragment;
import com.dalretec.rabbitapp.module.video.VideoPagerFragment;
import com.dalretec.rabbitapp.module.mine.MineFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import api.UserApi;
import app.data.RemoteApi;
import appserver.HomeEndpoints;
import appserver.ServerRule;
import cache.UserCache;
import cn.chat.muliao.R;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * A new server per test, read through rule.server. rule.count reports hits per path.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /** User 10002 (阿木) logged in and cached, then the main screen. */
    MainActivity start() {
        // Resets the IM client so messages and user infos from earlier tests don't carry over.
        NIMClient.reset();
        rule.server.currentUser = rule.server.users.get("10002");
        LoginInfo login = new LoginInfo();
        login.userid = "10002";
        // The cached login names the same user the server treats as current.
        UserCache.getInstance().saveLoginInfo(login);
        UserInfo user = new UserInfo();
        user.nickname = "阿木";
        user.gender = 1;
        UserCache.getInstance().saveUserAndConfig(user, null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work queued during launch, such as the first tab load and the upgrade dialog
        // the tests then check.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static HomeFragment home(MainActivity activity) {
        // Home is main fragment 0. These tests use 1 for community, 2 for the video feed and the
        // last index for mine.
        return (HomeFragment) activity.fragments[0];
    }

    static FriendListFragment list(MainActivity activity, int tab) {
        // The home pager's adapter returns the fragment for a tab index.
        return (FriendListFragment) home(activity).tabAdapter.getItem(tab);
    }

    static List<String> names(FriendListFragment list) {
        List<String> names = new ArrayList<>();
        for (BaseMultiItem item : list.adapter.getData()) {
            // One nickname per row, in list order.
            names.add(item.item.realmGet$nickname());
        }
        return names;
    }

    static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // Every child is cast to TextView, so a child of any other type throws
            // ClassCastException.
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /** A click on a ButterKnife-bound view; its debouncing lets the next click through after the looper runs. */
    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static View greet(FriendListFragment list, int row) {
        // Adapter positions count header views first: with one header, row 0 is at position 1.
        int position = row + list.adapter.getHeaderLayoutCount();
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // would throw here.
        return list.rv_list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn_greet);
    }

    @Test
    public void homeTabsShowPeopleAndEachTabLoadsWhenShown() {
        MainActivity activity = start();
        HomeFragment home = home(activity);
        assertEquals("推荐", home.tabLayout.getTitleView(0).getText().toString());
        assertEquals("附近", home.tabLayout.getTitleView(1).getText().toString());
        NewFriendListFragment first = (NewFriendListFragment) list(activity, 0);
        assertEquals(Arrays.asList("晴天", "阿花", "小兔", "大山"), names(first));
        assertEquals(Arrays.asList("新人礼包"), texts(first.headerBanner));
        assertEquals(Arrays.asList("排行", "阿花", "晴天", "小雨"), texts(first.topUsers));
        // Only the shown tab has searched so far.
        assertEquals(1, rule.count("/nearby/search.php"));

        ((View) home.tabLayout.getTitleView(1).getParent()).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("小雨", "大山"), names(list(activity, 1)));
        // Showing the nearby tab sends the second search.
        assertEquals(2, rule.count("/nearby/search.php"));
    }

    @Test
    public void aUserFollowedFromTheVideoFeedShowsInHomesFollowTabWithTheirPostsUnderCommunityFollow() {
        MainActivity activity = start();
        click(activity.tabBar.getChildAt(2));
        VideoPagerFragment feed = (VideoPagerFragment) activity.fragments[2];
        click(feed.itemViews.get(0).attentionIcon);
        // Following hides the icon on that item. After a reload it stays hidden, while the next
        // item still shows its own.
        assertEquals(View.GONE, feed.itemViews.get(0).attentionIcon.getVisibility());
        feed.reloadVideos();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, feed.itemViews.get(0).attentionIcon.getVisibility());
        assertEquals(View.VISIBLE, feed.itemViews.get(1).attentionIcon.getVisibility());
        // A post by 20001 gives the community follow tab something to list.
        rule.server.currentUser = rule.server.users.get("20001"); // 晴天 posts
        RemoteApi.addBlog("雨后的彩虹", "", "").blockingGet();
        rule.server.currentUser = rule.server.users.get("10002");

        click(activity.tabBar.getChildAt(0));
        click((View) home(activity).tabLayout.getTitleView(2).getParent());
        // Home's third tab lists only followed users.
        assertEquals(Arrays.asList("晴天"), names(list(activity, 2)));

        click(activity.tabBar.getChildAt(1));
        BlogFragment community = (BlogFragment) activity.fragments[1];
        community.viewPager.setCurrentItem(community.followTabIndex);
        ShadowLooper.idleMainLooper();
        BlogListFragment follow = (BlogListFragment) community.pagerAdapter.getItem(community.followTabIndex);
        assertEquals(1, follow.adapter.getData().size());
        assertEquals("雨后的彩虹", follow.adapter.getData().get(0).description);

        // Unfollows through the API directly. The reload then shows the icon again.
        ApiGenerator.create(UserApi.class).removeFollow("20001").blockingGet();
        feed.reloadVideos();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, feed.itemViews.get(0).attentionIcon.getVisibility());
    }

    @Test
    public void greetingReachesServerOnceAndARefusalShowsItsMessage() {
        // A greeting from 10002 to 20002 is already recorded, so greeting row 1 is refused.
        HomeEndpoints.greetings.add("10002>20002");
        FriendListFragment first = list(start(), 0);
        greet(first, 0).performClick();
        // The server records greetings as sender>receiver.
        assertTrue(HomeEndpoints.greetings.contains("10002>20001"));
        // The greeting also leaves one P2P message in the local IM store.
        assertEquals(1, NIMClient.getService(MsgService.class).queryMessageListBlock("20001", SessionTypeEnum.P2P).size());
        assertEquals("招呼已发送", ShadowToast.getTextOfLatestToast());
        // The button's disabled state and text update only after the looper runs.
        ShadowLooper.idleMainLooper();
        assertFalse(greet(first, 0).isEnabled());
        assertEquals("已打招呼", ((TextView) greet(first, 0)).getText().toString());

        greet(first, 1).performClick();
        // showedToast looks through all toasts, not only the latest.
        assertTrue(ShadowToast.showedToast("已经打过招呼了"));
        ShadowLooper.idleMainLooper();
        assertFalse(greet(first, 1).isEnabled());
    }

    @Test
    public void mineTabShowsUserMenuAndExtInfoAndRefreshesWithMain() {
        MainActivity activity = start();
        // Mine is the last entry of TABS.
        int last = MainActivity.TABS.length - 1;
        activity.tabBar.getChildAt(last).performClick();
        MineFragment mine = (MineFragment) activity.fragments[last];
        assertEquals("阿木", mine.tv_nick.getText().toString());
        assertEquals("ID：10002", mine.tv_user_id.getText().toString());
        // The counts come from the server's user data, not the cached profile.
        assertEquals("关注 0 · 粉丝 1 · 访客 0", mine.tv_user_ext.getText().toString());
        // Menu rows from localMenuCount onward come from the server.
        assertEquals(Arrays.asList("帮助中心", "关于我们"), texts(mine.ll_menu).subList(mine.localMenuCount, mine.ll_menu.getChildCount()));

        rule.server.users.get("10002").addProperty("nickname", "阿木木");
        // Switching main tabs reloads the profile, so the new nickname shows.
        activity.tabBar.getChildAt(0).performClick();
        assertEquals("阿木木", mine.tv_nick.getText().toString());
    }

    @Test
    public void upgradeInfoFromServerIsShown() {
        start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // start() already ran the upgrade request, so the dialog is up.
        assertEquals("发现新版本 1.1.0", shadowOf(dialog).getTitle().toString());
        assertEquals("修复了一些问题，体验更流畅", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void newMessageFromAUserPopsUpOnHome() {
        MainActivity activity = start();
        NIMClient.getService(UserService.class).putUserInfo(new NimUserInfo("10001", "小兔", ""));
        NIMClient.getService(UserService.class).putUserInfo(new NimUserInfo("20001", "晴天", ""));
        IMMessage system = MessageBuilder.createTextMessage("10001", SessionTypeEnum.P2P, "系统消息");
        NIMClient.getService(MsgService.class).receiveMessage(system);
        ShadowLooper.idleMainLooper();
        View pop = home(activity).pop_msg_view.content;
        // A message from 10001 leaves the pop-up hidden.
        assertEquals(View.GONE, pop.getVisibility());

        IMMessage message = MessageBuilder.createTextMessage("20001", SessionTypeEnum.P2P, "你好");
        message.fromAccount = "20001";
        NIMClient.getService(MsgService.class).receiveMessage(message);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, pop.getVisibility());
        assertEquals("晴天", home(activity).pop_msg_view.tvNick.getText().toString());
        // One message from 20001 shows that user's nickname and an unread count of one.
        assertEquals("1条新消息", home(activity).pop_msg_view.tvUnread.getText().toString());
    }

    @Test
    public void videoCallSettingTurnsCallsOnAndOverlayTipAsksForPermission() {
        JsonObject settings = new JsonObject();
        // With callaccept 2 before start, the video-call tip shows. Tapping it sets the value to 1
        // on the server, hides the tip and marks main for refresh.
        settings.addProperty("callaccept", 2);
        rule.server.users.get("10002").add("settings", settings);
        MainActivity activity = start();
        HomeFragment home = home(activity);
        assertEquals(View.VISIBLE, home.rl_video_setting.getVisibility());
        click(home.rl_video_setting);
        assertEquals(1, settings.get("callaccept").getAsInt());
        assertEquals(View.GONE, home.rl_video_setting.getVisibility());
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.needRefresh);

        assertEquals(View.VISIBLE, home.rl_alert_setting.getVisibility());
        click(home.rl_alert_setting);
        // The overlay tip opens the system overlay permission screen.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void searchFindsUsersByName() {
        MainActivity activity = start();
        click(home(activity).btnSearch);
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("小");
        search.findViewById(R.id.btn_do_search).performClick();
        // Three users match the query, and the first is expected to be 小兔.
        assertEquals(3, search.adapter.getData().size());
        assertEquals("小兔", search.adapter.getData().get(0).item.realmGet$nickname());
    }

    @Test
    public void emptyTabListShowsRetryAndMainTabsStillSwitch() {
        JsonObject init = rule.server.seed.getAsJsonObject("init");
        JsonArray tabs = init.getAsJsonArray("hometab");
        // Empties hometab in the seed before start and keeps the old array to put back.
        init.add("hometab", new JsonArray());
        MainActivity activity = start();
        HomeFragment home = home(activity);
        assertEquals(View.VISIBLE, home.tv_fail_tips.getVisibility());
        assertEquals(0, home.tabAdapter.getCount());
        // Switching main tabs away and back leaves the tip showing.
        activity.tabBar.getChildAt(1).performClick();
        activity.tabBar.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, home.tv_fail_tips.getVisibility());

        init.add("hometab", tabs);
        // With the tabs restored, tapping the tip loads them again.
        click(home.tv_fail_tips);
        assertEquals(View.GONE, home.tv_fail_tips.getVisibility());
        assertEquals("推荐", home.tabLayout.getTitleView(0).getText().toString());
    }

    @Test
    public void failedPageKeepsWhatTheListShowed() {
        FriendListFragment first = list(start(), 0);
        // Later searches fail: the list keeps its rows, the server's message is toasted and the
        // refresh indicator stops.
        rule.server.handle("/nearby/search.php", ServerRule.failing(1, "服务器繁忙"));
        first.onRefresh();
        assertEquals(Arrays.asList("晴天", "阿花", "小兔", "大山"), names(first));
        assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
        assertFalse(first.refreshLayout.isRefreshing());
    }
}
