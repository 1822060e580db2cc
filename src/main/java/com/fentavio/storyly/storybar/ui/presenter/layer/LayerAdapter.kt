/*
 * Adapts the recycler's story list into full-size layer containers. Binding only sets the current
 * group. Attaching to the window starts the story, and detaching resets the container. Only the
 * holder at the current index gets the recycler's callbacks, and they are unbound again on detach.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class LayerAdapter(
    private val layer: LayerContainerRecyclerView,
) : RecyclerView.Adapter<LayerViewHolder>() {
    override fun getItemCount(): Int {
        return layer.stories.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LayerViewHolder {
        val view = StoryLayerContainer(
            context = layer.context,
            config = layer.config,
            localizationManager = layer.localizationManager,
        ).apply {
            onProductsRequested = ProductsRequestedCallback(layer)

            // Builds MATCH_PARENT layout params by finding the two-int constructor at runtime, so
            // each story page fills the recycler.
            layoutParams = ViewGroup.LayoutParams::class.java.getConstructor(
                Int::class.java,
                Int::class.java,
            ).newInstance(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
        }

        return LayerViewHolder(view)
    }

    override fun onBindViewHolder(holder: LayerViewHolder, position: Int) {
        // Every holder gets the same current group; the story itself is chosen later, on attach.
        holder.storylyLayerContainerView.storylyGroupItem = layer.currentGroup
    }

    override fun onViewAttachedToWindow(holder: LayerViewHolder) {
        super.onViewAttachedToWindow(holder)

        // getOrNull returns early for NO_POSITION (-1) or an index past the list, so a holder that
        // is not bound starts nothing.
        val story = layer.stories.getOrNull(holder.bindingAdapterPosition) ?: return
        if (layer.storylyCurrentIndex == holder.bindingAdapterPosition) {
            // Callbacks go only to the page at the current index; neighbours still start their
            // layers but stay unbound.
            layer.bindCallbacks(holder.storylyLayerContainerView)
        }

        holder.storylyLayerContainerView.startLayer(story)
    }

    override fun onViewDetachedFromWindow(holder: LayerViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // The reset runs before unbinding, so work done while resetting still reaches the bound
        // callbacks.
        holder.storylyLayerContainerView.reset()
        layer.unbindCallbacks(holder.storylyLayerContainerView)
    }
}
