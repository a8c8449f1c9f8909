/*
 * Connects FastVideoFloatWindow's Butter Knife fields to the views of its inflated layout and
 * routes both button clicks to its click method. The constructor looks each view up in source and
 * assigns it to the target; unbind reverses this and may run only once.
 */
package com.dalretec.rabbitapp.module.fastav;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.chat.muliao.R;

public class FastVideoFloatWindow_ViewBinding implements Unbinder {
  public FastVideoFloatWindow target;

  public View acceptView;

  public View refuseView;

  @UiThread
  public FastVideoFloatWindow_ViewBinding(final FastVideoFloatWindow target, View source) {
    this.target = target;

    // Each description string goes into the exception thrown when the id is missing or the view
    // has another type, so a layout error names the field.
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tv_nick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tv_nick'", TextView.class);
    View view;
    // The buttons are looked up as required, since the click handler is attached to them. The
    // other views use findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.btn_accept, "field 'btn_accept' and method 'click'");
    target.btn_accept = Utils.castView(view, R.id.btn_accept, "field 'btn_accept'", Button.class);
    // Kept so unbind can detach this listener after the target's button field is cleared.
    acceptView = view;
    // DebouncingOnClickListener drops a click that closely follows another, on top of the
    // DoubleUtils check inside click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_refuse, "field 'btn_refuse' and method 'click'");
    target.btn_refuse = Utils.castView(view, R.id.btn_refuse, "field 'btn_refuse'", Button.class);
    refuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.tv_count_down = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tv_count_down'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FastVideoFloatWindow target = this.target;
    // target is cleared before the fields, so a second unbind fails here instead of touching
    // nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_head = null;
    target.tv_nick = null;
    target.btn_accept = null;
    target.btn_refuse = null;
    target.tv_tips = null;
    target.tv_count_down = null;

    acceptView.setOnClickListener(null);
    acceptView = null;
    refuseView.setOnClickListener(null);
    refuseView = null;
  }
}
