// Stand-in server endpoints of login and register: SMS codes (one per phone, taken by the first
// check), code login, password login, register, reset password, the user fetch (viewinfo), the
// profile update, third-party (openid) and quick login (the settings read after login are
// HomeEndpoints'), and WeChat's OAuth pair (a plain stand-in of WeChat's sign-in service: a code stands for one WeChat
// user). Phones, codes and passwords arrive encrypted (SignUtils.encrypt) and are decrypted here.
package appserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import utils.SignUtils;

public class LoginEndpoints {

    /** SMS codes issued by verifycode.php, by phone. */
    public static final Map<String, String> codes = new HashMap<>();
    /** WeChat access tokens issued by the OAuth stand-in, to the openid they stand for. */
    public static final Map<String, String> wxTokens = new HashMap<>();
    public static final Random random = new Random();

    public static void install(final AppServer server) {
        codes.clear();
        wxTokens.clear();
        server.handle("/user/verifycode.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                String mobile = plain(call, "mobile");
                if (mobile.length() != 11) {
                    throw new AppServer.Failure(1, "手机号格式错误");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                System.out.println("[sms] " + mobile + ": " + code);
                return null;
            }
        });
        server.handle("/user/login/codelogin.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                String mobile = plain(call, "mobile");
                checkCode(mobile, plain(call, "verifycode"));
                JsonObject user = byField(server, "mobile", mobile);
                return login(server, user != null ? user : newUser(server, "mobile", mobile, null));
            }
        });
        server.handle("/user/login.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                JsonObject user = byField(server, "mobile", plain(call, "mobile"));
                if (user == null || !user.has("password") || !user.get("password").getAsString().equals(plain(call, "password"))) {
                    throw new AppServer.Failure(1, "手机号或密码错误");
                }
                return login(server, user);
            }
        });
        server.handle("/user/register.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                String mobile = plain(call, "mobile");
                checkCode(mobile, plain(call, "verifycode"));
                if (byField(server, "mobile", mobile) != null) {
                    throw new AppServer.Failure(1, "该手机号已注册");
                }
                JsonObject user = newUser(server, "mobile", mobile, null);
                user.addProperty("password", plain(call, "password"));
                return login(server, user);
            }
        });
        server.handle("/user/dating_login/reset_passwd.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                String mobile = plain(call, "mobile");
                checkCode(mobile, plain(call, "verifycode"));
                JsonObject user = byField(server, "mobile", mobile);
                if (user == null) {
                    throw new AppServer.Failure(1, "该手机号未注册");
                }
                user.addProperty("password", plain(call, "passwd_one"));
                return null;
            }
        });
        server.handle("/user/viewinfo.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                JsonObject user = server.users.get(String.valueOf(call.field("userid")));
                if (user == null) {
                    throw new AppServer.Failure(1, "用户不存在");
                }
                JsonObject info = user.deepCopy();
                info.remove("password");
                return info;
            }
        });
        server.handle("/user/update.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                JsonObject user = server.loggedIn();
                for (String name : new String[]{"nickname", "birthday", "signtext"}) {
                    if (call.field(name) != null) {
                        user.addProperty(name, call.field(name));
                    }
                }
                if (call.field("gender") != null) {
                    user.addProperty("gender", Integer.parseInt(call.field("gender")));
                }
                if (call.field("iconurl") != null) {
                    user.addProperty("avatar", call.field("iconurl"));
                }
                if (user.has("nickname")) {
                    user.addProperty("setinfo", 0);
                }
                JsonObject resp = new JsonObject();
                resp.add("sysinit", server.seed.get("init"));
                return resp;
            }
        });
        server.handle("/user/openid_login.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                // no openid (WeChat's OAuth failed): refused, as the app's server does
                String openid = call.field("type") + ":" + plain(call, "openid");
                JsonObject user = byField(server, "openid", openid);
                if (user == null) {
                    user = newUser(server, "openid", openid, call.field("name"));
                }
                return login(server, user);
            }
        });
        server.handle("/user/quicklogin.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                // the carrier's token stands for the SIM's number (see stubs/fastlogin)
                String mobile = call.field("logintoken");
                if (mobile == null || mobile.length() < 11) {
                    throw new AppServer.Failure(1, "本机号码获取失败，请使用其他方式登录");
                }
                JsonObject user = byField(server, "mobile", mobile);
                return login(server, user != null ? user : newUser(server, "mobile", mobile, null));
            }
        });
        // WeChat's OAuth pair, answered bare (no envelope) as WeChat does
        server.handle("/sns/oauth2/access_token", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                JsonObject token = new JsonObject();
                if (call.field("code") == null || call.field("code").isEmpty()) {
                    token.addProperty("errcode", 40029);
                    token.addProperty("errmsg", "invalid code");
                    return AppServer.raw(token);
                }
                // The openid is built from the code, so one code always stands for the same WeChat
                // user and can be exchanged any number of times, each exchange giving a new token;
                // WeChat itself assigns its own openid and accepts each code only once.
                String openid = "o" + call.field("code");
                String accessToken = "at" + random.nextInt(1000000);
                wxTokens.put(accessToken, openid);
                // Only the access token, expiry, openid and unionid are sent; WeChat's reply also
                // carries a refresh token and a scope, which this stub leaves out.
                token.addProperty("access_token", accessToken);
                token.addProperty("expires_in", 7200);
                token.addProperty("openid", openid);
                token.addProperty("unionid", "u" + openid);
                return AppServer.raw(token);
            }
        });
        server.handle("/sns/userinfo", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                // Tokens kept here never expire, though an expiry of 7200 seconds is announced;
                // WeChat refuses an access token once that time has passed.
                String openid = wxTokens.get(call.field("access_token"));
                JsonObject info = new JsonObject();
                if (openid == null || !openid.equals(call.field("openid"))) {
                    info.addProperty("errcode", 40001);
                    info.addProperty("errmsg", "invalid credential");
                    return AppServer.raw(info);
                }
                info.addProperty("openid", openid);
                info.addProperty("unionid", "u" + openid);
                info.addProperty("nickname", "微信用户" + openid.substring(Math.max(0, openid.length() - 4)));
                // Apart from the nickname taken from the openid's last four characters, the
                // profile is fixed: sex is always 1 and the picture URL empty, and WeChat's
                // province, city, country and privilege fields are left out.
                info.addProperty("sex", 1);
                info.addProperty("headimgurl", "");
                return AppServer.raw(info);
            }
        });
    }

    static String plain(AppServer.Call call, String name) throws Exception {
        String value = call.field(name);
        if (value == null || value.isEmpty()) {
            throw new AppServer.Failure(1, "缺少参数 " + name);
        }
        return "1".equals(call.field("encrypt")) ? SignUtils.decrypt(value) : value;
    }

    /** A code is good once: any check takes it. */
    static void checkCode(String mobile, String code) throws AppServer.Failure {
        String issued = codes.remove(mobile);
        if (issued == null || !issued.equals(code)) {
            throw new AppServer.Failure(1, "验证码错误或已失效");
        }
    }

    static JsonObject byField(AppServer server, String name, String value) {
        for (JsonObject user : server.users.values()) {
            if (user.has(name) && user.get(name).getAsString().equals(value)) {
                return user;
            }
        }
        return null;
    }

    static JsonObject newUser(AppServer server, String key, String value, String nickname) {
        JsonObject user = new JsonObject();
        String userid = String.valueOf(10001 + server.users.size());
        while (server.users.containsKey(userid)) {
            userid = String.valueOf(Integer.parseInt(userid) + 1);
        }
        user.addProperty("userid", userid);
        user.addProperty("username", userid);
        user.addProperty(key, value);
        if (nickname != null) {
            user.addProperty("nickname", nickname);
        }
        user.addProperty("setinfo", 1);
        server.users.put(userid, user);
        return user;
    }

    static JsonObject login(AppServer server, JsonObject user) {
        server.currentUser = user;
        JsonObject info = new JsonObject();
        info.addProperty("userid", user.get("userid").getAsString());
        info.addProperty("setinfo", user.has("setinfo") ? user.get("setinfo").getAsInt() : 0);
        info.add("mobile", user.get("mobile"));
        return info;
    }
}
