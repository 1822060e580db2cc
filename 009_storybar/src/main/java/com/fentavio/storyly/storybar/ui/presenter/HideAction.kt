/*
 * Hides the owning presenter by calling its dismiss with null and false.
 */
package com.fentavio.storyly.storybar.ui.presenter

class HideAction(val owner: StoryBarPresenter2) : () -> Unit {
    override fun invoke() {
        with(owner) {
            dismiss(null, false)
        }
    }
}
