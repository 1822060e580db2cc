package com.fentavio.storyly.storybar.util.recyclerview

import androidx.recyclerview.widget.RecyclerView

/**
 * One change animation: the old holder fades out while the new one fades in, each moving from
 * and to the given positions.
 */
internal class ChangeInfo(
    var oldHolder: RecyclerView.ViewHolder?,
    var newHolder: RecyclerView.ViewHolder?,
    val fromX: Int,
    val fromY: Int,
    val toX: Int,
    val toY: Int
)
