/*
 * Shows a call-to-action button layer in a video feed story. bindLayerItem reads a
 * ButtonActionLayer and styles the lazily built button's text, font, alignment and rotation, then
 * signals load. applySafeFrame then adds the button, sizes it from the safe frame, the footer and
 * the share sidebar, and draws its rounded, bordered background. storylyLayer is set only by
 * binding, so bindLayerItem must succeed before applySafeFrame runs. Clicks go through
 * UserActionDispatcher to onUserActionClicked, which must be assigned first.
 */
package com.fentavio.storyly.videofeed.ui.layer

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.R.drawable
import com.fentavio.storyly.videofeed.R
import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.ButtonActionLayer
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.BaseLayerView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.SafeFrame
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.UserActionDispatcher
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.UserActionListener
import com.fentavio.storyly.videofeed.util.setTypefaceStyle
import kotlinx.serialization.json.JsonObject
import kotlin.math.roundToInt

internal class ActionLayerView(context: Context, private val config: VideoFeedConfig) : BaseLayerView(context), UserActionListener {

    override lateinit var onUserActionClicked: ((StorylyLayerItem, String?, List<STRProductItem>?) -> Unit)
    internal lateinit var onUserReaction: ((AnalyticsEvent2, StorylyLayerItem, VideoFeedComponent?, JsonObject?, ((Boolean) -> Unit)?) -> Unit)

    /**
     * Indexed by the layer's textAlignment: 0 is start, 1 centre, 2 end; any other value throws on
     * lookup.
     */
    private val gravities = listOf(Gravity.START, Gravity.CENTER, Gravity.END)
    private lateinit var storylyLayer: ButtonActionLayer

    /**
     * Built once, on first access, by the factory object passed to lazy; later binds restyle this
     * same button.
     */
    private val actionButton: AppCompatButton by lazy(ActionButtonFactory(context, this))

    override fun reset() {
        removeAllViews()
    }

    fun bindLayerItem(storylyLayerItem: StorylyLayerItem) {
        // A layer of any other type returns here without storing the item, styling the button or
        // calling onLayerLoad.
        storylyLayer = storylyLayerItem.storylyLayer as? ButtonActionLayer ?: return
        this.storylyLayerItem = storylyLayerItem

        with(actionButton) {
            // Resetting to the default face first makes the bold and italic flags apply to a known
            // base, not to a previous bind's style.
            typeface = Typeface.DEFAULT
            setTypefaceStyle(storylyLayer.isBold, storylyLayer.isItalic)
            setTextColor(storylyLayer.textColor.color)
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                this@ActionLayerView.context.resources.getDimension(R.dimen.reels_action_initial_text_size)
            )
            text = storylyLayer.buttonText

            // Rotation goes on the whole layer view, not the button, so the background turns with
            // the text.
            this@ActionLayerView.rotation = storylyLayerItem.rotation

            gravity = Gravity.CENTER_VERTICAL or gravities[storylyLayer.textAlignment]
            ellipsize = TextUtils.TruncateAt.END

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                elevation = 0f
            }
        }

        onLayerLoad()
    }

    override fun applySafeFrame(safeFrame: SafeFrame) {
        safeFrame.apply {
            val safeFrameWidth = size.first.toFloat()
            val safeFrameHeight = size.second.toFloat()
            addView(
                actionButton,
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            )
            // Both specs of 0 are UNSPECIFIED, so measuredHeight becomes the natural wrap-content
            // height, which the corner radius uses below instead of ctaHeight.
            measure(0, 0)

            // define button size
            val contentResId = if (!config.reelsList.titleVisible) {
                R.dimen.reels_footer_view_height_without_title
            } else {
                R.dimen.reels_footer_view_height
            }
            val bottomMargin = resources.getDimensionPixelSize(contentResId)
            val shareIconWidth = if (config.isShareEnabled()) {
                resources.getDimensionPixelSize(R.dimen.reels_sidebar_view_width)
            } else 0
            // Example: a 1080×1920 frame with a 144px sidebar gives ctaWidth (1080−144)×0.9 =
            // 842.4 → 842 and ctaHeight 1920×0.06 = 115.2 → 115.
            val ctaWidth = ((safeFrameWidth - shareIconWidth) * 0.90).roundToInt()
            val ctaHeight = (safeFrameHeight * 0.06).roundToInt()
            val ctaRadius: Float = measuredHeight * 0.28f

            // Add CTA View to Frame
            layoutParams = FrameLayout.LayoutParams(ctaWidth, ctaHeight).apply {
                this.bottomMargin = bottomMargin
                // Centres the box in the width beside the sidebar: (1080−144−842)/2 = 47px in the
                // example above.
                this.marginStart = ((safeFrameWidth - shareIconWidth - ctaWidth) / 2).toInt()
                this.gravity = Gravity.BOTTOM
            }
            // The button fills the CTA box; padding is zeroed below so the text can use all of it.
            actionButton.layoutParams =
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)

            // Styling of CTA
            val ctaDrawable = AppCompatResources.getDrawable(
                context, drawable.st_button_action_bg
            ) as GradientDrawable
            // Detaches the shared resource state, so colour and stroke changes stay off other
            // users of this drawable.
            ctaDrawable.mutate()
            ctaDrawable.setColor(storylyLayer.backgroundColor.color)

            // Stroke width grows by one step per unit of borderThickness, e.g. 2px base plus 1px
            // step × 3 gives 5px.
            val borderThickness =
                resources.getDimensionPixelSize(
                    R.dimen.st_button_action_border_initial_thickness
                ) + (
                    resources.getDimensionPixelSize(
                        R.dimen.st_button_action_border_thickness_step
                    ) * storylyLayer.borderThickness
                    )
            ctaDrawable.setStroke(borderThickness, storylyLayer.borderColor.color)
            ctaDrawable.cornerRadius = ctaRadius

            actionButton.background = ctaDrawable

            actionButton.setPadding(
                0, 0, 0, 0
            )
        }
    }

    override fun dispatchUserAction(storylyLayerItem: StorylyLayerItem, url: String?) {
        // Buttons carry no products, so the product list passed is always null.
        UserActionDispatcher.dispatchUserAction(this, storylyLayerItem, url, null)
    }
}
