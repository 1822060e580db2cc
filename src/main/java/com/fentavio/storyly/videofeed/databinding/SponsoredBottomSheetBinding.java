/*
 * Views of layout st_sponsored_bottom_sheet that the sponsored sheet keeps, in the hand-written
 * binding style of this package: the root, the close icon, the description and the title.
 */
package com.fentavio.storyly.videofeed.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SponsoredBottomSheetBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final AppCompatImageView closeImageView;
    public final AppCompatTextView descTextView;
    public final AppCompatTextView titleTextView;

    public SponsoredBottomSheetBinding(ConstraintLayout rootView, AppCompatImageView closeImageView,
                                       AppCompatTextView descTextView, AppCompatTextView titleTextView) {
        this.rootLayout = rootView;
        this.closeImageView = closeImageView;
        this.descTextView = descTextView;
        this.titleTextView = titleTextView;
    }

    @Override
    public View getRoot() {
        return this.rootLayout;
    }
}
