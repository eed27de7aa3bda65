/*
 * Robolectric tests of playing an episode from the Recientes tab and from the episodes page of
 * VistaAnime: which player starts, the daily limit of 5, the DMCA and PRO-only refusals, a lost
 * session, and reporting a broken link. Most taps go through tocar, which clears toasts, taps a
 * title and waits for a toast before taking the started intent, so a tap that opens nothing yields
 * null. AnimeTest helpers open the anime screen and get past its ad first.
 */
package com.bribera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bribera.clases.DatosUsuario;
import com.bribera.fragmentos.FragmentoEpisodiosAnime;
import com.bribera.fragmentos.FragmentoRecientes;
import com.bribera.reproductor.Player;
import com.bribera.reproductor.Player2;
import com.bribera.utils.PrefManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Play an episode, with its daily limit, DMCA and PRO rules, and report a broken link. */
@RunWith(RobolectricTestRunner.class)
public class ReproducirTest {

    @BeforeClass
    public static void stub() throws Exception {
        Entorno.iniciarStub();
    }

    static RecyclerView recientes(MainActivity actividad) {
        // Waits until the Recientes list shows exactly 5 rows; rows 0 to 4 are used below.
        return PrincipalTest.lista(actividad, FragmentoRecientes.class, 5);
    }

    /** Taps the title of a recent episode and returns the screen it opened, or null. */
    private static Intent tocar(MainActivity actividad, int fila) {
        // Clearing toasts first makes the wait below end on this tap's toast, not an earlier one.
        ShadowToast.reset();
        Entorno.fila(recientes(actividad), fila).findViewById(R.id.textView1).performClick();
        Entorno.esperar(() -> ShadowToast.getLatestToast() != null);
        // Takes and removes the next started intent; null means the tap started no screen.
        return shadowOf(actividad).getNextStartedActivity();
    }

    @Test
    public void unEpisodioSeReproduceConElReproductorElegido() {
        MainActivity actividad = PrincipalTest.abrir("reproducir@example.com", false);
        Intent reproductor = tocar(actividad, 0);
        assertEquals(Player2.class.getName(), reproductor.getComponent().getClassName());
        // The default player setting opens Player2 with the episode address in the url extra, and
        // the toast shows the count against the limit, 1 of 5.
        assertEquals("http://localhost:8085/video/cielo-de-acero/12.mp4", reproductor.getStringExtra("url"));
        assertEquals("Episodios vistos hoy: 1/5", ShadowToast.getTextOfLatestToast());

        // commit writes synchronously, so the next tap already sees reproductor 1 and opens
        // Player; value 3 later opens nothing and shows needMX.
        PrefManager.getInstance(actividad).getPrefs().edit().putString("reproductor", "1").commit();
        assertEquals(Player.class.getName(), tocar(actividad, 1).getComponent().getClassName());
        // Playing row 1 records episode 8 under Mar de Estrellas in the watched list.
        assertTrue(DatosUsuario.getInstancia().getListaEpisodiosVistos().get("Mar de Estrellas").contains("8"));
        PrefManager.getInstance(actividad).getPrefs().edit().putString("reproductor", "3").commit();
        assertNull(tocar(actividad, 4));
        assertEquals(actividad.getString(R.string.needMX), ShadowToast.getTextOfLatestToast());

        VistaAnime vista = AnimeTest.abrir(AnimeTest.CIELO);
        AnimeTest.pasarAnuncio(vista);
        RecyclerView episodios = AnimeTest.pagina(vista, FragmentoEpisodiosAnime.class).getView().findViewById(R.id.recycler_view);
        // Row 2 of the episodes list is episode 3, as the 3.mp4 address below shows.
        Entorno.fila(episodios, 2).findViewById(R.id.textGroup).performClick();
        Entorno.esperar(() -> shadowOf(vista).peekNextStartedActivity() != null);
        assertEquals("http://localhost:8085/video/cielo-de-acero/3.mp4", shadowOf(vista).getNextStartedActivity().getStringExtra("url"));
        // One tap asks for one link: the fourth episode of the day.
        assertEquals(4, Entorno.sesion("reproducir@example.com", false).getEpisodiosVistos().get());
    }

