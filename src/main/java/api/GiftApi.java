/*
 * Retrofit form-POST endpoints that load gift catalogs and a user's gift list, each answering
 * through an RxJava Single with one ApiResponse around a list.
 */
package api;

import io.reactivex.Single;

import response.ApiResponse;

import com.dalretec.modellib.data.model.MyGift;
import com.dalretec.modellib.data.model.gift.Gift;
import com.dalretec.modellib.data.model.gift.GiftShopInfo;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GiftApi {

  @FormUrlEncoded
  @POST("https://app-host.example/gift/giftshop.php")
  Single<ApiResponse<List<Gift>>> getGifts(@Field("is_all") int is_all,
      @Field("streams_id") String streams_id);

  @FormUrlEncoded
  @POST("https://app-host.example/gift/giftshop/getGifts.php")
  Single<ApiResponse<List<GiftShopInfo>>> getShopGifts(@Field("scene") String scene,
      @Field("fromid") String fromid);

  @FormUrlEncoded
  @POST("https://app-host.example/gift/usergift.php")
  Single<ApiResponse<List<MyGift>>> getUserGifts(@Field("userid") String userid,
      @Field("limit") int limit,
      @Field("offset") int offset);
}
