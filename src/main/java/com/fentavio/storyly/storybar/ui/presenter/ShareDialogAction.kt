/*
 * Opens a ShareDialog for the presenter's current story. The dialog is configured from the widget
 * placement's share and layout-direction settings plus the localization manager, and the chosen
 * share type is routed back to presenter.shareStory.
 */
package com.fentavio.storyly.storybar.ui.presenter

import android.content.Context
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import com.fentavio.storyly.storybar.ui.presenter.share.ShareDialog

internal class ShareDialogAction(private val context: Context, private val presenter: StoryBarPresenter) : () -> Unit {
    override fun invoke() {
        // Both values are null when there is no current story, and they are passed to the dialog
        // unchanged.
        val shareType = presenter.currentStoryItem?.shareType
        val storyType = presenter.currentStoryItem?.storyType

        ShareDialog(shareType, storyType, context, (presenter.config as STRWidgetConfig).placement.share, (presenter.config as STRWidgetConfig).placement.layoutDirection, presenter.localizationManager).run {
            // The callback is assigned before show(), so a choice made once the dialog is visible
            // reaches the presenter.
            onShareStory = ShareStoryFunction(presenter)
            show()
        }
    }
}
