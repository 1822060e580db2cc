/*
 * A do-nothing callback for places that require a () -> Unit.
 */
package com.fentavio.storyly.videofeed.ui.group

internal object EmptyCallback : (() -> Unit) {
    override fun invoke() {
        // no op
    }
}
