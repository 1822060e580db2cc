/*
 * Property delegate for BannerContentView.style that applies a changed style across the view tree:
 * the indicator, the adapter, the background, indicator placement, item spacing, snapping and
 * padding. Spacing and padding are multiplied by config.widthScale, and assigning an equal style
 * does nothing.
 */
package com.fentavio.storyly.banner.ui.list

import android.view.Gravity
import android.widget.FrameLayout
import com.fentavio.storyly.banner.config.BannerWidgetConfig
import com.fentavio.storyly.banner.data.BannerStyleData
import com.fentavio.storyly.banner.data.TemplateType
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class StyleObserver(
    initialValue: BannerStyleData,
    private val contentView: BannerContentView,
    private val config: BannerWidgetConfig
) : ObservableProperty<BannerStyleData>(initialValue) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: BannerStyleData,
        newValue: BannerStyleData
    ) {
        if (oldValue == newValue) {
            return
        }

        contentView.pagerView.style = newValue
        // update adapter style if needed
        val adapter = contentView.adapter
        if (adapter.style != newValue) {
            adapter.style = newValue
            adapter.notifyDataSetChanged()
        }

        contentView.setBackgroundColor(newValue.backgroundColor.color)

        val indicatorLayoutParams = (contentView.pagerView.layoutParams as? FrameLayout.LayoutParams)
        indicatorLayoutParams?.let {
            // With dots progress the indicator sits at the bottom of the frame, otherwise at the
            // top.
            it.gravity = if (newValue.hasDotsProgress()) {
                Gravity.BOTTOM
            } else {
                Gravity.TOP
            }
        }
        // Assigning the layout params back makes the view lay out again with the new gravity.
        contentView.pagerView.layoutParams = indicatorLayoutParams

        // Example: a Carousel with horizontalSpacing 8 and widthScale 1.5 gets 12 pixels between
        // items, while a SlideShow always gets 0.
        contentView.spacingDecoration.spacing = when (newValue.template) {
            TemplateType.SlideShow -> {
                0
            }
            TemplateType.Carousel -> {
                (newValue.horizontalSpacing * config.widthScale).toInt()
            }
        }
        // Snapping is on only for a carousel that shows more than one slide at a time.
        contentView.snapHelper.snapEnabled =
            newValue.template == TemplateType.Carousel && newValue.slidesPerView > 1

        // Item offsets are cached per child, so they must be invalidated before the new spacing
        // takes effect.
        contentView.recyclerView.invalidateItemDecorations()

        contentView.setPadding((newValue.paddingLeft * config.widthScale).toInt(),
            (newValue.paddingTop * config.widthScale).toInt(),
            (newValue.paddingRight * config.widthScale).toInt(),
            (newValue.paddingBottom * config.widthScale).toInt()
        )
    }
}
