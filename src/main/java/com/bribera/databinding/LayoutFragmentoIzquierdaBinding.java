/*
 * Wraps the inflated layout_fragmento_izquierda tree, exposing eight required children as final
 * fields: five ImageViews, one CircleImageView, an ExpandableListView and a ListView. inflate
 * builds the tree, optionally attaches it to a parent, and always delegates to bind; bind can also
 * be called on a tree inflated elsewhere. Lookups run in field order, and the first ID that
 * resolves to null aborts construction with a NullPointerException naming that resource.
 */
package com.bribera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribera.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class LayoutFragmentoIzquierdaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView discord;

  @NonNull
  public final ImageView fb;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CircleImageView imageView5;

  @NonNull
  public final ExpandableListView listaExpansible;

  @NonNull
  public final ListView listaIzquierda;

  @NonNull
  public final ImageView telegram;

  @NonNull
  public final ImageView x;

  /**
   * Private, so instances come from bind, which has already checked every argument for null.
   */
  private LayoutFragmentoIzquierdaBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView discord, @NonNull ImageView fb, @NonNull ImageView imageView,
      @NonNull CircleImageView imageView5, @NonNull ExpandableListView listaExpansible,
      @NonNull ListView listaIzquierda, @NonNull ImageView telegram, @NonNull ImageView x) {
    this.rootView = rootView;
    this.discord = discord;
    this.fb = fb;
    this.imageView = imageView;
    this.imageView5 = imageView5;
    this.listaExpansible = listaExpansible;
    this.listaIzquierda = listaIzquierda;
    this.telegram = telegram;
    this.x = x;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentoIzquierdaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentoIzquierdaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView below does it, so the returned root is the inflated
    // LinearLayout itself rather than the parent, which inflate would return if told to attach.
    View root = inflater.inflate(R.layout.layout_fragmento_izquierda, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentoIzquierdaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.discord;
      ImageView discord = ViewBindings.findChildViewById(rootView, id);
      if (discord == null) {
        break missingId;
      }

      id = R.id.fb;
      ImageView fb = ViewBindings.findChildViewById(rootView, id);
      if (fb == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView5;
      // findChildViewById is generic and its result is cast on assignment, so a view with this ID
      // that is not a CircleImageView throws ClassCastException here instead of reaching the null
      // check.
      CircleImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.listaExpansible;
      ExpandableListView listaExpansible = ViewBindings.findChildViewById(rootView, id);
      if (listaExpansible == null) {
        break missingId;
      }

      id = R.id.listaIzquierda;
      ListView listaIzquierda = ViewBindings.findChildViewById(rootView, id);
      if (listaIzquierda == null) {
        break missingId;
      }

      id = R.id.telegram;
      ImageView telegram = ViewBindings.findChildViewById(rootView, id);
      if (telegram == null) {
        break missingId;
      }

      id = R.id.x;
      ImageView x = ViewBindings.findChildViewById(rootView, id);
      if (x == null) {
        break missingId;
      }

      return new LayoutFragmentoIzquierdaBinding((LinearLayout) rootView, discord, fb, imageView,
          imageView5, listaExpansible, listaIzquierda, telegram, x);
    }
    // Reached only by a break from the block above: if R.id.telegram is absent, id still equals it
    // and the message names that resource, while the lookups after it are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
