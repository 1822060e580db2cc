/*
 * One-shot layout listener. On the next layout pass of the view it is attached to, it loads the
 * thumbnail URL through Glide into the CanvasVideoView's image view, using the given request options.
 */
package com.fentavio.storyly.canvas.ui;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public final class GlideViewLayoutListener implements View.OnLayoutChangeListener {

    public final CanvasVideoView videoView;

    public final String url;

    public final RequestOptions requestOptions;

    public GlideViewLayoutListener(CanvasVideoView canvasVideoView, String url, RequestOptions requestOptions) {
        this.videoView = canvasVideoView;
        this.url = url;
        this.requestOptions = requestOptions;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removing itself first makes the load run only once, not on every later layout change.
        view.removeOnLayoutChangeListener(this);
        // Unlike the URL variant, no GlideLoadListener is attached here, so this load never
        // schedules an impression.
        Glide.with(this.videoView.getContext()).load(this.url).apply(this.requestOptions).into(this.videoView.peekImageView());
    }
}
