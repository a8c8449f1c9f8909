/*
 * Shared base for main-tab fragments. It builds the view, records in initialized whether the tab's
 * first load has run for that view, and releases the ButterKnife binding when the view goes away.
 */
package com.dalretec.rabbitapp.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.chat.muliao.R;

import app.window.ContentView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the main tabs: inflates getContentView() or else getContentViewId() (under a title bar
 * when isShowTitleBar()), binds ButterKnife, then runs initView() and initDo(). A tab that
 * should not preload, added hidden, runs them when first shown.
 */
public abstract class BaseMainFragment extends Fragment implements ContentView {

    /**
     * Binding made in onCreateView, then released and cleared in onDestroyView, so a recreated
     * view binds afresh.
     */
    public Unbinder unbinder;
    /**
     * True once initView and initDo have run for the current view; it is reset in onViewCreated so
     * each new view loads exactly once.
     */
    public boolean initialized;

    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public View getContentView() {
        return null;
    }

    public boolean shouldPreload() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getContentView();
        if (view == null) {
            // attachToRoot is false because the fragment manager adds the returned view itself.
            view = inflater.inflate(getContentViewId(), container, false);
        }
        // Binds against the content view before it is wrapped, so bound ids must live in the
        // content layout, not in the title bar.
        unbinder = ButterKnife.bind(this, view);
        if (!isShowTitleBar()) {
            return view;
        }
        View base = inflater.inflate(R.layout.activity_base, container, false);
        ((TextView) base.findViewById(R.id.tv_title)).setText(requireActivity().getTitle());
        ((ViewGroup) base.findViewById(R.id.base_content)).addView(view);
        return base;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialized = false;
        // Example: with shouldPreload false and the tab added hidden, neither call runs here and
        // initialized stays false until the tab is shown.
        if (shouldPreload() || !isHidden()) {
            initialized = true;
            initView();
            initDo();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The getView check skips a show that comes before the view exists or after it is
        // destroyed; initialized stops a second show from loading again.
        if (!hidden && !initialized && getView() != null) {
            initialized = true;
            initView();
            initDo();
        }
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
