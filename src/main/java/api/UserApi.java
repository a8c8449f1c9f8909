/*
 * Declares a Retrofit service interface whose methods each map to one HTTP endpoint for login,
 * profile, follow, red-packet, box, pairing, greeting and upload calls. Every annotation carries
 * an absolute URL, so Retrofit ignores the base URL for these requests. Most methods return an
 * RxJava Single that emits one ApiResponse parsed from the body or an error, while fetchByUrl
 * returns an Observable. No state is shared between methods, and the interface forces no order of
 * calls. Values such as sign and encrypt are sent exactly as the caller passes them, and nothing
 * here computes them.
 */
package api;

import io.reactivex.Single;
import io.reactivex.Observable;

import response.ApiResponse;
import response.ApiResult;

import com.dalretec.modellib.data.model.BannerInfo;
import com.dalretec.modellib.data.model.CallFacePop;
import com.dalretec.modellib.data.model.CallRecordEntity;
import com.dalretec.modellib.data.model.FastCheckResult;
import com.dalretec.modellib.data.model.FastTextBean;
import com.dalretec.modellib.data.model.FastVideoStartInfo;
import com.dalretec.modellib.data.model.Friend;
import com.dalretec.modellib.data.model.FullLanguge;
import com.dalretec.modellib.data.model.GuardCondition;
import com.dalretec.modellib.data.model.LabelEntity;
import com.dalretec.modellib.data.model.LoginInfo;
import com.dalretec.modellib.data.model.MPhotoList;
import com.dalretec.modellib.data.model.MsgUserInfo;
import com.dalretec.modellib.data.model.NoticeTask;
import com.dalretec.modellib.data.model.RandomBoxPrizeResult;
import com.dalretec.modellib.data.model.RedPacketDetailResult;
import com.dalretec.modellib.data.model.RedPacketInfo;
import com.dalretec.modellib.data.model.RedpacketMoney;
import com.dalretec.modellib.data.model.UserExtInfo;
import com.dalretec.modellib.data.model.UserInfo;
import com.dalretec.modellib.data.model.UserRecentInfo;
import com.dalretec.modellib.data.model.UserUpdateResp;
import com.dalretec.modellib.data.model.WeStatusEntity;
import com.dalretec.modellib.data.model.msg.RandomBoxCheckInfo;
import com.dalretec.modellib.data.model.sayhello.SetSayHelloInfo;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Field;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 用户相关接口
 * 涵盖登录注册、用户信息、好友、红包等功能
 */
public interface UserApi {

    // ==================== 登录注册 ====================

    @FormUrlEncoded
    @POST("https://app.example/user/login.php")
    Single<ApiResponse<LoginInfo>> loginWithPassword(
            @Field("areacode") String areacode,
            @Field("mobile") String mobile, @Field("userid") String userid,
            @Field("password") String password, @Field("devicetoken") String devicetoken,
            @Field("device") String device, @Field("sign") String sign,
            @Field("encrypt") String encrypt);

    /**
     * Verification-code login. It sends verifycode in the place of a password, and the other
     * fields match loginWithPassword apart from userid, which is not sent.
     */
    @FormUrlEncoded
    @POST("https://app.example/user/login/codelogin.php")
    Single<ApiResponse<LoginInfo>> verifyCodeLogin(
            @Field("areacode") String areacode,
            @Field("mobile") String mobile, @Field("verifycode") String verifycode,
            @Field("devicetoken") String devicetoken, @Field("device") String device,
            @Field("sign") String sign, @Field("encrypt") String encrypt);

    /**
     * Login by a previously issued logintoken alone, so no areacode, mobile or encrypt field is
     * posted.
     */
    @FormUrlEncoded
    @POST("https://app.example/user/quicklogin.php")
    Single<ApiResponse<LoginInfo>> quickLogin(
            @Field("logintoken") String logintoken,
            @Field("devicetoken") String devicetoken, @Field("device") String device,
            @Field("sign") String sign);

