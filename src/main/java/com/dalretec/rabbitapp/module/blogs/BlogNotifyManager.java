/*
 * Keeps the unread blog-notification state for the current user and turns it into one badge
 * number. IM custom notifications with cmd "tool_tips" arrive through the observer registered in
 * the constructor and go to updateTip. A "new_blogs" tip starts a remote fetch of the focus count,
 * and a "blog_comment" tip is stored as latestTip. Both values are written to PropertiesUtil under
 * per-user keys and combined by refreshBadge, which calls badgeListener only when the total
 * changes. After release(), updateTip, clearTip and clearFocusCount do nothing, and getInstance
 * builds a fresh manager.
 */
package com.dalretec.rabbitapp.module.blogs;

import subscriber.SimpleApiSubscriber;

import permission.JsonUtil;

import app.data.RemoteApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.rabbit.custommsg.msg.ToolTipsMsg;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.pingan.baselibs.utils.PropertiesUtil;
import com.dalretec.modellib.data.model.dynamic.BlogNewFocusInfo;

public class BlogNotifyManager {
    /**
     * Created lazily by getInstance without synchronization; release() nulls it, so the next
     * getInstance constructs a new manager that registers its own observer.
     */
    public static BlogNotifyManager instance;

    public static BlogNotifyManager getInstance() {
        if (instance == null) instance = new BlogNotifyManager();
        return instance;
    }

    public BlogNotifyListener listener;
    public String userId;
    /**
     * Count from the last fetchNewFocus response, reset to 0 by clearFocusCount.
     */
    public int focusCount;
    /**
     * Last "blog_comment" tip; its number always counts toward the badge.
     */
    public ToolTipsMsg latestTip;

    /**
     * Last badge value reported, used by refreshBadge to skip unchanged totals.
     */
    public int totalCount = 0;

    /**
     * 服务器经 IM 推来的动态提醒(自定义通知, cmd "tool_tips")交给 updateTip
     */
    public BlogNotifyManager() {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(new Observer<CustomNotification>() {
            @Override
            public void onEvent(CustomNotification notification) {
                JSONObject json = JSON.parseObject(notification.getContent());
                if (json != null && "tool_tips".equals(json.getString("cmd"))) {
                    updateTip(json.toJavaObject(ToolTipsMsg.class));
                }
            }
        }, true);
    }

    public BadgeCountListener badgeListener;
    public boolean released = false;

    /**
     * Replays current state so a newly attached listener shows the stored tip and focus count
     * without waiting for the next notification; the badge is then recomputed with the focus count
     * included.
     */
    public void attachListener(BlogNotifyListener listener) {
        this.listener = listener;
        if(latestTip!=null && listener!=null) {
            listener.onTipChanged(latestTip);
        }
        if(focusCount!=0 && listener!=null){
            listener.shouldRefresh(focusCount);
        }
        refreshBadge(true);
    }

    public final void fetchNewFocus() {
        RemoteApi.getInstance().requestBlogNewFocus(new SimpleApiSubscriber<BlogNewFocusInfo>() {
            @Override
            public void onSuccess(BlogNewFocusInfo newFocusInfo) {
                super.onSuccess(newFocusInfo);
                if (newFocusInfo != null) {
                    focusCount = newFocusInfo.number;
                    boolean shouldRefresh = false;
                    if (listener != null) {
                        // The listener's answer decides whether focusCount enters the badge; with
                        // no listener it is left out, e.g. tip number 3, focus 5, no listener
                        // gives badge 3.
                        shouldRefresh = listener.shouldRefresh(focusCount);
                    }
                    // Stored per user under "blogFocus" plus userId.
                    PropertiesUtil.getInstance().putInt(String.format("blogFocus%s", userId), focusCount);
                    refreshBadge(shouldRefresh);
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    public int getFocusCount() {
        return focusCount;
    }

    public void updateTip(ToolTipsMsg tipsMsg) {
        if (tipsMsg == null || released)
            return;
        // Positions other than these two are ignored.
        if ("new_blogs".equals(tipsMsg.position)) {//关注
            fetchNewFocus();
        } else if ("blog_comment".equals(tipsMsg.position)) {
            latestTip = tipsMsg;
            if (listener != null) {
                listener.onTipChanged(latestTip);
            }
            // Stored as JSON under "blogNews" plus userId; clearTip overwrites it with an empty
            // string.
            PropertiesUtil.getInstance().putString(String.format("blogNews%s", userId), JsonUtil.toJson(latestTip));
            refreshBadge(true);
        }
    }

    public void clearTip() {
        if (released) return;
        latestTip = null;
        PropertiesUtil.getInstance().putString(String.format("blogNews%s", userId), "");
        refreshBadge(true);
    }

    public void clearFocusCount() {
        if (released) return;
        focusCount = 0;
        PropertiesUtil.getInstance().putInt(String.format("blogFocus%s", userId), 0);
        refreshBadge(true);
    }

    /**
     * Badge = latestTip.number plus focusCount when notifyFocus is true; e.g. tip 2 and focus 4
     * give 6 with true and 2 with false, and nothing is sent if that equals totalCount.
     */
    public final void refreshBadge(boolean notifyFocus) {
        int newCount = 0;
        if (latestTip != null) {
            newCount += latestTip.number;
        }
        if (notifyFocus) {
            newCount += focusCount;
        }
        if (newCount == totalCount) return;
        totalCount = newCount;
        if (badgeListener != null) {
            badgeListener.onBadgeCountChanged(newCount);
        }
    }

    /**
     * Drops both listeners and the singleton; the released flag blocks later tip and clear calls
     * on this object.
     */
    public void release() {
        badgeListener = null;
        listener = null;
        instance = null;
        released = true;
    }

    public interface BlogNotifyListener {
        /**
         * Returns whether the new focus count should be added to the badge.
         */
        boolean shouldRefresh(int newFocusCount);

        void onTipChanged(ToolTipsMsg tipsMsg);
    }

    public interface BadgeCountListener {
        void onBadgeCountChanged(int badgeCount);
    }
}
