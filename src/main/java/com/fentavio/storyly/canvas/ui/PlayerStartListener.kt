/*
 * One-shot layout listener that sets up the CanvasVideoView's player for a video URL once the view
 * lays out, so the video transform sees the final size.
 */
package com.fentavio.storyly.canvas.ui

import android.view.View

internal class PlayerStartListener(
    private val videoView: CanvasVideoView,
    private val videoUrl: String
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removing itself first makes the setup run only once, not on every later layout change.
        view.removeOnLayoutChangeListener(this)
        videoView.setupPlayer(videoUrl)
    }
}