    /**
     * gender is a primitive int, so it is always posted, even as 0. Retrofit drops any String
     * field passed as null, so absent unionid or iconurl values simply leave those keys out.
     */
    @FormUrlEncoded
    @POST("https://app.example/user/openid_login.php")
    Single<ApiResponse<LoginInfo>> loginWithOpenId(
            @Field("type") String type, @Field("openid") String openid,
            @Field("unionid") String unionid, @Field("name") String name,
            @Field("gender") int gender, @Field("iconurl") String iconurl,
            @Field("devicetoken") String devicetoken, @Field("device") String device,
            @Field("sign") String sign);

    /**
     * Registration posts the same verifycode key as verifyCodeLogin plus a password, and it yields
     * LoginInfo just like the login calls.
     */
    @FormUrlEncoded
    @POST("https://app.example/user/register.php")
    Single<ApiResponse<LoginInfo>> register(
            @Field("areacode") String areacode,
            @Field("mobile") String mobile, @Field("verifycode") String verifycode,
            @Field("devicetoken") String devicetoken, @Field("password") String password,
            @Field("sign") String sign, @Field("encrypt") String encrypt);

    /**
     * Unlike the login calls, this returns ApiResult instead of LoginInfo, and the new password
     * goes under the key passwd_one.
     */
    @FormUrlEncoded
    @POST("https://app.example/user/dating_login/reset_passwd.php")
    Single<ApiResponse<ApiResult>> resetPassword(
            @Field("areacode") String areacode,
            @Field("mobile") String mobile, @Field("verifycode") String verifycode,
            @Field("passwd_one") String passwdOne, @Field("sign") String sign,
            @Field("encrypt") String encrypt);

    /**
     * type is a primitive int sent as its decimal text, and this interface gives no meaning to its
     * values. udid is posted in the place of the devicetoken the other auth calls use.
     */
    @FormUrlEncoded
    @POST("https://app.example/user/verifycode.php")
    Single<ApiResponse<ApiResult>> sendVerifyCode(
            @Field("type") int type,
            @Field("areacode") String areacode,
            @Field("mobile") String mobile,
            @Field("udid") String udid,
            @Field("sign") String sign,
            @Field("encrypt") String encrypt);

    // ==================== 用户信息 ====================

    @FormUrlEncoded
    @POST("https://app.example/user/viewinfo.php")
    Single<ApiResponse<UserInfo>> getUserInfo(@Field("userid") String userId,
                                                @Field("username") String username);

    /**
     * Posts to the same endpoint as getUserInfo with three extra room-related fields. If all three
     * are null, Retrofit omits them and the request body matches getUserInfo.
     */
    @FormUrlEncoded
    @POST("https://app.example/user/viewinfo.php")
    Single<ApiResponse<UserInfo>> getUserInfoInRoom(@Field("userid") String userId,
                                                     @Field("username") String username,
                                                     @Field("roomid") String roomId,
                                                     @Field("club_roomid") String clubRoomid,
                                                     @Field("refer") String refer);

    /**
     * gender is a boxed Integer, so passing null leaves it out of the form. Together with
     * null-skipping for Strings, this lets callers post only the fields they change.
     */
    @FormUrlEncoded
    @POST("https://app.example/user/update.php")
    Single<ApiResponse<UserUpdateResp>> updateUserBasicInfo(
            @Field("nickname") String nickname,
            @Field("birthday") String birthday, @Field("gender") Integer gender,
            @Field("signtext") String signtext, @Field("iconurl") String iconurl,
            @Field("devicetoken") String devicetoken, @Field("invite") String invite);

    /**
     * Takes no parameters, and the data is a plain list of strings instead of a model type.
     */
    @GET("https://app.example/user/viewinfo/get_profession")
    Single<ApiResponse<List<String>>> getProfessions();

    /**
     * labelId is posted under the form key id, alongside the same scene value that getLabels takes
     * as a query parameter.
     */
    @FormUrlEncoded
    @POST("https://app.example/user/viewinfo/add_lebel")
    Single<ApiResponse<ApiResult>> addLabel(@Field("scene") String scene,
                                              @Field("id") String labelId);

