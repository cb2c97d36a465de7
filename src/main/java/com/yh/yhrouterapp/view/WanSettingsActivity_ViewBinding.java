/*
 * Connects WanSettingsActivity's seven input fields to their views and later clears them. The
 * one-argument constructor searches the activity's decor view, so it must run after the content
 * view is set. Each lookup fails at once if an id is missing or its view is not an EditText.
 */
package com.yh.yhrouterapp.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yh.yhrouterapp.R;

public class WanSettingsActivity_ViewBinding implements Unbinder {
  private WanSettingsActivity target;

  @UiThread
  public WanSettingsActivity_ViewBinding(WanSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WanSettingsActivity_ViewBinding(WanSettingsActivity target,
      View source) {
    this.target = target;

    target.pppoeAccount = Utils.findRequiredViewAsType(source, R.id.pppoe_account, "field 'pppoeAccount'", EditText.class);
    target.pppoePassword = Utils.findRequiredViewAsType(source, R.id.pppoe_password, "field 'pppoePassword'", EditText.class);
    target.tvIp = Utils.findRequiredViewAsType(source, R.id.tv_ip, "field 'tvIp'", EditText.class);
    target.netmask = Utils.findRequiredViewAsType(source, R.id.netmask, "field 'netmask'", EditText.class);
    target.gateway = Utils.findRequiredViewAsType(source, R.id.gateway, "field 'gateway'", EditText.class);
    target.primaryDns = Utils.findRequiredViewAsType(source, R.id.primary_dns, "field 'primaryDns'", EditText.class);
    target.secondDns = Utils.findRequiredViewAsType(source, R.id.second_dns, "field 'secondDns'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WanSettingsActivity target = this.target;
    // Unbinding twice is an error: the first call clears target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views; they must not be used after
    // this.
    target.pppoeAccount = null;
    target.pppoePassword = null;
    target.tvIp = null;
    target.netmask = null;
    target.gateway = null;
    target.primaryDns = null;
    target.secondDns = null;
  }
}
