/*
 * Extends Cast's expanded controller so that it can also start playback. On create it reads the
 * video address, title and image from the intent extras and, only when a Cast session is
 * connected, sends a load request for that video with autoplay. Without the "enlace" extra or a
 * connected session it only shows the controls for whatever is already playing.
 */
package com.bribera.reproductor;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;
import com.google.android.gms.common.images.WebImage;

/**
 * Cast's expanded controller. When opened with an "enlace" extra it loads that video, with its
 * "titulo" and "imagen", on the connected Cast session.
 */
public class ExpandedControlsActivity extends ExpandedControllerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, so the controller screen is set up even on the early returns
        // below.
        super.onCreate(savedInstanceState);
        String enlace = getIntent().getStringExtra("enlace");
        CastSession sesion = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
        if (enlace == null || sesion == null || !sesion.isConnected()) {
            return;
        }

        // The title is null when no "titulo" extra was given; the image is added only when
        // "imagen" is present.
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        metadata.putString(MediaMetadata.KEY_TITLE, getIntent().getStringExtra("titulo"));
        String imagen = getIntent().getStringExtra("imagen");
        if (imagen != null) {
            metadata.addImage(new WebImage(Uri.parse(imagen)));
        }
        // The address is always described as a buffered MP4 stream, whatever the file really is.
        MediaInfo media = new MediaInfo.Builder(enlace)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("video/mp4")
                .setMetadata(metadata)
                .build();
        sesion.getRemoteMediaClient().load(new MediaLoadRequestData.Builder().setMediaInfo(media).setAutoplay(true).build());
    }
}
