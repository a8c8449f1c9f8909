/*
 * Shows one blog post as a header above its paged comment list and lets the user comment or reply.
 * The post arrives as JSON in the "data" extra; initDo parses it, creates the presenter, the input
 * controller and the adapter, adds BlogInfoView as the list header and requests comments from
 * offset 0. Comment pages and outcomes come back through the CommentView callbacks, and
 * commentOffset is the cursor shared by showComments, onLoadMoreRequested and onCommentPosted. On
 * back, the possibly updated post and from_tag are returned to the caller as the result.
 */
package com.dalretec.rabbitapp.module.blogs;

import stats.Analytics;

import permission.ErrorToaster;
import permission.JsonUtil;

import JalviVel.CommentView;

import router.PageRouter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.ApiRepository;

import butterknife.BindView;
import butterknife.OnClick;

import cn.chat.muliao.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.tools.DoubleUtils;
import com.pingan.baselibs.base.BaseActivity;
import com.dalretec.modellib.data.model.UserInfo;
import com.dalretec.modellib.data.model.dynamic.BlogCommentInfo;
import com.dalretec.modellib.data.model.dynamic.DynamicModel;
import com.dalretec.rabbitapp.mvp.presenter.BlogCommentPresenter;

import io.realm.RealmList;

import java.util.List;

