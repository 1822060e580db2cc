/*
 * Holds one ProductImageView cell so the adapter can bind an image to it.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.imagelist

import androidx.recyclerview.widget.RecyclerView

internal class ImageViewHolder(val cell: ProductImageView) : RecyclerView.ViewHolder(cell)
