/*
 * Binds the layout_preferencias tree, whose LinearLayout root is exposed both through getRoot and
 * as mainParentView. Its FrameLayout child, content, is looked up by ID. bind fails with a
 * NullPointerException naming the content ID when that child is missing.
 */
package com.bribera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribera.R;

public final class LayoutPreferenciasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final LinearLayout mainParentView;

  private LayoutPreferenciasBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout content,
      @NonNull LinearLayout mainParentView) {
    this.rootView = rootView;
    this.content = content;
    this.mainParentView = mainParentView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPreferenciasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPreferenciasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_preferencias, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPreferenciasBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // content is the only child looked up, so it is the only ID the missing-view message can
      // name.
      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // No lookup is needed because this field refers to the root itself; mainParentView and
      // getRoot() return the same object.
      LinearLayout mainParentView = (LinearLayout) rootView;

      return new LayoutPreferenciasBinding((LinearLayout) rootView, content, mainParentView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
