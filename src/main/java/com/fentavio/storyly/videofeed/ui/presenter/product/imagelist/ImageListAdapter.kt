/*
 * Binds image URL strings to ProductImageView cells, one row per string. Reassigning items goes
 * through ItemsObserver, so the adapter never needs a full refresh call.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.imagelist

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class ImageListAdapter : RecyclerView.Adapter<ImageViewHolder>(), ProductImageListContract {
    /**
     * Product images
     */
    var items: List<String> by ItemsObserver(emptyList(), this)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val context = parent.context
        val cell = ProductImageView(context)

        return ImageViewHolder(
            cell = cell,
        )
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val item = items[position]

        // Cells are recycled, so reset clears the previous image requests and views. Without it,
        // setupView would add a card to a cell that already holds one.
        holder.cell.reset()
        holder.cell.setupView(item)
    }
}
