/*
 * The rating layer: a title and an emoji slider. Letting the slider go stores the value in the
 * rating results file, sends Rated with it and shows the average of all answers, the user's one
 * counted in; a stored value shows the slider at it and the average again on reopening.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.videofeed.R
import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.data.StorylyRatingLayer
import com.fentavio.storyly.videofeed.util.ui.slider.SliderView
import kotlin.math.roundToInt

internal class CarouselLayerView(
    context: Context,
    private val config: VideoFeedConfig,
    private val localizationManager: LocalizationManager
) : InteractiveLayerView(context) {

    internal lateinit var storylyLayer: StorylyRatingLayer
    override val answers: SharedPreferences by lazy { RatingPreferencesProvider(context).invoke() }

    private val container = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    internal val slider: SliderView by lazy(SliderFactory(context, this))
    internal val averageView = TextView(context).apply { gravity = Gravity.CENTER }

    /**
     * While the slider is dragged the layer is raised, so the emoji stays over the other layers.
     */
    private var restingZ = 0f

    override fun bindLayerItem(storylyLayerItem: StorylyLayerItem) {
        storylyLayer = storylyLayerItem.storylyLayer as? StorylyRatingLayer ?: return
        this.storylyLayerItem = storylyLayerItem
        removeAllViews()
        container.removeAllViews()
        val dark = storylyLayer.theme == "Dark"
        val radius = resources.getDimension(R.dimen.vf_layer_corner_radius)
        container.background = rounded(
            storylyLayer.backgroundColor?.color ?: if (dark) Color.BLACK else Color.WHITE, radius,
            storylyLayer.ratingBorderColor?.color
        )
        if (storylyLayer.hasTitle) {
            container.addView(TextView(context).apply {
                gravity = Gravity.CENTER
                text = storylyLayer.title
                setTextColor(storylyLayer.ratingTitleColor?.color ?: if (dark) Color.WHITE else Color.BLACK)
                setTypeface(null, PollLayerView.typefaceStyle(storylyLayer.isBold, storylyLayer.isItalic))
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.vf_layer_title_text_size))
            })
        }
        slider.emoji = storylyLayer.emojiCode
        storylyLayer.sliderColor?.let { slider.setColors(it.color, it.color) }
        slider.onInteractionStarted = InteractionStartLambda(this)
        slider.onInteractionEnded = InteractionEndLambda(this)
        slider.onValueSelected = { rate(it) }
        container.addView(slider, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        averageView.setTextColor(if (dark) Color.WHITE else Color.BLACK)
        container.addView(averageView)
        addView(container, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        showKeptAnswer(isResult = false) {
            slider.progress = it
            slider.isLocked = true
            showAverage(it)
        }
    }

    internal fun onInteractionStart() {
        restingZ = z
        z = restingZ + 1
    }

    internal fun onInteractionEnd() {
        z = restingZ
    }

    private fun rate(value: Int) = answerOnce(
        value, AnalyticsEvent2.Rated, storylyLayer.toFeedComponentAt(storylyLayerItem, value), value.toString()
    ) { showAverage(it) }

    private fun showAverage(value: Int) {
        if (!storylyLayer.percentVisible) return
        averageView.text = localizationManager.getLocalizedString(
            R.string.vf_layer_rating_average, averageWith(storylyLayer, value)
        )
    }

    internal companion object {
        /**
         * The layer's average over its answers with the user's value added as one more answer.
         */
        fun averageWith(layer: StorylyRatingLayer, value: Int): Int =
            ((layer.average.toLong() * layer.answerCount + value) / (layer.answerCount + 1f)).roundToInt()
    }
}
