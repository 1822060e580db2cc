/*
 * The dialog a tap on the header's sponsored label opens: the sponsor's tag as its title and the
 * sponsor's description as its text.
 */
package com.fentavio.storyly.storybar.ui.presenter.sponsored

import android.app.AlertDialog
import android.content.Context
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.data.SponsoredData

internal class SponsoredDialog(
    private val context: Context,
    private val config: StoryBarConfig,
    private val data: SponsoredData
) {
    fun show() {
        AlertDialog.Builder(context)
            .setTitle(data.tag)
            .setMessage(data.description)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
