/*
 * Zero-argument callback that does nothing when invoked.
 */
package com.fentavio.storyly.videofeed.ui

internal object NoOpCallback : Function0<Unit> {
    override fun invoke() {
    }
}
