/*
 * Wraps a single FrameLayout that is both the only view held and the binding's root.
 */
package com.fentavio.storyly.videofeed.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class SingleFrameBinding implements ViewBinding {

    public final FrameLayout rootFrame;

    public SingleFrameBinding(FrameLayout rootView) {
        this.rootFrame = rootView;
    }

    @Override
    public final View getRoot() {
        return rootFrame;
    }
}
