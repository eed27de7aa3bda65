/*
 * Exposes an anime's details and its favourite and list changes to the UI through LiveData, with a
 * loading flag set true before each operation and reset when it ends. Detail loading goes through
 * the repository with a callback. Add and remove requests run on a single background thread: each
 * looks the anime up on the current server, updates the local user data and then sends the change
 * to the web service. Every update uses postValue, so it can be issued from background threads.
 */
package com.bribera.ui.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bribera.clases.Anime;
import com.bribera.clases.DatosUsuario;
import com.bribera.data.repository.AnimeRepository;
import com.bribera.data.server.AnimeServerFactory;
import com.bribera.webservice.Webservice;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AnimeViewModel extends ViewModel {

    private final MutableLiveData<Anime> animeData = new MutableLiveData<>();
    private final MutableLiveData<Exception> error = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final MutableLiveData<String> snackbarMessage = new MutableLiveData<>();

    /**
     * A single thread, so add and remove requests run one at a time in the order they were
     * submitted.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    public LiveData<Anime> getAnimeData() {
        return animeData;
    }
    public LiveData<Exception> getError() {
        return error;
    }
    public LiveData<Boolean> getLoading() {
        return loading;
    }
    public LiveData<String> getSnackbarMessage() {
        return snackbarMessage;
    }

    public void fetchAnime(String urlAnime, Context context) {
        // postValue lets both this call and the repository callbacks below publish from whatever
        // thread they run on.
        loading.postValue(true);
        AnimeRepository.getInstance().fetchAnimeDetails(urlAnime, context, new AnimeRepository.RepositoryCallback<Anime>() {
            @Override
            public void onComplete(Anime anime) {
                animeData.postValue(anime);
                loading.postValue(false);
            }
            @Override
            public void onError(Exception e) {
                error.postValue(e);
                loading.postValue(false);
            }
        });
    }

    public void addRemoveAnime(String urlAnime, String metodo, Context context) {
        loading.postValue(true);
        executorService.execute(() -> {
            try {
                // Looks the anime up on the currently selected server before any change; if this
                // throws, nothing is modified and the exception is posted to error.
                Anime anime = AnimeServerFactory.getServer().findAnime(urlAnime);
                String msg = "";
                boolean ok = true;
                // The local store is updated before the web service call, so if that call throws,
                // the local change remains and the exception is still posted; removals identify
                // the anime by URL, additions by the fetched object.
                if ("addFavorito".equals(metodo)) {
                    DatosUsuario.getInstancia().addFavorito(anime);
                    Webservice.getInstancia().addRemoveAnime(anime, "addFavorito", context);
                    msg = "Añadido a favoritos";
                } else if ("removeFavorito".equals(metodo)) {
                    DatosUsuario.getInstancia().removeFavorito(urlAnime);
                    Webservice.getInstancia().addRemoveAnime(anime, "removeFavorito", context);
                    msg = "Eliminado de favoritos";
                } else if ("addLista".equals(metodo)) {
                    DatosUsuario.getInstancia().addLista(anime);
                    Webservice.getInstancia().addRemoveAnime(anime, "addLista", context);
                    msg = "Añadido a la lista";
                } else if ("removeLista".equals(metodo)) {
                    DatosUsuario.getInstancia().removeLista(urlAnime);
                    Webservice.getInstancia().addRemoveAnime(anime, "removeLista", context);
                    msg = "Eliminado de la lista";
                } else {
                    // An unrecognised metodo changes nothing and only produces the generic failure
                    // message below.
                    ok = false;
                }
                if (ok) {
                    snackbarMessage.postValue(msg);
                    // Re-posts the anime already held so observers redraw against the updated user
                    // data; no new fetch is made.
                    animeData.postValue(animeData.getValue());
                } else {
                    snackbarMessage.postValue("Error al realizar la operación");
                }
            } catch (Exception e) {
                error.postValue(e);
            } finally {
                // Runs after success, failure or an unknown operation alike, so the loading
                // indicator is always cleared.
                loading.postValue(false);
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Stops the executor from accepting new work when the ViewModel is destroyed; a task that
        // is already running is allowed to finish.
        executorService.shutdown();
    }
}
