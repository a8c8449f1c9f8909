package com.dalretec.rabbitapp;

import android.app.Application;

import com.dalretec.rabbitapp.module.fastav.FastVideoInviteObserver;
import com.netease.nim.uikit.rabbit.GiftShopDialog;
import com.pingan.baselibs.utils.PropertiesUtil;

import app.wechat.WeChatApi;
import context.AppContextHolder;

/**
 * The app's Application: sets up what every screen shares before the launcher starts.
 */
public class RabbitApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.setContext(this);
        PropertiesUtil.init(this);
        WeChatApi.register(this);
        FastVideoInviteObserver.register(this);
        GiftShopDialog.register();
    }
}
