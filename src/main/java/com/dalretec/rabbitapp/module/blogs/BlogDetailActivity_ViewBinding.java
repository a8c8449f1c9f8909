/*
 * Binds BlogDetailActivity's views: the constructor looks up rv_comment and ll_root in the source
 * view, failing if either is missing or of the wrong type, and routes taps on tv_title_back
 * through a debouncing listener to target.click. unbind undoes all of this and may run only once
 * per binding.
 */
package com.dalretec.rabbitapp.module.blogs;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.chat.muliao.R;

public class BlogDetailActivity_ViewBinding implements Unbinder {
  public BlogDetailActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  public View titleBackView;

  @UiThread
  public BlogDetailActivity_ViewBinding(final BlogDetailActivity target, View source) {
    this.target = target;

    View view;
    target.rv_comment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rv_comment'", RecyclerView.class);
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_title_back, "method 'click'");
    titleBackView = view;
    // DebouncingOnClickListener drops taps that follow another too closely before forwarding to
    // target.click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BlogDetailActivity target = this.target;
    // A second call throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_comment = null;
    target.ll_root = null;

    // Removing the listener drops its reference to the activity along with the view reference.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
