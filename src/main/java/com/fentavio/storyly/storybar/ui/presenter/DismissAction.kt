/*
 * Dismisses the owning presenter by calling its dismiss with null and false.
 */
package com.fentavio.storyly.storybar.ui.presenter

internal class DismissAction(val owner: StoryPresenterDialog) : () -> Unit {
    override fun invoke() {
        with(owner) {
            stop(null, false)
        }
    }
}
