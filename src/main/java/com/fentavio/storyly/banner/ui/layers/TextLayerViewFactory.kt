/*
 * Builds the button's text view as a lazy initializer, wiring its click straight to the owning
 * ButtonLayer.
 */
package com.fentavio.storyly.banner.ui.layers

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.fentavio.storyly.banner.data.BannerButtonActionLayer
import com.fentavio.storyly.banner.data.BannerLayerItem

/**
 * Creates the text view of a button layer.
 */
internal class TextLayerViewFactory(
    private val context: Context,
    private val owner: ButtonLayer,
    private val layerItem: BannerLayerItem
) : () -> AppCompatTextView {
    /**
     * Creates the text view and routes taps to the owner's user-action
     * callback with the button's action URL.
     *
     * Returns the configured text view.
     */
    override operator fun invoke(): AppCompatTextView {
        return AppCompatTextView(context).apply {
            // Drops the extra ascent and descent padding, so only the button's own padding
            // surrounds the text.
            includeFontPadding = false
            setOnClickListener {
                // A layer that is not a BannerButtonActionLayer still reports the click, with a
                // null URL.
                owner.onUserActionClicked(
                    layerItem,
                    (layerItem.layer as? BannerButtonActionLayer)?.actionUrl
                )
            }
        }
    }
}
