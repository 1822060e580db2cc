/*
 * Supplies a new ShimmerView for the held context on every invoke, for use as a lazy initializer.
 */
package com.fentavio.storyly.banner.ui.list

import android.content.Context

internal class ShimmerViewFactory(
    private val context: Context
) : Function0<ShimmerView> {
    override fun invoke(): ShimmerView {
        return ShimmerView(context)
    }
}
