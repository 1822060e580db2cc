/*
 * Feeds the container's story list to a RecyclerView, one full-size LayerController per story.
 * Binding sets only the shared group item; the story itself starts when the view attaches and is
 * reset when it detaches. Playback callbacks are wired only to the holder at the container's
 * current index.
 */
package com.fentavio.storyly.videofeed.ui.layer

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class LayerAdapter(
    private val container: LayerContainerRecyclerView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = container.stories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layer = LayerController(
            container.context,
            container.config,
            container.localizationManager
        ).apply {
            onProductsRequested = ProductsRequestedLambda(container)
        }

        layer.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return StorylyGroupViewHolder(layer)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as StorylyGroupViewHolder
        // Every holder receives the same group item; the per-position story is picked on attach.
        holder.storylyGroupView.storylyGroupItem = container.storylyGroupItem
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        holder as StorylyGroupViewHolder
        super.onViewAttachedToWindow(holder)
        // A holder with no adapter position (-1) or one past the list finds no story and is
        // skipped.
        val story = container.stories.getOrNull(holder.bindingAdapterPosition) ?: return
        // Only the current story's view gets the container callbacks; other views still start
        // their story.
        if (container.storylyCurrentIndex == holder.bindingAdapterPosition) {
            container.applyCallbacks(holder.storylyGroupView)
        }
        holder.storylyGroupView.startStory(story)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        holder as StorylyGroupViewHolder
        super.onViewDetachedFromWindow(holder)
        // Resets the view before its callbacks are removed, so anything it reports while resetting
        // still reaches the container.
        holder.storylyGroupView.reset()
        container.applyCallbacks(holder.storylyGroupView, removeCallbacks = true)
    }
}
