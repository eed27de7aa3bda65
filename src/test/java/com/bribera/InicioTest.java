/*
 * Drives the splash screen's sign-in against the stub server and checks where each session reply
 * leads: a new address reaches the profile picker with the session loaded, a newer version is
 * downloaded and offered to the installer, a banned account or a second address on the same device
 * id closes with nothing started, and a reply missing a key restarts the app. entrar plays the
 * host's part in the order the splash asks for it, granting the permission request before
 * answering the account picker.
 */
package com.bribera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.bribera.clases.DatosUsuario;
import com.bribera.data.server.AnimeServerFactory;
import com.bribera.utils.PrefManager;
import com.bribera.webservice.Webservice;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start and sign in, update, and the routing of the session reply. */
@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    @BeforeClass
    public static void stub() throws Exception {
        Entorno.iniciarStub();
    }

    /** Runs the splash as far as the session reply, answering as the host with this address. */
    private static SplashScreenActivity entrar(String email) {
        // setup() runs the activity through create, start and resume, so its requests can begin.
        SplashScreenActivity actividad = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Entorno.esperar(() -> shadowOf(actividad).getLastRequestedPermission() != null);
        Entorno.concederPermisos(actividad);
        Entorno.esperar(() -> shadowOf(actividad).peekNextStartedActivityForResult() != null);
        Entorno.elegirCuenta(actividad, email);
        return actividad;
    }

    @Test
    public void unCorreoNuevoLlegaALosPerfiles() {
        SplashScreenActivity actividad = entrar("nuevo1@example.com");
        // The splash finishes once the session reply has been handled.
        Entorno.esperar(actividad::isFinishing);

        Intent siguiente = shadowOf(actividad).getNextStartedActivity();
        assertEquals(PerfilActivity.class.getName(), siguiente.getComponent().getClassName());
        DatosUsuario datos = DatosUsuario.getInstancia();
        assertEquals(3, datos.getPerfiles().size());
        // The cover and recent lists are read from the server object after sign-in, so they show
        // what the session loaded.
        assertEquals(4, AnimeServerFactory.getServer().getPortada(actividad).size());
        assertEquals(5, AnimeServerFactory.getServer().getRecientes(actividad).size());
        assertFalse(datos.getListaTop().isEmpty());
        assertFalse(datos.getListaGeneros().isEmpty());
    }

    @Test
    public void unaVersionNuevaSeDescargaYAbreElInstalador() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With 144 installed, the version the stub offers, whose apk text holds 145, counts as
        // newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 144;
        SplashScreenActivity actividad = entrar("actualiza@example.com");
        Entorno.esperar(() -> shadowOf(actividad).peekNextStartedActivity() != null);

        Intent instalador = shadowOf(actividad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, instalador.getAction());
        assertEquals("application/vnd.android.package-archive", instalador.getType());
        // The apk is passed to the installer through the app's file provider, not as a plain file
        // address.
        assertEquals("com.bribera.fileprovider", instalador.getData().getAuthority());
        File apk = new File(app.getExternalFilesDir(null), "update.apk");
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").contains("145"));
        // The splash stays open while the installer is shown.
        assertFalse(actividad.isFinishing());

        // A download that fails says so.
        apk.delete();
        // A directory with the apk's name makes writing the download fail, which the splash must
        // report in textView14.
        apk.mkdir();
        SplashScreenActivity fallo = entrar("actualiza@example.com");
        TextView estado = fallo.findViewById(R.id.textView14);
        Entorno.esperar(() -> estado.getText().toString().startsWith("No se ha podido descargar"));
        assertFalse(fallo.isFinishing());
    }

    @Test
    public void unaCuentaBaneadaCierraLaApp() {
        SplashScreenActivity actividad = entrar("baneado@example.com");
        Entorno.esperar(actividad::isFinishing);
        assertNull(shadowOf(actividad).getNextStartedActivity());
    }

    @Test
    public void otraCuentaConLaMismaClaveEsFraude() {
        Application app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID makes both sign-ins present the same device key.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dispositivo-fraude");
        SplashScreenActivity primera = entrar("original@example.com");
        Entorno.esperar(primera::isFinishing);
        assertNotNull(shadowOf(primera).getNextStartedActivity());

        PrefManager.getInstance(app).getPrefs().edit().putString("CorreoVinculado", "").commit();
        SplashScreenActivity segunda = entrar("otra@example.com");
        Entorno.esperar(segunda::isFinishing);
        assertNull(shadowOf(segunda).getNextStartedActivity());
        // The address linked by the first sign-in is still the stored one after the refused
        // second.
        assertEquals("original@example.com", PrefManager.getInstance(app).getEmail());
    }

    @Test
    public void unaRespuestaSinUnaClaveReiniciaLaApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefManager.getInstance(app).getPrefs().edit().putString("CorreoVinculado", "incompleto@example.com").commit();
        JSONObject respuesta = new JSONObject(Webservice.getInstancia().operacionPost(
                Collections.singletonMap("operacion", "obtenerDatosIniciales"), app));
        // Removing perfiles from a real stub reply gives a session reply missing one key.
        respuesta.remove("perfiles");

        DatosUsuario.instanciar(respuesta.toString(), app);

        // instanciar itself starts the splash again from the application, with new-task and
        // clear-task flags so the old task is cleared.
        Intent reinicio = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), reinicio.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, reinicio.getFlags());
    }
}
