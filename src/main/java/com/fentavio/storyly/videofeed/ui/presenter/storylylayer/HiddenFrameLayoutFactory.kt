/*
 * Builds a FrameLayout that starts invisible and fully transparent, with a fresh id. It is hidden,
 * with its descendants, from accessibility and placed at the anchor container's z.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.FrameLayout

internal fun HiddenFrameLayoutFactory(context: Context, anchor: LayerContainer): FrameLayout =
    FrameLayout(context).apply {
        this.id = View.generateViewId()

        this.alpha = 0f
        this.visibility = View.INVISIBLE
        // The accessibility flag needs API 19 and z needs API 21, so older devices skip those
        // steps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            z = anchor.z
        }
    }
