// Stand-in server endpoints of api.ChargeApi: the logged-in user's account (balance).
package appserver;

public class AccountEndpoints {

    public static void install(final AppServer server) {
        server.handle("/pay/myaccount.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                return server.loggedIn().get("account");
            }
        });
    }
}
