/*
 * Walks a view hierarchy depth-first and attaches a drag listener to every view through the given
 * object. Each parent gets its listener before its children do.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.productdetail;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewGroupKt;

import java.util.Iterator;

public abstract class ViewTreeWalker {
    // Applies the visitor to the view and, recursively, to all of its descendants.
    public static final void walk(View view, BottomSheetTouchFactory touchFactory) {
        // Because the parent is handled first, ViewGroups get the listener too, not only leaf
        // views; a plain View ends the recursion.
        touchFactory.attachDragListener(view);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            Iterator it = ViewGroupKt.getChildren(viewGroup).iterator();
            while (it.hasNext()) {
                walk((View) it.next(), touchFactory);
            }
        }
    }
}
