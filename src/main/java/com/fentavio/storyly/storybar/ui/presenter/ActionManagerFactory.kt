/*
 * Builds a new PresenterState each time it is invoked and fills every callback slot with a small
 * handler bound to the presenter, so gesture code can reach the presenter through the state alone.
 */
package com.fentavio.storyly.storybar.ui.presenter

internal class ActionManagerFactory(
    private val presenter: StoryBarPresenter
) : () -> PresenterState
{
    override fun invoke() = PresenterState().apply {
        onNextClick = NextClickHandler(presenter)
        onPreviousClick = PreviousClickHandler(presenter)
        onSeek = SeekHandler(presenter)
        onControlsVisibilityToggle = ControlsVisibilityToggleHandler(presenter)
        onOverlayVisibilityChange = OverlayVisibilityHandler(presenter)
        // This copies the presenter's current onSwipeHorizontal value, so later reassignment on
        // the presenter does not reach this state.
        onSwipeHorizontal = presenter.onSwipeHorizontal
        onSwipeDownComplete = SwipeDownCompleteHandler(presenter)
        onSwipeDownCancel = SwipeDownCancelHandler(presenter)
        onSwipeDownMove = SwipeDownMoveHandler(presenter)
        onSwipeUp = SwipeUpHandler(presenter)
        onPause = PauseFunction(presenter)
        onResume = ResumeFunction(presenter)
        onTouchUp = TouchUpHandler(presenter)
        isLayoutDirectionLtr = LayoutDirectionLtrCheck(presenter)
    }
}
