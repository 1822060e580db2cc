/*
 * Makes a new ReelsLayerLinearLayoutManager bound to the given container each time it is invoked.
 */
package com.fentavio.storyly.videofeed.ui.layer

import android.content.Context

internal class LayoutManagerLambda(
    private val context: Context,
    private val container: LayerContainerRecyclerView
) : () -> ReelsLayerLinearLayoutManager {
    override fun invoke(): ReelsLayerLinearLayoutManager {
        return ReelsLayerLinearLayoutManager(context, container)
    }
}
