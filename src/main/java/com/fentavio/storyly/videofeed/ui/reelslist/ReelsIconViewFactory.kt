/*
 * Wraps the icon container holder view from the item's binding, together with the item's settings,
 * in a ReelsIconContainerHolder.
 */
package com.fentavio.storyly.videofeed.ui.reelslist

internal class ReelsIconViewFactory(
    private val group: ReelsListItemView
) : () -> ReelsIconContainerHolder {
    override fun invoke(): ReelsIconContainerHolder {
        return ReelsIconContainerHolder(group.binding.reelsIconContainerHolder, settings = group.settings)
    }
}
