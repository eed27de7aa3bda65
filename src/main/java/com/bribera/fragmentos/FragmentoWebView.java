/*
 * Loads a URL taken from the fragment arguments into a WebView with JavaScript and DOM storage
 * enabled.
 */
package com.bribera.fragmentos;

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

public class FragmentoWebView extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
	    View rootView = inflater.inflate(R.layout.fragmento_webview, container, false);

	    // Arguments must be set and must hold the URL under the key in the URL string resource. If
	    // getArguments returns null, this line throws.
	    final String url = getArguments().getString( getResources().getString( R.string.URL ) );
	    
	    WebView webView = rootView.findViewById( R.id.webView1 );
	    
	    webView.setWebChromeClient( new WebChromeClient() );
	    // With a WebViewClient set, links followed in the page load inside this WebView instead of
	    // being handed to another app.
	    webView.setWebViewClient( new WebViewClient() );
	    
	    webView.getSettings().setPluginState( WebSettings.PluginState.ON );	
	    	
	    WebSettings set = webView.getSettings();
		set.setJavaScriptEnabled( true );
		set.setDomStorageEnabled( true );
		
		//Permite que el JavaScript se ejecute sin problemas y permite el uso de un LocalStorage.
		webView.getSettings().setJavaScriptEnabled( true );
		webView.getSettings().setDomStorageEnabled( true );
		
		webView.loadUrl( url );
	    	    
	    return rootView;
	}

	/**
	 * Writes nothing to outState, so the page is loaded again from the arguments when the view is
	 * recreated.
	 */
	@Override
	public void onSaveInstanceState( Bundle outState )
	{
	}
}
