/*
 * Emoji reaction layer: a row of emojis; the tapped one grows and is kept in
 * str-bar-emoji-selections, and is shown grown again when the story is opened again.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsEvent
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.data.AssetLayerData
import com.fentavio.storyly.storybar.data.StorylyLayerItem
import com.fentavio.storyly.storybar.ui.model.StoryBarComponent
import com.fentavio.storyly.storybar.ui.model.StoryEmojiComponent

/**
 * Lays the emojis out as equal-width options in one row and marks the chosen one by size and
 * opacity.
 */
@SuppressLint("ViewConstructor")
@Suppress("UNUSED_PARAMETER")
internal class LayerAsset(context: Context, config: StoryBarConfig) : AnswerLayerView(context) {
    override val preferences: SharedPreferences by lazy(EmojiSelectionsPrefsFactory(context))
    override val event = StoryBarAnalyticsEvent.EmojiClicked

    /**
     * A hard cast, so reading it before an emoji item is bound, or while another layer type is
     * bound, throws.
     */
    private val data get() = storylyLayerItem.storylyLayer as AssetLayerData

    override fun buildOptions(item: StorylyLayerItem): List<View> {
        val emoji = item.storylyLayer as? AssetLayerData ?: return emptyList()
        // No title is shown, and turning the column horizontal puts the emojis side by side.
        titleView.visibility = GONE
        column.orientation = LinearLayout.HORIZONTAL
        return emoji.emojis.map { code ->
            OptionTextViewFactory(context).invoke().also {
                it.text = code
                // The size is in sp, so the emojis follow the user's font scale.
                it.setTextSize(TypedValue.COMPLEX_UNIT_SP, EMOJI_SP)
                // A width of 0 with weight 1 splits the row evenly, so four emojis get a quarter
                // each.
                column.addView(it, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
            }
        }
    }

    override fun showAnswer(answer: Int) {
        optionViews.forEachIndexed { index, view ->
            view.scaleX = if (index == answer) CHOSEN_SCALE else 1f
            // Copying scaleX keeps the scaling uniform.
            view.scaleY = view.scaleX
            // The other emojis fade to half opacity, while the chosen one stays fully opaque.
            view.alpha = if (index == answer) 1f else OTHER_ALPHA
        }
    }

    override fun component(item: StorylyLayerItem, answer: Int): StoryBarComponent =
        StoryEmojiComponent(item.layerId, data.emojis, answer, item.customPayload)

    private companion object {
        const val EMOJI_SP = 24f
        const val CHOSEN_SCALE = 1.4f
        const val OTHER_ALPHA = 0.5f
    }
}
