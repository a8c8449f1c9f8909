// Stand-in server endpoints of the home and mine screens (api.NearbyApi, UserApi, SettingsApi,
// SystemApi): the people of each home tab and the top users, banners by position, greetings
// (once per pair of users), the logged-in user's settings, follows (add, remove, list) and extra info, the mine
// menu and the upgrade info. The people, tabs, banners, menu and upgrade come from home.json.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashSet;
import java.util.Set;

import utils.SignUtils;

public class HomeEndpoints {

    /** Greetings sent, as "from>to". */
    public static final Set<String> greetings = new HashSet<>();

    public static void install(final AppServer server) {
        greetings.clear();
        final JsonObject home = AppServer.readJson("home.json").getAsJsonObject();
        for (JsonElement person : home.getAsJsonArray("people")) {
            server.users.put(person.getAsJsonObject().get("userid").getAsString(), person.getAsJsonObject());
        }
        server.handle("/nearby/search.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                // a tab's own people; any other tab is a search key matched in nicknames
                JsonArray ids = home.getAsJsonObject("tabs").getAsJsonArray(call.field("tab"));
                if (ids == null) {
                    ids = new JsonArray();
                    for (JsonObject user : server.users.values()) {
                        if (user.has("nickname") && user.get("nickname").getAsString().contains(call.field("tab"))) {
                            ids.add(user.get("userid"));
                        }
                    }
                }
                JsonObject result = new JsonObject();
                result.add("friendList", page(server, ids, call));
                return result;
            }
        });
        server.handle("/nearby/search/index_top.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                return page(server, home.getAsJsonArray("top"), call);
            }
        });
        server.handle("/user/banner.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                JsonElement banner = home.getAsJsonObject("banners").get(call.field("pos"));
                if (banner == null) {
                    throw new AppServer.Failure(1, "没有Banner");
                }
                return banner;
            }
        });
        server.handle("/user/accost.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                JsonObject user = server.loggedIn();
                String to = call.field("userid");
                if (!server.users.containsKey(to) || !SignUtils.sign("userid", to, "timestamp", call.field("timestamp")).equals(call.field("sign"))) {
                    throw new AppServer.Failure(1, "参数错误");
                }
                if (!greetings.add(user.get("userid").getAsString() + ">" + to)) {
                    throw new AppServer.Failure(205, "已经打过招呼了");
                }
                JsonObject info = new JsonObject();
                info.addProperty("text_ext", "");
                info.addProperty("msg", home.get("greeting").getAsString());
                JsonObject answer = new JsonObject();
                answer.add("info", info);
                return answer;
            }
        });
        server.handle("/setting/get.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                return settings(server.loggedIn(), home);
            }
        });
        server.handle("/setting/set.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                JsonObject settings = settings(server.loggedIn(), home);
                for (String name : new String[]{"msgaccept", "callaccept", "msgcharge", "junior"}) {
                    if (call.field(name) != null) {
                        settings.addProperty(name, Integer.parseInt(call.field(name)));
                    }
                }
                return new JsonObject();
            }
        });
        server.handle("/user/followlist/json.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                return page(server, follows(server.loggedIn()), call);
            }
        });
        server.handle("/user/addfollow.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                JsonArray follows = follows(server.loggedIn());
                JsonPrimitive userid = new JsonPrimitive(call.field("userid"));
                if (!server.users.containsKey(userid.getAsString())) {
                    throw new AppServer.Failure(1, "用户不存在");
                }
                if (!follows.contains(userid)) {
                    follows.add(userid);
                }
                server.currentUser.add("follows", follows);
                return null;
            }
        });
        server.handle("/user/delfollow.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                follows(server.loggedIn()).remove(new JsonPrimitive(call.field("userid")));
                return null;
            }
        });
        server.handle("/user/viewinfo/menu_extension", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                JsonObject user = server.loggedIn();
                int fans = 0;
                for (JsonObject other : server.users.values()) {
                    fans += follows(other).contains(user.get("userid")) ? 1 : 0;
                }
                JsonObject ext = new JsonObject();
                ext.addProperty("follow_num", follows(user).size());
                ext.addProperty("fans_num", fans);
                ext.addProperty("visitor_num", user.has("visitors") ? user.get("visitors").getAsInt() : 0);
                return ext;
            }
        });
        server.handle("/sys/ext/getAndroidMenu", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                JsonObject menu = new JsonObject();
                menu.add("menu", home.get("menu"));
                return menu;
            }
        });
        server.handle("/sys/ext/get_new.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                return home.get("upgrade");
            }
        });
    }

    static JsonObject settings(JsonObject user, JsonObject home) {
        if (!user.has("settings")) {
            user.add("settings", home.get("settings").deepCopy());
        }
        return user.getAsJsonObject("settings");
    }

    static JsonArray follows(JsonObject user) {
        return user.has("follows") ? user.getAsJsonArray("follows") : new JsonArray();
    }

    /** The listed users other than the logged-in one, from offset, at most limit. */
    static JsonArray page(AppServer server, JsonArray ids, AppServer.Call call) {
        JsonArray list = new JsonArray();
        int offset = call.field("offset") == null ? 0 : Integer.parseInt(call.field("offset"));
        int limit = call.field("limit") == null ? 20 : Integer.parseInt(call.field("limit"));
        for (int i = offset; ids != null && i < ids.size() && list.size() < limit; i++) {
            JsonObject user = server.users.get(ids.get(i).getAsString());
            if (user != null && user != server.currentUser) {
                JsonObject friend = new JsonObject();
                for (String name : new String[]{"userid", "nickname", "avatar", "gender"}) {
                    if (user.has(name)) {
                        friend.add(name, user.get(name));
                    }
                }
                list.add(friend);
            }
        }
        return list;
    }
}
