package com.bribera;

import android.app.Application;
import android.content.Intent;

/**
 * The application: the shared instance, and the restart used when the session is lost.
 */
public class BribeRa extends Application {

    /** Global switch for ads; with it off nobody sees them. */
    public static final boolean SHOW_ADS = true;

    private static BribeRa instancia;

    public static BribeRa getInstance() {
        return instancia;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The Application is created before any activity, so getInstance() is already set when
        // screens call it.
        instancia = this;
    }

    /** Starts the app again from the splash screen, in a new task that replaces the current one. */
    public void reiniciarApp() {
        Intent intent = new Intent(this, SplashScreenActivity.class);
        // CLEAR_TASK closes every screen of the old task, so Back cannot return to one whose
        // session is gone. It needs NEW_TASK alongside it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
