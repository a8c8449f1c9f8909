/*
 * Shows the prize from a random box: the box id comes from the link's boxid parameter, execute
 * fetches the prize on an IO thread, and the result is delivered on the main thread to PageRouter,
 * with errors shown as a toast.
 */
package app.action;

import android.app.Activity;
import android.net.Uri;

import subscriber.ApiSubscriber;
import app.data.ApiRepository;
import com.dalretec.modellib.data.model.RandomBoxPrizeResult;
import permission.ErrorToaster;
import router.PageRouter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * <pre>
 *
 * 随机盒子奖品
 */
public class RandomBoxAction extends BaseAction {

    public String boxId;

    public RandomBoxAction(Activity activity, Uri uri) {
        super(activity);
        // The Uri is parsed in the constructor rather than in create, so a null Uri fails here,
        // while a missing boxid just leaves boxId null.
        this.boxId = uri.getQueryParameter("boxid");
    }

    public static RandomBoxAction create(Activity activity, Uri uri) {
        return new RandomBoxAction(activity, uri);
    }

    @Override
    public void execute() {
        ApiRepository.fetchRandomBoxPrize(boxId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<RandomBoxPrizeResult>() {
                    @Override
                    public void onError(String message) {
                        super.onError(message);
                        ErrorToaster.show(message);
                    }

                    @Override
                    public void onSafeNext(RandomBoxPrizeResult data) {
                        super.onSafeNext(data);
                        // The reply can arrive after the screen was closed, so the prize is shown
                        // only while the Activity still exists and is not finishing.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        PageRouter.showRandomBoxPrize(activity, data);
                    }
                });
    }
}
