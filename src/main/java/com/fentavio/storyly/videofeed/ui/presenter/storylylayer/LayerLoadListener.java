/*
 * Glide image listener that tells the owning layer view its image is finished. It calls the same
 * onLayerLoad callback whether the load succeeded or failed.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class LayerLoadListener implements RequestListener<Drawable> {

    public final BaseLayerView layerView;

    public LayerLoadListener(BaseLayerView baseLayerView) {
        this.layerView = baseLayerView;
    }

    @Override
    public final boolean onLoadFailed(GlideException glideException, Object obj, Target<Drawable> target, boolean z) {
        ((StorylyLayerView) this.layerView).getOnLayerLoad$storyly_videofeed_release().invoke();
        // Returning false lets Glide carry on with its normal failure handling on the target.
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean z) {
        ((StorylyLayerView) this.layerView).getOnLayerLoad$storyly_videofeed_release().invoke();
        return false;
    }
}
