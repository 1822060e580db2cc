/*
 * Restyles every option of an ImageQuizView once the reveal animation ends and updates each
 * option's accessible text. Options the user did not pick get a translucent white overlay. The
 * picked option gets a border and a result-icon ring in the wrong or correct color, depending on
 * whether selectedIndex equals the layer's correctIndex. After that, every option fades its choice
 * image out and its border and result icon in. Cancel, repeat and start are ignored.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.animation.Animator
import android.graphics.Color
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import com.fentavio.storyly.videofeed.R
import com.fentavio.storyly.videofeed.config.styling.ColorPalette
import com.fentavio.storyly.videofeed.util.ColorAlphaUtils

/**
 * selectedIndex is the chosen option, or null when none was picked. radius and strokeWidth size
 * the border drawn around the picked option.
 */
internal class OptionRevealListener(
    val optionHolder: QuizOptionHolder,
    val animationDuration: Long,
    val presenter: ImageQuizView,
    val radius: Float,
    val selectedIndex: Int?,
    val strokeWidth: Float,
) : Animator.AnimatorListener {
    override fun onAnimationCancel(animation: Animator) {
        // no-op
    }

    override fun onAnimationRepeat(animation: Animator) {
        // no-op
    }

    override fun onAnimationEnd(animation: Animator) {
        // The emoji fades out while its scale returns to 1. ViewPropertyAnimator starts on its
        // own, without a start() call.
        optionHolder.emojiView.animate().setDuration(animationDuration).alpha(0f).scaleY(1.0f)
            .scaleX(1.0f)

        // presenter.optionNumbers and the layer's title and description lists are read by the same
        // index as optionHolders, so each must be at least as long when present.
        presenter.optionHolders.forEachIndexed { index, it ->
            val optionNumberString = presenter.localizationManager.getLocalizedString(
                presenter.optionNumbers[index]
            )

            // A missing title or description list yields an empty string in the combined alt text.
            val optionContentDesc =
                presenter.localizationManager.getLocalizedString(
                    id = R.string.st_desc_image_quiz_alt_text,
                    args = arrayOf(
                        presenter.storylyLayer.optionTitles?.get(index)
                            ?: "",
                        presenter.storylyLayer.optionDescriptions?.get(index) ?: ""
                    )
                )

            // The image becomes reachable by screen readers and is described as correct or wrong,
            // with its number and alt text.
            with(it.optionImage) {
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                contentDescription =
                    presenter.localizationManager.getLocalizedString(
                        id = if (it.isCorrect) {
                            R.string.st_desc_quiz_after_sngl_true
                        } else {
                            R.string.st_desc_quiz_after_sngl_false
                        },
                        args = arrayOf(optionNumberString, optionContentDesc)
                    )
            }

            // Every option gets a white drawable at 0.2 alpha. The branch below fades it in only
            // for options that were not picked.
            with(it.optionImageWrongBgDrawable) {
                setImageDrawable(
                    presenter.createGradientDrawable(radius, intArrayOf(
                            ColorAlphaUtils.withAlpha(
                                Color.WHITE,
                                0.2f
                            )
                        ), 1f)
                )
            }
            // Example: layerSize 500 gives small 240 and selectionBorder 49.44. The result icon
            // below then gets radius 24.72 and stroke about 4.65.
            val small = (presenter.layerSize * 0.481269f).toInt()
            val selectionBorder = small * 0.206f
            // Example: with selectedIndex 2 and correctIndex 1, options 0, 1 and 3 take the
            // overlay and option 2 takes the wrong-color border. With null, every option takes the
            // overlay.
            if (selectedIndex == null || index != selectedIndex) {
                with(it.optionImageWrongBgDrawable) {
                    animate()
                        .setDuration(animationDuration)
                        .alpha(1f)
                }
            } else if (selectedIndex != presenter.storylyLayer.correctIndex) {
                // Without a configured wrongColor, the palette default is used for both the border
                // and the result-icon ring.
                val wrongColorValue = presenter.storylyLayer.wrongColor
                    ?: ColorPalette.COLOR_FF4D50.toColorWrapper()
                val strokeColor = wrongColorValue.color
                with(it.optionImageBorderDrawable) {
                    setImageDrawable(
                        ImageQuizView.createBorderDrawable(
                            1,
                            radius,
                            strokeWidth,
                            0,
                            strokeColor,
                            presenter.context
                        )
                    )
                }

                with(it.optionChoiceResultImage) {
                    val iconRadius = selectionBorder * 0.5f
                    val iconStroke = small * 0.01936f
                    background = ImageQuizView.createBorderDrawable(
                        1,
                        iconRadius,
                        iconStroke,
                        -1,
                        strokeColor,
                        presenter.context
                    )
                }
            } else {
                // Reached only when the picked option is the correct one. correctColor falls back
                // to its palette default.
                val correctColorValue = presenter.storylyLayer.correctColor
                    ?: ColorPalette.COLOR_51C41A.toColorWrapper()
                val strokeColor = correctColorValue.color
                with(it.optionImageBorderDrawable) {
                    setImageDrawable(
                        ImageQuizView.createBorderDrawable(
                            1,
                            radius,
                            strokeWidth,
                            0,
                            strokeColor,
                            presenter.context
                        )
                    )
                }

                with(it.optionChoiceResultImage) {
                    val iconRadius = selectionBorder * 0.5f
                    val iconStroke = small * 0.01936f
                    background = ImageQuizView.createBorderDrawable(
                        1,
                        iconRadius,
                        iconStroke,
                        -1,
                        strokeColor,
                        presenter.context
                    )
                }
            }

            // These three fades run for every option, whichever branch ran, swapping the choice
            // image for the border and result icon.
            with(it.optionChoiceImage) {
                animate().setDuration(animationDuration).alpha(0f)
            }

            with(it.optionImageBorderDrawable) {
                animate().setDuration(animationDuration).alpha(1f)
            }

            with(it.optionChoiceResultImage) {
                animate().setDuration(animationDuration).alpha(1f)
            }

            val selectedIndexValue = selectedIndex
            // Only the picked option is focused, and only when presenter.shouldAnnounce is set.
            if (presenter.shouldAnnounce && selectedIndexValue != null &&
                index == selectedIndexValue
            ) {
                // Focusing and then sending TYPE_VIEW_SELECTED makes a screen reader read the
                // option's new correct or wrong description.
                it.optionImage.run {
                    performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
                    sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED)
                }
            }
        }
    }

    override fun onAnimationStart(animation: Animator) {
        // no-op
    }
}
