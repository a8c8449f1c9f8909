// Stand-in server endpoints of the mine tab's jobs: say-hello greetings (list, add, delete, media
// upload), avatar upload and face analysis, the dating album, the gift shop, charge products,
// orders and the WeChat prepay (billing: an order stays unpaid unless a test calls pay(orderno)),
// red packet details and the error-log upload. Seed data: mine.json.
package appserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MineEndpoints {

    public final AppServer server;
    public final JsonObject seed = AppServer.readJson("mine.json").getAsJsonObject();
    /** userid -> greetings (id, content, mediatype, url, delete) */
    public final Map<String, List<JsonObject>> greetings = new HashMap<>();
    /** userid -> album photo urls */
    public final Map<String, List<String>> albums = new HashMap<>();
    /** orderno -> order (orderno, prepayid, accessToken, productid, userid, paid) */
    public final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** error-log uploads, one list of file names per upload */
    public final List<List<String>> logUploads = new ArrayList<>();
    public int nextId = 1;

    MineEndpoints(AppServer server) {
        this.server = server;
    }

    public static MineEndpoints install(final AppServer server) {
        final MineEndpoints mine = new MineEndpoints(server);
        server.handle("/user/accost/autosayhello_list", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject item : mine.greetingsOf(server.loggedIn())) {
                    if (item.get("mediatype").getAsString().equals(call.field("mediatype"))) {
                        list.add(item);
                    }
                }
                return list;
            }
        });
        server.handle("/user/accost/autosayhello_add", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                JsonObject user = server.loggedIn();
                String type = call.field("mediatype");
                String content = call.field("content");
                String url = call.field("url");
                if ("text".equals(type) ? content == null || content.trim().isEmpty() : url == null || url.isEmpty()) {
                    throw new AppServer.Failure(1, "打招呼内容不能为空");
                }
                JsonObject item = new JsonObject();
                item.addProperty("id", String.valueOf(mine.nextId++));
                item.addProperty("content", content);
                item.addProperty("mediatype", type);
                item.addProperty("url", url);
                item.addProperty("delete", "0");
                mine.greetingsOf(user).add(0, item);
                Map<String, String> answer = new HashMap<>();
                answer.put("id", item.get("id").getAsString());
                return answer;
            }
        });
        server.handle("/user/accost/autosayhello_delete", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                List<JsonObject> list = mine.greetingsOf(server.loggedIn());
                for (JsonObject item : list) {
                    if (item.get("id").getAsString().equals(call.field("id"))) {
                        list.remove(item);
                        return null;
                    }
                }
                throw new AppServer.Failure(1, "打招呼不存在");
            }
        });
        server.handle("/user/accost/update_img", upload(server, "url"));
        server.handle("/user/dating_upload.php", upload(server, "iconurl"));
        server.handle("/user/upload.php", upload(server, "iconurl_l"));
        server.handle("/user/face_detection/analyze", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                JsonObject user = server.loggedIn();
                // 有上传的头像才能比对通过
                if (!user.has("avatar") || call.field("image") == null) {
                    throw new AppServer.Failure(1, "人脸比对失败");
                }
                user.addProperty("is_real_verifty", 1);
                return null;
            }
        });
        server.handle("/user/dating_album_photo/set.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                List<String> album = mine.albums.get(server.loggedIn().get("userid").getAsString());
                if (album == null) {
                    album = new ArrayList<>();
                    mine.albums.put(server.loggedIn().get("userid").getAsString(), album);
                }
                String all = call.field("all_album");
                if (all != null) {
                    album.clear();
                    if (!all.isEmpty()) {
                        album.addAll(Arrays.asList(all.split(",")));
                    }
                }
                Map<String, Object> answer = new HashMap<>();
                answer.put("photos", album);
                return answer;
            }
        });
        server.handle("/gift/giftshop/getGifts.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                return mine.seed.get("gifts");
            }
        });
        server.handle("/pay/shop.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                JsonObject shop = new JsonObject();
                shop.add("data", mine.seed.get("products"));
                return shop;
            }
        });
        server.handle("/pay/order.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                JsonObject user = server.loggedIn();
                if (mine.product(call.field("productid")) == null) {
                    throw new AppServer.Failure(1, "商品不存在");
                }
                JsonObject order = new JsonObject();
                String orderno = "NO" + (mine.orders.size() + 1);
                order.addProperty("orderno", orderno);
                order.addProperty("prepayid", "wx" + orderno);
                order.addProperty("accessToken", "prepay_id=wx" + orderno);
                order.addProperty("productid", call.field("productid"));
                order.addProperty("userid", user.get("userid").getAsString());
                order.addProperty("paid", false);
                mine.orders.put(orderno, order);
                return order;
            }
        });
        // WeChat's H5 pay page (ApiClient.requestWx): the billing stand-in's reply for a prepay id
        server.handle("/cgi-bin/mmpayweb-bin/checkmweb", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                Map<String, String> page = new HashMap<>();
                page.put("prepay_id", call.field("prepay_id"));
                page.put("state", "unpaid");
                return AppServer.raw(page);
            }
        });
        server.handle("/pay/web_order/prepay_request.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                // the app sends its order number in paymode
                JsonObject order = mine.orders.get(call.field("paymode"));
                if (order == null || call.field("body") == null) {
                    throw new AppServer.Failure(1, "订单不存在");
                }
                Map<String, String> answer = new HashMap<>();
                answer.put("url", "weixin://wap/pay?prepayid=" + order.get("prepayid").getAsString());
                return answer;
            }
        });
        server.handle("/user/getredpacket/getpacketdetails.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                for (JsonElement element : mine.seed.getAsJsonArray("redpackets")) {
                    JsonObject packet = element.getAsJsonObject();
                    if (packet.get("id").getAsString().equals(call.field("redpacket_id"))) {
                        JsonObject detail = new JsonObject();
                        JsonObject sender = server.users.get(packet.get("userid").getAsString());
                        JsonObject userinfo = new JsonObject();
                        for (String name : new String[]{"userid", "nickname", "avatar"}) {
                            if (sender.has(name)) userinfo.add(name, sender.get(name));
                        }
                        detail.add("userinfo", userinfo);
                        detail.add("list", packet.get("list"));
                        return detail;
                    }
                }
                throw new AppServer.Failure(1, "红包不存在");
            }
        });
        server.handle("/user/upload/err_log.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                if (call.files.isEmpty()) {
                    throw new AppServer.Failure(1, "没有日志文件");
                }
                mine.logUploads.add(new ArrayList<>(call.fileNames.values()));
                return null;
            }
        });
        return mine;
    }

    /** Billing stand-in: only a test's own call pays an order, which credits the product's gold. */
    public synchronized void pay(String orderno) {
        JsonObject order = orders.get(orderno);
        order.addProperty("paid", true);
        JsonObject account = server.users.get(order.get("userid").getAsString()).getAsJsonObject("account");
        account.addProperty("gold", account.get("gold").getAsInt() + product(order.get("productid").getAsString()).get("gold").getAsInt());
    }

    JsonObject product(String productid) {
        for (JsonElement product : seed.getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("productid").getAsString().equals(productid)) {
                return product.getAsJsonObject();
            }
        }
        return null;
    }

    public List<JsonObject> greetingsOf(JsonObject user) {
        String userid = user.get("userid").getAsString();
        if (!greetings.containsKey(userid)) {
            greetings.put(userid, new ArrayList<JsonObject>());
        }
        return greetings.get(userid);
    }

    /** Stores the uploaded "image" part and answers its address under the given key; an empty file fails. */
    static AppServer.Handler upload(final AppServer server, final String key) {
        return new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                server.loggedIn();
                byte[] file = call.file("image");
                if (file == null || file.length == 0) {
                    throw new AppServer.Failure(1, "上传失败");
                }
                String name = "mine" + (server.files.size() + 1) + "_" + call.fileNames.get("image");
                server.files.put(name, file);
                Map<String, String> answer = new HashMap<>();
                answer.put(key, System.getProperty("api.server") + "/upload/" + name);
                return answer;
            }
        };
    }
}
