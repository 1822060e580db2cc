/*
 * Changes a copy-link label to the localized "copied" text with a fixed color. It then hands the
 * label a callback that closes the sheet after a delay.
 */
package com.fentavio.storyly.videofeed.ui.presenter.share

import android.graphics.Color
import android.widget.TextView
import com.fentavio.storyly.videofeed.R

internal class CopyLinkTextAction(
    private val textView: TextView,
    private val sheet: ShareDialog,
    private val action: DelayedDismissAction
) : () -> Unit {
    override fun invoke() {
        textView.text = sheet.localizationManager.getLocalizedString(R.string.st_share_sheet_copied_text)
        textView.setTextColor(Color.parseColor("#01EA85"))
        // The new callback is a DismissSheetAction, so tapping the label again schedules the
        // delayed dismiss.
        ShareDialog.bindClick(textView, DismissSheetAction(action))
    }
}
