/*
 * The image quiz layer: a title and a grid of option images. Binding shows the layer at once and
 * reports the images ready when all have loaded (QuizImageReadyListener). A tap on an option
 * stores it in the image quiz results file, sends ImageQuizAnswered, frames the right option and
 * the wrong choice, shows each option's share of the votes and bursts confetti on a right answer.
 * A stored answer is shown again on reopening.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.videofeed.R
import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.StorylyImageQuizLayer
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import java.util.concurrent.atomic.AtomicInteger

/**
 * Binding resets all per-bind state and builds a two-column grid of option cells, each an image
 * with a share text over it. It loads each image with Glide through QuizImageReadyListener and
 * lays a ConfettiView over everything. A first tap goes through answerOnce, which stores the index
 * and calls showResult with animation. On reopening, showResult runs from the stored index without
 * animation, and a result layer with nothing stored passes -1. showResult disables every cell,
 * writes vote percentages when the layer shows them, frames cells by answerState and bursts
 * confetti only for a fresh right answer.
 */
internal class ImageQuizView(
    context: Context,
    private val config: VideoFeedConfig,
    internal val localizationManager: LocalizationManager
) : InteractiveLayerView(context) {

    internal lateinit var storylyLayer: StorylyImageQuizLayer
    /**
     * Opened on first use. Every image quiz shares this file, each answer under its own layer id.
     */
    override val answers: SharedPreferences by lazy { QuizResultsPrefsProvider(context) }

    /**
     * Counted per bind by QuizImageReadyListener. bindLayerItem zeroes both before any load
     * starts, so counts from an earlier layer do not carry over.
     */
    internal val loadedCount = AtomicInteger(0)
    internal val failureCount = AtomicInteger(0)

    private val container = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val grid = GridLayout(context).apply { columnCount = 2 }
    internal val optionViews = mutableListOf<FrameLayout>()
    internal val shareViews = mutableListOf<TextView>()
    /**
     * Recreated on each bind. The previous one goes with removeAllViews.
     */
    internal var confettiView: ConfettiView? = null

    override fun bindLayerItem(storylyLayerItem: StorylyLayerItem) {
        storylyLayer = storylyLayerItem.storylyLayer as? StorylyImageQuizLayer ?: return
        this.storylyLayerItem = storylyLayerItem
        removeAllViews()
        container.removeAllViews()
        grid.removeAllViews()
        optionViews.clear()
        shareViews.clear()
        loadedCount.set(0)
        failureCount.set(0)
        val radius = resources.getDimension(R.dimen.vf_layer_corner_radius)
        container.background = rounded(Color.WHITE, radius)
        storylyLayer.title?.let { title ->
            container.addView(TextView(context).apply {
                gravity = Gravity.CENTER
                text = title
                setTextColor(Color.BLACK)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.vf_layer_title_text_size))
            })
        }
        storylyLayer.images.forEachIndexed { index, url ->
            val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            val share = TextView(context).apply {
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                setShadowLayer(2f, 0f, 0f, Color.BLACK)
            }
            val option = FrameLayout(context).apply {
                setOnClickListener { answer(index) }
                addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                addView(share, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                val margin = resources.getDimensionPixelSize(R.dimen.vf_layer_option_margin)
                setPadding(margin, margin, margin, margin)
            }
            optionViews.add(option)
            shareViews.add(share)
            // Zero size with weight 1 on both specs shares the grid evenly: four images make a 2×2
            // grid of equal cells.
            grid.addView(option, GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f)
            ).apply { width = 0; height = 0 })
            // Each image gets its own listener holding this view. Glide is given the application
            // context rather than this view's context.
            Glide.with(context.applicationContext).load(url).listener(QuizImageReadyListener(this)).into(image)
        }
        // The grid takes the height left under the title.
        container.addView(grid, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(container, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Added after the container, so it draws above the grid.
        confettiView = ConfettiView(context).also {
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        // animate is false here, so reopening never bursts confetti.
        showKeptAnswer(storylyLayer.isResult) { showResult(it, animate = false) }
    }

    private fun answer(index: Int) = answerOnce(
        index, AnalyticsEvent2.ImageQuizAnswered, storylyLayer.toFeedComponentAt(storylyLayerItem, index), index.toString()
    ) { showResult(it, animate = true) }

    private fun showResult(selected: Int, animate: Boolean) {
        val radius = resources.getDimension(R.dimen.vf_layer_corner_radius)
        // Shares are computed only when votes exist and percentVisible is true; otherwise no share
        // text is written.
        val shares = storylyLayer.votes?.takeIf { storylyLayer.percentVisible }
            ?.mapIndexed { index, count -> count + if (index == selected) 1 else 0 }
            ?.let { votePercentages(it) }
        optionViews.forEachIndexed { index, option ->
            option.setOnClickListener(null)
            // getOrNull leaves options past the end of the votes list without a share.
            shares?.getOrNull(index)?.let {
                // Passes an empty string and the percentage to the localized template, then trims
                // the surrounding spaces.
                shareViews[index].text = localizationManager.getLocalizedString(R.string.vf_layer_option_result, "", it).trim()
            }
            when (StorylyLayerSlotView.answerState(storylyLayer.correctIndex, index, selected)) {
                StorylyLayerSlotView.AnswerState.Right -> option.background =
                    createBorderDrawable(StorylyLayerSlotView.RIGHT_COLOR, radius, context)
                StorylyLayerSlotView.AnswerState.Wrong -> option.background =
                    createBorderDrawable(StorylyLayerSlotView.WRONG_COLOR, radius, context)
                StorylyLayerSlotView.AnswerState.None -> Unit
            }
        }
        // Only a fresh tap (animate) on the correct option bursts, so a stored answer or -1 never
        // does.
        if (animate && selected == storylyLayer.correctIndex) confettiView?.burst()
    }

    internal companion object {
        fun createBorderDrawable(color: Int, radius: Float, context: Context): GradientDrawable =
            GradientDrawable().apply {
                setColor(Color.TRANSPARENT)
                cornerRadius = radius
                // The stroke is 4 dp in pixels, for example 12 px at density 3.
                setStroke((context.resources.displayMetrics.density * 4).toInt(), color)
            }
    }
}
