/*
 * Covers PRO downloads from start to end: episodes queued from the recent list, the queue and
 * local files pages of the downloads screen, completion broadcasts that move the queue on,
 * playback of a local file and queuing a whole series. The ControladorDescargas instance holds the
 * shared state; the test reads its current item and queue, while ShadowDownloadManager records
 * each request so the address handed to DownloadManager can be checked. A completion is simulated
 * by broadcasting ACTION_DOWNLOAD_COMPLETE with an id and then idling the main looper.
 */
package com.bribera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bribera.clases.Capitulo;
import com.bribera.descargas.ControladorDescargas;
import com.bribera.descargas.ItemDescarga;
import com.bribera.fragmentos.FragmentoArchivosLocales;
import com.bribera.fragmentos.FragmentoColaDescargas;
import com.bribera.fragmentos.FragmentoDescargas;
import com.bribera.reproductor.Player;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

/** Downloads for PRO, the queue screen and the local files. */
@RunWith(RobolectricTestRunner.class)
public class DescargasTest {

    @BeforeClass
    public static void stub() throws Exception {
        Entorno.iniciarStub();
    }

    /**
     * Opens the row's pop-up menu with imageView2 and taps its download item.
     */
    private static void descargar(MainActivity actividad, int fila) {
        Entorno.fila(ReproducirTest.recientes(actividad), fila).findViewById(R.id.imageView2).performClick();
        Entorno.elegirEnMenu(actividad, R.id.descargar_episodio);
    }

    /** The address DownloadManager was given for the episode now downloading. */
    private static String enDescarga(MainActivity actividad, ShadowDownloadManager gestor) {
        // The current item's reference is the id its request was given, so it selects the matching
        // request recorded by the shadow.
        long referencia = ControladorDescargas.getInstancia(actividad).getElementoDescargandose().getReference();
        return shadowOf(gestor.getRequest(referencia)).getUri().toString();
    }

    private static Fragment pagina(Fragment descargas, Class<?> tipo) {
        // The first child fragment of this type; get() throws NoSuchElementException if that page
        // has not been created.
        return descargas.getChildFragmentManager().getFragments().stream().filter(tipo::isInstance).findFirst().get();
    }

