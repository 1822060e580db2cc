/*
 * Reports whether a touch-exploration screen reader is running. It returns false when the
 * accessibility service cannot be obtained, and requires both the enabled and touch-exploration
 * flags.
 */
package com.fentavio.storyly.storybar.util

import android.content.Context
import android.view.accessibility.AccessibilityManager

internal object AccessibilityUtils {
    /** True while a screen reader (touch exploration) runs. */
    fun isAccessibilityEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager ?: return false
        return manager.isEnabled && manager.isTouchExplorationEnabled
    }
}