    @Test
    public void elLimiteDiarioLoCompruebanLaAppYElServidor() {
        MainActivity actividad = PrincipalTest.abrir("limite@example.com", false);
        // Five plays use up the limit: taps 1 to 5 each open Player2, and the sixth opens nothing
        // and shows limiteAlcanzado.
        for (int i = 1; i <= 5; i++) {
            assertEquals(Player2.class.getName(), tocar(actividad, 0).getComponent().getClassName());
        }
        assertNull(tocar(actividad, 0));
        assertEquals(actividad.getString(R.string.limiteAlcanzado), ShadowToast.getTextOfLatestToast());

        // With a stale count the app asks, and the server refuses and sends its own count back.
        DatosUsuario.getInstancia().getEpisodiosVistos().set(0);
        // The null result and the count back at 5 show that the server's reply, not the local
        // count, blocked this tap.
        assertNull(tocar(actividad, 0));
        assertEquals(5, DatosUsuario.getInstancia().getEpisodiosVistos().get());

        // The episodes tab opens nothing on the server's refusal either.
        DatosUsuario.getInstancia().getEpisodiosVistos().set(0);
        VistaAnime vista = AnimeTest.abrir(AnimeTest.CIELO);
        AnimeTest.pasarAnuncio(vista);
        RecyclerView episodios = AnimeTest.pagina(vista, FragmentoEpisodiosAnime.class).getView().findViewById(R.id.recycler_view);
        Entorno.fila(episodios, 0).findViewById(R.id.textGroup).performClick();
        // Waits until the latest dialog is no longer showing before checking what the tap started.
        Entorno.esperar(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The last screen it started is still the ad: no player.
        assertEquals(AdActivity.class.getName(), shadowOf(vista).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unaSerieDenunciadaOSoloPRONoSePideYUnPROSiLaVe() {
        MainActivity actividad = PrincipalTest.abrir("reglas@example.com", false);
        // Row 3 is refused with mensajeDMCA and row 2 with the PRO-only toast; the same row 2
        // plays for a PRO account.
        assertNull(tocar(actividad, 3));
        assertEquals(actividad.getString(R.string.mensajeDMCA), ShadowToast.getTextOfLatestToast());
        assertNull(tocar(actividad, 2));
        assertEquals("Este anime solo está disponible para usuarios PRO", ShadowToast.getTextOfLatestToast());

        MainActivity pro = PrincipalTest.abrir("reglas-pro@example.com", true);
        assertEquals("http://localhost:8085/video/dragon-de-papel/24.mp4", tocar(pro, 2).getStringExtra("url"));

        // With the session lost, a tap plays nothing and the app starts again.
        DatosUsuario.getInstancia().destruirInstancia();
        // Tapped directly rather than through tocar, whose wait needs a toast; after
        // destruirInstancia the tap starts SplashScreenActivity instead of a player.
        Entorno.fila(recientes(pro), 0).findViewById(R.id.textView1).performClick();
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(pro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unEnlaceRotoSeReporta() {
        MainActivity actividad = PrincipalTest.abrir("reportar@example.com", false);
        // Row 0's imageView2 opens its menu; reportar thanks the user and sends anime id 101 and
        // episode 12 with the encoded email.
        Entorno.fila(recientes(actividad), 0).findViewById(R.id.imageView2).performClick();
        Entorno.elegirEnMenu(actividad, R.id.reportar);
        assertEquals("Gracias por informar!! Pronto lo revisaremos :)", ShadowToast.getTextOfLatestToast());
        Entorno.esperar(() -> Entorno.stubRecibio("operacion=reportarLinkRoto", "idanime=101", "episodio=12", "email=reportar%40example.com"));
    }
}
