/*
 * Chooses Energized whenever the state's settings carry an energized style, and Classic when
 * either of them is null.
 */
package com.fentavio.storyly.storybar.ui.list

internal class StyleProvider(
    private val state: StoryBarLayoutBase
) : Function0<ListStyle> {

    override fun invoke(): ListStyle {
        return if (state.settings?.energizedStyle != null) {
            ListStyle.Energized
        } else {
            ListStyle.Classic
        }
    }
}
