/*
 * Supplies a vertical LinearLayoutManager that never scrolls the list by itself to bring a child
 * rectangle into view.
 */
package com.fentavio.storyly.videofeed.ui.group

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class LinearLayoutManagerProvider(
    private val context: Context,
) : () -> LinearLayoutManager {
    override operator fun invoke(): LinearLayoutManager =
        object : LinearLayoutManager(context) {
                // Returning false means a focused or requesting child inside a page cannot make
                // the RecyclerView scroll toward another group.
                override fun requestChildRectangleOnScreen(
                    parent: RecyclerView,
                    child: View,
                    rect: Rect,
                    immediate: Boolean,
                    focusedChildVisible: Boolean,
                ): Boolean = false
            }
}
