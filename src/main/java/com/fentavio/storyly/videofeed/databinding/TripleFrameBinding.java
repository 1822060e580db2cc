/*
 * Holds three FrameLayouts: frameRoot serves as the root, frameContainer is kept as firstFrame and
 * frameFullScreenContainer as secondFrame, and getRoot returns the root frame.
 */
package com.fentavio.storyly.videofeed.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class TripleFrameBinding implements ViewBinding {

    public final FrameLayout rootFrame;
    public final FrameLayout firstFrame;
    public final FrameLayout secondFrame;

    public TripleFrameBinding(FrameLayout frameRoot, FrameLayout frameContainer,
                              FrameLayout frameFullScreenContainer) {
        this.rootFrame = frameRoot;
        this.firstFrame = frameContainer;
        this.secondFrame = frameFullScreenContainer;
    }

    @Override
    public final View getRoot() {
        return this.rootFrame;
    }
}
