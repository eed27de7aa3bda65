/*
 * Holds typed references to the exoplayer layout: a FrameLayout root and the PlayerView with id
 * player_view. The inflate overloads build the tree and pass it to bind, which finds the player
 * view and wraps it with the root; bind also works on a tree inflated elsewhere.
 */
package com.bribera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribera.R;

public final class ExoplayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final FrameLayout root;

  private ExoplayerBinding(@NonNull FrameLayout rootView, @NonNull PlayerView playerView,
      @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.playerView = playerView;
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExoplayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExoplayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lets the inflater resolve layout parameters; attaching is done separately below,
    // so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.exoplayer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExoplayerBinding bind(@NonNull View rootView) {
    PlayerView playerView = ViewBindings.findChildViewById(rootView, R.id.player_view);
    if (playerView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.player_view);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // root and rootView end up as the same FrameLayout; a root of any other type fails here with
    // ClassCastException.
    FrameLayout root = (FrameLayout) rootView;

    return new ExoplayerBinding((FrameLayout) rootView, playerView, root);
  }
}
