/* Lazy initializer of the ring drawn around the header avatar. */
package com.fentavio.storyly.storybar.ui.presenter.header

internal class ScrollContainerFactory(private val holder: BaseHeaderHolder) : () -> AvatarBorderView {
    override fun invoke(): AvatarBorderView = AvatarBorderView(holder.parentBinding.binding.root.context)
}
