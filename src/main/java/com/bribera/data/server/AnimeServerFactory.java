package com.bribera.data.server;

/**
 * Hands out the one AnimeServer the app shares.
 */
public class AnimeServerFactory {

    /**
     * Created when the class loads; every caller gets this same instance.
     */
    private static final AnimeServer servidor = new AnimeServer();

    public static AnimeServer getServer() {
        return servidor;
    }
}
