/*
 * Looks up four views inside a given root view and stores them in package-visible fields of a
 * ChatFragmentView, then clears those fields again in unbind. The constructor must run first, and
 * unbind may run only once, since it throws when the target has already been cleared.
 */
package com.calrinex.dreamtrips_lite.fragments.chat;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrinex.dreamtrips_lite.R;

public final class ChatFragmentView_ViewBinding implements Unbinder {
  private ChatFragmentView target;

  public ChatFragmentView_ViewBinding(ChatFragmentView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type; the quoted
    // text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.cr_toolbar, "field 'toolbar'", Toolbar.class);
    target.chatRoomsRecyclerView = Utils.findRequiredViewAsType(source, R.id.cr_recycler_view, "field 'chatRoomsRecyclerView'", RecyclerView.class);
    target.crRecyclerViewLayout = Utils.findRequiredViewAsType(source, R.id.cr_swipe_container, "field 'crRecyclerViewLayout'", SwipeRefreshLayout.class);
    target.crGroundMessage = Utils.findRequiredViewAsType(source, R.id.cr_tv_message, "field 'crGroundMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatFragmentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.chatRoomsRecyclerView = null;
    target.crRecyclerViewLayout = null;
    target.crGroundMessage = null;
  }
}
