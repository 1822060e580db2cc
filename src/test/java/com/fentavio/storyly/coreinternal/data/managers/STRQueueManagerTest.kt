/*
 * Checks that STRQueueManager runs items one at a time: add starts an item at once and returns it
 * only when nothing is processing, and otherwise queues it and returns null. removeAndFetch ends
 * the current item, starts the next and returns it. The log records each onStart and onEnd
 * callback so their order can be asserted.
 */
package com.fentavio.storyly.coreinternal.data.managers

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class STRQueueManagerTest {
    /**
     * Shared record of callbacks, filled by every item built through item.
     */
    private val log = mutableListOf<String>()
    private fun item(name: String, type: STRQueueItemType) =
        STRQueueItem(type = type, onStart = { log.add("start $name") }, onEnd = { log.add("end $name") })

    @Test
    fun itemsRunOneAtATimeInOrder() {
        val queue = STRQueueManager()
        val first = item("a", STRQueueItemType.WidgetData)
        val second = item("b", STRQueueItemType.SeenStateUpdate)
        assertSame(first, queue.add(first))
        assertEquals(STRQueueItemStatus.Processing, first.status)
        assertNull(queue.add(second))
        assertEquals(STRQueueItemStatus.InQueue, second.status)
        assertSame(second, queue.removeAndFetch())
        assertNull(queue.removeAndFetch())
        assertNull(queue.processing)
        assertEquals(listOf("start a", "end a", "start b", "end b"), log)
    }

    @Test
    fun newWidgetDataDropsStaleUpdates() {
        val queue = STRQueueManager()
        // The seen-state item starts at once; the product and retail updates then wait behind it.
        queue.add(item("seen", STRQueueItemType.SeenStateUpdate))
        queue.add(item("product", STRQueueItemType.ProductDataUpdate))
        queue.add(item("retail", STRQueueItemType.RetailMediaUpdate))
        queue.add(item("data", STRQueueItemType.WidgetData))
        // Ending the seen-state item starts the WidgetData item next, so the product and retail
        // updates queued before it are skipped.
        queue.removeAndFetch()
        assertEquals("start data", log.last())
        assertEquals(STRQueueItemType.WidgetData, queue.processing!!.type)
    }
}
