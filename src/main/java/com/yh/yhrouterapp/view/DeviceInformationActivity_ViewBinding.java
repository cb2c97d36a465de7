/*
 * Links DeviceInformationActivity's annotated fields to views in its layout and routes clicks on
 * the drop button to onClickDrop. The constructor looks up each view by id in the source view and
 * fails if one is absent or of the wrong type. unbind reverses every assignment and may run only
 * once.
 */
package com.yh.yhrouterapp.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yh.yhrouterapp.R;

public class DeviceInformationActivity_ViewBinding implements Unbinder {
  private DeviceInformationActivity target;

  private View dropView;

  @UiThread
  public DeviceInformationActivity_ViewBinding(DeviceInformationActivity target) {
    // The one-argument form searches the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceInformationActivity_ViewBinding(final DeviceInformationActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvIp = Utils.findRequiredViewAsType(source, R.id.tv_ip, "field 'tvIp'", TextView.class);
    target.tvMac = Utils.findRequiredViewAsType(source, R.id.tv_mac, "field 'tvMac'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    view = Utils.findRequiredView(source, R.id.drop, "field 'drop' and method 'onClickDrop'");
    target.drop = Utils.castView(view, R.id.drop, "field 'drop'", Button.class);
    // Kept so that unbind can still remove the click listener after target.drop has been cleared.
    dropView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a double tap
    // sends only one drop packet.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDrop(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceInformationActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvIp = null;
    target.tvMac = null;
    target.status = null;
    target.drop = null;

    dropView.setOnClickListener(null);
    dropView = null;
  }
}
