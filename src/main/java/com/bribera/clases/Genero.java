package com.bribera.clases;

import java.util.Locale;

/**
 * A genre of the catalogue with the number of series in it, shown in the drawer.
 */
public class Genero {

    private String titulo;
    private int totalAnimes;
    private boolean seleccionado;
    private String url;

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public int getTotalAnimes() {
        return totalAnimes;
    }

    public void setTotalAnimes(int totalAnimes) {
        this.totalAnimes = totalAnimes;
    }

    public boolean isSeleccionado() {
        return seleccionado;
    }

    public void setSeleccionado(boolean seleccionado) {
        this.seleccionado = seleccionado;
    }

    /**
     * Builds the genre's path from its title: "Ciencia Ficción" gives "genero/ciencia-ficción/".
     */
    public void generarUrl() {
        // titulo must be set first. Only spaces become hyphens and accents are kept. Locale.ROOT
        // gives the same lower case on any device language.
        url = "genero/" + titulo.trim().toLowerCase(Locale.ROOT).replace(' ', '-') + "/";
    }
}
