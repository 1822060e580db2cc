/*
 * Image with a call to action ("image_cta"): the image in the layer's frame; a tap reports
 * ImageButtonActionClicked and hands the layer's action URL on. Two-phase load like the image
 * layer: onLayerLoad once the views stand, onImageReady once the image is drawn.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsEvent
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.data.HolderLayerData
import com.fentavio.storyly.storybar.data.StoryGroupItem
import com.fentavio.storyly.storybar.data.StoryItem
import com.fentavio.storyly.storybar.data.StorylyLayerItem
import com.fentavio.storyly.storybar.data.toComponent

@SuppressLint("ViewConstructor")
@Suppress("UNUSED_PARAMETER")
internal class StorylyLayerHolder(
    context: Context,
    config: StoryBarConfig,
    private val storylyGroupItem: StoryGroupItem?,
    localizationManager: LocalizationManager
) : BaseStorylyLayer(context), LayerActionListener {
    /**
     * The click listener calls onUserReaction, so it must be assigned before the first tap;
     * reading an unassigned lateinit property throws.
     */
    override lateinit var onUserActionClicked: LayerActionClick
    internal lateinit var onUserReaction: LayerReaction
    internal var storylyItem: StoryItem? = null

    /**
     * FIT_CENTER keeps the whole image inside the layer's frame and leaves empty bands when the
     * aspect ratios differ.
     */
    internal val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }

    override fun bindLayerItem(storylyLayerItem: StorylyLayerItem) {
        val layer = storylyLayerItem.storylyLayer as? HolderLayerData ?: return
        // imageView is a single instance, so it is detached before being re-added on a rebind;
        // adding a view that already has a parent throws.
        removeAllViews()
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        contentDescription = layer.altText
        // A tap reports the analytics reaction first, then runs the click action without an
        // explicit action string.
        setOnClickListener {
            onUserReaction(StoryBarAnalyticsEvent.ImageButtonActionClicked, storylyLayerItem, storylyLayerItem.toComponent(), null, null)
            invokeClickAction(storylyLayerItem)
        }
        // The first phase ends as soon as the views are in place. The image arrives later, through
        // onImageReady or onLayerLoadFail.
        onLayerLoad()
        // The request is tied to the application context rather than to this view's own context.
        Glide.with(context.applicationContext).load(layer.imageUrl).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
                // The failure is posted to the main looper, so onLayerLoadFail runs in a later
                // main-thread message rather than inside Glide's callback.
                Handler(Looper.getMainLooper()).post { onLayerLoadFail() }
                // Returning false lets Glide go on with its default handling of the failure on the
                // target.
                return false
            }

            // Returning false below lets Glide set the drawable into imageView itself.
            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                onImageReady()
                return false
            }
        }).into(imageView)
    }

    /**
     * Unlike a tap, an action passed in from outside is handed on with its own action string.
     */
    override fun handleAction(storylyLayerItem: StorylyLayerItem, action: String?) =
        invokeClickAction(storylyLayerItem, action)
}
