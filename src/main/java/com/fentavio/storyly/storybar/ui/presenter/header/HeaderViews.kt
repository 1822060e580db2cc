/*
 * The views of the header that BaseHeaderHolder drives, taken from the header's binding.
 */
package com.fentavio.storyly.storybar.ui.presenter.header

import com.fentavio.storyly.storybar.databinding.StoryHeaderBinding

internal class HeaderViews(val binding: StoryHeaderBinding) {
    val iconTitleContainer = binding.iconTitleContainer
    val titleView = binding.titleView
    val iconImageView = binding.iconImageView
    val closeButton = binding.closeButton
    val playToggleButton = binding.playToggleButton
    val sponsoredLayout = binding.sponsoredLayout
    val sponsoredText = binding.sponsoredText
    val sponsoredImage = binding.sponsoredImage
}
