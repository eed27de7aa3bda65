/*
 * Robolectric tests of the VistaAnime series screen, checked against data from a stub started once
 * for the class by Entorno. Each test signs in an account through Entorno.sesion and opens the
 * screen for a series address. Where an ad is required, the test plays that step by hand with
 * pasarAnuncio before reading the pages through pagina. The cases cover a free account's tabs,
 * lists and menu actions, a missing session, a series with a DMCA notice, a PRO account that skips
 * the ad, and a reply that arrives after the screen has gone.
 */
package com.bribera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bribera.clases.Anime;
import com.bribera.data.server.AnimeServerFactory;
import com.bribera.fragmentos.FragmentoEpisodiosAnime;
import com.bribera.fragmentos.FragmentoFichaAnime;
import com.bribera.fragmentos.FragmentoRecomendacionesAnime;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The series screen, its ad gate, DMCA notice, tabs and toggles. */
@RunWith(RobolectricTestRunner.class)
public class AnimeTest {

    /**
     * The series most tests open; they expect the title "Cielo de Acero" and 12 episodes.
     */
    static final String CIELO = "http://localhost:8085/cielo-de-acero/";

    @BeforeClass
    public static void stub() throws Exception {
        // Runs once before any test in the class, so all tests share one stub.
        Entorno.iniciarStub();
    }

    static VistaAnime abrir(String url) {
        Intent intent = new Intent().putExtra("AnimeUrl", url);
        // setup drives the activity through create, start and resume, so whatever those steps
        // launch has already been requested when it returns.
        return Robolectric.buildActivity(VistaAnime.class, intent).setup().get();
    }

    /** The host runs the ad screen the series screen asked for and hands back its result. */
    static void pasarAnuncio(VistaAnime vista) {
        // Takes the screen's pending start-for-result, fails unless it targets AdActivity, then
        // runs the ad screen from that same intent.
        Intent pedido = shadowOf(vista).getNextStartedActivityForResult().intent;
        assertEquals(AdActivity.class.getName(), pedido.getComponent().getClassName());
        AdActivity anuncio = Robolectric.buildActivity(AdActivity.class, pedido).setup().get();
        // Hands the ad's result code back with the original request intent, as the system does
        // when an activity finishes, so the series screen can match it to its request; no data
        // intent is returned.
        shadowOf(vista).receiveResult(pedido, shadowOf(anuncio).getResultCode(), null);
    }

    static <T extends Fragment> T pagina(VistaAnime vista, Class<T> tipo) {
        // Pages are added asynchronously, so this waits until a fragment of the type exists and
        // then takes the first one.
        Entorno.esperar(() -> vista.getSupportFragmentManager().getFragments().stream().anyMatch(tipo::isInstance));
        return tipo.cast(vista.getSupportFragmentManager().getFragments().stream().filter(tipo::isInstance).findFirst().get());
    }

