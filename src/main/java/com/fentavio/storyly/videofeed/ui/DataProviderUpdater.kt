/*
 * Forwards provider updates to the widget only while the widget is still referenced; null updates
 * are dropped, and so are updates that arrive after the widget has been collected.
 */
package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.videofeed.data.provider.UpdateData
import java.lang.ref.WeakReference

internal class DataProviderUpdater(
    private val widgetRef: WeakReference<VideoFeedWidget>
) {
    fun update(item: UpdateData?) {
        val widget = widgetRef.get() ?: return
        item?.let(widget::updateFromData)
    }
}
