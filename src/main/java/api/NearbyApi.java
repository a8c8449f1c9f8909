/*
 * Declares the Retrofit service contract for the app's social features: chat requests, club rooms,
 * blogs with comments and uploads, live-room rankings, moderation actions, search and face
 * verification. Each method binds one call to a fixed absolute address, which Retrofit uses in
 * place of any base URL. Each method turns its arguments into form fields, query parameters or
 * multipart parts. Every call returns an RxJava Single that emits one ApiResponse wrapping the
 * decoded payload, or an error, and nothing is sent until it is subscribed.
 */
package api;

import io.reactivex.Single;

import response.ApiResponse;
import response.ApiResult;

import com.dalretec.modellib.data.model.BlogBannerInfo;
import com.dalretec.modellib.data.model.ChatRequest;
import com.dalretec.modellib.data.model.ErrorDialogInfo;
import com.dalretec.modellib.data.model.FaceSignInfo;
import com.dalretec.modellib.data.model.Friend;
import com.dalretec.modellib.data.model.GreetHelloResult;
import com.dalretec.modellib.data.model.GreetResult;
import com.dalretec.modellib.data.model.LeaveRecommendInfo;
import com.dalretec.modellib.data.model.MsgUserInfo;
import com.dalretec.modellib.data.model.P2pNoticeEntity;
import com.dalretec.modellib.data.model.RecentTopResult;
import com.dalretec.modellib.data.model.SearchResult;
import com.dalretec.modellib.data.model.TopicInfo;
import com.dalretec.modellib.data.model.TopicMoreInfo;
import com.dalretec.modellib.data.model.UserManagerMenuInfo;
import com.dalretec.modellib.data.model.UserVideoEntity;
import com.dalretec.modellib.data.model.WebAdInfo;
import com.dalretec.modellib.data.model.avclub.ClubInviteOptionInfo;
import com.dalretec.modellib.data.model.avclub.ClubNoticeInfo;
import com.dalretec.modellib.data.model.avclub.ClubSessionData;
import com.dalretec.modellib.data.model.club.ClubApplyResult;
import com.dalretec.modellib.data.model.club.ClubCreateInfo;
import com.dalretec.modellib.data.model.club.ClubInfo;
import com.dalretec.modellib.data.model.club.ClubInitInfo;
import com.dalretec.modellib.data.model.club.ClubInviteDetailInfo;
import com.dalretec.modellib.data.model.club.ClubListInfo;
import com.dalretec.modellib.data.model.club.ClubSendMsgResult;
import com.dalretec.modellib.data.model.dynamic.BlogCommentInfo;
import com.dalretec.modellib.data.model.dynamic.BlogNewFocusInfo;
import com.dalretec.modellib.data.model.dynamic.BlogNewsInfo;
import com.dalretec.modellib.data.model.dynamic.DynamicDetailModel;
import com.dalretec.modellib.data.model.dynamic.DynamicResult;
import com.dalretec.modellib.data.model.live.LiveOnlineResult;
import com.dalretec.modellib.data.model.live.LiveRankResult;
import com.dalretec.modellib.data.model.msg.SendMsgResult;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Field;

/**
 * Retrofit builds the implementation through Retrofit.create. Returning Single needs an RxJava 2
 * call adapter, and decoding ApiResponse needs a converter, both registered on that Retrofit
 * instance.
 */
public interface NearbyApi {
    @FormUrlEncoded
    @POST("https://api.example/nearby/chatrequest/send.php")
    Single<ApiResponse<SendMsgResult>> sendChatRequestMessage(@Field("userid") String userid, @Field("content") String content, @Field("timestamp") String timestamp, @Field("sign") String sign, @Field("msgtype") String msgtype);

    /**
     * A GET, so userid travels in the query string, not in a body.
     */
    @GET("https://api.example/nearby/chatrequest.php")
    Single<ApiResponse<ChatRequest>> getChatRequest(@Query("userid") String userid);

