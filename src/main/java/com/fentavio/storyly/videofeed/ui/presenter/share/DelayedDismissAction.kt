/*
 * Closes a ShareDialog after a fixed delay, and can be called as a plain function.
 */
package com.fentavio.storyly.videofeed.ui.presenter.share

import android.os.Handler
import android.os.Looper

internal class DelayedDismissAction(
    private val sheet: ShareDialog
) : () -> Unit {
    override fun invoke() {
        scheduleDismiss()
    }

    fun scheduleDismiss() {
        // Posting to the main looper means dismiss runs on the UI thread 600 ms later. Each call
        // posts a separate dismiss.
        Handler(Looper.getMainLooper())
            .postDelayed({ dismissSheet(sheet) }, 600L)
    }

    private fun dismissSheet(sheet: ShareDialog) {
        sheet.dismiss()
    }
}
