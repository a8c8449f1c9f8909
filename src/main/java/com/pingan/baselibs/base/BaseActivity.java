/*
 * Builds every screen inside a shared frame: onCreate inflates activity_base, fills TitleBar from
 * it, puts the subclass's view into base_content, then binds ButterKnife and calls initView and
 * initDo in that order. Subclasses give either a ready view through getContentView or a layout id
 * through getContentViewId, and can hide the title bar with showTitleBar. Each instance is pushed
 * onto ActivityStack in onCreate and removed in onDestroy, and title changes reach the bar through
 * onTitleChanged.
 */
package com.pingan.baselibs.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pingan.baselibs.R;

import app.window.ActivityStack;
import app.window.ContentView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base screen: a title bar above the layout of getContentViewId(), ButterKnife bound, then
 * initView() and initDo(). It sits on ActivityStack from onCreate to onDestroy.
 */
public abstract class BaseActivity extends AppCompatActivity implements ContentView, View.OnClickListener {

    /**
     * Dark status-bar text; a subclass may change it in getContentViewId().
     */
    public boolean isStatusBarTextBlack = true;
    public TitleBar titleBar;
    public Unbinder unbinder;

    public static class TitleBar {
        public View rootView;
        public TextView backView;
        public TextView titleTextView;
        public TextView rightTextView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().pushActivity(this);
        View base = getLayoutInflater().inflate(R.layout.activity_base, null);
        titleBar = new TitleBar();
        titleBar.rootView = base.findViewById(R.id.title_bar);
        titleBar.backView = base.findViewById(R.id.tv_title_back);
        titleBar.titleTextView = base.findViewById(R.id.tv_title);
        titleBar.rightTextView = base.findViewById(R.id.tv_title_right);
        // Copies the label set so far, because onTitleChanged only updates the bar once titleBar
        // exists.
        titleBar.titleTextView.setText(getTitle());
        ViewGroup content = base.findViewById(R.id.base_content);
        // A non-null view wins and getContentViewId is then never called, so an id of 0 is never
        // inflated.
        View view = getContentView();
        if (view == null) {
            view = getLayoutInflater().inflate(getContentViewId(), content, false);
        }
        content.addView(view);
        // Read here, before initView, so it can only rely on state ready by now, such as intent
        // extras.
        titleBar.rootView.setVisibility(showTitleBar() ? View.VISIBLE : View.GONE);
        setContentView(base);
        // The light status bar flag exists from API 23; it is read after the content is created,
        // so a change to isStatusBarTextBlack made in getContentViewId or getContentView takes
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(isStatusBarTextBlack ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Bound after setContentView so the bound views exist when initView uses them.
        unbinder = ButterKnife.bind(this);
        initView();
        initDo();
    }

    @Override
    public View getContentView() {
        return null;
    }

    public boolean showTitleBar() {
        return true;
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * Shows the back button; its click goes to onClick(View).
     */
    public void setBack() {
        titleBar.backView.setVisibility(View.VISIBLE);
        // The activity itself is the listener, and onClick maps the back view's id to
        // onBackPressed; a subclass overriding onClick must call super to keep that.
        titleBar.backView.setOnClickListener(this);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Null while super.onCreate runs; the copy made in onCreate covers that gap.
        if (titleBar != null) {
            titleBar.titleTextView.setText(title);
        }
    }

    public Context getMContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_title_back) {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed from the stack list directly, matching the push in onCreate.
        ActivityStack.getInstance().getActivityStack().remove(this);
        if (unbinder != null) {
            // Unbinding drops ButterKnife's view references; clearing the field makes a second
            // call do nothing.
            unbinder.unbind();
            unbinder = null;
        }
    }
}
