package com.bribera;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.bribera.databinding.LayoutPreferenciasBinding;

/**
 * Settings screen: theme, language, player and Chromecast, saved in the default preferences that
 * PrefManager reads. A change shows on the next screen that opens.
 */
public class Preferencias extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutPreferenciasBinding binding = LayoutPreferenciasBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // On recreation the fragment manager restores the settings fragment by itself. Adding
        // another one here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new Ajustes()).commit();
        }
    }

    /**
     * This is public and static so the fragment manager can rebuild it through its empty
     * constructor.
     */
    public static class Ajustes extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.preferencias, rootKey);
        }
    }
}
