/*
 * Holds one series as parsed from the server. AnimeServer.buscarAnimes fills only title, image,
 * URL and synopsis, while obtenerAnime fills every field, adds the episodes and related series,
 * and then sets completo, which callers read to tell the two kinds apart. The three lists are
 * created empty and have no setters, so callers change them through the references the getters
 * return.
 */
package com.bribera.clases;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One series. The lists come from the server's full series reply; completo is true once that
 * reply has been parsed into this object.
 */
public class Anime {

    private int idAnime;
    private String titulo;
    private String imagen;
    private String url;
    private String sinopsis;
    private String tipo;
    private String estado;
    private String numeroEpisodios;
    private String generos;
    /**
     * Read from the server's soloPRO value, where 1 gives true.
     */
    private boolean soloPRO;
    private boolean completo;
    /**
     * Holds the sum of all vote scores, not an average; getNota divides it by totalVotos.
     */
    private double puntuacion;
    private int totalVotos;
    private double media;
    /**
     * Initialized here and never replaced, so getListaCapitulos().add(...) changes this series
     * directly; the same holds for the two lists below.
     */
    private ArrayList<Capitulo> listaCapitulos = new ArrayList<>();
    private ArrayList<Anime> relaccionados = new ArrayList<>();
    private ArrayList<Anime> listaRecomendaciones = new ArrayList<>();

    public int getIdAnime() {
        return idAnime;
    }

    public void setIdAnime(int idAnime) {
        this.idAnime = idAnime;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSinopsis() {
        return sinopsis;
    }

    public void setSinopsis(String sinopsis) {
        this.sinopsis = sinopsis;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getNumeroEpisodios() {
        return numeroEpisodios;
    }

    public void setNumeroEpisodios(String numeroEpisodios) {
        this.numeroEpisodios = numeroEpisodios;
    }

    public String getGeneros() {
        return generos;
    }

    public void setGeneros(String generos) {
        this.generos = generos;
    }

    public boolean isSoloPRO() {
        return soloPRO;
    }

    public void setSoloPRO(boolean soloPRO) {
        this.soloPRO = soloPRO;
    }

    public boolean isCompleto() {
        return completo;
    }

    public void setCompleto(boolean completo) {
        this.completo = completo;
    }

    public void setPuntuacion(double puntuacion) {
        this.puntuacion = puntuacion;
    }

    public void setTotalVotos(int totalVotos) {
        this.totalVotos = totalVotos;
    }

    public void setMedia(double media) {
        this.media = media;
    }

    /**
     * The score shown in lists: the summed score over the number of votes, e.g. 42 points from 5
     * votes gives "Nota: 8.40 (5 votos)".
     */
    public String getNota() {
        // Guards the division: with zero votes the double division would print NaN or Infinity
        // instead of a score.
        if (totalVotos == 0)
            return "Sin votos";
        // Locale.US keeps a dot as the decimal separator whatever the device language.
        return String.format(Locale.US, "Nota: %.2f (%d votos)", puntuacion / totalVotos, totalVotos);
    }

    public ArrayList<Capitulo> getListaCapitulos() {
        return listaCapitulos;
    }

    public ArrayList<Anime> getRelaccionados() {
        return relaccionados;
    }

    public ArrayList<Anime> getListaRecomendaciones() {
        return listaRecomendaciones;
    }

    public void addRecomendacion(Anime anime) {
        listaRecomendaciones.add(anime);
    }
}
