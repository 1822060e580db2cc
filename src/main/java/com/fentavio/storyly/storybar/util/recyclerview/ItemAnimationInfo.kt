/*
 * Records a view holder together with the left, top, right and bottom bounds captured for
 * animating it.
 */
package com.fentavio.storyly.storybar.util.recyclerview

import androidx.recyclerview.widget.RecyclerView

internal class ItemAnimationInfo(
    val holder: RecyclerView.ViewHolder, val left: Int, val top: Int, val right: Int, val bottom: Int
)
