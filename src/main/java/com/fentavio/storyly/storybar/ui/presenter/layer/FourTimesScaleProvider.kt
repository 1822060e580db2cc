/*
 * Returns four times the line view's lineProgress, read again at each call. For example, 1.5 gives
 * 6.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

internal class FourTimesScaleProvider(
    private val style: VerticalLineView
) : () -> Float {

    override fun invoke() = style.lineProgress * 4
}
