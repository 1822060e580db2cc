/*
 * Builds a LinearLayout whose gravity and orientation come from the owner's ContainerLayer, which
 * is read again on every invoke.
 */
package com.fentavio.storyly.banner.ui.layers

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import com.fentavio.storyly.banner.data.ContainerLayer
import com.fentavio.storyly.banner.data.ContentAlignment
import com.fentavio.storyly.banner.data.Orientation

internal class LayerLinearLayoutFactory(
    private val context: Context,
    private val owner: ContainerLayerView
) :
    () -> LinearLayout {
    override fun invoke(): LinearLayout {
        return LinearLayout(context).apply {
            (owner.layer as ContainerLayer).run {
                // Both axes use the same alignment values: first, middle and last position.
                gravity = when (verticalAlignment) {
                    // The vertical and horizontal gravities are ORed together, so CENTER
                    // vertically with BOTTOM horizontally gives CENTER_VERTICAL or END. A null
                    // alignment falls back to the first position.
                    ContentAlignment.START, null -> Gravity.TOP
                    ContentAlignment.CENTER -> Gravity.CENTER_VERTICAL
                    ContentAlignment.END -> Gravity.BOTTOM
                } or when (horizontalAlignment) {
                    ContentAlignment.START, null -> Gravity.START
                    ContentAlignment.CENTER -> Gravity.CENTER_HORIZONTAL
                    ContentAlignment.END -> Gravity.END
                }

                // A missing orientation becomes horizontal, which is also LinearLayout's own
                // default.
                this@apply.orientation = when (this.orientation) {
                    Orientation.VERTICAL -> LinearLayout.VERTICAL
                    Orientation.HORIZONTAL, null -> LinearLayout.HORIZONTAL
                }
            }
        }
    }
}
