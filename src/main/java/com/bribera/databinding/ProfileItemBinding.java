/*
 * Binds the profile_item layout, whose LinearLayout root holds three required children: a
 * FontAwesome view, a CircleImageView and a TextView. bind resolves them in the order editar,
 * profile_image, profile_name and builds the holder only if all three exist. inflate creates the
 * tree, optionally attaches it and delegates to bind.
 */
package com.bribera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribera.R;
import com.bribera.clases.FontAwesome;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ProfileItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontAwesome editar;

  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final TextView profileName;

  private ProfileItemBinding(@NonNull LinearLayout rootView, @NonNull FontAwesome editar,
      @NonNull CircleImageView profileImage, @NonNull TextView profileName) {
    this.rootView = rootView;
    this.editar = editar;
    this.profileImage = profileImage;
    this.profileName = profileName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not given to the inflater; attaching happens below, so the inflated root,
    // not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.profile_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.editar;
      // The generic lookup is cast to FontAwesome on assignment, so a view with this ID of another
      // type throws ClassCastException before the null check.
      FontAwesome editar = ViewBindings.findChildViewById(rootView, id);
      if (editar == null) {
        break missingId;
      }

      id = R.id.profile_image;
      CircleImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profile_name;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      return new ProfileItemBinding((LinearLayout) rootView, editar, profileImage, profileName);
    }
    // Reached only after a break, when id holds the first of the three IDs that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
