/*
 * One share option: a drawable icon, a title, and the ShareOption it stands for.
 */
package com.fentavio.storyly.videofeed.ui.presenter.share

import androidx.annotation.DrawableRes

internal data class ShareItemEntity(
    @DrawableRes val icon: Int,
    val title: String,
    val storyShareType: ShareOption
)
