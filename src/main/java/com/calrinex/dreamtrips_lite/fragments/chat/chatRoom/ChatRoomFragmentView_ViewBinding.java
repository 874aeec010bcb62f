/*
 * Binds four widgets and the send button of a ChatRoomFragmentView to views under a given root,
 * and undoes the binding in unbind. The send button is found once as a plain View and kept in
 * sendMessageButtonView. It is then cast for the target's field and given a listener that calls
 * the target's sendMessage. Unbind nulls the target's fields first and then detaches that listener
 * through the kept reference; a second unbind throws.
 */
package com.calrinex.dreamtrips_lite.fragments.chat.chatRoom;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrinex.dreamtrips_lite.R;

public final class ChatRoomFragmentView_ViewBinding implements Unbinder {
  private ChatRoomFragmentView target;

  /**
   * Kept apart from target.sendMessageButton because unbind nulls that field before the listener
   * is removed.
   */
  private View sendMessageButtonView;

  public ChatRoomFragmentView_ViewBinding(final ChatRoomFragmentView target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.cr_room_toolbar, "field 'toolbar'", Toolbar.class);
    target.crProgressBar = Utils.findRequiredViewAsType(source, R.id.cr_progress_bar, "field 'crProgressBar'", ProgressBar.class);
    target.chatRoomsRecyclerView = Utils.findRequiredViewAsType(source, R.id.cr_recycler_view, "field 'chatRoomsRecyclerView'", RecyclerView.class);
    target.crRecyclerViewLayout = Utils.findRequiredViewAsType(source, R.id.cr_swipe_container, "field 'crRecyclerViewLayout'", SwipeRefreshLayout.class);
    // The lookup and the cast are split so one View can both fill the field and receive the
    // listener; either step throws if the id is absent or the view is not a Button.
    view = Utils.findRequiredView(source, R.id.chat_send_message_button, "field 'sendMessageButton' and method 'sendMessage'");
    target.sendMessageButton = Utils.castView(view, R.id.chat_send_message_button, "field 'sendMessageButton'", Button.class);
    sendMessageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessage();
      }
    });
    target.messageText = Utils.findRequiredViewAsType(source, R.id.chat_message_edit_text, "field 'messageText'", EditText.class);
  }

  @Override
  public void unbind() {
    ChatRoomFragmentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.crProgressBar = null;
    target.chatRoomsRecyclerView = null;
    target.crRecyclerViewLayout = null;
    target.sendMessageButton = null;
    target.messageText = null;

    sendMessageButtonView.setOnClickListener(null);
    sendMessageButtonView = null;
  }
}
