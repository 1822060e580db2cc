/*
 * Delegate that announces a host as a button whose description comes from the callback each time
 * node info is built; it clears collection item info, so no list item info is reported.
 */
package com.fentavio.storyly.videofeed.util.ui

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.fentavio.storyly.videofeed.ui.reelslist.GroupAccessibilityDescription

internal class ButtonDescriptionDelegate(private val onAccessibility: GroupAccessibilityDescription) : AccessibilityDelegateCompat() {

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.className = "android.widget.Button"
        info.setCollectionItemInfo(null)
        info.contentDescription = onAccessibility(host)
    }
}