    /**
     * timestamp and s are sent exactly as the caller supplies them; nothing here derives them.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/club.php")
    Single<ApiResponse<ClubInitInfo>> getClubInit(@Field("roomid") String roomid, @Field("timestamp") String timestamp, @Field("s") String s);

    /**
     * The result is decoded into the generic ApiResult, not a dedicated model.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/blogs/delete.php")
    Single<ApiResponse<ApiResult>> deleteBlog(@Field("blogid") String blogid);

    /**
     * Paged by offset and limit, with ints written as decimal text, so offset 0 and limit 20 send
     * offset=0&limit=20.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/live/onlineusers.php")
    Single<ApiResponse<LiveOnlineResult>> getOnlineUsers(@Field("offset") int offset, @Field("limit") int limit, @Field("roomid") String roomid, @Field("streams_id") String streams_id);

    /**
     * Example: getBlogComments("42", 0, 20) posts blogid=42&offset=0&limit=20 and decodes a list
     * of BlogCommentInfo.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/blogs/comments.php")
    Single<ApiResponse<List<BlogCommentInfo>>> getBlogComments(@Field("blogid") String blogid, @Field("offset") int offset, @Field("limit") int limit);

    /**
     * Takes no parameters, so the returned tab list depends only on the server.
     */
    @GET("https://api.example/nearby/blogs/custom_tab")
    Single<ApiResponse<List<TopicInfo>>> getCustomTopicTabs();

    @Multipart
    @POST("https://api.example/nearby/blogs/upload.php")
    Single<ApiResponse<Map<String, String>>> uploadBlogImage(@Part MultipartBody.Part imgs0);

    /**
     * The payload type is Object, so callers get whatever structure the converter produces.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/blogs/send_flowers")
    Single<ApiResponse<Object>> sendBlogFlowers(@Field("blog_id") String blog_id);

    /**
     * Text-only use of the update_club address; updateClubImage posts to the same address as
     * multipart with an image.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/club/update_club.php")
    Single<ApiResponse<ApiResult>> updateClub(@Field("roomid") String roomid, @Field("room_name") String name, @Field("notice") String notice);

    /**
     * All user ids travel in one userids field, so their joining format is up to the caller.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/club/kick_club.php")
    Single<ApiResponse<ApiResult>> kickClubMembers(@Field("roomid") String roomid, @Field("userids") String userids);

    /**
     * The parameter order here is offset, tab, limit, unlike getBlogs, so positional callers must
     * follow this signature.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/search/index_top.php")
    Single<ApiResponse<List<Friend>>> getSearchTopList(@Field("offset") int offset, @Field("tab") String tab, @Field("limit") int limit);

    /**
     * When replyId is null, Retrofit omits replyto_id from the body.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/blogs/add_comments.php")
    Single<ApiResponse<ApiResult>> addBlogComment(@Field("blogid") String blogId, @Field("replyto_id") String replyId, @Field("content") String content);

    /**
     * connectType and deal are plain strings, and the server defines which values it accepts.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/club/deal_ask.php")
    Single<ApiResponse<ApiResult>> dealClubAsk(@Field("roomid") String roomid, @Field("connect_type") String connectType, @Field("userid") String userid, @Field("deal") String deal);

    /**
     * limit comes before offset here, the reverse of most paged calls in this interface.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/live/connect.php")
    Single<ApiResponse<LiveRankResult>> getLiveConnectRank(@Field("limit") int limit, @Field("offset") int offset);

    /**
     * Uses the same blogs address as getBlogs and adds a custom_id field.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/blogs.php")
    Single<ApiResponse<DynamicResult>> getBlogsByCustomTab(@Field("tab") String tab, @Field("offset") int offset, @Field("limit") int limit, @Field("custom_id") String custom_id);

    /**
     * A GET with no arguments, decoded into ErrorDialogInfo.
     */
    @GET("https://api.example/nearby/fullscreen/avatar_not.php")
    Single<ApiResponse<ErrorDialogInfo>> getAvatarNotice();

    @FormUrlEncoded
    @POST("https://api.example/nearby/blogs/praise.php")
    Single<ApiResponse<ApiResult>> praiseBlog(@Field("blogid") String blogid);

    /**
     * Sends the same roomid and connect_type fields as dealClubAsk, without userid or deal.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/club/cancel_ask")
    Single<ApiResponse<ApiResult>> cancelClubAsk(@Field("roomid") String roomid, @Field("connect_type") String connectType);

    /**
     * Decodes a list of MsgUserInfo for the given room.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/club/active_users.php")
    Single<ApiResponse<List<MsgUserInfo>>> getActiveClubUsers(@Field("roomid") String roomid);

    @GET("https://api.example/nearby/fullscreen.php")
    Single<ApiResponse<WebAdInfo>> getFullscreenAd();

    /**
     * A different path from quitClub, carrying the same single roomid field.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/club/quit_club2.php")
    Single<ApiResponse<ApiResult>> quitClubV2(@Field("roomid") String roomid);

    /**
     * Decoded into the same MsgUserInfo list type as getActiveClubUsers.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/club/get_member_list.php")
    Single<ApiResponse<List<MsgUserInfo>>> getClubMembers(@Field("roomid") String roomid);

    /**
     * Takes no arguments and returns a list.
     */
    @GET("https://api.example/user/viewinfo/leave_app_recommend")
    Single<ApiResponse<List<LeaveRecommendInfo>>> getLeaveRecommendations();

