/*
 * Talks to the app's server through one shared instance. operacionPost fills in account fields
 * from PrefManager, form-encodes every field into a POST body, sends it to the address in
 * R.string.urlServidor and reads the whole reply as UTF-8 text. addRemoveAnime builds the fields
 * for one list change from an Anime and the current profile and sends them through operacionPost.
 * Both calls block until the reply arrives or a timeout passes, so they have to run off the main
 * thread, where Android forbids network access.
 */
package com.bribera.webservice;

import android.content.Context;

import com.bribera.R;
import com.bribera.clases.Anime;
import com.bribera.clases.DatosUsuario;
import com.bribera.utils.PrefManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Client of the app's web service: every operation is a POST of form fields to the urlServidor
 * address, answered with JSON.
 */
public class Webservice {

    private static final Webservice instancia = new Webservice();

    public static Webservice getInstancia() {
        return instancia;
    }

    /**
     * Sends the fields, adding the linked account's email and proKey when the caller did not, and
     * returns the reply body; "" when the server cannot be reached.
     */
    public String operacionPost(Map<String, String> parametros, Context context) {
        // Copying the map keeps the added fields out of the caller's map; a null value is sent as
        // the text "null" by String.valueOf below.
        Map<String, String> campos = new HashMap<>(parametros);
        PrefManager prefs = PrefManager.getInstance(context);
        // A caller that supplies its own email or proKey, even an empty one, keeps it; the stored
        // values only fill keys that are absent.
        if (!campos.containsKey("email")) campos.put("email", prefs.getEmail());
        if (!campos.containsKey("proKey")) campos.put("proKey", prefs.getProKey());

        HttpURLConnection conexion = null;
        try {
            StringBuilder cuerpo = new StringBuilder();
            for (Map.Entry<String, String> campo : campos.entrySet()) {
                if (cuerpo.length() > 0) cuerpo.append('&');
                cuerpo.append(URLEncoder.encode(campo.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(campo.getValue()), "UTF-8"));
            }
            conexion = (HttpURLConnection) new URL(context.getString(R.string.urlServidor)).openConnection();
            conexion.setRequestMethod("POST");
            conexion.setDoOutput(true);
            // 15 s to connect and 30 s per read; either timeout ends in the catch with an empty
            // reply.
            conexion.setConnectTimeout(15000);
            conexion.setReadTimeout(30000);
            conexion.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream salida = conexion.getOutputStream()) {
                salida.write(cuerpo.toString().getBytes("UTF-8"));
            }
            try (InputStream entrada = conexion.getInputStream()) {
                ByteArrayOutputStream respuesta = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int leidos;
                // Reads in 8 KB chunks until read returns -1 at the end of the stream.
                while ((leidos = entrada.read(buffer)) > 0) {
                    respuesta.write(buffer, 0, leidos);
                }
                return respuesta.toString("UTF-8");
            }
        } catch (Exception e) {
            // Any failure, including an HTTP error status that makes getInputStream throw, gives
            // the caller "", which it cannot tell apart from an empty body.
            e.printStackTrace();
            return "";
        } finally {
            // Runs on every path once the connection was opened, success or failure.
            if (conexion != null) conexion.disconnect();
        }
    }

    /**
     * Sends one list change (metodo: addFavorito, removeFavorito, addLista or removeLista) for the
     * current profile.
     */
    public String addRemoveAnime(Anime anime, String metodo, Context context) {
        // A current profile must be set in DatosUsuario; idPerfil and idanime are sent as decimal
        // text.
        Map<String, String> parametros = new HashMap<>();
        parametros.put("operacion", metodo);
        parametros.put("idPerfil", String.valueOf(DatosUsuario.getInstancia().getCurrentProfile().getIdPerfil()));
        parametros.put("url", anime.getUrl());
        parametros.put("titulo", anime.getTitulo());
        parametros.put("imagen", anime.getImagen());
        parametros.put("idanime", String.valueOf(anime.getIdAnime()));
        return operacionPost(parametros, context);
    }
}
