package subscriber;

import com.dalretec.modellib.net.ApiErrors;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer of an API stream. Each value goes to onSafeNext (an exception thrown there goes to
 * onError); a failure reaches onError(String) with the server's message or a network notice.
 */
public class ApiSubscriber<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
        try {
            onSafeNext(t);
        } catch (Exception e) {
            onError(e);
        }
    }

    public void onSafeNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        onError(ApiErrors.getErrorMessage(e));
    }

    public void onError(String message) {
    }

    @Override
    public void onComplete() {
    }
}
