package com.bribera.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * Reads the app's settings from the default SharedPreferences, the same file the preference
 * screen and the rest of the code write to.
 */
public class PrefManager {

    private static PrefManager instancia;
    private final Context contexto;
    private final SharedPreferences prefs;

    private PrefManager(Context contexto) {
        this.contexto = contexto;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(contexto);
    }

    public static synchronized PrefManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Rebuilt when called with a different application context, so the static field never
        // holds an activity or an old context.
        if (instancia == null || instancia.contexto != app) {
            instancia = new PrefManager(app);
        }
        return instancia;
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    /** "1" to "5", one per theme; "1" (orange) when unset. */
    public String getTema() {
        return prefs.getString("tema", "1");
    }

    /** "1" Spanish, "2" English. */
    public String getIdioma() {
        return prefs.getString("idioma", "1");
    }

    public String getEmail() {
        // Like getProKey, returns "" when unset; Webservice posts both values as they are.
        return prefs.getString("CorreoVinculado", "");
    }

    public String getProKey() {
        return prefs.getString("ProKey", "");
    }

    public boolean isFirstRun() {
        return prefs.getBoolean("firstRun", true);
    }

    public void setFirstRun(boolean firstRun) {
        // apply writes to disk asynchronously, but reads through prefs see the new value at once.
        prefs.edit().putBoolean("firstRun", firstRun).apply();
    }
}
