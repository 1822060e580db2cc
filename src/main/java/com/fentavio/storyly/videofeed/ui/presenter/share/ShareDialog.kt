/*
 * The share sheet of the full-screen player: a bottom sheet listing the ways to share the current
 * item (link through the system, screenshot, the apps that are installed) and a copy-link row
 * kept below the list. A choice is handed to onShareSelected; copy link also turns its row into
 * "copied" and closes the sheet shortly after. Nothing is offered when the item's share type is
 * Disabled.
 */
package com.fentavio.storyly.videofeed.ui.presenter.share

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.core.config.placement.STRShareConfig
import com.fentavio.storyly.core.config.placement.STRLayoutDirection
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.videofeed.R
import com.fentavio.storyly.videofeed.ui.model.FeedType
import com.fentavio.storyly.videofeed.ui.model.ShareType
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class ShareDialog(
    private val shareType: ShareType?,
    private val type: FeedType?,
    context: Context,
    private val share: STRShareConfig,
    layoutDirection: STRLayoutDirection,
    val localizationManager: LocalizationManager,
) : BottomSheetDialog(context) {

    var onShareSelected: ((ShareOption) -> Unit)? = null

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.st_bottom_sheet, null, false)
        root.layoutDirection = layoutDirection.layoutDirection
        root.findViewById<RecyclerView>(R.id.sheetContainer).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = ShareListAdapter().apply {
                items = shareItems()
                listener = ShareItemClickAction(this@ShareDialog)
            }
        }
        val sticky = root.findViewById<LinearLayout>(R.id.stickyContainer)
        if (shareType != ShareType.Disabled) {
            val row = LayoutInflater.from(context).inflate(R.layout.st_share_list_item, sticky, false)
            val icon = row.findViewById<ImageView>(R.id.st_icon)
            val title = row.findViewById<TextView>(R.id.st_title)
            icon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.st_vf_share_copy))
            title.text = localizationManager.getLocalizedString(R.string.st_share_sheet_copy_link)
            bindClick(row) {
                onShareSelected?.invoke(ShareOption.CopyLink)
                CopyLinkIconAction(icon, this).invoke()
                CopyLinkTextAction(title, this, DelayedDismissAction(this)).invoke()
                bindClick(row, null)
                DelayedDismissAction(this).scheduleDismiss()
            }
            sticky.addView(row)
        }
        setContentView(root)
    }

    private fun shareItems(): List<ShareItemEntity> {
        if (shareType == ShareType.Disabled) return emptyList()
        val items = mutableListOf(
            ShareItemEntity(R.drawable.st_vf_share_link, localizationManager.getLocalizedString(R.string.st_share_sheet_link), ShareOption.ShareLinkVia)
        )
        // A video frame cannot be drawn from its surface, so screenshots are offered for images only.
        if (type == FeedType.Image) {
            items += ShareItemEntity(R.drawable.st_vf_share_image, localizationManager.getLocalizedString(R.string.st_share_sheet_screenshot), ShareOption.ShareScreenshotVia)
        }
        val apps = listOfNotNull(
            if (share.facebookAppID != null) Triple("com.instagram.android", R.string.st_share_sheet_instagram_stories, ShareOption.InstagramStories) else null,
            Triple("com.instagram.android", R.string.st_share_sheet_instagram, ShareOption.InstagramDirect),
            Triple("com.whatsapp", R.string.st_share_sheet_whatsapp, ShareOption.WhatsApp),
            Triple("com.twitter.android", R.string.st_share_sheet_x, ShareOption.X),
            Triple("com.facebook.katana", R.string.st_share_sheet_facebook, ShareOption.Facebook)
        )
        apps.filter { isInstalled(it.first) }.forEach {
            items += ShareItemEntity(R.drawable.st_vf_share_app, localizationManager.getLocalizedString(it.second), it.third)
        }
        return items
    }

    private fun isInstalled(packageName: String): Boolean =
        context.packageManager.getLaunchIntentForPackage(packageName) != null

    companion object {
        /**
         * A null action clears the view's click listener.
         */
        fun bindClick(view: View, action: (() -> Unit)?) {
            view.setOnClickListener(action?.let { { _: View -> it() } })
        }
    }
}
