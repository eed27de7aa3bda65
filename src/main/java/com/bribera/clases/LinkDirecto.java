package com.bribera.clases;

/**
 * The direct link of a recent episode.
 */
public class LinkDirecto {

    /**
     * The link is kept as the text it was given.
     */
    private String enlace;

    public void setEnlace(String enlace) {
        this.enlace = enlace;
    }
}
