package JalviVel;

import com.dalretec.modellib.data.model.dynamic.BlogNewsInfo;
import com.dalretec.modellib.data.model.dynamic.DynamicDetailModel;

import mvp.MvpView;

import java.util.List;

/**
 * 动态详情
 */

public interface DynamicDetailView extends MvpView {

    /**
     * 详情加载的成功失败
     */
    void showDynamicDetail(DynamicDetailModel model, int result);

    /**
     * 加载异常提示
     */
    void showDynamicError(String msg);

    /**
     * 博客消息
     */
    void showBlogNews(List<BlogNewsInfo> list);
}
