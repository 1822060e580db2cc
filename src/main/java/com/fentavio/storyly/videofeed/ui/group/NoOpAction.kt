/*
 * Shared singleton action that does nothing when invoked, used where a callback is required.
 */
package com.fentavio.storyly.videofeed.ui.group

/**
 * No-op action
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
