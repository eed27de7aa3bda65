/*
 * Exercises the main screen's three search routes against the stub server: a typed query, a genre
 * or letter picked from the side menu's expandable list, and the advanced search's genre switches.
 * Each test opens a signed-in main screen through PrincipalTest.abrir, drives the views directly
 * and reads the listed titles with titulos, which first waits for the expected fragment to fill
 * its list. The stub is started once for the class, before any test runs.
 */
package com.bribera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bribera.fragmentos.FragmentoBusquedaAvanzada;
import com.bribera.fragmentos.FragmentoBusquedaAvanzadaResultados;
import com.bribera.fragmentos.FragmentoListadoAnimes;
import com.bribera.fragmentos.FragmentoMisListas;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Search by text, by genre and letter, advanced search. */
@RunWith(RobolectricTestRunner.class)
public class BusquedaTest {

    @BeforeClass
    public static void stub() throws Exception {
        Entorno.iniciarStub();
    }

    /** Titles listed by the search screen now in content_frame, once it has loaded. */
    private static List<String> titulos(MainActivity actividad, Class<?> pantalla) {
        // Both the fragment type and a non-empty adapter are checked, because content_frame may
        // still hold the previous screen or the new list may not have loaded yet; checking only
        // the count could read the wrong screen's titles.
        Entorno.esperar(() -> {
            Object f = PrincipalTest.contenido(actividad);
            if (!pantalla.isInstance(f)) return false;
            RecyclerView lista = PrincipalTest.contenido(actividad).getView().findViewById(R.id.recycler_view);
            return lista.getAdapter() != null && lista.getAdapter().getItemCount() > 0;
        });
        // The list is looked up again after the wait, since the fragment in content_frame may have
        // been replaced while waiting.
        RecyclerView lista = PrincipalTest.contenido(actividad).getView().findViewById(R.id.recycler_view);
        List<String> titulos = new ArrayList<>();
        // Entorno.fila lays out each row before it is read, so rows past the visible area still
        // give a view; an empty list never gets here, as the wait needs at least one item or fails
        // with AssertionError.
        for (int i = 0; i < lista.getAdapter().getItemCount(); i++) {
            titulos.add(((TextView) Entorno.fila(lista, i).findViewById(R.id.textView1)).getText().toString());
        }
        return titulos;
    }

    @Test
    public void unTextoListaLasSeriesQueLoContienen() {
        MainActivity actividad = PrincipalTest.abrir("texto@example.com", false);
        PrincipalTest.tocarEnElMenu(actividad, 1);
        // The query goes straight to the activity's submit listener, not through the toolbar's
        // SearchView.
        actividad.onQueryTextSubmit("acero!");
        assertEquals(List.of("Cielo de Acero", "Cielo de Acero OVA"), titulos(actividad, FragmentoListadoAnimes.class));

        RecyclerView lista = PrincipalTest.contenido(actividad).getView().findViewById(R.id.recycler_view);
        // Tapping the second row's title starts the series screen, with that row's address as the
        // AnimeUrl extra.
        Entorno.fila(lista, 1).findViewById(R.id.textView1).performClick();
        assertEquals("http://localhost:8085/cielo-de-acero-ova/", org.robolectric.Shadows.shadowOf(actividad)
                .getNextStartedActivity().getStringExtra("AnimeUrl"));

        // Back leaves the results; closing the search view then keeps the screen under them.
        actividad.onBackPressed();
        Entorno.esperar(() -> PrincipalTest.contenido(actividad) instanceof FragmentoMisListas);
        Toolbar barra = actividad.findViewById(R.id.toolbar);
        SearchView buscador = (SearchView) barra.getMenu().findItem(R.id.action_search).getActionView();
        buscador.findViewById(androidx.appcompat.R.id.search_close_btn).performClick();
        // A condition that always holds makes esperar idle the main looper once, so whatever the
        // close button posted runs before the check.
        Entorno.esperar(() -> true);
        assertTrue(PrincipalTest.contenido(actividad) instanceof FragmentoMisListas);
    }

    /**
     * Expands the group, builds each child view from the adapter to find the one with this text
     * and clicks it; expanding first is needed, as a collapsed child has no flat list position. A
     * title that no child has fails with an AssertionError naming it.
     */
    private static void tocarHijo(MainActivity actividad, int grupo, String titulo) {
        ExpandableListView lista = actividad.findViewById(R.id.listaExpansible);
        lista.expandGroup(grupo);
        for (int i = 0; i < lista.getExpandableListAdapter().getChildrenCount(grupo); i++) {
            View hijo = lista.getExpandableListAdapter().getChildView(grupo, i, false, null, lista);
            if (((TextView) hijo.findViewById(R.id.textChild)).getText().toString().equals(titulo)) {
                lista.performItemClick(hijo, lista.getFlatListPosition(ExpandableListView.getPackedPositionForChild(grupo, i)), i);
                return;
            }
        }
        throw new AssertionError(titulo);
    }

    @Test
    public void unGeneroYUnaLetraListanSusSeries() {
        MainActivity actividad = PrincipalTest.abrir("generos@example.com", false);
        // Group 0 of the side menu holds the genres.
        tocarHijo(actividad, 0, "Mecha");
        assertEquals(List.of("Cielo de Acero", "Cielo de Acero OVA"), titulos(actividad, FragmentoListadoAnimes.class));
        // A new main screen builds its menu with a genre as the last choice.
        assertFalse(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());

        tocarHijo(actividad, 1, "R");
        // titulos checks only the fragment class, and the genre results are a
        // FragmentoListadoAnimes too, so this waits for the UrlBusqueda argument to become the
        // letter.
        Entorno.esperar(() -> PrincipalTest.contenido(actividad).getArguments().getString("UrlBusqueda").equals("R"));
        assertEquals(List.of("Reino Oculto"), titulos(actividad, FragmentoListadoAnimes.class));

        tocarHijo(actividad, 1, "0-9");
        Entorno.esperar(() -> PrincipalTest.contenido(actividad).getArguments().getString("UrlBusqueda").equals("0-9"));
        assertEquals(List.of("7 Samuráis del Mañana"), titulos(actividad, FragmentoListadoAnimes.class));
    }

    @Test
    public void laBusquedaAvanzadaPideTodosLosGenerosElegidos() {
        MainActivity actividad = PrincipalTest.abrir("avanzada@example.com", false);
        PrincipalTest.tocarEnElMenu(actividad, 3);
        assertTrue(PrincipalTest.contenido(actividad) instanceof FragmentoBusquedaAvanzada);
        View pantalla = PrincipalTest.contenido(actividad).getView();
        RecyclerView generos = pantalla.findViewById(R.id.recyclerView);
        // Each genre row is laid out through Entorno.fila before its label is read, since a row
        // off screen has no view holder.
        for (int i = 0; i < generos.getAdapter().getItemCount(); i++) {
            View fila = Entorno.fila(generos, i);
            String genero = ((TextView) fila.findViewById(R.id.textView13)).getText().toString();
            if (genero.equals("Acción") || genero.equals("Ciencia Ficción")) {
                ((SwitchCompat) fila.findViewById(R.id.switch1)).setChecked(true);
            }
        }
        TextView boton = pantalla.findViewById(R.id.button1);
        // The button counts the switches turned on: two chosen genres give "Buscar (2)".
        assertEquals("Buscar (2)", boton.getText().toString());
        boton.performClick();

        // Only series having both chosen genres are listed, in the order the stub returns them.
        assertEquals(List.of("Cielo de Acero", "7 Samuráis del Mañana"), titulos(actividad, FragmentoBusquedaAvanzadaResultados.class));
    }
}
