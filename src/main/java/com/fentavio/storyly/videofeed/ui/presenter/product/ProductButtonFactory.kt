/*
 * Creates the product sheet's back button: a one-line, centered, non-capitalized label colored
 * from the layer. A tap records the close-only action and hides the bottom sheet, and the dismiss
 * callback finishes the work.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.fentavio.storyly.videofeed.util.setSimpleBreakStrategy
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class ProductButtonFactory(
    private val context: Context,
    private val productView: ProductTagView
) : () -> AppCompatButton {
    override fun invoke(): AppCompatButton {
        return AppCompatButton(context).apply {
            isAllCaps = false
            maxLines = 1
            minLines = 1
            ellipsize = TextUtils.TruncateAt.END
            includeFontPadding = false
            setHorizontallyScrolling(false)
            gravity = Gravity.CENTER
            setTextColor(productView.layer.successBackButtonTextColor.color)
            textAlignment = View.TEXT_ALIGNMENT_GRAVITY
            setSimpleBreakStrategy()
            // stateListAnimator exists only from API 21. Clearing it removes whatever press
            // animator the theme gave the button.
            if (Build.VERSION.SDK_INT >= 21) {
                stateListAnimator = null
            }
            setOnClickListener {
                onCloseClicked(productView, it)
            }
        }
    }

    companion object {
        /**
         * Any value other than 2 keeps the dismiss callback from running the basket step, so this
         * tap only dismisses. A null behavior leaves just the flag set.
         */
        fun onCloseClicked(productView: ProductTagView, view: View) {
            // 1: only close the sheet
            productView.clickAction = 1
            productView.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }
}