    @Test
    public void laFichaLosEpisodiosYLosFavoritosDeUnaSerie() {
        // Signs in a free account; the PRO test below passes true and sees no ad.
        Entorno.sesion("ficha@example.com", false);
        VistaAnime vista = abrir(CIELO);
        pasarAnuncio(vista);

        FragmentoFichaAnime ficha = pagina(vista, FragmentoFichaAnime.class);
        assertEquals("Cielo de Acero", vista.getTitle().toString());
        assertTrue(((TextView) ficha.getView().findViewById(R.id.sinopsisAnime)).getText().toString().startsWith("Una piloto novata"));
        assertEquals("Acción, Ciencia Ficción, Mecha", ((TextView) ficha.getView().findViewById(R.id.generos)).getText().toString());
        assertEquals(1, ((android.widget.ExpandableListView) ficha.getView().findViewById(R.id.expandableListView1)).getExpandableListAdapter().getChildrenCount(0));
        RecyclerView episodios = pagina(vista, FragmentoEpisodiosAnime.class).getView().findViewById(R.id.recycler_view);
        assertEquals(12, episodios.getAdapter().getItemCount());
        ViewGroup pestanas = PrincipalTest.pestanas(vista.getWindow().getDecorView());
        // Two tabs for a free account; the PRO test expects three.
        assertEquals(2, pestanas.getChildCount());

        shadowOf(vista).clickMenuItem(R.id.add_favoritos);
        // Polls until CIELO is in the current profile's favourites, since the menu action
        // completes asynchronously.
        Entorno.esperar(() -> Entorno.sesion("ficha@example.com", false).getCurrentProfile()
                .getListaFavoritosPerfil().stream().anyMatch(a -> a.getUrl().equals(CIELO)));

        shadowOf(vista).clickMenuItem(R.id.compartir);
        // Share has to start a plain ACTION_SEND whose text contains the series title.
        Intent compartir = shadowOf(vista).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, compartir.getAction());
        assertTrue(compartir.getStringExtra(Intent.EXTRA_TEXT).contains("Cielo de Acero"));
    }

    @Test
    public void sinSesionSoloSeAvisa() {
        // Signs in and then discards the account data, so the screen opens with no session.
        Entorno.sesion("sin-sesion@example.com", false).destruirInstancia();
        VistaAnime vista = abrir(CIELO);
        vista.invalidateOptionsMenu();
        // A condition that holds at once, used to let pending work run before the dialog is read.
        Entorno.esperar(() -> true);
        AlertDialog aviso = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Entorno.textos(aviso.getWindow().getDecorView()).contains(vista.getString(R.string.mensaje_error)));
        // The error is only shown; the screen has to stay open.
        assertFalse(vista.isFinishing());
    }

    @Test
    public void unaSerieDenunciadaAvisaYSeMuestra() {
        Entorno.sesion("dmca@example.com", false);
        VistaAnime vista = abrir("http://localhost:8085/sombra-del-norte/");
        // The DMCA notice appears before the ad request is handled, and the series still loads
        // after the ad.
        AlertDialog aviso = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Entorno.textos(aviso.getWindow().getDecorView()).contains(vista.getString(R.string.mensajeDMCA)));
        pasarAnuncio(vista);
        pagina(vista, FragmentoFichaAnime.class);
        assertEquals("Sombra del Norte", vista.getTitle().toString());
    }

    @Test
    public void unPROEntraSinAnuncioYVeRecomendaciones() {
        Entorno.sesion("pro@example.com", true);
        VistaAnime vista = abrir(CIELO);
        // A PRO account starts no ad screen at all.
        assertNull(shadowOf(vista).getNextStartedActivityForResult());

        RecyclerView lista = pagina(vista, FragmentoRecomendacionesAnime.class).getView().findViewById(R.id.recycler_view);
        // Recommendations arrive after the page exists, so this waits for the adapter.
        Entorno.esperar(() -> lista.getAdapter() != null);
        assertEquals(3, PrincipalTest.pestanas(vista.getWindow().getDecorView()).getChildCount());
        assertEquals("Cielo de Acero OVA", ((TextView) Entorno.fila(lista, 0).findViewById(R.id.textView1)).getText().toString());

        // A row recycled from a seen, free episode to an unseen PRO one keeps neither the line
        // through its text nor the hidden PRO badge.
        Anime anime = AnimeServerFactory.getServer().findAnime(CIELO);
        anime.getListaCapitulos().get(0).setVisto(true);
        anime.getListaCapitulos().get(0).setDisponiblePRO(false);
        anime.getListaCapitulos().get(1).setDisponiblePRO(true);
        RecyclerView episodios = pagina(vista, FragmentoEpisodiosAnime.class).getView().findViewById(R.id.recycler_view);
        RecyclerView.Adapter adaptador = episodios.getAdapter();
        // One holder bound first to row 0 and then to row 1 reproduces recycling without
        // scrolling.
        RecyclerView.ViewHolder fila = adaptador.createViewHolder(episodios, 0);
        adaptador.bindViewHolder(fila, 0);
        adaptador.bindViewHolder(fila, 1);
        // Zero means the strike-through flag was cleared when the holder was rebound.
        assertEquals(0, ((TextView) fila.itemView.findViewById(R.id.textGroup)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals(View.VISIBLE, fila.itemView.findViewById(R.id.estaPRO).getVisibility());
    }

    @Test
    public void lasRecomendacionesQueLleganTrasCerrarLaPantallaNoLaRompen() throws Exception {
        Entorno.sesion("cerrar@example.com", true);
        // Loads the series through the shared server before the fragment is created.
        AnimeServerFactory.getServer().obtenerAnime(CIELO, RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> pantalla = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment recomendaciones = new FragmentoRecomendacionesAnime();
        Bundle argumentos = new Bundle();
        argumentos.putString("AnimeUrl", CIELO);
        recomendaciones.setArguments(argumentos);
        // commitNow attaches the fragment synchronously, so its view exists before the screen is
        // destroyed.
        pantalla.get().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, recomendaciones).commitNow();
        // The screen goes away while the recommendations request is still pending.
        pantalla.destroy();
        // Waits until the stub has received the recommendations request for this account, with the
        // email form-encoded as "cerrar%40example.com".
        Entorno.esperarHilo(() -> Entorno.stubRecibio("operacion=obtenerRecomendaciones", "email=cerrar%40example.com"));
        // Gives the reply time to come back before the main looper runs its callbacks.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // After the late reply is handled, the latest dialog must not be showing, and nothing must
        // have crashed on the destroyed screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
