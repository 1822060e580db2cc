/*
 * Keeps a FrameLayout root and the TextView that shows a message inside it, and returns the frame
 * from getRoot.
 */
package com.fentavio.storyly.videofeed.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class FrameTextBinding implements ViewBinding {

    public final FrameLayout rootFrame;

    public final TextView messageText;

    public FrameTextBinding(FrameLayout rootView, TextView textMessage) {
        this.rootFrame = rootView;
        this.messageText = textMessage;
    }

    public final View getRoot() {
        return rootFrame;
    }
}
