/*
 * Turns the list's scroll-state changes into paging on the shared BannerContentView. A drag pauses
 * the current item. When the list goes idle after settling, the snapped position becomes the new
 * current index and a swipe analytics event is sent. It reads and writes the content view's
 * isCompleted, scrollState and currentIndex, which advanceToNext also uses, so an automatic
 * advance is not reported as a swipe.
 */
package com.fentavio.storyly.banner.ui.list

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.banner.analytics.BannerAnalyticRequest
import com.fentavio.storyly.banner.analytics.BannerEventType
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class BannerScrollListener(
    val contentView: BannerContentView
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
        when (newState) {

            RecyclerView.SCROLL_STATE_DRAGGING -> {
                // A drag is a user gesture, so any snap that follows is counted as a swipe and not
                // as an automatic advance.
                contentView.isCompleted = false
                contentView.scrollState = newState
                // pause
                contentView.pause(contentView.currentIndex)
            }

            RecyclerView.SCROLL_STATE_SETTLING -> {
                // remember that the list is settling
                contentView.scrollState = newState
            }

            RecyclerView.SCROLL_STATE_IDLE -> {
                // Visible items are reported on every idle, before deciding whether the current
                // index changed.
                contentView.reportVisibleItems()
                // settle state and scrolled by snapping helper
                if (contentView.scrollState != RecyclerView.SCROLL_STATE_SETTLING) {
                    // Going idle without a settle first means the drag ended in place, so the same
                    // item resumes.
                    contentView.resume(contentView.currentIndex)
                    return
                }

                val layoutManager = rv.layoutManager as? LinearLayoutManager
                val snapView = contentView.snapHelper.findSnapView(layoutManager)
                if (layoutManager != null && snapView != null) {
                    val snapIndex = layoutManager.getPosition(snapView)
                    // already in snap point
                    if (contentView.currentIndex != null && snapIndex == contentView.currentIndex) {
                        contentView.resume(contentView.currentIndex)
                        return
                    }

                    if (!contentView.isCompleted && contentView.currentIndex != null) {
                        // track moving event
                        val isPrevious = contentView.currentIndex!! > snapIndex
                        val event = if (isPrevious) {
                            BannerEventType.PreviousSwiped
                        } else {
                            BannerEventType.NextSwiped
                        }
                        val from = contentView.items?.getOrNull(contentView.currentIndex ?: -1)
                        val to = contentView.items?.getOrNull(snapIndex)
                        val payload = buildJsonObject {
                            put(
                                "target_banner_item",
                                to?.itemId
                            )
                        }
                        contentView.trackEvent.invoke(BannerAnalyticRequest(event, from, null, payload))
                    }
                    // The old view is paused before currentIndex changes because getBannerViewAt
                    // looks the view up by that index; setting currentIndex also moves the
                    // indicator through CurrentIndexObserver.
                    contentView.getBannerViewAt(contentView.currentIndex)?.pause()
                    contentView.currentIndex = snapIndex
                    contentView.getBannerViewAt(contentView.currentIndex)?.resume()
                }
            }
        }
    }
}
