/*
 * Forwards each user seek position to the group's onUserSeek.
 */
package com.fentavio.storyly.videofeed.ui.group

internal class UserSeekReference(private val receiver: ReelsGroupView): (Long) -> Unit {
    override fun invoke(position: Long) {
        ReelsGroupView.onSeeked(receiver, position)
    }
}
