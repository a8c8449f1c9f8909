/*
 * Wraps requests on the NearbyApi service, plus the follow list on UserApi. Each request is
 * composed with ResponseTransformer, so callers receive the typed payload. Most methods are static
 * and fetch the service from ApiGenerator on every call; the singleton exists for
 * requestBlogNewFocus, which subscribes by itself. Some methods run on the io scheduler and
 * deliver on the main thread, while the rest return the bare stream and leave threading to the
 * caller. List and Map results pass only the raw List.class or Map.class to forType.
 */
package app.data;

import api.NearbyApi;
import api.UserApi;

import com.dalretec.modellib.data.model.BlogBannerInfo;
import com.dalretec.modellib.data.model.Friend;
import com.dalretec.modellib.data.model.SearchResult;
import com.dalretec.modellib.data.model.UserVideoEntity;
import com.dalretec.modellib.data.model.avclub.ClubInviteOptionInfo;
import com.dalretec.modellib.data.model.club.ClubApplyResult;
import com.dalretec.modellib.data.model.club.ClubInviteDetailInfo;
import com.dalretec.modellib.data.model.dynamic.BlogCommentInfo;
import com.dalretec.modellib.data.model.dynamic.BlogNewFocusInfo;
import com.dalretec.modellib.data.model.dynamic.BlogNewsInfo;
import com.dalretec.modellib.data.model.dynamic.DynamicDetailModel;
import com.dalretec.modellib.data.model.dynamic.DynamicResult;
import com.dalretec.modellib.net.ApiGenerator;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import response.ApiResult;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import response.ResponseTransformer;
import subscriber.SimpleApiSubscriber;
import utils.SignUtils;

/**
 * Calls on NearbyApi (blogs, search, clubs, greetings) with the envelope unwrapped.
 */
public class RemoteApi {

    /**
     * Shared instance for the one instance method below; it holds no fields of its own.
     */
    public static final RemoteApi instance = new RemoteApi();

    public static RemoteApi getInstance() {
        return instance;
    }

    /**
     * Every request in this file starts here. The NearbyApi is looked up through ApiGenerator on
     * each call and is not kept in a field.
     */
    public static NearbyApi api() {
        return ApiGenerator.create(NearbyApi.class);
    }

