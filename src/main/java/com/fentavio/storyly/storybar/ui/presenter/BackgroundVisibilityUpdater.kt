/*
 * Switches backgroundLayout between fully transparent and opaque black. Either way it replaces any
 * alpha that BackgroundAlphaUpdater set earlier.
 */
package com.fentavio.storyly.storybar.ui.presenter

import android.graphics.Color

internal class BackgroundVisibilityUpdater(
    private val storyBarView: StoryBarView
) : (Boolean) -> Unit {
    override fun invoke(isTranslucent: Boolean) {
        if (isTranslucent) {
            storyBarView.backgroundLayout.setBackgroundColor(Color.TRANSPARENT)
        } else {
            storyBarView.backgroundLayout.setBackgroundColor(Color.BLACK)
        }
    }
}
