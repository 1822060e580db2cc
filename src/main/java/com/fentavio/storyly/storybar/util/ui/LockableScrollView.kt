/*
 * Scroll view whose scrolling can be switched off through scrollable. When it is false, the view
 * never intercepts touches from its children and declines the initial down event, so no drag
 * starts. It is false by default.
 */
package com.fentavio.storyly.storybar.util.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.widget.ScrollView

internal class LockableScrollView(context: Context) : ScrollView(context) {

    var scrollable: Boolean = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean =
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> scrollable && super.onTouchEvent(ev)
            else -> super.onTouchEvent(ev)
        }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean =
        scrollable && super.onInterceptTouchEvent(ev)
}
