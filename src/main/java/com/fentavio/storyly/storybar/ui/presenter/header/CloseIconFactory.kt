/* Lazy initializer of the header's close image. */
package com.fentavio.storyly.storybar.ui.presenter.header

import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import com.fentavio.storyly.storybar.R

internal class CloseIconFactory(private val holder: BaseHeaderHolder) : () -> Drawable? {
    /**
     * AppCompatResources loads the close image with the header root's context, vector images
     * included on older API levels; a null result is returned as is.
     */
    override fun invoke(): Drawable? =
        AppCompatResources.getDrawable(holder.parentBinding.binding.root.context, R.drawable.st_close_icon)
}
