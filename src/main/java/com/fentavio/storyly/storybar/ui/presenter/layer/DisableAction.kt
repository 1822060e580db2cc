/*
 * Turns off input on the given layer holder and always reports true.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

internal class DisableAction(
    private val presenter: LayerHolder
) : () -> Boolean
{
    override fun invoke(): Boolean {
        presenter.setInputEnabled(false)
        return true
    }
}
