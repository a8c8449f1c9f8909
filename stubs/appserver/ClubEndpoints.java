// Stand-in server endpoints of the clubs (api.NearbyApi): create (named, with an optional picture,
// owned by the logged-in user), init info, an invite's detail and its answer (agree adds the
// invitee to the members), and a club's invite/apply list. Seed clubs and invites: clubs.json.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import utils.SignUtils;

public class ClubEndpoints {

    public static void install(final AppServer server) {
        JsonObject seed = AppServer.readJson("clubs.json").getAsJsonObject();
        final Map<String, JsonObject> clubs = byId(seed.getAsJsonArray("clubs"), "roomid");
        final Map<String, JsonObject> invites = byId(seed.getAsJsonArray("invites"), "inviteid");
        server.handle("/nearby/club/create_club.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                String name = call.field("room_name");
                if (name == null || name.trim().isEmpty()) {
                    throw new AppServer.Failure(1, "请输入战队名称");
                }
                server.loggedIn();
                JsonObject club = new JsonObject();
                club.addProperty("roomid", String.valueOf(20001 + clubs.size()));
                club.addProperty("room_name", name);
                club.addProperty("owner", server.currentUser.get("userid").getAsString());
                club.add("members", new JsonArray());
                club.getAsJsonArray("members").add(club.get("owner"));
                if (call.file("file") != null) {
                    String icon = "club_" + club.get("roomid").getAsString() + "_" + call.fileNames.get("file");
                    server.files.put(icon, call.file("file"));
                    club.addProperty("icon", icon);
                }
                clubs.put(club.get("roomid").getAsString(), club);
                JsonObject created = new JsonObject();
                created.add("roomid", club.get("roomid"));
                return created;
            }
        });
        server.handle("/nearby/club.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                if (!SignUtils.sign("roomid", call.field("roomid"), "timestamp", call.field("timestamp")).equals(call.field("s"))) {
                    throw new AppServer.Failure(1, "签名错误");
                }
                JsonObject club = find(clubs, call.field("roomid"), "战队不存在");
                JsonObject info = new JsonObject();
                info.add("room_name", club.get("room_name"));
                info.addProperty("member_num", club.getAsJsonArray("members").size());
                return info;
            }
        });
        server.handle("/nearby/club/view_invite.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                JsonObject invite = find(invites, call.field("invite_id"), "邀请不存在");
                JsonObject detail = new JsonObject();
                detail.add("inviteid", invite.get("inviteid"));
                detail.add("roomid", invite.get("roomid"));
                detail.add("room_name", clubs.get(invite.get("roomid").getAsString()).get("room_name"));
                detail.addProperty("nickname", nickname(server, invite.get("from").getAsString()));
                return detail;
            }
        });
        server.handle("/nearby/club/choose_club.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                JsonObject invite = find(invites, call.field("inviteid"), "邀请不存在");
                if (invite.get("status").getAsInt() != 0) {
                    throw new AppServer.Failure(1, "邀请已处理");
                }
                invite.addProperty("status", Integer.parseInt(call.field("status")));
                if ("1".equals(call.field("status"))) {
                    clubs.get(invite.get("roomid").getAsString()).getAsJsonArray("members").add(invite.get("userid"));
                }
                return new JsonObject();
            }
        });
        server.handle("/nearby/club/invite_list.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                find(clubs, call.field("roomid"), "战队不存在");
                JsonArray list = new JsonArray();
                for (JsonObject invite : invites.values()) {
                    if (invite.get("roomid").getAsString().equals(call.field("roomid"))) {
                        JsonObject item = new JsonObject();
                        item.add("inviteid", invite.get("inviteid"));
                        item.addProperty("nickname", nickname(server, invite.get("userid").getAsString()));
                        item.add("status", invite.get("status"));
                        list.add(item);
                    }
                }
                JsonObject result = new JsonObject();
                result.add("applyInfoList", list);
                return result;
            }
        });
    }

    static Map<String, JsonObject> byId(JsonArray array, String key) {
        Map<String, JsonObject> map = new LinkedHashMap<>();
        for (JsonElement element : array) {
            map.put(element.getAsJsonObject().get(key).getAsString(), element.getAsJsonObject());
        }
        return map;
    }

    static JsonObject find(Map<String, JsonObject> map, String id, String missing) throws AppServer.Failure {
        if (id == null || !map.containsKey(id)) {
            throw new AppServer.Failure(1, missing);
        }
        return map.get(id);
    }

    static String nickname(AppServer server, String userid) {
        JsonObject user = server.users.get(userid);
        return user != null && user.has("nickname") ? user.get("nickname").getAsString() : userid;
    }
}