    /**
     * Six form fields, where isroom is an int flag sent as decimal text.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/live/roomrank.php")
    Single<ApiResponse<LiveRankResult>> getRoomRank(@Field("type") String rankType, @Field("offset") int offset, @Field("limit") int limit, @Field("stream_id") String stream_id, @Field("userid") String userid, @Field("isroom") int isroom);

    /**
     * Sends the invite id and a status string, and decodes ClubInviteOptionInfo.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/club/choose_club.php")
    Single<ApiResponse<ClubInviteOptionInfo>> chooseClubInvite(@Field("inviteid") String inviteid, @Field("status") String status);

    /**
     * Takes the same userid and roomid as freezeUserAction, but without scene.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/securitystaff/unfreeze_action.php")
    Single<ApiResponse<ApiResult>> unfreezeUserAction(@Field("userid") String userid, @Field("roomid") String roomid);

    /**
     * type is an int sent as text, so type 3 gives type=3.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/report.php")
    Single<ApiResponse<ApiResult>> reportUser(@Field("userid") String userId, @Field("type") int type);

    /**
     * danmu carries isSendBarrage as an int, while forcepushlist and s are passed through
     * unchanged.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/club/club_send.php")
    Single<ApiResponse<ClubSendMsgResult>> sendClubMessage(@Field("roomid") String roomid, @Field("content") String msgContent, @Field("timestamp") String timestamp, @Field("danmu") int isSendBarrage, @Field("forcepushlist") String forcepushlist, @Field("s") String s);

    /**
     * Same six fields as sendClubMessage, but posts to the chatroom path and decodes
     * SendMsgResult.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/chatroom/send.php")
    Single<ApiResponse<SendMsgResult>> sendChatRoomMessage(@Field("roomid") String roomid, @Field("content") String msgContent, @Field("timestamp") String timestamp, @Field("danmu") int isSendBarrage, @Field("forcepushlist") String forcepushlist, @Field("s") String s);

    /**
     * A GET, so all three values go in the query string.
     */
    @GET("https://api.example/nearby/chatroom/init.php")
    Single<ApiResponse<ChatRequest>> getChatRoomInit(@Query("roomid") String roomid, @Query("timestamp") String timestamp, @Query("s") String s);

    /**
     * Posts the room id to get_club_info and decodes ClubInfo.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/club/get_club_info.php")
    Single<ApiResponse<ClubInfo>> checkroom(@Field("roomid") String roomid);

    /**
     * unblockUser posts the same single userid field to a different path.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/blocked.php")
    Single<ApiResponse<ApiResult>> blockUser(@Field("userid") String userid);

    @GET("https://api.example/user/face_detection/sign")
    Single<ApiResponse<FaceSignInfo>> getFaceSignStatus();

    @Multipart
    @POST("https://api.example/nearby/club/update_notice.php")
    Single<ApiResponse<ApiResult>> updateClubNotice(@Part("roomid") RequestBody roomid, @Part("title") RequestBody title, @Part("descript") RequestBody descript);

    /**
     * Same address as updateClubNotice, plus one unnamed image part.
     */
    @Multipart
    @POST("https://api.example/nearby/club/update_notice.php")
    Single<ApiResponse<ApiResult>> updateClubNoticeWithImage(@Part("roomid") RequestBody roomid, @Part("title") RequestBody title, @Part("descript") RequestBody descript, @Part MultipartBody.Part imgPath);

    /**
     * Decodes ClubApplyResult for the room.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/club/invite_list.php")
    Single<ApiResponse<ClubApplyResult>> getClubInviteList(@Field("roomid") String roomid);

    /**
     * The image address goes in the query string, and Retrofit URL-encodes it.
     */
    @GET("https://api.example/user/face_detection/login_face_verify")
    Single<ApiResponse<Object>> loginFaceVerify(@Query("img_url_a") String img_url_a);

    @POST("https://api.example/nearby/chatrequest/del_notice.php")
    Single<ApiResponse<Object>> deleteP2pNotices();

    /**
     * timestamp and sign come from the caller; this interface does not compute them.
     */
    @FormUrlEncoded
    @POST("https://api.example/user/accost.php")
    Single<ApiResponse<Object>> accostUser(@Field("userid") String userid, @Field("timestamp") String timestamp, @Field("sign") String sign);

