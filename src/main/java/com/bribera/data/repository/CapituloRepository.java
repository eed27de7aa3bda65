/*
 * Sends episode reports to the web service without waiting: reportarLinkRoto returns at once, and
 * the request runs on the IO pool with its reply discarded.
 */
package com.bribera.data.repository;

import android.content.Context;

import com.bribera.clases.AppExecutors;
import com.bribera.clases.Capitulo;
import com.bribera.webservice.Webservice;

import java.util.HashMap;
import java.util.Map;

/**
 * Episode operations sent to the web service.
 */
public class CapituloRepository {

    private static final CapituloRepository instancia = new CapituloRepository();

    public static CapituloRepository getInstance() {
        return instancia;
    }

    /** Reports the episode's link as broken, off the main thread. */
    public void reportarLinkRoto(Context context, Capitulo capitulo) {
        // The application context is taken before the task starts, so the background request keeps
        // no reference to a screen that may close in the meantime.
        Context app = context.getApplicationContext();
        AppExecutors.runOnIo(() -> {
            Map<String, String> parametros = new HashMap<>();
            parametros.put("operacion", "reportarLinkRoto");
            // The series id, episode number and episode URL together identify the broken link.
            parametros.put("idanime", capitulo.getIdAnime());
            parametros.put("episodio", capitulo.getNumero());
            parametros.put("url", capitulo.getUrlCapitulo());
            Webservice.getInstancia().operacionPost(parametros, app);
        });
    }
}
