/*
 * Puts a layer view back to its unbound state for accessibility: not read out and without a
 * description until a bind marks it accessible.
 */
package com.fentavio.storyly.videofeed.util.ui

import android.view.View

internal object ViewHelper {
    fun setupView(view: View) {
        view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        view.contentDescription = null
    }
}
