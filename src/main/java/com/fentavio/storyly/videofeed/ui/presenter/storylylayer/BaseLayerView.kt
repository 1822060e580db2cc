/*
 * Base of every story layer view: the container binds a layer item, hands it the safe frame to
 * lay itself out in, shows it once all layers are loaded and fans the story's playback calls out
 * to it. Layers report back through onLayerLoad and onLayerLoadFail.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.graphics.Bitmap
import android.widget.FrameLayout
import androidx.core.view.drawToBitmap
import com.fentavio.storyly.videofeed.data.StorylyLayerItem

internal abstract class BaseLayerView(context: Context) : FrameLayout(context) {

    internal lateinit var storylyLayerItem: StorylyLayerItem

    /**
     * Setting a frame lays the layer out in it.
     */
    internal var safeFrame: SafeFrame? = null
        set(value) {
            field = value
            value?.let { applySafeFrame(it) }
        }

    internal var onLayerLoad: () -> Unit = {}
    internal var onLayerLoadFail: () -> Unit = {}

    /**
     * What the layer shows, for sharing the story as an image; null before layout.
     */
    internal open val currentBitmap: Bitmap?
        get() = if (width > 0 && height > 0) drawToBitmap() else null

    internal open fun applySafeFrame(safeFrame: SafeFrame) {}

    internal open fun show() {
        visibility = VISIBLE
        startEntrance()
    }

    internal open fun startEntrance() {}

    internal open fun hide() {
        visibility = INVISIBLE
    }

    internal open fun play() {}
    internal open fun resume() {}
    internal open fun stop() {}
    internal open fun seekTo(positionMs: Long) {}

    /**
     * Frees what the layer holds (players, loads, animations) and empties it.
     */
    internal open fun release() {
        reset()
    }

    internal open fun reset() {
        removeAllViews()
    }
}
