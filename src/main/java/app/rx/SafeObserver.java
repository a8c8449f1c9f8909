/*
 * Wraps a downstream Observer so its onNext, onError and onComplete calls never overlap, even when
 * signals arrive from several threads. The thread that finds emitting false delivers directly. A
 * thread that arrives while emitting is true queues its signal instead, and the emitting thread
 * drains that queue before it clears the flag. The done flag blocks delivery after a terminal
 * event. onSubscribe must run before dispose or isDisposed, because both delegate to upstream.
 */
package app.rx;

import io.reactivex.internal.util.AppendOnlyLinkedArrayList;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.NotificationLite;

import io.reactivex.Observer;

import io.reactivex.plugins.RxJavaPlugins;

public final class SafeObserver<T> implements Observer<T>, Disposable {
    public final Observer<? super T> downstream;
    /**
     * When true, an error raised during emission is queued behind the pending values. When false,
     * it overwrites the queue head and is delivered first.
     */
    public final boolean delayError;

    public Disposable upstream;

    public volatile boolean done;
    /**
     * Guarded by this object's lock. It is true while one thread owns delivery to downstream.
     */
    public boolean emitting;
    /**
     * Created lazily to hold signals that arrived while another thread was emitting. Null means
     * nothing is pending.
     */
    public AppendOnlyLinkedArrayList<Object> queue;

    public SafeObserver(Observer<? super T> downstream) {
        this(downstream, false);
    }

    public SafeObserver(Observer<? super T> downstream, boolean delayError) {
        this.downstream = downstream;
        this.delayError = delayError;
    }

    @Override
    public void dispose() {
        upstream.dispose();
    }

    @Override
    public boolean isDisposed() {
        return upstream.isDisposed();
    }

    @Override
    public void onSubscribe(Disposable s) {
        // validate rejects a second subscription, so upstream is set at most once.
        if (DisposableHelper.validate(this.upstream, s)) {
            this.upstream = s;
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onNext(T t) {
        if (done) {
            return;
        }
        // A null value disposes upstream and is turned into an error instead of being passed on.
        if (t == null) {
            upstream.dispose();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        // done is checked again under the lock because another thread may have terminated after
        // the unlocked check.
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<Object>(4);
                    queue = q;
                }
                q.add(NotificationLite.next(t));
                return;
            }
            emitting = true;
        }

        downstream.onNext(t);

        // Delivers anything other threads queued during the call above, before emitting is
        // released.
        drainQueue();

    }

    public void drainQueue() {
        AppendOnlyLinkedArrayList<Object> q;
        for (; ; ) {
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }

            // accept replays the batch to downstream and returns true when it reaches a terminal
            // notification. In that case emitting stays true, so nothing more is delivered.
            if (q.accept(downstream)) {
                return;
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        if (done) {
            // An error after termination goes to the global handler, because downstream must not
            // get a second terminal event.
            RxJavaPlugins.onError(t);
            return;
        }
        boolean reportError;
        synchronized (this) {
            if (done) {
                reportError = true;
            } else {
                if (emitting) {
                    done = true;

                    AppendOnlyLinkedArrayList<Object> q = queue;
                    if (q == null) {
                        q = new AppendOnlyLinkedArrayList<Object>(4);
                        queue = q;
                    }
                    Object err = NotificationLite.error(t);
                    if (delayError) {
                        q.add(err);
                    } else {
                        q.setFirst(err);
                    }
                    return;
                }

                done = true;
                emitting = true;
                reportError = false;
            }
        }

        if (reportError) {
            RxJavaPlugins.onError(t);
            return;
        }

        downstream.onError(t);
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }

            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<Object>(4);
                    queue = q;
                }
                q.add(NotificationLite.complete());
                return;
            }

            done = true;
            emitting = true;
        }

        downstream.onComplete();
    }
}
