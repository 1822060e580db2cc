/*
 * Shows or hides all layers in the map at once, mapping the flag to VISIBLE or GONE.
 */
package com.fentavio.storyly.videofeed.ui.layer

import android.view.View
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.BaseLayerView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.ImageLayerView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.LayerHost

internal class LayerVisibilitySetter(
    private val visible: Boolean
) : (Map<String, BaseLayerView>) -> Unit {

    override fun invoke(layers: Map<String, BaseLayerView>) {
        // Hidden layers and layer hosts keep their own visibility
        layers.values.filterNot {
            // Only background image layers keep their visibility. Any other layer type, or an image layer with
            // a null layer model, counts as not hidden.
            val isHidden = (it as? ImageLayerView)?.storylyLayer?.accessible ?: false
            isHidden || it is LayerHost
        }.forEach { layer ->
            layer.visibility = if (visible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }
}
