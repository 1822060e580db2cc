/*
 * Builds a vertical canvas of an optional title, a media list and an optional action button,
 * styled and sized from CanvasData scaled by config.scale. setData stores the items, applies
 * colors, paddings and spacings, installs a new CanvasLayoutManager, hands the items to
 * CanvasMediaAdapter and, after the list's next layout, starts the first video. The owner wires
 * the click and viewed callbacks, and the layout manager reports each finished layout through
 * notifyContentViewed. playingPosition is shared by playNextVideo, pauseVideo and resumeVideo,
 * which all reach the player through the view holder attached at that adapter position.
 */
package com.fentavio.storyly.canvas.ui

import android.content.Context
import android.graphics.Paint
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.canvas.analytics.CanvasAnalyticRequest
import com.fentavio.storyly.canvas.config.CanvasWidgetConfig
import com.fentavio.storyly.canvas.data.model.CanvasButtonType
import com.fentavio.storyly.canvas.data.model.CanvasData
import com.fentavio.storyly.canvas.data.model.CanvasMediaItem
import com.fentavio.storyly.coreinternal.util.font.STRTextView

/**
 * The main canvas view.
 *
 * Layout: FrameLayout → LinearLayout (centered wrap-content)
 *   - STRTextView (title, optional)
 *   - RecyclerView (media items)
 *   - STRTextView (button, optional)
 */
