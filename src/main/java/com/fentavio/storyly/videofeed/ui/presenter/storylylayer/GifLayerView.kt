/*
 * The emoji reaction layer: a row of emoji. A tap stores the chosen index in the emoji selections
 * file, sends EmojiClicked and keeps the chosen emoji enlarged while the others fade; a stored
 * choice is shown again on reopening.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.content.SharedPreferences
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.fentavio.storyly.videofeed.R
import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.EmojiLayer
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.ui.model.VideoFeedEmojiComponent

/**
 * Binding rebuilds one equal-width TextView per emoji code in a horizontal row, each tap calling
 * select with its index, then showKeptAnswer applies any stored choice. select goes through
 * answerOnce, which stores the index, calls showSelection and sends the event with the chosen
 * emoji as activity. A layer already answered ignores further taps. showSelection also removes
 * every click listener, so once a choice shows the row takes no taps.
 */
internal class GifLayerView(context: Context, private val config: VideoFeedConfig) : InteractiveLayerView(context) {

    internal lateinit var storylyLayer: EmojiLayer
    /**
     * Lazy, so the preferences file is first opened when an answer is read or stored.
     */
    override val answers: SharedPreferences by lazy { EmojiPreferencesProvider(context).invoke() }

    private val row = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER
    }
    /**
     * Kept in the same order as emojiCodes; showSelection matches the selection by this index.
     */
    internal val emojiViews = mutableListOf<TextView>()

    override fun bindLayerItem(storylyLayerItem: StorylyLayerItem) {
        storylyLayer = storylyLayerItem.storylyLayer as? EmojiLayer ?: return
        this.storylyLayerItem = storylyLayerItem
        removeAllViews()
        row.removeAllViews()
        emojiViews.clear()
        row.background = rounded(0x66FFFFFF, resources.getDimension(R.dimen.vf_layer_corner_radius))
        storylyLayer.emojiCodes.forEachIndexed { index, code ->
            val emoji = TextView(context).apply {
                gravity = Gravity.CENTER
                text = code
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.vf_layer_emoji_text_size))
                setOnClickListener { select(index) }
            }
            emojiViews.add(emoji)
            // Zero width with weight 1 gives each emoji an equal share of the row.
            row.addView(emoji, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // isResult is false, so with no stored choice the row stays selectable.
        showKeptAnswer(isResult = false) { showSelection(it) }
    }

    private fun select(index: Int) = answerOnce(
        index,
        AnalyticsEvent2.EmojiClicked,
        VideoFeedEmojiComponent(storylyLayerItem.layerId, storylyLayer.emojiCodes, index, storylyLayerItem.customPayload),
        storylyLayer.emojiCodes[index]
    ) { showSelection(it) }

    private fun showSelection(selected: Int) {
        emojiViews.forEachIndexed { index, emoji ->
            emoji.setOnClickListener(null)
            // An index that matches no emoji fades them all and enlarges none.
            emoji.alpha = if (index == selected) 1f else FADED
            emoji.scaleX = if (index == selected) SELECTED_SCALE else 1f
            // Copies scaleX so both axes match: 1.3 for the choice and 1 for the rest.
            emoji.scaleY = emoji.scaleX
        }
    }

    private companion object {
        const val FADED = 0.4f
        const val SELECTED_SCALE = 1.3f
    }
}
