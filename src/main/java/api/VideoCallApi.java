/*
 * Retrofit endpoints around audio and video calls: creating and verifying call sessions, joining a
 * user's audio or video, uploading a verification video and stream files, reporting call records
 * and fetching an RTC token. Call values are plain strings, and the sign value is supplied by the
 * caller alongside the other fields. Each method returns an RxJava Single over ApiResponse.
 */
package api;

import io.reactivex.Single;

import response.ApiResult;

import response.ApiResponse;

import com.dalretec.modellib.data.model.AvCallEndResult;
import com.dalretec.modellib.data.model.JoinInfo;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface VideoCallApi {

  @FormUrlEncoded
  @POST("https://app-host.example/video/session.php")
  Single<ApiResponse<JoinInfo>> createSession(@Field("caller_userid") String caller_userid,
      @Field("called_userid") String called_userid,
      @Field("channelid") String channelid,
      @Field("streamtype") String streamtype,
      @Field("sign") String sign);

  @FormUrlEncoded
  @POST("https://app-host.example/video/session/cdr_verify.php")
  Single<ApiResponse<JoinInfo>> verifySessionCdrWithId(@Field("caller_userid") String caller_userid,
      @Field("called_userid") String called_userid,
      @Field("channelid") String channelid,
      @Field("streamtype") String streamtype,
      @Field("sign") String sign,
      @Field("cid") String cid);

  @FormUrlEncoded
  @POST("https://app-host.example/video/session/cdr_verify.php")
  Single<ApiResponse<JoinInfo>> verifySessionCdr(@Field("caller_userid") String caller_userid,
      @Field("called_userid") String called_userid,
      @Field("channelid") String channelid,
      @Field("streamtype") String streamtype,
      @Field("sign") String sign);

  @FormUrlEncoded
  @POST("https://app-host.example/video/joinaudio.php")
  Single<ApiResponse<JoinInfo>> joinAudio(@Field("userid") String userid);

  @FormUrlEncoded
  @POST("https://app-host.example/video/join.php")
  Single<ApiResponse<JoinInfo>> joinVideo(@Field("userid") String userid);

  @Multipart
  @POST("https://app-host.example/video/videoverify.php")
  Single<ApiResponse<ApiResult>> verifyVideo(@Part MultipartBody.Part videofile);

  @FormUrlEncoded
  @POST("https://app-host.example/video/cdr/talk_clone.php")
  Single<ApiResponse<AvCallEndResult>> reportCallEnd(@Field("called_userid") String called_userid,
      @Field("caller_userid") String caller_userid,
      @Field("cdr_id") String cdr_id,
      @Field("start_call_time") String start_call_time,
      @Field("call_times") String call_times);

  @FormUrlEncoded
  @POST("https://app-host.example/video/cdr.php")
  Single<ApiResponse<ApiResult>> reportCdr(@Field("called_userid") String called_userid,
      @Field("caller_userid") String caller_userid,
      @Field("channelid") String channelid,
      @Field("status") String status,
      @Field("type") String type,
      @Field("hang_up") String hang_up,
      @Field("talk_time") String talk_time,
      @Field("hang_up_user") String hang_up_user,
      @Field("sign") String sign);

  @Multipart
  @POST
  Single<ApiResponse<ApiResult>> uploadStream(@Url String url,
      @Part MultipartBody.Part file,
      @Part("channelid") RequestBody channelid,
      @Part("streamsid") RequestBody streamsid,
      @Part("club_roomid") RequestBody club_roomid,
      @Part("s") RequestBody s);

  @GET("https://app-host.example/video/cdr/get_token")
  Single<ApiResponse<Map>> getRtcToken(@Query("uid") String uid);
}
