/*
 * Wraps the views of R.layout.activity_main so callers reach them as typed fields instead of
 * repeated lookups. inflate builds the view tree and passes it to bind, which finds each required
 * child by id, binds the included toolbar through ToolbarBinding.bind and returns the finished
 * binding. If a child is missing, bind throws a NullPointerException naming that id. getRoot
 * returns the DrawerLayout at the top of the tree.
 */
package com.bribera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribera.R;

/**
 * Binds R.layout.activity_main: the DrawerLayout root is drawerLayout, toolbar is the binding of
 * the included toolbar layout, and content_frame and left_panel hold the fragments.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout leftPanel;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull FrameLayout contentFrame,
      @NonNull DrawerLayout drawerLayout, @NonNull FrameLayout leftPanel,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.drawerLayout = drawerLayout;
    this.leftPanel = leftPanel;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached and added by hand below, so the parent here only
    // supplies layout params; passing attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before checking it, so breaking out of this labelled block leaves
    // id holding the first missing view, e.g. R.id.left_panel when content_frame was found but
    // left_panel was not.
    missingId: {
      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // The root is itself the drawer, so no lookup is needed; the cast throws ClassCastException
      // if the layout's top-level view is not a DrawerLayout.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.left_panel;
      FrameLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The included layout's root view is handed to ToolbarBinding, which casts it to Toolbar.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ActivityMainBinding((DrawerLayout) rootView, contentFrame, drawerLayout,
          leftPanel, binding_toolbar);
    }
    // Reached only through a break; getResourceName turns the id into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
