/*
 * Image quiz layer: a question over image options, one of them right. Once answered, the right
 * image gets a green frame, a wrong choice a red one, and a right answer throws confetti; the
 * answer is kept in str-bar-image-quiz-results. Two-phase load: onLayerLoad once the views stand,
 * onImageReady once every option image is drawn, onLayerLoadFail if one cannot be loaded.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.storybar.R
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsEvent
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.data.QuizLayerData
import com.fentavio.storyly.storybar.data.StorylyLayerItem
import com.fentavio.storyly.storybar.ui.model.StoryBarComponent
import com.fentavio.storyly.storybar.ui.model.StoryImageQuizComponent
import java.util.concurrent.atomic.AtomicInteger

/**
 * Builds a row of image options, counts their loads down to onImageReady, and marks the right and
 * chosen options with frame colours once the quiz is answered.
 */
@SuppressLint("ViewConstructor")
@Suppress("UNUSED_PARAMETER")
internal class ImageQuizView(context: Context, config: StoryBarConfig, localizationManager: LocalizationManager) :
    AnswerLayerView(context) {
    override val preferences: SharedPreferences by lazy(QuizResultsPrefsFactory(context))
    override val event = StoryBarAnalyticsEvent.ImageQuizAnswered

    /**
     * A hard cast, so reading it before a quiz item is bound, or while another layer type is
     * bound, throws.
     */
    private val data get() = storylyLayerItem.storylyLayer as QuizLayerData

    override fun buildOptions(item: StorylyLayerItem): List<View> {
        val quiz = item.storylyLayer as? QuizLayerData ?: return emptyList()
        titleView.text = quiz.title
        val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        // A height of 0 with weight 1 makes the row take whatever height the column has left after
        // the title.
        column.addView(row, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        // Every option's listener shares this counter, and each successful load counts it down by
        // one.
        val pending = AtomicInteger(quiz.options.size)
        // With no options no listener would ever fire, so onImageReady is posted instead, which
        // runs it after this method returns.
        if (quiz.options.isEmpty()) post { onImageReady() }
        return quiz.options.mapIndexed { index, url ->
            ImageView(context).also { image ->
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                // The padding leaves a 6px border round each image, where the background colour
                // set in showAnswer shows as a frame.
                image.setPadding(PADDING, PADDING, PADDING, PADDING)
                // The description numbers options from 1, so index 0 is described as option 1.
                image.contentDescription = context.getString(R.string.st_desc_image_quiz_alt_text, index + 1)
                // A width of 0 with weight 1 gives each image an equal share of the row.
                row.addView(image, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
                Glide.with(context.applicationContext).load(url).listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        // Each failed image reports its own failure, so several failures call
                        // onLayerLoadFail several times; returning false lets Glide go on with its
                        // own failure handling.
                        Handler(Looper.getMainLooper()).post { onLayerLoadFail() }
                        return false
                    }

                    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        // onImageReady fires only when the last image succeeds, and after any
                        // failure the count never reaches 0; with 3 options, for example, it fires
                        // on the third success.
                        if (pending.decrementAndGet() == 0) onImageReady()
                        return false
                    }
                }).into(image)
            }
        }
    }

    override fun showAnswer(answer: Int) {
        val right = data.answer
        optionViews.forEachIndexed { index, view ->
            view.setBackgroundColor(
                when (index) {
                    // The right option is checked first, so a right answer gets only the right
                    // colour; a wrong choice gets the wrong colour, and every other option gets 0,
                    // which is transparent.
                    right -> OverlayLayer.COLOR_RIGHT
                    answer -> OverlayLayer.COLOR_WRONG
                    else -> 0
                }
            )
        }
        // Confetti is thrown over this layer only when the answer is right.
        if (answer == right) ConfettiView.burst(this)
    }

    override fun component(item: StorylyLayerItem, answer: Int): StoryBarComponent =
        StoryImageQuizComponent(item.layerId, data.title, data.options, data.answer, answer, item.customPayload)

    private companion object {
        const val PADDING = 6
    }
}
