/*
 * Accessibility delegate that makes a host view read as a button and, when a button is given,
 * sends accessibility clicks to that button.
 */
package com.fentavio.storyly.videofeed.util.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

class ButtonAccessibilityDelegate(private val button: AppCompatButton? = null) : AccessibilityDelegateCompat() {

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        // A no-op listener is set first so the host is clickable when the node info is filled in.
        if (!host.hasOnClickListeners())
            host.setOnClickListener(::onClickNoOp)
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.className = "android.widget.Button"
    }

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean =
        if (action == AccessibilityNodeInfoCompat.ACTION_CLICK && button != null)
            button.performClick()
        else
            super.performAccessibilityAction(host, action, args)

    companion object {
        // no-op listener assigned to hosts that have none
        private fun onClickNoOp(view: View) {}
    }
}
