/*
 * Drops track calls while enabled is false, its starting value, and otherwise passes them on to
 * STRImpressionManager.
 */
package com.fentavio.storyly.coreinternal.ui

internal class GatedImpressionManager<T> : STRImpressionManager<T>() {
    var enabled = false

    override fun track(items: List<T>) {
        if (!enabled) return

        super.track(items)
    }
}
