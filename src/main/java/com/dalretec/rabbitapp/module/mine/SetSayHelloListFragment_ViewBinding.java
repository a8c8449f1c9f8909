/*
 * Binds the fragment's hint text, list and refresh layout, and routes taps on btn_add to the
 * fragment's click method through a debouncing listener. unbind clears these references and the
 * listener.
 */
package com.dalretec.rabbitapp.module.mine;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import cn.chat.muliao.R;

public class SetSayHelloListFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind, which sets it to null to mark the bindings cleared.
     */
    public SetSayHelloListFragment target;

    public View btnAdd;

    @UiThread
    public SetSayHelloListFragment_ViewBinding(SetSayHelloListFragment target, View source) {
        this.target = target;

        // A missing or wrongly typed view makes these lookups throw, and the quoted text names the
        // field in that error.
        target.tvAddHint = Utils.findRequiredViewAsType(source, R.id.tv_add_hint, "field 'tvAddHint'", TextView.class);
        target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_add, "method 'click'");
        // Kept so unbind can detach the click listener.
        btnAdd = view;
        // Clicks pass through DebouncingOnClickListener before reaching click().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SetSayHelloListFragment target = this.target;
        // A second unbind call throws here instead of clearing the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAddHint = null;
        target.rv_list = null;
        target.refreshLayout = null;

        // The listener is removed so the button no longer holds this binding and its target.
        btnAdd.setOnClickListener(null);
        btnAdd = null;
    }
}
