// Stand-in server endpoints of the community (api.NearbyApi /nearby/blogs*): posts, their comments,
// praise, flowers, delete, comment notifications, banners and the picture uploads, kept in
// memory and seeded from blogs.json. Posts are listed newest first; so are comments.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BlogEndpoints {
    public final AppServer server;
    public final List<JsonObject> blogs = new ArrayList<>();
    public final Map<String, List<JsonObject>> comments = new HashMap<>();
    public final Set<String> praised = new HashSet<>(); // blogid/userid
    public final List<JsonObject> news = new ArrayList<>(); // comments on a post, to its owner
    public final JsonObject seed;
    public int nextId = 1;

    public BlogEndpoints(AppServer server) {
        this.server = server;
        seed = AppServer.readJson("blogs.json").getAsJsonObject();
        JsonArray seedBlogs = seed.getAsJsonArray("blogs");
        for (int i = seedBlogs.size() - 1; i >= 0; i--) {
            JsonObject s = seedBlogs.get(i).getAsJsonObject();
            JsonObject blog = addBlog(s.get("userid").getAsString(), s.get("description").getAsString(), s.getAsJsonArray("pictures"), "");
            blog.addProperty("praises", s.get("praises").getAsInt());
            blog.addProperty("flowers", s.get("flowers").getAsInt());
            for (JsonElement c : s.getAsJsonArray("comments")) {
                try {
                    addComment(blog, c.getAsJsonObject().get("userid").getAsString(), null, c.getAsJsonObject().get("content").getAsString());
                } catch (AppServer.Failure e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public static void install(final AppServer server) {
        final BlogEndpoints community = new BlogEndpoints(server);
        server.handle("/nearby/blogs.php", new AppServer.Handler() {
            public Object answer(AppServer.Call call) throws Exception {
                String tab = call.field("tab");
                String owner = call.field("custom_id");
                if ("mine".equals(tab)) owner = server.loggedIn().get("userid").getAsString();
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject blog : community.blogs) {
                    String userid = blog.get("userid").getAsString();
                    if (owner != null ? owner.equals(userid) : !"follow".equals(tab) || community.follows(userid)) list.add(blog);
                }
                JsonObject result = new JsonObject();
                result.add("dynamicList", AppServer.GSON.toJsonTree(page(list, call)));
                return result;
            }
        });
        server.handle("/nearby/blogs/detail.php", new AppServer.Handler() {
            public Object answer(AppServer.Call call) throws Exception {
                JsonObject blog = community.blog(call.field("blogid")).deepCopy();
                blog.add("blog_comment", AppServer.GSON.toJsonTree(community.comments.get(blog.get("blogid").getAsString())));
                JsonObject result = new JsonObject();
                result.add("blog", blog);
                return result;
            }
        });
        server.handle("/nearby/blogs/comments.php", new AppServer.Handler() {
            public Object answer(AppServer.Call call) throws Exception {
                return page(community.comments.get(community.blog(call.field("blogid")).get("blogid").getAsString()), call);
            }
        });
        server.handle("/nearby/blogs/add_comments.php", new AppServer.Handler() {
            public Object answer(AppServer.Call call) throws Exception {
                String content = call.field("content");
                if (content == null || content.trim().isEmpty()) throw new AppServer.Failure(1, "评论内容不能为空");
                community.addComment(community.blog(call.field("blogid")), server.loggedIn().get("userid").getAsString(), call.field("replyto_id"), content);
                return null;
            }
        });
        server.handle("/nearby/blogs/praise.php", new AppServer.Handler() {
            public Object answer(AppServer.Call call) throws Exception {
                JsonObject blog = community.blog(call.field("blogid"));
                if (!community.praised.add(blog.get("blogid").getAsString() + "/" + server.loggedIn().get("userid").getAsString())) {
                    throw new AppServer.Failure(1, "已经赞过了");
                }
                blog.addProperty("praises", blog.get("praises").getAsInt() + 1);
                return null;
            }
        });
        server.handle("/nearby/blogs/send_flowers", new AppServer.Handler() {
            public Object answer(AppServer.Call call) throws Exception {
                server.loggedIn();
                JsonObject blog = community.blog(call.field("blog_id"));
                blog.addProperty("flowers", blog.get("flowers").getAsInt() + 1);
                return null;
            }
        });
        server.handle("/nearby/blogs/delete.php", new AppServer.Handler() {
            public Object answer(AppServer.Call call) throws Exception {
                JsonObject blog = community.blog(call.field("blogid"));
                if (!blog.get("userid").equals(server.loggedIn().get("userid"))) throw new AppServer.Failure(1, "只能删除自己的动态");
                community.blogs.remove(blog);
                return null;
            }
        });
        server.handle("/nearby/blogs/add.php", new AppServer.Handler() {
            public Object answer(AppServer.Call call) throws Exception {
                String description = call.field("description");
                String pictures = call.field("pictures");
                String video = call.field("video_url");
                if (empty(description) && empty(pictures) && empty(video)) throw new AppServer.Failure(1, "动态内容不能为空");
                JsonArray pics = new JsonArray();
                for (String pic : empty(pictures) ? new String[0] : pictures.split(",")) pics.add(pic);
                community.addBlog(server.loggedIn().get("userid").getAsString(), description == null ? "" : description, pics, video);
                return null;
            }
        });
        server.handle("/nearby/blogs/upload.php", new AppServer.Handler() {
            public Object answer(AppServer.Call call) throws Exception {
                return community.store(call, "image");
            }
        });
        server.handle("/nearby/blogs/new_comments.php", new AppServer.Handler() {
            public Object answer(AppServer.Call call) throws Exception {
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject n : community.news) {
                    if (n.get("owner").equals(server.loggedIn().get("userid"))) mine.add(n);
                }
                return page(mine, call);
            }
        });
        server.handle("/nearby/blogs/blogs_banner", new AppServer.Handler() {
            public Object answer(AppServer.Call call) throws Exception {
                return community.seed.get("banners");
            }
        });
        server.handle("/nearby/blogs/new_blogs", new AppServer.Handler() {
            public Object answer(AppServer.Call call) throws Exception {
                int number = 0;
                for (JsonObject blog : community.blogs) {
                    if (community.follows(blog.get("userid").getAsString())) number++;
                }
                JsonObject result = new JsonObject();
                result.addProperty("number", number);
                return result;
            }
        });
    }

    public boolean follows(String userid) {
        return server.currentUser != null && HomeEndpoints.follows(server.currentUser).contains(new com.google.gson.JsonPrimitive(userid));
    }

    public JsonObject blog(String blogid) throws AppServer.Failure {
        for (JsonObject blog : blogs) {
            if (blog.get("blogid").getAsString().equals(blogid)) return blog;
        }
        throw new AppServer.Failure(1, "动态不存在");
    }

    /** The author's public fields, copied onto a post or a comment. */
    public void author(JsonObject target, String userid) {
        JsonObject user = server.users.get(userid);
        target.addProperty("userid", userid);
        for (String key : new String[]{"nickname", "avatar", "gender", "age"}) {
            if (user != null && user.has(key)) target.add(key, user.get(key));
        }
    }

    public JsonObject addBlog(String userid, String description, JsonArray pictures, String video) {
        JsonObject blog = new JsonObject();
        blog.addProperty("blogid", String.valueOf(nextId++));
        author(blog, userid);
        blog.addProperty("description", description);
        blog.add("pictures", pictures);
        blog.addProperty("video_url", video == null ? "" : video);
        blog.addProperty("dateline", "刚刚");
        blog.addProperty("praises", 0);
        blog.addProperty("flowers", 0);
        blog.addProperty("comments", "0");
        blogs.add(0, blog);
        comments.put(blog.get("blogid").getAsString(), new ArrayList<JsonObject>());
        return blog;
    }

    public void addComment(JsonObject blog, String userid, String replyToId, String content) throws AppServer.Failure {
        List<JsonObject> list = comments.get(blog.get("blogid").getAsString());
        JsonObject comment = new JsonObject();
        comment.addProperty("id", String.valueOf(nextId++));
        comment.addProperty("blog_id", blog.get("blogid").getAsString());
        author(comment, userid);
        comment.addProperty("content", content);
        comment.addProperty("dateline", "刚刚");
        if (!empty(replyToId)) {
            JsonObject target = null;
            for (JsonObject c : list) {
                if (c.get("id").getAsString().equals(replyToId)) target = c;
            }
            if (target == null) throw new AppServer.Failure(1, "回复的评论不存在");
            comment.addProperty("replyto_id", replyToId);
            comment.add("replyto_userid", target.get("userid"));
            comment.add("replyto_nickname", target.get("nickname"));
            comment.add("replyto_content", target.get("content"));
        }
        list.add(0, comment);
        blog.addProperty("comments", String.valueOf(list.size()));
        if (!blog.get("userid").getAsString().equals(userid)) {
            JsonObject n = comment.deepCopy();
            n.addProperty("blogid", blog.get("blogid").getAsString());
            n.add("owner", blog.get("userid"));
            news.add(0, n);
        }
    }

    /** Keeps an uploaded file (multipart part of that name) and answers its address. */
    public Object store(AppServer.Call call, String part) throws AppServer.Failure {
        byte[] file = call.file(part);
        if (file == null) throw new AppServer.Failure(1, "没有收到文件");
        String name = (nextId++) + "_" + call.fileNames.get(part);
        server.files.put(name, file);
        Map<String, String> result = new HashMap<>();
        result.put("url", "/upload/" + name);
        return result;
    }

    public static List<JsonObject> page(List<JsonObject> list, AppServer.Call call) {
        int offset = Integer.parseInt(call.field("offset"));
        int limit = Integer.parseInt(call.field("limit"));
        return new ArrayList<>(list.subList(Math.min(offset, list.size()), Math.min(offset + limit, list.size())));
    }

    public static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
