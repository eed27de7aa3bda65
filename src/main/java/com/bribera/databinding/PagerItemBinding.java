/*
 * Binds the pager_item layout: a LinearLayout root with three required TextViews. Their fields are
 * camel-case forms of the snake_case IDs; for example, R.id.item_divider_color becomes
 * itemDividerColor. inflate delegates to bind after optional attachment, and bind checks the three
 * IDs in order, stopping at the first one not found.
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

public final class PagerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemDividerColor;

  @NonNull
  public final TextView itemIndicatorColor;

  @NonNull
  public final TextView itemTitle;

  private PagerItemBinding(@NonNull LinearLayout rootView, @NonNull TextView itemDividerColor,
      @NonNull TextView itemIndicatorColor, @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.itemDividerColor = itemDividerColor;
    this.itemIndicatorColor = itemIndicatorColor;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is this layout's root rather than the parent;
    // attaching is done by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.pager_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerItemBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block with id set to the lookup that failed; reaching the end constructs
    // the binding instead.
    missingId: {
      id = R.id.item_divider_color;
      TextView itemDividerColor = ViewBindings.findChildViewById(rootView, id);
      if (itemDividerColor == null) {
        break missingId;
      }

      id = R.id.item_indicator_color;
      TextView itemIndicatorColor = ViewBindings.findChildViewById(rootView, id);
      if (itemIndicatorColor == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      return new PagerItemBinding((LinearLayout) rootView, itemDividerColor, itemIndicatorColor,
          itemTitle);
    }
    // For example, with item_title absent but the first two found, id equals R.id.item_title and
    // its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
