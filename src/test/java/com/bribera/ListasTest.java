/*
 * Robolectric tests, with Entorno.iniciarStub run once per class, for adding and removing a
 * favourite through a row's pop-up menu and for the PRO-only list reached from the drawer. They
 * use PrincipalTest helpers to open MainActivity with a session, wait for the Portada list and tap
 * drawer entries, and Entorno helpers to reach rows and menu items.
 */
package com.bribera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bribera.clases.DatosUsuario;
import com.bribera.fragmentos.FragmentoMain;
import com.bribera.fragmentos.FragmentoMisListas;
import com.bribera.fragmentos.FragmentoPortada;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Favourites and my list, from the pop-up menus and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class ListasTest {

    @BeforeClass
    public static void stub() throws Exception {
        Entorno.iniciarStub();
    }

    /**
     * Waits through PrincipalTest.lista until the Portada tab's list shows exactly 4 rows, so the
     * row indexes used below are stable.
     */
    private static RecyclerView portada(MainActivity actividad) {
        return PrincipalTest.lista(actividad, FragmentoPortada.class, 4);
    }

    @Test
    public void unFavoritoDeLaPortadaApareceEnFavoritosYSeQuita() {
        MainActivity actividad = PrincipalTest.abrir("favoritos@example.com", false);

        // Row 0's imageView2 opens its pop-up menu; choosing marcar_favorita adds that title,
        // which the toast confirms.
        Entorno.fila(portada(actividad), 0).findViewById(R.id.imageView2).performClick();
        Entorno.elegirEnMenu(actividad, R.id.marcar_favorita);
        assertEquals("Añadido a favoritos", ShadowToast.getTextOfLatestToast());

        // Drawer position 1 is Favoritos; its list must hold just the one title marked above.
        PrincipalTest.tocarEnElMenu(actividad, 1);
        assertTrue(PrincipalTest.contenido(actividad) instanceof FragmentoMisListas);
        RecyclerView favoritos = PrincipalTest.contenido(actividad).getView().findViewById(R.id.recycler_view);
        assertEquals(1, favoritos.getAdapter().getItemCount());
        assertEquals("Cielo de Acero", ((TextView) Entorno.fila(favoritos, 0).findViewById(R.id.textView1)).getText().toString());

        // The same menu entry toggles: choosing it again on the favourite row empties the list
        // kept in the DatosUsuario singleton.
        Entorno.fila(favoritos, 0).findViewById(R.id.imageView2).performClick();
        Entorno.elegirEnMenu(actividad, R.id.marcar_favorita);
        assertTrue(DatosUsuario.getInstancia().getListaFavoritos().isEmpty());
    }

    @Test
    public void miListaEsSoloPRO() {
        // A free account tapping drawer position 2 gets the soloPro toast and stays on
        // FragmentoMain.
        MainActivity gratis = PrincipalTest.abrir("lista@example.com", false);
        PrincipalTest.tocarEnElMenu(gratis, 2);
        assertEquals(gratis.getString(R.string.soloPro), ShadowToast.getTextOfLatestToast());
        assertTrue(PrincipalTest.contenido(gratis) instanceof FragmentoMain);

        MainActivity pro = PrincipalTest.abrir("lista-pro@example.com", true);
        // A PRO account adds Portada row 1 with add_lista; position 2 then opens a fragment whose
        // Tipo argument is LISTAS and whose first row is that title.
        Entorno.fila(portada(pro), 1).findViewById(R.id.imageView2).performClick();
        Entorno.elegirEnMenu(pro, R.id.add_lista);
        PrincipalTest.tocarEnElMenu(pro, 2);
        Fragment lista = PrincipalTest.contenido(pro);
        assertEquals("LISTAS", lista.getArguments().getString("Tipo"));
        RecyclerView filas = lista.getView().findViewById(R.id.recycler_view);
        assertEquals("Jardín de Invierno", ((TextView) Entorno.fila(filas, 0).findViewById(R.id.textView1)).getText().toString());
    }
}
