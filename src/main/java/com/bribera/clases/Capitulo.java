/*
 * Holds one episode's data for display and playback. AnimeServer.obtenerAnime fills its number,
 * URL, image and PRO availability, and copies the series id and title into it. getUrlSerie is the
 * only computed member, and it derives the series address from urlCapitulo.
 */
package com.bribera.clases;

/**
 * One episode of a series, as listed in the recent episodes or in a series' episode list.
 */
public class Capitulo {

    private String titulo;
    private String imagen;
    private String numero;
    private String tipo;
    private String urlCapitulo;
    /**
     * Kept as text; AnimeServer converts the series' int id with String.valueOf, and the value is
     * sent unchanged as a web service parameter.
     */
    private String idAnime;
    private String servidor;
    private String cookie;
    private LinkDirecto linkDirecto;
    private boolean soloPRO;
    private boolean disponiblePRO;
    private boolean visto;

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

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getTipo() {
        return tipo;
    }

    public String getUrlCapitulo() {
        return urlCapitulo;
    }

    public void setUrlCapitulo(String urlCapitulo) {
        this.urlCapitulo = urlCapitulo;
    }

    /**
     * The series' address: the episode's address without its last path segment, so
     * "http://host/serie/12/" gives "http://host/serie/".
     */
    public String getUrlSerie() {
        String sinBarra = urlCapitulo.endsWith("/") ? urlCapitulo.substring(0, urlCapitulo.length() - 1) : urlCapitulo;
        // Keeps everything up to and including the last slash; with no slash left, lastIndexOf
        // gives -1 and the result is the empty string.
        return sinBarra.substring(0, sinBarra.lastIndexOf('/') + 1);
    }

    public String getIdAnime() {
        return idAnime;
    }

    public void setIdAnime(String idAnime) {
        this.idAnime = idAnime;
    }

    public void setServidor(String servidor) {
        this.servidor = servidor;
    }

    public String getCookie() {
        return cookie;
    }

    public void setLinkDirecto(LinkDirecto linkDirecto) {
        this.linkDirecto = linkDirecto;
    }

    public boolean isSoloPRO() {
        return soloPRO;
    }

    public void setSoloPRO(boolean soloPRO) {
        this.soloPRO = soloPRO;
    }

    public boolean isDisponiblePRO() {
        return disponiblePRO;
    }

    public void setDisponiblePRO(boolean disponiblePRO) {
        this.disponiblePRO = disponiblePRO;
    }

    public boolean isVisto() {
        return visto;
    }

    public void setVisto(boolean visto) {
        this.visto = visto;
    }
}
