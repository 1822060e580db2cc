/*
 * Builds a banner layer that lays out child layers in a row or column, optionally over a
 * background image or video, and reports readiness once every child has loaded. The constructor
 * scales the spacing and the gap, counts the ready callbacks it will wait for, and then builds the
 * view tree in initLayer. Background views go directly on this view, and content layers go into an
 * inner LinearLayout. Each child gets a callback into onChildReady, which counts up and calls
 * onViewReady when the expected total is reached. Lifecycle calls and clearContent reach both
 * background and content views, while user-action and video-ready callbacks are passed up from
 * nested layers.
 */
package com.fentavio.storyly.banner.ui.layers

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import androidx.core.view.children
import com.fentavio.storyly.banner.config.BannerWidgetConfig
import com.fentavio.storyly.banner.data.BannerButtonActionLayer
import com.fentavio.storyly.banner.data.BannerImageLayer
import com.fentavio.storyly.banner.data.BannerLayerItem
import com.fentavio.storyly.banner.data.BannerVideoLayer
import com.fentavio.storyly.banner.data.BannerTextLayer
import com.fentavio.storyly.banner.data.ContainerLayer
import com.fentavio.storyly.banner.data.ContentFit
import com.fentavio.storyly.banner.data.Orientation
import com.fentavio.storyly.banner.ui.model.ViewSpacingScaledValues
import java.util.concurrent.atomic.AtomicInteger

