/*
 * Shows an animated tutorial. It inflates a layout holding a hand image, a phone background and a
 * play image, then builds the view binding by hand and checks that each child exists. The phone
 * background gets a rounded, semi-transparent frame. startAnimation combines rotation, vertical
 * movement and fading into the shared set and starts it. Every animator repeats without end, so
 * the set runs until it is cancelled elsewhere.
 */
package com.fentavio.storyly.videofeed.ui.reelslist

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.fentavio.storyly.videofeed.R
import com.fentavio.storyly.videofeed.databinding.ConstraintImageBinding
import com.fentavio.storyly.videofeed.util.ScreenUtils
import com.fentavio.storyly.videofeed.util.ui.createRoundedDrawable
import kotlin.math.roundToInt

internal class ReelsTutorialView(context: Context) : FrameLayout(context) {

    private val binding: ConstraintImageBinding
    /**
     * Created once with the view and filled by startAnimation. It is the only handle to the
     * running animation.
     */
    internal val animatorSet = AnimatorSet()

    init {
        // Inflates without a parent so that the root can be added to this frame afterwards.
        val rootView = LayoutInflater.from(context).inflate(R.layout.reels_tutorial_view, null, false)
        // Each required child is looked up by id, and a missing one fails at construction with the
        // resource name in the message.
        val handImage = ViewBindings.findChildViewById<ImageView>(rootView, R.id.hand_image)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.hand_image))
            )
        val phoneBg = ViewBindings.findChildViewById<ImageView>(rootView, R.id.phone_bg)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.phone_bg))
            )
        val playImage = ViewBindings.findChildViewById<ImageView>(rootView, R.id.play_image)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.play_image))
            )
        // The root is cast to ConstraintLayout, so the layout's top element must be one, or
        // construction throws.
        binding = ConstraintImageBinding(rootView as ConstraintLayout, handImage, phoneBg, playImage)

        addView(binding.root)

        val density = context.resources.displayMetrics.density

        // Scales 16 by the screen density and rounds to a whole pixel. At density 2.75 this gives
        // 44.
        val cornerRadius = (16 * density).roundToInt().toFloat()

        // Semi-transparent white fill with an opaque white stroke of width 10, using the same
        // radius on all four corners.
        phoneBg.background = phoneBg.createRoundedDrawable(
            color = Color.parseColor("#33FFFFFF"),
            cornerRadius = cornerRadius,
            strokeColor = Color.parseColor("#FFFFFF"),
            strokeWidth = 10
        )
    }

    fun startAnimation() {
        binding.firstImage.run {
            // The first image rocks from 0 to 15 degrees and back, each leg taking 500 ms,
            // forever.
            val rotationAnimator =
                ObjectAnimator.ofFloat(this, "rotation", 0f, 15f)
            rotationAnimator.repeatCount = ValueAnimator.INFINITE
            rotationAnimator.repeatMode = ValueAnimator.REVERSE
            rotationAnimator.duration = 500

            // At the same time it rises 100 pixels and returns, with the same duration and repeat
            // settings as the rotation, so the two stay in step.
            val transitionAnimator =
                ObjectAnimator.ofFloat(this, "translationY", 0f, -100f).apply {
                    repeatCount = ValueAnimator.INFINITE
                    repeatMode = ValueAnimator.REVERSE
                    duration = 500
                }

            binding.secondImage.run {
                // The second image moves up 200, then down to 200 below its origin, then back,
                // over 1000 ms per cycle. With the default restart mode, each cycle starts again
                // from 0.
                ObjectAnimator.ofFloat(this, "translationY", 0f, -200f, 200f, 0f).apply {
                    duration = 1000
                    repeatCount = ValueAnimator.INFINITE
                }.also { animatorTransitionY ->
                    ObjectAnimator.ofFloat(this, "alpha", 1f, 0f, 0f, 1f).apply {
                        duration = animatorTransitionY.duration
                        repeatCount = animatorTransitionY.repeatCount
                    }.also { alphaAnimator ->
                        AnimatorSet().apply {
                            playTogether(animatorTransitionY, alphaAnimator)
                        }.also { translationAnimator ->
                            AnimatorSet().apply {
                                playTogether(rotationAnimator, transitionAnimator)
                            }.also { rotationTransitionSet ->
                                animatorSet.playTogether(translationAnimator, rotationTransitionSet)
                            }
                        }
                    }
                }
            }
        }
        animatorSet.start()
    }
}
