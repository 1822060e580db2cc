/*
 * The poll layer: a question and two options. A tap on an option stores it in the poll results
 * file, sends PollAnswered with the chosen index and turns both options into their share of the
 * votes (the user's vote counted in); a stored answer shows the results again on reopening.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.videofeed.R
import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.data.StorylyPollLayer

/**
 * Rebuilds its whole view tree on each bind. The two option views are created once and reused;
 * answering goes through answerOnce and the answers preferences.
 */
internal class PollLayerView(
    context: Context,
    private val config: VideoFeedConfig,
    private val localizationManager: LocalizationManager
) : InteractiveLayerView(context) {

    /**
     * Assigned only in bindLayerItem. The click listeners that lead to answer and showResults are
     * set there too, so those methods run only after a successful bind.
     */
    internal lateinit var storylyLayer: StorylyPollLayer
    /**
     * The preferences are opened on first read, not when the view is constructed.
     */
    override val answers: SharedPreferences by lazy { PollPreferencesProvider(context).invoke() }

    private val container = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val titleView = TextView(context).apply { gravity = Gravity.CENTER }
    private val optionsRow = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    /**
     * Fixed at two: index 0 is the left option and index 1 the right, matching the text, colour
     * and vote-count order used below.
     */
    internal val optionViews = listOf(TextView(context), TextView(context))

    override fun bindLayerItem(storylyLayerItem: StorylyLayerItem) {
        // Any other layer type returns before anything is cleared, so the previous content stays.
        storylyLayer = storylyLayerItem.storylyLayer as? StorylyPollLayer ?: return
        this.storylyLayerItem = storylyLayerItem
        // All three containers are emptied before the views are added again; adding a view that
        // still has a parent throws IllegalStateException.
        removeAllViews()
        container.removeAllViews()
        optionsRow.removeAllViews()

        val radius = resources.getDimension(R.dimen.vf_layer_corner_radius)
        container.background = rounded(
            storylyLayer.primaryColor?.color ?: Color.WHITE, radius, storylyLayer.pollBorderColor?.color
        )
        titleView.text = storylyLayer.pollText
        // If pollTextColor is missing, the title falls back to the layer's titleColor.
        titleView.setTextColor(storylyLayer.pollTextColor?.color ?: storylyLayer.titleColor.color)
        titleView.setTypeface(null, typefaceStyle(storylyLayer.isBold, storylyLayer.isItalic))
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.vf_layer_title_text_size))
        // The title is always styled but added to the container only when hasTitle is set.
        if (storylyLayer.hasTitle) container.addView(titleView)

        val texts = listOf(storylyLayer.leftOptionText, storylyLayer.rightOptionText)
        val colors = listOf(storylyLayer.leftOptionTextColor, storylyLayer.rightOptionTextColor)
        optionViews.forEachIndexed { index, option ->
            option.gravity = Gravity.CENTER
            option.text = texts[index]
            option.setTextColor(colors[index]?.color ?: Color.BLACK)
            option.setTypeface(null, typefaceStyle(storylyLayer.optionIsBold, storylyLayer.optionIsItalic))
            option.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.vf_layer_option_text_size))
            option.background = rounded(storylyLayer.optionsButtonColor?.color ?: Color.LTGRAY, radius)
            option.setOnClickListener { answer(index) }
            // Zero width with weight 1 splits the row into two equal halves, whatever the text
            // lengths.
            optionsRow.addView(option, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f).apply {
                val margin = resources.getDimensionPixelSize(R.dimen.vf_layer_option_margin)
                setMargins(margin, margin, margin, margin)
            })
        }
        // Height 0 with weight 1 gives the options row all the height left below the title.
        container.addView(optionsRow, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(container, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        // showKeptAnswer decides from the stored answer and isResult whether results show at once,
        // and hands showResults the index to mark.
        showKeptAnswer(storylyLayer.isResult) { showResults(it) }
    }

    /**
     * The analytics label is the index as text, for example "1" for the right option. showResults
     * runs as the answer callback.
     */
    private fun answer(index: Int) = answerOnce(
        index, AnalyticsEvent2.PollAnswered, storylyLayer.toFeedComponentAt(storylyLayerItem, index), index.toString()
    ) { showResults(it) }

    /**
     * Each option shows its share of the votes, the user's own vote (index, or -1 for none) counted
     * in; the chosen option is marked.
     */
    private fun showResults(selected: Int) {
        // The user's vote is added before the shares are computed. For example, left 3 and right 1
        // with selected 0 become counts [4, 1].
        val shares = resultPercentages(storylyLayer, selected)
        optionViews.forEachIndexed { index, option ->
            option.setOnClickListener(null)
            // The text is rebuilt from the layer on every call, so calling showResults again never
            // stacks the percentage twice.
            val text = if (index == 0) storylyLayer.leftOptionText else storylyLayer.rightOptionText
            option.text = if (storylyLayer.percentVisible) {
                localizationManager.getLocalizedString(R.string.vf_layer_option_result, text, shares[index])
            } else text
            // Only the chosen option is recoloured. With selected -1, every option keeps its
            // background.
            if (index == selected) {
                option.background = rounded(
                    storylyLayer.secondaryColor?.color ?: SELECTED_COLOR,
                    resources.getDimension(R.dimen.vf_layer_corner_radius)
                )
            }
        }
    }

    internal companion object {
        /**
         * Used only when the layer has no secondaryColor.
         */
        private const val SELECTED_COLOR = 0xFF189FFF.toInt()

        /**
         * A selected value other than 0 or 1 adds no vote to either side.
         */
        fun resultPercentages(layer: StorylyPollLayer, selected: Int): List<Int> = votePercentages(
            listOf(
                layer.leftOptionVoteCount + if (selected == 0) 1 else 0,
                layer.rightOptionVoteCount + if (selected == 1) 1 else 0
            )
        )

        /**
         * Also used by the quiz view for its title and options.
         */
        fun typefaceStyle(bold: Boolean, italic: Boolean): Int = when {
            bold && italic -> Typeface.BOLD_ITALIC
            bold -> Typeface.BOLD
            italic -> Typeface.ITALIC
            else -> Typeface.NORMAL
        }
    }
}
