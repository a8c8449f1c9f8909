/*
 * Robolectric tests that feed app links to a WebActivity's WebView client and check what each one
 * does: which action class a host maps to, and which screen, service, dialog or toast follows.
 * They also check what the fake server received or stored. ServerRule supplies the fake server,
 * and setUp makes user 10001 current and builds the page. The helpers open, next and dialogText
 * are shared by every test. Started intents are read in order, so each call to next consumes one,
 * and a test's later checks see only what came after.
 */
package app.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.widget.TextView;

import com.dalretec.modellib.data.model.LoginInfo;
import com.dalretec.modellib.data.model.UserInfo;
import com.dalretec.rabbitapp.module.MainActivity;
import com.dalretec.rabbitapp.module.blogs.BlogFragment;
import com.dalretec.rabbitapp.module.blogs.BlogListFragment;
import com.dalretec.rabbitapp.module.home.HomeFragment;
import com.dalretec.rabbitapp.module.home.NewFriendListFragment;
import com.dalretec.rabbitapp.module.club.ClubInvitationDialog;
import com.dalretec.rabbitapp.module.fastav.FastVideoActivity;
import com.dalretec.rabbitapp.module.login.LoginActivity;
import com.dalretec.rabbitapp.module.login.RedPacketDetailActivity;
import com.dalretec.rabbitapp.module.mine.BeautySetActivity;
import com.dalretec.rabbitapp.module.mine.ChargeActivity;
import com.dalretec.rabbitapp.module.mine.VipCenterActivity;
import com.dalretec.rabbitapp.web.FishActivity;
import com.dalretec.rabbitapp.web.WebActivity;
import com.google.gson.JsonObject;
import com.dalretec.rabbitapp.service.NimLogUploadService;
import com.luck.picture.lib.tools.DoubleUtils;
import com.netease.nim.demo.avchat.activity.AVChatActivity;
import com.netease.nim.uikit.business.session.activity.SessionActivity;
import com.pingan.baselibs.base.BaseActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import appserver.ServerRule;
import cache.UserCache;
import stats.Analytics;
import utils.SignUtils;

