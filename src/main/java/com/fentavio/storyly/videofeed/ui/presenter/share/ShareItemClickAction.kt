/*
 * On a share-row tap, passes the item's ShareOption to the sheet's storyReference, if set, and
 * then closes the sheet.
 */
package com.fentavio.storyly.videofeed.ui.presenter.share

internal class ShareItemClickAction(
    private val sheet: ShareDialog
) : (ShareItemEntity) -> Unit {
    override fun invoke(item: ShareItemEntity) {
        sheet.onShareSelected?.invoke(item.storyShareType)
        sheet.dismiss()
    }
}
