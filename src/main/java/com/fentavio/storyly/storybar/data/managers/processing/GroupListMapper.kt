/*
 * Turns widget data into its groups' serializable forms; null data gives null rather than an empty
 * list.
 */
package com.fentavio.storyly.storybar.data.managers.processing

import com.fentavio.storyly.storybar.data.WidgetData2

internal object GroupListMapper : (WidgetData2?) -> List<Any?>? {
    override fun invoke(data: WidgetData2?): List<Any?>? = data?.storyGroups?.map { it.toSerializable() }
}
