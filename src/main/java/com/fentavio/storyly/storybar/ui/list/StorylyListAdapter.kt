/*
 * Adapter of the story bar: one StoryGroupContainer cell per group (null for a placeholder);
 * binding hands the group to the cell and a tap reports the group and its position.
 */
package com.fentavio.storyly.storybar.ui.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.storybar.data.StoryGroupItem

internal class StorylyListAdapter(
    private val listView: StorylyListRecyclerView
) : RecyclerView.Adapter<ListViewHolder>() {

    var storylyGroupItems: List<StoryGroupItem?> = emptyList()
        set(value) {
            field = value
            @Suppress("NotifyDataSetChanged")
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = storylyGroupItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder =
        ListViewHolder(StoryGroupContainer(parent.context, listView.config, listView.setting))

    override fun onBindViewHolder(holder: ListViewHolder, position: Int) {
        val container = holder.itemView as StoryGroupContainer
        val groupItem = storylyGroupItems.getOrNull(position)
        container.storylyGroupItem = groupItem
        container.setOnClickListener(if (groupItem == null) null else { _ ->
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) listView.onStorylyGroupSelected?.invoke(groupItem, index)
        })
    }
}
