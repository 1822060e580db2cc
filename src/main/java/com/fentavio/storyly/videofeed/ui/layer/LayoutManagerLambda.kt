/*
 * Makes a new ReelsLinearLayoutManager bound to the given container each time it is invoked.
 */
package com.fentavio.storyly.videofeed.ui.layer

import android.content.Context

internal class LayoutManagerLambda(
    private val context: Context,
    private val container: LayerContainerRecyclerView
) : () -> ReelsLinearLayoutManager {
    override fun invoke(): ReelsLinearLayoutManager {
        return ReelsLinearLayoutManager(context, container)
    }
}
