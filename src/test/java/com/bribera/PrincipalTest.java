/*
 * Robolectric tests for MainActivity: the drawer and home tabs, first-run dialogs and the exit
 * prompt, sending an activation code, the FAQ, account and link screens, the news tab, and opening
 * an anime from a deep link. It also holds helpers other test classes call: abrir signs in and
 * builds MainActivity, contenido reads the fragment in content_frame, tocarEnElMenu taps a drawer
 * row, pestanas finds the tab strip and lista waits for a tab's RecyclerView to reach a row count.
 * WebViewConPost is a shadow installed only for the test that checks the account page's POST.
 */
package com.bribera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bribera.fragmentos.FragmentoAbout;
import com.bribera.fragmentos.FragmentoFaq;
import com.bribera.fragmentos.FragmentoMain;
import com.bribera.fragmentos.FragmentoMiCuenta;
import com.bribera.utils.PrefManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Main screen, activation code, FAQ, account and links, news, deep link. */
@RunWith(RobolectricTestRunner.class)
public class PrincipalTest {

    @BeforeClass
    public static void stub() throws Exception {
        Entorno.iniciarStub();
    }

    /**
     * Opens MainActivity for a session with the given email and PRO flag, and returns only once
     * content_frame holds a fragment, since callers read it straight away.
     */
    static MainActivity abrir(String email, boolean pro) {
        Entorno.sesion(email, pro);
        MainActivity actividad = Robolectric.buildActivity(MainActivity.class).setup().get();
        Entorno.esperar(() -> actividad.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null);
        return actividad;
    }

