/*
 * Creates a new BadgeView for a reels item, passing it the item's settings.
 */
package com.fentavio.storyly.videofeed.ui.reelslist

import android.content.Context

internal class ReelsViewFactory(
    private val context: Context,
    private val group: ReelsListItemView
) : () -> BadgeView {
    override fun invoke(): BadgeView {
        return BadgeView(context, group.settings)

    }
}
