/*
 * Does nothing when invoked; fills any required () -> Unit slot.
 */
package com.fentavio.storyly.videofeed.ui

internal object NoOpAction : Function0<Unit> {
    override fun invoke() {
    }
}
