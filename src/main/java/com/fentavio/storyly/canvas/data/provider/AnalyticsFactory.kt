/*
 * Lazily builds the provider's CanvasTracker from the owning provider's context when it is
 * invoked.
 */
package com.fentavio.storyly.canvas.data.provider

import com.fentavio.storyly.canvas.analytics.CanvasTracker

internal class AnalyticsFactory(private val owner: CanvasDataProvider) : () -> CanvasTracker {
    override fun invoke(): CanvasTracker = CanvasTracker(context =  owner.context)
}