    public static Observable<ClubInviteDetailInfo> getClubInviteDetail(String inviteId) {
        // The Single becomes an Observable that runs on io and delivers on the main thread, so UI
        // code can subscribe to it directly.
        return api().viewClubInvite(inviteId).compose(ResponseTransformer.<ClubInviteDetailInfo>forType(ClubInviteDetailInfo.class)).toObservable()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** The feed page of a tab; cache is not used, the page always comes from the server. */
    public static Observable<DynamicResult> getDynamicList(String tab, int offset, int limit, boolean cache) {
        return api().getBlogs(tab, offset, limit).compose(ResponseTransformer.<DynamicResult>forType(DynamicResult.class)).toObservable()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<DynamicResult> getDynamics(String tab, int offset, int limit, String customId) {
        // Like getDynamicList, but the page is narrowed by customId; it uses the same io and
        // main-thread scheduling.
        return api().getBlogsByCustomTab(tab, offset, limit, customId).compose(ResponseTransformer.<DynamicResult>forType(DynamicResult.class)).toObservable()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<List<BlogBannerInfo>> getBanners() {
        // Only List.class reaches forType, so the BlogBannerInfo element type is erased and not
        // checked at runtime.
        return api().getBlogBanners().compose(ResponseTransformer.<List<BlogBannerInfo>>forType(List.class));
    }

    public static Single<DynamicDetailModel> getDynamicDetail(String blogId) {
        // No scheduler is applied, unlike the feed calls above; the subscriber picks the threads.
        return api().getBlogDetail(blogId).compose(ResponseTransformer.<DynamicDetailModel>forType(DynamicDetailModel.class));
    }

    /** Sends flowers to the blog. */
    public static Single<Object> sendBlogFlowers(String blogId) {
        // The answer body is typed as Object, so only success or error is of use to the
        // subscriber.
        return api().sendBlogFlowers(blogId).compose(ResponseTransformer.forType(Object.class));
    }

    /** New comments on my blogs, a page at a time. */
    public static Single<List<BlogNewsInfo>> getNewComments(int offset, int limit) {
        return api().getNewComments(offset, limit).compose(ResponseTransformer.<List<BlogNewsInfo>>forType(List.class));
    }

    /**
     * Subscribes at once with the given subscriber instead of returning a stream. The request runs
     * on io, and the result arrives on the main thread.
     */
    public void requestBlogNewFocus(SimpleApiSubscriber<BlogNewFocusInfo> subscriber) {
        api().getNewBlogs().compose(ResponseTransformer.<BlogNewFocusInfo>forType(BlogNewFocusInfo.class))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /** The users I follow, a page at a time. */
    public static Observable<List<Friend>> getFriends(int page, int size) {
        // The first argument is null and the third is the fixed "1". The page and size travel as
        // strings, so page 2 with size 20 is sent as "2" and "20". No scheduler is set.
        return ApiGenerator.create(UserApi.class).getFollowList(null, String.valueOf(page), "1", String.valueOf(size))
                .compose(ResponseTransformer.<List<Friend>>forType(List.class)).toObservable();
    }

    /** Greets (accosts) a user; timestamp in seconds. */
    public static Single<Object> sendGreeting(String userId, String timestamp) {
        // The signature covers userid and then timestamp, and the very same timestamp string is
        // passed to the request beside it.
        String sign = SignUtils.sign("userid", userId, "timestamp", timestamp);
        return api().accostUser(userId, timestamp, sign).compose(ResponseTransformer.forType(Object.class));
    }

    /** A page of the home list; cache is not used, the page always comes from the server. */
    public static Observable<SearchResult> searchUsers(String tab, int gender, int verified, int longitude, int latitude,
                                                       int offset, int timestamp, int limit, boolean cache) {
        // All filters pass straight through in the service's order. Longitude and latitude are
        // typed int, so fractional coordinates cannot arrive here unconverted.
        return api().searchUsers(tab, gender, verified, longitude, latitude, offset, timestamp, limit)
                .compose(ResponseTransformer.<SearchResult>forType(SearchResult.class)).toObservable();
    }

    public static Observable<List<Friend>> fetchTopUsers(int offset, int limit) {
        // The middle argument is always null here, and no scheduler is applied to the result.
        return api().getSearchTopList(offset, null, limit).compose(ResponseTransformer.<List<Friend>>forType(List.class)).toObservable();
    }

    public static Observable<ClubInviteOptionInfo> checkInviteOption(String inviteId, String status) {
        // status is forwarded unchanged as the choice made on the invite, and the answer is
        // delivered on the main thread.
        return api().chooseClubInvite(inviteId, status).compose(ResponseTransformer.<ClubInviteOptionInfo>forType(ClubInviteOptionInfo.class)).toObservable()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ClubApplyResult> fetchApplyList(String roomId) {
        // Delivered on the main thread, like the other club invite calls in this file.
        return api().getClubInviteList(roomId).compose(ResponseTransformer.<ClubApplyResult>forType(ClubApplyResult.class)).toObservable()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** A page of users' videos for the video feed (offset and limit as strings). */
    public static Observable<List<UserVideoEntity>> getVideoReview(String offset, String limit, String tag) {
        // No scheduler is applied here, unlike the club invite calls.
        return api().getVideoReview(offset, limit, tag).compose(ResponseTransformer.<List<UserVideoEntity>>forType(List.class)).toObservable();
    }

    public static Single<List<BlogCommentInfo>> getBlogComments(String blogId, int offset, int limit) {
        return api().getBlogComments(blogId, offset, limit).compose(ResponseTransformer.<List<BlogCommentInfo>>forType(List.class));
    }

    /** A comment on the blog, or a reply to its comment replyId. */
    public static Single<ApiResult> addBlogComment(String blogId, String replyId, String content) {
        // replyId is passed through as given, together with the blog id and the comment text.
        return api().addBlogComment(blogId, replyId, content).compose(ResponseTransformer.<ApiResult>forType(ApiResult.class));
    }

    public static Single<ApiResult> praiseBlog(String blogId) {
        return api().praiseBlog(blogId).compose(ResponseTransformer.<ApiResult>forType(ApiResult.class));
    }

    public static Single<ApiResult> deleteBlog(String blogId) {
        return api().deleteBlog(blogId).compose(ResponseTransformer.<ApiResult>forType(ApiResult.class));
    }

    /** Publishes a blog: pictures are the uploaded addresses joined by ","; not locked. */
    public static Single<ApiResult> addBlog(String description, String pictures, String videoUrl) {
        return api().addBlog(description, pictures, videoUrl, 0).compose(ResponseTransformer.<ApiResult>forType(ApiResult.class));
    }

    /** Uploads a picture of a blog; the answer holds its address under "url". */
    public static Single<Map<String, String>> uploadBlogImage(String path) {
        File file = new File(path);
        // The part is named "image" here, whereas the club picture upload uses "file". OkHttp
        // reads the file when the body is written, so the file must still exist at that moment.
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        // Only the raw Map.class reaches forType; the String key and value types are not checked
        // at runtime.
        return api().uploadBlogImage(part).compose(ResponseTransformer.<Map<String, String>>forType(Map.class));
    }
}
