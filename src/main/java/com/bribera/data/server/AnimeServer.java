/*
 * Fetches series data from the web service and turns the JSON replies into Anime and Capitulo
 * objects. Each request builds a parameter map with an operacion name and posts it through
 * Webservice. buscarAnimes and obtenerAnime parse the reply, while the two link methods return its
 * raw text for the caller to parse. The front page and recent lists are only stored here through
 * their setters, and only obtenerAnime writes the cache that findAnime reads.
 */
package com.bribera.data.server;

import android.content.Context;

import com.bribera.clases.Anime;
import com.bribera.clases.Capitulo;
import com.bribera.clases.DatosUsuario;
import com.bribera.webservice.Webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Client of the series data on the web service. It keeps the front page and recent episodes of
 * the session, and a cache of the full series already fetched, by URL.
 */
public class AnimeServer {

    /**
     * Both lists start empty and are replaced by their setters; the getters return whatever was
     * set last.
     */
    private List<Anime> animesPortada = new ArrayList<>();
    private List<Capitulo> animesRecientes = new ArrayList<>();
    /**
     * Concurrent because obtenerAnime runs on IO pool threads through AnimeRepository while
     * screens may read the cache through findAnime.
     */
    private final Map<String, Anime> cache = new ConcurrentHashMap<>();

    public void setAnimesPortada(ArrayList<Anime> animesPortada) {
        this.animesPortada = animesPortada;
    }

    public void setAnimesRecientes(ArrayList<Capitulo> animesRecientes) {
        this.animesRecientes = animesRecientes;
    }

    /**
     * The context is not used, and no request is made.
     */
    public List<Anime> getPortada(Context context) {
        return animesPortada;
    }

    public List<Capitulo> getRecientes(Context context) {
        return animesRecientes;
    }

    /** The full series for this URL if it was fetched, else null. */
    public Anime findAnime(String url) {
        // The null check is needed because ConcurrentHashMap.get throws NullPointerException on a
        // null key.
        return url == null ? null : cache.get(url);
    }

    /** tipo is BUSQUEDA (busqueda is text), GENERO (a genre) or LETRA (a letter or "0-9"). */
    public ArrayList<Anime> buscarAnimes(String pagina, String busqueda, String tipo, Context context) throws Exception {
        Map<String, String> parametros = new HashMap<>();
        parametros.put("operacion", "buscarAnimes");
        parametros.put("pagina", pagina);
        parametros.put("busqueda", busqueda);
        parametros.put("tipo", tipo);
        // A missing key, here or in any result, makes the getter throw JSONException and fails the
        // whole search rather than skipping one entry.
        JSONArray lista = new JSONObject(Webservice.getInstancia().operacionPost(parametros, context)).getJSONArray("Animes");

        ArrayList<Anime> animes = new ArrayList<>();
        for (int i = 0; i < lista.length(); i++) {
            JSONObject json = lista.getJSONObject(i);
            // Results carry only four fields, with no id and completo false, so opening one needs
            // obtenerAnime.
            Anime anime = new Anime();
            anime.setTitulo(json.getString("Titulo"));
            anime.setImagen(json.getString("Imagen"));
            anime.setUrl(json.getString("Url"));
            anime.setSinopsis(json.getString("Sinopsis"));
            animes.add(anime);
        }
        return animes;
    }

    /** The obtenerEnlace reply as text: exito, mensaje, vistosHoy and link. */
    public String getLinkVideo(Capitulo capitulo, Context context) {
        Map<String, String> parametros = new HashMap<>();
        parametros.put("operacion", "obtenerEnlace");
        parametros.put("idanime", capitulo.getIdAnime());
        parametros.put("episodio", capitulo.getNumero());
        // Requires a current profile to be set; its id ties the request to that profile.
        parametros.put("idPerfil", String.valueOf(DatosUsuario.getInstancia().getCurrentProfile().getIdPerfil()));
        return Webservice.getInstancia().operacionPost(parametros, context);
    }

    /** The obtenerEnlaceDescarga reply as text: exito and link. */
    public String obtenerUrlCapitulo(String idAnime, String episodio, Context context) {
        Map<String, String> parametros = new HashMap<>();
        parametros.put("operacion", "obtenerEnlaceDescarga");
        parametros.put("idanime", idAnime);
        parametros.put("episodio", episodio);
        return Webservice.getInstancia().operacionPost(parametros, context);
    }

    /** Fetches the whole series, marks it complete and caches it under the requested URL. */
    public Anime obtenerAnime(String url, Context context) throws Exception {
        Map<String, String> parametros = new HashMap<>();
        parametros.put("operacion", "obtenerAnime");
        parametros.put("url", url);
        JSONObject json = new JSONObject(Webservice.getInstancia().operacionPost(parametros, context));

        Anime anime = new Anime();
        anime.setIdAnime(json.getInt("idanime"));
        anime.setTitulo(json.getString("Titulo"));
        anime.setImagen(json.getString("Imagen"));
        anime.setUrl(json.getString("Url"));
        anime.setSinopsis(json.getString("Sinopsis"));
        anime.setTipo(json.getString("Tipo"));
        anime.setEstado(json.getString("Estado"));
        anime.setNumeroEpisodios(json.getString("Episodios"));
        anime.setGeneros(json.getString("Generos"));
        // Only 1 means PRO-only; any other number gives false.
        anime.setSoloPRO(json.getInt("soloPRO") == 1);

        JSONArray capitulos = json.getJSONArray("Capitulos");
        for (int i = 0; i < capitulos.length(); i++) {
            JSONObject c = capitulos.getJSONObject(i);
            Capitulo capitulo = new Capitulo();
            capitulo.setNumero(c.getString("Episodio"));
            capitulo.setUrlCapitulo(c.getString("Url"));
            capitulo.setImagen(c.getString("Imagen"));
            capitulo.setDisponiblePRO(c.getInt("disponiblePRO") == 1);
            // The series id, as text, and the series title are copied from the parsed series
            // rather than read from the episode's JSON.
            capitulo.setIdAnime(String.valueOf(anime.getIdAnime()));
            capitulo.setTitulo(anime.getTitulo());
            anime.getListaCapitulos().add(capitulo);
        }

        JSONArray relacionados = json.getJSONArray("Relacionados");
        for (int i = 0; i < relacionados.length(); i++) {
            JSONObject r = relacionados.getJSONObject(i);
            Anime relacionado = new Anime();
            relacionado.setTitulo(r.getString("Titulo"));
            relacionado.setUrl(r.getString("Url"));
            relacionado.setTipo(r.getString("Tipo"));
            anime.getRelaccionados().add(relacionado);
        }

        // These two steps come last, so a parse error thrown earlier leaves the cache untouched
        // and a partial series is never stored.
        anime.setCompleto(true);
        // Keyed by the requested URL, not the reply's Url, so findAnime must be called with the
        // same string that was fetched; a second fetch of that URL replaces the entry.
        cache.put(url, anime);
        return anime;
    }
}
