/*
 * Runs when an image quiz's answer animation ends and switches every option of the quiz layer into
 * its result state. It fades the emoji out. For each option it then sets an accessibility
 * description, prepares the faded background, and fades the choice image out while the border and
 * result image fade in. The selected option, if any, gets a border and an oval result background
 * colored by whether its index equals the correct index, and may receive accessibility focus.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.animation.Animator
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.fentavio.storyly.storybar.R
import com.fentavio.storyly.storybar.config.styling.ColorStyle
import com.fentavio.storyly.storybar.util.ColorUtils2
import com.fentavio.storyly.storybar.util.ui.AccessibilityUtils

internal class QuizOptionAnimationListener(
    private val optionView: QuizOptionView,
    private val animationDuration: Long,
    private val quizLayer: ImageQuizView,
    private val cornerRadius: Float,
    private val selectedIndex: Int?,
    private val borderWidth: Float
) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
        // Fades the emoji to invisible while returning its scale to 1 over the same duration.
        optionView.emojiView.animate()
            .setDuration(animationDuration)
            .alpha(0f)
            .scaleY(1f).scaleX(1f)

        val options = quizLayer.optionViews
        // Index i is also used with localizedKeys and with the option text and description lists,
        // so each of them must have at least as many entries as optionViews or get throws.
        for ((i, option) in options.withIndex()) {
            val localizedOptionText = quizLayer.localizationManager.getLocalizedString(quizLayer.localizedKeys[i])
            // A null text or description list gives an empty string here; the option is still
            // processed.
            val optionText = quizLayer.storylyLayer.optionTexts?.get(i).orEmpty()
            val optionDescription = quizLayer.storylyLayer.optionDescriptions?.get(i).orEmpty()
            val optionCombined = quizLayer.localizationManager.getLocalizedString(
                R.string.st_desc_image_quiz_alt_text,
                optionText,
                optionDescription
            )
            option.optionImage.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            // The description depends on the option's own correctness, not on whether it was the
            // one selected.
            option.optionImage.contentDescription = if (option.isCorrect)
                quizLayer.localizationManager.getLocalizedString(
                    R.string.st_desc_quiz_after_sngl_true,
                    localizedOptionText,
                    optionCombined
                )
            else
                quizLayer.localizationManager.getLocalizedString(
                    R.string.st_desc_quiz_after_sngl_false,
                    localizedOptionText,
                    optionCombined
                )

            option.optionImageWrongBgDrawable.setImageDrawable(
                ImageQuizView.gradientDrawable(cornerRadius, intArrayOf(ColorUtils2.withAlpha(Color.WHITE, 0.2f)), 1.0f)
            )
            // The width is truncated to Int first. For example, layerWidth 400 gives optionWidth
            // 192 and resultSize 39.552, so the result oval has corner radius 19.776 and stroke
            // width 192 * 0.01936 = 3.717.
            val optionWidth = (quizLayer.layerWidth * 0.481269f).toInt()
            val resultSize = optionWidth * 0.206f
            // When selectedIndex is null, no option takes this branch and every option fades in
            // the background drawable instead.
            if (selectedIndex != null && i == selectedIndex) {
                // selected option: stroke color depends on whether it is the correct one
                val strokeColor: Int
                // The selected index is compared with correctIndex; if the layer has no color set,
                // the ColorStyle default for that outcome is used.
                if (selectedIndex == quizLayer.storylyLayer.correctIndex) {
                    strokeColor =
                        quizLayer.storylyLayer.correctColor?.color
                            ?: ColorStyle.COLOR_51C41A.toColorWrapper().color
                } else {
                    strokeColor =
                        quizLayer.storylyLayer.wrongColor?.color
                            ?: ColorStyle.COLOR_FF4D50.toColorWrapper().color
                }

                // selected quiz option border drawable
                option.optionImageBorderDrawable.setImageDrawable(
                    ImageQuizView.roundedStrokeDrawable(
                        1,
                        cornerRadius,
                        borderWidth,
                        Color.TRANSPARENT,
                        strokeColor,
                        quizLayer.context
                    )
                )

                val backgroundDrawable = ImageQuizView.roundedStrokeDrawable(
                    GradientDrawable.OVAL,
                    resultSize * 0.5f,
                    optionWidth * 0.01936f,
                    Color.WHITE,
                    strokeColor,
                    quizLayer.context
                )
                option.optionChoiceResultImage.background =
                    backgroundDrawable
            } else {
                // Options that were not selected fade in the background drawable set above.
                option.optionImageWrongBgDrawable.animate()
                    .setDuration(animationDuration)
                    .alpha(1f)
            }

            option.optionChoiceImage.animate()
                .setDuration(animationDuration)
                .alpha(0f)

            // This runs for every option, but only the selected one received a new border drawable
            // in this pass.
            option.optionImageBorderDrawable.animate()
                .setDuration(animationDuration)
                .alpha(1f)

            option.optionChoiceResultImage.animate()
                .setDuration(animationDuration)
                .alpha(1f)

            // Focus moves to the selected option only when shouldFocusSelected is set, and only
            // after its description has been updated above.
            if (quizLayer.shouldFocusSelected && selectedIndex != null && i == selectedIndex) {
                AccessibilityUtils.sendFocus(option.optionImage)
            }
        }
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
    }
}
