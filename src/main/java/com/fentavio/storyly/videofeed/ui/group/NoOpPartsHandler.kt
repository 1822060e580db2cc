/*
 * Accepts a list of string pairs and ignores it wherever a handler is required.
 */
package com.fentavio.storyly.videofeed.ui.group

/**
 * No-op parts handler
 */
internal object NoOpPartsHandler : (List<Pair<Int, Float>>) -> Unit {
    override fun invoke(parts: List<Pair<Int, Float>>) {
        // No-op
    }
}
