/*
 * Returns four times config.scale, boxed as Any. For example, a scale of 2 gives 8.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

internal class DimensionScaleFactory(private val config: ScaleConfig) : Function0<Any> {
    override fun invoke(): Any {
        val SIZE = 4
                    val scaleFactor = config.scale * SIZE
                    
        return scaleFactor
    }
}
