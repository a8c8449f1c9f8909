/*
 * Turns app actions into RxJava requests on UserApi and, for a few of them, keeps local state in
 * step. Phone-number flows first pass private fields through SignUtils.encrypt, then sign the
 * encrypted values plus a fixed area code, and send those same values with the signature. After a
 * successful response, some hooks write to shared stores: profile edits patch the user object held
 * by UserCache, logins and fetched users are stored there, and banners are written to the default
 * Realm. Banner reads join a Realm lookup with a network refresh, so cached data can be shown
 * before fresh data arrives. The class keeps no fields. Its only shared state is the UserCache
 * singleton and the default Realm.
 */
package app.data;

import cache.UserCache;
import mapper.ResultMapper;
import io.reactivex.Observable;
import io.reactivex.Single;
import response.ApiResult;
import response.ResponseTransformer;
import io.reactivex.schedulers.Schedulers;
import util.SessionManager;
import utils.SignUtils;
import api.UserApi;
import com.google.gson.reflect.TypeToken;
import context.AppContextHolder;
import io.realm.Realm;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import android.net.Uri;

import com.dalretec.modellib.data.model.BannerInfo;
import com.dalretec.modellib.data.model.CallFacePop;
import com.dalretec.modellib.data.model.CallRecordEntity;
import com.dalretec.modellib.data.model.FastCheckResult;
import com.dalretec.modellib.data.model.FastTextBean;
import com.dalretec.modellib.data.model.FastVideoStartInfo;
import com.dalretec.modellib.data.model.Friend;
import com.dalretec.modellib.data.model.FullLanguge;
import com.dalretec.modellib.data.model.GuardCondition;
import com.dalretec.modellib.data.model.InitConfig;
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
import com.dalretec.modellib.net.ApiGenerator;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Static helpers over UserApi, each obtained through ApiGenerator.create. Every call unwraps the
 * server envelope with ResponseTransformer.forType, except fetchByUrl. A few also write the
 * result to UserCache or Realm on success. Most return a Single; some convert to an Observable
 * with toObservable so callers can concatenate or flatMap them.
 */
public class ApiRepository {

    /**
     * Requests the no-face call tip through getCallNoFaceTip and unwraps it as a CallFacePop.
     * Nothing is stored locally.
     */
    public static Single<CallFacePop> fetchCallFacePop(){
        return ApiGenerator.create(UserApi.class)
                .getCallNoFaceTip()
                .compose(ResponseTransformer.forType(CallFacePop.class));
    }

    //更新个人资料
    public static Single<UserUpdateResp> updateProfile(final String nickname,
                                                         final String birthday,
                                                         final Integer gender,
                                                         final String avatar,
                                                         String weixin,
                                                         String email,
                                                         String mediaLinks) {
        // Sends null as the fourth argument of updateUserProfile, between gender and avatar. Only
        // the success hook below touches local data.
        return ApiGenerator.create(UserApi.class)
                .updateUserProfile(nickname,birthday,gender,null,avatar,weixin,email,mediaLinks)
                .compose(ResponseTransformer.forType(UserUpdateResp.class))
                .doOnSuccess(new Consumer<UserUpdateResp>() {
                    @Override
                    public void accept(UserUpdateResp userUpdateResp) throws Exception {
                        UserInfo cached = getCachedUserInfo();
                        // When UserCache holds no user, only the sysinit config from the response
                        // is kept and the profile values are dropped locally.
                        if (cached != null) {
                            cached.realmSet$nickname(nickname);
                            cached.realmSet$birthday(birthday);
                            cached.realmSet$gender(gender);
                            // The same avatar value goes into both avatarL and avatar, so after
                            // this update the two fields on the cached user are equal.
                            cached.realmSet$avatarL(avatar);
                            cached.realmSet$avatar(avatar);
                            // The patched user and the response's sysinit config are saved
                            // together in a single UserCache call.
                            saveUserAndConfig(cached, userUpdateResp.sysinit);
                        } else {
                            saveInitConfig(userUpdateResp.sysinit);
                        }
                    }
                });
    }

    /**
     * Converted with toObservable so callers can chain it with the other Observable-based
     * fast-video calls such as checkFastStatus.
     */
    public static Observable<FastCheckResult> fetchFastCheckResult(){
        return ApiGenerator.create(UserApi.class)
                .getNewSupeiIndex()
                .compose(ResponseTransformer.forType(FastCheckResult.class))
                .toObservable();
    }