    @Test
    public void losEpisodiosSeDescarganEnColaYLosLocalesSeAbren() throws Exception {
        File serie = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Cielo de Acero");
        serie.mkdirs();
        // Episodes 10 and 2 make the order visible: later the first child opened is episode 2, so
        // the local list does not sort names as plain text, which would put 10 first.
        new File(serie, "Episodio - 10.mp4").createNewFile();
        new File(serie, "Episodio - 2.mp4").createNewFile();

        // true marks the account PRO, which the downloads need.
        MainActivity actividad = PrincipalTest.abrir("descargas@example.com", true);
        ShadowDownloadManager gestor = shadowOf((DownloadManager) actividad.getSystemService(Context.DOWNLOAD_SERVICE));
        descargar(actividad, 0);
        // Only the first episode reaches DownloadManager; the ones queued after it wait.
        Entorno.esperar(() -> gestor.getRequestCount() == 1);
        assertEquals("http://localhost:8085/video/cielo-de-acero/12.mp4", enDescarga(actividad, gestor));
        descargar(actividad, 1);
        descargar(actividad, 4);

        PrincipalTest.tocarEnElMenu(actividad, 4);
        Fragment descargas = PrincipalTest.contenido(actividad);
        assertTrue(descargas instanceof FragmentoDescargas);
        // Entorno.textos puts each tab title in brackets after a space.
        assertEquals(" [COLA] [LOCALES]", Entorno.textos(descargas.getView().findViewById(R.id.sliding_tabs)));
        View cola = pagina(descargas, FragmentoColaDescargas.class).getView();
        Entorno.esperar(() -> ((TextView) cola.findViewById(R.id.textView4)).getText().toString().equals("Cielo de Acero - Episodio - 12.mp4"));
        ListView enCola = cola.findViewById(R.id.listView1);
        // The list holds the two waiting episodes; the one downloading is shown apart, in
        // textView4.
        assertEquals(2, enCola.getAdapter().getCount());
        enCola.getAdapter().getView(1, null, enCola).findViewById(R.id.imageView2).performClick();
        assertEquals(2, ControladorDescargas.getInstancia(actividad).getColaDescargas().size());

        // DownloadManager reports another download done: this one goes on. Its own end starts the
        // next in the queue, through the one receiver that all downloads share.
        ItemDescarga primera = ControladorDescargas.getInstancia(actividad).getElementoDescargandose();
        // One above the current reference is an id no item here was given, so the current download
        // must stay in progress.
        terminar(actividad, primera.getReference() + 1);
        assertEquals(ControladorDescargas.ESTADO_DESARGANDO, primera.getEstado());
        terminar(actividad, primera.getReference());
        // Ending the current download makes the controller send the next queued episode to
        // DownloadManager.
        Entorno.esperar(() -> gestor.getRequestCount() == 2);
        assertEquals("http://localhost:8085/video/mar-de-estrellas/8.mp4", enDescarga(actividad, gestor));
        assertEquals(1, shadowOf(actividad.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.getIntentFilter().hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).count());
        ItemDescarga segunda = ControladorDescargas.getInstancia(actividad).getElementoDescargandose();
        // The row is swiped open first so that its delete icon can be tapped, which cancels the
        // running download.
        cola.findViewById(R.id.vistaDeslizante).performClick();
        cola.findViewById(R.id.deleteIcon).performClick();
        assertEquals(ControladorDescargas.ESTADO_CANCELADO, ControladorDescargas.getInstancia(actividad).getElementoDescargandose().getEstado());

        ExpandableListView locales = pagina(descargas, FragmentoArchivosLocales.class).getView().findViewById(R.id.expandableListView1);
        assertEquals("Cielo de Acero", ((TextView) locales.getExpandableListAdapter().getGroupView(0, false, null, locales).findViewById(R.id.textGroup)).getText().toString());
        locales.expandGroup(0);
        // Child 0 of group 0 is clicked by flat position; no view is needed for the click.
        locales.performItemClick(null, locales.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        Intent reproductor = shadowOf(actividad).getNextStartedActivity();
        assertEquals(Player.class.getName(), reproductor.getComponent().getClassName());
        // The player gets the file's absolute path as its url extra.
        assertEquals(new File(serie, "Episodio - 2.mp4").getAbsolutePath(), reproductor.getStringExtra("url"));

        // An episode the server has no link for is dropped, and the series' first episode follows.
        Capitulo sinEnlace = new Capitulo();
        sinEnlace.setIdAnime("101");
        sinEnlace.setNumero("99");
        sinEnlace.setTitulo("Cielo de Acero");
        sinEnlace.setUrlCapitulo("http://localhost:8085/cielo-de-acero/99/");
        ItemDescarga item = new ItemDescarga();
        item.setEstado(ControladorDescargas.ESTADO_COLA);
        item.setCapitulo(sinEnlace);
        ControladorDescargas.getInstancia(actividad).addDescarga(item);
        // A series that has not loaded queues nothing.
        shadowOf(AnimeTest.abrir("http://localhost:8085/sin-serie/")).clickMenuItem(R.id.descargaSerie);
        VistaAnime vista = AnimeTest.abrir(AnimeTest.CIELO);
        // Waiting for the sheet page means the series has loaded before the whole-series download
        // is asked for.
        AnimeTest.pagina(vista, com.bribera.fragmentos.FragmentoFichaAnime.class);
        shadowOf(vista).clickMenuItem(R.id.descargaSerie);
        assertEquals(14, ControladorDescargas.getInstancia(actividad).getColaDescargas().size());
        terminar(actividad, segunda.getReference());
        // The third request can only appear once the cancelled download's completion has moved the
        // queue on.
        Entorno.esperar(() -> gestor.getRequestCount() == 3);
        assertEquals("http://localhost:8085/video/cielo-de-acero/1.mp4", enDescarga(actividad, gestor));

        // Leaving the screen ends its timers and its thumbnail thread.
        PrincipalTest.tocarEnElMenu(actividad, 0);
        // Threads started by java.util.Timer are named Timer- by default, and the thumbnail
        // thread's class is Hilo; the wait fails if any remain.
        Entorno.esperar(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(h -> h.getName().startsWith("Timer-") || h.getClass().getSimpleName().equals("Hilo")));
    }

    /** DownloadManager reports this download finished. */
    private static void terminar(MainActivity actividad, long referencia) {
        actividad.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, referencia));
        // Idling runs the receiver on the main looper before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
