/*
 * Runs on the main thread and passes to onTrackImpression only ids not seen in earlier calls, then
 * records them even if no callback is set.
 */
package com.fentavio.storyly.coreinternal.ui

import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep

@Keep
internal abstract class STRImpressionManager<T> {

    var onTrackImpression: ((List<T>) -> Unit)? = null
    private val trackedIds =  mutableSetOf<T>()

    open fun track(items: List<T>) {
        Handler(Looper.getMainLooper()).post {
            val idsToTrack = items.filterNot { id -> id in trackedIds }
            if (idsToTrack.isNotEmpty()) {
                onTrackImpression?.invoke(idsToTrack)
                trackedIds.addAll(idsToTrack)
            }
        }
    }
}
