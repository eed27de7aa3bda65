/*
 * Gives typed access to the fragmento_viewpager_main layout: a LinearLayout root with a ViewPager
 * under id pager and a SlidingTabLayout under id sliding_tabs. Either inflate overload builds the
 * tree and calls bind, which finds both children and returns a new instance or throws if one is
 * absent.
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

public final class FragmentoViewpagerMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final SlidingTabLayout slidingTabs;

  private FragmentoViewpagerMainBinding(@NonNull LinearLayout rootView, @NonNull ViewPager pager,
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
  public static FragmentoViewpagerMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentoViewpagerMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching happens in the next step, which requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragmento_viewpager_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentoViewpagerMainBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id being searched, so breaking out of this block carries the missing view's id
    // to the error below; pager is checked before sliding_tabs, so if both are missing only pager
    // is reported.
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

      return new FragmentoViewpagerMainBinding((LinearLayout) rootView, pager, slidingTabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
