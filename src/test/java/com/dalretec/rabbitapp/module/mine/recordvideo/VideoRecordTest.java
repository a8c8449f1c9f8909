/*
 * Drives the recorder as the community publish screen opens it, from the add cell and for a
 * result, with recording on real threads that the tests wait on. One take passes the minimum and
 * ends as a published video post; the other stops too early and hands nothing back.
 */
package com.dalretec.rabbitapp.module.mine.recordvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.dalretec.modellib.data.model.dynamic.DynamicModel;
import com.dalretec.rabbitapp.module.dynamic.PostImgDynamicActivity;
import com.luck.picture.lib.tools.DoubleUtils;
import com.pingan.baselibs.utils.PropertiesUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import app.data.RemoteApi;
import appserver.ServerRule;
import cn.chat.muliao.R;
import permissionkit.PermissionNames;
import router.PageRouter;

/** The recorder as the community publish screen opens it (the camera is the stand-in view). */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordTest {
    @Rule
    public ServerRule rule = new ServerRule();
    PostImgDynamicActivity publish;
    Intent opened;
    VideoRecordActivity recorder;

    @Before
    public void openRecorder() {
        // Granting all three groups up front keeps permission prompts from interrupting the add
        // cell and the recorder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionNames.Group.STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionNames.Group.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionNames.Group.MICROPHONE);
        // The server answers requests as user 10001, who then publishes the post.
        rule.server.currentUser = rule.server.users.get("10001");
        FragmentActivity tab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageRouter.openBlogSend(tab, 2);
        publish = Robolectric.buildActivity(PostImgDynamicActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        // the grid's "add" cell
        publish.rv_pic.measure(0, 0);
        // Without a measure and layout the grid has no child views, and getChildAt(0) would be
        // null.
        publish.rv_pic.layout(0, 0, 720, 720);
        publish.rv_pic.getChildAt(0).performClick();
        // The recorder is started for a result, so its intent is kept to feed that result back by
        // hand.
        opened = shadowOf(publish).getNextStartedActivityForResult().intent;
        recorder = Robolectric.buildActivity(VideoRecordActivity.class, opened).setup().get();
    }

    void recordFor(final long millis) throws Exception {
        recorder.findViewById(R.id.mCapture).performClick();
        // Recording runs off the main thread, so this polls until the take has passed the given
        // length.
        assertTrue(ServerRule.await(() -> recorder.isRecording && recorder.recordedTime > millis));
    }

    @Test
    public void aRecordedClipGoesBackToThePublishScreenAndIsPublishedAsAVideoPost() throws Exception {
        assertEquals(VideoRecordActivity.class.getName(), opened.getComponent().getClassName());
        // 5100 ms lies just past the five-second minimum named in the refusal toast.
        recordFor(5100);
        recorder.findViewById(R.id.mCapture).performClick();
        assertTrue(ServerRule.await(() -> recorder.loadingDialog != null && recorder.loadingDialog.isShowing()));
        // Advancing the main looper by 1.5 s lets the recorder finish after its loading dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(recorder.isFinishing());
        // The two activities are built apart, so the recorder's result code is handed to the
        // publish screen here.
        shadowOf(publish).receiveResult(opened, shadowOf(recorder).getResultCode(), null);
        assertEquals(2, publish.selectedMedia.get(0).getMimeType());

        // the cover is the clip's first frame, as a decoder gives it from a real file
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(recorder.videoPath), 0, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        publish.et_content.setText("录了一段");
        // Clearing the picker library's click time keeps the send tap from being dropped as a
        // repeat of the earlier taps.
        DoubleUtils.lastClickTime = 0;
        publish.tv_send.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click guard comes back on
        assertEquals("发布成功，等待后台审核", ShadowToast.getTextOfLatestToast());
        assertTrue(publish.isFinishing());

        DynamicModel post = RemoteApi.getDynamicList("hot", 0, 20, false).blockingFirst().dynamicList.get(0);
        assertEquals("录了一段", post.description);
        // The single picture is the cover taken from the frame added above.
        assertEquals(1, post.pictures.size());
        // The server stores uploads under the last path segment of their URL.
        byte[] video = rule.server.files.get(post.video_url.substring(post.video_url.lastIndexOf('/') + 1));
        assertTrue(new String(video, "UTF-8").startsWith("camera stand-in clip"));
    }

    @Test
    public void aClipShorterThanTheMinimumIsRefused() throws Exception {
        recordFor(200);
        recorder.findViewById(R.id.mCapture).performClick();
        assertEquals("录制时间最短5秒哟", ShadowToast.getTextOfLatestToast());
        assertTrue(recorder.isRecording);

        // back ends the take: the loop finds it too short and says so again
        recorder.onBackPressed();
        // The loop runs on its own thread, so the test waits for the second toast.
        assertTrue(ServerRule.await(() -> ShadowToast.shownToastCount() == 2));
        assertEquals("录制时间最短5秒哟", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(recorder.isFinishing());
        // the selection stays the publish screen's empty one
        assertEquals("[]", PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.SELECT_PIC, ""));
    }
}
