/*
 * Builds a ReelsTypeIndicatorView over the type indicator holder in the item's view binding, and
 * configures it with the item's settings.
 */
package com.fentavio.storyly.videofeed.ui.reelslist

internal class ReelsTypeIndicatorFactory(
    private val group: ReelsListItemView
) : () -> ReelsTypeIndicatorView {
    override fun invoke(): ReelsTypeIndicatorView {

        return ReelsTypeIndicatorView(
            holder = group.binding.reelsTypeIndicatorHolder,
            settings = group.settings
        )
    }
}
