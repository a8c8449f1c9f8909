/*
 * Loads charge products and the user's account from the server through ChargeApi, and keeps a
 * local copy of both in the default Realm. ResponseTransformer turns each raw response into a
 * typed Single. A successful product fetch replaces every stored Product row. A successful account
 * fetch replaces the stored account and also sets the static account field, which getAccount
 * otherwise fills lazily from Realm. loadProducts and loadAccount can put a one-shot cached read
 * before the network fetch, and each cached read opens its own Realm instance and closes it when
 * its stream ends.
 */
package app.data;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.os.Build;

import api.ChargeApi;

import com.dalretec.modellib.data.model.ChargeAdEntity;
import com.dalretec.modellib.data.model.ChargePopInfo;
import com.dalretec.modellib.data.model.ChargeShop;
import com.dalretec.modellib.data.model.LoginInfo;
import com.dalretec.modellib.data.model.MyAccount;
import com.dalretec.modellib.data.model.Order;
import com.dalretec.modellib.data.model.PrePayResult;
import com.dalretec.modellib.data.model.Product;
import com.dalretec.modellib.data.model.VipBuyNoInfo;
import com.dalretec.modellib.net.ApiGenerator;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import response.ResponseTransformer;

import utils.SignUtils;

import io.reactivex.functions.Action;
import io.reactivex.functions.Predicate;
import io.reactivex.functions.Function;
import io.reactivex.functions.Consumer;

public class AccountRepository {
    /**
     * In-memory account shared by setAccount, getAccount and setGold; it stays null until one of
     * the first two finds or receives an account.
     */
    public static MyAccount account;

