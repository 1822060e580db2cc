/*
 * Shows a horizontal, non-nested-scrolling strip of product images, with fixed spacing between
 * them. setup hands the URLs to the adapter, which diffs them against the previous list.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.imagelist

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.videofeed.util.ScreenUtils

internal class ImageListView(context: Context) : RecyclerView(context, null, 0) {
    private val adapter = ImageListAdapter()

    /**
     * Triggered when the user starts interacting with this list
     */
    internal lateinit var onUserInteractionStarted: () -> Unit

    init {
        layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        setAdapter(adapter)
        isNestedScrollingEnabled = false

        // The spacing is 3.35% of screen width; for example, a width of 1080 gives (1080 *
        // 0.0335).toInt() = 36.
        val imagePadding = (ScreenUtils.screenRectLazy.width() * 0.0335).toInt()
        addItemDecoration(SpacingItemDecoration(imagePadding))
    }

    fun setup(items: List<String>) {
        // Copying the list gives the adapter its own list, so later edits to a mutable list passed
        // in cannot change what the next diff compares against.
        adapter.items = items.toList()
    }
}
