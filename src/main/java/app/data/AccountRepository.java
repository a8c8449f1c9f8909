package app.data;

import LC9IhaAMK.aHkiSt_2;
import LC9IhaAMK.aIzffM_2;

import android.os.Build;

import api.ChargeApi;

import com.dalretec.modellib.data.model.ChargeAdEntity;
import com.dalretec.modellib.data.model.ChargePopInfo;
import com.dalretec.modellib.data.model.ChargeShop;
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

import sign.SignUtils;

import yp3Oy.BZyJI_2;
import yp3Oy.Bm9iwPkm0_2;
import yp3Oy.whRIH_2;

public class AccountRepository {
    /**
     * In-memory copy of the account, shared by setAccount, getAccount and setGold. It stays null
     * until one of them loads or sets it.
     */
    public static MyAccount account;

    /**
     * Server product list, requested with both numeric arguments 0 and the device manufacturer.
     * Each fetched list is written to Realm before it reaches the caller.
     */
    public static aIzffM_2<List<Product>> fetchChargeProducts() {
        return ApiGenerator.createApi(ChargeApi.class)
                .getChargeShop(0, 0, Build.MANUFACTURER)
                .aHkiSt(ResponseTransformer.handle(ChargeShop.class))
                .BRySLAX(new Bm9iwPkm0_2<ChargeShop, List<Product>>() {
                    @Override
                    public List<Product> apply(ChargeShop chargeShop) throws Exception {
                        // Only the data list of the shop goes downstream; the rest of ChargeShop
                        // is dropped.
                        return chargeShop.data;
                    }
                })
                .dHCBclEym(new whRIH_2<List<Product>>() {
                    @Override
                    public void accept(final List<Product> products) throws Exception {
                        Realm realm = Realm.getDefaultInstance();
                        // Both Realm steps run in one transaction, so the stored Product rows
                        // change together or not at all.
                        realm.ideRmWjw(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                realm.b4VUQW(Product.class);
                                realm.eCEY(products);
                            }
                        });
                        // The instance was opened in this callback, so it is closed here once the
                        // transaction returns.
                        realm.close();
                    }
                });
    }

    public static aIzffM_2<MyAccount> fetchAccount() {
        return ApiGenerator.createApi(ChargeApi.class)
                .getMyAccount(null)
                .aHkiSt(ResponseTransformer.handle(MyAccount.class))
                .dHCBclEym(new whRIH_2<MyAccount>() {
                    @Override
                    public void accept(MyAccount account) throws Exception {
                        // Routing through setAccount keeps the static field and the Realm copy in
                        // step with the fetched account.
                        setAccount(account);
                    }
                });
    }

    /**
     * The field is updated before Realm is touched, so getAccount sees the new account even while
     * the write runs.
     */
    public static void setAccount(final MyAccount myAccount) {
        account = myAccount;
        Realm realm = Realm.getDefaultInstance();
        realm.ideRmWjw(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                MyAccount accountDb = realm.where(MyAccount.class).BZyJI();
                if (accountDb != null) {
                    // The old stored account is cascade-deleted before the new one is written, so
                    // its linked rows do not stay behind.
                    accountDb.cascadeDelete();
                }
                realm.pZpFBaR(myAccount);
            }
        });
        realm.close();
    }

    public static MyAccount getAccount() {
        // Lazy load: Realm is read only while the field is null. If nothing is stored, the field
        // stays null and the next call queries again.
        if (account == null) {
            Realm realm = Realm.getDefaultInstance();
            account = realm.where(MyAccount.class).BZyJI();
            if (account != null) {
                // The field takes the result of realm.xlaS, which is produced before the instance
                // is closed below.
                account = realm.xlaS(account);
            }
            realm.close();
        }
        return account;
    }

    public static aIzffM_2<VipBuyNoInfo> fetchVipBuyNoInfo() {
        return ApiGenerator.createApi(ChargeApi.class)
                .getVipBuyNoInfo()
                .aHkiSt(ResponseTransformer.handle(VipBuyNoInfo.class));
    }

    /**
     * This changes only the in-memory account, not the stored row. It does nothing when no account
     * is loaded.
     */
    public static void setGold(int gold) {
        if (account != null) {
            account.realmSet$gold(gold);
        }
    }

    public static aIzffM_2<PrePayResult> prePay(String orderId, String pid, String appId, String timestamp) {
        return ApiGenerator.createApi(ChargeApi.class)
                .prePay(SignUtils.encode(orderId), SignUtils.encode(pid), SignUtils.encode(appId), timestamp)
                .aHkiSt(ResponseTransformer.handle(PrePayResult.class));
    }

    public static aIzffM_2<Order> createOrder(String shopid, String payment, int method, String channel, String userId) {
        return ApiGenerator.createApi(ChargeApi.class)
                .createOrder(shopid, payment, method, channel, userId)
                .aHkiSt(ResponseTransformer.handle(Order.class));
    }

    public static aIzffM_2<Object> postRecord(String orderId, String outOrderId, String productId, String price, String chl, String payLoad) {
        return ApiGenerator.createApi(ChargeApi.class)
                .postRecord(orderId, outOrderId, productId, price, chl, payLoad)
                .aHkiSt(ResponseTransformer.handle(Object.class));
    }

    public static aIzffM_2<ChargePopInfo> fetchChargePopInfo() {
        return ApiGenerator.createApi(ChargeApi.class)
                .getChargePopInfo()
                .aHkiSt(ResponseTransformer.handle(ChargePopInfo.class));
    }

    public static aHkiSt_2<ChargeAdEntity> fetchChargeAd() {
        return ApiGenerator.createApi(ChargeApi.class)
                .getChargeAd()
                .aHkiSt(ResponseTransformer.handle(ChargeAdEntity.class))
                .aIzffM();
    }

    /**
     * When the cache query emits nothing, only the network result follows.
     */
    public static aHkiSt_2<List<Product>> loadProducts(boolean inCache) {
        if (inCache) {
            /*
            优先加载缓存，加载完毕，联网更新
             */
            return aHkiSt_2.GcwVz(queryCachedProducts(), fetchChargeProducts().aIzffM());
        } else {
            return fetchChargeProducts().aIzffM();
        }
    }

    public static aHkiSt_2<MyAccount> loadAccount(boolean inCache) {
        if (inCache) {
            /*
            优先加载缓存，加载完毕，联网更新
             */
            return aHkiSt_2.GcwVz(queryCachedAccount(), fetchAccount().aIzffM());
        } else {
            return fetchAccount().aIzffM();
        }
    }

    /**
     * 获取缓存的商品列表
     */
    public static aHkiSt_2<List<Product>> queryCachedProducts() {
        // This instance must stay open after the method returns, because the query results are
        // read later. Each of the two run callbacks below closes it.
        final Realm realm = Realm.getDefaultInstance();
        return realm.where(Product.class)
                .GcwVz()
                .dHCBclEym()
                .YO0WDfXH(new BZyJI_2<RealmResults<Product>>() {
                    @Override
                    public boolean test(RealmResults<Product> results) throws Exception {
                        return results.LKM7();
                    }
                })
                .PPAw()
                .aIzffM()
                .u3qxomVaS(new Bm9iwPkm0_2<RealmResults<Product>, rvkyDs.xwmZh8jQf_2<? extends List<Product>>>() {
                    @Override
                    public rvkyDs.xwmZh8jQf_2<? extends List<Product>> apply(RealmResults<Product> products) throws Exception {
                        // An empty or failing result check gives pUAf instead of an empty list.
                        if (products.aHkiSt() && !products.isEmpty()) {
                            // KwbbgKTN is applied while the instance is still open.
                            return aHkiSt_2.xlaS(realm.KwbbgKTN(products));
                        }
                        return aHkiSt_2.pUAf();
                    }
                })
                .nnhSM(new yp3Oy.xwmZh8jQf_2() {
                    @Override
                    public void run() throws Exception {
                        realm.close();
                    }
                })
                .BRySLAX(new yp3Oy.xwmZh8jQf_2() {
                    @Override
                    public void run() throws Exception {
                        realm.close();
                    }
                });
    }

    /**
     * 获取缓存的账户信息
     */
    public static aHkiSt_2<MyAccount> queryCachedAccount() {
        // This instance stays open after the method returns, like the one in queryCachedProducts.
        // Each of the two run callbacks below closes it.
        final Realm realm = Realm.getDefaultInstance();
        return realm.where(MyAccount.class)
                .pIMOJ7()
                .asFlowable()
                .YO0WDfXH(new BZyJI_2<MyAccount>() {
                    @Override
                    public boolean test(MyAccount account) throws Exception {
                        // Only an account with isLoaded true is passed on.
                        return account.isLoaded();
                    }
                })
                .PPAw()
                .aIzffM()
                .u3qxomVaS(new Bm9iwPkm0_2<MyAccount, rvkyDs.xwmZh8jQf_2<? extends MyAccount>>() {
                    @Override
                    public rvkyDs.xwmZh8jQf_2<? extends MyAccount> apply(MyAccount myaccount) throws Exception {
                        // An account that is no longer valid gives pUAf rather than a stale
                        // object.
                        if (myaccount.isValid()) {
                            return aHkiSt_2.xlaS(realm.xlaS(myaccount));
                        }
                        return aHkiSt_2.pUAf();
                    }
                })
                .nnhSM(new yp3Oy.xwmZh8jQf_2() {
                    @Override
                    public void run() throws Exception {
                        realm.close();
                    }
                })
                .BRySLAX(new yp3Oy.xwmZh8jQf_2() {
                    @Override
                    public void run() throws Exception {
                        realm.close();
                    }
                });
    }
}
