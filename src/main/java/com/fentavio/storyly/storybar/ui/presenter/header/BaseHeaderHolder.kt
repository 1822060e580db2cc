/*
 * Builds and drives the top bar of a story screen from the presenter's config and current group
 * item. On construction it sets up accessibility, the visibility flags, the close button, the
 * avatar and its Glide image load, the sponsored label and the play toggle. All views come from
 * parentBinding. The avatar pieces are created lazily and nested as image inside card inside frame
 * inside the icon view. Subclasses supply the current item and index and react to index changes,
 * while playState lives in playStateObserver. fadeIn and fadeOut animate the root's alpha and
 * switch its visibility at the start or end of each fade.
 */
package com.fentavio.storyly.storybar.ui.presenter.header

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.ViewCompat
import com.fentavio.storyly.coreinternal.R as CoreR
import com.fentavio.storyly.storybar.R
import com.fentavio.storyly.storybar.data.StoryItem
import com.fentavio.storyly.storybar.ui.presenter.sponsored.SponsoredDialog
import com.fentavio.storyly.storybar.util.AccessibilityUtils
import com.fentavio.storyly.storybar.util.DimensionUtils
import com.fentavio.storyly.storybar.util.ui.AccessibilityDelegate
import com.fentavio.storyly.storybar.util.ui.BackgroundDrawableFactory
import com.fentavio.storyly.storybar.util.ui.FocalTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * Subclass property delegates are still unset while this init block runs, so the block may only
 * use parentBinding, storyGroup and the lazy views, and must never read storylyItem,
 * storylyCurrentIndex or other subclass members.
 */
