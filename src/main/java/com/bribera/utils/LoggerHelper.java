package com.bribera.utils;

import android.util.Log;

/**
 * Log lines tagged with the calling class's name.
 */
public class LoggerHelper {

    public static void e(Class<?> clase, String mensaje, Throwable error) {
        // String.valueOf turns a null message into "null" instead of passing null to Log.e.
        Log.e(clase.getSimpleName(), String.valueOf(mensaje), error);
    }

    public static void i(Class<?> clase, String mensaje) {
        Log.i(clase.getSimpleName(), mensaje);
    }
}