/**
 * App links as a web page opens them: WebActivity's client hands them to ActionDispatcher.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionDispatcherTest {

    /**
     * A fresh fake server for each test; the assertions read its users, requests, orders and
     * handlers.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    public WebActivity page;

    @Before
    public void setUp() {
        // Requests made by actions run as this user; the video room test expects this id back.
        rule.server.currentUser = rule.server.users.get("10001");
        // setup() drives the page through create, start and resume, so its WebView and client
        // exist before any link is opened.
        page = Robolectric.buildActivity(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)).setup().get();
    }

    /** The page opens a link; returns whether the page kept it from loading. */
    boolean open(String link) {
        // Calls the client directly, as the WebView would before loading a URL.
        boolean handled = shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, link);
        // Server replies, dialogs and toasts are posted to the main looper; idling it runs them
        // before the assertions.
        ShadowLooper.idleMainLooper();
        return handled;
    }

    Intent next() {
        // Pops the next started intent; it is null when nothing was started since the previous
        // call.
        return shadowOf(page).getNextStartedActivity();
    }

    String dialogText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        // Joins the title and message with |; a dialog without a message gives an empty right
        // side, e.g. "提示|".
        return shadowOf(dialog).getTitle() + "|" + (message != null ? message.getText() : "");
    }

    @Test
    public void everyHostNamesItsAction() {
        // Every action class whose host the dispatcher must recognize.
        Class<?>[] actions = {BeautySetAction.class, ClubInviteAction.class, ExitAppAction.class, FishGameAction.class,
                GuardConditionAction.class, HomePageAction.class, LogUploadAction.class, LoginDialogAction.class,
                P2pChatAction.class, RandomBoxAction.class, RedPacketDetailAction.class, ShoppingCartAction.class, ShowDialogAction.class,
                TeamChatAction.class, ToastAction.class, UserDialogAction.class, VideoCallAction.class,
                VideoRoomCheckAction.class, VipCenterAction.class, WebPageAction.class};
        for (Class<?> action : actions) {
            // Builds the host from the class name: RedPacketDetailAction becomes RedPacketDetail,
            // the regex makes it Red_Packet_Detail, and lowercasing gives red_packet_detail.
            String host = action.getSimpleName().replace("Action", "").replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
            // Checks the mapping only, by comparing the class of the object that create returns.
            assertEquals(action, ActionDispatcher.create(page, Uri.parse("muliao://" + host)).getClass());
        }
    }

    @Test
    public void unknownHostDoesNothingAndOtherLinksLoad() {
        // An unknown host is still kept from loading, yet it starts, shows and requests nothing.
        assertTrue(open("muliao://nosuch?userid=10002"));
        assertNull(next());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(ShadowToast.getLatestToast());
        assertTrue(rule.server.requests.isEmpty());
        // A web link returns false, so the WebView loads it itself.
        assertFalse(open("https://app.example/help/policy.html"));
    }

    @Test
    public void screenLinksOpenTheirScreens() {
        Object[][] cases = {{"beauty_set", BeautySetActivity.class, "美颜设置"}, {"vip_center", VipCenterActivity.class, "VIP中心"},
                {"fish_game", FishActivity.class, "捕鱼游戏"}};
        for (Object[] c : cases) {
            open("muliao://" + c[0]);
            // Building the started screen from its intent shows that the intent is enough to set
            // the screen up and fill its title.
            BaseActivity screen = Robolectric.buildActivity((Class<? extends BaseActivity>) c[1], next()).setup().get();
            assertEquals(c[2], screen.getTitleBar().titleTextView.getText().toString());
        }
        // The fish game link also records an analytics event.
        assertTrue(Analytics.events.contains("GAME_POP_UP"));

        open("muliao://home_page");
        Intent home = next();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The home link must carry CLEAR_TOP so the screens above MainActivity are dropped.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The target URL is percent-encoded inside the link's query and must arrive decoded in the
        // web screen's extra.
        open("muliao://web_page?url=" + Uri.encode("https://app.example/help/policy.html"));
        assertEquals("https://app.example/help/policy.html", next().getStringExtra(WebActivity.EXTRA_URL));

        open("muliao://p2p_chat?userid=10002");
        // Both chat links pass their id to the session screen under the same account extra.
        assertEquals("10002", next().getStringExtra(SessionActivity.EXTRA_ACCOUNT));
        open("muliao://team_chat?roomid=club1");
        assertEquals("club1", next().getStringExtra(SessionActivity.EXTRA_ACCOUNT));
        open("muliao://video_call?userid=10002");
        assertEquals("10002", next().getStringExtra(AVChatActivity.EXTRA_ACCOUNT));

        // Storage permissions are granted before log_upload so that the link reaches the upload
        // service.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // lastClickTime is static and shared across tests in the same process, so it is reset
        // before the link that starts the upload.
        DoubleUtils.lastClickTime = 0;
        open("muliao://log_upload");
        // The upload runs as a service, so it is read with getNextStartedService rather than next.
        assertEquals(NimLogUploadService.class.getName(), shadowOf(page).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void dialogLinksShowWhatTheyPass() {
        open("muliao://login_dialog");
        assertEquals("登录|登录后才能继续", dialogText());
        // Tapping the positive button opens the login screen once the looper runs the click.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        open("muliao://show_dialog");
        assertEquals("提示|", dialogText());
        open("muliao://user_dialog?userid=10002");
        // The fake server's user 10002 supplies the title; the message is formatted from the id.
        assertEquals("阿木|用户ID：10002", dialogText());
        open("muliao://user_dialog?userid=99999");
        // For an unknown user, the server's error text is shown as a toast instead of a dialog.
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        open("muliao://toast");
        assertEquals("提示", ShadowToast.getTextOfLatestToast());
        open("muliao://club_invite?invite_id=30001");
        // club_invite shows its dialog as a fragment on the page rather than as an AlertDialog.
        assertTrue(page.getSupportFragmentManager().getFragments().get(0) instanceof ClubInvitationDialog);
    }

    @Test
    public void randomBoxShowsTheServersPrizeOnce() {
        open("muliao://random_box?boxid=1");
        // The server's prize fills the dialog and is credited to the current user, whose gold then
        // reads 140.
        assertEquals("恭喜获得|金币宝箱（20金币）", dialogText());
        assertEquals(140, rule.server.currentUser.getAsJsonObject("account").get("gold").getAsInt());
        open("muliao://random_box?boxid=1");
        // Opening the same box again gets the server's error, so a prize is given only once.
        assertEquals("宝箱不存在或已打开", ShadowToast.getTextOfLatestToast());
        open("muliao://random_box");
        // Without a boxid the action shows a toast instead of a prize.
        assertEquals("缺少宝箱", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void redPacketLinkOpensItsDetailsAndOneWithoutIdFails() {
        open("muliao://red_packet_detail?redpacket_id=rp1");
        // The detail screen loads the packet from the server; rp1 yields two entries in its list.
        assertEquals(2, Robolectric.buildActivity(RedPacketDetailActivity.class, next()).setup().get().adapter.getData().size());
        open("muliao://red_packet_detail");
        // Without an id the screen still opens, but its fetch fails into a toast.
        Robolectric.buildActivity(RedPacketDetailActivity.class, next()).setup();
        assertEquals("获取红包信息失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guardConditionShowsTheServersAnswer() {
        open("muliao://guard_condition?userid=10002");
        // The dialog title and message are both taken from the server's answer for user 10002.
        assertEquals("守护条件|送阿木累计520金币的礼物即可守护TA", dialogText());
        open("muliao://guard_condition");
        // Without a userid, the server's error text is shown as a toast.
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoRoomCheckOpensTheServersRoomOnlyForVideo() {
        // An audio type and a missing type must neither query the room endpoint nor start
        // anything.
        open("muliao://video_room_check?type=audio");
        open("muliao://video_room_check");
        assertEquals(0, rule.count("/user/supei/supei.php"));
        assertNull(next());

        open("muliao://video_room_check?type=video");
        Intent room = next();
        assertEquals(FastVideoActivity.class.getName(), room.getComponent().getClassName());
        // The room comes from the fake server; here it is the current user's id.
        assertEquals("10001", room.getStringExtra(FastVideoActivity.EXTRA_CALLER_ROOM));
    }

    @Test
    public void bannerTapsRunTheirLinks() {
        // Both banner endpoints are overridden so that the first banner of each list carries an
        // app link.
        rule.server.handle("/user/banner.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) {
                JsonObject banner = new JsonObject();
                banner.addProperty("container", "webview");
                banner.addProperty("title", "VIP");
                banner.addProperty("url", "muliao://vip_center");
                return banner;
            }
        });
        rule.server.handle("/nearby/blogs/blogs_banner", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) {
                JsonObject banner = new JsonObject();
                banner.addProperty("url", "muliao://user_dialog?userid=10002");
                return new JsonObject[]{banner};
            }
        });
        // The cached login info and user let MainActivity build its home tabs.
        LoginInfo login = new LoginInfo();
        login.userid = "10001";
        UserCache.getInstance().saveLoginInfo(login);
        UserInfo user = new UserInfo();
        user.gender = 2;
        UserCache.getInstance().saveUserAndConfig(user, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The first tab of the home fragment holds the banner header.
        NewFriendListFragment home = (NewFriendListFragment) ((HomeFragment) main.fragments[0]).tabAdapter.getItem(0);
        home.headerBanner.getChildAt(0).performClick();
        // A banner with the webview container whose URL is an app link still dispatches the link
        // to its screen.
        assertEquals(VipCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        BlogFragment community = new BlogFragment();
        // The community fragment is added by hand, and its child list fragment supplies the
        // banner.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, community).commitNow();
        ShadowLooper.idleMainLooper();
        ((BlogListFragment) community.getChildFragmentManager().getFragments().get(0)).bannerView.getChildAt(0).performClick();
        // The community banner's link shows the same user dialog as a direct user_dialog link.
        assertEquals("阿木|用户ID：10002", dialogText());
    }

    @Test
    public void shoppingCartLinkOrdersItsProductUnpaidAndOneThatDoesNotDecodeOpensNothing() throws Exception {
        // Plain Base64 of {} skips the encryption step, so the cart must fail to decode, and a
        // link with no cart parameter must fail as well.
        open("muliao://shopping_cart?shoppingcart=" + Uri.encode(Base64.encodeToString("{}".getBytes(), Base64.NO_WRAP)));
        open("muliao://shopping_cart");
        // One null check covers both links, since neither may start a screen.
        assertNull(next());

        // A valid cart is the product JSON encrypted by SignUtils, then Base64-encoded again and
        // URL-encoded into the link.
        String cart = SignUtils.encrypt("{\"productid\":\"p6\",\"title\":\"60金币\",\"price\":\"6\",\"gold\":60}");
        open("muliao://shopping_cart?shoppingcart=" + Uri.encode(Base64.encodeToString(cart.getBytes(), Base64.NO_WRAP)));
        final ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class, next()).setup().get();
        // Ordering is asynchronous, so the test waits until the charge screen starts its payment
        // intent.
        assertTrue(ServerRule.await(() -> shadowOf(charge).peekNextStartedActivity() != null));
        assertTrue(shadowOf(charge).getNextStartedActivity().getDataString().startsWith("weixin://wap/pay"));
        // The server stored order NO1 for product p6, still unpaid because no payment result came
        // back.
        assertEquals("p6", rule.server.mine.orders.get("NO1").get("productid").getAsString());
        assertFalse(rule.server.mine.orders.get("NO1").get("paid").getAsBoolean());
    }
}
