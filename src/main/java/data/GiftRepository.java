package data;

import com.dalretec.modellib.data.model.gift.GiftShopInfo;
import com.dalretec.modellib.net.ApiGenerator;

import java.util.List;

import api.GiftApi;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import response.ResponseTransformer;

/**
 * 礼物商店
 */
public class GiftRepository {

    /**
     * 某个场景（scene）下的礼物列表，结果在主线程交付
     */
    public static Observable<List<GiftShopInfo>> loadGifts(String scene, String fromId) {
        return ApiGenerator.create(GiftApi.class)
                .getShopGifts(scene, fromId)
                .compose(ResponseTransformer.<List<GiftShopInfo>>forType(List.class))
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