    /**
     * 获取标签列表
     * @param scene 标签场景
     */
    @GET("https://app.example/user/viewinfo/get_label")
    Single<ApiResponse<List<LabelEntity>>> getLabels(@Query("scene") String scene);

    /**
     * 获取 Banner
     * @param pos 位置
     */
    @GET("https://app.example/user/banner.php")
    Single<ApiResponse<BannerInfo>> getBanner(@Query("pos") int pos);

    /**
     * 获取菜单扩展信息
     */
    @GET("https://app.example/user/viewinfo/menu_extension")
    Single<ApiResponse<UserExtInfo>> getMenuExtension();

    /**
     * 获取通知任务
     */
    @GET("https://app.example/user/user_call_log/notice_task")
    Single<ApiResponse<NoticeTask>> getNoticeTask();

    /**
     * 获取用户通话记录
     * @param startTime 开始时间
     * @param classify 分类
     */
    @FormUrlEncoded
    @POST("https://app.example/user/user_call_log/get_call")
    Single<ApiResponse<List<CallRecordEntity>>> getCallRecords(
            @Field("start_time") String startTime,
            @Field("classify") String classify);

    /**
     * 获取微信状态
     */
    @FormUrlEncoded
    @POST("https://app.example/user/we_chat/look_up.php")
    Single<ApiResponse<WeStatusEntity>> getWeChatStatus(@Field("userid") String userId);

    /**
     * 发送通话通知
     * @param calledUserid 被呼方id
     * @param channelid 频道id
     * @param timestamp 时间戳
     * @param sign 签名
     */
    @FormUrlEncoded
    @POST("https://app.example/video/session/send_notice.php")
    Single<ApiResponse<ApiResult>> sendCallNotice(
            @Field("called_userid") String calledUserid,
            @Field("channelid") String channelid,
            @Field("timestamp") String timestamp,
            @Field("sign") String sign);

    /**
     * 通话无收入上报
     * @param callerUserid 呼叫方id
     * @param calledUserid 被呼方id
     * @param channelid 频道id
     * @param timestamp 时间戳
     * @param sign 签名
     */
    @FormUrlEncoded
    @POST("https://app.example/video/session/call_no_income.php")
    Single<ApiResponse<ApiResult>> reportCallNoIncome(
            @Field("caller_userid") String callerUserid,
            @Field("called_userid") String calledUserid,
            @Field("channelid") String channelid,
            @Field("timestamp") String timestamp,
            @Field("sign") String sign);

    /**
     * 获取通话未露脸提示
     */
    @GET("https://app.example/video/cdr/call_no_face_tip")
    Single<ApiResponse<CallFacePop>> getCallNoFaceTip();

    /**
     * Takes no parameters, and the payload is deserialized as a single String.
     */
    @GET("https://app.example/video/cdr/get_touzi")
    Single<ApiResponse<String>> getTouzi();

    /**
     * 随机昵称
     * @param gender 性别
     */
    @GET("https://app.example/user/register/rand_nickname")
    Single<ApiResponse<Map<String, String>>> getRandomNickname(@Query("gender") String gender);

    /**
     * Same endpoint and fields as updateUserBasicInfo plus nickname_status. Null arguments are
     * dropped, so this one request shape can cover both calls.
     */
    @FormUrlEncoded
    @POST("https://app.example/user/update.php")
    Single<ApiResponse<UserUpdateResp>> updateUserProfile(
            @Field("nickname") String nickname,
            @Field("birthday") String birthday, @Field("gender") Integer gender,
            @Field("signtext") String signtext, @Field("iconurl") String iconurl,
            @Field("devicetoken") String devicetoken, @Field("invite") String invite,
            @Field("nickname_status") String nicknameStatus);

    /**
     * Posts only profession, height and weight to the shared update endpoint, all as strings. The
     * response type is the same UserUpdateResp as the other update calls.
     */
    @FormUrlEncoded
    @POST("https://app.example/user/update.php")
    Single<ApiResponse<UserUpdateResp>> updateBodyInfo(
            @Field("profession") String profession,
            @Field("height") String height, @Field("weight") String weight);

