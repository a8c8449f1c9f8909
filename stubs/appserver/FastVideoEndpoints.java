// Stand-in server endpoints of fast video matching (速配, api.UserApi user/supei/*) and of the call
// session (api.VideoCallApi video/*). State: the invites/matches by channel id with their status
// ("0" waiting, "1" accepted, "2" refused, "3" unanswered), the sessions (cdr ids) and RTC tokens.
// Stand-in entry invite(server, callerId): callerId invites the logged-in user; the server sends
// the invite over the IM stand-in. A caller's room is named by the caller's user id.
package appserver;

import com.google.gson.JsonObject;
import com.netease.nim.uikit.rabbit.custommsg.msg.FastVideoInviteMsg;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import utils.SignUtils;

public class FastVideoEndpoints {

    public static class Match {
        public String channelid;
        public String callerId;
        public String calledId;
        /** The AV room of the call. */
        public String room;
        public String status = "0";
    }

    public static final Map<String, Match> matches = new LinkedHashMap<>();
    /** cdr id -> channel id */
    public static final Map<String, String> sessions = new HashMap<>();
    public static final Map<String, String> tokens = new HashMap<>();

    public static Match newMatch(String callerId, String calledId) {
        Match match = new Match();
        match.channelid = "supei-" + UUID.randomUUID();
        match.room = "room-" + match.channelid;
        match.callerId = callerId;
        match.calledId = calledId;
        matches.put(match.channelid, match);
        return match;
    }

    /** Stand-in entry: callerId invites the logged-in user; the invite is sent over IM and returned. */
    public static FastVideoInviteMsg invite(AppServer server, String callerId) {
        Match match;
        synchronized (server) {
            match = newMatch(callerId, server.currentUser.get("userid").getAsString());
        }
        JsonObject caller = server.users.get(callerId);
        FastVideoInviteMsg msg = new FastVideoInviteMsg();
        msg.channelid = match.channelid;
        msg.type = "video_supei_valid";
        msg.msg = "邀请你视频速配";
        msg.room_name = callerId;
        msg.caller = new FastVideoInviteMsg.Caller();
        msg.caller.nickname = caller.get("nickname").getAsString();
        msg.caller.avatar = caller.has("avatar") ? caller.get("avatar").getAsString() : null;
        NIMClient.getService(MsgService.class).receiveMessage(MessageBuilder.createCustomMessage(callerId, SessionTypeEnum.P2P, msg));
        return msg;
    }

    static String me(AppServer server) throws AppServer.Failure {
        if (server.currentUser == null) throw new AppServer.Failure(1, "请先登录");
        return server.currentUser.get("userid").getAsString();
    }

    public static void install(final AppServer server) {
        matches.clear();
        sessions.clear();
        tokens.clear();
        server.handle("/user/supei/get_new_index", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                Map<String, Object> result = new HashMap<>();
                result.put("roomName", me(server));
                result.put("state", 1);
                return result;
            }
        });
        server.handle("/user/supei/start_supei.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                String me = me(server);
                for (String userid : server.users.keySet()) {
                    if (!userid.equals(me)) {
                        Match match = newMatch(me, userid);
                        match.status = "1";
                        Map<String, String> info = new HashMap<>();
                        info.put("room_name", match.room);
                        info.put("userid", userid);
                        return info;
                    }
                }
                throw new AppServer.Failure(1, "暂时没有可匹配的人");
            }
        });
        server.handle("/user/supei/deal_supei", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                Match match = matches.get(call.field("roomid"));
                if (match == null || !"0".equals(match.status)) throw new AppServer.Failure(1, "邀请已失效");
                match.status = call.field("deal");
                Map<String, String> result = new HashMap<>();
                if ("1".equals(match.status)) {
                    result.put("room_name", match.room);
                    result.put("to_audio_edition", "0");
                }
                return result;
            }
        });
        server.handle("/user/supei/supei_index_text", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) {
                Map<String, String> text = new HashMap<>();
                text.put("tips", "文明聊天，禁止低俗内容");
                return text;
            }
        });
        server.handle("/video/session.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                String sign = SignUtils.sign("caller_userid", call.field("caller_userid"), "called_userid", call.field("called_userid"),
                        "channelid", call.field("channelid"), "streamtype", call.field("streamtype"));
                if (!sign.equals(call.field("sign"))) throw new AppServer.Failure(1, "签名错误");
                String cid = String.valueOf(sessions.size() + 1);
                sessions.put(cid, call.field("channelid"));
                Map<String, String> info = new HashMap<>();
                info.put("cid", cid);
                return info;
            }
        });
        server.handle("/video/session/cdr_verify.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                if (!String.valueOf(call.field("channelid")).equals(sessions.get(call.field("cid")))) {
                    throw new AppServer.Failure(1, "通话已失效");
                }
                Map<String, String> info = new HashMap<>();
                info.put("cid", call.field("cid"));
                return info;
            }
        });
        server.handle("/video/cdr/get_token", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                me(server);
                String token = UUID.randomUUID().toString();
                tokens.put(call.field("uid"), token);
                Map<String, String> result = new HashMap<>();
                result.put("token", token);
                return result;
            }
        });
    }
}
