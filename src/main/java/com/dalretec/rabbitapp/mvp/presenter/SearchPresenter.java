/*
 * Builds the search and home listings for a HomeDataView and sends greetings through the NIM
 * messaging SDK. sayHelloEnabled, set through setSayHelloEnabled, decides whether rows get item
 * type 3 or 1 in both list loaders, while loadSayHelloSetting reports the server setting through
 * setRefreshing. loadSearchPage zips user results, banners from loadBanners and top users into one
 * SearchData before building rows. sendGreetingMessage posts a greeting and, for text replies,
 * stores a local outgoing message built by buildMessage.
 */
package com.dalretec.rabbitapp.mvp.presenter;

import androidx.annotation.NonNull;

import com.netease.nim.uikit.rabbit.custommsg.msg.CommonTextMsg;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dalretec.modellib.data.model.BannerInfo;
import com.dalretec.modellib.data.model.Friend;
import com.dalretec.modellib.data.model.SearchResult;
import com.dalretec.modellib.data.model.SystemSettings;
import com.dalretec.modellib.data.model.UserInfo;
import com.dalretec.modellib.data.model.home.BaseMultiItem;
import com.dalretec.modellib.data.model.live.SearchData;
import com.dalretec.modellib.net.ApiError;

import base.BasePresenter;
import JalviVel.HomeDataView;
import app.data.ApiRepository;
import app.data.RemoteApi;
import app.data.SettingsApi;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function3;
import subscriber.ApiSubscriber;
import io.reactivex.SingleObserver;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchPresenter extends BasePresenter<HomeDataView> {

    /**
     * 首页是否有打招呼的
     */
    public boolean sayHelloEnabled = false;

    public SearchPresenter(HomeDataView view) {
        super(view);
    }

    /**
     * Sets the flag that is read when rows are built in loadSearchResults and loadSearchPage; only
     * lists built afterwards are affected.
     */
    public void setSayHelloEnabled(boolean enabled) {
        this.sayHelloEnabled = enabled;
    }

    public void sendGreetingMessage(final int position, final String userId) {
        // The timestamp is in whole seconds through integer division, for example 12,345 ms
        // becomes "12".
        String longtime = String.valueOf(System.currentTimeMillis() / 1000);
        // subscribe with a SingleObserver returns nothing to keep, so the subscription is
        // registered in onSubscribe below through addSubscribe.
        RemoteApi.sendGreeting(userId, longtime).subscribe(new SingleObserver<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    // The response is read as nested untyped maps: only a top-level "info" entry
                    // is used, and its text_ext, msg and duration values are cast to String.
                    Map mdata = (Map) data;
                    if (mdata.containsKey("info")) {
                        mdata = (Map) mdata.get("info");
                        String text_ext = (String) mdata.get("text_ext");
                        String msg = (String) mdata.get("msg");

                        // Any text_ext other than "shouye_audio", including null, takes the text
                        // branch; "shouye_audio" instead passes msg and duration to the view
                        // without storing a message.
                        if (!"shouye_audio".equals(text_ext)) {
                            // 文字

                            // 创建IM消息
                            CommonTextMsg commonTextMsg = new CommonTextMsg();
                            commonTextMsg.text_ext = text_ext;
                            commonTextMsg.msg = msg;

                            IMMessage message = buildMessage(userId, commonTextMsg, SessionTypeEnum.P2P,
                                    null, null);

                            // The stored message is marked outgoing and read, with unread counting
                            // disabled, so saving it locally does not raise the conversation's
                            // unread count.
                            CustomMessageConfig config = new CustomMessageConfig();
                            config.enableUnreadCount = false;
                            message.setConfig(config);
                            message.setDirect(MsgDirectionEnum.Out);
                            message.setStatus(MsgStatusEnum.read);

                            // 保存到数据库
                            NIMClient.getService(MsgService.class).saveMessageToLocal(message, false);

                            // 发送后显示提示
                            mView.showNotice(null,null,null,position);
                        } else {
                            // 语音
                            String duration = (String) mdata.get("duration");

                            mView.showNotice(msg,duration,userId,position);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable error) {

                // Only ApiError codes 200 and 205 reach the view; any other code or any other
                // throwable is ignored. Code 205 also calls showNotice with nulls and the
                // position, the same call the text branch makes on success.
                if (error instanceof ApiError) {
                    ApiError apiError = (ApiError) error;
                    if (apiError.getCode() == 200 || apiError.getCode() == 205) {
                        String errorMessage = apiError.getErrorMessage();
                        mView.showHomeError(errorMessage);

                        if (apiError.getCode() == 205) {
                            mView.showNotice(null,null,null,position);
                        }
                    }
                }
            }

            @Override
            public void onSubscribe(Disposable s) {
                addSubscribe(s);
            }
        });
    }

    /**
     * A thin wrapper over buildCustomMessage; the greeting path passes null content and null
     * config and attaches its own config afterwards through setConfig.
     */
    public static IMMessage buildMessage(final String uid, MsgAttachment attachment, SessionTypeEnum type, String content, CustomMessageConfig config) {
        return buildCustomMessage(uid, attachment, type, content, config);
    }

    @NonNull
    public static IMMessage buildCustomMessage(String uid, MsgAttachment attachment, SessionTypeEnum type, String content, CustomMessageConfig config) {
        // MessageBuilder.createCustomMessage takes the session type before content and attachment,
        // so the parameters are reordered here.
        return MessageBuilder.createCustomMessage(uid, type, content, attachment, config);
    }

    public void loadSayHelloSetting() {
        addSubscribe(SettingsApi.fetchSettings(false).subscribeWith(new ApiSubscriber<SystemSettings>() {
            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                mView.setRefreshing(false);
            }

            @Override
            public void onSafeNext(SystemSettings systemSettings) {
                super.onSafeNext(systemSettings);
                // Only the exact string "1" counts as enabled; a null settings object, any other
                // value or a failed request all lead to setRefreshing(false).
                if (systemSettings != null && "1".equals(systemSettings.realmGet$is_say_hello())) {
                    // 显示打招呼的
                    mView.setRefreshing(true);
                } else {
                    // 不显示打招呼的
                    mView.setRefreshing(false);
                }
            }
        }));
    }

    public void loadSearchResults(String searchKey, int sex, final UserInfo userInfo, final int permit) {
        // Gender and video verification are read from userInfo, so userInfo must be non-null; sex
        // is the only filter the caller chooses, and the other numeric arguments are fixed.
        addSubscribe(RemoteApi.searchUsers(searchKey, userInfo.realmGet$gender(), userInfo.realmGet$videoVerified(), 0, 0, sex, 0, 20, false)
                .subscribeWith(new ApiSubscriber<SearchResult>() {
                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                        mView.showPopup(errorMsg, false);
                    }

                    @Override
                    public void onSafeNext(SearchResult data) {
                        super.onSafeNext(data);

                        // Row type per result: gender 2 with videoVerified other than 1, or gender
                        // 1, gives type 3 when sayHelloEnabled is set and 1 otherwise; anyone else
                        // gets 2. For example, gender 2 with videoVerified 1 yields 2. All rows
                        // from one response share the same type.
                        boolean needShowSimple = userInfo.realmGet$videoVerified() != 1 && userInfo.realmGet$gender() == 2;
                        List<BaseMultiItem> dataList = new ArrayList<>();
                        // A null response or a null friend list still reaches showHomeItems as an
                        // empty list, so the view is told something on every success.
                        if (data != null && data.realmGet$friendList() != null) {
                            for (int i = 0; i < data.realmGet$friendList().size(); i++) {
                                BaseMultiItem baseMultiItem = new BaseMultiItem();
                                if (needShowSimple) {
                                    // 未认证需要显示简版
                                    if (sayHelloEnabled) {
                                        baseMultiItem.itemType = 3;
                                    } else {
                                        baseMultiItem.itemType = 1;
                                    }
                                } else if (userInfo.realmGet$gender() == 1) {
                                    // 有打招呼显示打招呼的设置
                                    if (sayHelloEnabled) {
                                        baseMultiItem.itemType = 3;
                                    } else {
                                        baseMultiItem.itemType = 1;
                                    }
                                } else {
                                    baseMultiItem.itemType = 2;
                                }

                                baseMultiItem.item = data.realmGet$friendList().get(i);
                                dataList.add(baseMultiItem);
                            }
                        }

                        mView.showHomeItems(dataList);
                    }
                }));
    }

    public void loadSearchPage(String searchKey, final boolean showAdBanner, final UserInfo userInfo, final int permit, int fromSearch, final boolean showBannerWithData) {
        // zip waits for one item from each of the three sources. A failure in the search or
        // top-user request ends it in onError, while loadBanners absorbs banner failures with its
        // own placeholders.
        addSubscribe(Observable.zip(
                RemoteApi.searchUsers(searchKey, userInfo.realmGet$gender(), userInfo.realmGet$videoVerified(), 0, 0, 0, 0, 20, showAdBanner),
                loadBanners(showAdBanner, fromSearch),
                RemoteApi.fetchTopUsers(0, 5),
                new Function3<SearchResult, List<BannerInfo>, List<Friend>, SearchData>() {
                    @Override
                    public SearchData apply(SearchResult searchResult, List<BannerInfo> bannerInfo, List<Friend> topUsers) throws Exception {
                        SearchData searchData = new SearchData();
                        // A null searchResult leaves searchResult and floatAdInfo unset, so
                        // onSafeNext builds no rows but still calls showHomeData.
                        if (searchResult != null) {
                            searchData.searchResult = searchResult.realmGet$friendList();
                            searchData.floatAdInfo = searchResult.realmGet$floatAd();
                        }

                        searchData.banner = bannerInfo;
                        searchData.topResult = topUsers;
                        return searchData;
                    }
                })
                .subscribeWith(new ApiSubscriber<SearchData>() {
                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                        mView.showPopup(errorMsg, true);
                    }

                    @Override
                    public void onSafeNext(SearchData data) {
                        super.onSafeNext(data);

                        boolean needShowSimple = userInfo.realmGet$videoVerified() != 1 && userInfo.realmGet$gender() == 2;

                        List<BaseMultiItem> dataList = new ArrayList<>();
                        // A null combined result gets no view call at all, unlike a null
                        // searchResult, which still reaches showHomeData with an empty list.
                        if (data == null) {
                            return;
                        }
                        List<BannerInfo> gallaryBanner = new ArrayList<>();
                        List<BannerInfo> dealBanner = new ArrayList<>();
                        // Banners are sorted only when there are search results; otherwise both
                        // lists stay empty, and with showBannerWithData true the view then gets an
                        // empty dealBanner.
                        if (data.searchResult != null) {
                            if (data.banner != null) {
                                for (int i = 0; i < data.banner.size(); i++) {
                                    BannerInfo bannerInfo = data.banner.get(i);
                                    // Banners with container "image" and a non-empty gallery go to
                                    // the in-list gallery row, "webview" banners go to dealBanner,
                                    // and any others are dropped.
                                    if ("image".equals(bannerInfo.realmGet$container())
                                            && bannerInfo.realmGet$gallery() != null
                                            && !bannerInfo.realmGet$gallery().isEmpty()) {
                                        gallaryBanner.add(bannerInfo);
                                    } else if ("webview".equals(bannerInfo.realmGet$container())) {
                                        dealBanner.add(bannerInfo);
                                    }
                                }
                            }

                            for (int i = 0; i < data.searchResult.size(); i++) {

                                // The gallery row is inserted once, just before result index
                                // permit*2, and only when showBannerWithData is set and a gallery
                                // banner exists. With permit 3 and 10 results it comes before the
                                // seventh user, giving 11 rows; if permit*2 is at least the result
                                // count, no banner row appears.
                                if (i == permit * 2  && showBannerWithData&&!gallaryBanner.isEmpty()) {
                                    // 添加Banner
                                    BaseMultiItem baseMultiItem = new BaseMultiItem();
                                    baseMultiItem.itemType = 0;
                                    baseMultiItem.banner = gallaryBanner;
                                    dataList.add(baseMultiItem);
                                }

                                BaseMultiItem baseMultiItem = new BaseMultiItem();
                                // The same type rule as loadSearchResults: gender 2 without
                                // videoVerified 1, or gender 1, gives 3 or 1 depending on
                                // sayHelloEnabled, and anyone else gets 2.
                                if (needShowSimple) {
                                    // 未认证需要显示简版
                                    // 有打招呼显示打招呼的设置
                                    if (sayHelloEnabled) {
                                        baseMultiItem.itemType = 3;
                                    } else {
                                        baseMultiItem.itemType = 1;
                                    }
                                } else if (userInfo.realmGet$gender() == 1) {
                                    // 有打招呼显示打招呼的设置
                                    if (sayHelloEnabled) {
                                        baseMultiItem.itemType = 3;
                                    } else {
                                        baseMultiItem.itemType = 1;
                                    }
                                } else {
                                    baseMultiItem.itemType = 2;
                                }
                                baseMultiItem.item = data.searchResult.get(i);
                                dataList.add(baseMultiItem);
                            }
                        }
                        // With showBannerWithData false the view gets the full banner list; with
                        // it true it gets only dealBanner, the webview banners.
                        mView.showHomeData(dataList, !showBannerWithData ? data.banner : dealBanner, data.topResult, data.floatAdInfo);
                    }
                }));
    }

    /**
     * 加载Banner列表
     */
    public final Observable<List<BannerInfo>> loadBanners(final boolean showAdBanner, final int fromSearch) {
        // The two requests use fromSearch * 10 and fromSearch, so fromSearch 2 gives 20 and 2, and
        // fromSearch 0 gives 0 for both.
        Observable<BannerInfo> firstBanner = ApiRepository.loadBannerWithCache(fromSearch * 10, showAdBanner);
        final BannerInfo invalid = BannerInfo.INVALID_BANNER_INFO;
        // 两个位置的Banner合并，加载失败的忽略
        return Observable.zip(
                firstBanner.onErrorResumeNext(Observable.just(invalid)),
                ApiRepository.loadBannerWithCache(fromSearch, showAdBanner)
                        .onErrorResumeNext(Observable.just(invalid)),
                new BiFunction<BannerInfo, BannerInfo, List<BannerInfo>>() {
                    @Override
                    public List<BannerInfo> apply(BannerInfo banner1, BannerInfo banner2) throws Exception {
                        List<BannerInfo> bannerList = new ArrayList<>();
                        // The check compares by identity with the shared placeholder that replaces
                        // a failed request, so the list holds zero, one or two banners in request
                        // order; if only the first request fails, the list holds just the second
                        // banner.
                        if (banner1 != BannerInfo.INVALID_BANNER_INFO) {
                            bannerList.add(banner1);
                        }
                        if (banner2 != BannerInfo.INVALID_BANNER_INFO) {
                            bannerList.add(banner2);
                        }
                        return bannerList;
                    }
                });
    }
}
