/*
 * Renders the head of a blog detail page and handles its actions. bindBlog stores the DynamicModel
 * and fills in the author, the text, either the picture grid or a video player, and the delete
 * button, then draws the counts. click dispatches by view id to open the author's home, praise the
 * post, focus the comment input, send a flower, delete the post, or start a private chat. Praise
 * and flower requests run on the io scheduler. Their counts are changed on the shared blog object
 * on the main thread, and the counts are then redrawn.
 */
package com.dalretec.rabbitapp.module.blogs;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.chat.muliao.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalretec.modellib.data.model.UserInfo;
import com.dalretec.modellib.data.model.dynamic.DynamicModel;
import com.dalretec.rabbitapp.module.dynamic.DynamicVideoLayout;
import com.dalretec.rabbitapp.ui.animor.HeartLayout;
import com.dalretec.rabbitapp.ui.animor.NumFlowerView;
import com.netease.nim.uikit.api.NimUIKit;
import com.pingan.baselibs.base.BaseFrameView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import response.ApiResult;
import subscriber.SimpleApiSubscriber;
import app.data.ApiRepository;
import app.data.RemoteApi;
import image.ImageLoader;
import router.PageRouter;
import permission.ErrorToaster;

/**
 * 动态详情的头部: 作者、内容、图片, 以及赞、评论、送花、删除、私聊
 */
public class BlogInfoView extends BaseFrameView {
    public View v_line;
    public ImageView iv_head;
    public TextView tv_nick;
    public TextView tv_age;
    public TextView tv_desc;
    public ImageView iv_label;
    public ImageView iv_vip;
    public LinearLayout ll_tags;
    public TextView tv_location;
    public TextView tv_time;
    public RecyclerView rv_list;
    public LinearLayout ll_comment;
    public TextView tv_comment_more;
    public TextView tv_praise;
    public TextView tv_comment;
    public TextView tv_delete;
    public View flower_ll;
    public View iv_flower;
    public TextView tv_flower_num;
    public HeartLayout heart_layout;

    /**
     * Set by bindBlog. click ignores taps until it is set, and the praise and flower callbacks
     * change it in place.
     */
    public DynamicModel blog;
    public int fromTag;
    /**
     * Target of the comment button; click calls it without a null check, so it must be set before
     * a comment tap.
     */
    public CommentInputController commentInput;
    public DynamicVideoLayout video; // 视频动态的播放器, 跟随详情页的生命周期

    public BlogInfoView(Context context) {
        super(context);
    }

    @Override
    public int getViewId() {
        return R.layout.view_blog_info;
    }

    public void bindBlog(DynamicModel blog, int fromTag, CommentInputController commentInput) {
        this.blog = blog;
        this.fromTag = fromTag;
        this.commentInput = commentInput;
        ImageLoader.loadAvatar(blog.realmGet$avatar(), iv_head);
        tv_nick.setText(blog.realmGet$nickname());
        tv_age.setText(blog.realmGet$age());
        // Gender 1 selects the male age badge; any other value gets the female one.
        tv_age.setBackgroundResource(blog.realmGet$gender() == 1 ? R.drawable.bg_male_age : R.drawable.bg_female_age);
        tv_desc.setText(blog.realmGet$description());
        tv_time.setText(blog.realmGet$dateline());
        rv_list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // A new adapter is built on each bindBlog, and every cell hides its delete badge because
        // this grid only displays pictures.
        BaseQuickAdapter<String, BaseViewHolder> picAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_grid_image, blog.realmGet$pictures()) {
            @Override
            public void convert(BaseViewHolder helper, String url) {
                helper.setGone(R.id.tv_del, false);
                ImageLoader.loadImage(url, helper.getView(R.id.iv_pic));
            }
        };
        rv_list.setAdapter(picAdapter);
        // A non-empty video_url makes this a video post: a player is added to fl_video and the
        // picture grid is hidden.
        if (!TextUtils.isEmpty(blog.realmGet$video_url())) {
            // 视频动态: 封面是第一张图
            video = new DynamicVideoLayout((Activity) getContext());
            ((ViewGroup) findViewById(R.id.fl_video)).addView(video);
            rv_list.setVisibility(GONE);
            // An empty pictures list passes a null cover instead of calling get(0), which would
            // throw on an empty list.
            video.setVideo(blog.realmGet$pictures().isEmpty() ? null : blog.realmGet$pictures().get(0), blog.realmGet$video_url());
        }
        // Delete is offered only when a cached logged-in user exists and has the same userid as
        // the post's author; with no cached user it stays hidden.
        UserInfo me = ApiRepository.getCachedUserInfo();
        tv_delete.setVisibility(me != null && TextUtils.equals(me.realmGet$userid(), blog.realmGet$userid()) ? VISIBLE : GONE);
        showCounts();
    }

    /**
     * Reads every count from blog each time, so the callbacks change the model first and then call
     * this; blog must already be set.
     */
    public final void showCounts() {
        tv_praise.setText(getContext().getString(R.string.blog_praise, blog.realmGet$praises()));
        tv_comment.setText(getContext().getString(R.string.blog_comment, blog.realmGet$comments()));
        tv_flower_num.setText(String.valueOf(blog.realmGet$flowers()));
    }

    /**
     * Routes taps by view id; ids that are not listed fall through and do nothing.
     */
    public void click(View v) {
        if (blog == null) return;
        switch (v.getId()) {
            case R.id.iv_head:
                PageRouter.openUserHome((Activity) getContext(), blog.realmGet$userid());
                break;
            case R.id.tv_praise:
                RemoteApi.praiseBlog(blog.realmGet$blogid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleApiSubscriber<ApiResult>() {
                    @Override
                    public void onSuccess(ApiResult result) {
                        // The count is raised by one locally instead of being fetched again, so 5
                        // praises become 6 on success; onError leaves the count as it was and only
                        // shows the message.
                        blog.realmSet$praises(blog.realmGet$praises() + 1);
                        showCounts();
                    }

                    @Override
                    public void onError(String msg) {
                        ErrorToaster.show(msg);
                    }
                });
                break;
            case R.id.tv_comment:
                // Clears any earlier reply target before focusing, so the input starts without
                // one.
                commentInput.setReplyTarget(null, null);
                commentInput.focusInput();
                break;
            case R.id.flower_ll:
                RemoteApi.sendBlogFlowers(blog.realmGet$blogid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleApiSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        blog.realmSet$flowers(blog.realmGet$flowers() + 1);
                        showCounts();
                        // The heart and flower animations play only after the server accepts the
                        // flower, not at the moment of the tap.
                        heart_layout.addHeart();
                        ((NumFlowerView) findViewById(R.id.num_flower)).addFlower();
                    }

                    @Override
                    public void onError(String msg) {
                        ErrorToaster.show(msg);
                    }
                });
                break;
            case R.id.tv_delete:
                RemoteApi.deleteBlog(blog.realmGet$blogid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleApiSubscriber<ApiResult>() {
                    @Override
                    public void onSuccess(ApiResult result) {
                        // No result is set before finish, so the page that opened this one
                        // receives the default canceled code.
                        ErrorToaster.show("删除成功");
                        // 列表收到非 RESULT_OK 的返回后刷新
                        ((Activity) getContext()).finish();
                    }

                    @Override
                    public void onError(String msg) {
                        ErrorToaster.show(msg);
                    }
                });
                break;
            case R.id.btn_chat:
                // Opens a one-to-one chat with the author, using the post's userid, through the
                // NIM UI kit.
                NimUIKit.startP2PSession(getContext(), blog.realmGet$userid());
                break;
        }
    }
}
