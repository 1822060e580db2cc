/*
 * Builds a StyledScrollView that fills its viewport but has scrolling turned off through
 * isScrollable. It shows no scroll bars or overscroll effect and, on API 19 and up, hides itself
 * and its children from accessibility.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.ScrollView
import com.fentavio.storyly.videofeed.util.ui.StyledScrollView

internal fun ScrollViewFactory(context: Context): ScrollView =
    StyledScrollView(context).apply {
        id = View.generateViewId()

        isScrollable = false
        // isFillViewport stretches the child to at least the scroll view's height.
        isFillViewport = true

        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false

        overScrollMode = View.OVER_SCROLL_NEVER
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        }
    }
