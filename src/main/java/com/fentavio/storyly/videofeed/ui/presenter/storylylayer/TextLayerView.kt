/*
 * Renders one text layer of a video-feed story by binding a TextContent, sizing and placing itself
 * against a safe frame, styling a text view inside a wrap-content container and running an
 * entrance animation. Calls must come in order: bindLayerItem sets storylyLayer and
 * storylyLayerItem, then applyFrame derives pixel sizes and adds the container and text view, then
 * startEntrance animates. Entrance either animates this whole view or, for any animatedBy other
 * than Box or a counter effect, builds a separate animated text layout in the companion. The
 * derived sizes are shared by the background helpers and that attach step. clearLayer stops
 * animations and detaches all children.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import com.fentavio.storyly.coreinternal.util.font.STRFont
import com.fentavio.storyly.coreinternal.util.font.STRTextView
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.config.styling.TextBackgroundType
import com.fentavio.storyly.videofeed.config.styling.TextDecoration
import com.fentavio.storyly.videofeed.data.AnimatedBy
import com.fentavio.storyly.videofeed.data.HorizontalAlignment
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.data.TextContent
import com.fentavio.storyly.videofeed.util.buildTextLayout
import com.fentavio.storyly.videofeed.util.ui.AnimatedTextOverlay
import com.fentavio.storyly.videofeed.util.ui.TextAccessibilityDelegate
import com.fentavio.storyly.videofeed.util.ui.createRoundedDrawable
import kotlin.math.ceil
import kotlin.math.floor

internal class TextLayerView(context: Context, config: VideoFeedConfig) : BaseLayerView(context) {
    /**
     * Each list is indexed by an alignment value: a HorizontalAlignment ordinal for the first and
     * the Int verticalAlignment for the second, with index 0 start or top, 1 centre and 2 end or
     * bottom.
     */
    private val horizontalGravities = listOf(Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT)
    private val verticalGravities = listOf(Gravity.TOP, Gravity.CENTER_VERTICAL, Gravity.BOTTOM)

    /**
     * Each child view is built on first access, so a layer that is never framed creates no
     * container, text view or shadow.
     */
    private val textContainerLazy: Lazy<FrameLayout> = lazy { FrameLayout(context) }
    private val textContainer: FrameLayout by textContainerLazy

    private val textViewLazy: Lazy<STRTextView> = lazy { STRTextView(context) }
    private val textView: STRTextView by textViewLazy

    private val retroBackgroundLazy: Lazy<View> = lazy { View(context) }
    private val retroBackground: View by retroBackgroundLazy

    /**
     * These pixel values are computed in applyFrame and read by the background setters and by
     * attachTextLayer. They stay 0 until applyFrame runs, which gives zero padding, radius and
     * margins.
     */
    private var textSize: Float = 0F
    private var lineHeight: Int = 0
    private var layerHeight: Int = 0
    private var layerWidth: Int = 0
    private var retroPadding: Int = 0
    private lateinit var storylyLayer: TextContent

    /**
     * These are the views whose animations animateTextViews starts and clearLayer stops. When it
     * is null, both methods skip the animation step.
     */
    var animatableTextViews: MutableList<View>? = null

    init {
        // Set accessibility properties for this view
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        ViewCompat.setAccessibilityDelegate(this, TextAccessibilityDelegate())
    }

    /**
     * Flat colour fill. Vertical padding is a third of textSize and horizontal padding a half, so
     * textSize 50 gives 16 px top and bottom and 25 px left and right.
     */
    private fun setSharpBackground(view: View) {
        val paddingTopBottom = (textSize / 3).toInt()
        val borderWidth = (textSize / 2).toInt()
        view.setPadding(borderWidth, paddingTopBottom, borderWidth, paddingTopBottom)
        view.setBackgroundColor(storylyLayer.backgroundColor.color)
    }

    /**
     * Same padding as the sharp style, on a rounded drawable whose corner radius is lineHeight / 3
     * by integer division before the float conversion. For example, lineHeight 60 gives radius 20.
     */
    private fun setSoftBackground(view: View) {
        val paddingTopBottom = (textSize / 3).toInt()
        val borderWidth = (textSize / 2).toInt()
        val radius = (lineHeight / 3).toFloat()
        val backgroundDrawable = createRoundedDrawable(
            color = storylyLayer.backgroundColor.color,
            cornerRadius = radius
        )
        view.setPadding(borderWidth, paddingTopBottom, borderWidth, paddingTopBottom)
        view.background = backgroundDrawable
    }

    /**
     * Same padding again with a larger corner radius of half the lineHeight, so 60 gives 30
     * against the soft style's 20.
     */
    private fun setRoundBackground(view: View) {
        val paddingTopBottom = (textSize / 3).toInt()
        val borderWidth = (textSize / 2).toInt()
        val radius = (lineHeight / 2).toFloat()
        val backgroundDrawable = createRoundedDrawable(
            color = storylyLayer.backgroundColor.color,
            cornerRadius = radius
        )
        view.setPadding(borderWidth, paddingTopBottom, borderWidth, paddingTopBottom)
        view.background = backgroundDrawable
    }

    /**
     * Counter effects animate the overlay's inner text view as well as the overlay, so both are
     * cleared. The list is then nulled, so a later animateTextViews pass finds nothing to start on
     * the removed views.
     */
    override fun reset() {
        animatableTextViews?.forEach { view ->
            // Stop instantly
            if (storylyLayerItem.animationScheme?.effectType == "counter") {
                (view as? AnimatedTextOverlay)?.textView?.clearAnimation()
            }
            view.clearAnimation()
        }
        removeAllViews()
        animatableTextViews = null
    }

    /**
     * Only TextContent layers are taken, and any other kind leaves every field unchanged. If no
     * text item was ever bound, storylyLayer stays uninitialised and applyFrame would throw on
     * reading it.
     */
    fun bindLayerItem(storylyLayerItem: StorylyLayerItem) {
        (storylyLayerItem.storylyLayer as? TextContent)?.let {
            storylyLayer = it
            this.storylyLayerItem = storylyLayerItem
            textView.text = storylyLayer.text
            rotation = storylyLayerItem.rotation
            textView.setFont(storylyLayer.font ?: STRFont(), LayerLoadNotifier(this@TextLayerView))
        }
    }

    override fun startEntrance() {
        // A missing scheme or animatedBy counts as Box, and Box without a counter effect animates
        // this whole view at once. Otherwise the static text is hidden and the animated layout is
        // built on a later main-thread pass, after layout has given textView the width and height
        // that attachTextLayer copies.
        if ((storylyLayerItem.animationScheme?.animatedBy ?: AnimatedBy.Box) != AnimatedBy.Box ||
            storylyLayerItem.animationScheme?.effectType == "counter"
        ) {
            val textLayerView = this@TextLayerView
            textView.visibility = View.INVISIBLE
            Handler(Looper.getMainLooper())
                .post {
                    attachTextLayer(textLayerView)
                }
        } else {
            animateView(this@TextLayerView, null)
        }
    }

    override fun applySafeFrame(safeFrame: SafeFrame) {
        // Font size and line spacing are percentages of frameScale.second. For example, fontSize 5
        // on a value of 1000 gives textSize 50 after flooring, lineSpacing 6 gives lineHeight 60,
        // and retroPadding is 50 / 8 = 6.
        textSize = floor((storylyLayer.fontSize ?: 0F) / 100 * safeFrame.size.second)
        lineHeight = ((storylyLayer.lineSpacing ?: 0F) / 100 * safeFrame.size.second).toInt()
        retroPadding = (textSize / 8).toInt()

        // Layer size is rounded up, so a width of 33.3 against a frameScale.first of 300 gives
        // 99.9 and becomes 100 px.
        layerHeight = ceil((storylyLayerItem.height / 100 * safeFrame.size.second)).toInt()
        layerWidth = ceil((storylyLayerItem.width / 100 * safeFrame.size.first)).toInt()

        val layoutParams =
            LayoutParams(
                layerWidth,
                layerHeight,
            )
        // AUTO resolves to RIGHT when isRtl() is true and to LEFT otherwise. The resolved enum's
        // ordinal picks from horizontalGravities, and an ordinal past index 2 falls back to
        // Gravity.LEFT.
        val startGravity =
            when (val horizontalAlignment = storylyLayer.horizontalAlignment) {
                HorizontalAlignment.AUTO -> {
                    if (isRtl()) {
                        HorizontalAlignment.RIGHT
                    } else {
                        HorizontalAlignment.LEFT
                    }
                }

                else -> horizontalAlignment
            }.let {
                horizontalGravities.getOrNull(it.ordinal)
                    ?: Gravity.LEFT
            }
        // The container wraps its content and is placed in the layer by the horizontal gravity
        // ORed with verticalGravities[verticalAlignment]. A verticalAlignment outside 0..2 throws
        // IndexOutOfBoundsException here.
        addView(
            textContainer,
            LayoutParams::class.java.getConstructor(Int::class.java, Int::class.java)
                .newInstance(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                    this.gravity = startGravity.or(
                        verticalGravities[storylyLayer.verticalAlignment]
                    )
                },
        )

        // The text view sits at the container's bottom-right, so the retro margins set later
        // offset it from the shadow, which is anchored top-left.
        textContainer.addView(
            textView,
            LayoutParams::class.java.getConstructor(Int::class.java, Int::class.java)
                .newInstance(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                    this.gravity = Gravity.BOTTOM or Gravity.RIGHT
                },
        )

        // applyPosition works on the layer-sized params before the next step assigns them to this
        // view, using the item's lazily computed x and y and the frame position.
        applyPosition(
            layoutParams = layoutParams,
            layerDegreeX = storylyLayerItem.lazyValue.value.x,
            layerDegreeY = storylyLayerItem.lazyValue.value.y,
            frameWidth = safeFrame.offset.first.toFloat(),
            frameHeight = safeFrame.offset.second.toFloat(),
        )
        this.layoutParams = layoutParams

        textView.setTextColor(storylyLayer.textColor.color)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        textView.setLineHeight(lineHeight)
        // The alignment is resolved as for the container gravity, but here it aligns the lines
        // inside the text view. TEXT_ALIGNMENT_GRAVITY makes the text follow this gravity.
        textView.gravity =
            when (val horizontalAlignment = storylyLayer.horizontalAlignment) {
                HorizontalAlignment.AUTO -> {
                    if (isRtl()) {
                        HorizontalAlignment.RIGHT
                    } else {
                        HorizontalAlignment.LEFT
                    }
                }

                else -> horizontalAlignment
            }.let {
                horizontalGravities.getOrNull(it.ordinal)
                    ?: Gravity.LEFT
            }
        textView.textAlignment = View.TEXT_ALIGNMENT_GRAVITY
        // Without font padding, the box height follows textSize and lineHeight only.
        textView.includeFontPadding = false

        // Decorations always span the whole text, and UNDERLINE_AND_STRIKE_THROUGH passes both
        // checks to get both spans. The spanned string replaces the plain text set in
        // bindLayerItem.
        val spannableString = SpannableString(storylyLayer.text)
        if (storylyLayer.decoration == TextDecoration.UNDERLINE ||
            storylyLayer.decoration == TextDecoration.UNDERLINE_AND_STRIKE_THROUGH
        ) {
            val span = UnderlineSpan()
            spannableString.setSpan(
                span,
                0,
                storylyLayer.text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
        if (storylyLayer.decoration == TextDecoration.STRIKE_THROUGH ||
            storylyLayer.decoration == TextDecoration.UNDERLINE_AND_STRIKE_THROUGH
        ) {
            val span = StrikethroughSpan()
            spannableString.setSpan(
                span,
                0,
                storylyLayer.text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
        textView.text = spannableString
        // A null maxLines leaves the line limit untouched; otherwise text past the limit ends in
        // an ellipsis.
        storylyLayer.maxLines?.let {
            textView.maxLines = it
            textView.ellipsize = TextUtils.TruncateAt.END
        }
        // expectAttached is true only for Box animation, so only then is the retro shadow added
        // now. Other modes get their shadow when attachTextLayer applies the background to the
        // animated layout.
        applyBackground(
            textView = textView,
            expectAttached =
            (storylyLayerItem.animationScheme?.animatedBy ?: AnimatedBy.Box) == AnimatedBy.Box,
        )
    }

    /**
     * Styles the given view, either the static text view or the animated layout, by
     * backgroundType. Types not listed get no padding or background.
     */
    fun applyBackground(
        textView: View,
        expectAttached: Boolean,
    ) {
        when (storylyLayer.backgroundType) {
            TextBackgroundType.SHARP -> {
                setSharpBackground(textView)
            }

            TextBackgroundType.SOFT -> {
                setSoftBackground(textView)
            }

            TextBackgroundType.ROUND -> {
                setRoundBackground(textView)
            }

            TextBackgroundType.RETRO -> {
                // Retro pads all four sides by the same amount, a third of textSize, so textSize
                // 50 gives 16 px on every side.
                val paddingTopBottom = (textSize / 3).toInt()
                val borderWidth = paddingTopBottom

                (textView.layoutParams as LayoutParams).also { params ->
                    params.topMargin = retroPadding
                    // The top and left margins of retroPadding set the text box apart from the
                    // top-left shadow. The cast requires the view to have been added with this
                    // LayoutParams type.
                    params.leftMargin = retroPadding
                    textView.layoutParams = params
                }
                textView.setPadding(
                    paddingTopBottom,
                    paddingTopBottom,
                    borderWidth,
                    borderWidth,
                )

                // Colours are swapped for the retro look: the shadow takes the text colour and the
                // text box takes the background colour.
                retroBackground.setBackgroundColor(storylyLayer.textColor.color)
                textView.setBackgroundColor(storylyLayer.backgroundColor.color)
                // The parent check adds the shadow only once, even when applyBackground runs a
                // second time for the animated layout. Measuring with AT_MOST first bounds the
                // text by the layer width and height.
                if (expectAttached && retroBackground.parent == null) {
                    val widthSpec =
                        MeasureSpec.makeMeasureSpec(
                            layerWidth,
                            MeasureSpec.AT_MOST,
                        )
                    val heightSpec =
                        MeasureSpec.makeMeasureSpec(
                            layerHeight,
                            MeasureSpec.AT_MOST,
                        )
                    textView.measure(widthSpec, heightSpec)
                    // The retro shadow takes the size of the layer's own text view
                    textContainer.addView(
                        retroBackground,
                        LayoutParams::class.java.getConstructor(Int::class.java, Int::class.java).newInstance(
                            this.textView.measuredWidth,
                            this.textView.measuredHeight,
                        ).apply {
                            gravity = Gravity.TOP or Gravity.LEFT
                        },
                    )
                    // The shadow was added after the text, so this keeps the text drawn above it.
                    textView.bringToFront()
                }
            }

            else -> {
            }
        }
    }

    companion object {
        /**
         * Runs one main-thread pass after startEntrance, once textView has been laid out. Its
         * laid-out size is used to size the animated layout to match the hidden static text.
         */
        private fun attachTextLayer(textLayerView: TextLayerView) {
            // Build the animatable text layout from the layer's text view
            val animatedTextView =
                textLayerView.buildTextLayout(
                    context = textLayerView.context,
                    textView = textLayerView.textView,
                    storylyLayerItem = textLayerView.storylyLayerItem,
                    textSize = textLayerView.textSize,
                    lineHeight = textLayerView.lineHeight,
                    isLtr = !textLayerView.isRtl(),
                )

            // The animated layout is placed bottom-right like the static text view, with the
            // static view's height, and its width is applied below as a minimum.
            textLayerView.textContainer.addView(
                animatedTextView,
                LayoutParams::class.java.getConstructor(Int::class.java, Int::class.java)
                    .newInstance(
                        LayoutParams.WRAP_CONTENT,
                        textLayerView.textView.height,
                    ).apply {
                        gravity = Gravity.BOTTOM or Gravity.RIGHT
                    },
            )

            animatedTextView.minimumWidth = textLayerView.textView.width
            textLayerView.applyBackground(
                textView = animatedTextView,
                expectAttached = true,
            )

            // Sets the stagger between views: 50 ms for Letter and 200 ms for every other value,
            // including a missing scheme.
            val delay =
                when (textLayerView.storylyLayerItem.animationScheme?.animatedBy) {
                    AnimatedBy.Letter -> 50L
                    else -> 200L
                }
            // View.post runs once the new view is attached, so the animations start only after the
            // layout is in place.
            animatedTextView.post {
                animateTextViews(
                    textLayerView = textLayerView,
                    delay = delay,
                )
            }
        }

        private fun animateTextViews(
            textLayerView: TextLayerView,
            delay: Long,
        ) {
            // Counter effects run each AnimatedTextOverlay's own animation in the scheme's
            // direction and skip other views. All other effects stagger by index, so the third
            // view with a 200 ms delay starts at 400 ms.
            textLayerView.animatableTextViews?.forEachIndexed { index, view ->
                if (textLayerView.storylyLayerItem.animationScheme?.effectType == "counter") {
                    (view as? AnimatedTextOverlay)?.animate(
                        textLayerView.storylyLayerItem.animationScheme?.animationDirection,
                    )
                } else {
                    textLayerView.animateView(
                        view = view,
                        startDelay = index * delay,
                    )
                }
            }
        }
    }
}
