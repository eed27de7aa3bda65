/*
 * Gives typed access to the views of the layout_descargas resource: a LinearLayout root holding a
 * list, a progress bar, four text views and two nested LinearLayouts. The two inflate overloads
 * create the view tree and pass its root to bind. Callers can also use bind directly on a tree
 * inflated elsewhere. bind resolves each required child by ID in a fixed order and constructs the
 * holder only when all eight are present; the first absent one stops the search and is reported by
 * name in a NullPointerException.
 */
package com.bribera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribera.R;

public final class LayoutDescargasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout deleteIcon;

  @NonNull
  public final ListView listView1;

  @NonNull
  public final ProgressBar progresoActivo;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final LinearLayout vistaDeslizante;

  private LayoutDescargasBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout deleteIcon, @NonNull ListView listView1,
      @NonNull ProgressBar progresoActivo, @NonNull TextView textView1, @NonNull TextView textView2,
      @NonNull TextView textView3, @NonNull TextView textView4,
      @NonNull LinearLayout vistaDeslizante) {
    this.rootView = rootView;
    this.deleteIcon = deleteIcon;
    this.listView1 = listView1;
    this.progresoActivo = progresoActivo;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.vistaDeslizante = vistaDeslizante;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDescargasBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false means the root gets no layout params from a
    // container, and the attach branch is skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDescargasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still handed to the inflater so it can build the root's layout params, but the
    // inflater is always told false because attaching is done by hand below.
    View root = inflater.inflate(R.layout.layout_descargas, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDescargasBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID that was
    // not found, which the code after the block then reports.
    missingId: {
      id = R.id.deleteIcon;
      LinearLayout deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.listView1;
      ListView listView1 = ViewBindings.findChildViewById(rootView, id);
      if (listView1 == null) {
        break missingId;
      }

      id = R.id.progresoActivo;
      ProgressBar progresoActivo = ViewBindings.findChildViewById(rootView, id);
      if (progresoActivo == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.vistaDeslizante;
      LinearLayout vistaDeslizante = ViewBindings.findChildViewById(rootView, id);
      if (vistaDeslizante == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a LinearLayout.
      return new LayoutDescargasBinding((LinearLayout) rootView, deleteIcon, listView1,
          progresoActivo, textView1, textView2, textView3, textView4, vistaDeslizante);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
