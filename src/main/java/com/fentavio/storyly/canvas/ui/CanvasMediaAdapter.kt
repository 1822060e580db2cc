/*
 * Supplies full-size CanvasVideoView pages to a RecyclerView from a list of media items. The owner
 * sets items, ratio, autoplay, config and the three callbacks. Each bind copies the current values
 * into the view, so later changes reach only views bound afterwards. A view reports the end of
 * playback as a page change and clicks as item clicks, and it is unbound when it leaves the
 * window.
 */
package com.fentavio.storyly.canvas.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.canvas.analytics.CanvasAnalyticRequest
import com.fentavio.storyly.canvas.config.CanvasWidgetConfig
import com.fentavio.storyly.canvas.data.model.CanvasMediaItem

internal class CanvasMediaAdapter : RecyclerView.Adapter<CanvasViewHolder>() {
    /**
     * Replacing the list does not by itself rebind any view; bound pages follow it only after the
     * adapter is notified.
     */
    var items: List<CanvasMediaItem> = emptyList()
    /**
     * Passed to each view at bind time; stays 0 until set.
     */
    var ratio: Float = 0f
    var autoPlay: Boolean = true
    var config: CanvasWidgetConfig? = null
    var onItemClick: ((CanvasMediaItem) -> Unit)? = null
    var onPageChange: ((Int) -> Unit)? = null
    var onTrackEvent: ((CanvasAnalyticRequest) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): CanvasViewHolder {
        return CanvasViewHolder(
            CanvasVideoView(parent.context).apply {
                layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
            }
        )
    }

    override fun onBindViewHolder(
        holder: CanvasViewHolder,
        position: Int,
    ) {
        // Uses the holder's binding position at the moment playback ends, not the position at bind
        // time, so a moved row reports where it is now; a holder no longer bound reports nothing.
        holder.view.onPlaybackEnded = {
            val adapterPosition = holder.bindingAdapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) {
                onPageChange?.invoke(adapterPosition)
            }
        }
        // Reads the item stored on the view at click time, so a recycled view reports its latest
        // item.
        holder.view.setOnClickListener { view ->
            holder.view.canvasMediaItem?.let { item ->
                onItemClick?.invoke(item)
            }
        }
        // Callbacks are reassigned on every bind because views are recycled across positions.
        holder.view.trackEvent = onTrackEvent
        holder.view.bind(
            item = items[position],
            borderRadius = ratio,
            mute = autoPlay,
            cfg = config
        )
    }

    override fun onViewAttachedToWindow(holder: CanvasViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Binds the page again when it returns to the window, since detaching unbinds it.
        val adapterPosition = holder.bindingAdapterPosition
        if (adapterPosition != RecyclerView.NO_POSITION) {
            onBindViewHolder(holder, adapterPosition)
        }
    }

    override fun onViewDetachedFromWindow(holder: CanvasViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Unbinds each page as soon as it leaves the window.
        holder.view.unbind()
    }

    override fun getItemCount(): Int = items.size
}
