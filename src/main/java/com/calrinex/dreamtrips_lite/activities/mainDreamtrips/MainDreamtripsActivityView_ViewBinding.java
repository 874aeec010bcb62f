/*
 * Looks up two required views in the source layout and stores them in the target's fields.
 * unbind() clears both once and throws on a second call, because the nulled target marks the
 * bindings as cleared.
 */
package com.calrinex.dreamtrips_lite.activities.mainDreamtrips;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrinex.dreamtrips_lite.R;
import com.naviwidget.BoomMenuButton;

/**
 * Binds the main layout's menu button and its icon to MainDreamtripsActivityView.
 */
public final class MainDreamtripsActivityView_ViewBinding implements Unbinder {
  private MainDreamtripsActivityView target;

  public MainDreamtripsActivityView_ViewBinding(MainDreamtripsActivityView target, View source) {
    this.target = target;

    target.mainButton = Utils.findRequiredViewAsType(source, R.id.main_nav_button, "field 'mainButton'", ImageView.class);
    // bmb must be a BoomMenuButton in the layout, or the lookup throws.
    target.bmb = Utils.findRequiredViewAsType(source, R.id.bmb, "field 'bmb'", BoomMenuButton.class);
  }

  @Override
  public void unbind() {
    MainDreamtripsActivityView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainButton = null;
    target.bmb = null;
  }
}
