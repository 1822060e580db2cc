/*
 * Runs swipe-card-specific setup on any widget controller and silently does nothing when it is not
 * a swipe-card controller.
 */
@file:JvmName("STRSwipeCardControllerKt")

package com.fentavio.storyly.swipecard.ui

import androidx.annotation.Keep
import com.fentavio.storyly.core.ui.STRWidgetController

@Keep
fun STRWidgetController.swipeCard(f: STRSwipeCardController.() -> Unit) {
    if (this is STRSwipeCardController) {
        this.f()
    }
}
