/*
 * Holds one CanvasVideoView per adapter row, so the adapter can reach the video view directly.
 */
package com.fentavio.storyly.canvas.ui

import androidx.recyclerview.widget.RecyclerView

internal class CanvasViewHolder(
    val view: CanvasVideoView,
) : RecyclerView.ViewHolder(view)
