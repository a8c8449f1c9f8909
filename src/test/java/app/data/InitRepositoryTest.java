/*
 * Checks three things about the init config. Starting MainActivity must fetch and cache it once, a
 * later load must be served without a second request, and a download whose target cannot be
 * written must end in an IOException.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dalretec.modellib.data.model.InitConfig;
import com.dalretec.rabbitapp.module.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.ServerRule;
import cache.UserCache;

@RunWith(RobolectricTestRunner.class)
public class InitRepositoryTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void startLoadsAndCachesInitConfig() {
        // ServerRule runs IO work in place, so the init request has been answered when setup
        // returns.
        Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals(1, rule.count("/sys/init.php"));
        InitConfig cached = UserCache.getInstance().getInitConfig();
        assertEquals("recommend", cached.hometab.get(0).name);
        assertEquals(1, cached.config.grade_show);

        InitConfig again = InitRepository.loadInitConfig().blockingGet();
        assertEquals("recommend", again.hometab.get(0).name);
        // Still one request to that path, so the second load came from the cache.
        assertEquals(1, rule.count("/sys/init.php"));
    }

    @Test
    public void downloadThatCannotBeSavedFails() {
        String url = "https://app-host.example/sys/init.php";
        // The folder does not exist, so the file cannot be created; test() subscribes a
        // TestObserver whose assertError checks the failure's type.
        InitRepository.downloadFile(url, "/no/such/folder/init.json").test().assertError(java.io.IOException.class);
    }
}
