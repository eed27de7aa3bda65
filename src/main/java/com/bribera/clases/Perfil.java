/*
 * Holds one account profile: a fixed id and image, an editable name and four per-profile
 * collections. Each collection starts empty, the getters return the live object so changes made
 * through them stay in this profile, and the setters replace the whole collection.
 */
package com.bribera.clases;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One profile of the account, with its own lists.
 */
public class Perfil {

    private String nombre;
    /**
     * This id is what AnimeServer.getLinkVideo sends as idPerfil for the current profile.
     */
    private int idPerfil;
    private String imagen;
    private List<Anime> listaFavoritosPerfil = new ArrayList<>();
    private List<Anime> listaAnimes = new ArrayList<>();
    private HashMap<String, ArrayList<String>> listaEpisodiosVistosPerfil = new HashMap<>();
    private ArrayList<Anime> animesViendo = new ArrayList<>();

    public Perfil(String nombre, int idPerfil, String imagen) {
        this.nombre = nombre;
        this.idPerfil = idPerfil;
        this.imagen = imagen;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public int getIdPerfil() {
        return idPerfil;
    }

    public String getImagen() {
        return imagen;
    }

    public List<Anime> getListaFavoritosPerfil() {
        return listaFavoritosPerfil;
    }

    /**
     * Stores the given list itself, so later changes made by the caller show here too; passing
     * null makes the getter return null.
     */
    public void setListaFavoritosPerfil(List<Anime> listaFavoritosPerfil) {
        this.listaFavoritosPerfil = listaFavoritosPerfil;
    }

    public List<Anime> getListaAnimes() {
        return listaAnimes;
    }

    public void setListaAnimes(List<Anime> listaAnimes) {
        this.listaAnimes = listaAnimes;
    }

    public HashMap<String, ArrayList<String>> getListaEpisodiosVistosPerfil() {
        return listaEpisodiosVistosPerfil;
    }

    public void setListaEpisodiosVistosPerfil(HashMap<String, ArrayList<String>> listaEpisodiosVistosPerfil) {
        this.listaEpisodiosVistosPerfil = listaEpisodiosVistosPerfil;
    }

    public ArrayList<Anime> getAnimesViendo() {
        return animesViendo;
    }

    public void setAnimesViendo(ArrayList<Anime> animesViendo) {
        this.animesViendo = animesViendo;
    }
}
