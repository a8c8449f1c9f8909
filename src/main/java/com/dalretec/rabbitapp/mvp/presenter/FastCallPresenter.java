/*
 * Runs the fast video call flow for a FastVideoView. It checks whether a match is allowed, loads
 * the start config, text list, token and matched user, sends, answers and reports join-room
 * invites, joins or verifies a session, and pushes a stream with or without a cover bitmap. Each
 * method starts one independent repository request and maps its result to one view callback. Each
 * callback that touches the view first returns silently if mView is null, so late results after
 * the view is gone are dropped. loadInitConfig, loadToken, session, sessionVerify, loadUserInfo
 * and both stream overloads switch to the io scheduler and back to the main thread; the others add
 * no scheduler step.
 */
package com.dalretec.rabbitapp.mvp.presenter;

import JalviVel.FastVideoView;

import android.graphics.Bitmap;

import app.data.ApiRepository;
import app.data.InitRepository;
import app.data.SessionRepository;

import com.netease.nim.uikit.rabbit.custommsg.msg.FastVideoInviteMsg;
import com.dalretec.modellib.data.model.FastCheckResult;
import com.dalretec.modellib.data.model.FastTextBean;
import com.dalretec.modellib.data.model.FastVideoStartInfo;
import com.dalretec.modellib.data.model.InitConfig;
import com.dalretec.modellib.data.model.JoinInfo;
import com.dalretec.modellib.data.model.UserInfo;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import response.ApiResult;
import subscriber.ApiSubscriber;

public class FastCallPresenter extends FastAvNimPresenter<FastVideoView> {
    public FastCallPresenter(FastVideoView baseView) {
        super(baseView);
    }

    /**
     * 检查是否可以匹配
     * @param isByService
     * @param sid
     */
    public void checkFastCall(final boolean isByService, String sid) {
        // With isByService the status is checked for sid; otherwise sid is not used. The map
        // returns its input unchanged. Unlike loadInitConfig, this chain adds no scheduler step.
        addSubscribe((isByService ? ApiRepository.checkFastStatus(sid)
                : ApiRepository.fetchFastCheckResult()).map(new Function<FastCheckResult, FastCheckResult>() {
            // Identity mapping: the result passes through unchanged.
            @Override
            public FastCheckResult apply(FastCheckResult fastCheckResult) throws Exception {
                return fastCheckResult;
            }
        }).subscribeWith(new ApiSubscriber<FastCheckResult>() {
            @Override
            public void onSafeNext(FastCheckResult fastCheckResult) {
                super.onSafeNext(fastCheckResult);
                // A result that arrives after the view is gone is dropped, not queued.
                if (mView == null) {
                    return;
                }
                // isByService is handed back unchanged with the result, which tells the two
                // request kinds apart on the view side.
                mView.showCheckResult(fastCheckResult, isByService);

            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (mView == null) {
                    return;
                }
                mView.onLoadError();
            }
        }));
    }

    /**
     * 发送邀请
     * @param channelid
     * @param invite
     */
    public void inviteToRoom(final String channelid, String invite) {
        // A failed start request is reported to the view as a load error.
        addSubscribe(ApiRepository.fetchFastVideoStart(channelid, "video_joinroom_invite", invite).
                subscribeWith(new ApiSubscriber<FastVideoStartInfo>() {
                    // The start request uses the fixed action "video_joinroom_invite", the same
                    // string that reportInvite and handleInviteMsg send.
                    @Override
                    public void onSafeNext(final FastVideoStartInfo fastVideoStartInfo) {
                        super.onSafeNext(fastVideoStartInfo);
                        if (mView == null) {
                            return;
                        }
                        // The start info is forwarded as received, including a null value if one
                        // is delivered.
                        mView.showStartInfo(fastVideoStartInfo);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                        if (mView == null) {
                            return;
                        }
                        mView.onLoadError();
                    }
                }));
    }

