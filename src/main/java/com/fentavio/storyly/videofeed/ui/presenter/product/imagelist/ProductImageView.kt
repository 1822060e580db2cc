/*
 * Draws one product image in a rounded card whose height is a fixed share of screen width and
 * whose width follows the image's aspect ratio. setupView first preloads the bitmap through Glide
 * only to read its dimensions. It then sizes the image and border views inside the card and loads
 * the image into imageView. reset cancels both requests and removes all child views; the adapter
 * calls it before every setupView.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.imagelist

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.fentavio.storyly.videofeed.util.ScreenUtils
import com.fentavio.storyly.videofeed.util.ui.STRCardView
import com.fentavio.storyly.videofeed.util.ui.createRoundedDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

internal class ProductImageView(context: Context) : FrameLayout(context) {
    private val cardView: STRCardView by lazy { STRCardView(context).apply { cardElevation = 0F } }
    private val imageView: ImageView by lazy { ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_XY } }
    private val imageBorder: View by lazy { View(context) }
    /**
     * Kept so that reset can cancel a preload that is still running when the cell is recycled.
     */
    internal var preloadTarget: Target<Bitmap>? = null

    fun setupView(resource: String) {
        // With a 1080 px wide screen: size is 469, imageRadius is 30, imageBorderSize is 4, and
        // the card radius is 33.
        val size = (ScreenUtils.screenRectLazy.width() * 0.435).toInt()
        val imageRadius = (size * 0.065F).toInt()
        val imageBorderSize = (size * 0.01F).toInt()
        cardView.radius = imageRadius * 1.1F
        imageBorder.background = createRoundedDrawable(
            color = 0,
            cornerRadius = imageRadius.toFloat(),
            strokeColor = Color.parseColor("#EEEEEE"),
            strokeWidth = imageBorderSize
        )

        // The height is fixed at size, while the wrapped width grows to fit the image views that
        // onSize adds later.
        val piLayout = LayoutParams(LayoutParams.WRAP_CONTENT, size)
        piLayout.gravity = Gravity.CENTER

        addView(cardView, piLayout)

        // Runs from a Glide callback after the card is attached, and clears the card first so
        // views are never added twice.
        fun onSize(ratio: Float?) {
            cardView.removeAllViews()

            // Dividing by height / width yields size * width / height. A 600 x 800 bitmap gives a
            // ratio of 1.333 and a width of 351; a null ratio gives a square.
            val currentSize = size / (ratio ?: 1F)

            cardView.addView(imageView, LayoutParams(currentSize.toInt(), size))
            // The border view overlays the image at the same size, drawing the rounded outline on
            // top.
            cardView.addView(imageBorder, LayoutParams(currentSize.toInt(), size))

            loadImage(resource)
        }

        preloadTarget = Glide.with(context.applicationContext)
            .asBitmap()
            .load(resource)
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Even when the preload fails, the cell is laid out square and a normal load
                    // is still attempted.
                    onSize(null)
                    // Returning false leaves the failure to Glide's default handling.
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    val width = resource.width.toFloat()
                    val height = resource.height.toFloat()

                    // A zero width would make the ratio infinite, so that case falls back to the
                    // square layout.
                    if (width == 0F) {
                        onSize(null)
                    } else {
                        onSize(height / width)
                    }

                    return false
                }
            })
            .preload()
    }

    fun reset() {
        Glide.with(context.applicationContext).clear(imageView)
        // Without this clear, a stale preload could finish later and add views for the wrong URL
        // to this recycled cell.
        preloadTarget?.let { Glide.with(context.applicationContext).clear(it) }
        cardView.removeAllViews()
        removeAllViews()
    }

    private fun loadImage(resource: String) {
        Glide.with(context.applicationContext)
            .load(resource)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }
}
