/*
 * Takes a video layer's reported duration, reports the layer as loaded to the container, then may
 * move the container's timer onto that duration.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

internal class PlaybackDurationUpdater(
    private val presenter: StoryLayerContainer,
    private val layer: VideoLayerView
) : (Int?) -> Unit
{
    override fun invoke(duration: Int?) {
        // The load result is reported first, even when the duration is null or zero.
        presenter.onLayerLoadResult(layer, duration, true)

        // While the timer is in state 2, take over a positive video duration and clamp the elapsed time to it
        val timerManager = presenter.timeManager
        if (timerManager.state == 2) {
            duration?.toLong()?.takeIf { it > 0 }?.let { newDuration ->
                timerManager.duration = newDuration
                // For example, elapsed 9000 with a new duration of 6000 becomes 6000, and a
                // negative elapsed becomes 0.
                timerManager.elapsedTime = timerManager.elapsedTime.coerceIn(0L, newDuration)
            }
        }
    }
}
