/*
 * Shared singleton Boolean callback that ignores its argument wherever one is required.
 */
package com.fentavio.storyly.videofeed.ui.group

/**
 * No-op boolean handler
 */
internal object BooleanNoOpHandler : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        // No-op
    }
}
