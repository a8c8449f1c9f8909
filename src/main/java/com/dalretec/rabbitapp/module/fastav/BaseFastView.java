/*
 * Base frame view that reports back to its owner through a Callback set with setCallBack.
 */
package com.dalretec.rabbitapp.module.fastav;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pingan.baselibs.base.BaseFrameView;

public class BaseFastView extends BaseFrameView {

    public BaseFastView(@NonNull Context context) {
        super(context);
    }

    /**
     * Null until setCallBack is called, so subclasses must check it before use.
     */
    public Callback callback;

    public void setCallBack(Callback callback) {
        this.callback = callback;
    }

    public BaseFastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFastView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Implemented by the view's owner to hear a result or failure, each tagged with a type string,
     * and a close request.
     */
    public interface Callback {
        void onResultReceived(String type);

        void onFailed(String type);

        void closeActivity();
    }
}
