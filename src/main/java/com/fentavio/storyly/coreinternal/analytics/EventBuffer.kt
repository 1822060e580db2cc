/*
 * Keeps a list of events together with the forwarding lambda passed in.
 */
package com.fentavio.storyly.coreinternal.analytics

import com.fentavio.storyly.coreinternal.ui.EventForwardLambda

internal class EventBuffer(private val onEvent: EventForwardLambda) {
    private val events = arrayListOf<Any?>()
}
