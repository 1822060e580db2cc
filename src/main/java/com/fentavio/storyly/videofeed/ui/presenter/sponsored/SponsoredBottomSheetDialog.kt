/*
 * Shows sponsored story info in a bottom sheet. The sheet is built from an inflated layout whose
 * required child views are checked when the dialog is constructed. The title and description take
 * their text from StoryGroupSponsoredData and their typeface from the reels list config. The close
 * icon dismisses the sheet. Because binding is a property initializer declared before init, it is
 * ready when init sets the content view and calls bind.
 */
package com.fentavio.storyly.videofeed.ui.presenter.sponsored

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.fentavio.storyly.videofeed.R
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.StoryGroupSponsoredData
import com.fentavio.storyly.videofeed.databinding.SponsoredBottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class SponsoredBottomSheetDialog(
    context: Context,
    private val config: VideoFeedConfig,
    private val sponsoredData: StoryGroupSponsoredData
) : BottomSheetDialog(context, R.style.StorylySponsoredSheetTheme) {

    /**
     * Views are checked in a fixed order: close icon, description, separator, space, title. Before
     * each lookup missingId is set to that view's id, so a failure leaves it naming the first view
     * not found.
     */
    private val binding: SponsoredBottomSheetBinding = run {
        val view = LayoutInflater.from(context).inflate(R.layout.st_sponsored_bottom_sheet, null, false)
        // Id of the first required child view that could not be found
        var missingId = R.id.closeImageView
        val closeImageView = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
        if (closeImageView != null) {
            missingId = R.id.descTextView
            val descTextView = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
            if (descTextView != null) {
                missingId = R.id.separator
                // The separator and space views must exist, but they are only checked and are not
                // kept in the binding.
                if (ViewBindings.findChildViewById<View>(view, missingId) != null) {
                    missingId = R.id.spaceView
                    if (ViewBindings.findChildViewById<View>(view, missingId) != null) {
                        missingId = R.id.titleTextView
                        val titleTextView = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                        if (titleTextView != null) {
                            return@run SponsoredBottomSheetBinding(
                                view as ConstraintLayout,
                                closeImageView,
                                descTextView,
                                titleTextView
                            )
                        }
                    }
                }
            }
        }
        // Any missing view makes construction throw, so the dialog can never be created with an
        // incomplete layout.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    init {
        // Apply content view to the bottom sheet dialog
        setContentView(binding.root)

        // bind runs after setContentView, using the same binding whose views are now the dialog's
        // content.
        binding.bind()
    }

    private fun SponsoredBottomSheetBinding.bind() {
        // binding title text view with sponsored title text
        titleTextView.apply {
            // The title and description both use config.reelsList.typeface, so the sheet's fonts
            // follow the reels list.
            typeface = config.reelsList.interactiveTypeface
            text = sponsoredData.tag
        }

        // binding  desc text view with sponsored desc text
        descTextView.apply {
            typeface = config.reelsList.interactiveTypeface
            text = sponsoredData.description
        }
        // onClick callback listener on closeImageView
        closeImageView.setOnClickListener {
            // Closing only dismisses the dialog; it does not notify any other code.
            dismiss()
        }
    }
}
