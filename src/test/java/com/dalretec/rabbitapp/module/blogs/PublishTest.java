/*
 * Drives the publish screen from end to end under Robolectric. Each test opens it through the
 * community tab's send button, answers the media pick, presses send, then checks toasts, hits on
 * the rule's server and what later screens show. A pick is answered by writing the chosen media as
 * JSON under the SELECT_PIC preference and then delivering the recorder's result with a null data
 * intent, so the preference must be written first. publishWith bundles opening, picking and
 * answering for the single-file tests: result code 100 carries pictures and 99 a video. The
 * @Before logs in before each test.
 */
package com.dalretec.rabbitapp.module.blogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.dalretec.modellib.data.model.dynamic.DynamicModel;
import com.dalretec.rabbitapp.module.dynamic.DynamicDetailActivity;
import com.dalretec.rabbitapp.module.dynamic.PostImgDynamicActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.pingan.baselibs.utils.PropertiesUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

import app.data.RemoteApi;
import appserver.AppServer;
import appserver.ServerRule;
import cn.chat.muliao.R;
import permission.JsonUtil;
import permissionkit.PermissionNames;

/**
 * Publishing a post from the community tab's "发布" and finding it in the list and in "my posts".
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    /**
     * Each test gets a new server whose handlers can be swapped with server.handle and whose hits
     * per path rule.count reports.
     */
    @Rule
    public ServerRule rule = new ServerRule();
    /**
     * Holds the picked image and video files, which JUnit deletes after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void login() {
        // Every test here publishes as this number's user.
        CommunityTest.login("13800000001");
    }

    /** The publish screen as the community tab's send button opens it. */
    static PostImgDynamicActivity openPublish() {
        BlogListFragment list = CommunityTest.openCommunityTab();
        // The send button sits in the parent fragment's view, not in the list fragment's own.
        CommunityTest.click(list.getParentFragment().getView().findViewById(R.id.btn_send));
        Intent opened = shadowOf(list.getActivity()).getNextStartedActivity();
        // The tab must pass type 2. Without the extra, getIntExtra returns -1 and the assertion
        // fails.
        assertEquals(2, opened.getIntExtra("type", -1));
        // Built from the intent the tab started, so its extras reach the screen's onCreate.
        return Robolectric.buildActivity(PostImgDynamicActivity.class, opened).setup().get();
    }

    @Test
    public void aPostWithTextAndTwoPicturesShowsInTheListAndInMyPosts() throws Exception {
        PostImgDynamicActivity publish = openPublish();
        // "add" opens the recorder, which answers 100 with two pictures under SELECT_PIC
        LocalMedia[] pictures = new LocalMedia[2];
        // Two three-byte files: the test only needs real files on disk.
        for (int i = 0; i < 2; i++) {
            File file = folder.newFile("p" + i + ".jpg");
            Files.write(file.toPath(), new byte[]{1, 2, 3});
            pictures[i] = new LocalMedia(file.getPath(), 0, 1, "image/jpeg");
        }
        // Storage is granted up front so tapping the add row goes straight to starting the
        // recorder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionNames.Group.STORAGE);
        // While the grid is empty, row 0 is the add cell.
        CommunityTest.click(CommunityTest.row(publish.rv_pic, 0));
        Intent recorder = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals("com.dalretec.rabbitapp.module.mine.recordvideo.VideoRecordActivity", recorder.getComponent().getClassName());
        PropertiesUtil.getInstance().putString(PropertiesUtil.SpKey.SELECT_PIC, JsonUtil.toJson(Arrays.asList(pictures)));
        // The data intent is null, so the two pictures reach the screen only through the
        // SELECT_PIC value written just above.
        shadowOf(publish).receiveResult(recorder, 100, null);
        // Two pictures plus the add cell make three items.
        assertEquals(3, publish.gridAdapter.getItemCount());

        publish.et_content.setText("海边的日落");
        CommunityTest.click(publish.tv_send);
        // One upload request per picture, so two.
        assertEquals(2, rule.count("/nearby/blogs/upload.php"));
        assertTrue(publish.isFinishing());
        assertEquals("发布成功，等待后台审核", ShadowToast.getTextOfLatestToast());

        // Reopening the tab reloads the list, and the new post is expected first, with its text
        // and both pictures.
        BlogListFragment list = CommunityTest.openCommunityTab();
        DynamicModel shown = list.adapter.getData().get(0);
        assertEquals("海边的日落", shown.description);
        assertEquals(2, shown.pictures.size());

        BlogMineActivity mine = Robolectric.buildActivity(BlogMineActivity.class).setup().get();
        // The first fragment of my posts is its list page.
        BlogMineActivity.MineListFragment page = (BlogMineActivity.MineListFragment) mine.getSupportFragmentManager().getFragments().get(0);
        String texts = CommunityTest.texts(page.listView);
        // The joined text is the failure message so a failure shows what was listed. The new post
        // and one earlier post must appear, and the third text must not.
        assertTrue(texts, texts.contains("海边的日落") && texts.contains("周末一起看电影吗") && !texts.contains("今天天气真好"));

        CommunityTest.click(CommunityTest.row(page.listView.mRecyclerView, 0));
        Intent opened = shadowOf(mine).getNextStartedActivity();
        // Built from the intent my posts started, so the detail gets the same extras.
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, opened).setup().get();
        assertTrue(CommunityTest.texts(detail.blogInfoView).contains("海边的日落"));

        // deleted in its detail: the row goes from my posts
        CommunityTest.click(detail.blogInfoView.tv_delete);
        // The detail's result is handed back to my posts by hand, since separately built
        // activities don't pass results. That result is what removes the row.
        shadowOf(mine).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        texts = CommunityTest.texts(page.listView);
        assertTrue(texts, !texts.contains("海边的日落") && texts.contains("周末一起看电影吗"));
    }

    /** The publish screen with one file picked (result 100 pictures, 99 a video). */
    PostImgDynamicActivity publishWith(int resultCode, LocalMedia media) throws Exception {
        PostImgDynamicActivity publish = openPublish();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionNames.Group.STORAGE);
        CommunityTest.click(CommunityTest.row(publish.rv_pic, 0));
        PropertiesUtil.getInstance().putString(PropertiesUtil.SpKey.SELECT_PIC, JsonUtil.toJson(Arrays.asList(media)));
        // Answers the recorder's start with the given code and a null intent, after SELECT_PIC
        // already holds the single pick.
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, resultCode, null);
        return publish;
    }

    @Test
    public void aPictureAnsweredWithNoIdLetsTheUserSendAgain() throws Exception {
        File file = folder.newFile("p.jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        PostImgDynamicActivity publish = publishWith(100, new LocalMedia(file.getPath(), 0, 1, "image/jpeg"));
        // Every upload now answers an empty map, so no file id comes back.
        rule.server.handle("/nearby/blogs/upload.php", new AppServer.Handler() {
            public Object answer(AppServer.Call call) {
                return new HashMap<String, String>();
            }
        });
        CommunityTest.click(publish.tv_send);
        assertEquals("文件上传失败", ShadowToast.getTextOfLatestToast());
        // After the failure the loading overlay is hidden and send is clickable again, so the user
        // can retry.
        assertEquals(View.GONE, publish.image_rl_loading.getVisibility());
        assertTrue(publish.tv_send.isClickable());
    }

    @Test
    public void aVideoWhoseUploadFailedIsRetriedAsAVideoWithItsCover() throws Exception {
        File file = folder.newFile("c.mp4");
        Files.write(file.toPath(), "clip".getBytes());
        // Gives the video a first frame so the screen can take a 4 by 4 cover bitmap from it.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(file.getPath()), 0, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        final PostImgDynamicActivity publish = publishWith(99, new LocalMedia(file.getPath(), 5000, 2, "video/mp4"));
        final String path = "/user/upload/image_video.php";
        // Keeps the normal handler so the retry can be answered by it.
        final AppServer.Handler videos = rule.server.handlers.get(path);
        // The first send fails with 500, which brings up the retry dialog.
        rule.server.handle(path, ServerRule.failing(500, "服务器忙"));
        publish.et_content.setText("一段视频");
        CommunityTest.click(publish.tv_send);

        // A one-element array so the anonymous handler can write to it.
        final boolean[] loadingShown = new boolean[1];
        rule.server.handle(path, new AppServer.Handler() {
            public Object answer(AppServer.Call call) throws Exception {
                // Records whether loading was visible while the retried request was in flight,
                // then defers to the saved handler.
                loadingShown[0] = publish.image_rl_loading.getVisibility() == View.VISIBLE;
                return videos.answer(call);
            }
        });
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button retries the upload.
        CommunityTest.click(retry.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(loadingShown[0]);
        assertEquals("发布成功，等待后台审核", ShadowToast.getTextOfLatestToast());
        // Reads the first 20 of the hot list straight from the API to see what the server stored.
        DynamicModel post = RemoteApi.getDynamicList("hot", 0, 20, false).blockingFirst().dynamicList.get(0);
        assertTrue(post.video_url, post.video_url.endsWith("c.mp4"));
        // The cover is stored under the video's name plus _first.jpg.
        assertTrue(post.pictures.get(0).endsWith("c.mp4_first.jpg"));
    }

    @Test
    public void aPostWithNoTextAndNoPictureIsRefused() {
        PostImgDynamicActivity publish = openPublish();
        // With neither text nor pictures, send toasts a prompt, sends no add request and leaves
        // the screen open.
        CommunityTest.click(publish.tv_send);
        assertEquals("请输入动态内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rule.count("/nearby/blogs/add.php"));
        assertFalse(publish.isFinishing());
    }
}
