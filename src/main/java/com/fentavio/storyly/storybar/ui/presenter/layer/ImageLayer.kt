/*
 * Image layer: the layer's image (or its background colour) in its frame. A product card's image
 * sits in a clickable frame (ClickableLayoutFactory) that reports ProductCardClicked and hands the
 * card's action on. Two-phase load: onLayerLoad once the views stand, onImageReady once the image
 * is drawn (GlideLayerListener), onLayerLoadFail when it cannot be loaded.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.data.StorylyLayerItem
import com.fentavio.storyly.storybar.data.StorylyMediaLayer
import com.fentavio.storyly.storybar.data.StorylyProductCardLayer

@SuppressLint("ViewConstructor")
@Suppress("UNUSED_PARAMETER")
internal class ImageLayer(context: Context, config: StoryBarConfig) : BaseStorylyLayer(context), LayerActionListener {
    override lateinit var onUserActionClicked: LayerActionClick
    internal lateinit var onUserReaction: LayerReaction

    internal val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }

    override fun bindLayerItem(storylyLayerItem: StorylyLayerItem) {
        removeAllViews()
        val (url, frame) = when (val layer = storylyLayerItem.storylyLayer) {
            is StorylyProductCardLayer -> (storylyLayerItem.storylyProductLayerItem?.items()?.flatten()?.firstOrNull()?.imageUrls?.firstOrNull()
                ?: layer.imageUrl) to ClickableLayoutFactory(context, this).invoke()
            is StorylyMediaLayer -> {
                layer.backgroundColor?.let { setBackgroundColor(it.color) }
                contentDescription = layer.altText
                layer.imageUrl to RelativeLayout(context)
            }
            else -> return
        }
        (imageView.parent as? ViewGroup)?.removeView(imageView)
        frame.addView(imageView, RelativeLayout.LayoutParams(MATCH, MATCH))
        addView(frame, LayoutParams(MATCH, MATCH))
        (storylyLayerItem.storylyLayer as? StorylyProductCardLayer)?.let {
            frame.addView(ProductCardInfo(context, storylyLayerItem, it), RelativeLayout.LayoutParams(MATCH, LayoutParams.WRAP_CONTENT).apply { addRule(RelativeLayout.ALIGN_PARENT_BOTTOM) })
        }
        onLayerLoad()
        if (url == null) {
            onImageReady()
        } else {
            Glide.with(context.applicationContext).load(url).listener(GlideLayerListener(this)).into(imageView)
        }
    }

    override fun applySafeFrame(safeFrame: SafeFrame) {
        // A media image framed at the whole story fills the story, as the page showed it before
        // the layers had frames; any other frame is placed in the safe frame.
        val item = storylyLayerItem
        if (item.storylyLayer is StorylyMediaLayer && item.x <= 0f && item.y <= 0f && item.w >= 100f && item.h >= 100f) {
            layoutParams = LayoutParams(MATCH, MATCH)
        } else {
            super.applySafeFrame(safeFrame)
        }
    }

    /** A tap on a product card: its action URL and products go to the page. */
    fun handleLayerClick(storylyLayerItem: StorylyLayerItem) = invokeClickAction(storylyLayerItem)

    override fun handleAction(storylyLayerItem: StorylyLayerItem, action: String?) =
        invokeClickAction(storylyLayerItem, action)

    private companion object {
        const val MATCH = LayoutParams.MATCH_PARENT
    }
}
