/*
 * Glide request listener for a video layer's drawable. It invokes the layer's load callback
 * whether the load succeeds or fails, so the layer is told loading is over either way.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class LayerLoadRequestListener implements RequestListener<Drawable> {
    public final VideoLayer presenter;

    public LayerLoadRequestListener(VideoLayer videoLayer) {
        this.presenter = videoLayer;
    }

    public final boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
        ((BaseStorylyLayer) this.presenter).getOnLayerLoad$storyly_storybar_release().invoke();
        // Returning false lets Glide carry on with its normal failure handling on the target, such
        // as showing an error drawable.
        return false;
    }

    public final boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        ((BaseStorylyLayer) this.presenter).getOnLayerLoad$storyly_storybar_release().invoke();
        // Returning false lets Glide still put the drawable on the target; the callback only
        // reports that loading has finished.
        return false;
    }
}
