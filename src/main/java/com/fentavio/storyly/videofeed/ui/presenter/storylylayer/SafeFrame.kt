/*
 * The part of the layer container that story layers are laid out in: a portrait frame of the
 * story's aspect ratio (size, in pixels) and where it starts inside the container (offset).
 * Layer positions and sizes are percentages of this frame.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

internal data class SafeFrame(
    val size: Pair<Float, Float>,
    val offset: Pair<Float, Float>
)
