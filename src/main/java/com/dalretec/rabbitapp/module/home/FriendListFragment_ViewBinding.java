/*
 * Binds the three @BindView fields of FriendListFragment to views found under the source view, and
 * clears them again in unbind. Binding fails if a required id is missing or has the wrong type.
 * unbind works once; a second call throws because target is already null.
 */
package com.dalretec.rabbitapp.module.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.chat.muliao.R;

public class FriendListFragment_ViewBinding implements Unbinder {
    public FriendListFragment target;

    @UiThread
    public FriendListFragment_ViewBinding(FriendListFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws with the quoted field description when the id is absent or
        // the view has another type.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
        target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FriendListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so a repeated unbind reaches the check above
        // instead of writing into the fragment.
        this.target = null;
        target.refreshLayout = null;
        target.rv_list = null;
        target.tv_empty = null;
    }
}
