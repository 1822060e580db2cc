/*
 * Reports a successful quiz outcome by calling updateQuizState on the container with the stored
 * quiz layer and isSuccess true.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

internal class QuizTrueStateUpdater(
    private val presenter: StoryLayerContainer,
    private val quizLayer: ImageQuizView
) : Function0<Unit> {

    override fun invoke() {
        presenter.updateQuizState(quizLayer, isSuccess = true)
    }
}
