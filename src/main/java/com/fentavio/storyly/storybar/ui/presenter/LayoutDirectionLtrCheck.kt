/*
 * Wraps a view as a no-argument predicate that reports, on each call, whether its layout direction
 * is left-to-right.
 */
package com.fentavio.storyly.storybar.ui.presenter

import android.view.View
import com.fentavio.storyly.coreinternal.util.isLayoutDirectionLtr

internal class LayoutDirectionLtrCheck(private val view: View) : () -> Boolean {
    override fun invoke(): Boolean {
        return view.isLayoutDirectionLtr()
    }
}
