/*
 * Binds the fragmento_webview layout, a LinearLayout root holding a WebView with id webView1.
 * inflate creates the tree, optionally attaches it, and calls bind, which finds the WebView and
 * pairs it with the root in a new instance.
 */
package com.bribera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribera.R;

public final class FragmentoWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView webView1;

  private FragmentoWebviewBinding(@NonNull LinearLayout rootView, @NonNull WebView webView1) {
    this.rootView = rootView;
    this.webView1 = webView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentoWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with a null parent and no attaching, so the caller gets a detached root to add or
    // use as it sees fit.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentoWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragmento_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentoWebviewBinding bind(@NonNull View rootView) {
    WebView webView1 = ViewBindings.findChildViewById(rootView, R.id.webView1);
    // Binding fails fast when the WebView is absent, naming its resource id in the exception
    // message.
    if (webView1 == null) {
      String missingId = rootView.getResources().getResourceName(R.id.webView1);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentoWebviewBinding((LinearLayout) rootView, webView1);
  }
}
