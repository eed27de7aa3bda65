/*
 * Player variant whose crearReproductor builds ExoPlayer over a DefaultHttpDataSource that sends
 * the "cookie" extra as the Cookie header of each request; without the extra, no header is added.
 */
package com.bribera.reproductor;

import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import java.util.Collections;

/**
 * Player that also sends the "cookie" extra as the Cookie header of its requests.
 */
public class Player2 extends Player {

    @Override
    protected ExoPlayer crearReproductor() {
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory();
        // Readable here because crearReproductor runs from onCreate, when the activity's intent is
        // already set.
        String cookie = getIntent().getStringExtra("cookie");
        if (cookie != null) {
            http.setDefaultRequestProperties(Collections.singletonMap("Cookie", cookie));
        }
        return new ExoPlayer.Builder(this)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(http))
                .build();
    }
}
