/*
 * Opens a non-cancelable share dialog for the view's current item; the chosen type returns to the
 * view through ShareStoryReference.
 */
package com.fentavio.storyly.videofeed.ui.group

import android.content.Context
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import com.fentavio.storyly.videofeed.ui.presenter.share.ShareDialog

internal class ShareDialogLauncher(
    private val context: Context,
    private val view: ReelsGroupView,
) : () -> Unit {
    override fun invoke() {
        // Both casts require the view's config to be an STRWidgetConfig. With no current item, the
        // share type and type are passed as null.
        ShareDialog(
            view.storylyItem?.shareType,
            view.storylyItem?.type,
            context,
            (view.config as STRWidgetConfig).placement.share,
            (view.config as STRWidgetConfig).placement.layoutDirection,
            view.localizationManager,
        ).apply {
            setCancelable(false)
            onShareSelected = ShareStoryReference(view)
        }.show()
    }
}
