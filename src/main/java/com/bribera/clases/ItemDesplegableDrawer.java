package com.bribera.clases;

import java.util.ArrayList;

/**
 * An entry of the drawer: a plain item, or a group whose children are genres or letters.
 * cantidad is the counter shown beside it; null hides the counter.
 */
public class ItemDesplegableDrawer {

    /**
     * The elements may be Genero or Letra objects, so readers must check the type before casting.
     */
    private final ArrayList<?> listaHijos;
    private final String titulo;
    private final int imagen;
    private boolean seleccionado;
    private String cantidad;

    public ItemDesplegableDrawer(ArrayList<?> listaHijos, String titulo, int imagen) {
        // Items start unselected unless the longer constructor says otherwise.
        this(listaHijos, titulo, imagen, false);
    }

    /**
     * listaHijos is kept as given, not copied, and may be null for a plain item.
     */
    public ItemDesplegableDrawer(ArrayList<?> listaHijos, String titulo, int imagen, boolean seleccionado) {
        this.listaHijos = listaHijos;
        this.titulo = titulo;
        this.imagen = imagen;
        this.seleccionado = seleccionado;
    }

    public ArrayList<?> getListaHijos() {
        return listaHijos;
    }

    public String getTitulo() {
        return titulo;
    }

    public int getImagen() {
        return imagen;
    }

    public boolean isSeleccionado() {
        return seleccionado;
    }

    public void setSeleccionado(boolean seleccionado) {
        this.seleccionado = seleccionado;
    }

    public String getCantidad() {
        return cantidad;
    }

    public void setCantidad(String cantidad) {
        this.cantidad = cantidad;
    }
}
