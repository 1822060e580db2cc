/* Lazy initializer of the frame holding the header avatar's card and its border ring. */
package com.fentavio.storyly.storybar.ui.presenter.header

import android.widget.FrameLayout

internal class FrameLayoutFactory(private val holder: BaseHeaderHolder) : () -> FrameLayout {
    override fun invoke(): FrameLayout = FrameLayout(holder.parentBinding.binding.root.context)
}
