package com.fentavio.storyly.banner.ui.list

import androidx.recyclerview.widget.RecyclerView

/**
 * Internal ViewHolder wrapping a [BannerItemView].
 *
 * Each holder is bound to a position in the RecyclerView and
 * receives the corresponding [BannerItem] from the adapter.
 */
internal class ContentViewHolder(
    internal val contentView: BannerItemView
) : RecyclerView.ViewHolder(contentView)
