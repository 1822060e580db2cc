/*
 * Applies a processing result to a banner widget that is held weakly. If the widget has been
 * collected, or the result is null, nothing is changed. Size data sets `widthScale`, and banner
 * data sets `heightScale` and the content view's style. Both scales are set before the data is
 * dispatched.
 */
package com.fentavio.storyly.banner.ui

import com.fentavio.storyly.banner.data.TemplateType
import com.fentavio.storyly.banner.data.provider.UpdateData
import java.lang.ref.WeakReference

internal class WidgetSizeUpdater(
    private val widgetRef: WeakReference<BannerWidget?>
) : suspend (UpdateData?) -> Unit {
    override suspend fun invoke(result: UpdateData?) {
        val localResult = result
        val localWidget = widgetRef.get()
        if (localWidget == null) return

        localResult?.widgetSizeData?.let { sizeData ->
            val baseH = sizeData.baseHeight
            // Layout height divided by base height: a height of 300 with a base of 150 gives a
            // `widthScale` of 2.0. A match-parent or wrap-content height, a negative constant, is
            // skipped.
            if (localWidget.layoutParams.height >= 0) {
                localWidget.dataProvider.bannerConfig.widthScale = localWidget.layoutParams.height.toFloat() / baseH
            }
        }

        localResult?.bannerData?.let { bannerData ->
            val style = bannerData.style
            // Only carousels with both heights positive are scaled. A slide height of 240 over a
            // base of 200 gives 1.2; every other case gives 1.
            val heightScale = if (style.template == TemplateType.Carousel && style.baseSlideHeight > 0 && style.slideHeight > 0) {
                style.slideHeight.toFloat() / style.baseSlideHeight.toFloat()
            } else {
                1f
            }
            localWidget.dataProvider.bannerConfig.heightScale = heightScale
            localWidget.contentView.style = style
        }

        localResult?.let {
            // Dispatches the whole result even when it has neither size data nor banner data.
            localWidget.dispatchData(it)
        }
    }
}
