package JalviVel;

import com.dalretec.modellib.data.model.dynamic.BlogCommentInfo;

import mvp.MvpView;

import java.util.List;

/**
 * 动态评论
 */

public interface CommentView extends MvpView {

    /**
     * 评论异常
     */
    void showCommentError(String msg);

    /**
     * 评论成功
     */
    void onCommentPosted();

    /**
     * 评论列表
     */
    void showComments(List<BlogCommentInfo> commentList);

}
