/*
 * Resolves an episode's video link on a background thread and publishes the outcome as a single
 * VideoResult LiveData. The current server from AnimeServerFactory returns a string that is parsed
 * as JSON. On success the result carries the parsed object and its episode; on failure it carries
 * the exception.
 */
package com.bribera.ui.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bribera.clases.Capitulo;
import com.bribera.data.server.AnimeServerFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class RecientesViewModel extends ViewModel {
    /**
     * Holds either a response with its episode or an error; getError returns null on success, and
     * the other two getters return null on failure.
     */
    public static class VideoResult {
        private JSONObject response;
        private Exception error;
        private Capitulo capitulo;
        public VideoResult(JSONObject response, Capitulo capitulo) { this.response = response; this.capitulo = capitulo; }
        public VideoResult(Exception error) { this.error = error; }
        public JSONObject getResponse() { return response; }
        public Capitulo getCapitulo() { return capitulo; }
        public Exception getError() { return error; }
    }

    private final MutableLiveData<VideoResult> videoResult = new MutableLiveData<>();
    /**
     * One thread, so requests are resolved in the order made; because postValue merges rapid
     * posts, observers may see only the latest result.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    public LiveData<VideoResult> getVideoResult() { return videoResult; }

    public void obtenerLinkVideo(Capitulo cap, Context context) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String response = AnimeServerFactory.getServer().getLinkVideo(cap, context);
                    // Invalid JSON throws JSONException here and is posted as an error result,
                    // like a server failure.
                    JSONObject data = new JSONObject(response);
                    videoResult.postValue(new VideoResult(data, cap));
                } catch (Exception e) {
                    videoResult.postValue(new VideoResult(e));
                }
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Stops the executor from accepting new requests once the ViewModel is cleared.
        executorService.shutdown();
    }
}
