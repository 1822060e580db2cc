/*
 * The promo code layer: shows the code; a tap copies it to the clipboard, says so in a short
 * message and sends PromoCodeCopied.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.videofeed.R
import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.PromoCodeLayer
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.ui.model.VideoFeedPromoCodeComponent
import com.fentavio.storyly.videofeed.util.ClipboardUtils

/**
 * Shows a promo code, whatever the class name says. It keeps no stored answer, so every tap copies
 * the code and sends the event again.
 */
internal class ReactionLayerView(
    context: Context,
    private val config: VideoFeedConfig,
    private val localizationManager: LocalizationManager
) : InteractiveLayerView(context) {

    internal lateinit var storylyLayer: PromoCodeLayer
    internal val codeView = TextView(context).apply { gravity = Gravity.CENTER }

    override fun bindLayerItem(storylyLayerItem: StorylyLayerItem) {
        // A layer that is not a PromoCodeLayer returns before anything changes.
        storylyLayer = storylyLayerItem.storylyLayer as? PromoCodeLayer ?: return
        this.storylyLayerItem = storylyLayerItem
        removeAllViews()
        // A null code shows as empty text.
        codeView.text = storylyLayer.text.orEmpty()
        codeView.setTextColor(Color.BLACK)
        codeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.vf_layer_title_text_size))
        codeView.background = rounded(Color.WHITE, resources.getDimension(R.dimen.vf_layer_corner_radius), Color.BLACK)
        codeView.setOnClickListener { copyCode() }
        addView(codeView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Load is reported as soon as the view is built, since nothing else has to load.
        onLayerLoad()
    }

    private fun copyCode() {
        // With no code, a tap does nothing at all: no copy, no message and no event.
        val code = storylyLayer.text ?: return
        ClipboardUtils.copyToClipboard(context, "promoCode", code)
        Toast.makeText(
            context, localizationManager.getLocalizedString(R.string.vf_layer_promo_code_copied), Toast.LENGTH_SHORT
        ).show()
        // Sent after the copy and the message. The component carries the layer id, the code and
        // the custom payload, and the code is also the label.
        sendReaction(
            AnalyticsEvent2.PromoCodeCopied,
            VideoFeedPromoCodeComponent(storylyLayerItem.layerId, code, storylyLayerItem.customPayload),
            code
        )
    }
}
