/*
 * Lets a caller holding a generic widget controller run a block against it as a video feed
 * controller.
 */
@file:JvmName("STRVideoFeedControllerKt")

package com.fentavio.storyly.videofeed.ui

import androidx.annotation.Keep
import com.fentavio.storyly.core.ui.STRWidgetController

@Keep
fun STRWidgetController.videoFeed(
    f: STRVideoFeedController.() -> Unit
) {
    // For any other controller type this returns quietly, and the block never runs.
    val targetController = this as? STRVideoFeedController ?: return

    targetController.f()
}
