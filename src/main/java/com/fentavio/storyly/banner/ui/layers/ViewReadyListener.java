/*
 * Glide listener that tells an image layer its view is ready when loading ends. It calls the
 * layer's onViewReady callback on failure and on the first delivered resource.
 */
package com.fentavio.storyly.banner.ui.layers;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ViewReadyListener implements RequestListener<Drawable> {

  public final BannerImageLayerView layer;

  public ViewReadyListener(BannerImageLayerView layer) {
    this.layer = layer;
  }

  public final boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
    this.layer.getOnViewReady().invoke();
    // Returning false lets Glide go on with its own failure handling on the target, such as an
    // error drawable.
    return false;
  }

  public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
    // Glide reports isFirstResource as false for a later resource loaded into the same target, so
    // readiness is signaled once per load instead of again for each follow-up image.
    if (isFirstResource) {
      this.layer.getOnViewReady().invoke();
    }
    return false;
  }
}