    /**
     * Third variant on the update endpoint, carrying two media URL fields. The URLs are expected
     * to come from an earlier upload call, though nothing here links the two.
     */
    @FormUrlEncoded
    @POST("https://app.example/user/update.php")
    Single<ApiResponse<UserUpdateResp>> updateMediaUrls(
            @Field("video_pictures_url") String videoPicturesUrl,
            @Field("image_video_url") String imageVideoUrl);

    /**
     * image is a plain form field, so any image must already be encoded as text by the caller. The
     * result is read as a string-to-string map.
     */
    @FormUrlEncoded
    @POST("https://app.example/user/we_chat/check_id_card.php")
    Single<ApiResponse<Map<String, String>>> checkIdCard(
            @Field("name") String name,
            @Field("id_card") String idCard,
            @Field("image") String image);

    /**
     * A GET whose only input is the userid query parameter. A null userId drops the parameter
     * entirely.
     */
    @GET("https://app.example/user/guardquery.php")
    Single<ApiResponse<GuardCondition>> getGuardCondition(@Query("userid") String userId);

    // ==================== 文件上传 ====================

    @Multipart
    @POST("https://app.example/user/upload.php")
    Single<ApiResponse<Map<String, String>>> uploadFile(@Part MultipartBody.Part file);

    @Multipart
    @POST("https://app.example/user/dating_upload.php")
    Single<ApiResponse<Map<String, String>>> uploadDatingPhoto(@Part MultipartBody.Part file);

    /**
     * No parameters; the token comes back as a bare String inside ApiResponse.
     */
    @GET("https://app.example/user/viewinfo/fishing_token")
    Single<ApiResponse<String>> getFishingToken();

    // ==================== 关注/好友 ====================

    @GET("https://app.example/user/addfollow.php")
    Single<ApiResponse<ApiResult>> addFollow(@Query("userid") String userId);

    /**
     * Counterpart of addFollow, using the same GET-with-userid shape against a different path.
     */
    @GET("https://app.example/user/delfollow.php")
    Single<ApiResponse<ApiResult>> removeFollow(@Query("userid") String userId);

    /**
     * Paging values offset and limit are sent as text. tab and scene select the list, and any of
     * them left null are omitted.
     */
    @FormUrlEncoded
    @POST("https://app.example/user/followlist/json.php")
    Single<ApiResponse<List<Friend>>> getFollowList(
            @Field("tab") String tab, @Field("offset") String offset,
            @Field("scene") String scene, @Field("limit") String limit);

    /**
     * Takes only scene, without paging, and returns the same Friend list type as getFollowList.
     */
    @FormUrlEncoded
    @POST("https://app.example/user/followlist/viewlist")
    Single<ApiResponse<List<Friend>>> getFollowViewList(@Field("scene") String scene);

    /**
     * Hits the same endpoint as getFollowList but sends no tab or scene, and parses the entries as
     * MsgUserInfo instead of Friend.
     */
    @FormUrlEncoded
    @POST("https://app.example/user/followlist/json.php")
    Single<ApiResponse<List<MsgUserInfo>>> getMsgFollowList(
            @Field("offset") String offset, @Field("limit") String limit);

    /**
     * The argument is named userId but is posted under the key id.
     */
    @FormUrlEncoded
    @POST("https://app.example/user/accost/read_save.php")
    Single<ApiResponse<ApiResult>> markAccostRead(@Field("id") String userId);

    // ==================== 红包 ====================

    @FormUrlEncoded
    @POST("https://app.example/user/putpackets.php")
    Single<ApiResponse<RedPacketInfo>> sendRedPacket(
            @Field("roomid") String roomId,
            @Field("goldnum") String goldNum, @Field("num") String num,
            @Field("remark") String remark);

    /**
     * timestamp is a long here and is written into the form as decimal text, next to the
     * caller-supplied sign.
     */
    @FormUrlEncoded
    @POST("https://app.example/user/getredpacket.php")
    Single<ApiResponse<RedpacketMoney>> getRedPacket(
            @Field("redpacket_id") String redPacketId,
            @Field("timestamp") long timestamp, @Field("sign") String sign);

