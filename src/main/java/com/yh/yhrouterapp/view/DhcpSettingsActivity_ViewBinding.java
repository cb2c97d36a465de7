/*
 * Links DhcpSettingsActivity's seven annotated fields to views in its layout by id, with no click
 * handling. The constructor fails if any view is missing or has the wrong type, so the layout must
 * contain all seven. unbind clears every field and may be called only once.
 */
package com.yh.yhrouterapp.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yh.yhrouterapp.R;

public class DhcpSettingsActivity_ViewBinding implements Unbinder {
  private DhcpSettingsActivity target;

  @UiThread
  public DhcpSettingsActivity_ViewBinding(DhcpSettingsActivity target) {
    // Searches the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DhcpSettingsActivity_ViewBinding(DhcpSettingsActivity target, View source) {
    // The target is kept so that unbind can reach and clear its fields later.
    this.target = target;

    target.dhcpSwitch = Utils.findRequiredViewAsType(source, R.id.dhcp_switch, "field 'dhcpSwitch'", Switch.class);
    target.netmask = Utils.findRequiredViewAsType(source, R.id.netmask, "field 'netmask'", EditText.class);
    target.tvIp = Utils.findRequiredViewAsType(source, R.id.tv_ip, "field 'tvIp'", EditText.class);
    target.startIp = Utils.findRequiredViewAsType(source, R.id.start_ip, "field 'startIp'", EditText.class);
    target.endIp = Utils.findRequiredViewAsType(source, R.id.end_ip, "field 'endIp'", EditText.class);
    target.tvIpAddress = Utils.findRequiredViewAsType(source, R.id.tv_ip_address, "field 'tvIpAddress'", TextView.class);
    target.tvIpAddress2 = Utils.findRequiredViewAsType(source, R.id.tv_ip_address_2, "field 'tvIpAddress2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DhcpSettingsActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dhcpSwitch = null;
    target.netmask = null;
    target.tvIp = null;
    target.startIp = null;
    target.endIp = null;
    target.tvIpAddress = null;
    target.tvIpAddress2 = null;
  }
}
