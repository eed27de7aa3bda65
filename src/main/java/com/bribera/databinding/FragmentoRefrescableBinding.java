/*
 * Maps the fragmento_refrescable layout to typed fields: a SwipeRefreshLayout root plus a ListView
 * and a RecyclerView found beneath it. inflate builds the tree and passes it to bind, which checks
 * the two children in order and either returns a new instance or throws a NullPointerException
 * naming the first absent id.
 */
package com.bribera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribera.R;

public final class FragmentoRefrescableBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * Refers to the same object as rootView; bind takes it from the root itself rather than from a
   * child lookup.
   */
  @NonNull
  public final SwipeRefreshLayout container;

  @NonNull
  public final ListView listView1;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentoRefrescableBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull SwipeRefreshLayout container, @NonNull ListView listView1,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.container = container;
    this.listView1 = listView1;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentoRefrescableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentoRefrescableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragmento_refrescable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentoRefrescableBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root of the wrong type fails with ClassCastException
    // even when both children exist.
    SwipeRefreshLayout container = (SwipeRefreshLayout) rootView;

    int id;
    // id is updated before each search so that breaking out reports the view that was missing; if
    // listView1 is absent, recycler_view is never looked up.
    missingId: {
      id = R.id.listView1;
      ListView listView1 = ViewBindings.findChildViewById(rootView, id);
      if (listView1 == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentoRefrescableBinding((SwipeRefreshLayout) rootView, container, listView1,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
