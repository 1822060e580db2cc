/*
 * Gives each share-list row a click handler. A tap looks up the item at the row's current position
 * in the adapter's item list and passes it to the adapter's listener, if one is set.
 */
package com.fentavio.storyly.videofeed.ui.presenter.share

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.videofeed.databinding.LinearImageTextBinding

internal class ShareViewHolder(
    adapter: ShareListAdapter,
    val binding: LinearImageTextBinding
) : RecyclerView.ViewHolder(binding.rootLayout) {

    init {
        binding.rootLayout.setOnClickListener {
            handleItemClick(adapter, this, it)
        }
    }

    companion object {
        private fun handleItemClick(
            adapter: ShareListAdapter,
            holder: ShareViewHolder,
            view: View
        ) {
            // The index is read when the tap happens, not when the row was bound, so it matches
            // the row's current place in the adapter.
            adapter.listener?.invoke(adapter.items[holder.bindingAdapterPosition])
        }
    }
}
