package com.pingan.baselibs.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A FrameLayout that inflates getViewId() into itself, binds ButterKnife and then calls init().
 * This runs in the constructor, before the subclass's field initialisers.
 */
public class BaseFrameView extends FrameLayout {

    public Unbinder unbinder;

    public BaseFrameView(Context context) {
        super(context);
        setup();
    }

    public BaseFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public BaseFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    public void setup() {
        if (getViewId() != 0) {
            View.inflate(getContext(), getViewId(), this);
        }
        unbinder = ButterKnife.bind(this);
        init();
    }

    /**
     * Layout to inflate into this view, 0 for none.
     */
    public int getViewId() {
        return 0;
    }

    public void init() {
    }

    public void destroyView() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
