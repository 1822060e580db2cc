/*
 * Moves the container's time manager to a requested position, but only while its state is 2.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

internal class LayerProgressSeeker(
    private val presenter: StoryLayerContainer
) : Function1<Long, Unit> {
    override fun invoke(newPosition: Long) {
        val tm = StoryLayerContainer.timeManagerOf(presenter)
        if (tm.state == 2) {
            // The position is clamped to 0..duration, so 7000 with a duration of 5000 becomes
            // 5000.
            val coerced = newPosition.coerceIn(0L, tm.duration)
            tm.position = coerced
            tm.callback?.invoke(coerced, tm.duration)
        }
    }
}