    /**
     * Takes the same three fields as getRedPacket plus scene, posted to a different path.
     */
    @FormUrlEncoded
    @POST("https://app.example/user/getredpacket/openpacket.php")
    Single<ApiResponse<RedpacketMoney>> openRedPacket(
            @Field("redpacket_id") String redPacketId,
            @Field("timestamp") long timestamp, @Field("sign") String sign,
            @Field("scene") String scene);

    /**
     * Unlike getRedPacket and openRedPacket, timestamp is typed as a String here, so callers must
     * format it themselves.
     */
    @FormUrlEncoded
    @POST("https://app.example/user/getredpacket/getpacketdetails.php")
    Single<ApiResponse<RedPacketDetailResult>> getRedPacketDetails(
            @Field("redpacket_id") String redPacketId,
            @Field("timestamp") String timestamp, @Field("sign") String sign);

    // ==================== 随机宝箱 ====================

    @FormUrlEncoded
    @POST("https://app.example/user/box/boxIsOpen")
    Single<ApiResponse<RandomBoxCheckInfo>> checkRandomBox(@Field("boxid") String boxId);

    /**
     * Uses the same boxid key as checkRandomBox. The check result is a separate type, and this
     * interface does not require the check to run first.
     */
    @FormUrlEncoded
    @POST("https://app.example/user/box/openBoxApi")
    Single<ApiResponse<RandomBoxPrizeResult>> openRandomBox(@Field("boxid") String boxId);

    // ==================== 相册/速配 ====================

    @FormUrlEncoded
    @POST("https://app.example/user/dating_album_photo/set.php")
    Single<ApiResponse<MPhotoList>> setDatingAlbum(@Field("all_album") String all_album);

    /**
     * Posts roomid and cmd like quitSupei. The third field, deal, carries the decision, and the
     * reply is a string map.
     */
    @FormUrlEncoded
    @POST("https://app.example/user/supei/deal_supei")
    Single<ApiResponse<Map<String, String>>> dealSupei(
            @Field("roomid") String roomId,
            @Field("cmd") String cmd, @Field("deal") String deal);

    /**
     * Mirrors dealSupei, but the third field is quit and the reply is ApiResult.
     */
    @FormUrlEncoded
    @POST("https://app.example/user/supei/quit_supei.php")
    Single<ApiResponse<ApiResult>> quitSupei(
            @Field("roomid") String roomId,
            @Field("cmd") String cmd, @Field("quit") String quit);

    // ==================== 速配 ====================

    @GET("https://app.example/user/supei/supei_index_text")
    Single<ApiResponse<FastTextBean>> getSupeiIndexText(@Query("scene") String scene);

    /**
     * Takes no parameters and shares the FastCheckResult type with getSupeiResult.
     */
    @GET("https://app.example/user/supei/get_new_index")
    Single<ApiResponse<FastCheckResult>> getNewSupeiIndex();

    /**
     * Looks up one result by supei_id, the same key that startSupei sends.
     */
    @GET("https://app.example/user/supei/supei.php")
    Single<ApiResponse<FastCheckResult>> getSupeiResult(@Query("supei_id") String supeiId);

    /**
     * Unlike dealSupei and quitSupei, roomid and cmd travel here as query parameters on a GET, not
     * as form fields.
     */
    @GET("https://app.example/user/supei/start_supei.php")
    Single<ApiResponse<FastVideoStartInfo>> startSupei(
            @Query("roomid") String roomid,
            @Query("cmd") String cmd,
            @Query("supei_id") String supeiId);

    // ==================== 亲密 ====================

    @FormUrlEncoded
    @POST("https://app.example/user/qingmi")
    Single<ApiResponse<List<UserRecentInfo>>> getQingmiList(
            @Field("offset") String offset, @Field("limit") String limit);

