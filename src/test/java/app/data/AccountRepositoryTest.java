package app.data;

import static org.junit.Assert.assertEquals;

import com.dalretec.modellib.data.model.MyAccount;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import appserver.ServerRule;
import subscriber.ApiSubscriber;

@RunWith(RobolectricTestRunner.class)
public class AccountRepositoryTest {

    @Rule
    public ServerRule rule = new ServerRule();

    final List<String> seen = new ArrayList<>();

    ApiSubscriber<MyAccount> recorder() {
        return new ApiSubscriber<MyAccount>() {
            @Override
            public void onSafeNext(MyAccount account) {
                seen.add("gold " + account.gold);
            }

            @Override
            public void onError(String message) {
                seen.add("error " + message);
            }
        };
    }

    @Test
    public void errorEnvelopeReachesOnErrorWithServerMessage() {
        // This test sets no current user on the server, and the expected list holds one error line
        // and no account line.
        AccountRepository.loadAccount(false).subscribe(recorder());

        assertEquals("[error 请先登录]", seen.toString());
    }

    @Test
    public void loadAccountEmitsCachedThenFresh() {
        MyAccount cached = new MyAccount();
        cached.gold = 5;
        AccountRepository.setAccount(cached);
        rule.server.currentUser = rule.server.users.get("10001");

        AccountRepository.loadAccount(true).subscribe(recorder());

        assertEquals("[gold 5, gold 120]", seen.toString());
        assertEquals(120, AccountRepository.getAccount().gold);
    }
}
