/*
 * The share sheet of the story player: a small dialog listing what can be shared of the story (the
 * link, when the story's share type allows it); a choice goes to onShareStory and closes the sheet.
 */
package com.fentavio.storyly.storybar.ui.presenter.share

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.fentavio.storyly.core.config.placement.STRLayoutDirection
import com.fentavio.storyly.core.config.placement.STRShareConfig
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.storybar.R
import com.fentavio.storyly.storybar.ui.model.ShareType
import com.fentavio.storyly.storybar.ui.model.StoryType

internal class ShareDialog(
    private val shareType: ShareType?,
    private val storyType: StoryType?,
    context: Context,
    private val share: STRShareConfig,
    layoutDirection: STRLayoutDirection,
    localizationManager: LocalizationManager
) : Dialog(context) {

    /**
     * Defaults to a no-op, so a choice made before assignment has no effect.
     */
    var onShareStory: (StoryShareType) -> Unit = {}

    init {
        val list = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // The list takes the configured layout direction, so right-to-left layouts mirror the
            // entries.
            this.layoutDirection = layoutDirection.layoutDirection
        }
        // Only the Link share type adds an entry; for any other value, the sheet opens with an
        // empty list.
        if (shareType == ShareType.Link) {
            list.addView(
                TextView(context).apply {
                    text = localizationManager.getLocalizedString(R.string.st_share_link_text)
                    textSize = 18f
                    gravity = Gravity.CENTER_VERTICAL
                    // Padding values are raw pixels.
                    setPadding(48, 36, 48, 36)
                    setOnClickListener {
                        // The sheet is dismissed before the choice is handed on, so it is already
                        // closing when onShareStory runs.
                        dismiss()
                        onShareStory(StoryShareType.Link)
                    }
                },
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        setContentView(list)
        // Bottom gravity anchors the dialog to the bottom of the screen, like a sheet.
        window?.setGravity(Gravity.BOTTOM)
    }
}
