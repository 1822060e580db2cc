/*
 * Shows share options in a RecyclerView, with one icon-and-title row per ShareItemEntity.
 * onCreateViewHolder inflates a row, checks that its icon and title child views exist, and wraps
 * them in a ShareViewHolder. onBindViewHolder fills those views from the entity at that position.
 * Taps go through the holder to listener.
 */
package com.fentavio.storyly.videofeed.ui.presenter.share

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.fentavio.storyly.videofeed.R
import com.fentavio.storyly.videofeed.databinding.LinearImageTextBinding

internal class ShareListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both item count and row binding read this list, so reassigning it changes what every later
     * bind or tap sees.
     */
    var items = listOf<ShareItemEntity>()
    var listener: ShareItemClickAction? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The row is not attached here (attachToRoot is false), because RecyclerView attaches rows
        // itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.st_share_list_item, parent, false)
        // Id of the first required child view that could not be found
        var missingId = R.id.st_icon
        val iconImage = ViewBindings.findChildViewById<ImageView>(view, missingId)
        if (iconImage != null) {
            missingId = R.id.st_title
            val labelText = ViewBindings.findChildViewById<TextView>(view, missingId)
            if (labelText != null) {
                return ShareViewHolder(
                    this,
                    LinearImageTextBinding(view as LinearLayout, iconImage, labelText)
                )
            }
        }
        // Reached only when a lookup returned null. missingId still holds that lookup's id, so the
        // message names the first missing view.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ShareViewHolder).apply {
            // The icon is a drawable resource id, resolved here through AppCompatResources with
            // the row's context.
            val storyReactionItem = items[position]
            binding.labelText.text = storyReactionItem.title
            binding.iconImage.setImageDrawable(
                AppCompatResources.getDrawable(holder.itemView.context, storyReactionItem.icon)
            )
        }
    }
}
