package com.pingan.baselibs.pagerfragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.window.ContentView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A page of a ViewPager. It passes its arguments to parseBundle, inflates and binds its layout,
 * runs initView() and initDo(), and reports through onRealVisible(isVisibleToUser,
 * isRealVisibleToUser) whether it is the selected page and whether it is really on screen
 * (selected, resumed and not hidden).
 */
public abstract class BasePagerFragment extends Fragment implements ContentView {

    public static final String KEY_IS_FIRST = "is_first_page";

    public boolean isVisibleToUser = true;
    public Unbinder unbinder;

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T newInstance(Context context, Class<?> cls, Bundle args, boolean isFirst) {
        Bundle bundle = args == null ? new Bundle() : args;
        bundle.putBoolean(KEY_IS_FIRST, isFirst);
        return (T) Fragment.instantiate(context, cls.getName(), bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isVisibleToUser = getArguments().getBoolean(KEY_IS_FIRST, true);
            parseBundle(getArguments());
        }
    }

    public void parseBundle(Bundle bundle) {
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getContentView();
        if (view == null) {
            view = inflater.inflate(getContentViewId(), container, false);
        }
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initDo();
    }

    /**
     * Called by RealVisibleOnPageChangeListener when the selected page changes.
     */
    public void setPageSelected(boolean selected) {
        isVisibleToUser = selected;
        onRealVisible(selected, selected && isResumed() && !isHidden());
    }

    public void onRealVisible(boolean isVisibleToUser, boolean isRealVisibleToUser) {
    }

    @Override
    public void onResume() {
        super.onResume();
        onRealVisible(isVisibleToUser, isVisibleToUser && !isHidden());
    }

    @Override
    public void onPause() {
        super.onPause();
        onRealVisible(isVisibleToUser, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onRealVisible(isVisibleToUser, isVisibleToUser && !hidden && isResumed());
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
