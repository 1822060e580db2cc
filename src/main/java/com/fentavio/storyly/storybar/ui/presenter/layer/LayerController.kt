/*
 * Comment layer: a prompt over a text field and a send button. Typing holds the story
 * (onUserInteractionStarted); send runs a short fade of the field (CommentSendAnimatorListener),
 * then reports CommentSent with the text as its activity and the story goes on
 * (onUserInteractionEnded). The sent comment is kept in str-bar-comment-results, and once the
 * event has been sent (or when the story is opened again) the layer shows its sent text instead
 * of the field.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.fentavio.storyly.storybar.R
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.data.LayerControllerData
import com.fentavio.storyly.storybar.data.StorylyLayerItem

@SuppressLint("ViewConstructor")
@Suppress("UNUSED_PARAMETER")
internal class LayerController(context: Context, config: StoryBarConfig) : BaseStorylyLayer(context) {
    internal var onUserReaction: LayerReaction = { _, _, _, _, _ -> }
    internal var onUserInteractionStarted: () -> Unit = {}
    internal var onUserInteractionEnded: () -> Unit = {}

    /** A capture of the story under the layer (the layer container's captureBitmap). */
    internal var onExtractBackgroundBitmap: () -> Bitmap? = { null }

    private val preferences: SharedPreferences by lazy(CommentResultsPreferencesProvider(context))

    internal val titleView = TextView(context).apply { gravity = Gravity.CENTER; setTextColor(Color.BLACK) }
    internal val commentInput = EditText(context).apply { setSingleLine(false); maxLines = 3 }
    internal val sendButton = Button(context).apply { isAllCaps = false; setText(R.string.st_comment_send) }
    internal val sentView = TextView(context).apply { gravity = Gravity.CENTER; setTextColor(Color.BLACK) }

    /** The field and the button; hidden once the comment is sent. */
    internal val layerView = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    internal var commentAnimator: Animator? = null
    internal var isCommentSending = false

    override fun bindLayerItem(storylyLayerItem: StorylyLayerItem) {
        val comment = storylyLayerItem.storylyLayer as? LayerControllerData ?: return
        (titleView.parent as? LinearLayout)?.removeAllViews()
        removeAllViews()
        layerView.removeAllViews()
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.st_layer_answer_bg)
        }
        titleView.text = comment.title
        commentInput.hint = comment.placeholder
        commentInput.setText("")
        sentView.text = comment.sentText
        layerView.visibility = View.VISIBLE
        sentView.visibility = View.GONE
        layerView.addView(commentInput)
        layerView.addView(sendButton)
        column.addView(titleView)
        column.addView(layerView)
        column.addView(sentView)
        addView(column, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        commentInput.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) onUserInteractionStarted() }
        sendButton.setOnClickListener { send() }
        if (preferences.contains(storylyLayerItem.layerId)) notifyVisible()
        onLayerLoad()
    }

    private fun send() {
        val text = commentInput.text.toString().trim()
        if (text.isEmpty() || isCommentSending) return
        isCommentSending = true
        sendButton.isEnabled = false
        preferences.edit().putString(storylyLayerItem.layerId, text).apply()
        commentAnimator = ObjectAnimator.ofFloat(commentInput, View.ALPHA, 1f, 0.4f, 1f).apply {
            duration = SEND_ANIMATION
            addListener(CommentSendAnimatorListener(this@LayerController))
            start()
        }
        onUserInteractionEnded()
    }

    /** The comment is sent: its sent text instead of the field. */
    internal fun notifyVisible() {
        layerView.visibility = View.GONE
        sentView.visibility = View.VISIBLE
    }

    override fun release() {
        commentAnimator?.cancel()
        commentAnimator = null
        isCommentSending = false
        super.release()
    }

    companion object {
        private const val SEND_ANIMATION = 300L

        /** The field a focus request moves to (FocusRequester). */
        @JvmStatic
        fun getFocusTarget(layer: LayerController): View = layer.commentInput
    }
}
