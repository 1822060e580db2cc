/*
 * Puts off a Glide load of the URL into a CanvasVideoView until a layout change reaches this
 * listener, then runs it once. The image view is looked up through the static getImageViewOf.
 */
package com.fentavio.storyly.canvas.ui;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public final class ImageUrlLoadOnLayout implements View.OnLayoutChangeListener {

    public final CanvasVideoView target;

    public final String url;

    public final RequestOptions options;

    public ImageUrlLoadOnLayout(
            CanvasVideoView canvasVideoView,
            String url, RequestOptions options) {
        this.target = canvasVideoView;
        this.url = url;
        this.options = options;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removed before loading so that further layout passes start no further loads.
        v.removeOnLayoutChangeListener(this);
        Glide.with(((View) target).getContext())
                .load(url)
                .apply(options)
                .into(CanvasVideoView.getImageViewOf(target));
    }
}
