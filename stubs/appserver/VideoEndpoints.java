// Stand-in server endpoints of the video feed: NearbyApi.getVideoReview pages through the users'
// videos (videos.json, newest upload first), each marked isfollowed from the logged-in user's
// follows, and UserApi.uploadImageVideo stores an uploaded video, which becomes the logged-in
// user's video at the top of the feed.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoEndpoints {

    public static void install(final AppServer server) {
        final List<JsonObject> videos = new ArrayList<>();
        for (JsonElement video : AppServer.readJson("videos.json").getAsJsonObject().getAsJsonArray("videos")) {
            videos.add(video.getAsJsonObject());
            // the feed's users are the server's users (followed, listed, greeted)
            if (!server.users.containsKey(video.getAsJsonObject().get("userid").getAsString())) {
                server.users.put(video.getAsJsonObject().get("userid").getAsString(), video.getAsJsonObject().getAsJsonObject("userinfo"));
            }
        }
        server.handle("/nearby/video_review", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                int offset = Integer.parseInt(call.field("offset"));
                int limit = Integer.parseInt(call.field("limit"));
                JsonArray follows = server.currentUser == null ? new JsonArray() : HomeEndpoints.follows(server.currentUser);
                JsonArray page = new JsonArray();
                for (int i = offset; i < Math.min(videos.size(), offset + limit); i++) {
                    JsonObject video = videos.get(i).deepCopy();
                    video.addProperty("isfollowed", follows.contains(video.get("userid")) ? 1 : 0);
                    page.add(video);
                }
                return page;
            }
        });
        server.handle("/user/upload/image_video.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                server.loggedIn();
                byte[] file = call.file("video");
                if (file == null || file.length == 0) {
                    throw new AppServer.Failure(1, "请选择视频");
                }
                String name = "video" + (server.files.size() + 1) + "_" + call.fileNames.get("video");
                server.files.put(name, file);
                String url = System.getProperty("api.server") + "/upload/" + name;
                JsonObject user = new JsonObject();
                for (String key : new String[]{"userid", "nickname", "gender", "age", "city", "signtext", "avatar"}) {
                    if (server.currentUser.has(key)) user.add(key, server.currentUser.get(key));
                }
                JsonObject video = new JsonObject();
                video.add("userid", server.currentUser.get("userid"));
                video.add("userinfo", user);
                video.addProperty("new_iconurl", url);
                videos.add(0, video);
                Map<String, String> answer = new HashMap<>();
                answer.put("url", url);
                answer.put("iconurl", url);
                return answer;
            }
        });
    }
}
