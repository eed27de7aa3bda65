/*
 * Gives typed access to the paypal layout: its LinearLayout root, also exposed as paypalLayout,
 * and the Button found under ID button_tengo_codigo. inflate creates the tree, optionally attaches
 * it and then binds. bind reports a missing button by resource name in a NullPointerException.
 */
package com.bribera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribera.R;

public final class PaypalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonTengoCodigo;

  @NonNull
  public final LinearLayout paypalLayout;

  private PaypalBinding(@NonNull LinearLayout rootView, @NonNull Button buttonTengoCodigo,
      @NonNull LinearLayout paypalLayout) {
    this.rootView = rootView;
    this.buttonTengoCodigo = buttonTengoCodigo;
    this.paypalLayout = paypalLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaypalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaypalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflated without attaching, so root is the layout's own LinearLayout; attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.paypal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaypalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_tengo_codigo;
      Button buttonTengoCodigo = ViewBindings.findChildViewById(rootView, id);
      if (buttonTengoCodigo == null) {
        break missingId;
      }

      // Refers to the root itself, so paypalLayout and getRoot() return the same object and need
      // no lookup.
      LinearLayout paypalLayout = (LinearLayout) rootView;

      return new PaypalBinding((LinearLayout) rootView, buttonTengoCodigo, paypalLayout);
    }
    // Only button_tengo_codigo can be named here, as it is the single looked-up child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
