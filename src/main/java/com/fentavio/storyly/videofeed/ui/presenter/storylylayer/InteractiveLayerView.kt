/*
 * Common part of the interactive layer views (poll, quiz, image quiz, rating, emoji, countdown,
 * promo code, comment, swipe action): the container's callbacks, placing the layer in the safe
 * frame from its percentage box, and the layer's answer store (one preferences file per type,
 * keyed by layer id) so an answer is shown again when the story is reopened.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.GradientDrawable
import android.widget.FrameLayout
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlin.math.roundToInt

internal abstract class InteractiveLayerView(context: Context) : BaseLayerView(context) {

    internal var onUserReaction: (AnalyticsEvent2, StorylyLayerItem, VideoFeedComponent?, JsonObject?, ((Boolean) -> Unit)?) -> Unit =
        { _, _, _, _, _ -> }
    internal var onUserActionClicked: (StorylyLayerItem, String?, List<STRProductItem>?) -> Unit = { _, _, _ -> }
    internal var onUserInteractionStarted: () -> Unit = {}
    internal var onUserInteractionEnded: () -> Unit = {}
    internal var onImageReady: () -> Unit = {}

    /**
     * The preferences file the answers of this layer type are kept in; null keeps nothing.
     */
    protected open val answers: SharedPreferences? = null

    abstract fun bindLayerItem(storylyLayerItem: StorylyLayerItem)

    protected fun storedAnswer(): Int? =
        answers?.takeIf { it.contains(storylyLayerItem.layerId) }?.getInt(storylyLayerItem.layerId, 0)

    protected fun storeAnswer(value: Int) {
        answers?.edit()?.putInt(storylyLayerItem.layerId, value)?.apply()
    }

    /**
     * Once the views are built: shows the kept answer (a result layer without one shows its results,
     * as -1), then reports the layer loaded.
     */
    protected fun showKeptAnswer(isResult: Boolean, show: (Int) -> Unit) {
        storedAnswer()?.let(show) ?: run { if (isResult) show(-1) }
        onLayerLoad()
    }

    /**
     * A first answer is kept, shown and sent as [event]; a layer already answered takes no other.
     */
    protected fun answerOnce(
        answer: Int, event: AnalyticsEvent2, component: VideoFeedComponent?, activity: String, show: (Int) -> Unit
    ) {
        if (storedAnswer() != null) return
        storeAnswer(answer)
        show(answer)
        sendReaction(event, component, activity)
    }

    /**
     * Sends the answer as the layer's event; the payload carries the answer under "activity".
     */
    protected fun sendReaction(event: AnalyticsEvent2, component: VideoFeedComponent?, activity: String?) {
        val payload = activity?.let { JsonObject(mapOf("activity" to JsonPrimitive(it))) }
        onUserReaction(event, storylyLayerItem, component, payload, null)
    }

    override fun applySafeFrame(safeFrame: SafeFrame) {
        val (frameWidth, frameHeight) = safeFrame.size
        layoutParams = FrameLayout.LayoutParams(
            (storylyLayerItem.width / 100f * frameWidth).roundToInt(),
            (storylyLayerItem.height / 100f * frameHeight).roundToInt()
        ).apply {
            leftMargin = (safeFrame.offset.first + storylyLayerItem.x / 100f * frameWidth).roundToInt()
            topMargin = (safeFrame.offset.second + storylyLayerItem.y / 100f * frameHeight).roundToInt()
        }
        rotation = storylyLayerItem.rotation
    }

    protected fun rounded(color: Int, radius: Float, strokeColor: Int? = null): GradientDrawable =
        GradientDrawable().apply {
            setColor(color)
            cornerRadius = radius
            strokeColor?.let { setStroke(resources.displayMetrics.density.roundToInt().coerceAtLeast(1) * 2, it) }
        }

}

/**
 * Whole percentages of each count in the total; all 0 when nobody answered.
 */
internal fun votePercentages(counts: List<Int>): List<Int> {
    val total = counts.sum()
    return counts.map { if (total == 0) 0 else (it * 100f / total).roundToInt() }
}