    /**
     * Eight form fields, with floats written via toString, so longitude 116.4f sends
     * longitude=116.4. timestamp is an int here, unlike the String timestamps elsewhere.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/search.php")
    Single<ApiResponse<SearchResult>> searchUsers(@Field("tab") String tab, @Field("gender") int gender, @Field("verified") int verified, @Field("longitude") float longitude, @Field("latitude") float latitude, @Field("offset") int offset, @Field("timestamp") int timestamp, @Field("limit") int limit);

    /**
     * scene is an int here; freezeUser posts to another path and also sends s.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/securitystaff/freeze_action.php")
    Single<ApiResponse<ApiResult>> freezeUserAction(@Field("userid") String userid, @Field("scene") int scene, @Field("roomid") String roomid);

/**
 * A GET with no arguments that decodes a list of ClubListInfo.
 */
@GET("https://api.example/nearby/club/club_list.php")
Single<ApiResponse<List<ClubListInfo>>> getClubList();
    /**
     * Paged by offset and limit, and decodes a list of BlogNewsInfo.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/blogs/new_comments.php")
    Single<ApiResponse<List<BlogNewsInfo>>> getNewComments(@Field("offset") int offset, @Field("limit") int limit);

    /**
     * tab selects which feed the shared blogs address returns.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/blogs.php")
    Single<ApiResponse<DynamicResult>> getBlogs(@Field("tab") String tab, @Field("offset") int offset, @Field("limit") int limit);

    /**
     * The blank line between the annotations has no effect. quitClubV2 posts the same field to
     * another path.
     */
    @FormUrlEncoded

    @POST("https://api.example/nearby/club/quit_club.php")
    Single<ApiResponse<ApiResult>> quitClub(@Field("roomid") String roomId);

    @FormUrlEncoded
    @POST("https://api.example/nearby/club/disband_club.php")
    Single<ApiResponse<ApiResult>> disbandClub(@Field("roomid") String roomid);



    /**
     * Decodes ClubSessionData for the room.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/club/club_session_data.php")
    Single<ApiResponse<ClubSessionData>> getClubSessionData(@Field("roomid") String roomid);

    /**
     * Annotation order does not matter to Retrofit. The file part is unnamed, while type is a
     * named RequestBody part.
     */
    @POST("https://api.example/user/face_detection/update_img")
    @Multipart
    Single<ApiResponse<Map<String, String>>> updateFaceImage(@Part MultipartBody.Part file, @Part("type") RequestBody type);

    @FormUrlEncoded
    @POST("https://api.example/nearby/unblock.php")
    Single<ApiResponse<ApiResult>> unblockUser(@Field("userid") String userid);

    /**
     * A GET with no arguments, decoded into TopicMoreInfo.
     */
    @GET("https://api.example/nearby/blogs/more_custom_tab")
    Single<ApiResponse<TopicMoreInfo>> getMoreTopicTabs();

/**
 * Same path as createClub, but multipart so an image can travel with the name. room_name must
 * therefore be a RequestBody.
 */
@Multipart
@POST("https://api.example/nearby/club/create_club.php")
Single<ApiResponse<ClubCreateInfo>> createClubWithImage(@Part("room_name") RequestBody roomName, @Part MultipartBody.Part file);


    /**
     * Text-only form of the create_club call.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/club/create_club.php")
    Single<ApiResponse<ClubCreateInfo>> createClub(@Field("room_name") String name);

    @FormUrlEncoded
    @POST("https://api.example/nearby/securitystaff/del.php")
    Single<ApiResponse<ApiResult>> deleteSecurityStaff(@Field("userid") String userid);

    /**
     * The staff list is decoded into LiveRankResult, the same type the rank calls use.
     */
    @GET("https://api.example/nearby/securitystaff.php")
    Single<ApiResponse<LiveRankResult>> getSecurityStaffList();

    /**
     * Four fields, with s passed through from the caller.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/securitystaff/freeze_user.php")
    Single<ApiResponse<ApiResult>> freezeUser(@Field("userid") String userid, @Field("scene") int scene, @Field("roomid") String roomid, @Field("s") String s);

    /**
     * Sends only userid, whereas unfreezeUserAction also sends roomid.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/securitystaff/unfreeze_user.php")
    Single<ApiResponse<ApiResult>> unfreezeUser(@Field("userid") String userid);

    /**
     * limit comes before offset in this signature.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/club/club_rank.php")
    Single<ApiResponse<LiveRankResult>> getClubRank(@Field("roomid") String roomid, @Field("rank_type") String rankType, @Field("limit") int limit, @Field("offset") int offset);

/**
 * Multipart post to the update_club address, carrying the room id and one unnamed image part.
 */
@Multipart
@POST("https://api.example/nearby/club/update_club.php")
Single<ApiResponse<ApiResult>> updateClubImage(@Part("roomid") RequestBody roomid, @Part MultipartBody.Part file);

