/*
 * Declares the Retrofit endpoints for account balance, the recharge shop, orders, web payment, and
 * the purchase pop-up and ad data. Each method returns an RxJava Single that emits one ApiResponse
 * wrapping the parsed model, or an error, once subscribed. The absolute URLs in the annotations
 * replace any base URL set on the Retrofit instance.
 */
package api;

import io.reactivex.Single;

import com.dalretec.modellib.data.model.ChargeAdEntity;
import com.dalretec.modellib.data.model.ChargePopInfo;
import com.dalretec.modellib.data.model.ChargeShop;
import com.dalretec.modellib.data.model.MyAccount;
import com.dalretec.modellib.data.model.Order;
import com.dalretec.modellib.data.model.PrePayResult;
import com.dalretec.modellib.data.model.VipBuyNoInfo;

import response.ApiResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ChargeApi {

  @FormUrlEncoded
  @POST("https://app-host.example/pay/myaccount.php")
  Single<ApiResponse<MyAccount>> getAccount(@Field("type") String type);

  @FormUrlEncoded
  @POST("https://app-host.example/pay/shop.php")
  Single<ApiResponse<ChargeShop>> getShopList(@Field("limit") int limit,
      @Field("offset") int offset,
      @Field("brand") String brand);

  @FormUrlEncoded
  @POST("https://app-host.example/pay/order.php")
  Single<ApiResponse<Order>> placeOrder(@Field("productid") String productid,
      @Field("paymode") String paymode,
      @Field("quantity") int quantity,
      @Field("cardpwd") String cardpwd,
      @Field("cardno") String cardno);

  @GET("https://app-host.example/pay/web_order.php")
  Single<ApiResponse<Object>> createWebOrder(@Query("paymode") String paymode,
      @Query("productid") String productid,
      @Query("userid") String userid,
      @Query("ua") String ua,
      @Query("url") String url,
      @Query("_t") String t);

  @FormUrlEncoded
  @POST("https://app-host.example/pay/web_order/prepay_request.php")
  Single<ApiResponse<PrePayResult>> prepay(@Field("request_headers") String request_headers,
      @Field("response_headers") String response_headers,
      @Field("body") String body,
      @Field("paymode") String paymode);

  @GET("https://app-host.example/pay/nobility/index_v2")
  Single<ApiResponse<VipBuyNoInfo>> getNobilityInfo();

  @GET("https://app-host.example/pay/shop/open_goods_v2")
  Single<ApiResponse<ChargePopInfo>> getChargePopInfo();

  /**
   * 获取充值广告
   */
  @GET("https://app-host.example/pay/shop/shop_ad.php")
  Single<ApiResponse<ChargeAdEntity>> getShopAd();

}
