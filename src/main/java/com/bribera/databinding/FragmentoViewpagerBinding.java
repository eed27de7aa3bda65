/*
 * Exposes the fragmento_viewpager layout through typed fields: a LinearLayout root, a ViewPager
 * and a SlidingTabLayout. The inflate overloads produce the view tree and defer to bind, which
 * resolves pager and then sliding_tabs, and constructs an instance only when both are present.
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
import com.bribera.widgets.SlidingTabLayout;

public final class FragmentoViewpagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final SlidingTabLayout slidingTabs;

  private FragmentoViewpagerBinding(@NonNull LinearLayout rootView, @NonNull ViewPager pager,
      @NonNull SlidingTabLayout slidingTabs) {
    this.rootView = rootView;
    this.pager = pager;
    this.slidingTabs = slidingTabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentoViewpagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentoViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragmento_viewpager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentoViewpagerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id before searching, so a break leaves id on the first missing view.
    // For example, with pager present and sliding_tabs absent, the thrown message names
    // sliding_tabs.
    missingId: {
      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.sliding_tabs;
      SlidingTabLayout slidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabs == null) {
        break missingId;
      }

      return new FragmentoViewpagerBinding((LinearLayout) rootView, pager, slidingTabs);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable name for
    // the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
