/*
 * Builds a start-aligned title TextView of one to two lines, ellipsized at the end, with a fresh
 * id. Its width is kept between 30 and 145 dp, converted to pixels, and the simple break strategy
 * is applied through TextLayoutCompat.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.fentavio.storyly.videofeed.util.ScreenUtils
import com.fentavio.storyly.videofeed.util.setSimpleBreakStrategy

internal fun TitleTextViewFactory(context: Context): TextView = TextView(context).apply {
    id = View.generateViewId()
    ellipsize = TextUtils.TruncateAt.END
    maxLines = 2
    minLines = 1
    // minHeight is in raw pixels, unlike the widths below, which go through dpToPx.
    minHeight = 20
    minWidth = ScreenUtils.dpToPx(30).toInt()
    maxWidth = ScreenUtils.dpToPx(145).toInt()

    setHorizontallyScrolling(false)
    gravity = Gravity.START
    textAlignment = View.TEXT_ALIGNMENT_GRAVITY

    setSimpleBreakStrategy()
}
