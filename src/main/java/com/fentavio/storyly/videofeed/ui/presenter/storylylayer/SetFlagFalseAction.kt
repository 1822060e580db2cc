/*
 * Clears the presenter's isActive flag when invoked and returns true, boxed as Any.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

internal class SetFlagFalseAction(private val presenter: UserReactionHandler) : Function0<Any> {
    override fun invoke(): Any {
        presenter.isActive = false
        return true
    }
}
