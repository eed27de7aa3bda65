/*
 * Collects typed references to the views of the fragmento_vista_ficha layout: a LinearLayout root
 * plus seventeen children, mostly TextViews, along with an ExpandableListView, an ImageView, a
 * nested LinearLayout, a CardView and a ScrollView. The inflate overloads build the tree and hand
 * it to bind, which looks up every child by id in a fixed order and constructs an instance only
 * when all are found. The first missing id stops the search and is reported through a
 * NullPointerException, so a partially bound instance never exists.
 */
package com.bribera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribera.R;

public final class FragmentoVistaFichaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView episodiosAnime;

  @NonNull
  public final TextView estadoAnime;

  @NonNull
  public final ExpandableListView expandableListView1;

  @NonNull
  public final TextView generos;

  @NonNull
  public final ImageView imageView1;

  /**
   * Looked up by the id linearLayout1 among the root's children, not taken from the root, so it is
   * a separate view from rootView.
   */
  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final CardView listaRelaccionados;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final TextView sinopsisAnime;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView tipoAnime;

  @NonNull
  public final TextView tituloAnime;

  /**
   * Private, so instances come only from bind, which passes each argument only after its lookup
   * returned non-null.
   */
  private FragmentoVistaFichaBinding(@NonNull LinearLayout rootView,
      @NonNull TextView episodiosAnime, @NonNull TextView estadoAnime,
      @NonNull ExpandableListView expandableListView1, @NonNull TextView generos,
      @NonNull ImageView imageView1, @NonNull LinearLayout linearLayout1,
      @NonNull CardView listaRelaccionados, @NonNull ScrollView scrollView2,
      @NonNull TextView sinopsisAnime, @NonNull TextView textView1, @NonNull TextView textView2,
      @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5,
      @NonNull TextView textView6, @NonNull TextView tipoAnime, @NonNull TextView tituloAnime) {
    this.rootView = rootView;
    this.episodiosAnime = episodiosAnime;
    this.estadoAnime = estadoAnime;
    this.expandableListView1 = expandableListView1;
    this.generos = generos;
    this.imageView1 = imageView1;
    this.linearLayout1 = linearLayout1;
    this.listaRelaccionados = listaRelaccionados;
    this.scrollView2 = scrollView2;
    this.sinopsisAnime = sinopsisAnime;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.tipoAnime = tipoAnime;
    this.tituloAnime = tituloAnime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentoVistaFichaBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with no parent and no attaching, so the returned root is detached and gets no
    // layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentoVistaFichaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach in every case; the root is added to parent in the next
    // step when requested, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragmento_vista_ficha, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentoVistaFichaBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup below follows the same pattern: id is set first, then the view is searched, and
    // a null result breaks to the shared error path with id still naming that view. With seventeen
    // lookups, the order decides which id is reported when several are missing; for example, if
    // both generos and tituloAnime are absent, generos is named because it is checked fourth.
    missingId: {
      id = R.id.episodiosAnime;
      TextView episodiosAnime = ViewBindings.findChildViewById(rootView, id);
      if (episodiosAnime == null) {
        break missingId;
      }

      id = R.id.estadoAnime;
      TextView estadoAnime = ViewBindings.findChildViewById(rootView, id);
      if (estadoAnime == null) {
        break missingId;
      }

      id = R.id.expandableListView1;
      ExpandableListView expandableListView1 = ViewBindings.findChildViewById(rootView, id);
      if (expandableListView1 == null) {
        break missingId;
      }

      id = R.id.generos;
      TextView generos = ViewBindings.findChildViewById(rootView, id);
      if (generos == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.listaRelaccionados;
      CardView listaRelaccionados = ViewBindings.findChildViewById(rootView, id);
      if (listaRelaccionados == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.sinopsisAnime;
      TextView sinopsisAnime = ViewBindings.findChildViewById(rootView, id);
      if (sinopsisAnime == null) {
        break missingId;
      }

      // textView1 through textView6 are checked in numeric order after sinopsisAnime, so a missing
      // textView3 is reported only if textView1 and textView2 were found.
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

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.tipoAnime;
      TextView tipoAnime = ViewBindings.findChildViewById(rootView, id);
      if (tipoAnime == null) {
        break missingId;
      }

      // Last check; reaching the return below means all seventeen views were found.
      id = R.id.tituloAnime;
      TextView tituloAnime = ViewBindings.findChildViewById(rootView, id);
      if (tituloAnime == null) {
        break missingId;
      }

      // The root is cast here, after the lookups, so a root that is not a LinearLayout fails with
      // ClassCastException only once every child has been found.
      return new FragmentoVistaFichaBinding((LinearLayout) rootView, episodiosAnime, estadoAnime,
          expandableListView1, generos, imageView1, linearLayout1, listaRelaccionados, scrollView2,
          sinopsisAnime, textView1, textView2, textView3, textView4, textView5, textView6,
          tipoAnime, tituloAnime);
    }
    // Reached only through a break; the message combines a fixed prefix with the resource name of
    // the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
