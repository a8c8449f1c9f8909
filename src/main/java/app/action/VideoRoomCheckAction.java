/*
 * Enters a video chat room after asking the server for its status: only links whose type parameter
 * is video do anything, the status request runs on an IO thread, and the reply is handled on the
 * main thread, where its room name and state are passed to PageRouter.
 */
package app.action;

import android.app.Activity;
import android.net.Uri;

import subscriber.ApiSubscriber;
import app.data.ApiRepository;
import com.dalretec.modellib.data.model.FastCheckResult;
import router.PageRouter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * <pre>
 *
 * 视聊房，先查询状态再进入
 */
public class VideoRoomCheckAction extends BaseAction {

    public String type;

    public VideoRoomCheckAction(Activity activity, String type) {
        super(activity);
        this.type = type;
    }

    public static VideoRoomCheckAction create(Activity activity, Uri uri) {
        return new VideoRoomCheckAction(activity, uri.getQueryParameter("type"));
    }

    @Override
    public void execute() {
        // Calling equals on the constant keeps a missing type (null) from throwing; any value
        // other than video makes execute a no-op.
        if ("video".equals(type)) {
            ApiRepository.checkFastStatus(null)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<FastCheckResult>() {
                        @Override
                        public void onError(String message) {
                            // Only the base handling runs here; unlike the other network actions
                            // in this package, no toast is added on failure.
                            super.onError(message);
                        }

                        @Override
                        public void onSafeNext(FastCheckResult data) {
                            super.onSafeNext(data);
                            // The room is opened only for a non-null reply while the Activity
                            // still exists and is not finishing.
                            if (activity != null && !activity.isFinishing() && data != null) {
                                PageRouter.openVideoRoom(activity, data.roomName, data.state);
                            }
                        }
                    });
        }

    }
}
