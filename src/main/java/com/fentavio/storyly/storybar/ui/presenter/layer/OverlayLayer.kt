/*
 * Quiz layer: a question with text options, one of them right. Once answered, the right option
 * turns green, a wrong choice red, and a right answer throws confetti; the answer is kept in
 * str-bar-quiz-results, where the data pipeline reads it for conditional stories.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.storybar.R
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsEvent
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.data.OverlayLayerData
import com.fentavio.storyly.storybar.data.StorylyLayerItem
import com.fentavio.storyly.storybar.ui.model.StoryBarComponent
import com.fentavio.storyly.storybar.ui.model.StoryQuizComponent

/**
 * Options come from textOptions. After an answer, showAnswer recolors every option view by its
 * index.
 */
@SuppressLint("ViewConstructor")
@Suppress("UNUSED_PARAMETER")
internal class OverlayLayer(context: Context, config: StoryBarConfig, localizationManager: LocalizationManager) :
    AnswerLayerView(context) {
    /**
     * Opened in private mode on first access.
     */
    override val preferences: SharedPreferences by lazy { context.getSharedPreferences("str-bar-quiz-results", Context.MODE_PRIVATE) }
    override val event = StoryBarAnalyticsEvent.QuizAnswered

    private val data get() = storylyLayerItem.storylyLayer as OverlayLayerData

    override fun buildOptions(item: StorylyLayerItem): List<View> {
        // A layer of another type gets no option views.
        val quiz = item.storylyLayer as? OverlayLayerData ?: return emptyList()
        return textOptions(quiz.title, quiz.options)
    }

    override fun showAnswer(answer: Int) {
        val right = data.answer
        // The when checks the right index first. With right 1 and answer 2, option 1 turns green,
        // option 2 red and the rest stay COLOR_OPTION. With answer 1, only option 1 changes, to
        // green.
        optionViews.forEachIndexed { index, view ->
            view.setBackgroundColor(
                when (index) {
                    right -> COLOR_RIGHT
                    answer -> COLOR_WRONG
                    else -> COLOR_OPTION
                }
            )
        }
        (optionViews.getOrNull(answer) as? AppCompatTextView)?.contentDescription = context.getString(
            if (answer == right) R.string.st_desc_quiz_after_sngl_true else R.string.st_desc_quiz_after_sngl_false
        )
        // Confetti is thrown only for a right answer. A wrong one just shows the colors and its
        // description.
        if (answer == right) ConfettiView.burst(this)
    }

    /**
     * Both the right index and the chosen index go into the component.
     */
    override fun component(item: StorylyLayerItem, answer: Int): StoryBarComponent =
        StoryQuizComponent(item.layerId, data.title, data.options, data.answer, answer, item.customPayload)

    internal companion object {
        // The hex literals exceed Int.MAX_VALUE, so they are Long. toInt() keeps the same 32 bits
        // as a color int.
        const val COLOR_RIGHT = 0xFF51C41A.toInt()
        const val COLOR_WRONG = 0xFFFF4D50.toInt()
    }
}
