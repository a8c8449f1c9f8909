/*
 * Retrofit endpoints for reading and writing user settings, listing and choosing chat, audio and
 * video fee rates, sending feedback, the say-hello privacy switch and a junior login. Reads and
 * the three fee setters use GET with query values, and the other writes use form POST. Each call
 * returns an RxJava Single of ApiResponse.
 */
package api;

import io.reactivex.Single;

import response.ApiResult;

import response.ApiResponse;

import com.dalretec.modellib.data.model.FeeRate;
import com.dalretec.modellib.data.model.SystemSettings;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SettingsApi {

  @GET("https://app-host.example/setting/get.php")
  Single<ApiResponse<SystemSettings>> get();

  @GET("https://app-host.example/setting/get.php")
  Single<ApiResponse<SystemSettings>> getSettingsByUnload(@Query("unload") String unload);

  @FormUrlEncoded
  @POST("https://app-host.example/setting/set.php")
  Single<ApiResponse<ApiResult>> updateSettings(@Field("msgaccept") Integer msgaccept,
      @Field("callaccept") Integer callaccept,
      @Field("msgcharge") Integer msgcharge,
      @Field("junior") Integer junior);

  @GET("https://app-host.example/setting/chatfeerate.php")
  Single<ApiResponse<List<FeeRate>>> getChatFeeRates();

  @GET("https://app-host.example/setting/audiofeerate.php")
  Single<ApiResponse<List<FeeRate>>> getAudioFeeRates();

  @GET("https://app-host.example/setting/videofeerate.php")
  Single<ApiResponse<List<FeeRate>>> getVideoFeeRates();

  @GET("https://app-host.example/setting/setchatfee.php")
  Single<ApiResponse<ApiResult>> setChatFee(@Query("cid") String cid);

  @GET("https://app-host.example/setting/setaudiofee.php")
  Single<ApiResponse<ApiResult>> setAudioFee(@Query("cid") String cid);

  @GET("https://app-host.example/setting/setvideofee.php")
  Single<ApiResponse<ApiResult>> setVideoFee(@Query("cid") String cid);

  @FormUrlEncoded
  @POST("https://app-host.example/setting/feedback.php")
  Single<ApiResponse<ApiResult>> submitFeedback(@Field("contact") String contact,
      @Field("info") String info);

  @FormUrlEncoded
  @POST("https://app-host.example/setting/setprivacy/set_say_hello")
  Single<ApiResponse<Object>> setSayHello(@Field("is_say_hello") String is_say_hello);

  @FormUrlEncoded
  @POST("https://app-host.example/user/login/junior")
  Single<ApiResponse<ApiResult>> loginJunior(@Field("userid") String userid,
      @Field("passwd") String passwd,
      @Field("scene") String scene);
}
