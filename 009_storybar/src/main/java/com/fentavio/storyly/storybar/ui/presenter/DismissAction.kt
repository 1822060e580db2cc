/*
 * Dismisses the owning presenter by calling its dismiss with null and false.
 */
package com.fentavio.storyly.storybar.ui.presenter

class DismissAction(val owner: StoryBarPresenter2) : () -> Unit {
    override fun invoke() {
        with(owner) {
            dismiss(null, false)
        }
    }
}
