package com.bribera;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowActivity;

/**
 * Test helpers: the stub server on port 8085 (started once, stopped when the JVM ends), waiting
 * for background work, and the host's answers to the permission request and the account picker.
 */
public final class Entorno {

    private static Process stub;

    public static synchronized void iniciarStub() throws Exception {
        if (abierto()) return;
        File raiz = new File(System.getProperty("user.dir"));
        stub = new ProcessBuilder("node", new File(raiz, "stubs/servidor.js").getPath(), "8085")
                .redirectErrorStream(true).redirectOutput(new File(raiz, "target/stub.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
        esperarHilo(Entorno::abierto);
    }

    private static boolean abierto() {
        try (Socket s = new Socket("127.0.0.1", 8085)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static void esperarHilo(BooleanSupplier condicion) throws InterruptedException {
        for (int i = 0; i < 200 && !condicion.getAsBoolean(); i++) Thread.sleep(50);
    }

    /** Runs the main looper until the condition holds (10 s at most); background threads go on. */
    public static void esperar(BooleanSupplier condicion) {
        for (int i = 0; i < 200; i++) {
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
        int[] concedidos = new int[pedido.requestedPermissions.length];
        actividad.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions, concedidos);
    }

    /** The host answers the account picker with this address. */
    public static void elegirCuenta(Activity actividad, String email) {
        ShadowActivity sombra = shadowOf(actividad);
        Intent pedido = sombra.getNextStartedActivityForResult().intent;
        sombra.receiveResult(pedido, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, email));
    }
}
