/*
 * Confirmation dialog whose cancel and ok buttons each forward to an ActionListener; the dialog
 * itself neither deletes anything nor dismisses.
 */
package com.dalretec.rabbitapp.dialog;

import android.os.Bundle;
import android.view.View;

import com.pingan.baselibs.base.BaseDialogFragment;

import cn.chat.muliao.R;

/**
 * 删除打招呼的确认框
 */
public class SetSayHelloDeleteDialog extends BaseDialogFragment {

    /**
     * Both callbacks take no arguments, so the caller must keep track of which item the dialog was
     * opened for.
     */
    public interface ActionListener {
        void doCancelAction();

        void doOkAction();
    }

    public ActionListener listener;

    public void setOnActionListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutID() {
        return R.layout.dialog_set_say_hello_delete;
    }

    @Override
    public void init() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click checks for a null listener, so a dialog shown without one ignores
                // taps.
                if (listener != null) listener.doCancelAction();
            }
        });
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.doOkAction();
            }
        });
    }
}
