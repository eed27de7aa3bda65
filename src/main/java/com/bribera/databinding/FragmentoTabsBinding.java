/*
 * Binds the fragmento_tabs layout, whose LinearLayout root contains a ViewPager with id pager.
 * Both inflate overloads inflate without attaching, add the root to the parent only on request,
 * and finish in bind, which locates the pager and wraps it with the root.
 */
package com.bribera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.bribera.R;

public final class FragmentoTabsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager pager;

  private FragmentoTabsBinding(@NonNull LinearLayout rootView, @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.pager = pager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentoTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentoTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; it must be non-null when attachToParent is true
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.fragmento_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentoTabsBinding bind(@NonNull View rootView) {
    ViewPager pager = ViewBindings.findChildViewById(rootView, R.id.pager);
    // A missing pager stops binding with an exception naming its resource.
    if (pager == null) {
      String missingId = rootView.getResources().getResourceName(R.id.pager);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentoTabsBinding((LinearLayout) rootView, pager);
  }
}
