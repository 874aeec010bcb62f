/*
 * Binds the notification tag screen's views to the fragment's fields and routes save-button taps
 * to its save method, then clears those links on unbind. The constructor must find every view in
 * the source hierarchy, and it fails if any is missing or of the wrong type. It keeps only the
 * clickable button itself, because unbind clears the target's fields before detaching that
 * button's listener.
 */
package com.calrinex.dreamtrips_lite.fragments.settings.notifcationSettings;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrinex.dreamtrips.R;

public final class NotificationTagsFragmentView_ViewBinding implements Unbinder {
  private NotificationTagsFragmentView target;

  private View saveButtonView;

  public NotificationTagsFragmentView_ViewBinding(final NotificationTagsFragmentView target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both looks up and casts the view, and it throws IllegalStateException
    // naming the field if the id is absent.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.calrinex.dreamtrips_lite.R.id.recyclerViewNotificationTags, "field 'mRecyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.calrinex.dreamtrips_lite.R.id.toolbar_actionbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, com.calrinex.dreamtrips_lite.R.id.save_notification_tags, "field 'saveButton' and method 'saveTheChanges'");
    target.saveButton = Utils.castView(view, com.calrinex.dreamtrips_lite.R.id.save_notification_tags, "field 'saveButton'", Button.class);
    // A separate reference is kept because target.saveButton is nulled in unbind before the
    // listener is removed.
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Rapid repeat taps are debounced, so a double tap calls saveTheChanges once rather than
        // twice.
        target.saveTheChanges();
      }
    });
  }

  @Override
  public void unbind() {
    NotificationTagsFragmentView target = this.target;
    // Guards against a double unbind, since the first call has already set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.toolbar = null;
    target.saveButton = null;

    // Without this step the listener would keep the fragment reachable through the captured
    // target.
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
