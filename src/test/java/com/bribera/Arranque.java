package com.bribera;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app from its launcher under Robolectric, the app's host
 * here, against the stub server. The host's part only: it grants the permission request, answers
 * the account picker with -Dcorreo, taps the first profile, prints each screen's texts and saves a
 * PNG of the main screen. Left out of the plain test run (pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Arranque {

    @Test
    public void arrancar() throws Exception {
        Entorno.iniciarStub();
        // Points the news address at the stub before any screen is built; Entorno.sesion sets the
        // same key for the other tests.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("urlNoticias", "http://localhost:8085/noticias").commit();

        // The splash window is not drawn: its keep-on-screen condition holds every frame until the
        // session is loaded, which under native graphics would redraw forever.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class)
                .create().start().postCreate(null).resume().get();
        // Only after the splash has asked for permissions is there a request for the host to
        // grant.
        Entorno.esperar(() -> shadowOf(splash).getLastRequestedPermission() != null);
        imprimir("Splash", splash.getWindow().getDecorView());
        Entorno.concederPermisos(splash);
        // elegirCuenta reads the pending intent started for a result, so it must exist before the
        // answer is given.
        Entorno.esperar(() -> shadowOf(splash).peekNextStartedActivityForResult() != null);
        Entorno.elegirCuenta(splash, System.getProperty("correo", "usuario@example.com"));
        // The splash finishes once the session reply is handled; its last started intent leads to
        // the profiles.
        Entorno.esperar(splash::isFinishing);
        imprimir("Splash", splash.getWindow().getDecorView());

        Intent aPerfiles = shadowOf(splash).getNextStartedActivity();
        PerfilActivity perfiles = Robolectric.buildActivity(PerfilActivity.class, aPerfiles).setup().get();
        imprimir("Perfiles", perfiles.getWindow().getDecorView());
        RecyclerView lista = perfiles.findViewById(R.id.recyclerView);
        // Child 0 is the first laid-out row; with no profile rows getChildAt returns null and the
        // tap throws.
        lista.getChildAt(0).performClick();
        // Runs the click's posted work on the main looper so PerfilActivity starts the main
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Intent aPrincipal = shadowOf(perfiles).getNextStartedActivity();
        MainActivity principal = Robolectric.buildActivity(MainActivity.class, aPrincipal).setup().get();
        View raiz = principal.getWindow().getDecorView();
        // Waits until the fragment in content_frame has built its list.
        Entorno.esperar(() -> ((RecyclerView) principal.findViewById(R.id.content_frame).findViewById(R.id.recycler_view)) != null);
        // The user opens the Recientes tab, whose list a new account already has.
        ((ViewGroup) ((ViewGroup) principal.findViewById(R.id.sliding_tabs)).getChildAt(0)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Coil delivers the rows' pictures from its own threads: idle until each row shows one.
        RecyclerView recientes = ReproducirTest.recientes(principal);
        Entorno.esperar(() -> IntStream.range(0, recientes.getChildCount())
                .allMatch(i -> ((ImageView) recientes.getChildAt(i).findViewById(R.id.imageView1)).getDrawable() != null));
        imprimir("Principal", raiz);

        // The qualifiers give a 360×640 dp screen at xhdpi, two pixels per dp, so a full-screen
        // decor view draws at 720×1280.
        Bitmap imagen = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(imagen));
        // Resolved against the working directory, so the printed path is the full one; target must
        // already exist.
        File png = new File("target/pantalla-principal.png").getAbsoluteFile();
        try (FileOutputStream salida = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println("PNG: " + png);
    }

    private static void imprimir(String pantalla, View raiz) {
        System.out.println("== " + pantalla + ":" + Entorno.textos(raiz));
    }
}
