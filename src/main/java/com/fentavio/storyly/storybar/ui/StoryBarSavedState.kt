package com.fentavio.storyly.storybar.ui

import android.os.Parcel
import android.os.Parcelable
import android.view.View

/**
 * What StoryBarWidget keeps across an Activity recreation: the group (and on tablets the story) to
 * reopen, and the orientation from before portrait was forced (Int.MIN_VALUE for none).
 */
internal class StoryBarSavedState : View.BaseSavedState {
    var tabletStoryGroupId: String? = null
    var tabletStoryId: String? = null
    var storyGroupId: String? = null
    var orientation: Int = Int.MIN_VALUE

    constructor(superState: Parcelable?) : super(superState)

    constructor(source: Parcel) : super(source) {
        tabletStoryGroupId = source.readString()
        tabletStoryId = source.readString()
        storyGroupId = source.readString()
        orientation = source.readInt()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeString(tabletStoryGroupId)
        out.writeString(tabletStoryId)
        out.writeString(storyGroupId)
        out.writeInt(orientation)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StoryBarSavedState> = StoryBarParcelCreator()
    }
}
