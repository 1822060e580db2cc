/*
 * Runs the given configuration block only when the controller is an
 * STRVideoFeedPresenterController; any other controller is silently ignored.
 */
package com.fentavio.storyly.videofeed.ui

import androidx.annotation.Keep
import com.fentavio.storyly.core.ui.STRWidgetController

@Keep
public fun STRWidgetController.videoFeedPresenter(f: STRVideoFeedPresenterController.() -> Unit) {
    // Execute f if instance is STRVideoFeedPresenterController
    (this as? STRVideoFeedPresenterController)?.apply(f)
}
