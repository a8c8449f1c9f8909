/*
 * Binds BlogFragment's views from a source view and wires the clickable ones. The constructor
 * looks up nine required views, assigns them to the fragment's fields, and sends clicks on four of
 * them to onViewClicked. unbind undoes both steps and can run only once per binding.
 */
package com.dalretec.rabbitapp.module.blogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.chat.muliao.R;

import com.flyco.tablayout.SlidingTabLayout;

public class BlogFragment_ViewBinding implements Unbinder {
  public BlogFragment target;

  /**
   * Holds exactly the views that got click listeners, so unbind can clear those same views; it is
   * null after unbind.
   */
  public View[] clickViews;

  @UiThread
  public BlogFragment_ViewBinding(final BlogFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tv_fail_tips = Utils.findRequiredView(source, R.id.tv_fail_tips, "field 'tv_fail_tips' and method 'onViewClicked'");
    target.ll_news_tips = Utils.findRequiredViewAsType(source, R.id.ll_news_tips, "field 'll_news_tips' and method 'onViewClicked'", LinearLayout.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.tv_top_unread = Utils.findRequiredViewAsType(source, R.id.tv_top_unread, "field 'tv_top_unread'", TextView.class);
    target.btn_mine = Utils.findRequiredViewAsType(source, R.id.btn_mine, "field 'btn_mine' and method 'onViewClicked'", ImageView.class);
    target.btn_send = Utils.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'onViewClicked'");
    // These are the four views whose lookup messages name onViewClicked. A required lookup fails
    // with that message when the id is absent from the source layout.
    clickViews = new View[]{target.tv_fail_tips, target.ll_news_tips, target.btn_mine, target.btn_send};
    for (View view : clickViews) {
      // ButterKnife's debouncing listener ignores further clicks until it re-enables itself on the
      // main thread, so a fast double tap reaches onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    BlogFragment target = this.target;
    // A second unbind throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.tv_fail_tips = null;
    target.ll_news_tips = null;
    target.iv_head = null;
    target.tv_tips = null;
    target.tv_top_unread = null;
    target.btn_mine = null;
    target.btn_send = null;

    // Removing the listeners drops their reference to the fragment, so views that outlive it do
    // not keep it reachable.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