    static Fragment contenido(MainActivity actividad) {
        return actividad.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Passes no view and id 0, so the drawer learns which row was hit only from the position.
     */
    static void tocarEnElMenu(MainActivity actividad, int posicion) {
        ListView menu = actividad.findViewById(R.id.listaIzquierda);
        menu.performItemClick(null, posicion, 0);
        Entorno.esperar(() -> true);
    }

    /**
     * Takes the first child of sliding_tabs as the ViewGroup holding one TextView per tab; the
     * casts throw if the layout differs.
     */
    static ViewGroup pestanas(View raiz) {
        return (ViewGroup) ((ViewGroup) raiz.findViewById(R.id.sliding_tabs)).getChildAt(0);
    }

    @Test
    public void elMenuLasPestanasYLosAvisosDelPrimerInicio() {
        MainActivity actividad = abrir("principal@example.com", false);

        ListView menu = actividad.findViewById(R.id.listaIzquierda);
        // The drawer has 8 entries; entry 1 is Favoritos, whose counter reads 0 for a new account.
        assertEquals(8, menu.getAdapter().getCount());
        View favoritos = menu.getAdapter().getView(1, null, menu);
        assertEquals("Favoritos", ((TextView) favoritos.findViewById(R.id.textGroup)).getText().toString());
        assertEquals("0", ((TextView) favoritos.findViewById(R.id.counter)).getText().toString());

        ViewGroup pestanas = pestanas(contenido(actividad).getView());
        // Tab titles in order; clicking index 3, TOP, must move the ViewPager to page 3, so tab
        // and page indexes match.
        String[] titulos = {"CONTINUAR", "RECIENTES", "PORTADA", "TOP", "NOTICIAS"};
        for (int i = 0; i < titulos.length; i++) {
            assertEquals(titulos[i], ((TextView) pestanas.getChildAt(i)).getText().toString());
        }
        pestanas.getChildAt(3).performClick();
        assertEquals(3, ((ViewPager) actividad.findViewById(R.id.pager)).getCurrentItem());

        // Promo for a non-PRO account and the changelog, once.
        assertNotNull(actividad.getSupportFragmentManager().findFragmentByTag("dialog_tag"));
        // After this first opening isFirstRun is already false, and one of the dialogs shown so
        // far holds a textView11 view.
        assertFalse(PrefManager.getInstance(actividad).isFirstRun());
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.textView11) != null));

        // Back on the main screen asks before leaving; accepting the latest AlertDialog must leave
        // the activity finishing.
        actividad.onBackPressed();
        AlertDialog salir = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("¿Seguro que quieres salir?", shadowOf(salir).getMessage().toString());
        salir.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Entorno.esperar(actividad::isFinishing);
    }

    @Test
    public void unCodigoDeActivacionSeEnviaYSeMuestraLaRespuesta() {
        MainActivity actividad = abrir("codigo@example.com", false);
        contenido(actividad).getView().findViewById(R.id.button_tengo_codigo).performClick();
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialogo.findViewById(R.id.editTextCode)).setText(" PRO-1234 ");
        // The code is typed with spaces around it, yet the request checked below carries PRO-1234
        // without them, and the reply shows as the Código no válido toast.
        dialogo.findViewById(R.id.buttonSubmit).performClick();

        Entorno.esperar(() -> "Código no válido".equals(ShadowToast.getTextOfLatestToast()));
        // Parameters are form-encoded, so the @ of the email is sent as %40.
        assertTrue(Entorno.stubRecibio("operacion=activarCodigo", "codigo=PRO-1234", "email=codigo%40example.com"));
    }

    /** Records the address and body a WebView posts, which Robolectric's own shadow drops. */
    @Implements(WebView.class)
    public static class WebViewConPost extends ShadowWebView {
        /**
         * Static, so the test reads them without a handle on the shadow instance; each postUrl
         * overwrites both.
         */
        static String direccion;
        static String cuerpo;

        @Implementation
        protected void postUrl(String url, byte[] datos) {
            direccion = url;
            // new String(byte[]) decodes with the platform default charset; the test only checks
            // an ASCII, URL-encoded prefix.
            cuerpo = new String(datos);
        }
    }

    @Test
    @Config(shadows = WebViewConPost.class)
    public void laAyudaLaCuentaYLasRedes() {
        MainActivity actividad = abrir("ayuda@example.com", false);

        // Drawer position 5 opens FragmentoFaq with INFORMACIÓN and PREGUNTAS tabs; the about page
        // is picked from its child fragments and must name version 1.8.1.
        tocarEnElMenu(actividad, 5);
        Fragment faq = contenido(actividad);
        assertTrue(faq instanceof FragmentoFaq);
        ViewGroup pestanas = pestanas(faq.getView());
        assertEquals("INFORMACIÓN", ((TextView) pestanas.getChildAt(0)).getText().toString());
        assertEquals("PREGUNTAS", ((TextView) pestanas.getChildAt(1)).getText().toString());
        Fragment about = faq.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof FragmentoAbout).findFirst().get();
        assertTrue(((TextView) about.getView()).getText().toString().contains("1.8.1"));
        // A WebView found under the FAQ view must have loaded the faq address on the local port
        // 8085.
        WebView pagina = Entorno.buscar(faq.getView(), WebView.class);
        assertEquals("http://localhost:8085/faq", shadowOf(pagina).getLastLoadedUrl());

        // Position 6 opens FragmentoMiCuenta, whose WebView post is caught by WebViewConPost.
        tocarEnElMenu(actividad, 6);
        assertTrue(contenido(actividad) instanceof FragmentoMiCuenta);
        // The account and key go in the POST body, not in the address.
        assertEquals("https://www.cuentas-app.example/v2/cuentas/login.php", WebViewConPost.direccion);
        assertTrue(WebViewConPost.cuerpo.startsWith("username=ayuda%40example.com&clave="));

        actividad.findViewById(R.id.telegram).performClick();
        // getNextStartedActivity removes the intent it returns, so a later call would not see this
        // one again.
        Intent enlace = shadowOf(actividad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, enlace.getAction());
        assertEquals("telegram.example", enlace.getData().getHost());
    }

    @Test
    public void lasNoticiasVienenDeSuDireccion() {
        MainActivity actividad = abrir("noticias@example.com", false);
        // Tab 4 is NOTICIAS; its FragmentoNoticias list must reach 2 rows, and row 0 carries the
        // expected headline.
        pestanas(contenido(actividad).getView()).getChildAt(4).performClick();
        RecyclerView noticias = lista(actividad, com.bribera.fragmentos.FragmentoNoticias.class, 2);
        TextView titulo = Entorno.fila(noticias, 0).findViewById(R.id.textView1);
        assertEquals("Anunciada la segunda temporada de Cielo de Acero", titulo.getText().toString());
    }

    /** The list of a main tab, once it shows this many rows. */
    static RecyclerView lista(MainActivity actividad, Class<? extends Fragment> pestana, int filas) {
        // Re-reads the RecyclerView in each check because the tab's view may not exist yet; the
        // count must equal filas exactly, so a list that overshoots never matches either.
        Entorno.esperar(() -> {
            RecyclerView lista = lista(actividad, pestana);
            return lista != null && lista.getAdapter() != null && lista.getAdapter().getItemCount() == filas;
        });
        // Looks the list up again after the wait instead of keeping a reference from inside the
        // lambda.
        return lista(actividad, pestana);
    }

    private static RecyclerView lista(MainActivity actividad, Class<? extends Fragment> pestana) {
        // Casts contenido to FragmentoMain, so it works only on the home screen; returns the list
        // of the first child of the wanted class whose view exists, else null.
        for (Fragment f : ((FragmentoMain) contenido(actividad)).getChildFragmentManager().getFragments()) {
            if (pestana.isInstance(f) && f.getView() != null) return f.getView().findViewById(R.id.recycler_view);
        }
        return null;
    }

    @Test
    public void unEnlaceProfundoAbreSuAnime() {
        Entorno.sesion("enlace@example.com", false);
        // The deep link's path, cielo-de-acero, must reach VistaAnime under the jkanime.net host,
        // in the extra named by R.string.AnimeUrl.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/cielo-de-acero/"));
        MainActivity actividad = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below can
        // still read it.
        Entorno.esperar(() -> shadowOf(actividad).peekNextStartedActivity() != null);

        Intent vista = shadowOf(actividad).getNextStartedActivity();
        assertEquals(VistaAnime.class.getName(), vista.getComponent().getClassName());
        assertEquals("https://jkanime.net/cielo-de-acero/", vista.getStringExtra(RuntimeEnvironment.getApplication().getString(R.string.AnimeUrl)));
    }
}
