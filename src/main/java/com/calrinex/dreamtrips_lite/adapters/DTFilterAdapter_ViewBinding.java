package com.calrinex.dreamtrips_lite.adapters;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrinex.dreamtrips_lite.R;

/**
 * Gives a DTFilterAdapter the filter screen's select-all check box, found from the root view it is bound to.
 */
public final class DTFilterAdapter_ViewBinding implements Unbinder {
  private DTFilterAdapter target;

  public DTFilterAdapter_ViewBinding(DTFilterAdapter target, View source) {
    this.target = target;

    target.checkBoxSelectAllRegion = Utils.findRequiredViewAsType(source, R.id.checkBoxSelectAllRegion, "field 'checkBoxSelectAllRegion'", CheckBox.class);
  }

  @Override
  public void unbind() {
    DTFilterAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBoxSelectAllRegion = null;
  }
}
