/*
 * Adapter that builds one BannerItemView per holder, relays its click and view-started callbacks
 * to the adapter's own handlers, and binds items with the current style. Layout params come from
 * style.template when a holder is created, while radius, stroke and style are applied on every
 * bind.
 */
package com.fentavio.storyly.banner.ui.list

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fentavio.storyly.banner.config.BannerWidgetConfig
import com.fentavio.storyly.banner.data.BannerItem
import com.fentavio.storyly.banner.data.BannerStyleData
import com.fentavio.storyly.banner.data.TemplateType

import com.fentavio.storyly.banner.ui.TrackEventReference

/**
 * Internal RecyclerView adapter for banner items.
 *
 * Creates one [BannerItemView] per [BannerItem] and sizes it
 * according to the current style's template.
 */
internal class BannerAdapter(
    private val trackEvent: TrackEventReference,
    private val config: BannerWidgetConfig
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    internal var onViewStarted: ViewStartedHandler? = null

    internal var onUserActionClicked: ContentUserActionForwarder? = null

    internal var items: List<BannerItem> = emptyList()
    internal var style: BannerStyleData = BannerStyleData()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val contentView = BannerItemView(parent.context, trackEvent, config).apply {
            // The lambdas read the adapter's handlers at call time, so handlers set after views
            // exist still get events; a null handler drops the event.
            onUserActionClicked = { item, layer ->
                this@BannerAdapter.onUserActionClicked?.invoke(item, layer)
            }
            onViewStarted = { itemId ->
                this@BannerAdapter.onViewStarted?.invoke(itemId)
            }
            layoutParams = when (style.template) {
                TemplateType.SlideShow -> ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                TemplateType.Carousel -> {
                    // Both sides scale by widthScale: slideWidth 300, slideHeight 200 and
                    // widthScale 1.2 give 360x240; a result of zero or less falls back to
                    // MATCH_PARENT.
                    val slideW = (style.slideWidth * config.widthScale).toInt()
                    val slideH = (style.slideHeight * config.widthScale).toInt()
                    ViewGroup.LayoutParams(
                        if (slideW > 0) slideW else ViewGroup.LayoutParams.MATCH_PARENT,
                        if (slideH > 0) slideH else ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
            }
        }
        return ContentViewHolder(contentView)
    }

    /**
     * Resetting keeps state from the previous item from carrying into the next bind.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as ContentViewHolder).contentView.reset()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as ContentViewHolder
        val item = items[position]
        val currentStyle = style
        val radius = currentStyle.shapeRadius

        val rawStrokeDp = currentStyle.border
        // Stroke scales by both factors: border 2, widthScale 1.5 and heightScale 1.2 give 3.6.
        val strokeDpPerSlide = config.widthScale * config.heightScale * rawStrokeDp
        val strokeColor = currentStyle.borderColor.color

        // A single item turns navigation off in applyStyle.
        val enableNavigation = items.size > 1

        with(holder.contentView) {
            // reset runs first and bannerItem is set last, so the view receives its item only
            // after radius, stroke, foreground and style are in place.
            reset()
            setShapeRadius(radius)
            this.strokeWidth = strokeDpPerSlide
            this.strokeColor = strokeColor
            updateForeground()
            applyStyle(currentStyle, enableNavigation)
            bannerItem = item
        }
    }
}
