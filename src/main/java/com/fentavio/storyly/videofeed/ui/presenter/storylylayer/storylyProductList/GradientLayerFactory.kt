/*
 * Builds a FadeEdgesLayout for the product list. When the presenter's animateIn config reports
 * share enabled, the right fade is sized to 17% of the screen width, truncated; for example, 183px
 * on a 1080px screen.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer.storylyProductList

import android.content.Context
import com.fentavio.storyly.videofeed.ui.layer.FadeEdgesLayout
import com.fentavio.storyly.videofeed.util.ScreenUtils

internal class GradientLayerFactory(
    private val context: Context,
    private val presenter: ProductListLayer
) : () -> FadeEdgesLayout {
    override fun invoke(): FadeEdgesLayout =
        FadeEdgesLayout(context = context).apply {
            if (presenter.config.isShareEnabled()) {
                gradientSizeRight = (ScreenUtils.screenRectPx.width() * 0.17f).toInt()
            }
        }
}
