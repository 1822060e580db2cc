/*
 * Callbacks a widget uses to report to its host: readiness with its ratio, failures, events,
 * action clicks and visibility changes.
 */
package com.fentavio.storyly.coreinternal.ui

import androidx.annotation.Keep
import com.fentavio.storyly.core.analytics.error.STRErrorPayload
import com.fentavio.storyly.core.analytics.event.STREventPayload
import com.fentavio.storyly.core.data.model.STRPayload

@Keep
interface STRWidgetListener {
    fun onWidgetReady(widget: STRWidget, ratio: Float)

    fun onFail(widget: STRWidget, payload: STRErrorPayload)

    fun onEvent(widget: STRWidget, payload: STREventPayload)

    /**
     * Optional to implement; the default does nothing.
     */
    fun onActionClicked(widget: STRWidget, url: String, payload: STRPayload) = Unit

    fun onVisibilityChange(widget: STRWidget, isVisible: Boolean)
}
