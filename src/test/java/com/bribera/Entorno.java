package com.bribera;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribera.clases.DatosUsuario;
import com.bribera.utils.PrefManager;
import com.bribera.webservice.Webservice;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Test helpers: the stub server on port 8085 (started once, stopped when the JVM ends), waiting
 * for background work, the host's answers to the permission request and the account picker, a
 * session loaded as LoadingViewModel loads it, and taps on rows and pop-up menus.
 */
public final class Entorno {

    /**
     * Static, so one server serves every test class in the same JVM.
     */
    private static Process stub;

    public static synchronized void iniciarStub() throws Exception {
        // A server already answering on 8085 is reused; synchronized keeps two callers from
        // starting two processes.
        if (abierto()) return;
        File raiz = new File(System.getProperty("user.dir"));
        // Needs node on the PATH. Output and errors go to target/stub.log, which stubRecibio
        // reads.
        stub = new ProcessBuilder("node", new File(raiz, "stubs/servidor.js").getPath(), "8085")
                .redirectErrorStream(true).redirectOutput(new File(raiz, "target/stub.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
        // Does not fail if the port never opens; the first request fails instead.
        esperarHilo(Entorno::abierto);
    }

    private static boolean abierto() {
        // Opening a connection is taken to mean the stub is listening.
        try (Socket s = new Socket("127.0.0.1", 8085)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Waits for the condition (10 s at most) without running the main looper. */
    static void esperarHilo(BooleanSupplier condicion) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s; on timeout it returns with no error.
        for (int i = 0; i < 200 && !condicion.getAsBoolean(); i++) Thread.sleep(50);
    }

    /** Runs the main looper until the condition holds (10 s at most); background threads go on. */
    public static void esperar(BooleanSupplier condicion) {
        for (int i = 0; i < 200; i++) {
            // Idles before checking, so work already posted runs first; background threads
            // progress during the sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** The host grants the pending permission request, if any. */
    public static void concederPermisos(Activity actividad) {
        ShadowActivity.PermissionsRequest pedido = shadowOf(actividad).getLastRequestedPermission();
        if (pedido == null) return;
        // Drops the intent that the permission request left among started activities, so the next
        // one the test reads is the app's own.
        shadowOf(actividad).getNextStartedActivity();
        // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every permission asked for
        // is granted.
        int[] concedidos = new int[pedido.requestedPermissions.length];
        actividad.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions, concedidos);
    }

    /** The host answers the account picker with this address. */
    public static void elegirCuenta(Activity actividad, String email) {
        ShadowActivity sombra = shadowOf(actividad);
        Intent pedido = sombra.getNextStartedActivityForResult().intent;
        // The picker's intent is also recorded as a plain start; dropping it keeps later
        // getNextStartedActivity calls on the app's next screen.
        sombra.getNextStartedActivity();
        sombra.receiveResult(pedido, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, email));
    }

    /**
     * Loads the session of this address from the stub and picks its first profile. pro marks the
     * account PRO in the reply: the test's own session, as the stub never sells PRO.
     */
    public static DatosUsuario sesion(String email, boolean pro) {
        Context app = RuntimeEnvironment.getApplication();
        // The stub reply depends on the linked address, so it is saved before the post.
        PrefManager.getInstance(app).getPrefs().edit().putString("CorreoVinculado", email)
                .putString("urlNoticias", "http://localhost:8085/noticias").commit();
        Map<String, String> post = new HashMap<>();
        post.put("operacion", "obtenerDatosIniciales");
        String json = Webservice.getInstancia().operacionPost(post, app);
        // The replace only matches "esPro":0 written with no spaces; any other form leaves the
        // reply unchanged.
        DatosUsuario datos = DatosUsuario.instanciar(pro ? json.replace("\"esPro\":0", "\"esPro\":1") : json, app);
        // Throws if the reply holds no profiles.
        datos.setCurrentProfile(datos.getPerfiles().get(0));
        return datos;
    }

    /** The row view at this adapter position, laid out first. */
    public static View fila(RecyclerView lista, int posicion) {
        lista.scrollToPosition(posicion);
        // A fixed 1080×4000 layout gives the list room to bind the scrolled-to row; a row not laid
        // out has no holder, and the call throws.
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1080, 4000);
        return lista.findViewHolderForAdapterPosition(posicion).itemView;
    }

    /** Taps the item with this id in the pop-up menu that is showing. */
    public static void elegirEnMenu(android.app.Activity actividad, int id) {
        ShadowWindowManagerImpl ventanas = Shadow.extract(actividad.getWindowManager());
        java.util.List<View> abiertas = ventanas.getViews();
        // Windows are searched newest first, so the pop-up on top is found before the screen under
        // it.
        for (int v = abiertas.size() - 1; v >= 0; v--) {
            ListView lista = buscar(abiertas.get(v), ListView.class);
            if (lista == null || lista.getAdapter() == null) continue;
            ListAdapter adaptador = lista.getAdapter();
            for (int i = 0; i < adaptador.getCount(); i++) {
                if (adaptador.getItem(i) instanceof android.view.MenuItem
                        && ((android.view.MenuItem) adaptador.getItem(i)).getItemId() == id) {
                    lista.performItemClick(null, i, i);
                    return;
                }
            }
        }
        throw new AssertionError("menu item not showing");
    }

    /**
     * Depth-first; returns the first match, or null if none.
     */
    public static <T extends View> T buscar(View vista, Class<T> tipo) {
        if (tipo.isInstance(vista)) return tipo.cast(vista);
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                T encontrado = buscar(((ViewGroup) vista).getChildAt(i), tipo);
                if (encontrado != null) return encontrado;
            }
        }
        return null;
    }

    /** Whether the stub has logged an operation whose line holds all these parts. */
    public static boolean stubRecibio(String... partes) {
        try {
            // A missing or unreadable log counts as nothing received.
            return Files.readAllLines(new File(System.getProperty("user.dir"), "target/stub.log").toPath()).stream()
                    .anyMatch(linea -> java.util.Arrays.stream(partes).allMatch(linea::contains));
        } catch (Exception e) {
            return false;
        }
    }

    /** The texts of the visible TextViews under this view, each in brackets. */
    public static String textos(View vista) {
        // A hidden view skips its whole subtree. Two visible texts give " [A] [B]", with a leading
        // space.
        if (vista.getVisibility() != View.VISIBLE) return "";
        StringBuilder textos = new StringBuilder();
        if (vista instanceof android.widget.TextView && ((android.widget.TextView) vista).getText().length() > 0) {
            textos.append(" [").append(((android.widget.TextView) vista).getText()).append(']');
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) textos.append(textos(((ViewGroup) vista).getChildAt(i)));
        }
        return textos.toString();
    }
}
