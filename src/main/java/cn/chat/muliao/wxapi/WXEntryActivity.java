/*
 * Receives the result of a WeChat login request. onCreate hands its intent to WeChatApi.api, which
 * calls back onResp, and then the activity finishes at once. Only a successful SendAuth answer
 * forwards its code to LoginActivity; failed answers and other response types are dropped without
 * notice.
 */
package cn.chat.muliao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.wechat.WeChatApi;

import com.dalretec.rabbitapp.module.login.LoginActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信回调: the WeChat app answers the login request here; the authorization code goes back to
 * the login screen, which finishes the login with it.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatApi.api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra(LoginActivity.EXTRA_WX_CODE, ((SendAuth.Resp) resp).code);
            // CLEAR_TOP together with SINGLE_TOP brings a running login screen forward and hands
            // it the code, instead of stacking a new login screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }
}
