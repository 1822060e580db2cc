/*
 * The quiz layer: a question and its options. A tap on an option stores it in the quiz results
 * file, sends QuizAnswered with the chosen index, marks the right answer and, if the choice was
 * another, the wrong one; a right answer also bursts confetti. Vote shares show when the layer
 * carries vote counts. A stored answer is shown again on reopening.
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
import com.fentavio.storyly.videofeed.data.QuizLayer
import com.fentavio.storyly.videofeed.data.StorylyLayerItem

/**
 * The option views are rebuilt on each bind, and their number follows quizOptionTexts. Answers go
 * through answerOnce and the quiz results preferences.
 */
internal class StorylyLayerSlotView(
    context: Context,
    private val config: VideoFeedConfig,
    private val localizationManager: LocalizationManager
) : InteractiveLayerView(context) {

    internal lateinit var storylyLayer: QuizLayer
    override val answers: SharedPreferences by lazy { QuizResultsPreferencesProvider(context).invoke() }

    private val container = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    /**
     * Cleared and refilled on each bind, so index i always matches quizOptionTexts[i] and the vote
     * count at i.
     */
    internal val optionViews = mutableListOf<TextView>()

    /**
     * Bursts confetti over the layer on a right answer.
     */
    internal var confettiView: ConfettiView? = null

    override fun bindLayerItem(storylyLayerItem: StorylyLayerItem) {
        // Any other layer type returns before anything is cleared.
        storylyLayer = storylyLayerItem.storylyLayer as? QuizLayer ?: return
        this.storylyLayerItem = storylyLayerItem
        removeAllViews()
        container.removeAllViews()
        optionViews.clear()

        val radius = resources.getDimension(R.dimen.vf_layer_corner_radius)
        container.background = rounded(
            storylyLayer.quizBgColor?.color ?: if (storylyLayer.theme == "Dark") Color.BLACK else Color.WHITE,
            radius, storylyLayer.quizBorderColor?.color
        )
        if (storylyLayer.hasTitle) {
            // A new title view is made on each bind, with white text unless quizTextColor is set.
            container.addView(TextView(context).apply {
                gravity = Gravity.CENTER
                text = storylyLayer.quizText
                setTextColor(storylyLayer.quizTextColor?.color ?: Color.WHITE)
                // The title gets its own background only when quizTextBgColor is present.
                storylyLayer.quizTextBgColor?.let { background = rounded(it.color, radius) }
                setTypeface(null, PollLayerView.typefaceStyle(storylyLayer.isBold, storylyLayer.isItalic))
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.vf_layer_title_text_size))
            })
        }
        val margin = resources.getDimensionPixelSize(R.dimen.vf_layer_option_margin)
        // One option per text. An empty list leaves the quiz with no options to tap.
        storylyLayer.quizOptionTexts.forEachIndexed { index, optionText ->
            val option = TextView(context).apply {
                gravity = Gravity.CENTER
                text = optionText
                setTextColor(storylyLayer.quizOptionTextColorOrDefault.color)
                setTypeface(null, PollLayerView.typefaceStyle(storylyLayer.optionIsBold, storylyLayer.optionIsItalic))
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.vf_layer_option_text_size))
                background = rounded(
                    storylyLayer.quizOptionBgColor?.color ?: Color.LTGRAY, radius, storylyLayer.quizOptionBorderColor?.color
                )
                setOnClickListener { answer(index) }
            }
            optionViews.add(option)
            // Height 0 with weight 1 gives every option an equal share of the height below the
            // title.
            container.addView(option, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f).apply {
                setMargins(margin, margin, margin, margin)
            })
        }
        addView(container, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // A new confetti view is added after the container on each bind, so it draws above the
        // options.
        confettiView = ConfettiView(context).also {
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }

        // A kept answer is shown without animation, so reopening never bursts confetti.
        showKeptAnswer(storylyLayer.isResult) { showResult(it, animate = false) }
    }

    private fun answer(index: Int) = answerOnce(
        index, AnalyticsEvent2.QuizAnswered, storylyLayer.toFeedComponentAt(storylyLayerItem, index), index.toString()
    ) { showResult(it, animate = true) }

    private fun showResult(selected: Int, animate: Boolean) {
        val radius = resources.getDimension(R.dimen.vf_layer_corner_radius)
        // Null when the layer has no vote counts or _percentVisible is false; null _percentVisible
        // counts as visible. For example, counts [2, 5, 1] with selected 1 become [2, 6, 1].
        val shares = storylyLayer.quizOptionVoteCounts
            ?.takeIf { storylyLayer._percentVisible != false }
            ?.mapIndexed { index, count -> count + if (index == selected) 1 else 0 }
            ?.let { votePercentages(it) }
        optionViews.forEachIndexed { index, option ->
            option.setOnClickListener(null)
            // getOrNull keeps an option's text unchanged when there are fewer counts than options.
            shares?.getOrNull(index)?.let {
                option.text = localizationManager.getLocalizedString(
                    R.string.vf_layer_option_result, storylyLayer.quizOptionTexts[index], it
                )
            }
            // With right answer 2 and selected 0, option 2 turns right, option 0 wrong and option
            // 1 stays as it was.
            when (answerState(storylyLayer.quizAnswer, index, selected)) {
                AnswerState.Right -> option.background =
                    rounded(storylyLayer.rightAnswerColor?.color ?: RIGHT_COLOR, radius)
                AnswerState.Wrong -> option.background =
                    rounded(storylyLayer.wrongAnswerColor?.color ?: WRONG_COLOR, radius)
                AnswerState.None -> Unit
            }
        }
        // Confetti bursts only on a fresh, correct tap, never when a kept answer is shown.
        if (animate && selected == storylyLayer.quizAnswer) confettiView?.burst()
    }

    internal enum class AnswerState { Right, Wrong, None }

    internal companion object {
        /**
         * Fallbacks used when the layer has no rightAnswerColor or wrongAnswerColor.
         */
        val RIGHT_COLOR = 0xFF51C41A.toInt()
        val WRONG_COLOR = 0xFFFF4D50.toInt()

        /**
         * The right option is marked once any answer is given (selected is -1 for "show results
         * only"); the chosen option is marked wrong when it is not the right one. A quiz without an
         * answer marks nothing.
         */
        fun answerState(rightAnswer: Int?, index: Int, selected: Int): AnswerState = when {
            // The checks run in this order, so an index that is both the right answer and the
            // selected one counts as Right.
            rightAnswer == null -> AnswerState.None
            index == rightAnswer -> AnswerState.Right
            index == selected -> AnswerState.Wrong
            else -> AnswerState.None
        }
    }
}
