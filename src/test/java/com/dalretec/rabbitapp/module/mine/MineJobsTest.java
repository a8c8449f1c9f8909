/*
 * Runs the mine tab's jobs (say-hello greetings, real-name verification, album, account, charge,
 * red-packet details and log upload) through their real screens in Robolectric, with ServerRule
 * answering requests. The @Before step resets both click throttles, makes user 10001 the server's
 * current user, caches a profile and grants the storage and audio permissions. Helpers seed
 * greetings straight into the server's list for the current user, create small files in the cache
 * directory and wrap them as picker results, and open the say-hello screen on a chosen page. A
 * typical test acts on a screen, idles the main looper so responses are applied, checks adapters,
 * toasts or started intents, then often rebuilds the screen to show the server kept the change.
 */
package com.dalretec.rabbitapp.module.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalretec.modellib.data.model.LoginInfo;
import com.dalretec.modellib.data.model.UserInfo;
import com.dalretec.rabbitapp.module.MainActivity;
import com.dalretec.modellib.data.model.sayhello.SetSayHelloInfo;
import com.dalretec.rabbitapp.dialog.SetSayHelloAddTextDialog;
import com.dalretec.rabbitapp.dialog.SetSayHelloDeleteDialog;
import com.dalretec.rabbitapp.module.face.RealVerifyAct;
import com.dalretec.rabbitapp.module.login.RedPacketDetailActivity;
import com.dalretec.rabbitapp.service.NimLogUploadService;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.netease.nim.uikit.rabbit.common_words.AddAudioWordActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.action.LogUploadAction;
import permission.FastClickUtil;
import app.data.ApiRepository;
import appserver.ServerRule;
import cache.UserCache;
import cn.chat.muliao.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mine tab's jobs through their screens against the app server stand-in, logged in as 10001.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    /**
     * A new rule for each test method, so greetings, photos and payments seeded on rule.server are
     * not shared between tests.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    @Before
    public void login() {
        // Two separate throttles, one for app views and one for the picture library's views; both
        // are zeroed so each test's first tap counts as a slow one.
        FastClickUtil.lastClickTime = 0;
        DoubleUtils.lastClickTime = 0;
        // Requests are answered as user 10001, and greetingsOf(currentUser) in the helpers reads
        // that user's list.
        rule.server.currentUser = rule.server.users.get("10001");
        UserInfo user = new UserInfo();
        user.nickname = "小兔";
        user.gender = 2;
        ApiRepository.saveUserInfo(user);
        // Granted up front, so the picker and recording flows below run without permission
        // requests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void mineTabEntriesOpenTheJobs() {
        // A cached login info is what keeps MainActivity open instead of finishing.
        LoginInfo login = new LoginInfo();
        login.userid = "10001";
        UserCache.getInstance().saveLoginInfo(login);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The mine tab is the last entry in TABS, and its fragment sits at the same index in
        // fragments.
        int last = MainActivity.TABS.length - 1;
        main.tabBar.getChildAt(last).performClick();
        ViewGroup menu = ((MineFragment) main.fragments[last]).ll_menu;
        Object[][] entries = {{R.string.mine_say_hello, SetSayHelloActivity.class}, {R.string.mine_real_verify, RealVerifyAct.class},
                {R.string.mine_album, DatingAlbumActivity.class}, {R.string.mine_account, MyAccountActivity.class},
                {R.string.mine_charge, ChargeActivity.class}, {R.string.mine_log_upload, NimLogUploadService.class}};
        // For each entry, the menu row whose text equals the entry's string is clicked. The
        // log-upload row starts a service and the others start activities, so the matching queue
        // is read. If no row matched, next is null and the assertion fails by comparing null with
        // the class name.
        for (Object[] entry : entries) {
            for (int i = 0; i < menu.getChildCount(); i++) {
                if (text(menu.getChildAt(i)).equals(getString((Integer) entry[0]))) {
                    menu.getChildAt(i).performClick();
                }
            }
            Intent next = entry[1] == NimLogUploadService.class ? shadowOf(main).getNextStartedService() : shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), next == null ? null : next.getComponent().getClassName());
        }
    }

    // ---- say-hello ----

    @Test
    public void textGreetingIsAddedRefusedWhenEmptyAndListedAgain() {
        SetSayHelloListFragment page = sayHelloPage(0);
        page.getView().findViewById(R.id.btn_add).performClick();
        ShadowLooper.idleMainLooper();
        SetSayHelloAddTextDialog dialog = page.addTextDialog;
        View send = dialog.getDialog().findViewById(R.id.btn_send);
        // Sending with empty content shows the empty-content toast and sends no add request.
        send.performClick();
        assertEquals(0, rule.count("/user/accost/autosayhello_add"));
        assertEquals("打招呼内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.getDialog().findViewById(R.id.et_content)).setText("你好呀");
        send.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("你好呀", page.adapter.getData().get(0).content);

        // A freshly built screen lists the greeting again, so it came back from the server rather
        // than only from local state.
        assertEquals("你好呀", sayHelloPage(0).adapter.getData().get(0).content);
    }

    @Test
    public void deleteRemovesTheRowItWasAskedFor() {
        greeting("1", "第一句");
        greeting("2", "第二句");
        SetSayHelloListFragment page = sayHelloPage(0);
        assertEquals(2, page.adapter.getData().size());
        // Deleting the row at position 1 must remove greeting 2 and leave the first one, which
        // shows the delete acts on the tapped row and not on a fixed one.
        page.adapter.getViewByPosition(1, R.id.btn_delete).performClick();
        ShadowLooper.idleMainLooper();
        page.deleteDialog.getDialog().findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, page.adapter.getData().size());
        assertEquals("第一句", page.adapter.getData().get(0).content);
        // The rebuilt page also lists one greeting, so the delete reached the server.
        assertEquals(1, sayHelloPage(0).adapter.getData().size());
    }

    @Test
    public void audioGreetingIsPickedUploadedAndHandedBack() throws Exception {
        SetSayHelloListFragment page = sayHelloPage(1);
        page.getView().findViewById(R.id.btn_add).performClick();
        // Page 1 is the audio page; its add button opens AddAudioWordActivity for a result instead
        // of the text dialog.
        Intent open = shadowOf(page.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(AddAudioWordActivity.class.getName(), open.getComponent().getClassName());

        AddAudioWordActivity audio = Robolectric.buildActivity(AddAudioWordActivity.class, open).setup().get();
        audio.findViewById(R.id.btn_pick).performClick();
        Intent pick = shadowOf(audio).getNextStartedActivityForResult().intent;
        // Delivers a 20-byte file as though the picker had returned it; the upload and the
        // hand-back follow from that.
        shadowOf(audio).receiveResult(pick, Activity.RESULT_OK, picked(file("hello.aac", 20)));
        ShadowLooper.idleMainLooper();
        assertTrue(audio.isFinishing());
        // The audio screen finishes and hands the uploaded greeting back as a SetSayHelloInfo
        // under extra_result_audio.
        SetSayHelloInfo info = (SetSayHelloInfo) shadowOf(audio).getResultIntent().getSerializableExtra("extra_result_audio");
        assertEquals("audio", info.mediatype);
        assertEquals(1, sayHelloPage(1).adapter.getData().size());
    }

    @Test
    public void pictureGreetingIsUploadedAndListed() throws Exception {
        // The cached profile is marked verified before the picture page is opened.
        UserInfo user = ApiRepository.getCachedUserInfo();
        user.is_real_verifty = 1;
        ApiRepository.saveUserInfo(user);
        SetSayHelloListFragment page = sayHelloPage(2);
        page.getView().findViewById(R.id.btn_add).performClick();
        Intent pick = shadowOf(page.getActivity()).getNextStartedActivityForResult().intent;
        // On the picture page, the add button opens the picker directly, and the returned 30-byte
        // file is uploaded as an img greeting.
        shadowOf(page.getActivity()).receiveResult(pick, Activity.RESULT_OK, picked(file("face.jpg", 30)));
        ShadowLooper.idleMainLooper();
        assertEquals("img", page.adapter.getData().get(0).mediatype);
        assertEquals(1, sayHelloPage(2).adapter.getData().size());
    }

    @Test
    public void audioRowsLoadWithoutHoldingTheScreenAndTheLastPlayerIsReleased() {
        String first = "http://127.0.0.1:9/1.aac", second = "http://127.0.0.1:9/2.aac";
        // each remote clip takes 2 s to load
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first), new ShadowMediaPlayer.MediaInfo(5000, 2000));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(second), new ShadowMediaPlayer.MediaInfo(5000, 2000));
        final List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer in creation order, so players.get(0) belongs to the first
        // tapped row and the last element to the most recent tap.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        greeting("1", "audio", null, first);
        greeting("2", "audio", null, second);
        SetSayHelloListFragment page = sayHelloPage(1);

        long tapped = SystemClock.uptimeMillis();
        page.adapter.getViewByPosition(0, R.id.audio_ll).performClick();
        // The tap must return in under 2000 ms of clock time, so preparation may not block the
        // main thread; idling 2 s afterwards lets the preparation finish and playback start.
        assertTrue(SystemClock.uptimeMillis() - tapped < 2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(players.get(0).isPlaying());

        // Resets the throttle so the second tap is not treated as a fast repeat of the first.
        FastClickUtil.lastClickTime = 0;
        tapped = SystemClock.uptimeMillis();
        page.adapter.getViewByPosition(1, R.id.audio_ll).performClick();
        assertTrue(SystemClock.uptimeMillis() - tapped < 2000);
        // Tapping another row puts the earlier player in the END state, meaning it was released
        // before the new clip loads.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(players.get(players.size() - 1).isPlaying());
    }

    @Test
    public void aTappedPictureIsPreviewedWhicheverRowItIsOn() throws Exception {
        greeting("1", "img", null, file("one.jpg", 10).getPath());
        greeting("2", "img", null, file("two.jpg", 10).getPath());
        SetSayHelloListFragment page = sayHelloPage(2);
        page.adapter.getViewByPosition(1, R.id.iv_image).performClick();
        // Runs posted work up to 800 ms so the preview start queued by the tap has happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        Intent preview = shadowOf(page.getActivity()).getNextStartedActivity();
        PictureSelectorActivity shown = Robolectric.buildActivity(PictureSelectorActivity.class, preview).setup().get();
        // The preview title shows a single picture, 1/1, with the second row's file path, so the
        // tapped row's picture is previewed and not the first row's.
        assertEquals("预览 1/1\n" + file("two.jpg", 10).getPath(), shown.getTitle().toString());
    }

    // ---- real-name verification ----

    @Test
    public void avatarUploadThenFaceVerifyPassesAndIsCached() throws Exception {
        RealVerifyAct act = Robolectric.buildActivity(RealVerifyAct.class).setup().get();
        act.findViewById(R.id.upload_ll).performClick();
        Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
        LocalMedia media = new LocalMedia();
        media.setCutPath(file("avatar.jpg", 40).getPath());
        // The avatar is returned as a cut path, unlike picked(), which sets only the plain path.
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, PictureSelector.putIntentResult(Collections.singletonList(media)));
        ShadowLooper.idleMainLooper();
        // After a successful upload the step button is selected, which lets it advance.
        assertTrue(act.stepButton.isSelected());

        // The first click moves to the protocol step with its content text; the second runs the
        // face check, whose pass string and cached flag 1 are asserted.
        act.stepButton.performClick();
        assertNotNull(act.findViewById(R.id.content_tv));
        act.stepButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(getString(R.string.face_verify_pass), text(act.contentLayout.getChildAt(0)));
        assertEquals(1, ApiRepository.getCachedUserInfo().realmGet$is_real_verifty());
    }

    @Test
    public void faceVerifyWithoutAvatarShowsTheFailurePage() {
        RealVerifyAct act = Robolectric.buildActivity(RealVerifyAct.class).setup().get();
        // Jumps straight to the protocol step without uploading an avatar; the check then fails,
        // the page still has a step button, and the cached flag stays 0.
        act.showProtocolStep();
        act.stepButton.performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(act.contentLayout.findViewById(R.id.btn_step));
        assertEquals(0, ApiRepository.getCachedUserInfo().realmGet$is_real_verifty());
    }

    // ---- album ----

    @Test
    public void uploadedPhotoIsSavedInTheAlbumAndAFailedUploadChangesNothing() throws Exception {
        DatingAlbumActivity album = Robolectric.buildActivity(DatingAlbumActivity.class).setup().get();
        assertEquals(0, album.adapter.getData().size());
        pickInto(album, file("p1.jpg", 50));
        assertEquals(1, album.adapter.getData().size());

        // A 0-byte file makes the upload fail: a failure toast is shown and the list keeps its one
        // photo.
        pickInto(album, file("empty.jpg", 0));
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, album.adapter.getData().size());

        // A newly built album still shows one photo, so only the successful upload was stored.
        assertEquals(1, Robolectric.buildActivity(DatingAlbumActivity.class).setup().get().adapter.getData().size());
    }

    // ---- account, charge ----

    @Test
    public void accountShowsTheBalanceAndTheGifts() {
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        // The balance of 120 and the three gift rows come from the server's data for user 10001.
        assertEquals("余额：120 金币", account.accountView.tvGold.getText().toString());
        assertEquals(3, account.accountView.adapter.getData().size());
    }

    @Test
    public void anUnpaidOrderGoesToWeChatPayAndIsNotCredited() throws Exception {
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        assertEquals(2, charge.adapter.getData().size());
        charge.adapter.getViewByPosition(0, R.id.tv_title).performClick();
        // The started pay intent is waited for with ServerRule.await rather than a looper idle.
        assertTrue(ServerRule.await(() -> shadowOf(charge).peekNextStartedActivity() != null));
        Intent pay = shadowOf(charge).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertTrue(pay.getDataString().startsWith("weixin://wap/pay"));

        ActivityController<ChargeActivity> again = Robolectric.buildActivity(ChargeActivity.class).setup();
        // The unpaid order leaves the balance at 120.
        assertEquals("余额：120 金币", again.get().tvGold.getText().toString());
        rule.server.mine.pay("NO1");
        // After the server marks order NO1 paid, pause and resume reload the balance: 120 + 60 =
        // 180.
        again.pause().resume();
        assertEquals("余额：180 金币", again.get().tvGold.getText().toString());
    }

    // ---- red packet, log upload ----

    @Test
    public void redPacketDetailsShowTheSenderAndWhoTookHowMuch() {
        // The data extra names the red packet to load.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedPacketDetailActivity.class).putExtra("data", "rp1");
        RedPacketDetailActivity act = Robolectric.buildActivity(RedPacketDetailActivity.class, intent).setup().get();
        assertEquals(2, act.adapter.getData().size());
        ShadowLooper.idleMainLooper();
        assertEquals("阿木的红包", text(act.adapter.mHeaderLayout.getChildAt(0).findViewById(R.id.tv_name)));
        // The header takes adapter position 0, so the first taker's row sits at position 1.
        assertEquals("小兔　12 金币", text(act.rv_list.findViewHolderForAdapterPosition(1).itemView));
    }

    @Test
    public void logFilesAreCollectedAndUploaded() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File dir = NimLogUploadService.logDir(activity);
        dir.mkdirs();
        // Two 10-byte log files, which the upload must collect into one request.
        write(new File(dir, "nim_1.log"), 10);
        write(new File(dir, "nim_2.log"), 10);
        // The action only starts NimLogUploadService; the test builds the service from that intent
        // and calls startCommand with flags 0 and startId 1.
        LogUploadAction.create(activity).execute();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(NimLogUploadService.class, start).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, rule.server.mine.logUploads.size());
        // One upload carrying both files, followed by the done toast.
        assertEquals(2, rule.server.mine.logUploads.get(0).size());
        assertEquals(getString(R.string.log_upload_done), ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    SetSayHelloListFragment sayHelloPage(int tab) {
        // Builds a new activity on each call, so a later call shows what the server holds now.
        SetSayHelloActivity act = Robolectric.buildActivity(SetSayHelloActivity.class).setup().get();
        act.viewPager.setCurrentItem(tab);
        ShadowLooper.idleMainLooper();
        // The pager's fragment list is indexed the same way as the tabs.
        return (SetSayHelloListFragment) ((com.pingan.baselibs.pagerfragment.BaseFragmentPagerAdapter<?>) act.viewPager.getAdapter()).getmFragmentList().get(tab);
    }

    void greeting(String id, String content) {
        greeting(id, "text", content, null);
    }

    void greeting(String id, String mediatype, String content, String url) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("content", content);
        item.addProperty("mediatype", mediatype);
        item.addProperty("url", url);
        item.addProperty("delete", "0");
        // Appends straight to the current user's greeting list on the server, bypassing the add
        // screens, with delete set to 0.
        rule.server.mine.greetingsOf(rule.server.currentUser).add(item);
    }

    void pickInto(Activity activity, File file) {
        activity.findViewById(R.id.btn_upload).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked(file));
        ShadowLooper.idleMainLooper();
    }

    static Intent picked(File file) {
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        // Sets only the plain path, for flows that upload the picked file without cropping.
        return PictureSelector.putIntentResult(Collections.singletonList(media));
    }

    static File file(String name, int size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        write(file, size);
        return file;
    }

    static void write(File file, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes size zero bytes; a size of 0 leaves an empty file, which the album test uses
            // to make an upload fail.
            out.write(new byte[size]);
        }
    }

    static String text(View view) {
        // Throws ClassCastException when handed a view that is not a TextView.
        return ((TextView) view).getText().toString();
    }

    static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
