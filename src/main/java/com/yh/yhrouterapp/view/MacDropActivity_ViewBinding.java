/*
 * Finds the list view in the activity's view tree and stores it in MacDropActivity.listView, then
 * clears that field again when the binding is released.
 */
package com.yh.yhrouterapp.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yh.yhrouterapp.R;

/**
 * Binds the list view of MacDropActivity and clears it again on unbind.
 */
public class MacDropActivity_ViewBinding implements Unbinder {
  private MacDropActivity target;

  @UiThread
  public MacDropActivity_ViewBinding(MacDropActivity target) {
    // With no source view given, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MacDropActivity_ViewBinding(MacDropActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name when the id is missing or the view
    // is not a ListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MacDropActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
