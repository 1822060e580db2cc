/*
 * Builds the reels header from a layout and attaches it to the given container as soon as the
 * object is created. It has two delegated properties. Assigning a group item binds the sponsored
 * label and the close button. Assigning the current index refreshes the "current of total"
 * indicator. The indicator reads the group item, so set the item before the index, or the total
 * shown will be stale. Fades show or hide the whole header.
 */
package com.fentavio.storyly.videofeed.ui.group

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBindings
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.videofeed.R
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import com.fentavio.storyly.videofeed.databinding.ItemActionBinding
import com.fentavio.storyly.videofeed.ui.presenter.sponsored.SponsoredBottomSheetDialog
import com.fentavio.storyly.videofeed.util.ScreenUtils
import com.fentavio.storyly.videofeed.util.ui.createRoundedDrawable

internal class ReelsHeaderView(
    holder: ViewGroup,
    localizationManager: LocalizationManager,
    config: VideoFeedConfig,
) {

    private val container: ViewGroup = holder

    private val config: VideoFeedConfig = config

    /**
     * This runs before the observers are declared, so the views already exist when an observer
     * callback touches them.
     */
    private val binding: ItemActionBinding = run {
        val rootLayout = LayoutInflater.from(container.context).inflate(
            R.layout.reels_header_view, null, false
        )

        // Every child of the header layout must exist, otherwise the binding fails
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(rootLayout, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootLayout.resources.getResourceName(id))

        val closeButton = requireChild<ImageView>(R.id.reels_close_button)
        requireChild<RelativeLayout>(R.id.reels_hedaer_container)
        val indicatorContainer = requireChild<LinearLayout>(R.id.reels_indicator_container)
        requireChild<ImageView>(R.id.reels_indicator_image)
        val indicatorText = requireChild<TextView>(R.id.reels_indicator_text)
        val sponsoredImage = requireChild<AppCompatImageView>(R.id.reels_sponsored_image)
        val sponsoredLayout = requireChild<LinearLayout>(R.id.reels_sponsored_layout)
        val sponsoredText = requireChild<TextView>(R.id.reels_sponsored_text)

        // The arguments are positional, so their order must match the binding's constructor. The
        // root cast requires the layout's root to be a LinearLayout. Two required children are
        // only checked for presence and are not kept.
        ItemActionBinding(
            rootLayout as LinearLayout,
            closeButton,
            indicatorContainer,
            indicatorText,
            sponsoredImage,
            sponsoredLayout,
            sponsoredText,
        )
    }

    /**
     * Both observers must be declared before the properties that delegate to them, because
     * properties initialize in declaration order.
     */
    private val storylyGroupItemObserver = StorylyGroupItemObserver(this)

    private val currentIndexObserver = CurrentIndexObserver(this)

    internal var storylyGroupItem: StorylyGroupItem? by storylyGroupItemObserver

    var storylyCurrentIndex: Int? by currentIndexObserver

    /**
     * This must be assigned before the close button is tapped, or the click throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var onClosed: () -> Unit

    init {
        container.addView(binding.rootLayout)
    }

    fun bindCloseButton() {
        val drawable = AppCompatResources.getDrawable(
            container.context,
            com.fentavio.storyly.coreinternal.R.drawable.st_close
        )

        // The button is still bound when it is hidden, so toggling visibility alone brings it back
        // working.
        binding.iconImage.visibility = if (config.reelsList.closeVisible) View.VISIBLE else View.GONE

        binding.iconImage.setImageDrawable(drawable)
        binding.iconImage.setOnClickListener {
            onClosed.invoke()
        }
    }

    fun bindSponsoredLayout() {
        val sponsoredData = storylyGroupItem?.sponsoredData
        // The bold typeface is applied even when the item carries no sponsored data.
        binding.footerText.setTypeface(Typeface.DEFAULT_BOLD)
        if (sponsoredData == null) {
            binding.footerText.text = null
            binding.closeImage.visibility = View.GONE
            binding.footerLayout.background = null
            binding.footerLayout.setOnClickListener(null)
            binding.footerLayout.isClickable = false
            return
        }
        binding.footerText.text = sponsoredData.tag
        binding.closeImage.visibility = View.VISIBLE

        binding.footerLayout.background = binding.footerLayout.createRoundedDrawable(Color.parseColor("#33000000"), ScreenUtils.dpToPx(12), null, 0)

        binding.footerLayout.setOnClickListener {
            // Each tap creates and shows a new dialog for the sponsored data captured at bind
            // time.
            SponsoredBottomSheetDialog(container.context, config, sponsoredData).show()
        }
    }

    fun updateIndicator() {
        // With no item or no stories, the total is 0.
        val total = storylyGroupItem?.stories?.size ?: 0

        // The indicator shows only for groups with two or more stories.
        binding.actionLayout.visibility = if (total <= 1) View.GONE else View.VISIBLE

        // Converts the zero-based index to one-based for display; for example, index 2 of 5
        // stories passes 3 and 5 to the string. A null index stays null.
        val current = storylyCurrentIndex?.plus(1)
        val text = container.context.getString(R.string.reels_header_indicator, current, total)

        binding.actionText.text = text

        binding.actionLayout.background = binding.footerLayout.createRoundedDrawable(Color.parseColor("#33000000"), ScreenUtils.dpToPx(12), null, 0)
    }

    fun fadeIn(view: View) {
        // Cancelling first stops a pending fade-out end action, which only runs on normal
        // completion, from hiding the view after this fade-in.
        view.animate().cancel()
        // The view is made visible at the start, so the alpha rise can be seen.
        view.animate().alpha(1F).setDuration(200)
            .withStartAction { view.visibility = View.VISIBLE }
    }

    fun fadeOut(view: View) {
        view.animate().cancel()
        view.animate().alpha(0F).setDuration(200)
            .withStartAction { }
            .withEndAction { view.visibility = View.GONE }
    }

    fun setVisible(value: Boolean) {
        when (value) {
            true -> fadeIn(binding.rootLayout)
            false -> fadeOut(binding.rootLayout)
        }
    }
}
