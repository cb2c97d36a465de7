/*
 * Binds a list row's two text views and toggle button into a LayoutIpBindAdapter.ViewHolder and
 * routes taps on the toggle to its onBindClick method; unbind reverses both steps.
 */
package com.yh.yhrouterapp.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yh.yhrouterapp.R;

public class LayoutIpBindAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LayoutIpBindAdapter.ViewHolder target;

  /**
   * Kept so that unbind can remove the click listener from the same view after the holder's fields
   * are cleared.
   */
  private View bindView;

  @UiThread
  public LayoutIpBindAdapter$ViewHolder_ViewBinding(final LayoutIpBindAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.tvIp = Utils.findRequiredViewAsType(source, R.id.tv_ip, "field 'tvIp'", TextView.class);
    target.tvMac = Utils.findRequiredViewAsType(source, R.id.tv_mac, "field 'tvMac'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bind, "field 'bind' and method 'onBindClick'");
    target.bind = Utils.castView(view, R.id.bind, "field 'bind'", ToggleButton.class);
    bindView = view;
    // The debouncing listener ignores clicks that come in quick succession, so a fast double tap
    // sends one bind packet.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LayoutIpBindAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIp = null;
    target.tvMac = null;
    target.bind = null;

    // Removing the listener stops a later tap from calling onBindClick on a holder whose fields
    // are now null.
    bindView.setOnClickListener(null);
    bindView = null;
  }
}
