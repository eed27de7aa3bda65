/*
 * Holds one selectable letter entry; its title is fixed at construction, and seleccionado starts
 * false and is changed by the caller.
 */
package com.bribera.clases;

/**
 * A letter (or "0-9") of the drawer's letter list.
 */
public class Letra {

    private final String titulo;
    private boolean seleccionado;

    public Letra(String titulo) {
        this.titulo = titulo;
    }

    public String getTitulo() {
        return titulo;
    }

    public boolean isSeleccionado() {
        return seleccionado;
    }

    public void setSeleccionado(boolean seleccionado) {
        this.seleccionado = seleccionado;
    }
}
