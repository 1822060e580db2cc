/*
 * Adds a full-size accessibility overlay to a layer view, but only while a spoken-feedback service
 * is enabled whose settings activity name contains TalkBackPreferencesActivity. The overlay
 * carries the given description, is marked important for accessibility and uses
 * TextAccessibilityDelegate, so it is announced as text and not as a control. Callers get null
 * when no such service is running.
 */
package com.fentavio.storyly.videofeed.util.ui

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.BaseLayerView

internal object AccessibilityOverlays {

    @JvmStatic
    fun createAccessibilityOverlay(parent: BaseLayerView, description: String): FrameLayout? {
        val accessibilityManager = parent.context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
        // A missing AccessibilityManager or a null service list counts as false.
        val talkbackEnabled = accessibilityManager
            ?.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN)
            ?.firstOrNull { it.settingsActivityName?.contains("TalkBackPreferencesActivity") == true } != null

        return if (talkbackEnabled) {
            FrameLayout(parent.context).also {
                parent.addView(it, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                ))
                ViewCompat.setAccessibilityDelegate(it, TextAccessibilityDelegate())
                it.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                it.contentDescription = description
            }
        } else null
    }
}
