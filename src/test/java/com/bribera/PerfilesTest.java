/*
 * Robolectric test of PerfilActivity that renames a profile through the pencil dialog, then picks
 * a profile and moves on to MainActivity. The session comes from Entorno.sesion with its current
 * profile set to null, so the activity starts with no profile chosen.
 */
package com.bribera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bribera.clases.DatosUsuario;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Choose and rename a profile. */
@RunWith(RobolectricTestRunner.class)
public class PerfilesTest {

    @BeforeClass
    public static void stub() throws Exception {
        Entorno.iniciarStub();
    }

    @Test
    public void elegirUnPerfilAbreLaPantallaPrincipalYElLapizLoRenombra() {
        DatosUsuario datos = Entorno.sesion("perfiles@example.com", false);
        datos.setCurrentProfile(null);
        PerfilActivity actividad = Robolectric.buildActivity(PerfilActivity.class).setup().get();
        RecyclerView lista = actividad.findViewById(R.id.recyclerView);

        // Row 1's editar view opens an AlertDialog; an EditText found by Entorno.buscar in its
        // window gets the new name.
        Entorno.fila(lista, 1).findViewById(R.id.editar).performClick();
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        Entorno.buscar(dialogo.getWindow().getDecorView(), EditText.class).setText("Peques");
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work the positive button posted, so the row shows the new
        // name before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Peques", ((TextView) Entorno.fila(lista, 1).findViewById(R.id.profile_name)).getText().toString());
        // A newly loaded Entorno.sesion for the same email must in time list Peques at index 1, so
        // the rename reaches the session data, not just the row.
        Entorno.esperar(() -> Entorno.sesion("perfiles@example.com", false).getPerfiles().get(1).getNombre().equals("Peques"));

        Entorno.fila(lista, 2).performClick();
        // Advancing the main looper by 150 ms lets delayed work after the tap on row 2 run before
        // checking that Perfil 3 is current and MainActivity was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals("Perfil 3", DatosUsuario.getInstancia().getCurrentProfile().getNombre());
        assertEquals(MainActivity.class.getName(), shadowOf(actividad).getNextStartedActivity().getComponent().getClassName());
    }
}
