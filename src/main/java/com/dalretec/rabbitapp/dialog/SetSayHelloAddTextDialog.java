/*
 * Full-width dialog at the bottom of the screen that reads the typed text when send is tapped,
 * trims it and hands it to a listener. This click handler does not dismiss the dialog.
 */
package com.dalretec.rabbitapp.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.pingan.baselibs.base.BaseDialogFragment;

import cn.chat.muliao.R;
import permission.ErrorToaster;

/**
 * 添加文字打招呼：输入框和发送，空内容不发送
 */
public class SetSayHelloAddTextDialog extends BaseDialogFragment {

    /**
     * Receives only trimmed, non-empty text.
     */
    public interface OnTextSendListener {
        void onTextSend(String content);
    }

    /**
     * With no listener set, a valid send does nothing after the empty check.
     */
    public OnTextSendListener listener;
    public EditText etContent;

    public void setOnTextSendListener(OnTextSendListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutID() {
        return R.layout.dialog_set_say_hello_add_text;
    }

    @Override
    public void init() {
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getDialogWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * Runs after super so the layout from getLayoutID is already inflated when etContent and the
     * send button are looked up.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etContent = view.findViewById(R.id.et_content);
        view.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: an input of "  hi " sends "hi", while an input of only spaces trims to
                // empty and shows the set_say_hello_empty toast instead.
                String content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ErrorToaster.show(R.string.set_say_hello_empty);
                    return;
                }
                if (listener != null) {
                    listener.onTextSend(content);
                }
            }
        });
    }
}
