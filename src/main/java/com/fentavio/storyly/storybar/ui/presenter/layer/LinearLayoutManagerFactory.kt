/*
 * Supplies the layer list's layout manager as a no-argument function, building a new
 * StorylyLinearLayoutManager on each call.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

internal class LinearLayoutManagerFactory(private val context: Context) :
    () -> LinearLayoutManager {
    override fun invoke(): LinearLayoutManager {
        return StorylyLinearLayoutManager(context)
    }
}
