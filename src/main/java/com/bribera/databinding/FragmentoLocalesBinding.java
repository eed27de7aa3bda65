/*
 * Gives typed access to the fragmento_locales layout: a LinearLayout root and the
 * ExpandableListView with id expandableListView1. The single-argument inflate forwards with no
 * parent and no attaching; the three-argument form inflates, optionally adds the root to the
 * parent itself, and calls bind, which performs the one child lookup.
 */
package com.bribera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribera.R;

public final class FragmentoLocalesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableListView expandableListView1;

  private FragmentoLocalesBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableListView expandableListView1) {
    this.rootView = rootView;
    this.expandableListView1 = expandableListView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentoLocalesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentoLocalesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragmento_locales, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentoLocalesBinding bind(@NonNull View rootView) {
    ExpandableListView expandableListView1 = ViewBindings.findChildViewById(rootView, R.id.expandableListView1);
    // Without this view no instance is built; the exception message carries the full resource name
    // of expandableListView1.
    if (expandableListView1 == null) {
      String missingId = rootView.getResources().getResourceName(R.id.expandableListView1);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast assumes the layout's root is a LinearLayout; any other root type throws
    // ClassCastException.
    return new FragmentoLocalesBinding((LinearLayout) rootView, expandableListView1);
  }
}
