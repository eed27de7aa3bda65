/*
 * Plays one media item: onCreate reads the address from the intent under the key held in
 * R.string.url, builds the player through crearReproductor, attaches it to the layout's playerView
 * and starts playback, and onDestroy releases it. Subclasses change how the player is built by
 * overriding crearReproductor.
 */
package com.bribera.reproductor;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

import com.bribera.R;
import com.bribera.databinding.ExoplayerBinding;

import java.io.File;

/**
 * Plays the "url" extra, a local file path or an address, with ExoPlayer.
 */
public class Player extends AppCompatActivity {

    private ExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExoplayerBinding binding = ExoplayerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String url = getIntent().getStringExtra(getString(R.string.url));
        // The extra must be present, since startsWith is called on it directly. A leading slash
        // marks a local path, e.g. "/sdcard/a.mp4" becomes a file Uri, and anything else is parsed
        // as given.
        Uri uri = url.startsWith("/") ? Uri.fromFile(new File(url)) : Uri.parse(url);

        player = crearReproductor();
        binding.playerView.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(uri));
        player.prepare();
        player.play();
    }

    /**
     * Hook for subclasses, called once from onCreate after the content view is set.
     */
    protected ExoPlayer crearReproductor() {
        return new ExoPlayer.Builder(this).build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }
}