    /**
     * 获取初试配置参数
     */
    public void loadInitConfig() {
        // Runs on the io scheduler and delivers on the main thread, so applyInitConfig is called
        // on the UI thread.
        addSubscribe(InitRepository.
                loadInitConfig().
                toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new ApiSubscriber<InitConfig>() {
                    @Override
                    public void onSafeNext(final InitConfig initConfig) {
                        super.onSafeNext(initConfig);
                        if (mView == null) {
                            return;
                        }
                        mView.applyInitConfig(initConfig);
                    }

                    // A failed config load goes only to the base subscriber, and the view is not
                    // notified.
                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                    }
                }));
    }

    /**
     * Subscribes directly instead of through addSubscribe, so this request is not registered with
     * the presenter like the others. Neither callback touches the view, and the ApiResult is
     * discarded.
     */
    public void reportInvite( String channelid, String invite) {
        ApiRepository.quitFastVideo(channelid, "video_joinroom_invite", invite)
                .subscribe(new ApiSubscriber<ApiResult>() {
                    @Override
                    public void onSafeNext(ApiResult apiResult) {
                        super.onSafeNext(apiResult);
                    }

                    @Override
                    public void onError(String s) {
                        super.onError(s);
                    }
                });

    }

    /**
     * 获取token
     * @param uid
     */
    public void loadToken(String uid) {
        // A null uid becomes the text "null" through String.valueOf.
        addSubscribe(SessionRepository.
                fetchToken(String.valueOf(uid)).
                toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new ApiSubscriber<Map>() {
                    @Override
                    public void onSafeNext(final Map map) {
                        super.onSafeNext(map);
                        if (mView == null) {
                            return;
                        }
                        // A missing "token" key yields null, and a non-string value throws
                        // ClassCastException here.
                        String token = (String) map.get("token");
                        // The token is passed on even when it is null.
                        mView.showToken(token);
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        if (mView == null) {
                            return;
                        }
                        // A failed token fetch ends the call through onCallEnd, not through
                        // onLoadError as other loads do.
                        mView.onCallEnd();
                    }
                }));
    }


    /**
     * 处理邀请
     *
     */
    public void handleInviteMsg(final FastVideoInviteMsg msg, String isAgree) {
        // msg.channelid is read when the request is built, so a null msg throws before any request
        // is sent.
        addSubscribe(ApiRepository.
                dealFastVideo(msg.channelid, "video_joinroom_invite", isAgree).
                subscribeWith(new ApiSubscriber<Map<String, String>>() {
                    @Override
                    public void onSafeNext(final Map<String, String> map) {
                        super.onSafeNext(map);
                        if (mView == null) {
                            return;
                        }
                        // to_audio_edition is read from the response and may be null if the key is
                        // absent.
                        String key = map.get("to_audio_edition");
                        // The deal request is sent for every isAgree value, but the view hears
                        // back only when isAgree is exactly "1". For example, "0" or null reports
                        // the choice to the server and shows nothing.
                        if ("1".equals(isAgree)) {
                            mView.showInvite(msg, key);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // This parameter shadows the outer invite message. Failures are only
                        // passed to the base subscriber.
                        super.onError(msg);
                    }
                }));
    }

    /**
     * 获取文案列表
     */
    public void loadTextBeans() {
        // Same shape as checkFastCall: an identity map, no scheduler switch, and failures reported
        // as onLoadError.
        addSubscribe(ApiRepository.
                fetchFastText().
                map(new Function<FastTextBean, FastTextBean>() {
                    @Override
                    public FastTextBean apply(FastTextBean fastTextBean) throws Exception {
                        return fastTextBean;
                    }
                }).
                subscribeWith(new ApiSubscriber<FastTextBean>() {
                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                        if (mView == null) {
                            return;
                        }
                        mView.onLoadError();
                    }

                    @Override
                    public void onSafeNext(final FastTextBean fastTextBean) {
                        super.onSafeNext(fastTextBean);
                        if (mView == null) {
                            return;
                        }
                        mView.showFastText(fastTextBean);
                    }
                }));
    }

    /**
     * 加入房间
     * @param roomId 房间ID
     * @param callerId 房主ID
     */
    public void session(String callerId, String sid, String roomId, String callerRoomId) {
        // The join runs on the io scheduler and delivers on the main thread.
        addSubscribe(SessionRepository.
                joinSession(callerId, sid, roomId, callerRoomId).
                toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new ApiSubscriber<JoinInfo>() {
                    @Override
                    public void onError(String msg) {
                        // Join failures pass the server message to showCallError, not to the
                        // generic onLoadError.
                        super.onError(msg);
                        if (mView == null) {
                            return;
                        }
                        mView.showCallError(msg);
                    }

                    @Override
                    public void onSafeNext(final JoinInfo joinInfo) {
                        super.onSafeNext(joinInfo);
                        if (mView == null) {
                            return;
                        }
                        mView.showJoinInfo(joinInfo);

                    }
                }));
    }

    /**
     * Same join parameters as session plus verify. Its result is handled differently: success is
     * ignored and errors become tips.
     */
    public void sessionVerify(String callerId, String sid, String roomId, String callerRoomId, String verify) {
        addSubscribe(SessionRepository.
                verifySession(callerId, sid, roomId, callerRoomId, verify).
                toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new ApiSubscriber<JoinInfo>() {
                    // Unlike the other handlers, this override does not call super.onError and
                    // only shows the message as a tip.
                    @Override
                    public void onError(final String msg) {
                        if (mView == null) {
                            return;
                        }
                        mView.onTipMsg(msg);
                    }

                    // A successful verification is ignored; the JoinInfo is not passed to the
                    // view.
                    @Override
                    public void onSafeNext(JoinInfo joinInfo) {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The throwable overload keeps the base handling and also reports the
                        // exception to Bugly as a caught exception.
                        super.onError(throwable);
                        CrashReport.postCatchedException(throwable);
                    }
                }));
    }

    /**
     * 视频快聊推流
     *
     * @param room
     * @param roomId
     * @param sid
     */
    public void stream(String room, String roomId, String sid) {
        // This overload is chosen when the second argument is a String room id. Both callbacks
        // only call super, so the view is never told the outcome.
        addSubscribe(SessionRepository.
                pushStream(room, roomId, sid).
                toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new ApiSubscriber<ApiResult>() {
                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                    }

                    @Override
                    public void onSafeNext(ApiResult result) {
                        super.onSafeNext(result);
                    }
                }));

    }

    /**
     * roomId is the key for the user lookup; the resulting user is passed to onMatched.
     */
    public void loadUserInfo(String roomId) {
        addSubscribe(ApiRepository.
                fetchUserInfo(roomId)
                .toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiSubscriber<UserInfo>() {
                    @Override
                    public void onError(String errorMsg) {
                        // A failed user load reaches only the base subscriber, and no view
                        // callback runs.
                        super.onError(errorMsg);
                    }

                    @Override
                    public void onSafeNext(final UserInfo userinfo) {
                        super.onSafeNext(userinfo);
                        if (mView == null) {
                            return;
                        }
                        mView.onMatched(userinfo);
                    }
                }));
    }

    /**
     * 视频快聊推流-带封面
     *
     * @param room
     * @param bitmap
     * @param sid
     */
    public void stream(String room, Bitmap bitmap, String sid) {
        // This overload is chosen when the second argument is a Bitmap. It calls pushStreamCover
        // with a fixed trailing 0 and, like the String overload, discards the result.
        addSubscribe(SessionRepository.
                pushStreamCover(room, bitmap, sid, 0).
                toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new ApiSubscriber<ApiResult>() {
                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                    }

                    @Override
                    public void onSafeNext(ApiResult result) {
                        super.onSafeNext(result);
                    }
                }));

    }
}
