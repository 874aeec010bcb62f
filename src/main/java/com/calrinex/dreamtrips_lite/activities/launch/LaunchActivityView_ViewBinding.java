/*
 * The constructor looks up each view in the source layout, stores it in the target's fields and
 * attaches listeners that call back into the target. The two clickable views are also kept in this
 * object, so unbind() can still detach their listeners after it drops the target reference.
 * unbind() undoes every step: it nulls the target's view fields, then removes the click and
 * long-click listeners.
 */
package com.calrinex.dreamtrips_lite.activities.launch;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrinex.dreamtrips_lite.R;

/**
 * Binds the launch layout's views to LaunchActivityView and wires the guest and member buttons,
 * including the member button's long press. unbind() must be called exactly once.
 */
public final class LaunchActivityView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a second unbind() is detected.
   */
  private LaunchActivityView target;

  private View submitIdView;

  private View wvMemberLoginView;

  public LaunchActivityView_ViewBinding(final LaunchActivityView target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw if the id is missing from source or the view has another
    // type, and the quoted text names the field in that error.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.sponsor_progressbar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.submitId, "field 'submitButton' and method 'submitClicked'");
    target.submitButton = Utils.castView(view, R.id.submitId, "field 'submitButton'", Button.class);
    submitIdView = view;
    // The debouncing listener drops a repeat click that arrives while the previous one is still
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submitClicked();
      }
    });
    target.launcherLayout = Utils.findRequiredViewAsType(source, R.id.launcher_layout, "field 'launcherLayout'", ImageView.class);
    target.titleImage = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'titleImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.wvMemberLogin, "field 'wvMemberLogin', method 'memberLoginClicked', and method 'memberLogout'");
    target.wvMemberLogin = Utils.castView(view, R.id.wvMemberLogin, "field 'wvMemberLogin'", Button.class);
    wvMemberLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.memberLoginClicked();
      }
    });
    // The long press consumes the event, so no click follows it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clicked) {
        target.memberLogout();
        return true;
      }
    });
  }

  @Override
  public void unbind() {
    LaunchActivityView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.submitButton = null;
    target.launcherLayout = null;
    target.titleImage = null;
    target.wvMemberLogin = null;

    // The anonymous listeners capture the target, so they are removed along with the fields, and
    // the views no longer hold a path back to it.
    submitIdView.setOnClickListener(null);
    submitIdView = null;
    wvMemberLoginView.setOnClickListener(null);
    wvMemberLoginView.setOnLongClickListener(null);
    wvMemberLoginView = null;
  }
}
