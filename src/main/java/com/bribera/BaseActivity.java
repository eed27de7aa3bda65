/*
 * Shared base for the app's screens: before the framework builds the activity, it reads the saved
 * theme and language choices from PrefManager and applies them, then lets the window draw behind
 * the system bars. Subclasses call super.onCreate first to inherit these settings, and they may
 * override either hook.
 */
package com.bribera;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import com.bribera.utils.PrefManager;

import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and locale are set before super.onCreate so that views inflated afterwards pick up
        // the chosen style and strings; a later setTheme would not restyle views that already
        // exist.
        aplicarTema();
        configurarIdioma();
        super.onCreate(savedInstanceState);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
    }

    protected void aplicarTema() {
        String tema = PrefManager.getInstance(this).getTema();

        // Stored values "2" to "5" pick a colour theme; any other string, for example "1" or "9",
        // falls back to the orange theme.
        switch (tema) {
            case "2":
                setTheme(R.style.Theme_JKanime_Green);
                break;
            case "3":
                setTheme(R.style.Theme_JKanime_Blue);
                break;
            case "4":
                setTheme(R.style.Theme_JKanime_Red);
                break;
            case "5":
                setTheme(R.style.Theme_JKanime_Purple);
                break;
            default:
                setTheme(R.style.Theme_JKanime_Orange);
                break;
        }
    }

    protected void configurarIdioma() {
        String idioma = PrefManager.getInstance(this).getIdioma();
        // Only the stored value "2" maps to English; every other value, such as "1", gives
        // Spanish.
        String codigoIdioma = idioma.equals("2") ? "en" : "es";

        Locale locale = new Locale(codigoIdioma);
        Locale.setDefault(locale);

        // Nueva configuración con el idioma elegido
        Configuration config = new Configuration();
        config.setLocale(locale);

        // Actualizar la configuración del recurso
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }
}
