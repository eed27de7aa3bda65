package com.bribera.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.bribera.R;

/**
 * The main colour of each theme, for views drawn outside the theme (splash logo, drawer icons).
 */
public class ColorHelper {

    /** Same mapping as BaseActivity: "2" to "5" pick a theme, anything else is orange. */
    public static int getMainColor(Context context, String tema) {
        // tema must not be null, because a switch on a String throws NullPointerException for
        // null. Any other value, including "1", falls to orange.
        switch (tema) {
            case "2":
                return ContextCompat.getColor(context, R.color.verde);
            case "3":
                return ContextCompat.getColor(context, R.color.azul);
            case "4":
                return ContextCompat.getColor(context, R.color.rojo);
            case "5":
                return ContextCompat.getColor(context, R.color.morado);
            default:
                return ContextCompat.getColor(context, R.color.naranja);
        }
    }
}
