/*
 * Creates a new SliderView on each call, passing it the layer's storylyLayer content as it stands
 * when invoke runs.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import com.fentavio.storyly.storybar.util.ui.slider.SliderView

internal class SliderViewFactory(private val context: Context, private val layer: LayerItem) :
    () -> SliderView {
    override fun invoke(): SliderView {
        return SliderView(context, layer.storylyLayer.content)
    }
}
