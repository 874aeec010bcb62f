/*
 * Binds the detailed shared-memory screen's views to its fragment and connects four image controls
 * to actions: like, play video, share and delete. The constructor resolves six plain views and
 * then, for each control, looks it up, casts it, stores it, and attaches a debounced listener that
 * calls one fragment method. Each control's view is kept in its own field because the shared local
 * is overwritten for the next control. unbind may run only once. It clears all ten target fields
 * before detaching the four listeners through the stored references.
 */
package com.calrinex.dreamtrips_lite.fragments.sharedMemories.detailedSM;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrinex.dreamtrips_lite.R;

public final class DetailedSMFragmentView_ViewBinding implements Unbinder {
  private DetailedSMFragmentView target;

  /**
   * One of four stored tap targets, read only by unbind to detach its listener.
   */
  private View likeView;

  private View playIconView;

  private View shareView;

  private View deleteView;

  public DetailedSMFragmentView_ViewBinding(final DetailedSMFragmentView target, View source) {
    this.target = target;

    View view;
    // These six views only display content and accept no taps, so they need no stored reference or
    // listener.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.detailed_sm_toolbar, "field 'toolbar'", Toolbar.class);
    target.mediaView = Utils.findRequiredViewAsType(source, R.id.dm_media_view, "field 'mediaView'", SimpleDraweeView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.dm_video_view, "field 'videoView'", VideoView.class);
    target.dmProgressBar = Utils.findRequiredViewAsType(source, R.id.dm_progress_bar, "field 'dmProgressBar'", ProgressBar.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.dm_video_layout, "field 'videoLayout'", ConstraintLayout.class);
    target.tvLikes = Utils.findRequiredViewAsType(source, R.id.dtv_likes, "field 'tvLikes'", TextView.class);
    // The first of four clickable controls that share one pattern: find the view, cast it, keep
    // it, then attach a listener.
    view = Utils.findRequiredView(source, R.id.d_sm_like, "field 'ivLike' and method 'likeFeed'");
    target.ivLike = Utils.castView(view, R.id.d_sm_like, "field 'ivLike'", ImageView.class);
    likeView = view;
    // A debounced listener, so tapping like twice in quick succession calls likeFeed once rather
    // than toggling twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.likeFeed();
      }
    });
    view = Utils.findRequiredView(source, R.id.dm_video_play_icon, "field 'playIcon' and method 'playVideo'");
    target.playIcon = Utils.castView(view, R.id.dm_video_play_icon, "field 'playIcon'", ImageView.class);
    playIconView = view;
    // Tapping the play icon calls playVideo, and rapid repeat taps are dropped by the debouncer.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.playVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.dm_share, "field 'ivShare' and method 'shareMedia'");
    target.ivShare = Utils.castView(view, R.id.dm_share, "field 'ivShare'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.shareMedia();
      }
    });
    view = Utils.findRequiredView(source, R.id.dm_delete, "field 'ivDelete' and method 'deleteMedia'");
    target.ivDelete = Utils.castView(view, R.id.dm_delete, "field 'ivDelete'", ImageView.class);
    deleteView = view;
    // Debouncing here keeps a quick double tap from calling deleteMedia twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.deleteMedia();
      }
    });
  }

  @Override
  public void unbind() {
    DetailedSMFragmentView target = this.target;
    // A second unbind finds this.target already null and throws instead of touching views that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after its layout is destroyed.
    target.toolbar = null;
    target.mediaView = null;
    target.videoView = null;
    target.dmProgressBar = null;
    target.videoLayout = null;
    target.tvLikes = null;
    target.ivLike = null;
    target.playIcon = null;
    target.ivShare = null;
    target.ivDelete = null;

    // Each listener captures the fragment, so all four must be detached, and the stored references
    // then cleared.
    likeView.setOnClickListener(null);
    likeView = null;
    playIconView.setOnClickListener(null);
    playIconView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