internal abstract class BaseHeaderHolder(
    private val storyGroup: HeaderPresenter,
    val parentBinding: HeaderViews
) {
    abstract var storylyItem: StoryItem?
    abstract var storylyCurrentIndex: Int?

    private val cardView by lazy(CardViewFactory(this, storyGroup))
    private val avatarImage by lazy(ImageViewFactory(this))
    private val frameLayout by lazy(FrameLayoutFactory(this))
    private val borderDrawable by lazy(ScrollContainerFactory(this))
    private val closeIcon by lazy(CloseIconFactory(this))
    protected val shareIcon by lazy(ShareIconFactory(this))

    val storylyItemObserver = TitleObserver(this, storyGroup)
    protected val playStateObserver = PlayToggleObserver(storyGroup)

    /**
     * Reads and writes are handled by playStateObserver, so an assignment such as the one in
     * resetPlayState passes through it.
     */
    var playState: HeaderPlaybackState by playStateObserver

    init {
        parentBinding.let {

            // Setup accessibility
            it.iconTitleContainer.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            // The container is marked important and the title is not, so accessibility treats the
            // container as the one element instead of reading the title on its own.
            ViewCompat.setAccessibilityDelegate(it.iconTitleContainer, AccessibilityDelegate())
            it.iconTitleContainer.contentDescription = ""
            it.titleView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO

            // Setup views
            it.iconImageView.visibility = if (storyGroup.config.headerStyling.isIconVisible) View.VISIBLE else View.GONE
            it.titleView.visibility = if (storyGroup.config.headerStyling.isTitleVisible) View.VISIBLE else View.GONE
            it.closeButton.visibility = if (storyGroup.config.headerStyling.isCloseButtonVisible) View.VISIBLE else View.GONE

            it.closeButton.setImageDrawable(closeIcon)

            it.titleView.setTextColor(Color.WHITE)
            it.titleView.typeface = Typeface.DEFAULT_BOLD
            // The pair holds a TypedValue unit and a size, so for example COMPLEX_UNIT_SP with 14
            // gives a 14sp title.
            it.titleView.setTextSize(
                storyGroup.config.headerStyling.titleTextSize.first,
                storyGroup.config.headerStyling.titleTextSize.second.toFloat()
            )

            cardView.addView(
                avatarImage,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )

            frameLayout.addView(
                cardView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                ).apply {
                    // Insets the card on every side by border distance plus thickness, in pixels,
                    // so 2 and 3 give a 5 px ring for borderDrawable to draw in.
                    with(storyGroup.iconBorderDistance + storyGroup.iconBorderThickness) {
                        setMargins(this, this, this, this)
                    }
                }
            )

            it.iconImageView.addView(
                frameLayout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            borderDrawable.setBorderColor(storyGroup.config.headerStyling.borderColor)
            borderDrawable.setAvatarBackgroundColor(Color.TRANSPARENT)

            it.closeButton.setOnClickListener { view -> onCloseClick(view) }

            // Added after cardView so the border is drawn above the avatar, because FrameLayout
            // draws its children in insertion order.
            frameLayout.addView(borderDrawable)

            // With the gradient turned off, the root has no background at all.
            it.binding.root.background =
                if (storyGroup.config.headerStyling.isGradientVisible) AppCompatResources.getDrawable(
                    it.binding.root.context,
                    CoreR.drawable.st_header_gradient
                ) else null

            setupSponsoredLabel()
            setupVideoButton()

            val focus = storyGroup.storylyGroupItem?.style?.focalPoint
            val requestOptions: RequestOptions
            val trans = FocalTransformation(focus)
            // The focal transformation runs first and the corners are rounded on its output. With
            // a radius of 0 or less, only the focal step applies.
            if (storyGroup.avatarCornerRadius > 0) {
                requestOptions = RequestOptions.bitmapTransform(
                    MultiTransformation(
                        trans,
                        RoundedCorners(storyGroup.avatarCornerRadius)
                    )
                )
            } else {
                requestOptions = RequestOptions.bitmapTransform(
                    MultiTransformation(trans)
                )
            }

            // The image is loaded with the application context, so the request is not tied to an
            // activity or fragment lifecycle. The URL and focal point are read once here from the
            // group item of the moment.
            Glide.with(it.binding.root.context.applicationContext)
                .load(storyGroup.storylyGroupItem?.iconUrl)
                .apply(requestOptions)
                .into(this.avatarImage)
        }
    }

    /**
     * The play toggle is shown and wired only when accessibility is enabled. Otherwise the button
     * is left as inflated.
     */
    private fun setupVideoButton() {
        val context = storyGroup.holder.context
        if(!AccessibilityUtils.isAccessibilityEnabled(context)) return
        parentBinding.playToggleButton.apply {
            visibility = View.VISIBLE
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            contentDescription = storyGroup.localizationManager.getLocalizedString(R.string.st_desc_video_play)

            setImageResource(CoreR.drawable.st_video_play)

            setOnClickListener { view -> onPlayToggleClick(view) }
        }
    }

    /**
     * Hides the label when the group has no sponsored data. Otherwise it shows the data's text, or
     * the localized default when that text is null, on a background with 12dp rounded corners.
     * Tapping the label opens a SponsoredDialog for that data.
     */
    private fun setupSponsoredLabel() {
        val data = storyGroup.storylyGroupItem?.sponsoredData
        if (data != null) {
            parentBinding.apply {
                sponsoredLayout.visibility = View.VISIBLE
                sponsoredText.typeface = Typeface.DEFAULT_BOLD
            }
        } else {
            parentBinding.sponsoredLayout.visibility = View.GONE
        }

        data?.let { sponsoredData ->
            parentBinding.apply {
                sponsoredText.text =
                    sponsoredData.tag ?: storyGroup.localizationManager.getLocalizedString(R.string.sponsored_text)
                sponsoredImage.visibility = View.VISIBLE
                sponsoredLayout.background = BackgroundDrawableFactory.create(
                    view = sponsoredLayout,
                    color = Color.parseColor("#33000000"),
                    radius = DimensionUtils.dpToPx(12)
                )
                sponsoredLayout.setOnClickListener {
                    SponsoredDialog(storyGroup.holder.context, storyGroup.config, sponsoredData).show()
                }
            }
        }
    }

    /**
     * By default this hook only fades the header in. The duration argument is unused here.
     */
    protected open fun onPlaybackStarted(storyDuration: Long?) {
        fadeIn()
    }

    protected open fun onTick(playbackDuration: Long) {}

    protected open fun resetPlayState() {
        playState = HeaderPlaybackState.None
    }


    protected abstract fun onSelectedIndexChanged(selectedIndex: Int?)

    /**
     * View.animate() hands back the same animator for this view, so the cancel, start action,
     * alpha target and 400 ms duration set in separate calls make up one animation. Cancelling
     * first stops a fade that is still running.
     */
    private fun fadeIn() {
        parentBinding.binding.root.animate().cancel()
        parentBinding.binding.root.animate().withStartAction { onFadeInStarted() }
        parentBinding.binding.root.animate().alpha(1.0f)
            .setDuration(400L)
    }

    /**
     * Mirrors fadeIn. Alpha goes to 0 over 400 ms, and the root becomes GONE only once the
     * animation ends, so it then takes no layout space or touches.
     */
    fun fadeOut() {
        parentBinding.binding.root.animate().cancel()
        parentBinding.binding.root.animate().withStartAction { onFadeOutStarted() }
        parentBinding.binding.root.animate().withEndAction { onFadeOutEnded() }.alpha(0.0f)
            .setDuration(400L)
    }

    private companion object {
        /**
         * These extensions sit inside the class's companion, which lets them reach the private
         * storyGroup. The clicked view is ignored.
         */
        fun BaseHeaderHolder.onCloseClick(view: View) {
            storyGroup.onClosed()
        }

        fun BaseHeaderHolder.onPlayToggleClick(view: View) {
            // Passes true only when the current playState is Replay, and false for every other
            // state.
            storyGroup.onPlayToggleClicked.invoke(this.playState == HeaderPlaybackState.Replay)
        }

        fun BaseHeaderHolder.onFadeInStarted() {
            // Runs at the start of the fade-in, so the view is visible while its alpha rises.
            parentBinding.binding.root.visibility = View.VISIBLE
        }

        fun BaseHeaderHolder.onFadeOutEnded() {
            parentBinding.binding.root.visibility = View.GONE
        }

        fun BaseHeaderHolder.onFadeOutStarted() {

        }
    }
}
