package com.bribera.utils;

import android.widget.ImageView;

import coil.Coil;
import coil.request.ImageRequest;

/**
 * Loads an image address into an ImageView with Coil, asynchronously.
 */
public class CoilHelper {

    public static void load(ImageView imageView, String url) {
        ImageRequest request = new ImageRequest.Builder(imageView.getContext())
                .data(url)
                .target(imageView)
                .build();
        // Returns at once; the image is set on the view when the request completes.
        Coil.imageLoader(imageView.getContext()).enqueue(request);
    }
}
