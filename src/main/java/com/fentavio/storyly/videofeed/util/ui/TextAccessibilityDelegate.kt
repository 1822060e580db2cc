/*
 * Delegate that makes a host read as plain, non-clickable text.
 */
package com.fentavio.storyly.videofeed.util.ui

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

class TextAccessibilityDelegate : AccessibilityDelegateCompat() {

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        // The host gets a no-op listener if it has none, but the node built below removes the
        // click action and the clickable flag, so the service sees text, not a control.
        if (!host.hasOnClickListeners())
            host.setOnClickListener(::onClickNoOp)
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.className = "android.widget.TextView"
        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
        info.isClickable = false
    }

    companion object {
        // no-op listener assigned to hosts that have none
        private fun onClickNoOp(view: View) {}
    }
}
