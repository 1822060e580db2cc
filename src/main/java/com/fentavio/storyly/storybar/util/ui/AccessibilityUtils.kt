/*
 * How the story layers join the view tree so that accessibility services read them in order.
 */
package com.fentavio.storyly.storybar.util.ui

import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent

internal object AccessibilityUtils {
    /**
     * Adds [layer] to [parentLayer]; a layer is read by accessibility services in the order the
     * layers were added (the story's layer order).
     */
    fun setAccessibility(parentLayer: ViewGroup, layer: View) {
        layer.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        if (layer.parent == null) parentLayer.addView(layer)
    }

    /** Adds [child] to [parent] with [params] unless it is already there. */
    fun addChildView(parent: ViewGroup, child: View, params: ViewGroup.LayoutParams) {
        if (child.parent == null) parent.addView(child, params) else child.layoutParams = params
    }

    fun attachView(parent: ViewGroup, child: View, params: ViewGroup.LayoutParams) = addChildView(parent, child, params)

    /** Moves the accessibility focus to [view]. */
    fun sendFocus(view: View) {
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }
}
