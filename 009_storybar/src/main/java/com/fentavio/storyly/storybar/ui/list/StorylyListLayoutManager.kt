package com.fentavio.storyly.storybar.ui.list

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * Lays the bar's cells out in the given number of rows (horizontal bar) or columns (vertical bar).
 */
internal class StorylyListLayoutManager(
    context: Context,
    @Suppress("unused") private val listView: StorylyListRecyclerView,
    sections: Int
) : GridLayoutManager(context, sections.coerceAtLeast(1), HORIZONTAL, false)
