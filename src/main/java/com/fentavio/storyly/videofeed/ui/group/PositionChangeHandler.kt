package com.fentavio.storyly.videofeed.ui.group

/**
 * For a new position, clears story state, moves the index there and renders that story, in that
 * order.
 */
internal class PositionChangeHandler(private val groupView: ReelsGroupView) : (Number) -> Unit {
    override fun invoke(pos: Number) {
        // Fractional positions truncate toward zero.
        val position = pos.toInt()
        groupView.resetStoryState()
        groupView.storylyCurrentIndex = position
        groupView.renderCurrentStory()
    }
}
