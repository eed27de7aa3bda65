package com.bribera.data.repository;

import android.content.Context;

import com.bribera.clases.Anime;
import com.bribera.clases.AppExecutors;
import com.bribera.data.server.AnimeServerFactory;

/**
 * Series data for the screens: fetches off the main thread through the shared AnimeServer.
 */
public class AnimeRepository {

    public interface RepositoryCallback<T> {
        void onComplete(T result);

        void onError(Exception e);
    }

    private static final AnimeRepository instancia = new AnimeRepository();

    public static AnimeRepository getInstance() {
        return instancia;
    }

    /** The callback runs on the IO thread. */
    public void fetchAnimeDetails(String url, Context context, RepositoryCallback<Anime> callback) {
        // Any exception from the fetch or the parsing goes to onError. An exception thrown inside
        // onComplete also ends up in onError.
        AppExecutors.runOnIo(() -> {
            try {
                callback.onComplete(AnimeServerFactory.getServer().obtenerAnime(url, context));
            } catch (Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * No request is made here. This returns null when the series was never fetched in full.
     */
    public Anime getAnimeFromCache(String url) {
        return AnimeServerFactory.getServer().findAnime(url);
    }
}
