/*
 * One-shot layout listener that, once the view lays out, loads an image URL into the
 * CanvasVideoView's image view through Glide. It attaches a GlideLoadListener, so a successful
 * load schedules an impression.
 */
package com.fentavio.storyly.canvas.ui;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public final class GlideUrlLayoutListener implements View.OnLayoutChangeListener {

    public final CanvasVideoView videoView;

    public final String url;

    public final RequestOptions requestOptions;

    public GlideUrlLayoutListener(CanvasVideoView canvasVideoView, String url, RequestOptions requestOptions) {
        this.videoView = canvasVideoView;
        this.url = url;
        this.requestOptions = requestOptions;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Detaching first stops later layout changes from starting the same load again.
        view.removeOnLayoutChangeListener(this);
        // A new GlideLoadListener is created for each load, and each is bound to the same
        // videoView.
        Glide.with(this.videoView.getContext()).load(this.url).apply(this.requestOptions).listener(new GlideLoadListener(this.videoView)).into(this.videoView.peekImageView());
    }
}