    public static Single<List<Product>> fetchChargeProducts() {
        // The shop list request takes two zero arguments and the device manufacturer; the response
        // is then narrowed to its product list.
        return ApiGenerator.create(ChargeApi.class)
                .getShopList(0, 0, Build.MANUFACTURER)
                .compose(ResponseTransformer.forType(ChargeShop.class))
                .map(new Function<ChargeShop, List<Product>>() {
                    @Override
                    public List<Product> apply(ChargeShop chargeShop) throws Exception {
                        return chargeShop.data;
                    }
                })
                .doOnSuccess(new Consumer<List<Product>>() {
                    @Override
                    public void accept(final List<Product> products) throws Exception {
                        // The transaction runs synchronously, so the instance can be closed right
                        // after it, on whatever thread delivers the success.
                        Realm realm = Realm.getDefaultInstance();
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // Clearing the table first leaves exactly the latest list stored,
                                // so products dropped by the server do not linger in the cache.
                                realm.delete(Product.class);
                                realm.copyToRealm(products);
                            }
                        });
                        realm.close();
                    }
                });
    }

    public static Single<MyAccount> fetchAccount() {
        return ApiGenerator.create(ChargeApi.class)
                .getAccount(null)
                .compose(ResponseTransformer.forType(MyAccount.class))
                .doOnSuccess(new Consumer<MyAccount>() {
                    @Override
                    public void accept(MyAccount account) throws Exception {
                        // The account is cached in memory and in Realm before subscribers receive
                        // it.
                        setAccount(account);
                    }
                });
    }

    public static void setAccount(final MyAccount myAccount) {
        // The field is set before the Realm write, so getAccount returns the new account even
        // while the transaction is still running.
        account = myAccount;
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                MyAccount accountDb = realm.where(MyAccount.class).findFirst();
                if (accountDb != null) {
                    // Only the first stored account is removed, together with whatever
                    // cascadeDelete covers, before the new one is copied in.
                    accountDb.cascadeDelete();
                }
                realm.copyToRealm(myAccount);
            }
        });
        realm.close();
    }

    public static MyAccount getAccount() {
        // The Realm lookup runs while the field is still null; if nothing is stored it stays null,
        // so every later call queries Realm again.
        if (account == null) {
            Realm realm = Realm.getDefaultInstance();
            account = realm.where(MyAccount.class).findFirst();
            if (account != null) {
                // The field takes the result of realm.copyFromRealm, which is produced before the instance
                // is closed below.
                account = realm.copyFromRealm(account);
            }
            realm.close();
        }
        return account;
    }

    public static Single<VipBuyNoInfo> fetchVipBuyNoInfo() {
        return ApiGenerator.create(ChargeApi.class)
                .getNobilityInfo()
                .compose(ResponseTransformer.forType(VipBuyNoInfo.class));
    }

    public static void setGold(int gold) {
        // Only the in-memory account changes; the stored Realm row keeps its old gold value until
        // the next setAccount.
        if (account != null) {
            account.realmSet$gold(gold);
        }
    }

    public static Single<PrePayResult> prePay(String orderId, String pid, String appId, String timestamp) {
        // The order id, product id and app id are encoded with SignUtils.encode, while the
        // timestamp is sent unchanged.
        return ApiGenerator.create(ChargeApi.class)
                .prepay(SignUtils.encode(orderId), SignUtils.encode(pid), SignUtils.encode(appId), timestamp)
                .compose(ResponseTransformer.forType(PrePayResult.class));
    }

    public static Single<Order> createOrder(String shopid, String payment, int method, String channel, String userId) {
        return ApiGenerator.create(ChargeApi.class)
                .placeOrder(shopid, payment, method, channel, userId)
                .compose(ResponseTransformer.forType(Order.class));
    }

    public static Single<Object> postRecord(String orderId, String outOrderId, String productId, String price, String chl, String payLoad) {
        // The response is typed as Object, so callers learn only success or failure from it.
        return ApiGenerator.create(ChargeApi.class)
                .createWebOrder(orderId, outOrderId, productId, price, chl, payLoad)
                .compose(ResponseTransformer.forType(Object.class));
    }

    public static Single<ChargePopInfo> fetchChargePopInfo() {
        return ApiGenerator.create(ChargeApi.class)
                .getChargePopInfo()
                .compose(ResponseTransformer.forType(ChargePopInfo.class));
    }

    public static Observable<ChargeAdEntity> fetchChargeAd() {
        // The Single becomes an Observable that emits one item and then completes, so it can be
        // combined with other Observables.
        return ApiGenerator.create(ChargeApi.class)
                .getShopAd()
                .compose(ResponseTransformer.forType(ChargeAdEntity.class))
                .toObservable();
    }

    public static Observable<List<Product>> loadProducts(boolean inCache) {
        if (inCache) {
            /*
            优先加载缓存，加载完毕，联网更新
             */
            return Observable.concat(queryCachedProducts(), fetchChargeProducts().toObservable());
        } else {
            return fetchChargeProducts().toObservable();
        }
    }

    public static Observable<MyAccount> loadAccount(boolean inCache) {
        if (inCache) {
            /*
            优先加载缓存，加载完毕，联网更新
             */
            return Observable.concat(queryCachedAccount(), fetchAccount().toObservable());
        } else {
            return fetchAccount().toObservable();
        }
    }

    /**
     * 获取缓存的商品列表
     */
    public static Observable<List<Product>> queryCachedProducts() {
        // findAllAsync needs a thread with a Looper, so this must be called from such a thread,
        // usually the main thread.
        final Realm realm = Realm.getDefaultInstance();
        return realm.where(Product.class)
                .findAllAsync()
                .asFlowable()
                .filter(new Predicate<RealmResults<Product>>() {
                    @Override
                    public boolean test(RealmResults<Product> results) throws Exception {
                        // An async result is first delivered before its query finishes;
                        // firstElement then keeps only the first loaded result, turning the live
                        // Realm stream into one emission that completes.
                        return results.isLoaded();
                    }
                })
                .firstElement()
                .toObservable()
                .flatMap(new Function<RealmResults<Product>, ObservableSource<? extends List<Product>>>() {
                    @Override
                    public ObservableSource<? extends List<Product>> apply(RealmResults<Product> products) throws Exception {
                        // An empty or failing result check gives an empty stream instead of an empty list.
                        if (products.isValid() && !products.isEmpty()) {
                            // copyFromRealm is applied while the instance is still open.
                            return Observable.just(realm.copyFromRealm(products));
                        }
                        return Observable.empty();
                    }
                })
                .doOnDispose(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Releases the instance opened at the start of this call when the
                        // subscriber disposes early; doFinally below also closes it on completion
                        // or error.
                        realm.close();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        realm.close();
                    }
                });
    }

    /**
     * 获取缓存的账户信息
     */
    public static Observable<MyAccount> queryCachedAccount() {
        final Realm realm = Realm.getDefaultInstance();
        // findFirstAsync gives a placeholder at once; it becomes loaded when the query ends, and
        // stays invalid if no account is stored.
        return realm.where(MyAccount.class)
                .findFirstAsync()
                .<MyAccount>asFlowable()
                .filter(new Predicate<MyAccount>() {
                    @Override
                    public boolean test(MyAccount account) throws Exception {
                        return account.isLoaded();
                    }
                })
                .firstElement()
                .toObservable()
                .flatMap(new Function<MyAccount, ObservableSource<? extends MyAccount>>() {
                    @Override
                    public ObservableSource<? extends MyAccount> apply(MyAccount myaccount) throws Exception {
                        // An account that is no longer valid gives an empty stream rather than a stale
                        // object.
                        if (myaccount.isValid()) {
                            // The copy stays usable after the instance is closed at the end of the
                            // stream.
                            return Observable.just(realm.copyFromRealm(myaccount));
                        }
                        return Observable.empty();
                    }
                })
                .doOnDispose(new Action() {
                    @Override
                    public void run() throws Exception {
                        realm.close();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        realm.close();
                    }
                });
    }

    //手机号注册: the login is kept, as loginWithPassword keeps it
    public static Observable<LoginInfo> register(String mobile, String verifycode, String password, String devicetoken) {
        // The request and saveLoginInfo run on the io scheduler, and results are delivered on the
        // Android main thread.
        return ApiRepository.register(mobile, verifycode, password, devicetoken)
                .doOnSuccess(new Consumer<LoginInfo>() {
                    @Override
                    public void accept(LoginInfo loginInfo) throws Exception {
                        ApiRepository.saveLoginInfo(loginInfo);
                    }
                })
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
