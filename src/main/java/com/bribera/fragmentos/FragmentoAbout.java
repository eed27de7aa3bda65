/*
 * Shows the app name and version in one centred TextView created in code, with no layout file.
 */
package com.bribera.fragmentos;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bribera.BuildConfig;
import com.bribera.R;

/**
 * The FAQ's information page: the app's name and version.
 */
public class FragmentoAbout extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView texto = new TextView(inflater.getContext());
        texto.setGravity(Gravity.CENTER);
        texto.setTextSize(18);
        // The first line is the app name; the second joins the version name with the version code
        // in parentheses.
        texto.setText(getString(R.string.app_name) + "\nVersión " + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")");
        return texto;
    }
}
