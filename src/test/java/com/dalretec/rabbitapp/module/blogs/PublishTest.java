package com.dalretec.rabbitapp.module.blogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import appserver.ServerRule;
import cn.chat.muliao.R;
import permission.JsonUtil;
import permissionkit.PermissionNames;

/**
 * Publishing a post from the community tab's "发布" and finding it in the list and in "my posts".
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    @Rule
    public ServerRule rule = new ServerRule();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void login() {
        CommunityTest.login("13800000001");
    }

    /** The publish screen as the community tab's send button opens it. */
    static PostImgDynamicActivity openPublish() {
        BlogListFragment list = CommunityTest.openCommunityTab();
        CommunityTest.click(list.getParentFragment().getView().findViewById(R.id.btn_send));
        Intent opened = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(2, opened.getIntExtra("type", -1));
        return Robolectric.buildActivity(PostImgDynamicActivity.class, opened).setup().get();
    }

    @Test
    public void aPostWithTextAndTwoPicturesShowsInTheListAndInMyPosts() throws Exception {
        PostImgDynamicActivity publish = openPublish();
        // "add" opens the recorder, which answers 100 with two pictures under SELECT_PIC
        LocalMedia[] pictures = new LocalMedia[2];
        for (int i = 0; i < 2; i++) {
            File file = folder.newFile("p" + i + ".jpg");
            Files.write(file.toPath(), new byte[]{1, 2, 3});
            pictures[i] = new LocalMedia(file.getPath(), 0, 1, "image/jpeg");
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionNames.Group.STORAGE);
        CommunityTest.click(CommunityTest.row(publish.rv_pic, 0));
        Intent recorder = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals("com.dalretec.rabbitapp.module.mine.recordvideo.VideoRecordActivity", recorder.getComponent().getClassName());
        PropertiesUtil.getInstance().putString(PropertiesUtil.SpKey.SELECT_PIC, JsonUtil.toJson(Arrays.asList(pictures)));
        shadowOf(publish).receiveResult(recorder, 100, null);
        assertEquals(3, publish.gridAdapter.getItemCount());

        publish.et_content.setText("海边的日落");
        CommunityTest.click(publish.tv_send);
        assertEquals(2, rule.count("/nearby/blogs/upload.php"));
        assertTrue(publish.isFinishing());
        assertEquals("发布成功，等待后台审核", ShadowToast.getTextOfLatestToast());

        BlogListFragment list = CommunityTest.openCommunityTab();
        DynamicModel shown = list.adapter.getData().get(0);
        assertEquals("海边的日落", shown.description);
        assertEquals(2, shown.pictures.size());

        BlogMineActivity mine = Robolectric.buildActivity(BlogMineActivity.class).setup().get();
        BlogMineActivity.MineListFragment page = (BlogMineActivity.MineListFragment) mine.getSupportFragmentManager().getFragments().get(0);
        String texts = CommunityTest.texts(page.listView);
        assertTrue(texts, texts.contains("海边的日落") && texts.contains("周末一起看电影吗") && !texts.contains("今天天气真好"));

        CommunityTest.click(CommunityTest.row(page.listView.mFriendRecycleView, 0));
        Intent opened = shadowOf(mine).getNextStartedActivity();
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, opened).setup().get();
        assertTrue(CommunityTest.texts(detail.blogInfoView).contains("海边的日落"));

        // deleted in its detail: the row goes from my posts
        CommunityTest.click(detail.blogInfoView.tv_delete);
        shadowOf(mine).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        texts = CommunityTest.texts(page.listView);
        assertTrue(texts, !texts.contains("海边的日落") && texts.contains("周末一起看电影吗"));
    }

    @Test
    public void aPostWithNoTextAndNoPictureIsRefused() {
        PostImgDynamicActivity publish = openPublish();
        CommunityTest.click(publish.tv_send);
        assertEquals("请输入动态内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rule.count("/nearby/blogs/add.php"));
        assertFalse(publish.isFinishing());
    }
}
