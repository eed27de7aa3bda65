/*
 * Shows the user's account page in a WebView with JavaScript and DOM storage on, opening it with a
 * POST whose form body carries the email and key saved in PrefManager, each URL-encoded.
 */
package com.bribera.fragmentos;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.bribera.R;
import com.bribera.utils.PrefManager;

public class FragmentoMiCuenta extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragmento_webview, container, false);

        WebView myWebView = rootView.findViewById(R.id.webView1);

        myWebView.setWebChromeClient(new WebChromeClient());
        // Setting a WebViewClient makes pages opened from links load inside this WebView instead
        // of an external browser.
        myWebView.setWebViewClient(new WebViewClient());
        myWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setDomStorageEnabled(true);

        // The account and its key go in the body of a POST, so they stay out of addresses, logs
        // and history.
        myWebView.postUrl("https://www.cuentas-app.example/v2/cuentas/login.php", ("username=" +
                Uri.encode(PrefManager.getInstance(rootView.getContext())
                        .getEmail()) + "&clave=" + Uri.encode(PrefManager.getInstance(rootView.getContext()).getProKey())).getBytes());

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
