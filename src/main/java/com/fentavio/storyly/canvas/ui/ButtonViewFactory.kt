/*
 * Creates the canvas's underlined single-line text button, hidden at first. A click passes the
 * content view's canvas id, read at click time, to its onButtonClick callback. It does nothing
 * when there is no id.
 */
package com.fentavio.storyly.canvas.ui

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import com.fentavio.storyly.coreinternal.util.font.STRTextView

internal class ButtonViewFactory(
    private val context: Context,
    private val contentView: CanvasView
) : () -> STRTextView {
    override fun invoke(): STRTextView = createButton()

    private fun createButton(): STRTextView = STRTextView(context).apply {
        // Starts as GONE, taking no layout space until it is made visible.
        visibility = View.GONE
        gravity = Gravity.START
        includeFontPadding = false
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        // Keeps the existing paint flags and adds underline.
        paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        setOnClickListener {
            contentView.canvasId?.let { canvasId ->
                contentView.onButtonClick?.invoke(canvasId)
            }
        }
    }
}
