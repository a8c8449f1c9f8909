package mvp;

import base.BasePresenter;
import app.data.RemoteApi;
import subscriber.ApiSubscriber;
import com.dalretec.modellib.data.model.UserVideoEntity;

import java.util.List;

/**
 * 视频列表：按 offset/limit/tag 取一页视频审核列表（nearby/video_review）。
 */
public class VideoPresenter extends BasePresenter<VideoListView> {

    public VideoPresenter(VideoListView view) {
        super(view);
    }

    /**
     * A failed page is handed on as null, which the view treats as "nothing more" and which ends
     * its refresh.
     */
    public void loadVideos(String offset, String limit, String sortType) {
        addSubscribe(RemoteApi.getVideoReview(offset, limit, sortType).subscribeWith(new ApiSubscriber<List<UserVideoEntity>>() {
            @Override
            public void onError(String msg) {
                super.onError(msg);
                mView.onVideoListLoaded(null);
            }

            @Override
            public void onSafeNext(List<UserVideoEntity> videos) {
                super.onSafeNext(videos);
                mView.onVideoListLoaded(videos);
            }
        }));
    }
}
