/*
 * An Animation.AnimationListener whose callbacks do nothing, for listeners that need only one.
 */
package com.fentavio.storyly.storybar.util

import android.view.animation.Animation

abstract class SimpleAnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {}
    override fun onAnimationRepeat(animation: Animation) {}
}
