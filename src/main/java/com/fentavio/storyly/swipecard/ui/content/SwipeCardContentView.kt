/*
 * Lays out a swipe-card widget: a title and description at the top, a centered product card list,
 * an icon row below it, and an empty-state panel. All of these are sized from this view's measured
 * width and the configured scale. setData applies colors, text and text sizes at once, loads the
 * style font in the background, then posts the layout build and the child setData calls until
 * after measurement. Assigning items forwards them to the card list and switches between showing
 * the list and the empty state. Child views are created lazily and reused each time the layout is
 * rebuilt.
 */
package com.fentavio.storyly.swipecard.ui.content

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.util.font.FontManager
import com.fentavio.storyly.swipecard.config.SwipeCardWidgetConfig
import com.fentavio.storyly.swipecard.data.model.SwipeCardData
import com.fentavio.storyly.coreinternal.ui.TrackEventLambda
import com.fentavio.storyly.swipecard.ui.list.SwipeCardRecyclerView

internal class SwipeCardContentView(
    context: Context,
    val config: SwipeCardWidgetConfig,
    val trackEvent: TrackEventLambda
) : RelativeLayout(context) {
    init {
        // Lets children draw outside this view's bounds instead of being clipped at its edges.
        clipChildren = false
        id = generateViewId()
    }

    private val fontManager: FontManager by lazy { FontManager(context) }
    internal val titleTextView: TextView by lazy { TextView(context).apply { typeface = Typeface.DEFAULT_BOLD } }
    internal val descriptionTextView: TextView by lazy { TextView(context) }
    private val textContainer: LinearLayout by lazy(LinearLayoutFactory(context))
    internal val recyclerView: SwipeCardRecyclerView by lazy(ProductCardFactory(context, this))
    private val swipeCardIconContainer: SwipeCardIconsView by lazy(CardViewFactory(context, this))
    private val emptyStateView: TitleContainerView by lazy { TitleContainerView(context, config) }

    /**
     * Every assignment runs animateContentIn, so an empty list switches the widget to the empty
     * state.
     */
    internal var items: List<STRProductItem>
        get() = recyclerView.items
        set(value) {
            recyclerView.items = value
            animateContentIn()
        }

    internal var itemSize: Size?
        get() = recyclerView.itemSize
        set(value) {
            recyclerView.itemSize = value
        }

    /**
     * Rebuilds the whole child tree from measuredWidth, so it must run after measurement, which is
     * why setData posts it.
     */
    private fun setupLayout(cardHeight: Int) {
        // The same lazily created views are detached first because addView throws if a view
        // already has a parent, so a second setData would otherwise fail here.
        swipeCardIconContainer.removeAllViews()
        textContainer.removeAllViews()
        removeAllViews()

        // For a 400 px measured width this gives 20 px side margins and a 4 px gap below the
        // title.
        val titleMargins = (measuredWidth * 0.05f).toInt()
        val descBottomMargin = (measuredWidth * 0.01f).toInt()
        textContainer.addView(
            titleTextView,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                setMargins(titleMargins, 0, titleMargins, descBottomMargin)
            }
        )
        textContainer.addView(
            descriptionTextView,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                setMargins(titleMargins, 0, titleMargins, 0)
            }
        )
        addView(
            textContainer,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                addRule(ABOVE, recyclerView.id)
                addRule(ALIGN_PARENT_TOP)
            }
        )

        // The scaled card height grows by 7.5%: cardHeight 300 at scale 1 gives 300 + 22.5,
        // truncated to 322 px.
        val recyclerViewHeight = (cardHeight * config.scale).toInt().let {
            (it + it * 0.025f * 3).toInt()
        }
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, recyclerViewHeight).apply {
            addRule(CENTER_IN_PARENT)
            setMargins(titleMargins, 0, titleMargins, 0)
        })

        addView(
            swipeCardIconContainer,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                addRule(BELOW, recyclerView.id)
                addRule(ALIGN_PARENT_BOTTOM)
                setMargins(titleMargins, 0, titleMargins, 0)
            }
        )

        // At 400 px width the empty state gets 50 px side margins and a 28 px bottom margin.
        val emptyStateMargins = (measuredWidth * 0.125f).toInt()
        val emptyStateBottomMargin = (measuredWidth * 0.07f).toInt()
        addView(
            emptyStateView,
            LayoutParams(LayoutParams.MATCH_PARENT, 0).apply {
                addRule(BELOW, textContainer.id)
                addRule(ALIGN_PARENT_BOTTOM)
                setMargins(emptyStateMargins, 0, emptyStateMargins, emptyStateBottomMargin)
            }
        )
    }

    fun setData(swipeCardData: SwipeCardData) {
        val style = swipeCardData.style
        // Color.parseColor throws IllegalArgumentException on an unparseable string, so a
        // malformed style color stops setData at this point.
        setBackgroundColor(Color.parseColor(style.backgroundColor))

        // Sizes are applied in raw pixels, so a style size of 16 at scale 1.5 becomes 24 px.
        val titleTextSize = style.titleTextSize * config.scale
        val descriptionTextSize = style.descTextSize * config.scale
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)
        titleTextView.text = swipeCardData.title
        titleTextView.setTextColor(Color.parseColor(style.titleColor))
        descriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, descriptionTextSize)
        descriptionTextView.text = swipeCardData.description
        descriptionTextView.setTextColor(Color.parseColor(style.descriptionColor))

        recyclerView.font = style.font

        // The result is posted to the main looper so both typefaces are set on the UI thread
        // whichever thread delivers the font; until then the title keeps its bold default.
        fontManager.fetchFont(style.font) {
            Handler(Looper.getMainLooper()).post {
                titleTextView.typeface = it
                descriptionTextView.typeface = it
            }
        }

        // Deferred with post so measuredWidth is known; the layout is rebuilt before the empty
        // state and icon row receive their data.
        post {
            setupLayout(style.cardHeight)
            emptyStateView.setData(swipeCardData)
            swipeCardIconContainer.setData(swipeCardData)
        }
    }

    /**
     * The views being hidden snap to alpha 0 when the animation starts, while the views being
     * shown animate to 1 over 200 ms from their current alpha.
     */
    fun animateContentIn() {
        if (recyclerView.items.isEmpty())
            emptyStateView.animate()
                .alpha(1f)
                .setDuration(200)
                .withStartAction {
                    recyclerView.alpha = 0f
                    swipeCardIconContainer.alpha = 0f
                }
                .start()
        else {
            swipeCardIconContainer.animate()
                .alpha(1f)
                .setDuration(200)
                .start()
            recyclerView.animate()
                .alpha(1f)
                .setDuration(200)
                .withStartAction {
                    emptyStateView.alpha = 0f
                }
                .start()
        }
    }

    companion object {
        @JvmField
        internal var instanceCount: Int = 0
    }
}
