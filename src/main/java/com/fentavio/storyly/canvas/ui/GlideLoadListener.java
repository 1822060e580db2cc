/*
 * Glide request listener for a CanvasVideoView: it schedules the view's impression when the image
 * is ready and does nothing extra on failure.
 */
package com.fentavio.storyly.canvas.ui;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import org.jetbrains.annotations.Nullable;

public final class GlideLoadListener implements RequestListener<Drawable> {

    public final CanvasVideoView videoView;

    public GlideLoadListener(CanvasVideoView canvasVideoView) {
        this.videoView = canvasVideoView;
    }

    @Override
    public final boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @Nullable Target<Drawable> target, boolean isFirstResource) {
        // Returning false lets Glide go on with its normal failure handling, such as showing any
        // error drawable set in the request.
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        this.videoView.scheduleImpression();
        // Returning false leaves Glide to set the drawable on the target as usual; the impression
        // is scheduled just before that happens.
        return false;
    }
}
