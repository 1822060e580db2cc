/*
 * Holds a single layer container reference in an immutable field.
 */
package com.fentavio.storyly.videofeed.ui.layer;

public final class LayerWrapper {
    public final LayerContainerRecyclerView layer;

    public LayerWrapper(LayerContainerRecyclerView layer) {
        this.layer = layer;
    }
}
