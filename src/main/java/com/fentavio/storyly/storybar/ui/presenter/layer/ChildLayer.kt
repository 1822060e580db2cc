/*
 * Poll layer: a question with two options. Once answered, each option shows its share of the
 * votes with the user's vote added; the answer is kept in str-bar-poll-results (true for the
 * first option), where the data pipeline reads it for conditional stories.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsEvent
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.data.ChildLayerData
import com.fentavio.storyly.storybar.data.StorylyLayerItem
import com.fentavio.storyly.storybar.ui.model.StoryBarComponent
import com.fentavio.storyly.storybar.ui.model.StoryPollComponent
import androidx.appcompat.widget.AppCompatTextView

/**
 * Fills in the answer-layer hooks for a two-option poll: it builds text options, stores each
 * answer as a Boolean under a key, and redraws the options with their shares.
 */
@SuppressLint("ViewConstructor")
@Suppress("UNUSED_PARAMETER")
internal class ChildLayer(context: Context, config: StoryBarConfig, localizationManager: LocalizationManager) :
    AnswerLayerView(context) {
    /**
     * Created on first access, so binding, reading and storing all use the same preferences
     * instance.
     */
    override val preferences: SharedPreferences by lazy(PollResultsPreferencesFactory(context))
    override val event = StoryBarAnalyticsEvent.PollAnswered

    /**
     * A hard cast, so reading it before a poll item is bound, or while another layer type is
     * bound, throws.
     */
    private val data get() = storylyLayerItem.storylyLayer as ChildLayerData

    override fun buildOptions(item: StorylyLayerItem): List<View> {
        // Any item that is not poll data yields no options.
        val poll = item.storylyLayer as? ChildLayerData ?: return emptyList()
        return textOptions(poll.title, poll.options)
    }

    /**
     * A missing key or a non-Boolean value reads as null, which means not yet answered.
     */
    override fun readAnswer(key: String): Int? = when (preferences.all[key] as? Boolean) {
        true -> 0
        false -> 1
        else -> null
    }

    /**
     * Index 0 is stored as true and any other index as false, so only a two-option poll reads back
     * the index it stored; for example, answer 1 stores false and reads back as 1.
     */
    override fun storeAnswer(key: String, answer: Int) = preferences.edit().putBoolean(key, answer == 0).apply()

    override fun showAnswer(answer: Int) {
        val shares = percentages(data.votes, data.options.size, answer)
        optionViews.forEachIndexed { index, view ->
            (view as AppCompatTextView).text = "${data.options[index]} ${shares[index]}%"
            view.setBackgroundColor(if (index == answer) COLOR_CHOSEN else COLOR_OPTION)
        }
    }

    override fun component(item: StorylyLayerItem, answer: Int): StoryBarComponent =
        StoryPollComponent(item.layerId, data.title, data.options, answer, item.customPayload)

    private companion object {
        const val COLOR_CHOSEN = 0xFF189FFF.toInt()
    }
}
