package appserver;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

/**
 * A fresh AppServer per test (api.server points at it) and an empty Realm store. Schedulers.io()
 * and AndroidSchedulers.mainThread() run in place, so a request made by the app has been answered
 * when the call that made it returns.
 * Use: {@code @Rule public ServerRule rule = new ServerRule();} then {@code rule.server}.
 */
public class ServerRule extends ExternalResource {

    public AppServer server;

    @Override
    protected void before() throws Throwable {
        final Function<Scheduler, Scheduler> inPlace = new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler scheduler) {
                return Schedulers.trampoline();
            }
        };
        RxJavaPlugins.setIoSchedulerHandler(inPlace);
        RxAndroidPlugins.setMainThreadSchedulerHandler(inPlace);
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.deleteAll();
            }
        });
        realm.close();
        server = new AppServer();
        server.start();
    }

    @Override
    protected void after() {
        // Runs what the test's last taps left queued: ButterKnife re-enables all clicks through one.
        ShadowLooper.idleMainLooper();
        server.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** The number of requests made so far to this path. */
    public int count(String path) {
        int n = 0;
        for (String request : server.requests.toArray(new String[0])) {
            n += request.equals(path) ? 1 : 0;
        }
        return n;
    }

    /** A handler that answers every request with this error. */
    public static AppServer.Handler failing(final int code, final String message) {
        return new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                throw new AppServer.Failure(code, message);
            }
        };
    }

    /** Waits (up to 10 s, running the main looper) until the condition holds; for code on real threads. */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return condition.call();
    }
}