    /**
     * Fetches the banner for pos. On success it replaces the Realm copy stored under the same pos,
     * so loadBannerFromCache can return it later.
     */
    public static Single<BannerInfo> cacheBanner(final int pos) {
        return ApiGenerator.create(UserApi.class).getBanner(pos).compose(ResponseTransformer.forType(BannerInfo.class))
                .doOnSuccess(new Consumer<BannerInfo>() {
                    @Override
                    public void accept(final BannerInfo banner) throws Exception {
                        // A Realm instance is opened inside the success callback and closed once
                        // the transaction has finished.
                        Realm realm = Realm.getDefaultInstance();
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // Any banner already stored for this pos is cascade-deleted before
                                // the new one is copied in. Repeated calls for the same pos
                                // therefore replace the stored banner instead of adding another.
                                BannerInfo bak = realm
                                        .where(BannerInfo.class)
                                        .equalTo("pos", pos)
                                        .findFirst();
                                if (bak != null) {
                                    bak.cascadeDelete();
                                }
                                // pos is set on the network object before copyToRealm so that the
                                // equalTo("pos", pos) queries find it. For example, cacheBanner(3)
                                // stores a banner with pos 3, which loadBannerFromCache(3) then
                                // matches.
                                banner.realmSet$pos(pos);
                                realm.copyToRealm(banner);
                            }
                        });
                        realm.close();
                    }
                });
    }

    //更新身材相貌经济
    public static Single<UserUpdateResp> updateUserSettings(String figure, String face, String econ){
        // The success hook has an empty body, so the cached user's figure, face and economy values
        // stay as they were.
        return ApiGenerator.create(UserApi.class)
                .updateBodyInfo(figure,face,econ)
                .compose(ResponseTransformer.forType(UserUpdateResp.class))
                .doOnSuccess(new Consumer<UserUpdateResp>() {
                    @Override
                    public void accept(UserUpdateResp resp) throws Exception {
                    }
                });
    }

    /**
     * Sends the file as a multipart part named "image" with a fixed application/octet-stream type
     * to updateAccostImage. The response is cast from raw Map.class to Map<String, String>.
     */
    public static Single<Map<String, String>> uploadImage(File file){
        RequestBody reqFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("image",file.getName(), reqFile);
        return ApiGenerator.create(UserApi.class)
                .updateAccostImage(part)
                .compose(ResponseTransformer.forType(Map.class));
    }

    /**
     * Passes the name, ID number and image straight through, with no encryption or signature,
     * unlike the login calls.
     */
    public static Single<Map<String, String>> checkIdCard(String name, String idCard, String image){
        return ApiGenerator.create(UserApi.class)
                .checkIdCard(name,idCard,image)
                .compose(ResponseTransformer.forType(Map.class));
    }

    /**
     * The device id is read once and used both in the signature and in the request, so the two
     * always agree. The resulting LoginInfo is not saved here; a caller that needs it stored must
     * call saveLoginInfo.
     */
    public static Single<LoginInfo> loginWithToken(String logintoken, String devicetoken) {
        String device = SignUtils.getDeviceId();
        String sign = SignUtils.sign("logintoken", logintoken,
                "devicetoken", devicetoken,
                "device", device);
        return ApiGenerator.create(UserApi.class)
                .quickLogin(logintoken, devicetoken, device, sign)
                .compose(ResponseTransformer.forType(LoginInfo.class));
    }

    public static Single<RedpacketMoney> fetchRedPacketMoney(String red_id){
        // The timestamp is in whole seconds. For example, 12,345,678 ms becomes 12,345 s. The same
        // value is signed and sent, so the request matches its signature.
        long timestamp = System.currentTimeMillis()/1000;
        String sign = SignUtils.sign("redpacket_id",red_id,
                "timestamp",timestamp);
        return ApiGenerator.create(UserApi.class)
                .getRedPacket(red_id, timestamp, sign)
                .compose(ResponseTransformer.forType(RedpacketMoney.class));
    }

    /**
     * The whole album is sent as a single string, and the server's reply is unwrapped as an
     * MPhotoList.
     */
    public static Single<MPhotoList> saveDatingAlbum(final String allAlbum){
        return ApiGenerator.create(UserApi.class)
                .setDatingAlbum(allAlbum)
                .compose(ResponseTransformer.forType(MPhotoList.class));
    }
    public static Observable<ApiResult> resetPassword(String mobile,
                                                        String verifycode,
                                                        String passwd_one) {
        // The three values are encrypted before signing, so the signature and the request both carry
        // the encrypted forms.
        passwd_one = SignUtils.encrypt(passwd_one);
        mobile = SignUtils.encrypt(mobile);
        verifycode = SignUtils.encrypt(verifycode);
        // The area code is fixed. It is both signed and sent. The trailing "1" passed to
        // resetPassword is sent but not signed, as in the other phone-number calls below.
        String areacode = "0086";
        String sign = SignUtils.sign("areacode", areacode,
                "mobile", mobile,
                "verifycode", verifycode,
                "passwd_one", passwd_one);
        // This calls resetPassword with the encrypted values and the signature built above.
        return ApiGenerator.create(UserApi.class)
                .resetPassword(areacode, mobile, verifycode, passwd_one, sign, "1")
                .compose(ResponseTransformer.forType(ApiResult.class))
                .toObservable();
    }
    //查询对方极速摇状态
    public static Observable<FastCheckResult> checkFastStatus(String supeiId){
        // Looks up the other side's fast-match state by supeiId and returns it as an Observable
        // for chaining.
        return ApiGenerator.create(UserApi.class)
                .getSupeiResult(supeiId)
                .compose(ResponseTransformer.forType(FastCheckResult.class))
                .toObservable();
    }

    //更新简介
    public static Single<UserUpdateResp> updateUserIntro(final String intro) {
        // updateUserBasicInfo takes seven positional slots, and intro goes in the sixth. The other
        // wrappers use the first for nickname, the second for birthday, the fourth for profession
        // and the fifth for iconurl. The empty hook leaves the cached user unchanged.
        return ApiGenerator.create(UserApi.class)
                .updateUserBasicInfo(null,null,null,null,null,intro,null)
                .compose(ResponseTransformer.forType(UserUpdateResp.class))
                .doOnSuccess(new Consumer<UserUpdateResp>() {
                    @Override
                    public void accept(UserUpdateResp resp) throws Exception {
                    }
                });
    }

    /**
     * Fetches the menu extension data from getMenuExtension and unwraps it as UserExtInfo.
     */
    public static Observable<UserExtInfo> fetchUserExtInfo() {
        return ApiGenerator.create(UserApi.class)
                .getMenuExtension()
                .compose(ResponseTransformer.forType(UserExtInfo.class))
                .toObservable();
    }
    //手机注册登录
    public static Single<LoginInfo> register(String mobile,
                                               String verifycode,
                                               String password,
                                               String udid) {
        // As in resetPassword, the encryption happens before signing, so the signed values match
        // those sent.
        password = SignUtils.encrypt(password);
        mobile = SignUtils.encrypt(mobile);
        verifycode = SignUtils.encrypt(verifycode);
        // The fixed area code is signed along with the encrypted fields. udid is signed under the
        // key "devicetoken".
        String areacode = "0086";
        String sign = SignUtils.sign("areacode", areacode,
                "mobile", mobile,
                "verifycode", verifycode,
                "password", password,
                "devicetoken", udid);
        // The request passes udid before password, but the signature lists password first. The
        // values match either way, because they were signed by key name and not by position.
        return ApiGenerator.create(UserApi.class)
                .register(areacode, mobile, verifycode, udid, password, sign, "1")
                .compose(ResponseTransformer.forType(LoginInfo.class));
    }
    //更新昵称
    public static Single<UserUpdateResp> updateNickname(final String nickname) {
        // Nickname fills the first slot of updateUserBasicInfo. Unlike updateBirthday, the empty
        // success hook does not write the new nickname to the cached user.
        return ApiGenerator.create(UserApi.class)
                .updateUserBasicInfo(nickname, null, null, null, null, null, null)
                .compose(ResponseTransformer.forType(UserUpdateResp.class))
                .doOnSuccess(new Consumer<UserUpdateResp>() {
                    @Override
                    public void accept(UserUpdateResp resp) throws Exception {
                    }
                });
    }
    public static Observable<List<Friend>> fetchFollowList(String tab, String offset, String limit){
        // A constant "1" is inserted as the third argument, between offset and limit. The full
        // List<Friend> type is passed through a Gson TypeToken, whereas fetchFriendList passes
        // only the raw List.class.
        return ApiGenerator.create(UserApi.class)
                .getFollowList(tab,offset,"1",limit)
                .compose(ResponseTransformer.forType(new TypeToken<List<Friend>>() {
                }.getType()))
                .toObservable();
    }
    /**
     * The raw Map.class result is returned as Map<String, String> without any per-entry check.
     */
    public static Single<Map<String, String>> fetchRandomNickname(String gender){
        return ApiGenerator.create(UserApi.class)
                .getRandomNickname(gender)
                .compose(ResponseTransformer.forType(Map.class));
    }
    /**
     * Calls getProfessions. The returned strings are the kind of value that updateUserTag sends
     * back as a profession.
     */
    public static Single<List<String>> fetchTagList() {
        return ApiGenerator.create(UserApi.class)
                .getProfessions()
                .compose(ResponseTransformer.forType(List.class));
    }
    /**
     * Counterpart of unfollowUser. Both take the target user id and return only the ApiResult
     * envelope.
     */
    public static Single<ApiResult> followUser(String userId) {
        return ApiGenerator.create(UserApi.class)
                .addFollow(userId)
                .compose(ResponseTransformer.forType(ApiResult.class));
    }
    /**
     * Delegates to the UserCache singleton. Among the login calls here, only loginWithPassword
     * calls it by itself.
     */
    public static  void saveLoginInfo (LoginInfo loginInfo){
        UserCache.getInstance().saveLoginInfo(loginInfo);
    }
    public static Observable<RedPacketDetailResult> fetchRedPacketDetail(String redpacket_id,
                                                                           String timeStamp) {
        // Unlike fetchRedPacketMoney and grabRedPacket, the timestamp here comes from the caller
        // as a string and is signed as it is given.
        String sign = SignUtils.sign("redpacket_id", redpacket_id,
                "timestamp", timeStamp);
        return ApiGenerator.create(UserApi.class)
                .getRedPacketDetails(redpacket_id, timeStamp, sign)
                .compose(ResponseTransformer.forType(RedPacketDetailResult.class))
                .toObservable();
    }
    public static Observable<List<MsgUserInfo>> fetchMsgUsers(String offset, String limit) {
        // Uses a TypeToken for List<MsgUserInfo>, so the element type is passed along to
        // ResponseTransformer.
        return ApiGenerator.create(UserApi.class)
                .getMsgFollowList(offset, limit)
                .compose(ResponseTransformer.forType(new TypeToken<List<MsgUserInfo>>() {
                }.getType()))
                .toObservable();
    }
    public static Observable<RandomBoxPrizeResult> fetchRandomBoxPrize(String boxId) {
        // Calls openRandomBox on the given id. checkRandomBox below takes the same id but calls a
        // different endpoint.
        return ApiGenerator.create(UserApi.class)
                .openRandomBox(boxId)
                .compose(ResponseTransformer.forType(RandomBoxPrizeResult.class))
                .toObservable();
    }
    /**
     * updateProfile uses this path when no cached user exists, so the config is still stored
     * without a user.
     */
    public static void saveInitConfig(InitConfig config) {
        UserCache.getInstance().saveInitConfig(config);
    }
    /**
     * The image string is passed through unchanged to analyzeFace.
     */
    public static Single<ApiResult> analyzeFace(String image) {
        return ApiGenerator.create(UserApi.class)
                .analyzeFace(image)
                .compose(ResponseTransformer.forType(ApiResult.class));
    }
    // Emits the locally stored banner for this position, if any, and closes the Realm afterwards.
    public static Observable<BannerInfo> loadBannerFromCache(final int pos) {
        // The Realm is held in a one-element array so the anonymous callbacks can both close it
        // and null it out. The Realm is opened when this method is called, not when the stream is
        // subscribed.
        final Realm[] holders = new Realm[1];
        holders[0] = Realm.getDefaultInstance();

        // findFirstAsync returns a placeholder right away. The isLoaded filter below waits until
        // the query has actually finished before anything passes through.
        BannerInfo info = holders[0].where(BannerInfo.class).equalTo("pos", pos).findFirstAsync();
        return info.<BannerInfo>asFlowable()
                .filter(new Predicate<BannerInfo>() {
                    @Override
                    public boolean test(BannerInfo o) throws Exception {
                        return o.isLoaded();
                    }
                })
                .firstElement()
                .toObservable()
                .flatMap(new Function<BannerInfo, ObservableSource<BannerInfo>>() {
                    @Override
                    public ObservableSource<BannerInfo> apply(BannerInfo o) throws Exception {
                        // isValid is false when no row matched the pos. The stream then ends
                        // empty, so a concat in loadBannerWithCache moves straight on to the
                        // network call.
                        if (o.isValid()) {
                            // copyFromRealm detaches the banner, so the emitted object stays
                            // readable after the Realm is closed in the callbacks below.
                            return Observable.just(holders[0].copyFromRealm(o));
                        } else {
                            return Observable.empty();
                        }
                    }
                })
                .doOnDispose(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doOnDispose and doFinally may both run. The null check and reset make
                        // sure close is called only once, whichever runs first.
                        if (holders[0] != null) {
                            holders[0].close();
                            holders[0] = null;
                        }
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (holders[0] != null) {
                            holders[0].close();
                            holders[0] = null;
                        }
                    }
                });
    }
    /**
     * Passes null as the config to saveUserAndConfig. How a null config is handled is left to
     * UserCache.
     */
    public static void saveUserInfo(UserInfo userInfo) {
        saveUserAndConfig(userInfo, null);
    }
    /**
     * Returns the box state as an Observable so it can be flatMapped into fetchRandomBoxPrize.
     */
    public static Observable<RandomBoxCheckInfo> checkRandomBox(String boxId) {
        return ApiGenerator.create(UserApi.class)
                .checkRandomBox(boxId)
                .compose(ResponseTransformer.forType(RandomBoxCheckInfo.class))
                .toObservable();
    }
    /**
     * On success, both media values are written to the cached user and saved. When no user is
     * cached, the server update still happens but nothing local changes.
     */
    public static Single<UserUpdateResp> updateAvatarVideo(final String avatar_video_pictures,
                                                             final String avatar_video) {
        return ApiGenerator.create(UserApi.class)
                .updateMediaUrls(avatar_video_pictures, avatar_video)
                .compose(ResponseTransformer.forType(UserUpdateResp.class))
                .doOnSuccess(new Consumer<UserUpdateResp>() {
                    @Override
                    public void accept(UserUpdateResp o) throws Exception {
                        UserInfo cached = getCachedUserInfo();
                        if (cached != null) {
                            cached.realmSet$avatar_video_pictures(avatar_video_pictures);
                            cached.realmSet$avatar_video(avatar_video);
                            saveUserInfo(cached);
                        }
                    }
                });
    }
    /**
     * Looks up by user id, with null for the second lookup key. fetchUserByNumber does the
     * reverse. No caching happens here; fetchAndCacheUser adds it.
     */
    public static Single<UserInfo> fetchUserInfo(String userid) {
        return ApiGenerator.create(UserApi.class)
                .getUserInfo(userid, null)
                .compose(ResponseTransformer.forType(UserInfo.class));
    }
    /**
     * Sends a multipart part named "video" with octet-stream type to updateAccostVideoFile. The
     * success hook is empty.
     */
    public static Single<Map<String, String>> uploadVideo(File file){
        RequestBody reqFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("video",file.getName(), reqFile);
        return ApiGenerator.create(UserApi.class)
                .updateAccostVideoFile(part)
                .compose(ResponseTransformer.forType(Map.class))
                .doOnSuccess(new Consumer<Map<String, String>>() {
                    @Override
                    public void accept(Map<String, String> stringStringMap) throws Exception {

                    }
                });
    }
    //本地保存的数据
    public static LoginInfo getCachedLoginInfo() {
        // Returns whatever LoginInfo UserCache currently holds. It does not hit the network.
        return UserCache.getInstance().getLoginInfo();
    }

    //领取红包
    public static Single<RedpacketMoney> grabRedPacket(String red_id, String scene){
        // The seconds timestamp is computed once, so the signed value and the sent value are
        // identical.
        long timestamp = System.currentTimeMillis()/1000;
        // scene is sent to openRedPacket but is not included in the signature; only the id and the
        // timestamp are signed.
        String sign = SignUtils.sign("redpacket_id",red_id,
                "timestamp",timestamp);
        return ApiGenerator.create(UserApi.class)
                .openRedPacket(red_id,timestamp,sign,scene)
                .compose(ResponseTransformer.forType(RedpacketMoney.class));
    }
    /**
     * All three caller-supplied values are signed in the order they are sent, and then sent
     * together with the signature.
     */
    public static Single<ApiResult> sendCallNotice(String called_userid, String channelid, String timestamp) {
        String sign  = SignUtils.sign("called_userid", called_userid,
                "channelid",channelid,
                "timestamp", timestamp);
        return ApiGenerator.create(UserApi.class)
                .sendCallNotice(called_userid,channelid,timestamp,sign)
                .compose(ResponseTransformer.forType(ApiResult.class));
    }
    /**
     * The request receives filesize before url, which is the reverse of this method's parameter
     * order. Keep this in mind when editing either signature.
     */
    public static Single<Map<String, String>> addSayHello(String content, String mediatype, String url, long filesize) {
        return ApiGenerator.create(UserApi.class)
                .addSayHello(content,mediatype,filesize,url)
                .compose(ResponseTransformer.forType(Map.class));
    }

    //查看群成员的头像，名字等信息
    public static Single<UserInfo> fetchGroupMember(String userId, String roomId, String clubRoomId) {
        // Passes null as the second lookup value and a constant "group" as the last argument,
        // along with both room ids.
        return ApiGenerator.create(UserApi.class)
                .getUserInfoInRoom(userId,null,roomId,clubRoomId,"group")
                .compose(ResponseTransformer.forType(UserInfo.class));
    }

    /**
     * updateProfile, updateAvatarVideo and updateBirthday change the object returned here and then
     * pass it back to saveUserInfo or saveUserAndConfig.
     */
    public static UserInfo getCachedUserInfo() {
        return UserCache.getInstance().getUserInfo();
    }

    //查询默认自动回复语句
    public static Single<List<SetSayHelloInfo>> fetchAutoSayHelloList(String mediatype){
        // Unwrapped with raw List.class, so no element type is passed to ResponseTransformer.
        return ApiGenerator.create(UserApi.class)
                .getAutoSayHelloList(mediatype)
                .compose(ResponseTransformer.forType(List.class));
    }
    //查询微信是否存在的信息
    public static Single<WeStatusEntity> fetchWeStatus(String userId) {
        // Requests the WeChat status for the given user and unwraps it as WeStatusEntity.
        return ApiGenerator.create(UserApi.class)
                .getWeChatStatus(userId)
                .compose(ResponseTransformer.forType(WeStatusEntity.class));
    }
    public static Observable<Map<String, String>> dealFastVideo(String roomId, String cmd, String deal) {
        // Forwards roomId, cmd and deal to dealSupei. The result is a raw Map returned as an
        // Observable.
        return ApiGenerator.create(UserApi.class)
                .dealSupei(roomId,cmd,deal)
                .compose(ResponseTransformer.forType(Map.class))
                .toObservable();
    }
    //第三方登录
    public static Single<LoginInfo> thirdPartyLogin(String token,
                                               String type,
                                               String openId,
                                               String unionId,
                                               String name,
                                               int gender,
                                               String icon) {
        // None of these fields is encrypted. The signature labels token as "devicetoken" and icon
        // as "iconurl", and gender is signed as an int. The device id is read once, so the
        // signature and the request agree.
        String device = SignUtils.getDeviceId();
        String sign = SignUtils.sign("devicetoken", token,
                "gender", gender,
                "iconurl", icon,
                "name", name,
                "device", device,
                "openid", openId,
                "unionid", unionId,
                "type", type);
        return ApiGenerator.create(UserApi.class)
                .loginWithOpenId(type, openId, unionId, name, gender, icon, token, device, sign)
                .compose(ResponseTransformer.forType(LoginInfo.class));
    }
    // With force set, the cached banner is emitted before the one from the network.
    public static Observable<BannerInfo> loadBannerWithCache(int pos, boolean force) {
        // Without force, only the network banner is emitted. In both cases the network result is
        // written to Realm through cacheBanner. concat subscribes to the network call only after
        // the cache stream completes, so a stored banner gives two emissions: first the cached
        // one, then the fresh one.
        return force?
                Observable.concat(loadBannerFromCache(pos), cacheBanner(pos).toObservable()):
                cacheBanner(pos).toObservable();
    }
    public static Observable<ApiResult> quitFastVideo(String roomId, String cmd, String quit) {
        // Forwards the quit command for the room through quitSupei and returns an Observable.
        return ApiGenerator.create(UserApi.class)
                .quitSupei(roomId,cmd,quit)
                .compose(ResponseTransformer.forType(ApiResult.class))
                .toObservable();
    }
    //上传头像
    public static Single<String> uploadLargeIcon(String path){
        File file = new File(path);
        Uri fileUri = Uri.fromFile(file);
        String contentType = AppContextHolder.getContext().getContentResolver().getType(fileUri);

        RequestBody requestFile = RequestBody.create(MediaType.parse(contentType == null ? "image/*" : contentType), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(), requestFile);

       return ApiGenerator.create(UserApi.class).uploadFile(body)
                .compose(ResponseTransformer.forType(new TypeToken<Map<String, String>>() {
                }.getType()))
                .map(new Function<Map<String, String>, String>() {
                    @Override
                    public String apply(Map<String, String> map) throws Exception {
                        // Reads the "iconurl_l" key, while uploadImageFile and uploadVideoFromPath
                        // read "iconurl". If the key is missing, map returns null, and RxJava
                        // turns that into a NullPointerException error.
                        return map.get("iconurl_l");
                    }
                });

    }
    /**
     * Starts the fast-match session with roomId, cmd and supeiId and unwraps it as
     * FastVideoStartInfo.
     */
    public static Observable<FastVideoStartInfo> fetchFastVideoStart(String roomId, String cmd, String supeiId){
        return ApiGenerator.create(UserApi.class)
                .startSupei(roomId,cmd,supeiId)
                .compose(ResponseTransformer.forType(FastVideoStartInfo.class))
                .toObservable();
    }
    public static Single<RedPacketInfo> sendRedPacket(String roomId,
                                                        String goldNum,
                                                        String num,
                                                        String remark) {

        // The gold amount, the count and the remark are sent as strings with no signature, unlike
        // grabRedPacket and fetchRedPacketDetail.
        return ApiGenerator.create(UserApi.class)
                .sendRedPacket(roomId, goldNum, num, remark)
                .compose(ResponseTransformer.forType(RedPacketInfo.class));
    }
    //查询通话记录
    public static Single<List<CallRecordEntity>> fetchCallRecords(String startTime, String classify){
        // Returns the call records from startTime onward, filtered by classify. They are unwrapped
        // with raw List.class.
        return ApiGenerator.create(UserApi.class)
                .getCallRecords(startTime,classify)
                .compose(ResponseTransformer.forType(List.class));
    }
    /**
     * Calls getSayHelloList for the media type and unwraps the result with raw List.class.
     */
    public static Single<List<FullLanguge>> fetchFullLanguages(String mediatype) {
        return ApiGenerator.create(UserApi.class)
                .getSayHelloList(mediatype)
                .compose(ResponseTransformer.forType(List.class));
    }
    /**
     * Same part name and content type as uploadVideo, but it goes to updateVideo and has no
     * success hook.
     */
    public static Single<Map<String, String>> uploadVideoFile(File file){
        RequestBody reqFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("video",file.getName(), reqFile);
        return ApiGenerator.create(UserApi.class)
                .updateVideo(part)
                .compose(ResponseTransformer.forType(Map.class));
    }
    /**
     * The unwrapped payload is a single String, returned as an Observable.
     */
    public static Observable<String> fetchTouzi() {
        return ApiGenerator.create(UserApi.class)
                .getTouzi()
                .compose(ResponseTransformer.forType(String.class))
                .toObservable();
    }

    /**
     * As in addSayHello, filesize is passed before url, and the result goes to addAutoSayHello.
     */
    public static Single<Map<String, String>> addAutoSayHello(String content, String mediatype, String url, long filesize) {
        return ApiGenerator.create(UserApi.class)
                .addAutoSayHello(content,mediatype,filesize,url)
                .compose(ResponseTransformer.forType(Map.class));
    }
    //更新生日等基本信息
    public static Single<UserUpdateResp> updateBirthday(final String birthday) {
        // Birthday fills the second slot. On success, the cached user's birthday is updated and
        // saved with a null config. If no user is cached, this step is skipped.
        return ApiGenerator.create(UserApi.class)
                .updateUserBasicInfo(null,birthday,null,null,null,null,null)
                .compose(ResponseTransformer.forType(UserUpdateResp.class))
                .doOnSuccess(new Consumer<UserUpdateResp>() {
                    @Override
                    public void accept(UserUpdateResp resp) throws Exception {
                        UserInfo userInfo = getCachedUserInfo();
                        if (userInfo != null) {
                            userInfo.realmSet$birthday(birthday);
                            saveUserInfo(userInfo);
                        }
                    }
                });
    }
    public static Single<String> uploadVideoFromPath(String videoPath) {
        File file = new File(videoPath);
        Uri fileUri = Uri.fromFile(file);
        String contentType = AppContextHolder.getContext().getContentResolver().getType(fileUri);

        RequestBody requestFile = RequestBody.create(MediaType.parse(contentType == null ? "video/*" : contentType), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("video", file.getName(), requestFile);

        return ApiGenerator.create(UserApi.class).uploadImageVideo(body)
                .compose(ResponseTransformer.forType(new TypeToken<Map<String, String>>() {
                }.getType()))
                .map(new Function<Map<String, String>, String>() {
                    @Override
                    public String apply(Map<String, String> map) throws Exception {
                        // A video upload still reads the "iconurl" key from the response map. If
                        // that key is missing, the map step emits an error.
                        return map.get("iconurl");
                    }

                });
    }

    //查询当前用户的好友列表
    public static Single<List<Friend>> fetchFriendList () {
        // Sends the constant "client" and unwraps with raw List.class, not a TypeToken as in
        // fetchFollowList.
        return ApiGenerator.create(UserApi.class).getFollowViewList("client")
                .compose(ResponseTransformer.forType(List.class));
    }

    public static Single<String> uploadImageFile(String path) {
        File file = new File(path);
        Uri fileUri = Uri.fromFile(file);
        String contentType = AppContextHolder.getContext().getContentResolver().getType(fileUri);

        RequestBody requestFile = RequestBody.create(MediaType.parse(contentType == null ? "image/*" : contentType), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(), requestFile);

        return ApiGenerator.create(UserApi.class).uploadDatingPhoto(body)
                .compose(ResponseTransformer.forType(new TypeToken<Map<String, String>>() {
                }.getType()))
                .map(new Function<Map<String, String>, String>() {
                    @Override
                    public String apply(Map<String, String> map) throws Exception {
                        return map.get("iconurl");
                    }
                });

    }
    //发送验证码
    public static Single<ApiResult> requestCodeByType(int type, String mobile) {
        String udid = SignUtils.getDeviceId();
        // Only the mobile number is encrypted. The type and the device udid are signed as they are.
        mobile = SignUtils.encrypt(mobile);
        // The fixed area code and the int type are signed next to the encrypted mobile. The
        // trailing "1" is sent but not signed.
        String areacode = "0086";
        String sign = SignUtils.sign("areacode", areacode,
                "mobile", mobile,
                "type", type,
                "udid", udid);
        return ApiGenerator.create(UserApi.class)
                .sendVerifyCode(type, areacode, mobile, udid, sign, "1")
                .compose(ResponseTransformer.forType(ApiResult.class));
    }

    /**
     * Delegates to UserCache.clearAll. Afterwards, the getCached methods read only what UserCache
     * still holds.
     */
    public static void clearUserInfo() {
        UserCache.getInstance().clearAll();
    }

    //删除青秘
    public static Single<ApiResult> deleteQingmi(String userId){
        // Deletes by user id through deleteQingmi and returns only the envelope.
        return ApiGenerator.create(UserApi.class)
                .deleteQingmi(userId)
                .compose(ResponseTransformer.forType(ApiResult.class));
    }
    public static Single<LoginInfo> loginByVerifyCode(String mobile,
                                                        String verifyCode,
                                                        String deviceToken) {
        // udid is sent but not signed, while deviceToken is signed under "devicetoken". The mobile
        // number and the code are encrypted before signing.
        String udid = SignUtils.getDeviceId();
        mobile = SignUtils.encrypt(mobile);
        verifyCode = SignUtils.encrypt(verifyCode);
        String areacode = "0086";
        String sign = SignUtils.sign("areacode", areacode,
                "mobile", mobile,
                "verifycode", verifyCode,
                "devicetoken", deviceToken);

        return ApiGenerator.create(UserApi.class)
                .verifyCodeLogin(areacode, mobile, verifyCode, deviceToken, udid, sign, "1")
                .compose(ResponseTransformer.forType(LoginInfo.class));
    }
    public static Single<ApiResult> reportCallNoIncome(String caller_userid, String called_userid, String channelid, String timestamp) {
        // All four values are signed in the same order they are passed to reportCallNoIncome.
        String sign  = SignUtils.sign("caller_userid", caller_userid,
                "called_userid", called_userid,
                "channelid",channelid,
                "timestamp", timestamp);
        return ApiGenerator.create(UserApi.class)
                .reportCallNoIncome(caller_userid,called_userid,channelid,timestamp,sign)
                .compose(ResponseTransformer.forType(ApiResult.class));
    }
    public static Single<ApiResult> markAccostRead(String objectid) {
        // Marks the given object id as read and returns only the envelope.
        return ApiGenerator.create(UserApi.class)
                .markAccostRead(objectid)
                .compose(ResponseTransformer.forType(ApiResult.class));
    }
    public static Single<UserUpdateResp> updateIconUrl(final String iconurl) {
        // iconurl fills the fifth slot. The empty hook leaves the cached avatar unchanged.
        return ApiGenerator.create(UserApi.class)
                .updateUserBasicInfo(null,null,null,null,iconurl,null,null)
                .compose(ResponseTransformer.forType(UserUpdateResp.class))
                .doOnSuccess(new Consumer<UserUpdateResp>() {
                    @Override
                    public void accept(UserUpdateResp resp) throws Exception {
                    }
                });
    }
    public static Single<UserInfo> fetchAndCacheUser(String userid) {
        // On success, the user is saved first and SessionManager.clear runs afterwards. If the
        // request fails, neither step runs.
        return fetchUserInfo(userid).doOnSuccess(new Consumer<UserInfo>() {
            @Override
            public void accept(UserInfo userInfo) throws Exception {
                saveUserInfo(userInfo);
                SessionManager.clear();
            }
        });
    }
    public static Single<List<UserRecentInfo>> fetchQingmiList(String offset, String limit) {
        // Pages with offset and limit and unwraps with raw List.class.
        return ApiGenerator.create(UserApi.class)
                .getQingmiList(offset,limit)
                .compose(ResponseTransformer.forType(List.class));
    }
    public static Observable<ApiResult> fetchByUrl(String url) {
        // The only call here that skips ResponseTransformer and uses ResultMapper instead. It is
        // also the only one that sets subscribeOn(Schedulers.io()) itself; the others leave
        // scheduling to the caller.
        return ApiGenerator.create(UserApi.class).fetchByUrl(url)
                .subscribeOn(Schedulers.io())
                .compose(ResultMapper.<ApiResult>create());
    }
    public static Single<LoginInfo> loginByUserId(String mobile,
                                                    String userid,
                                                    String password,
                                                    String udid) {
        // The device id and the udid parameter are both sent. udid is signed under "devicetoken".
        String device = SignUtils.getDeviceId();

        // The password and mobile are encrypted before signing. userid is signed as given.
        password = SignUtils.encrypt(password);
        mobile = SignUtils.encrypt(mobile);
        String areacode = "0086";
        String sign = SignUtils.sign("areacode", areacode,
                "mobile", mobile,
                "userid", userid,
                "password", password,
                "device", device,
                "devicetoken", udid);

        return ApiGenerator.create(UserApi.class)
                .loginWithPassword(areacode, mobile, userid, password, udid, device, sign, "1")
                .compose(ResponseTransformer.forType(LoginInfo.class));
    }

    /**
     * Fetches the guard condition for the given user id.
     */
    public static Single<GuardCondition> fetchGuardCondition(String userId){
        return ApiGenerator.create(UserApi.class)
                .getGuardCondition(userId)
                .compose(ResponseTransformer.forType(GuardCondition.class));
    }
    /**
     * Looks up by username with a null user id, the mirror of fetchUserInfo.
     */
    public static Single<UserInfo> fetchUserByNumber(String username) {
        return ApiGenerator.create(UserApi.class)
                .getUserInfo(null, username)
                .compose(ResponseTransformer.forType(UserInfo.class));
    }
    //获取列表
    public static Single<List<LabelEntity>> fetchLabels(String scene){
        // Fetches labels for the scene with raw List.class. addLabel attaches one of them by id.
        return ApiGenerator.create(UserApi.class)
                .getLabels(scene)
                .compose(ResponseTransformer.forType(List.class));

    }
    public static Observable<FastTextBean> fetchFastText() {
        // Sends a constant "1" to getSupeiIndexText and returns the text as an Observable.
        return ApiGenerator.create(UserApi.class)
                .getSupeiIndexText("1")
                .compose(ResponseTransformer.forType(FastTextBean.class))
                .toObservable();
    }
    public static Single<UserUpdateResp> updateUserTag(final String profession) {
        // Profession fills the fourth slot. The empty hook leaves the cached user unchanged.
        return ApiGenerator.create(UserApi.class)
                .updateUserBasicInfo(null,null,null,profession,null,null,null)
                .compose(ResponseTransformer.forType(UserUpdateResp.class))
                .doOnSuccess(new Consumer<UserUpdateResp>() {
                    @Override
                    public void accept(UserUpdateResp resp) throws Exception {
                    }
                });
    }
    public static Single<LoginInfo> loginWithPassword(String userid, String password) {
        String device = SignUtils.getDeviceId();
        // SignUtils.encrypt is applied to an empty string, and devicetoken is empty. Both are
        // signed and sent so the signature covers exactly what is sent.
        String mobile = SignUtils.encrypt("");
        String areacode = "0086";
        String devicetoken = "";
        // The password is signed and sent as given, whereas loginByUserId encrypts it first.
        String sign = SignUtils.sign("areacode", areacode,
                "mobile", mobile,
                "userid", userid,
                "password", password,
                "device", device,
                "devicetoken", devicetoken);

        return ApiGenerator.create(UserApi.class)
                .loginWithPassword(areacode, mobile, userid, password, devicetoken, device, sign, "1")
                .compose(ResponseTransformer.forType(LoginInfo.class))
                .doOnSuccess(new Consumer<LoginInfo>() {
                    @Override
                    public void accept(LoginInfo o) throws Exception {
                        // This is the only login method here that stores its LoginInfo in
                        // UserCache on success.
                        saveLoginInfo(o);
                    }
                });
    }
    /**
     * The single place where this class hands user data to UserCache. saveUserInfo and
     * updateProfile both go through it.
     */
    public static void saveUserAndConfig(UserInfo info, InitConfig config) {
        UserCache.getInstance().saveUserAndConfig(info, config);
    }
    public static Single<ApiResult> addLabel(String scene, String labelId){
        // Attaches the label id to the user for the given scene.
        return ApiGenerator.create(UserApi.class)
                .addLabel(scene,labelId)
                .compose(ResponseTransformer.forType(ApiResult.class));
    }
    /**
     * The unwrapped payload is a single String.
     */
    public static Single<String> fetchFishingToken() {
        return ApiGenerator.create(UserApi.class)
                .getFishingToken()
                .compose(ResponseTransformer.forType(String.class));
    }
    /**
     * Fetches the notice task and unwraps it as NoticeTask.
     */
    public static Single<NoticeTask> fetchNoticeTask() {
        return ApiGenerator.create(UserApi.class)
                .getNoticeTask()
                .compose(ResponseTransformer.forType(NoticeTask.class));
    }
    /**
     * Deletes an auto reply by object id via deleteAutoSayHello. removeSayHello calls
     * deleteSayHello instead.
     */
    public static Single<ApiResult> deleteAutoSayHello(String objectid){
        return ApiGenerator.create(UserApi.class)
                .deleteAutoSayHello(objectid)
                .compose(ResponseTransformer.forType(ApiResult.class));
    }
    /**
     * Calls removeFollow with the target user id, the counterpart of followUser.
     */
    public static Single<ApiResult> unfollowUser(String userId) {
        return ApiGenerator.create(UserApi.class)
                .removeFollow(userId)
                .compose(ResponseTransformer.forType(ApiResult.class));
    }
    /**
     * Deletes a manual greeting by object id.
     */
    public static Single<ApiResult> removeSayHello(String objectid){
        return ApiGenerator.create(UserApi.class)
                .deleteSayHello(objectid)
                .compose(ResponseTransformer.forType(ApiResult.class));
    }
}