    /**
     * Several user ids go in one userids field, and timestamp and sign come from the caller.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/chatrequest/one_click_reply")
    Single<ApiResponse<GreetHelloResult>> oneClickReply(@Field("userids") String user_ids, @Field("content") String content, @Field("timestamp") String timestamp, @Field("sign") String sign, @Field("scene") String scene);

    /**
     * A null remark_name is dropped from the body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/chatrequest/update_remark")
    Single<ApiResponse<Object>> updateRemark(@Field("toid") String toid, @Field("remark_name") String remark_name);

    /**
     * Unlike the other paged calls, offset and limit are Strings here.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/video_review")
    Single<ApiResponse<List<UserVideoEntity>>> getVideoReview(@Field("offset") String offset, @Field("limit") String limit, @Field("tag") String tag);

    /**
     * Decodes ClubNoticeInfo; updateClubNotice posts to a sibling update_notice path.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/club/view_notice.php")
    Single<ApiResponse<ClubNoticeInfo>> getClubNotice(@Field("roomid") String roomid);

    /**
     * Decodes the same DynamicDetailModel type as getBlogDetail.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/blogs/unlock.php")
    Single<ApiResponse<DynamicDetailModel>> unlockBlog(@Field("blogid") String blogid);

    /**
     * scene is a String here, whereas the freeze calls take it as an int.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/securitymenu.php")
    Single<ApiResponse<UserManagerMenuInfo>> getUserManagerMenu(@Field("roomid") String roomid, @Field("userid") String userid, @Field("scene") String scene);

    @GET("https://api.example/nearby/blogs/blogs_banner")
    Single<ApiResponse<List<BlogBannerInfo>>> getBlogBanners();

    @GET("https://api.example/nearby/blogs/new_blogs")
    Single<ApiResponse<BlogNewFocusInfo>> getNewBlogs();

    /**
     * pictures is a single string field, and locked is an int sent as decimal text.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/blogs/add.php")
    Single<ApiResponse<ApiResult>> addBlog(@Field("description") String description, @Field("pictures") String pictures, @Field("video_url") String video_url, @Field("locked") int locked);

    /**
     * Fetched by GET; deleteP2pNotices posts to the related del_notice path.
     */
    @GET("https://api.example/nearby/chatrequest/get_notice.php")
    Single<ApiResponse<List<P2pNoticeEntity>>> getP2pNotices();

    @FormUrlEncoded
    @POST("https://api.example/nearby/blogs/detail.php")
    Single<ApiResponse<DynamicDetailModel>> getBlogDetail(@Field("blogid") String blogid);

    @GET("https://api.example/nearby/chatroom/rooms.php")
    Single<ApiResponse<RecentTopResult>> getRecentRooms();

    /**
     * Ten form fields: the three int flags are sent as decimal text, and sign is supplied by the
     * caller.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/live/add_voice.php")
    Single<ApiResponse<ApiResult>> addVoice(@Field("live_category") String category, @Field("location") int location, @Field("channelid") String channelid, @Field("live_userid") String live_user_id, @Field("userid") String userid, @Field("voice_id") String voice_id, @Field("is_video_voice") int isVideoVoice, @Field("isaudio") int isaudio, @Field("isvideo") int isvideo, @Field("sign") String sign);

    /**
     * Sends the room id plus all invitee ids in one userids field.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/club/invite_club.php")
    Single<ApiResponse<ApiResult>> inviteToClub(@Field("roomid") String roomid, @Field("userids") String userIds);

    @GET("https://api.example/nearby/fullscreen/say_hello.php")
    Single<ApiResponse<GreetResult>> getSayHello();

    /**
     * Decodes a plain list of strings.
     */
    @GET("https://api.example/nearby/chatrequest/auto_send_msg")
    Single<ApiResponse<List<String>>> getAutoSendMessages();

    /**
     * The name and id number are named RequestBody parts, while the two card images are unnamed
     * parts that carry their own names.
     */
    @Multipart
    @POST("https://api.example/nearby/live/realnameauth.php")
    Single<ApiResponse<ApiResult>> submitRealNameAuth(@Part("truename") RequestBody truename, @Part("idnumber") RequestBody idnumber, @Part MultipartBody.Part front_card, @Part MultipartBody.Part back_card);

    /**
     * The field name here is invite_id, while chooseClubInvite sends inviteid.
     */
    @FormUrlEncoded
    @POST("https://api.example/nearby/club/view_invite.php")
    Single<ApiResponse<ClubInviteDetailInfo>> viewClubInvite(@Field("invite_id") String inviteId);

}
