/*
 * Calls release on each direct child of the container that is a layer container, skipping other
 * children.
 */
package com.fentavio.storyly.videofeed.ui.layer

import androidx.core.view.children
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.LayerContainer

internal class ReleaseChildViewsAction(val container: LayerController) : () -> Unit {
    override fun invoke() {
        container.children.forEach {
            if (it is LayerContainer) {
                it.release()
            }
        }
    }
}
