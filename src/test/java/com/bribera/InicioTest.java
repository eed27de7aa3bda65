package com.bribera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bribera.clases.DatosUsuario;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    @BeforeClass
    public static void stub() throws Exception {
        Entorno.iniciarStub();
    }

    @Test
    public void unCorreoNuevoLlegaALosPerfiles() {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        SplashScreenActivity actividad = splash.get();
        Entorno.esperar(() -> shadowOf(actividad).getLastRequestedPermission() != null);
        Entorno.concederPermisos(actividad);
        Entorno.esperar(() -> shadowOf(actividad).peekNextStartedActivityForResult() != null);
        Entorno.elegirCuenta(actividad, "nuevo1@example.com");
        Entorno.esperar(actividad::isFinishing);

        Intent siguiente = shadowOf(actividad).getNextStartedActivity();
        assertEquals(PerfilActivity.class.getName(), siguiente.getComponent().getClassName());
        DatosUsuario datos = DatosUsuario.getInstancia();
        assertNotNull(datos);
        assertEquals(3, datos.getPerfiles().size());
    }
}