public class BlogDetailActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener,
        CommentView, CommentInputController.OnCommentSendListener, BaseQuickAdapter.RequestLoadMoreListener,
        BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Parsed in initDo and later updated by showComments with the first page's comments and count,
     * then serialized back in onBackPressed.
     */
    public DynamicModel blog;
    public BlogCommentPresenter presenter;
    public CommentInputController commentInputController;
    public BlogInfoView blogInfoView;

    public int fromTag;
    /**
     * Advanced by 20 for every non-null page and reset to 0 only in onCommentPosted; showComments
     * treats 0 as a first page to replace rather than append.
     */
    public int commentOffset = 0; // 下一次加载评论的偏移量

    public BlogCommentAdapter commentAdapter;
    public UserInfo userInfo;

    @BindView(R.id.rv_comment)
    public RecyclerView rv_comment;
    @BindView(R.id.ll_root)
    public LinearLayout ll_root;


    @OnClick({R.id.tv_title_back})
    public void click(View v) {
        if(v.getId()==R.id.tv_title_back){
            onBackPressed();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_blog_detail;
    }

    @Override
    public void initView() {
        Analytics.trackEvent(BlogDetailActivity.this,"ForumDetails_Count");
        setTitle("动态详情");
        getTitleBar().rightTextView.setText("返回");
        getTitleBar().rightTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void initDo() {
        blog = JsonUtil.fromJson(getIntent().getStringExtra("data"), DynamicModel.class);
        // Defaults to the field's current value, 0 on a fresh activity, and is passed unchanged to
        // BlogInfoView and back in the result.
        fromTag = getIntent().getIntExtra("from_tag", fromTag);

        // Returns before any setup, so the presenter, controller, adapter and header stay null;
        // onResume, onPause and onDestroy check for null before touching them.
        if (blog == null) {
            ErrorToaster.show("获取详情失败");
            finish();
            return;
        }
        userInfo = ApiRepository.getCachedUserInfo();
        presenter = new BlogCommentPresenter(this);
        commentInputController = new CommentInputController(this, ll_root, this);

        LinearLayoutManager lm = new LinearLayoutManager(this);
        rv_comment.setLayoutManager(lm);
        commentAdapter = new BlogCommentAdapter();
        rv_comment.setAdapter(commentAdapter);
        rv_comment.setFocusable(false);
        lm.setSmoothScrollbarEnabled(true);
        rv_comment.setHasFixedSize(true);
        rv_comment.setNestedScrollingEnabled(false);
        commentAdapter.setOnItemClickListener(this);
        commentAdapter.setEnableLoadMore(true);
        commentAdapter.setOnItemChildClickListener(this);
        // Near the list end the adapter calls onLoadMoreRequested, which loads from the current
        // commentOffset.
        commentAdapter.setOnLoadMoreListener(this, rv_comment);

        blogInfoView = new BlogInfoView(this);
        blogInfoView.bindBlog(blog, fromTag, commentInputController);
        commentAdapter.addHeaderView(blogInfoView);
        // commentOffset is also 0 here, so the reply to this request takes the replace branch in
        // showComments.
        this.presenter.loadComments(blog.realmGet$blogid(), 0);
    }

    @Override
    public void onBackPressed() {
        // Reached both from the system back key and from the title back button; the result is
        // RESULT_OK with the current post JSON whether or not anything changed.
        Intent intent = new Intent();
        intent.putExtra("data", JsonUtil.toJson(blog));
        intent.putExtra("from_tag", fromTag);

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The header's video player follows the activity's resume, pause and destroy so playback
        // stops with the screen.
        if (blogInfoView != null && blogInfoView.video != null) blogInfoView.video.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (blogInfoView != null && blogInfoView.video != null) blogInfoView.video.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (blogInfoView != null && blogInfoView.video != null) blogInfoView.video.onDestroy();

        if (commentInputController != null) {
            commentInputController.release();
        }
    }

    @Override
    public void showComments(List<BlogCommentInfo> comments) {
        // An offset of 0 means a first page, whether on open or after posting. It replaces the
        // list and syncs the comments into blog, which onBackPressed returns to the caller; the
        // count only when the page holds them all, as a full page of 20 may not.
        if (commentOffset == 0) {
            commentAdapter.setNewData(comments);

            // 评论数更新到动态对象
            if (comments.size() < 20) blog.realmSet$comments(String.valueOf(comments.size()));
            // 将评论同步到动态对象的blog_comment字段
            RealmList<BlogCommentInfo> realmBlogComments = new RealmList<>();
            // A fresh RealmList holding exactly this first page replaces the post's comment list,
            // so the post returned on back matches what is shown.
            realmBlogComments.addAll(comments);
            blog.realmSet$blog_comment(realmBlogComments);
        } else {
            // A null page counts as a failed load and an empty page as the end of the list; only a
            // non-empty page is appended after completing the load-more state.
            if (comments == null) {
                // 加载失败
                commentAdapter.loadMoreFail();
            } else if (comments.size() == 0) {
                // 数据为空，不再加载更多数据
                commentAdapter.loadMoreEnd();
            } else {
                // 追加评论数据
                commentAdapter.loadMoreComplete();
                commentAdapter.addData(comments);
            }
        }

        // 更新偏移量
        if (comments != null) {
            // Only non-null pages move the cursor, so a failed load is retried from the same
            // offset; after the first page and two appends the next request uses offset 60.
            commentOffset += 20;
        }
    }

    @Override
    public void showCommentError(String error) {
        // A late error while the activity is finishing does nothing; otherwise the list footer
        // switches to its load-failed state.
        if (isFinishing()) return;

        if (this.commentAdapter != null) {
            this.commentAdapter.loadMoreFail();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (blog == null) return;
        if (adapter instanceof BlogCommentAdapter) { // 点击了评论，则弹出回复面板
            // Sets this comment's id and nickname on the input controller as the reply target and
            // focuses the input for typing.
            BlogCommentInfo blogComment = ((BlogCommentAdapter) adapter).getItem(position);
            if (blogComment == null) return;

            commentInputController.setReplyTarget(blogComment.realmGet$id(), blogComment.realmGet$nickname());
            commentInputController.focusInput();
        }
    }

    @Override
    public void onCommentSend(String comment, String replyToId) {
        // Sends the text with the blog id and the reply id the controller supplies.
        presenter.submitComment(blog.realmGet$blogid(), replyToId, comment);
    }

    @Override
    public void onTipMsg(String msg) {
        ErrorToaster.show(msg);
        if (commentInputController != null) {
            commentInputController.reset();
        }
    }

    @Override
    public void onCommentPosted() {
        ErrorToaster.show("评论成功，等待后台审核");
        if (commentInputController != null) {
            commentInputController.reset();
        }

        // Resetting before reloading makes showComments replace the list and resync the post's
        // comments and count instead of appending.
        commentOffset = 0;
        presenter.loadComments(blog.realmGet$blogid(), commentOffset);
    }

    @Override
    public void onLoadMoreRequested() {
        this.presenter.loadComments(blog.realmGet$blogid(), this.commentOffset);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores missing items and fast repeat taps; only the avatar, registered in the adapter,
        // has an action, opening the author's home page by user id.
        BlogCommentInfo info = (BlogCommentInfo) adapter.getItem(position);
        if (info == null) return;
        if (DoubleUtils.isFastDoubleClick()) {
            // 忽略快速重复点击
            return;
        }
        switch (view.getId()) {
            case R.id.iv_head:
                // 进个人主页
                PageRouter.openUserHome(this,info.realmGet$userid());
                break;

            default:
                break;
        }
    }
}
