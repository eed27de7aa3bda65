/*
 * Robolectric test that sets the tema, idioma, reproductor and chromecast settings on the
 * Preferencias screen, checks that PrefManager and its shared preferences hold them, then builds
 * fresh Preferencias activities to see the saved theme and language applied. The pantalla helper
 * fetches the PreferenceFragmentCompat from each activity so the same preference keys can be read
 * on every screen.
 */
package com.bribera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.bribera.utils.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings screen saves each setting, and the next screen takes them. */
@RunWith(RobolectricTestRunner.class)
public class PreferenciasTest {

    @Test
    public void cadaAjusteSeGuardaYLaSiguientePantallaLoUsa() {
        Preferencias ajustes = Robolectric.buildActivity(Preferencias.class).setup().get();
        PreferenceFragmentCompat pantalla = pantalla(ajustes);
        ((ListPreference) pantalla.findPreference("tema")).setValue("2");
        ((ListPreference) pantalla.findPreference("idioma")).setValue("2");
        ((ListPreference) pantalla.findPreference("reproductor")).setValue("3");
        // performClick toggles the switch; the asserts below expect it to end up on.
        pantalla.findPreference("chromecast").performClick();

        PrefManager prefs = PrefManager.getInstance(ajustes);
        assertEquals("2", prefs.getTema());
        assertEquals("2", prefs.getIdioma());
        assertEquals("3", prefs.getPrefs().getString("reproductor", ""));
        assertTrue(((SwitchPreferenceCompat) pantalla.findPreference("chromecast")).isChecked());
        assertTrue(prefs.getPrefs().getBoolean("chromecast", false));

        // A second activity reads the saved values when it is created: tema 2 must resolve
        // colorPrimary to the verde colour, and idioma 2 must give English, seen in the Theme
        // title.
        Preferencias siguiente = Robolectric.buildActivity(Preferencias.class).setup().get();
        TypedValue color = new TypedValue();
        siguiente.getTheme().resolveAttribute(R.attr.colorPrimary, color, true);
        assertEquals(ContextCompat.getColor(siguiente, R.color.verde), color.data);
        assertEquals("en", siguiente.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Theme", pantalla(siguiente).findPreference("tema").getTitle().toString());

        ((ListPreference) pantalla.findPreference("idioma")).setValue("1");
        // Setting idioma back to 1 and building another activity gives the Spanish title Tema, so
        // the language is read again on each creation.
        assertEquals("Tema", pantalla(Robolectric.buildActivity(Preferencias.class).setup().get()).findPreference("tema").getTitle().toString());
    }

    /**
     * Looks up the fragment in the activity's R.id.content container and casts it; any other
     * fragment type there throws ClassCastException.
     */
    private static PreferenceFragmentCompat pantalla(Preferencias ajustes) {
        return (PreferenceFragmentCompat) ajustes.getSupportFragmentManager().findFragmentById(R.id.content);
    }
}
