/*
 * Creates a RecyclerView already wired to the content view's adapter, which is read each time the
 * factory is invoked.
 */
package com.fentavio.storyly.canvas.ui

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

internal class RecyclerViewFactory(
    private val context: Context,
    private val contentView: CanvasView
) : () -> RecyclerView {
    override fun invoke(): RecyclerView {
        return RecyclerView(context).apply {
            adapter = contentView.adapter
        }
    }
}
