/*
 * The callbacks LayerController gives the layer views it builds in addLayerViews: load reports go
 * to onLayerLoadStateChanged (false counts the load only, true the add only, null both), a failure
 * marks the story LoadFailed, reactions and interactions go to the controller's own callbacks, and
 * the video layer's readiness, buffering, times and end drive the story's countdown.
 */
package com.fentavio.storyly.videofeed.ui.layer

import android.graphics.Bitmap
import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.BaseLayerView
import kotlinx.serialization.json.JsonObject

/** A layer that is ready as soon as it has loaded: counts both its load and its add. */
internal open class LayerLoadedHandler(
    private val controller: LayerController,
    private val layer: BaseLayerView
) : () -> Unit {
    override fun invoke() {
        controller.onLayerLoadStateChanged(layer, null)
    }
}

internal class ActionLayerLoadHandler(controller: LayerController, layer: BaseLayerView) : LayerLoadedHandler(controller, layer)
internal class ShapeLoadHandler(controller: LayerController, layer: BaseLayerView) : LayerLoadedHandler(controller, layer)
internal class TextLoadHandler(controller: LayerController, layer: BaseLayerView) : LayerLoadedHandler(controller, layer)
internal class GifLoadHandler(controller: LayerController, layer: BaseLayerView) : LayerLoadedHandler(controller, layer)
internal class CountdownLoadHandler(controller: LayerController, layer: BaseLayerView) : LayerLoadedHandler(controller, layer)
internal class BackgroundLoadHandler(controller: LayerController, layer: BaseLayerView) : LayerLoadedHandler(controller, layer)

/** A layer that could not load fails the story. */
internal open class LayerFailedHandler(private val controller: LayerController) : () -> Unit {
    override fun invoke() {
        controller.currentState = LayerLoadState.LoadFailed
        controller.onLayerLoadFail?.invoke()
    }
}

internal class GifLoadFailHandler(controller: LayerController) : LayerFailedHandler(controller)
internal class VideoLoadFailHandler(controller: LayerController) : LayerFailedHandler(controller)

/**
 * Passes a layer's reaction to the controller's onUserReaction; one without a layer item or
 * component is dropped.
 */
internal open class LayerReactionHandler(private val controller: LayerController) :
    (AnalyticsEvent2, StorylyLayerItem?, VideoFeedComponent?, JsonObject?, ((Boolean) -> Unit)?) -> Unit {
    override fun invoke(
        event: AnalyticsEvent2,
        layerItem: StorylyLayerItem?,
        component: VideoFeedComponent?,
        payload: JsonObject?,
        onPublished: ((Boolean) -> Unit)?
    ) {
        layerItem ?: return
        component ?: return
        controller.onUserReaction?.invoke(event, layerItem, component, payload, onPublished ?: {})
    }
}

internal class ShapeReactionForwarder(controller: LayerController) : LayerReactionHandler(controller)
internal class UserReactionDispatcher(controller: LayerController) : LayerReactionHandler(controller)
internal class CountdownReactionHandler(controller: LayerController) : LayerReactionHandler(controller)
internal class BackgroundReactionHandler(controller: LayerController) : LayerReactionHandler(controller)

internal class BackgroundInteractionStartHandler(private val controller: LayerController) : () -> Unit {
    override fun invoke() {
        controller.onUserInteractionStarted?.invoke()
    }
}

internal class BackgroundInteractionEndHandler(private val controller: LayerController) : () -> Unit {
    override fun invoke() {
        controller.onUserInteractionEnded?.invoke()
    }
}

/** The comment layer blurs what the story shows behind it. */
internal class BackgroundExtractHandler(private val controller: LayerController) : () -> Bitmap? {
    override fun invoke(): Bitmap? =
        if (controller.width > 0 && controller.height > 0) controller.captureBitmap() else null
}

/** The video layer has bound its item: counts its load; it is added once the video is ready. */
internal class VideoLoadHandler(
    private val controller: LayerController,
    private val layer: BaseLayerView
) : () -> Unit {
    override fun invoke() {
        controller.onLayerLoadStateChanged(layer, null, false)
    }
}

/** The video is ready: counts the layer's add with the video's duration. */
internal class VideoReadyHandler(
    private val controller: LayerController,
    private val layer: BaseLayerView
) : (Int?) -> Unit {
    override fun invoke(duration: Int?) {
        controller.onLayerLoadStateChanged(layer, duration, true)
    }
}

internal class VideoBufferStartHandler(private val controller: LayerController) : () -> Unit {
    override fun invoke() {
        controller.onBufferStart?.invoke()
    }
}

internal class VideoBufferEndHandler(private val controller: LayerController) : () -> Unit {
    override fun invoke() {
        controller.onBufferEnd?.invoke()
    }
}

internal class VideoSessionTimeHandler(private val controller: LayerController) : (Long) -> Unit {
    override fun invoke(time: Long) {
        controller.onSessionTimeUpdated?.invoke(time)
    }
}

/** The video's position is the story's progress. */
internal class VideoPlaybackTimeHandler(private val controller: LayerController) : (Long) -> Unit {
    override fun invoke(time: Long) {
        controller.onVideoTime(time)
    }
}

internal class VideoCompletedHandler(private val controller: LayerController) : () -> Unit {
    override fun invoke() {
        controller.onTimeCompleted?.invoke()
    }
}
