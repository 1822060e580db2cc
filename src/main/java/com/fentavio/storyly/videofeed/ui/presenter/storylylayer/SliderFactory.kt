/*
 * Creates a slider view for the given context, scaled by the carousel layer's sdkScale as it
 * stands when invoked.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import com.fentavio.storyly.videofeed.util.ui.slider.SliderView

internal class SliderFactory(private val context: Context, private val owner: CarouselLayerView) :
    () -> SliderView {
    override fun invoke(): SliderView {
        return SliderView(context, owner.storylyLayer.sdkScale)
    }
}
