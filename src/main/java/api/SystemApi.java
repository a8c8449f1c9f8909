/*
 * Retrofit endpoints for start-up configuration, upgrade checks, the Android menu, device
 * registration, raw file downloads, and the WeChat OAuth token and profile calls. Unlike the other
 * methods, the two WeChat methods return the bare model rather than an ApiResponse.
 */
package api;

import io.reactivex.Observable;
import io.reactivex.Single;

import response.ApiResult;

import response.ApiResponse;

import com.dalretec.modellib.data.model.InitConfig;
import com.dalretec.modellib.data.model.InitConfig_Upgrade;
import com.dalretec.modellib.data.model.MineMenuEntity;
import com.dalretec.modellib.data.model.WXAccessTokenInfo;
import com.dalretec.modellib.data.model.WXUserInfo;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import retrofit2.http.POST;

public interface SystemApi {

  @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
  Single<WXAccessTokenInfo> getWeixinAccessToken(@Query("appid") String appid,
      @Query("secret") String secret,
      @Query("code") String code,
      @Query("grant_type") String grant_type);

  @GET("https://api.weixin.qq.com/sns/userinfo")
  Single<WXUserInfo> getWeixinUserInfo(@Query("access_token") String access_token,
      @Query("openid") String openid);

  @POST("https://app-host.example/sys/ext/getAndroidMenu")
  Single<ApiResponse<MineMenuEntity>> getAndroidMenu();

  @GET("https://app-host.example/sys/init.php")
  Single<ApiResponse<InitConfig>> getInitConfig();

  @GET("https://app-host.example/sys/ext/get_new.php")
  Single<ApiResponse<InitConfig_Upgrade>> getUpgradeInfo();

  @GET
  @Streaming
  Observable<ResponseBody> downloadUrl(@Url() String url);

  @FormUrlEncoded
  @POST("https://app-host.example/sys/init/abc.php")
  Single<ApiResponse<ApiResult>> initDevice(@Field("device") String device,
      @Field("sign") String sign);
}
