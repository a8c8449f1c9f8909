// Stand-in server endpoints that the app links' actions (app.action) call: the random box
// (user/box/openBoxApi), the guard condition (user/guardquery.php) and the video room check
// (user/supei/supei.php). State: the unopened boxes by id with their prize; opening one removes it
// and adds its gold to the logged-in user's account. A user's video room is named by the user id.
package appserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ActionEndpoints {

    /** The gold a guard's gifts must reach. */
    public static final int GUARD_GOLD = 520;

    /** Unopened boxes: id -> prize (name, gold). */
    public static final Map<String, Map<String, Object>> boxes = new LinkedHashMap<>();

    static Map<String, Object> prize(String name, int gold) {
        Map<String, Object> prize = new HashMap<>();
        prize.put("name", name);
        prize.put("gold", gold);
        return prize;
    }

    public static void install(final AppServer server) {
        boxes.clear();
        boxes.put("1", prize("金币宝箱", 20));
        boxes.put("2", prize("幸运宝箱", 66));
        server.handle("/user/box/openBoxApi", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                server.loggedIn();
                if (call.field("boxid") == null) throw new AppServer.Failure(1, "缺少宝箱");
                Map<String, Object> prize = boxes.remove(call.field("boxid"));
                if (prize == null) throw new AppServer.Failure(1, "宝箱不存在或已打开");
                if (!server.currentUser.has("account")) server.currentUser.add("account", new JsonObject());
                JsonObject account = server.currentUser.getAsJsonObject("account");
                account.addProperty("gold", (account.has("gold") ? account.get("gold").getAsInt() : 0) + (Integer) prize.get("gold"));
                return prize;
            }
        });
        server.handle("/user/guardquery.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                JsonObject user = call.field("userid") == null ? null : server.users.get(call.field("userid"));
                if (user == null) throw new AppServer.Failure(1, "用户不存在");
                Map<String, Object> condition = new HashMap<>();
                condition.put("content", "送" + user.get("nickname").getAsString() + "累计" + GUARD_GOLD + "金币的礼物即可守护TA");
                return condition;
            }
        });
        server.handle("/user/supei/supei.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                String userid = call.field("supei_id");
                if (userid == null) {
                    userid = server.loggedIn().get("userid").getAsString();
                }
                if (!server.users.containsKey(userid)) throw new AppServer.Failure(1, "用户不存在");
                Map<String, Object> result = new HashMap<>();
                result.put("roomName", userid);
                result.put("state", 1);
                return result;
            }
        });
    }
}
