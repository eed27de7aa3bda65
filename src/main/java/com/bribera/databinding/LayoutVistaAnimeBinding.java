/*
 * Wraps the layout_vista_anime tree, whose LinearLayout root is the only bound view and is exposed
 * both through getRoot and as mainParentView. With no child IDs to resolve, bind just checks the
 * root and casts it.
 */
package com.bribera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bribera.R;

public final class LayoutVistaAnimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mainParentView;

  private LayoutVistaAnimeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mainParentView) {
    this.rootView = rootView;
    this.mainParentView = mainParentView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVistaAnimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVistaAnimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_vista_anime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVistaAnimeBinding bind(@NonNull View rootView) {
    // With no child lookup there is no missing-ID path, so this explicit check and the cast below
    // are the only ways bind can fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as rootView, so the two fields always match.
    LinearLayout mainParentView = (LinearLayout) rootView;

    return new LayoutVistaAnimeBinding((LinearLayout) rootView, mainParentView);
  }
}
