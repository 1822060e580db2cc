/*
 * Promo code layer: the code on its background; a tap copies it to the clipboard, says so in a
 * toast and in the layer, and reports PromoCodeCopied.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.storybar.R
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsEvent
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.data.ProductListLayerData
import com.fentavio.storyly.storybar.data.StorylyLayerItem
import com.fentavio.storyly.storybar.data.toComponent

/**
 * The code fills the whole layer. Every tap copies the code and reports again, with no limit on
 * repeats.
 */
@SuppressLint("ViewConstructor")
@Suppress("UNUSED_PARAMETER")
internal class ProductListLayer(context: Context, config: StoryBarConfig, localizationManager: LocalizationManager) :
    BaseStorylyLayer(context) {
    /**
     * Must be set before the first tap, or copy throws UninitializedPropertyAccessException.
     */
    internal lateinit var onUserReaction: LayerReaction

    internal val codeView = TextView(context).apply { gravity = Gravity.CENTER }

    override fun bindLayerItem(storylyLayerItem: StorylyLayerItem) {
        // A layer of another type returns here, before removeAllViews, so the previous content
        // stays.
        val promo = storylyLayerItem.storylyLayer as? ProductListLayerData ?: return
        removeAllViews()
        codeView.text = promo.code
        codeView.setTextColor(promo.textColor.color)
        codeView.setBackgroundColor(promo.backgroundColor.color)
        addView(codeView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The listener sits on the layer itself, and its closure holds this bind's code.
        setOnClickListener { copy(promo.code) }
        onLayerLoad()
    }

    private fun copy(code: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The code serves as both the clip's label and its text.
        clipboard.setPrimaryClip(ClipData.newPlainText(code, code))
        // The copied message stays in place of the code until the next bind resets the text.
        codeView.text = context.getString(R.string.st_promo_code_copied, code)
        Toast.makeText(context, R.string.st_promo_code_copied_toast, Toast.LENGTH_SHORT).show()
        onUserReaction(StoryBarAnalyticsEvent.PromoCodeCopied, storylyLayerItem, storylyLayerItem.toComponent(), null, null)
    }
}
