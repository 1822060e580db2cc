package com.fentavio.storyly.videofeed.ui

import android.content.Context
import com.fentavio.storyly.videofeed.ui.reelslist.ReelsTutorialView

/**
 * Factory function that creates a new ReelsTutorialView from the stored context on every call.
 */
internal class ReelsListFactory(private val appContext: Context) : () -> ReelsTutorialView {
    override fun invoke(): ReelsTutorialView = ReelsTutorialView(appContext)
}
