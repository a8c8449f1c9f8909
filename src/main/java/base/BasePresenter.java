package base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A presenter holds its view in mView and the requests it started; detachView() drops the view
 * and disposes of the requests still running.
 */
public class BasePresenter<V> {

    public V mView;
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    public BasePresenter() {
    }

    public BasePresenter(V view) {
        mView = view;
    }

    public void addSubscribe(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    public void detachView() {
        mView = null;
        compositeDisposable.clear();
    }
}
