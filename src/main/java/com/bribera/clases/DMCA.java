package com.bribera.clases;

/**
 * A series taken down after a DMCA notice; it is matched by its URL.
 */
public class DMCA {

    private String titulo;
    private int idAnime;
    private String url;

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public void setIdAnime(int idAnime) {
        this.idAnime = idAnime;
    }

    /**
     * The URL is the only field read back, and it is what identifies the taken-down series.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
