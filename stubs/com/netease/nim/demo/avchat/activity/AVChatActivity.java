package com.netease.nim.demo.avchat.activity;

// Stand-in for the NetEase NIM demo call screen: a plain screen that places a call through the
// AVChat stand-in, shows who is called and whether the call is on, and hangs up on its button or
// when the peer leaves.

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.demo.avchat.AVChatProfile;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;

public class AVChatActivity extends Activity {
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_TYPE = "call_type";

    public TextView status;
    public Button hangUp;
    public AVChatData call;

    public static void outgoingCall(Context context, String account, AVChatType type) {
        Intent intent = new Intent(context, AVChatActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_TYPE, type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public final AVChatStateObserver stateObserver = new AVChatStateObserver() {
        public void onCallEstablished() {
            status.setText("通话中 " + call.account);
        }

        public void onDisconnectServer(int code) {
            finish();
        }

        public void onUserJoined(String account) {
        }

        public void onUserLeave(String account, int event) {
            finish();
        }

        public boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput) {
            return false;
        }

        public void onTakeSnapshotResult(String account, boolean success, String file) {
        }

        public void onNetworkQuality(String account, int quality) {
        }
    };

    public final Observer<AVChatCommonEvent> hangUpObserver = new Observer<AVChatCommonEvent>() {
        public void onEvent(AVChatCommonEvent event) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        status.setText("正在呼叫 " + account);
        hangUp = new Button(this);
        hangUp.setText("挂断");
        hangUp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(status);
        root.addView(hangUp);
        setContentView(root);
        AVChatProfile.getInstance().setAVChatting(true);
        AVChatManager.getInstance().observeAVChatState(stateObserver, true);
        AVChatManager.getInstance().observeHangUpNotification(hangUpObserver, true);
        AVChatManager.getInstance().call2(account, (AVChatType) getIntent().getSerializableExtra(EXTRA_TYPE), null,
                new AVChatCallback<AVChatData>() {
                    public void onSuccess(AVChatData data) {
                        call = data;
                    }

                    public void onFailed(int code) {
                        status.setText("对方忙");
                        finish();
                    }

                    public void onException(Throwable exception) {
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        AVChatManager.getInstance().observeAVChatState(stateObserver, false);
        AVChatManager.getInstance().observeHangUpNotification(hangUpObserver, false);
        if (call != null) {
            AVChatManager.getInstance().hangUp2(call.chatId, null);
        }
        AVChatProfile.getInstance().setAVChatting(false);
        super.onDestroy();
    }
}
