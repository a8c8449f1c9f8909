/*
 * Sets up dialog fragments in lifecycle order: onCreate applies a no-title style with
 * getDialogStyle, onCreateView inflates getLayoutID, binds ButterKnife and runs init, and onStart
 * applies the outside-touch rule, gravity and size to the dialog window. dismissed turns true once
 * the dialog closes.
 */
package com.pingan.baselibs.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A DialogFragment that inflates getLayoutID(), binds ButterKnife, calls init(), and applies the
 * style, gravity, size and cancel-outside rule of its subclass.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Set on the first dismiss and never reset, so a subclass can tell the dialog has already
     * closed.
     */
    public boolean dismissed;
    public Unbinder unbinder;

    public abstract int getLayoutID();

    public abstract void init();

    public boolean cancelOutside() {
        return true;
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * Dialog theme, 0 for the default.
     */
    public int getDialogStyle() {
        return 0;
    }

    public int getDiaLogHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public int getDialogWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the dialog's title area; a style of 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, getDialogStyle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutID(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // init runs before the view is returned and attached, so it may use bound views but not
        // anything set up in onViewCreated.
        init();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied in onStart because the dialog and its window exist by then; width and height
        // default to wrap content.
        getDialog().setCanceledOnTouchOutside(cancelOutside());
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(getGravity());
            window.setLayout(getDialogWidth(), getDiaLogHeight());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Set before super, so it is already true during the base dismiss handling and for
        // subclass code after super.
        dismissed = true;
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
