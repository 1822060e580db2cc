/*
 * Puts off a Glide image load into a CanvasVideoView's image view until a layout change reaches
 * this listener, then runs the load once.
 */
package com.fentavio.storyly.canvas.ui;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public final class ImageLoadOnLayout implements View.OnLayoutChangeListener {

    public final CanvasVideoView target;

    public final String url;

    public final RequestOptions options;

    public ImageLoadOnLayout(
            CanvasVideoView canvasVideoView,
            String url, RequestOptions options) {
        this.target = canvasVideoView;
        this.url = url;
        this.options = options;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removing the listener first makes the load run only once; otherwise each later layout
        // pass would start another load.
        view.removeOnLayoutChangeListener(this);
        // The Glide context is taken from the target, not from the view that was passed in.
        Glide.with(((View) target).getContext())
                .load(url)
                .apply(options)
                .into(target.peekImageView());
    }
}
