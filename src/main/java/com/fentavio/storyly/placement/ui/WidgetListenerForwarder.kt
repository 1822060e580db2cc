/*
 * Bridges internal widget callbacks to the public listeners on STRPlacementView. Each method
 * resolves the view through the WeakReference and reads listener or productListener at call time,
 * so a call is dropped if the view has been collected or no listener is set. STRWidget instances
 * are passed where the public interfaces expect STRWidgetController.
 */
package com.fentavio.storyly.placement.ui

import com.fentavio.storyly.core.analytics.error.STRErrorPayload
import com.fentavio.storyly.core.analytics.event.STREventPayload
import com.fentavio.storyly.core.analytics.product.STRProductEvent
import com.fentavio.storyly.core.data.model.STRPayload
import com.fentavio.storyly.core.data.model.product.STRCartItem
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.ui.STRWidget
import com.fentavio.storyly.coreinternal.ui.STRWidgetListener
import com.fentavio.storyly.coreinternal.ui.STRWidgetProductListener
import java.lang.ref.WeakReference

internal class WidgetListenerForwarder(
    private val placementView: WeakReference<STRPlacementView>
): STRWidgetListener, STRWidgetProductListener {
    override fun onEvent(widget: STRWidget, payload: STREventPayload) {
        placementView.get()?.listener?.onEvent(
            widget = widget,
            payload = payload
        )
    }

    override fun onFail(widget: STRWidget, payload: STRErrorPayload) {
        placementView.get()?.listener?.onFail(
            widget = widget,
            payload = payload
        )
    }

    override fun onActionClicked(widget: STRWidget, url: String, payload: STRPayload) {
        placementView.get()?.listener?.onActionClicked(
            widget = widget,
            url = url,
            payload = payload
        )
    }

    /**
     * Passes a non-null widget, unlike the null that the placement view sends when it resets.
     */
    override fun onVisibilityChange(widget: STRWidget, isVisible: Boolean) {
        placementView.get()?.listener?.onVisibilityChange(
            widget = widget,
            isVisible = isVisible
        )
    }

    override fun onWidgetReady(widget: STRWidget, ratio: Float) {
        placementView.get()?.listener?.onWidgetReady(
            widget = widget,
            ratio = ratio
        )
    }

    override fun onProductEvent(widget: STRWidget, event: STRProductEvent) {
        placementView.get()?.productListener?.onProductEvent(
            widget = widget,
            event = event
        )
    }

    /**
     * When the view or productListener is absent, onSuccess and onFail are never invoked.
     */
    override fun onUpdateCart(
        widget: STRWidget,
        item: STRCartItem?,
        onSuccess: (() -> Unit)?,
        onFail: ((String?) -> Unit)?
    ) {
        placementView.get()?.productListener?.onUpdateCart(
            widget = widget,
            item = item,
            onSuccess = onSuccess,
            onFail = onFail
        )
    }

    /**
     * The internal signature takes item before event while the public one takes event first; the
     * named arguments map each value to the right parameter.
     */
    override fun onUpdateWishlist(
        widget: STRWidget,
        item: STRProductItem?,
        event: STRProductEvent,
        onSuccess: (() -> Unit)?,
        onFail: ((String?) -> Unit)?
    ) {
        placementView.get()?.productListener?.onUpdateWishlist(
            widget = widget,
            event = event,
            item = item,
            onSuccess = onSuccess,
            onFail = onFail
        )
    }
}