    /**
     * Removes one user from the list returned by getQingmiList, identified by userid.
     */
    @FormUrlEncoded
    @POST("https://app.example/user/qingmi/delete")
    Single<ApiResponse<ApiResult>> deleteQingmi(@Field("userid") String userId);

    // ==================== 打招呼 ====================

    @FormUrlEncoded
    @POST("https://app.example/user/accost/autosayhello_list")
    Single<ApiResponse<List<SetSayHelloInfo>>> getAutoSayHelloList(
            @Field("mediatype") String mediatype);

    /**
     * Uses the same mediatype filter as getAutoSayHelloList, but parses entries as FullLanguge.
     */
    @FormUrlEncoded
    @POST("https://app.example/user/accost/sayhello_list.php")
    Single<ApiResponse<List<FullLanguge>>> getSayHelloList(@Field("mediatype") String mediatype);

    /**
     * filesize is a primitive long and is always sent. url normally points at media uploaded
     * through one of the multipart calls below.
     */
    @FormUrlEncoded
    @POST("https://app.example/user/accost/autosayhello_add")
    Single<ApiResponse<Map<String, String>>> addAutoSayHello(
            @Field("content") String content,
            @Field("mediatype") String mediatype, @Field("filesize") long filesize,
            @Field("url") String url);

    /**
     * The id is the one used to address the entry in the auto-greeting list.
     */
    @FormUrlEncoded
    @POST("https://app.example/user/accost/autosayhello_delete")
    Single<ApiResponse<ApiResult>> deleteAutoSayHello(@Field("id") String id);

    /**
     * Same four fields as addAutoSayHello, posted to the non-automatic greeting endpoint.
     */
    @FormUrlEncoded
    @POST("https://app.example/user/accost/sayhello_add.php")
    Single<ApiResponse<Map<String, String>>> addSayHello(
            @Field("content") String content,
            @Field("mediatype") String mediatype, @Field("filesize") long filesize,
            @Field("url") String url);

    /**
     * Pairs with addSayHello, deleting one entry by the id key.
     */
    @FormUrlEncoded
    @POST("https://app.example/user/accost/sayhello_delete.php")
    Single<ApiResponse<ApiResult>> deleteSayHello(@Field("id") String id);

    /**
     * The path ends in .php, while updateVideo posts to the same name without the suffix. The two
     * methods otherwise have the same shape.
     */
    @Multipart
    @POST("https://app.example/user/accost/update_video.php")
    Single<ApiResponse<Map<String, String>>> updateAccostVideoFile(
            @Part MultipartBody.Part file);

    /**
     * The single unnamed part must name itself, as with every multipart method in this interface.
     */
    @Multipart
    @POST("https://app.example/user/accost/update_img")
    Single<ApiResponse<Map<String, String>>> updateAccostImage(@Part MultipartBody.Part file);

    /**
     * The response is a string map, which presumably holds the stored file's reference, though its
     * keys are not defined here.
     */
    @Multipart
    @POST("https://app.example/user/accost/update_video")
    Single<ApiResponse<Map<String, String>>> updateVideo(@Part MultipartBody.Part file);

    /**
     * Same multipart shape as uploadFile, but against the image_video path.
     */
    @Multipart
    @POST("https://app.example/user/upload/image_video.php")
    Single<ApiResponse<Map<String, String>>> uploadImageVideo(@Part MultipartBody.Part file);

    /**
     * Varargs: each element becomes one part of the body. Calling it with no arguments fails,
     * because OkHttp refuses to build a multipart body with zero parts.
     */
    @Multipart
    @POST("https://app.example/user/upload/err_log.php")
    Single<ApiResponse<ApiResult>> uploadErrorLog(@Part MultipartBody.Part... log_file);

    /**
     * The image goes as a plain form string, like checkIdCard, and only an ApiResult comes back.
     */
    @FormUrlEncoded
    @POST("https://app.example/user/face_detection/analyze")
    Single<ApiResponse<ApiResult>> analyzeFace(@Field("image") String image);

    @GET
    Observable<ApiResult> fetchByUrl(@Url String url);
}