internal class CanvasView(
    context: Context,
    private val config: CanvasWidgetConfig
) : FrameLayout(context) {

    /**
     * Invoked with the tapped media item; the adapter's lambda reads this property on every tap,
     * so it can be assigned after setData.
     */
    internal var onItemClick: ((CanvasMediaItem) -> Unit)? = null
    /**
     * Receives the data's button URL on each button tap, or an empty string when it is null.
     */
    internal var onButtonClick: ((String) -> Unit)? = null
    /**
     * Receives the ids of the media items currently laid out in the list.
     */
    internal var onContentViewed: ((List<Int>) -> Unit)? = null
    internal var trackEvent: ((CanvasAnalyticRequest) -> Unit)? = null

    private val mainLayout: LinearLayout by lazy {
        LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
        }
    }

    private val titleView: STRTextView by lazy(TextViewFactory(context))

    /**
     * Uses the lazily built adapter; clipping is off so children may draw past their own bounds
     * and into the list's padding.
     */
    private val recyclerView: RecyclerView by lazy {
        RecyclerView(context).apply {
            clipChildren = false
            clipToPadding = false
            adapter = this@CanvasView.adapter
        }
    }

    private val button: STRTextView by lazy {
        STRTextView(context).apply {
            // Hidden like the title until setData finds text for it.
            visibility = GONE
            isClickable = true
            isFocusable = true
            // Minimum height of 48 units in pixels, e.g. scale 2.5 gives 120 px, with any fraction
            // truncated.
            minHeight = (48 * config.scale).toInt()
            setOnClickListener { onButtonClick?.invoke(buttonUrl.orEmpty()) }
        }
    }

    internal val adapter: CanvasMediaAdapter by lazy(AdapterFactoryLambda(this))

    private var items: List<CanvasMediaItem> = emptyList()
    internal var canvasId: String? = null
    private var buttonUrl: String? = null

    /** Adapter position of the video that was last started. */
    private var playingPosition: Int? = null

    /**
     * Ids of the media items bound to the list's currently attached children, in child order;
     * children whose holder is not a CanvasViewHolder or has no item are skipped, so an empty list
     * gives an empty result.
     */
    private val displayedItemIds: List<Int>
        get() = (0 until recyclerView.childCount).mapNotNull { index ->
            val child = recyclerView.getChildAt(index) ?: return@mapNotNull null
            (recyclerView.getChildViewHolder(child) as? CanvasViewHolder)?.view?.canvasMediaItem?.id
        }

    /**
     * Forcing the lazy views here builds the hierarchy once; the column fills the width and wraps
     * its height, so it sits vertically centered in the frame.
     */
    init {
        addView(mainLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        })

        mainLayout.addView(titleView, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ))

        mainLayout.addView(recyclerView, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ))
        // The button gravity is set per type in setData (FillButton → center, otherwise start).
        mainLayout.addView(button, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.START
        })

        items = emptyList()
    }

    /**
     * Starts the first video after [afterPosition], falling back to the first video in the list.
     */
    internal fun playNextVideo(afterPosition: Int) {
        // The first item with a video URL is the fallback, and a video after afterPosition
        // overrides it. E.g. items [image, video, image, video]: afterPosition 1 picks 3,
        // afterPosition 3 finds nothing later and falls back to 1, and a list without videos gives
        // null.
        var position = items.withIndex().firstOrNull { (_, item) -> item.videoUrl != null }?.index
        items.withIndex().firstOrNull { (index, item) -> index > afterPosition && item.videoUrl != null }?.let {
            position = it.index
        }
        // Recorded before the holder lookup, so pause and resume target this position even when
        // its holder is not attached yet.
        playingPosition = position
        val target = position ?: return
        // Null when that position has not been laid out, in which case nothing starts.
        val mediaView = (recyclerView.findViewHolderForAdapterPosition(target) as? CanvasViewHolder)?.view ?: return
        // A Media3 player in STATE_ENDED does not restart on play(), so it is first rewound to the
        // start.
        if (mediaView.player?.playbackState == Player.STATE_ENDED) {
            mediaView.player?.seekTo(0L)
        }
        mediaView.player?.play()
        mediaView.scheduleImpression()
    }

    /**
     * Dimensions are data values multiplied by config.scale and truncated to whole pixels, e.g.
     * padding 12 at scale 2.75 becomes 33 px.
     */
    fun setData(data: CanvasData) {
        this.items = data.items
        this.canvasId = data.canvasId?.toString()
        this.buttonUrl = data.buttonUrl
        val style = data.style

        // Canvas background
        setBackgroundColor(style.backgroundColor.color)

        // Canvas padding
        val hPad = (style.horizontalPadding * config.scale).toInt()
        val vPad = (style.verticalPadding * config.scale).toInt()
        mainLayout.setPadding(hPad, vPad, hPad, vPad)

        val spacingPx = (style.spacing * config.scale).toInt()
        val buttonSpacingPx = (style.buttonSpacing * config.scale).toInt()
        val titleSpacingPx = (style.titleSpacing * config.scale).toInt()

        // Title
        if (!data.title.isNullOrEmpty() && style.titleEnabled) {
            titleView.visibility = VISIBLE
            titleView.text = data.title
            titleView.setTextColor(style.titleTextColor.color)
            titleView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                style.titleTextSize * config.scale
            )
            titleView.setFont(style.titleFont) { }
        } else {
            titleView.visibility = GONE
        }

        // Button
        if (!data.buttonText.isNullOrEmpty()) {
            button.visibility = VISIBLE
            button.text = data.buttonText
            button.setTextColor(style.buttonTextColor.color)
            button.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                style.buttonTextSize * config.scale
            )
            button.setFont(style.buttonFont) { }

            val isFill = style.buttonType == CanvasButtonType.FillButton

            // Underline only when the button is not a FillButton.
            button.paintFlags = if (isFill) {
                // Clears only the underline bit and keeps the other paint flags; the else branch
                // sets that bit.
                button.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
            } else {
                button.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            }

            // FillButton spans the canvas width (centered text); other types hug their content, start-aligned.
            button.gravity = if (isFill) Gravity.CENTER else Gravity.START
            (button.layoutParams as? LinearLayout.LayoutParams)?.let { lp ->
                lp.width = if (isFill) LinearLayout.LayoutParams.MATCH_PARENT
                           else LinearLayout.LayoutParams.WRAP_CONTENT
                lp.gravity = if (isFill) Gravity.CENTER_HORIZONTAL else Gravity.START
                // Reassigning the params makes the new width and gravity take effect on the next
                // layout.
                button.layoutParams = lp
            }

            // Draw the fill, stroke and radius of a FillButton.
            if (isFill) {
                button.background = CornerRadiusDrawable(style.buttonBorderRadius).apply {
                    setColor(style.buttonBgColor.color)
                    if (style.buttonBorderWidth > 0f) {
                        // The stroke is clamped to at least 1 px, so a thin positive border, e.g.
                        // 0.3 at scale 2 truncating to 0, still shows.
                        setStroke(
                            (style.buttonBorderWidth * config.scale).toInt().coerceAtLeast(1),
                            style.buttonBorderColor.color
                        )
                    }
                }
                val bHPad = (style.buttonHorizontalPadding * config.scale).toInt()
                val bVPad = (style.buttonVerticalPadding * config.scale).toInt()
                button.setPadding(bHPad, bVPad, bHPad, bVPad)
            } else {
                // Non-fill buttons draw as plain underlined text with no background or padding.
                button.background = null
                button.setPadding(0, 0, 0, 0)
            }
        } else {
            button.visibility = GONE
        }

        // Title→RecyclerView gap (only meaningful when title is visible).
        (recyclerView.layoutParams as? LinearLayout.LayoutParams)?.let { lp ->
            lp.topMargin = if (titleView.visibility == VISIBLE) titleSpacingPx else 0
            // The margin reads the title's visibility as left by the title block above, so this
            // must run after it.
            recyclerView.layoutParams = lp
        }

        // Button gap.
        (button.layoutParams as? LinearLayout.LayoutParams)?.let { lp ->
            lp.topMargin = buttonSpacingPx
            button.layoutParams = lp
        }

        // Configure the layout manager
        val masonryLayout = CanvasLayoutManager(
            gridType = style.template,
            spacing = spacingPx,
            aspectRatio = style.itemRatio
        )
        // Each completed layout pass reports the ids then attached through onContentViewed.
        masonryLayout.layoutCallback = ContentRefreshLambda(this)
        // A new layout manager is installed on every setData call, replacing the previous one.
        recyclerView.layoutManager = masonryLayout

        adapter.items = items
        adapter.ratio = style.mediaRadius
        adapter.autoPlay = style.playButtonEnabled
        adapter.config = config
        // Rebinds every item, since the whole list and its styling may have changed.
        adapter.notifyDataSetChanged()

        // Starts the first video once the list has been laid out.
        recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Removed on its first callback so it fires once per setData; holders exist only
                // after layout, so an earlier start would find no view holder. Passing -1 makes
                // every video a candidate, so the first video starts.
                v.removeOnLayoutChangeListener(this)
                playNextVideo(-1)
            }
        })
    }

    /** Releases the media views currently attached to the list. */
    fun release() {
        // Only holders attached as children are reached; holders the RecyclerView has detached or
        // cached are not released here.
        for (i in 0 until recyclerView.childCount) {
            (recyclerView.getChildViewHolder(recyclerView.getChildAt(i)) as? CanvasViewHolder)?.view?.releasePlayer()
        }
    }

    /** Pauses the video that was last started. */
    fun pauseVideo() {
        // Does nothing when no video was started or no holder is attached at that position.
        val position = playingPosition ?: return
        (recyclerView.findViewHolderForAdapterPosition(position) as? CanvasViewHolder)?.view?.player?.pause()
    }

    /** Resumes the video that was last started. */
    fun resumeVideo() {
        // Uses the same lookup as pauseVideo; unlike playNextVideo it does not rewind an ended
        // player.
        val position = playingPosition ?: return
        (recyclerView.findViewHolderForAdapterPosition(position) as? CanvasViewHolder)?.view?.player?.play()
    }

    /**
     * Notifies the owner of the currently displayed items.
     */
    fun notifyContentViewed() {
        onContentViewed?.invoke(displayedItemIds)
    }
}
