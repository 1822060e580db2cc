/*
 * Contract for host callbacks from a placement; implementers must provide onWidgetReady, while the
 * other methods have empty default bodies and can be left alone.
 */
package com.fentavio.storyly.placement.ui

import androidx.annotation.Keep
import com.fentavio.storyly.core.analytics.error.STRErrorPayload
import com.fentavio.storyly.core.analytics.event.STREventPayload
import com.fentavio.storyly.core.data.model.STRPayload
import com.fentavio.storyly.core.ui.STRWidgetController

@Keep
interface STRListener {
    fun onWidgetReady(widget: STRWidgetController, ratio: Float)

    fun onEvent(widget: STRWidgetController, payload: STREventPayload) {}
    fun onFail(widget: STRWidgetController, payload: STRErrorPayload) {}
    fun onActionClicked(widget: STRWidgetController, url: String, payload: STRPayload) {}
    /**
     * widget is null when STRPlacementView clears itself because a state carries no widgets.
     */
    fun onVisibilityChange(widget: STRWidgetController?, isVisible: Boolean) {}
}
