/*
 * Inflates the bottom sheet layout and binds its views, failing at once if a required child is
 * missing. inflate builds the view tree without a parent and hands the root to bind. bind looks up
 * the sheet frame, the coordinator layout and the sticky frame in that order, and builds the
 * binding only when all three are found.
 */
package com.fentavio.storyly.videofeed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentavio.storyly.videofeed.R;

public final class BottomSheetBinding implements ViewBinding {

    public final RelativeLayout rootLayout;

    public final FrameLayout bottomSheet;

    public final RelativeLayout sheetContainer;

    public final FrameLayout stickyContainer;

    public BottomSheetBinding(RelativeLayout rootView, FrameLayout frameBottomSheet,
                              RelativeLayout layoutSheetContainer,
                              FrameLayout frameBottomBar) {
        this.rootLayout = rootView;
        this.bottomSheet = frameBottomSheet;
        this.sheetContainer = layoutSheetContainer;
        this.stickyContainer = frameBottomBar;
    }

    public static BottomSheetBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the returned root is not attached to any
        // parent.
        View root = inflater.inflate(R.layout.st_bottom_sheet, null, false);
        return bind(root);
    }

    public final View getRoot() {
        return rootLayout;
    }

	private static BottomSheetBinding bind(View rootView){
		// id always holds the id looked up last, so the error below names the first view that was
		// not found.
		int id = R.id.bottomSheet;
		FrameLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
		if (bottomSheet != null) {
			// The inflated root must be a RelativeLayout, otherwise this cast throws.
			RelativeLayout root = (RelativeLayout) rootView;
			id = R.id.sheetContainer;
			// The coordinator layout is required but not kept; the root doubles as the sheet container
			CoordinatorLayout sheetContainer = ViewBindings.findChildViewById(rootView, id);
			if (sheetContainer != null) {
				id = R.id.stickyContainer;
				FrameLayout stickyContainer = ViewBindings.findChildViewById(rootView, id);
				if (stickyContainer != null) {
					return new BottomSheetBinding(root, bottomSheet, root, stickyContainer);
				}
			}
		}
		// Example: if bottomSheet is found but sheetContainer is not, id is still
		// R.id.sheetContainer here, and its resource name goes into the message.
		String name = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(name));
	}


}
