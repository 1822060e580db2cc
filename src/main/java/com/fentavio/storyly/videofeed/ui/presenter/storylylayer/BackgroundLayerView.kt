/*
 * The comment layer: a title, an input field kept within its line limit (LineLimitWatcher) and a
 * send button. Focusing the field starts the user's interaction (the story pauses); sending a
 * non-blank text sends CommentSent with that text, clears the field, thanks the user and ends the
 * interaction. A single-response layer takes one comment only, remembered on reopening.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.fentavio.storyly.videofeed.R
import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.StorylyCommentLayer
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.util.ui.StoryEditText

internal class BackgroundLayerView(context: Context, private val config: VideoFeedConfig) : InteractiveLayerView(context) {

    internal lateinit var storylyLayer: StorylyCommentLayer

    /**
     * What lies behind the layer (the story), for the input panel's backdrop.
     */
    internal var onExtractBackgroundBitmap: () -> Bitmap? = { null }

    /**
     * Opened on first use; it overrides the inherited answers with this layer's own preferences
     * file.
     */
    override val answers: SharedPreferences by lazy {
        context.getSharedPreferences("str-bar-comment-responses", Context.MODE_PRIVATE)
    }

    /**
     * Follows the bound layer's answerLineCount, and falls back to the default when the layer
     * gives none.
     */
    internal var maxLines: Int = UGCConfig.DEFAULT_MAX_LINES
        private set

    /**
     * Built once and reused; each bind empties it before adding new children.
     */
    private val container = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    internal lateinit var inputText: StoryEditText
    internal val sendButton = TextView(context).apply { gravity = Gravity.CENTER }
    internal val messageView = TextView(context).apply { gravity = Gravity.CENTER }

    override fun bindLayerItem(storylyLayerItem: StorylyLayerItem) {
        storylyLayer = storylyLayerItem.storylyLayer as? StorylyCommentLayer ?: return
        this.storylyLayerItem = storylyLayerItem
        removeAllViews()
        container.removeAllViews()
        val radius = resources.getDimension(R.dimen.vf_layer_corner_radius)
        // Only the exact string "Dark" picks the dark defaults; any other value, null included,
        // gives the light ones.
        val dark = storylyLayer.theme == "Dark"
        container.background = rounded(
            storylyLayer.backgroundColor?.color ?: if (dark) Color.BLACK else Color.WHITE, radius,
            storylyLayer.borderColor?.color
        )
        if (storylyLayer.hasTitle) {
            container.addView(TextView(context).apply {
                gravity = Gravity.CENTER
                text = storylyLayer.title
                setTextColor(storylyLayer.titleTextColor?.color ?: if (dark) Color.WHITE else Color.BLACK)
                setTypeface(null, PollLayerView.typefaceStyle(storylyLayer.isBold, storylyLayer.isItalic))
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.vf_layer_title_text_size))
            })
        }
        val ugcConfig = UGCConfig(storylyLayer.answerLineCount ?: UGCConfig.DEFAULT_MAX_LINES)
        maxLines = ugcConfig.maxLines
        // A new field is built on each bind, so the focus and text listeners set below belong to
        // the current layer only.
        inputText = EditTextFactory(context, ugcConfig) as StoryEditText
        inputText.hint = storylyLayer.inputPlaceholder
        inputText.setTextColor(storylyLayer.inputColor?.color ?: Color.BLACK)
        inputText.background = rounded(
            storylyLayer.inputBackgroundColor?.color ?: Color.WHITE, radius, storylyLayer.inputBorderColor?.color
        )
        inputText.addTextChangedListener(LineLimitWatcher(inputText, this))
        // Focus marks the user's interaction. Gaining it starts the interaction and logs
        // CommentInputOpened without a response text; losing it ends the interaction.
        inputText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                onUserInteractionStarted()
                sendReaction(AnalyticsEvent2.CommentInputOpened, storylyLayer.toFeedComponent(storylyLayerItem), null)
            } else {
                onUserInteractionEnded()
            }
        }
        // Zero height with weight 1 lets the field take whatever height the title, send button and
        // message leave.
        container.addView(inputText, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))

        sendButton.text = context.getString(R.string.vf_layer_comment_send)
        sendButton.setTextColor(storylyLayer.sendButtonColor?.color ?: Color.WHITE)
        // The default blue is a Long literal, since 0xFF189FFF exceeds Int.MAX_VALUE; toInt keeps
        // its low 32 bits as a negative ARGB int.
        sendButton.background = rounded(storylyLayer.sendButtonBackgroundColor?.color ?: 0xFF189FFF.toInt(), radius)
        sendButton.setOnClickListener { send() }
        // The button starts disabled and dimmed until showClearIcon enables it.
        hideClearIcon()
        container.addView(sendButton)
        messageView.setTextColor(if (dark) Color.WHITE else Color.BLACK)
        container.addView(messageView)
        addView(container, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        // A null isSingleResponse counts as false. A single-response layer with a stored answer
        // reopens already in the sent state.
        if (storylyLayer.isSingleResponse == true && storedAnswer() != null) showSent()
        onLayerLoad()
    }

    internal fun send() {
        // The text is trimmed, so a null or whitespace-only text returns below without sending
        // anything.
        val text = inputText.text?.toString()?.trim().orEmpty()
        if (text.isEmpty()) return
        sendReaction(AnalyticsEvent2.CommentSent, storylyLayer.toFeedComponentWithResponse(storylyLayerItem, text), text)
        // Stores 1 rather than the text; at bind, only whether an answer is stored is checked.
        storeAnswer(1)
        inputText.setText("")
        inputText.clearFocus()
        showSent()
        // Called after clearFocus as well, so the interaction ends even if the field never had
        // focus.
        onUserInteractionEnded()
    }

    private fun showSent() {
        // The layer's own message is used only for a single-response layer that sets one. A
        // multi-response layer with a message still shows the default sent string.
        messageView.text = storylyLayer.singleResponseMessage?.takeIf { storylyLayer.isSingleResponse == true }
            ?: context.getString(R.string.vf_layer_comment_sent)
        // Only a single-response layer is locked; otherwise the field stays usable for another
        // comment.
        if (storylyLayer.isSingleResponse == true) {
            inputText.isEnabled = false
            sendButton.isEnabled = false
        }
    }

    /**
     * The send button shows while there is text to send.
     */
    internal fun showClearIcon() {
        sendButton.isEnabled = true
        sendButton.alpha = 1f
    }

    internal fun hideClearIcon() {
        // Disabled and at half opacity, so a tap on the dimmed button does nothing.
        sendButton.isEnabled = false
        sendButton.alpha = DISABLED_ALPHA
    }

    private companion object {
        const val DISABLED_ALPHA = 0.5f
    }
}
