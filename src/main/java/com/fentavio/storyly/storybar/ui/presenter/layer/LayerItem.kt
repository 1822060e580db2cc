/*
 * Rating slider layer: the layer's emoji on a 0–100 slider. Dragging holds the story
 * (onUserInteractionStarted/Ended); letting go rates, keeps the rating in str-bar-rating-results
 * and shows the average with this rating added; a kept rating is shown again with the slider
 * fixed at it.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.storybar.R
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsEvent
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.data.LayerItemData
import com.fentavio.storyly.storybar.data.StorylyLayerItem
import com.fentavio.storyly.storybar.ui.model.StoryBarComponent
import com.fentavio.storyly.storybar.ui.model.StoryRatingComponent

/**
 * The slider and the average text go into the base column. No option views are returned, and the
 * rating reaches onAnswer only when the drag is released.
 */
@SuppressLint("ViewConstructor")
@Suppress("UNUSED_PARAMETER")
internal class LayerItem(context: Context, config: StoryBarConfig, localizationManager: LocalizationManager) :
    AnswerLayerView(context) {
    /**
     * Created on first access.
     */
    override val preferences: SharedPreferences by lazy(RatingResultsPreferencesProvider(context))
    override val event = StoryBarAnalyticsEvent.Rated

    /**
     * No-op defaults let the slider work before the container sets these hooks.
     */
    internal var onUserInteractionStarted: () -> Unit = {}
    internal var onUserInteractionEnded: () -> Unit = {}

    /**
     * With max 100, both progress and the stored answer fall in 0..100.
     */
    internal val slider = SeekBar(context).apply { max = 100 }
    internal val averageView = TextView(context)

    private val data get() = storylyLayerItem.storylyLayer as LayerItemData

    override fun buildOptions(item: StorylyLayerItem): List<View> {
        // A layer of another type gets no options and none of the resets below.
        val rating = item.storylyLayer as? LayerItemData ?: return emptyList()
        titleView.text = "${rating.title} ${rating.emoji}"
        // The views are reused across binds, so an earlier disabled slider, its position and the
        // old average are cleared before any kept rating is shown.
        slider.isEnabled = true
        slider.progress = 0
        averageView.text = ""
        slider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = Unit
            override fun onStartTrackingTouch(seekBar: SeekBar) = onUserInteractionStarted()
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                onUserInteractionEnded()
                // The drag end is reported before the answer, with the progress at the moment of
                // release.
                onAnswer(seekBar.progress)
            }
        })
        column.addView(slider, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        column.addView(averageView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        // The slider answers through its listener, not through a click.
        return emptyList()
    }

    /**
     * Disabling the slider fixes it at the answer, so it cannot be rated again. The average text
     * includes this rating with the layer's stored average and count.
     */
    override fun showAnswer(answer: Int) {
        slider.progress = answer
        slider.isEnabled = false
        averageView.text = context.getString(R.string.st_rating_average, average(data.average, data.count, answer))
    }

    /**
     * The component carries the layer's emoji and the rating given.
     */
    override fun component(item: StorylyLayerItem, answer: Int): StoryBarComponent =
        StoryRatingComponent(item.layerId, data.emoji, answer, item.customPayload)
}
