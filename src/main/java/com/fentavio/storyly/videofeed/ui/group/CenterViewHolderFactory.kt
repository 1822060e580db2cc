/*
 * Creates a CenterViewHolder on the group view's center holder view with its localization manager,
 * and each call returns a new holder.
 */
package com.fentavio.storyly.videofeed.ui.group

import com.fentavio.storyly.videofeed.ui.presenter.storylycenter.CenterViewHolder

internal class CenterViewHolderFactory(private val groupView: ReelsGroupView) : () -> CenterViewHolder {
    override fun invoke(): CenterViewHolder {
        return CenterViewHolder(
            rootView = groupView.binding.stCenterViewHolder,
            localizationManager =  groupView.localizationManager
        )
    }
}
