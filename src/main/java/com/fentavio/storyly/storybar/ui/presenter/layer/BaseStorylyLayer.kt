/*
 * Base of every story layer view: the layer item it shows, its load callbacks, and its frame in
 * the story's safe frame (the layer's x, y, w and h are percentages of the safe frame). The layer
 * container sets the safe frame once the layer is loaded; the layer then places itself.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.graphics.Bitmap
import android.widget.FrameLayout
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsEvent
import com.fentavio.storyly.storybar.data.StorylyLayerItem
import com.fentavio.storyly.storybar.ui.model.StoryBarComponent
import kotlinx.serialization.json.JsonObject
import kotlin.math.roundToInt

/**
 * The story's 16:9 area the layers are placed in: its size and its offset in the container.
 */
internal class SafeFrame(
    val size: Pair<Float, Float>,
    val position: Pair<Float, Float>
)

/** A layer's reaction (answer, click) as the container hands it on to the page. */
internal typealias LayerReaction =
    (StoryBarAnalyticsEvent, StorylyLayerItem?, StoryBarComponent?, JsonObject?, ((Boolean) -> Unit)?) -> Unit

/** A layer's action (URL, products) as the container hands it on to the page. */
internal typealias LayerActionClick = (StorylyLayerItem, String?, List<STRProductItem>?) -> Unit

internal abstract class BaseStorylyLayer(context: Context) : FrameLayout(context) {
    internal lateinit var storylyLayerItem: StorylyLayerItem

    internal var onLayerLoad: () -> Unit = {}
    internal var onLayerLoadFail: () -> Unit = {}
    internal var onImageReady: () -> Unit = {}

    /** The layer drawn as a bitmap, for captures of the slide; null when it draws itself. */
    internal open val currentBitmap: Bitmap? = null

    /** Set by the container when the layer is placed; the layer lays itself out in it. */
    internal var safeFrame: SafeFrame? = null
        set(value) {
            field = value
            if (value != null) applySafeFrame(value)
        }

    /** Shows [item]: keeps it and builds the layer's views; reports onLayerLoad when ready. */
    open fun bindLayer(item: StorylyLayerItem) {
        storylyLayerItem = item
        bindLayerItem(item)
    }

    protected open fun bindLayerItem(storylyLayerItem: StorylyLayerItem) = Unit

    /** Places the layer at the item's position and size in [safeFrame]. */
    open fun applySafeFrame(safeFrame: SafeFrame) {
        layoutParams = frameParams(safeFrame)
        rotation = storylyLayerItem.rotation
    }

    /** The item's frame in [safeFrame] as layout params of the container. */
    protected fun frameParams(safeFrame: SafeFrame): LayoutParams {
        val (width, height) = safeFrame.size
        val params = LayoutParams((storylyLayerItem.w / 100f * width).roundToInt(), (storylyLayerItem.h / 100f * height).roundToInt())
        return applyPosition(
            params,
            (storylyLayerItem.x / 100f * width).roundToInt(),
            (storylyLayerItem.y / 100f * height).roundToInt(),
            safeFrame.position.first,
            safeFrame.position.second
        )
    }

    open fun start() = Unit
    open fun pause() = Unit
    open fun resume() = Unit
    open fun seekTo(millis: Long) = Unit
    open fun skipBy(millis: Long) = Unit
    open fun hide() {
        visibility = INVISIBLE
    }

    open fun clearViews() = removeAllViews()

    /** Frees what the layer holds (players, timers) and empties it. */
    open fun release() = clearViews()

    open fun cleanup() = Unit

    companion object {
        /** [params] moved to ([x], [y]) in the safe frame placed at ([marginX], [marginY]). */
        fun applyPosition(params: LayoutParams, x: Int, y: Int, marginX: Float, marginY: Float): LayoutParams =
            params.apply {
                leftMargin = x + marginX.roundToInt()
                topMargin = y + marginY.roundToInt()
            }
    }
}

/** The layer's action: [actionUrl] or the layer's own, with its products, to the click callback. */
internal fun LayerActionListener.invokeClickAction(
    layerItem: StorylyLayerItem,
    actionUrl: String? = null,
    items: List<STRProductItem>? = null
) = LayerActions.invokeClickAction(this, layerItem, actionUrl, items)
