/*
 * Marks a copy-link icon as done. It tints the icon with a fixed color and swaps in the copied
 * drawable.
 */
package com.fentavio.storyly.videofeed.ui.presenter.share

import android.graphics.Color
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import com.fentavio.storyly.coreinternal.R

internal class CopyLinkIconAction(
    private val imageView: ImageView,
    sheet: ShareDialog
) : () -> Unit {
    override fun invoke() {
        imageView.setColorFilter(Color.parseColor("#01EA85"))
        imageView.setImageDrawable(
            AppCompatResources.getDrawable(
                imageView.context,
                R.drawable.st_copied
            )
        )
        // Passes null to ShareDialog.bindClick for the icon, instead of the dismiss callback that
        // the text action passes.
        ShareDialog.bindClick(imageView, null)
    }
}
