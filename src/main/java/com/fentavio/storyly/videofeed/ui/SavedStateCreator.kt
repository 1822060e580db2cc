/*
 * Lets Android rebuild a SavedState from a Parcel through its Parcel constructor; newArray returns
 * all-null slots.
 */
package com.fentavio.storyly.videofeed.ui

import android.os.Parcel
import android.os.Parcelable

internal class SavedStateCreator : Parcelable.Creator<SavedState> {
    override fun createFromParcel(
        parcel: Parcel
    ): SavedState = SavedState(parcel)

    override fun newArray(
        size: Int
    ): Array<out SavedState?> = arrayOfNulls(size)
}
