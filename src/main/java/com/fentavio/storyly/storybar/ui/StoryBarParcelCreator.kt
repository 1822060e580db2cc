/*
 * Rebuilds StoryBarSavedState from a parcel through its Parcel constructor, and supplies typed
 * null arrays so arrays of saved states can be created.
 */
package com.fentavio.storyly.storybar.ui

import android.os.Parcel
import android.os.Parcelable

/**
 * [Parcelable.Creator] implementation for [StoryBarSavedState].
 */
internal class StoryBarParcelCreator : Parcelable.Creator<StoryBarSavedState> {
    override fun createFromParcel(source: Parcel): StoryBarSavedState {
        return StoryBarSavedState(source)
    }

    override fun newArray(size: Int): Array<StoryBarSavedState?> {
        return arrayOfNulls(size)
    }
}
