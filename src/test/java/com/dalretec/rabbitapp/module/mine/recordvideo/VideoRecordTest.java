package com.dalretec.rabbitapp.module.mine.recordvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.entity.LocalMedia;
import com.pingan.baselibs.utils.PropertiesUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import appserver.ServerRule;
import cn.chat.muliao.R;
import permission.JsonUtil;
import permissionkit.PermissionNames;
import router.PageRouter;

/** The recorder as the publish screen opens it (the camera is the stand-in view). */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordTest {
    @Rule
    public ServerRule rule = new ServerRule();
    FragmentActivity publish;
    Intent opened;
    VideoRecordActivity recorder;

    @Before
    public void openRecorder() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionNames.Group.STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionNames.Group.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionNames.Group.MICROPHONE);
        publish = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageRouter.openVideoRecord(publish, 2);
        opened = shadowOf(publish).getNextStartedActivityForResult().intent;
        recorder = Robolectric.buildActivity(VideoRecordActivity.class, opened).setup().get();
    }

    void recordFor(final long millis) throws Exception {
        recorder.findViewById(R.id.mCapture).performClick();
        assertTrue(ServerRule.await(() -> recorder.isRecording && recorder.recordedTime > millis));
    }

    @Test
    public void recordedClipGoesBackToThePublishScreen() throws Exception {
        assertEquals(VideoRecordActivity.class.getName(), opened.getComponent().getClassName());
        recordFor(5100);
        recorder.findViewById(R.id.mCapture).performClick();
        assertTrue(ServerRule.await(() -> recorder.loadingDialog != null && recorder.loadingDialog.isShowing()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        assertTrue(recorder.isFinishing());
        assertEquals(99, shadowOf(recorder).getResultCode());
        // what the publish screen reads on result 99
        List<LocalMedia> media = JsonUtil.fromJsonArray(PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.SELECT_PIC, ""), LocalMedia.class);
        assertEquals(1, media.size());
        assertEquals(2, media.get(0).getMimeType());
        File clip = new File(media.get(0).getPath());
        assertTrue(new String(Files.readAllBytes(clip.toPath()), "UTF-8").startsWith("camera stand-in clip"));
    }

    @Test
    public void aClipShorterThanTheMinimumIsRefused() throws Exception {
        recordFor(200);
        recorder.findViewById(R.id.mCapture).performClick();
        assertEquals("录制时间最短5秒哟", ShadowToast.getTextOfLatestToast());
        assertTrue(recorder.isRecording);

        // back ends the take: the loop finds it too short and says so again
        recorder.onBackPressed();
        assertTrue(ServerRule.await(() -> ShadowToast.shownToastCount() == 2));
        assertEquals("录制时间最短5秒哟", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(recorder.isFinishing());
        assertEquals("", PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.SELECT_PIC, ""));
    }
}
