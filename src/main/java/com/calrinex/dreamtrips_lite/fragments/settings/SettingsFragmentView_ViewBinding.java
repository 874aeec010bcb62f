/*
 * Binds the settings fragment's views to its fields and routes taps on the notification card to
 * the fragment, then reverses that binding. The constructor finds each required view in the
 * inflated source layout, assigns it to the target, and keeps the clickable card so unbind can
 * detach its listener later. Call unbind once, after the constructor has run.
 */
package com.calrinex.dreamtrips_lite.fragments.settings;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrinex.dreamtrips_lite.R;

public final class SettingsFragmentView_ViewBinding implements Unbinder {
  private SettingsFragmentView target;

  private View notificationCardView;

  public SettingsFragmentView_ViewBinding(final SettingsFragmentView target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'toolbar'", Toolbar.class);
    // The lookup message names both the field and the click method, so a layout without this id
    // fails with an error that says what depended on it.
    view = Utils.findRequiredView(source, R.id.notification_settings_layout, "field 'notificationCard' and method 'navigateToNotificationTagSettings'");
    target.notificationCard = Utils.castView(view, R.id.notification_settings_layout, "field 'notificationCard'", ConstraintLayout.class);
    notificationCardView = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap triggers navigation
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.navigateToNotificationTagSettings();
      }
    });
    target.versionNumber = Utils.findRequiredViewAsType(source, R.id.text_versionNumber, "field 'versionNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsFragmentView target = this.target;
    // The target is read into a local before the field is nulled, so a second unbind call fails
    // here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.notificationCard = null;
    target.versionNumber = null;

    // Removing the listener releases the anonymous class's hold on the fragment, which would
    // otherwise outlive the view.
    notificationCardView.setOnClickListener(null);
    notificationCardView = null;
  }
}
