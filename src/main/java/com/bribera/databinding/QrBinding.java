/*
 * Exposes the ImageView imageView4 inside the qr layout's LinearLayout root. inflate builds the
 * tree, attaches it to a parent only on request, then binds. bind looks up that one child and
 * throws a NullPointerException naming its ID if it is absent.
 */
package com.bribera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribera.R;

public final class QrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView4;

  private QrBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView4) {
    this.rootView = rootView;
    this.imageView4 = imageView4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree with no parent to take layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so root stays the layout's own view; a true attachToParent needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a LinearLayout.
      return new QrBinding((LinearLayout) rootView, imageView4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
