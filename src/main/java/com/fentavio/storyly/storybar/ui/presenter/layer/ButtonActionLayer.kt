/*
 * Shows a styled action button as a story layer. bindLayerItem must run first: it stores the
 * button data, then styles the lazily created button's text, size, alignment and rotation, and
 * signals that the layer has loaded. applySafeFrame then adds the button, sizes and positions the
 * layer as percentages of the safe frame, and builds a rounded, bordered background whose radius
 * depends on the measured height. A click sends an analytics event through onUserReaction before
 * the click action runs.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.R as CoreInternalR
import com.fentavio.storyly.storybar.R
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.data.StorylyLayerItem
import com.fentavio.storyly.storybar.ui.model.StoryBarComponent
import com.fentavio.storyly.storybar.util.applyTextStyle
import com.fentavio.storyly.storybar.util.ui.AccessibilityUtils
import kotlinx.serialization.json.JsonObject
import kotlin.math.roundToInt

internal class ButtonActionLayerView(
    context: Context,
    private val config: StoryBarConfig,
) : BaseStorylyLayer(context), LayerActionListener {
    /**
     * Maps textAlignment 0, 1 and 2 to start, center and end. Any other value makes the index
     * lookup throw.
     */
    private val gravities: List<Int> = listOf(
        Gravity.START,
        Gravity.CENTER,
        Gravity.END
    )
    /**
     * Assigned only in bindLayerItem. applySafeFrame reads it, so calling applySafeFrame before a
     * successful bind throws.
     */
    lateinit var storylyLayer: com.fentavio.storyly.storybar.data.ButtonActionLayer
    /**
     * Created once on first access and reused on every later bind.
     */
    private val actionButton by lazy(ActionButtonFactory(context, this))

    override lateinit var onUserActionClicked: (storylyLayerItem: StorylyLayerItem, action: String?, products: List<STRProductItem>?) -> Unit
    internal lateinit var onUserReaction: LayerReaction

    /**
     * Clears views
     */
    override fun clearViews() {
        removeAllViews()
    }

    /**
     * Binds the layer item and styles the action button
     */
    override fun bindLayerItem(storylyLayerItem: StorylyLayerItem) {
        // When the item does not hold button action data, the method returns early: nothing is
        // styled and onLayerLoad is not called.
        val data = storylyLayerItem.storylyLayer as? com.fentavio.storyly.storybar.data.ButtonActionLayer ?: return
        storylyLayer = data
        this.storylyLayerItem = storylyLayerItem

        actionButton.apply {
            // Resets to the default face on every bind, so applyTextStyle starts from a plain
            // typeface.
            typeface = Typeface.DEFAULT
            applyTextStyle(this, storylyLayer.isBold, storylyLayer.isItalic)
            setTextColor(storylyLayer.textColor.color)
            // The size in pixels is the initial dimension plus textSize steps. For example, with a
            // 14px initial size, a 2px step and textSize 3, the text is 20px.
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.st_button_action_initial_text_size) + storylyLayer.textSize * resources.getDimension(R.dimen.st_button_action_text_size_step)
            )
            text = storylyLayer.buttonText
            // The rotation is set on the whole layer, not only on the button.
            this@ButtonActionLayerView.rotation = storylyLayerItem.rotation
            gravity = (Gravity.CENTER_VERTICAL or gravities[storylyLayer.textAlignment])
            ellipsize = TextUtils.TruncateAt.END
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                elevation = 0f
            }
        }

        onLayerLoad()
    }

    /**
     * Config button action view
     */
    override fun applySafeFrame(safeFrame: SafeFrame) {
        // In the safe frame, first holds the width and second holds the height.
        val safeRatioWidth = safeFrame.size.first
        val safeRatioHeight = safeFrame.size.second
        val actionLayerParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // The button is added at wrap-content and the layer is measured with no constraint, so
        // measuredHeight reflects the button's content before the fixed size is applied.
        AccessibilityUtils.addChildView(this, actionButton, actionLayerParams)

        measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // The item's width and height are percentages of the safe frame. For example, width 50 in
        // a 360px frame gives 180px.
        val layerParams = FrameLayout.LayoutParams(
            (storylyLayerItem.w / 100f * safeRatioWidth).roundToInt(),
            (storylyLayerItem.h / 100f * safeRatioHeight).roundToInt()
        )
        // After measuring, the button is stretched to fill the layer.
        actionButton.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // The layer is placed at the item's x and y, offset by the safe frame's position.
        layoutParams = BaseStorylyLayer.applyPosition(
            layerParams,
            (storylyLayerItem.x / 100f * safeRatioWidth).roundToInt(),
            (storylyLayerItem.y / 100f * safeRatioHeight).roundToInt(),
            safeFrame.position.first,
            safeFrame.position.second
        )

        // borderRadius is a percentage of the measured height. For example, 50 with a 40px height
        // gives a 20px radius, which makes fully rounded ends.
        val radius = storylyLayer.borderRadius / 100f * measuredHeight.toFloat()
        val background = AppCompatResources.getDrawable(
            context,
            CoreInternalR.drawable.st_button_action_bg
        ) as GradientDrawable
        // Mutating first keeps the color, stroke and radius changes out of the shared drawable
        // state that other users of this resource would see.
        background.mutate()
        background.setColor(storylyLayer.backgroundColor.color)
        // The stroke width is the initial thickness plus borderThickness steps, and its color is
        // the item's border color.
        background.setStroke(
            resources.getDimensionPixelSize(R.dimen.st_button_action_border_initial_thickness) + (storylyLayer.borderThickness * resources.getDimensionPixelSize(
                R.dimen.st_button_action_border_thickness_step
            )),
            storylyLayer.borderColor.color
        )
        background.cornerRadius = radius
        actionButton.background = background
        actionButton.setPadding(0, 0, 0, 0) // This code block changes button padding, overrides default.
    }

    /**
     * Invokes the click action for the given layer item.
     */
    override fun handleAction(storylyLayerItem: StorylyLayerItem, action: String?) {
        // Runs the click action with no product list.
        invokeClickAction(storylyLayerItem, action, null)
    }
}
