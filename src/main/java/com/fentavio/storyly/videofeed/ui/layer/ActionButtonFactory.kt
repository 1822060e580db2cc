/*
 * Creates a new single-line, mixed-case button on each call. A click first reports a
 * ButtonActionClicked event for the owner's layer item, then dispatches the owner's user action
 * for that item.
 */
package com.fentavio.storyly.videofeed.ui.layer

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2

internal class ActionButtonFactory(
    private val context: Context,
    private val owner: ActionLayerView
) : () -> AppCompatButton {
    override fun invoke(): AppCompatButton {
        return AppCompatButton(context).apply {
            isAllCaps = false
            isSingleLine = true
            textAlignment = View.TEXT_ALIGNMENT_GRAVITY
            setOnClickListener { btn ->
                owner.onUserReaction.invoke(
                    AnalyticsEvent2.ButtonActionClicked,
                    owner.storylyLayerItem,
                    null,
                    null,
                    null
                )
                // Runs after the reaction call, so the event is sent before the action is
                // dispatched.
                owner.dispatchUserAction(owner.storylyLayerItem)
            }
        }
    }
}
