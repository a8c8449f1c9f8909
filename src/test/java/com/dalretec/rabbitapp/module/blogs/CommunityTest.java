package com.dalretec.rabbitapp.module.blogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalretec.modellib.data.model.dynamic.BlogCommentInfo;
import com.dalretec.rabbitapp.module.MainActivity;
import com.dalretec.rabbitapp.module.dynamic.DynamicListView;
import com.dalretec.rabbitapp.module.dynamic.DynamicVideoLayout;
import com.dalretec.rabbitapp.module.home.FriendDetailsActivity;
import com.luck.picture.lib.tools.DoubleUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import io.realm.Realm;

import app.data.ApiRepository;
import auth.AuthRepository;
import com.dalretec.modellib.data.model.InitConfig;
import com.dalretec.modellib.data.model.LoginInfo;
import app.data.RemoteApi;
import appserver.AppServer;
import appserver.ServerRule;
import cn.chat.muliao.R;
import com.pingan.baselibs.utils.PropertiesUtil;
import permission.JsonUtil;

/**
 * The community tab and a post's detail against the server stand-in, as user 10001 (小兔).
 * Seed: post "2" by 10002 with one comment "好漂亮" by 10001; post "1" by 10001.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Before
    public void login() {
        NIMClient.reset(); // IM observers and the notify manager start afresh, whatever ran before
        // Drops the notify manager singleton so it is rebuilt for this test's user.
        BlogNotifyManager.instance = null;
        login("13800000001");
    }

    /** Logs in with phone and password, as the login screen does, and caches the user. */
    static void login(String mobile) {
        // The returned LoginInfo is saved through AuthRepository before the user record is fetched
        // and cached; blocking works because the schedulers run in place.
        LoginInfo info = ApiRepository.loginByUserId(mobile, "", "123456", "").doOnSuccess(AuthRepository.saveLogin()).blockingGet();
        ApiRepository.fetchAndCacheUser(info.realmGet$userid()).blockingGet();
    }

    /** The community tab as MainActivity hosts a tab; returns its first list. */
    static BlogListFragment openCommunityTab() {
        // The tab is added straight into the content view with commitNow. The looper is then idled
        // so the child list fragments are created and load their first page; the first child is
        // the first list.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BlogFragment tab = new BlogFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return (BlogListFragment) tab.getChildFragmentManager().getFragments().get(0);
    }

    static BlogDetailActivity openPost(String blogid) {
        return post(blogid).get();
    }

    static ActivityController<BlogDetailActivity> post(String blogid) {
        // The detail gets its post as JSON in the data extra, taken here from the server's current
        // detail for that id.
        Intent intent = new Intent().putExtra("data", JsonUtil.toJson(RemoteApi.getDynamicDetail(blogid).blockingGet().blog));
        return Robolectric.buildActivity(BlogDetailActivity.class, intent).setup();
    }

    /**
     * Concatenates the visible texts depth first, each followed by a bar, so a row showing A then
     * B gives A|B|, and hidden views add nothing. A RecyclerView has no rows until it is measured
     * and laid out, so it first gets unspecified specs and a 720 by 4000 frame.
     */
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof RecyclerView) {
            view.measure(0, 0);
            view.layout(0, 0, 720, 4000);
        }
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    /** A tap, made as a user makes it: not within the double-tap window of the previous one. */
    static void click(View view) {
        // Clearing the last click time stops DoubleUtils from swallowing a tap that comes right
        // after another; idling then runs what the tap posted.
        DoubleUtils.lastClickTime = 0;
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void sendComment(BlogDetailActivity detail, String text) {
        // Types the text into the comment input and taps send, as a user would.
        detail.commentInputController.inputEdit.setText(text);
        click(detail.findViewById(R.id.btn_comment));
    }

    static View row(RecyclerView list, int position) {
        // Lays the list out first, since otherwise no holder exists for the position. Positions
        // are adapter positions, so callers pass the header count to reach the first data row.
        texts(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void communityTabListsPostsAndOpensOneWithItsComments() {
        BlogListFragment list = openCommunityTab();
        assertEquals("hot", list.type);
        // The seed holds two posts, and both are in the hot list.
        assertEquals(2, list.adapter.getData().size());
        assertTrue(texts(list.recyclerView), texts(list.recyclerView).contains("今天天气真好，出去走走"));

        click(row(list.recyclerView, list.adapter.getHeaderLayoutCount()));
        Intent opened = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(BlogDetailActivity.class.getName(), opened.getComponent().getClassName());
        BlogDetailActivity detail = Robolectric.buildActivity(BlogDetailActivity.class, opened).setup().get();
        assertTrue(texts(detail.rv_comment).contains("好漂亮"));
        assertTrue(texts(detail.blogInfoView).contains("今天天气真好，出去走走"));
    }

    @Test
    public void tabsFetchedAfterTheStripWasBoundAreTitledWithTheFirstOneBold() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Realm realm = Realm.getDefaultInstance();
        // With no stored config the tab titles must be fetched. Holding that fetch on a
        // TestScheduler until after the tap lets the strip be bound before the titles arrive.
        realm.executeTransaction(r -> r.delete(InitConfig.class)); // no stored config
        realm.close();
        TestScheduler later = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> later);
        click(main.communityTab);
        // In-place scheduling is back before the held work runs, so anything it starts completes
        // at once.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        later.triggerActions();
        BlogFragment tab = (BlogFragment) main.fragments[1];
        assertEquals("热门", tab.tabLayout.getTitleView(0).getText().toString());
        assertEquals(Typeface.DEFAULT_BOLD, tab.tabLayout.getTitleView(0).getTypeface());
    }

    /** Taps the row, while its detail is on its way a new post comes and the list is refreshed. */
    static void tapAnsweredAfterARefresh(View row, Runnable refresh) {
        // The tap's detail request waits on the TestScheduler while a new post is added and the
        // list is refreshed in place. Only then is the request released, so its late answer must
        // not bring back the rows from before the refresh.
        TestScheduler later = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> later);
        click(row);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RemoteApi.addBlog("刚发的", "", "").blockingGet();
        refresh.run();
        later.triggerActions();
    }

    @Test
    public void aTapAnsweredAfterARefreshLeavesTheRowsTheRefreshShows() {
        BlogListFragment list = openCommunityTab();
        tapAnsweredAfterARefresh(row(list.recyclerView, list.adapter.getHeaderLayoutCount()), list::onRefresh);
        // The refreshed order is newest first: the new post, then the previous top post.
        assertEquals("刚发的", list.adapter.getData().get(0).description);
        assertEquals("今天天气真好，出去走走", list.adapter.getData().get(1).description);
    }

    @Test
    public void myPostsGoOnAfterAFailedPageAndATapAnsweredAfterARefreshLeavesTheNewRows() {
        // Twenty-one new posts plus seeded post 1 make 22 of mine. The first page holds 20, so the
        // later page brings the remaining 2 and ends with the seeded post.
        for (int i = 0; i < 21; i++) RemoteApi.addBlog("p" + i, "", "").blockingGet();
        BlogMineActivity mine = Robolectric.buildActivity(BlogMineActivity.class).setup().get();
        DynamicListView list = ((BlogMineActivity.MineListFragment) mine.getSupportFragmentManager().getFragments().get(0)).listView;
        assertEquals(20, list.mAdapter.getData().size());

        // The real handler is kept so it can be put back after the failing one.
        AppServer.Handler blogs = rule.server.handlers.get("/nearby/blogs.php");
        rule.server.handle("/nearby/blogs.php", ServerRule.failing(500, "服务器忙"));
        // While the page fails, load-more ends in failure and the 20 rows stay; once the real
        // handler is back, the same request brings the last 2.
        list.onLoadMoreRequested();
        assertEquals(BaseQuickAdapter.STATUS_FAIL, list.mAdapter.mLoadMoreStatus);
        rule.server.handle("/nearby/blogs.php", blogs);
        list.onLoadMoreRequested();
        assertEquals(22, list.mAdapter.getData().size());
        assertEquals("周末一起看电影吗", list.mAdapter.getData().get(21).description);

        // This list has no header offset, so row 0 is the newest post. After the refresh, p20, the
        // newest loop post, comes second.
        tapAnsweredAfterARefresh(row(list.mRecyclerView, 0), list::onRefresh);
        assertEquals("刚发的", list.mAdapter.getData().get(0).description);
        assertEquals("p20", list.mAdapter.getData().get(1).description);
    }

    @Test
    public void aCommentAndAReplyShowUpAndTheReplyCarriesTheCommentItAnswers() {
        BlogDetailActivity detail = openPost("2");
        sendComment(detail, "第一条");
        // New comments go to the top of the list.
        assertEquals("第一条", detail.commentAdapter.getData().get(0).content);

        click(row(detail.rv_comment, detail.commentAdapter.getHeaderLayoutCount()));
        // Tapping a comment turns the next send into a reply, and the hint names that comment's
        // author.
        assertEquals("回复小兔:", detail.commentInputController.inputEdit.getHint().toString());
        sendComment(detail, "回复你");
        String shown = texts(row(detail.rv_comment, detail.commentAdapter.getHeaderLayoutCount()));
        // The reply row shows the reply and quotes the comment it answers.
        assertTrue(shown, shown.contains("回复你|") && shown.contains("回复@小兔:|第一条|"));

        List<BlogCommentInfo> stored = RemoteApi.getBlogComments("2", 0, 20).blockingGet();
        // The server lists comments newest first, so index 0 is the reply and index 1 is the
        // comment it points at through replyto_id; the input is emptied after sending.
        assertEquals(stored.get(1).id, stored.get(0).replyto_id);
        assertEquals("", detail.commentInputController.inputEdit.getText().toString());
    }

    @Test
    public void praiseAndFlowersCountUp() {
        BlogDetailActivity detail = openPost("2");
        BlogInfoView info = detail.blogInfoView;
        // Post 2 is seeded with 2 praises; one tap makes 3, and the server's stored detail agrees.
        assertEquals("赞 2", info.tv_praise.getText().toString());
        click(info.tv_praise);
        assertEquals("赞 3", info.tv_praise.getText().toString());
        click(info.flower_ll);
        assertEquals("2", info.tv_flower_num.getText().toString());
        assertEquals(3, RemoteApi.getDynamicDetail("2").blockingGet().blog.praises);
    }

    @Test
    public void deleteRemovesMyPost() {
        BlogDetailActivity detail = openPost("1");
        // Post 1 is the user's own, so its delete control shows. After the delete the detail
        // finishes and the hot list keeps only post 2, whose delete control stays hidden because
        // it belongs to someone else.
        assertEquals(View.VISIBLE, detail.blogInfoView.tv_delete.getVisibility());
        click(detail.blogInfoView.tv_delete);
        assertTrue(detail.isFinishing());
        assertEquals(1, RemoteApi.getDynamicList("hot", 0, 20, false).blockingFirst().dynamicList.size());
        assertEquals(View.GONE, openPost("2").blogInfoView.tv_delete.getVisibility());
    }

    @Test
    public void commentPagesEndOnAnEmptyPageAndAFailedPageIsRetried() throws Exception {
        // Post 1 gets 25 comments at 20 per page, so the first page holds 20 while the count on
        // the post reads 25.
        for (int i = 0; i < 25; i++) RemoteApi.addBlogComment("1", null, "c" + i).blockingGet();
        BlogDetailActivity detail = openPost("1");
        assertEquals(20, detail.commentAdapter.getData().size());
        assertEquals("25", detail.blog.realmGet$comments()); // what back returns to the list

        final String path = "/nearby/blogs/comments.php";
        AppServer.Handler comments = rule.server.handlers.get(path);
        // The failed page keeps the 20 rows, and the retry brings the last 5, ending with c0, the
        // oldest, because comments come newest first. One more request finds an empty page and
        // ends loading.
        rule.server.handle(path, ServerRule.failing(500, "服务器忙"));
        detail.onLoadMoreRequested();
        assertEquals(BaseQuickAdapter.STATUS_FAIL, detail.commentAdapter.mLoadMoreStatus);
        assertEquals(20, detail.commentAdapter.getData().size());

        rule.server.handle(path, comments);
        detail.onLoadMoreRequested();
        assertEquals(25, detail.commentAdapter.getData().size());
        assertEquals("c0", detail.commentAdapter.getData().get(24).content);
        detail.onLoadMoreRequested();
        assertEquals(BaseQuickAdapter.STATUS_END, detail.commentAdapter.mLoadMoreStatus);
        assertEquals(25, detail.commentAdapter.getData().size());
    }

    @Test
    public void notificationsListCommentsOnMyPostsAndOpenThePost() {
        // User 10002 comments on post 1, owned by 10001, and then 10001 logs back in to find it in
        // the news list. Tapping the entry opens post 1's detail with its JSON.
        login("13800000002");
        RemoteApi.addBlogComment("1", null, "一起去").blockingGet();
        login("13800000001");

        BlogNewsActivity news = Robolectric.buildActivity(BlogNewsActivity.class).setup().get();
        assertTrue(texts(news.rv_news).contains("阿木|一起去|"));
        click(row(news.rv_news, 0));
        Intent opened = shadowOf(news).getNextStartedActivity();
        assertEquals(BlogDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("data").contains("周末一起看电影吗"));
    }

    @Test
    public void aVideoPostPlaysInItsDetailWhileShownAndATapPausesIt() {
        RemoteApi.addBlog("", "/upload/cover.jpg", "/upload/clip.mp4").blockingGet();
        // The new video post is the newest, so it is first in the hot list.
        ActivityController<BlogDetailActivity> detail = post(RemoteApi.getDynamicList("hot", 0, 20, false).blockingFirst().dynamicList.get(0).blogid);
        DynamicVideoLayout video = (DynamicVideoLayout) ((ViewGroup) detail.get().blogInfoView.findViewById(R.id.fl_video)).getChildAt(0);
        assertEquals("/upload/clip.mp4", shadowOf(video.videoView).getVideoPath());
        // The video plays while the detail is resumed, stops on pause and plays again on resume. A
        // tap pauses it and shows the play icon, and destroying the screen leaves the video
        // stopped.
        assertTrue(video.videoView.isPlaying());
        detail.pause();
        assertFalse(video.videoView.isPlaying());
        detail.resume();
        assertTrue(video.videoView.isPlaying());
        click(video.videoView);
        assertEquals(View.VISIBLE, video.iv_play.getVisibility());
        assertFalse(video.videoView.isPlaying());
        detail.pause().stop().destroy();
        assertEquals(ShadowVideoView.STOP, shadowOf(video.videoView).getCurrentVideoState());
    }

    @Test
    public void aCommentersAvatarOpensTheirHomeWithTheirPosts() {
        BlogDetailActivity detail = openPost("2");
        // The first comment on post 2 is by user 10001, whose home lists that user's single post.
        click(row(detail.rv_comment, detail.commentAdapter.getHeaderLayoutCount()).findViewById(R.id.iv_head));
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(FriendDetailsActivity.class.getName(), opened.getComponent().getClassName());
        FriendDetailsActivity home = Robolectric.buildActivity(FriendDetailsActivity.class, opened).setup().get();
        assertEquals("小兔", home.tv_nick.getText().toString());
        assertEquals("周末一起看电影吗", home.blogList.adapter.getData().get(0).description);
        assertEquals(1, home.blogList.adapter.getData().size());
    }

    static void pushTip(String json) {
        // Hands the JSON to the IM service as an incoming custom notification, then idles so
        // observers posted to the main thread run.
        CustomNotification notification = new CustomNotification();
        notification.setContent(json);
        NIMClient.getService(MsgService.class).receiveCustomNotification(notification);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tipsPushedThroughTheImShowOnTheTabBadgeTheCommentBannerAndTheFollowBadge() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A blog_comment tip with number 2 puts 2 on the tab label and is stored under a key made
        // of blogNews and the user id.
        pushTip("{\"cmd\":\"tool_tips\",\"position\":\"blog_comment\",\"content\":\"阿木评论了你的动态\",\"number\":2}");
        assertEquals("社区(2)", main.communityTab.getText().toString());
        assertTrue(PropertiesUtil.getInstance().getString("blogNews10001", "").contains("阿木评论了你的动态"));

        click(main.communityTab);
        BlogFragment tab = (BlogFragment) main.fragments[1];
        // Opening the tab shows the comment banner with the tip's content and count.
        assertEquals(View.VISIBLE, tab.ll_news_tips.getVisibility());
        assertEquals("阿木评论了你的动态|2|", texts(tab.ll_news_tips));

        // Making the current server user follow 10002 lets a new_blogs tip count on the follow
        // tab: its badge shows 1, and the tab label shows 2 plus 1, that is 3.
        rule.server.currentUser.add("follows", new com.google.gson.JsonParser().parse("[\"10002\"]"));
        pushTip("{\"cmd\":\"tool_tips\",\"position\":\"new_blogs\"}");
        assertEquals("1", tab.tabLayout.getMsgView(tab.followTabIndex).getText().toString());
        assertEquals("社区(3)", main.communityTab.getText().toString());

        click(tab.ll_news_tips);
        // Tapping the banner hides it, opens the news list, and clears its 2, leaving only the
        // follow tab's 1 on the label.
        assertEquals(View.GONE, tab.ll_news_tips.getVisibility());
        assertEquals("社区(1)", main.communityTab.getText().toString());
        assertEquals(BlogNewsActivity.class.getName(), shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }
}
