/*
 * Turns an emoji string into a SliderLabelDrawable as wide as the screen. The text first goes
 * through EmojiCompat so that supported emoji render as compat spans. Then the size and an
 * optional tilt are applied, each followed by a relayout and an invalidation.
 */
package com.fentavio.storyly.videofeed.util.ui.slider

import android.content.Context
import android.text.SpannableString

import androidx.emoji2.text.EmojiCompat

internal object EmojiSliderFactory {

    internal fun createEmojiDrawable(
        context: Context,
        text: String,
        size: Float,
        rotation: Float?
    ): SliderLabelDrawable {
        val emojiDrawable = SliderLabelDrawable(context, context.resources.displayMetrics.widthPixels)
        var processedText: CharSequence = text
        // EmojiCompat processes only once its emoji font is loaded; until then the text stays plain.
        if (EmojiCompat.isConfigured() && EmojiCompat.get().loadState == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            processedText = EmojiCompat.get().process(processedText) ?: text
        }
        val spannableStringText =
            SpannableString(processedText)

        if (emojiDrawable.text == null || emojiDrawable.text != spannableStringText) {
            emojiDrawable.text = spannableStringText
            emojiDrawable.buildLayout()
            emojiDrawable.invalidateSelf()
        }
        // The size is set after the text, so buildLayout runs again to lay the text out at the new
        // size.
        emojiDrawable.textPaint.textSize = size
        emojiDrawable.buildLayout()
        emojiDrawable.invalidateSelf()
        // A null rotation, or an out-of-range one such as 45, leaves angle as the drawable was
        // created.
        if (rotation != null) {
            // The angle is applied only when it lies strictly between -30 and 30 degrees
            if (rotation > -30f && rotation < 30f) {
                emojiDrawable.angle = rotation
                emojiDrawable.buildLayout()
                emojiDrawable.invalidateSelf()
            }
        }
        return emojiDrawable
    }
}