internal class ContainerLayerView(
    context: Context,
    config: BannerWidgetConfig,
    layerItem: BannerLayerItem,
    val onViewReady: () -> Unit,
    val onVideoReady: ((Long?) -> Unit)?
) : BannerLayerView(
    context = context,
    config = config,
    layerItem = layerItem,
    onViewReady = onViewReady
) {

    /**
     * Spacing scaled by the widget's width and height scale, plus the scaled gap between children.
     * It is read by initLayer and applyLayerMargins, and by a parent container when that container
     * sets this view's margins.
     */
    internal val scaledValues: BannerContainerScaledValues
    /**
     * Number of ready callbacks to wait for. It is set in init before initLayer runs and reset to
     * zero by clearContent.
     */
    private var expectedReadyCount = 0
    /**
     * Ready callbacks received so far from content children and the background view.
     */
    private val readyCount = AtomicInteger(0)

    /**
     * Receives the tapped layer item and its URL. Nested buttons and containers forward to
     * whatever is stored here at tap time, so it may be set after construction.
     */
    internal var onUserActionClicked: ((BannerLayerItem, String?) -> Unit)? = null

    /**
     * Created on first use in initLayer. Its direction follows the container layer's orientation,
     * and its gravity the layer's vertical and horizontal alignment.
     */
    private val container: LinearLayout by lazy(LayerLinearLayoutFactory(context, this))


    init {
        // Spacing and gap are multiplied by the product of both scales. For example, widthScale 2
        // and heightScale 1.5 give 3, so a gap of 8 becomes 24.
        val scale = config.widthScale * config.heightScale
        val scaledValuesWithPadding = layerItem.getViewSpacingScaledValues(scale)

        // The gap defaults to 0 when the layer sets none.
        scaledValues = BannerContainerScaledValues(
            viewSpacingScaledValues = scaledValuesWithPadding,
            gap = (layer as ContainerLayer).gap?.times(scale) ?: 0f
        )

        // One ready callback is expected from every child layer of a listed type and from an
        // image or video background layer
        expectedReadyCount = ((layer as ContainerLayer).layers?.count { item ->
            item?.layer.let {
                it is BannerButtonActionLayer || it is BannerTextLayer || it is BannerImageLayer ||
                    it is BannerVideoLayer || it is ContainerLayer
            }
        } ?: 0) + if ((layer as ContainerLayer).bgLayer?.layer.let { it is BannerImageLayer || it is BannerVideoLayer }) 1 else 0

        // Must run last, because it reads scaledValues and compares ready callbacks against
        // expectedReadyCount, both set above.
        initLayer()
    }

    /**
     * Clears background views (direct children) and content views (inner layout children), then
     * resets the ready counters and detaches every view, so the layer holds nothing until it is
     * rebuilt.
     */
    override fun clearContent() {
        children.forEach { view ->
            view.takeIf { view is BannerLayerView }?.let {
                (view as BannerLayerView).clearContent()
            }
        }
        container.children.forEach { view ->
            view.takeIf { view is BannerLayerView }?.let {
                (view as BannerLayerView).clearContent()
            }
        }
        readyCount.set(0)
        expectedReadyCount = 0
        container.removeAllViews()
        removeAllViews()
    }

    /**
     * Forwards to background views and content views. The inner LinearLayout is itself a direct
     * child but is skipped because it is not a BannerLayerView, and nested containers pass the
     * call further down.
     */
    override fun onResume() {
        children.forEach { view ->
            view.takeIf { view is BannerLayerView }?.let {
                (view as BannerLayerView).onResume()
            }
        }
        container.children.forEach { view ->
            view.takeIf { view is BannerLayerView }?.let {
                (view as BannerLayerView).onResume()
            }
        }
    }

    /**
     * Forwards onShow along the same two paths as onResume.
     */
    override fun onShow() {
        children.forEach { view ->
            view.takeIf { view is BannerLayerView }?.let {
                (view as BannerLayerView).onShow()
            }
        }
        container.children.forEach { view ->
            view.takeIf { view is BannerLayerView }?.let {
                (view as BannerLayerView).onShow()
            }
        }
    }

    /**
     * Forwards onHide along the same two paths as onResume.
     */
    override fun onHide() {
        children.forEach { view ->
            view.takeIf { view is BannerLayerView }?.let {
                (view as BannerLayerView).onHide()
            }
        }
        container.children.forEach { view ->
            view.takeIf { view is BannerLayerView }?.let {
                (view as BannerLayerView).onHide()
            }
        }
    }

    /**
     * Forwards onPause along the same two paths as onResume.
     */
    override fun onPause() {
        children.forEach { view ->
            view.takeIf { view is BannerLayerView }?.let {
                (view as BannerLayerView).onPause()
            }
        }
        container.children.forEach { view ->
            view.takeIf { view is BannerLayerView }?.let {
                (view as BannerLayerView).onPause()
            }
        }
    }

    /**
     * Sets a child's margins from its own scaled margins plus half the gap on each inner side.
     * Along the layout axis, every child but the last gets half a gap after it, and every child
     * but the first gets half a gap before it. With a scaled gap of 24 and three children in a
     * row, the middle one gets start and end margins of 12, so 24 pixels separate each pair.
     * Half-gaps are truncated to Int, and a null orientation leaves params untouched.
     */
    fun applyLayerMargins(
        params: LayoutParams,
        orientation: Orientation?,
        isFirst: Boolean,
        isLast: Boolean,
        viewSpacing: ViewSpacingScaledValues
    ) {
        when (orientation) {
            Orientation.HORIZONTAL -> {
                val startMargin = if (!isFirst) {
                    (scaledValues.gap / 2).toInt()
                } else 0
                val endMargin = if (!isLast) {
                    (scaledValues.gap / 2).toInt()
                } else 0
                params.setMargins(
                    startMargin + viewSpacing.startMargin.toInt(),
                    0 + viewSpacing.topMargin.toInt(),
                    endMargin + viewSpacing.endMargin.toInt(),
                    0 + viewSpacing.bottomMargin.toInt()
                )
            }
            Orientation.VERTICAL -> {
                val topMargin = if (!isFirst) {
                    (scaledValues.gap / 2).toInt()
                } else 0
                val bottomMargin = if (!isLast) {
                    (scaledValues.gap / 2).toInt()
                } else 0
                params.setMargins(
                    0 + viewSpacing.startMargin.toInt(),
                    topMargin + viewSpacing.topMargin.toInt(),
                    0 + viewSpacing.endMargin.toInt(),
                    bottomMargin + viewSpacing.bottomMargin.toInt()
                )
            }
            null -> {}
        }
    }

    /**
     * Reports this container's own item and URL. It is set as the click listener only when the URL
     * is non-empty.
     */
    private fun onLayerClicked(view: View) {
        onUserActionClicked?.invoke(layerItem, (layer as ContainerLayer).url)
    }

    /**
     * Called once per child or background ready callback. Each call at or past the expected count
     * invokes onViewReady; for example, with two expected, the second callback fires it.
     */
    private fun onChildReady() {
        readyCount.incrementAndGet()
        if (readyCount.get() >= expectedReadyCount) {
            onViewReady()
            return
        }
    }

    private fun initLayer() {
        val viewSpacing = scaledValues.viewSpacingScaledValues
        // Padding insets the background views and the inner layout from this view's edges.
        setPadding(
            viewSpacing.leftPadding.toInt(),
            viewSpacing.topPadding.toInt(),
            viewSpacing.rightPadding.toInt(),
            viewSpacing.bottomPadding.toInt()
        )
        // A missing background color leaves the view transparent.
        setBackgroundColor((layer as ContainerLayer).bgColor?.color ?: Color.TRANSPARENT)
        (layer as ContainerLayer).borderRadius.takeIf { r -> r > 0f }?.let { radius ->
            clipToOutline = true
            // The outline is recomputed from the view's current size on each request, so the
            // rounded clip follows later resizes. invalidateOutline asks for it now.
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View?, outline: Outline?) {
                    view?.let {
                        outline?.setRoundRect(0, 0, it.width, it.height, radius)
                    }
                }
            }
            invalidateOutline()
        }
        (layer as ContainerLayer).bgLayer?.takeIf { l -> l.layer is BannerImageLayer }?.let { bgLayerItem ->
            val bgImageView =
                BannerImageLayerView(context, config, bgLayerItem) { onChildReady() }
            // Background views are added before the inner layout, so they draw beneath the
            // content. They fill this view minus its own margins.
            addView(
                bgImageView,
                LayoutParams::class.java.getConstructor(Int::class.java, Int::class.java).newInstance(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                    setMargins(
                        viewSpacing.startMargin.toInt(),
                        viewSpacing.topMargin.toInt(),
                        viewSpacing.endMargin.toInt(),
                        viewSpacing.bottomMargin.toInt()
                    )
                }
            )
        }
        (layer as ContainerLayer).bgLayer?.takeIf { l -> l.layer is BannerVideoLayer }?.let { bgLayerItem ->
            val bgVideoView =
                BannerVideoView(context, config, bgLayerItem, { onChildReady() }) {
                    // Video readiness is passed upward with its Long value unchanged.
                    onVideoReady?.invoke(it)
                }
            addView(
                bgVideoView,
                LayoutParams::class.java.getConstructor(Int::class.java, Int::class.java).newInstance(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                    setMargins(
                        viewSpacing.startMargin.toInt(),
                        viewSpacing.topMargin.toInt(),
                        viewSpacing.endMargin.toInt(),
                        viewSpacing.bottomMargin.toInt()
                    )
                }
            )
        }
        // The inner layout fills this view and holds all content layers.
        addView(
            container,
            ViewGroup.LayoutParams::class.java.getConstructor(Int::class.java, Int::class.java).newInstance(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        )

        if ((layer as ContainerLayer).url.takeIf { u -> !u.isNullOrEmpty() } != null) {
            setOnClickListener(this::onLayerClicked)
        }

        (layer as ContainerLayer).layers?.let { layers ->
            for (idx in layers.indices) {
                val layerItem = layers[idx]
                val isLast = idx == layers.lastIndex

                // Null items and unlisted component types add no view. The loop's layerItem
                // shadows the property, so this.layerItem below refers to this container's own
                // item.
                when (layerItem?.layer) {
                    is BannerButtonActionLayer -> {
                        // Margins follow the parent container's orientation, not the child's.
                        val containerOrientation = (this.layerItem.layer as? ContainerLayer)?.orientation
                        val buttonLayer =
                            ButtonLayer(context, config, layerItem) { onChildReady() }
                        buttonLayer.onUserActionClicked = { layerItem, url ->
                            onUserActionClicked?.invoke(layerItem, url)
                        }
                        // Buttons and text wrap their content, while images and videos below fill
                        // the available space.
                        container.addView(
                            buttonLayer,
                            LayoutParams::class.java.getConstructor(Int::class.java, Int::class.java).newInstance(
                                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
                            ).apply {
                                applyLayerMargins(this, containerOrientation, idx == 0, isLast, buttonLayer.scaledValues.viewSpacingScaledValues)
                            }
                        )
                    }
                    is BannerTextLayer -> {
                        val containerOrientation = (this.layerItem.layer as? ContainerLayer)?.orientation
                        val textLayer =
                            BannerTextLayerView(context, config, layerItem) { onChildReady() }
                        container.addView(
                        textLayer,
                        LayoutParams::class.java.getConstructor(Int::class.java, Int::class.java).newInstance(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                            applyLayerMargins(this, containerOrientation, idx == 0, isLast, textLayer.scaledValues.viewSpacingScaledValues)
                        }

                        )
                    }
                    is BannerImageLayer -> {
                        val containerOrientation = (this.layerItem.layer as? ContainerLayer)?.orientation
                        val imageLayer =
                            BannerImageLayerView(context, config, layerItem) { onChildReady() }
                        container.addView(
                            imageLayer,
                            LayoutParams::class.java.getConstructor(Int::class.java, Int::class.java).newInstance(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                                applyLayerMargins(this, containerOrientation, idx == 0, isLast, imageLayer.scaledValues.viewSpacingScaledValues)
                            }
                        )
                    }
                    is BannerVideoLayer -> {
                        val containerOrientation = (this.layerItem.layer as? ContainerLayer)?.orientation
                        val videoLayer =
                            BannerVideoView(context, config, layerItem, { onChildReady() }) { onVideoReady?.invoke(it) }
                        container.addView(
                            videoLayer,
                            LayoutParams::class.java.getConstructor(Int::class.java, Int::class.java).newInstance(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                                applyLayerMargins(this, containerOrientation, idx == 0, isLast, videoLayer.scaledValues.viewSpacingScaledValues)
                            }
                        )
                    }
                    is ContainerLayer -> {
                        val containerComponent = layerItem.layer as? ContainerLayer ?: continue
                        val containerOrientation = (this.layerItem.layer as? ContainerLayer)?.orientation
                        // A nested container reports readiness into this container's count and
                        // forwards video and user-action callbacks upward. A whole tree therefore
                        // becomes ready only when its leaves are.
                        val containerLayer =
                            ContainerLayerView(context, config, layerItem, onViewReady = { onChildReady() }, onVideoReady = { onVideoReady?.invoke(it) })
                        containerLayer.onUserActionClicked = { layerItem, url ->
                            onUserActionClicked?.invoke(layerItem, url)
                        }
                        // On each axis, a weight with a matching parent orientation gives size 0
                        // so that LinearLayout shares space by weight. Otherwise CONTENT wraps and
                        // anything else matches the parent. For example, weight 2 in a horizontal
                        // parent gives width 0 and weight 2f, while height follows the child's
                        // height setting. Nested containers get their own margins without the gap.
                        container.addView(
                            containerLayer,
                            LinearLayout.LayoutParams::class.java.getConstructor(Int::class.java, Int::class.java).newInstance(
                                containerComponent.weight?.takeIf {
                                    containerOrientation == Orientation.HORIZONTAL
                                }?.let { 0 } ?: containerComponent.width.takeIf {
                                    it == ContentFit.CONTENT
                                }?.let { LayoutParams.WRAP_CONTENT } ?: LayoutParams.MATCH_PARENT,
                                containerComponent.weight?.takeIf {
                                    containerOrientation == Orientation.VERTICAL
                                }?.let { 0 } ?: containerComponent.height.takeIf {
                                    it == ContentFit.CONTENT
                                }?.let { LayoutParams.WRAP_CONTENT } ?: LayoutParams.MATCH_PARENT
                            ).apply {
                                containerComponent.weight?.let {
                                    weight = it.toFloat()
                                }
                                setMargins(
                                    containerLayer.scaledValues.viewSpacingScaledValues.startMargin.toInt(),
                                    containerLayer.scaledValues.viewSpacingScaledValues.topMargin.toInt(),
                                    containerLayer.scaledValues.viewSpacingScaledValues.endMargin.toInt(),
                                    containerLayer.scaledValues.viewSpacingScaledValues.bottomMargin.toInt()
                                )
                            }
                        )
                    }
                }
            }
        }

        // With no children and no background, nothing will call onChildReady, so readiness is
        // reported at once.
        if (expectedReadyCount == 0) {
            onViewReady()
        }
    }
}
