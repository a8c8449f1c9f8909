/*
 * Callback a video list presenter reports each page or a failed load to.
 */
package mvp;

import com.dalretec.modellib.data.model.UserVideoEntity;

import java.util.List;

/**
 * 视频列表页：一页视频到达时回调；加载失败时传 null。
 */
public interface VideoListView extends BaseView {

    void onVideoListLoaded(List<UserVideoEntity> videos);
}
