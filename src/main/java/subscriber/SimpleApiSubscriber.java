package subscriber;

import com.dalretec.modellib.net.ApiErrors;

import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;

/**
 * Observer of a single API reply: onSuccess with the data, or onError(String) with the server's
 * message or a network notice.
 */
public class SimpleApiSubscriber<T> implements SingleObserver<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(T t) {
    }

    @Override
    public void onError(Throwable e) {
        onError(ApiErrors.getErrorMessage(e));
    }

    public void onError(String message) {
    }
}
