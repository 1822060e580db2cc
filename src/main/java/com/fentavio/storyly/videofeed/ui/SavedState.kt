/*
 * Carries a selected index and text through the View save and restore cycle, stacked on the parent
 * view's state. The Parcel constructor lets super read the parent's part first, then reads the
 * fields in the order writeToParcel wrote them.
 */
package com.fentavio.storyly.videofeed.ui

import android.os.Parcel
import android.os.Parcelable
import android.view.View

internal class SavedState : View.BaseSavedState {

    /**
     * Nullable because readString can return null.
     */
    var selectedText: String? = ""

    /**
     * A SavedState built from a Parcelable keeps -1 and "" until the caller assigns values.
     */
    var selectedIndex: Int = -1

    constructor(
        parcel: Parcel
    ) : super(parcel) {
        selectedIndex = parcel.readInt()
        selectedText = parcel.readString()
    }

    constructor(
        parcelable: Parcelable
    ) : super(parcelable)

    companion object {
        @JvmField
        val CREATOR: SavedStateCreator = SavedStateCreator()
    }

    override fun writeToParcel(
        out: Parcel,
        flags: Int
    ) {
        // The parent's state must be written first so the Parcel constructor reads it back at the
        // same position.
        super.writeToParcel(out, flags)
        // Same order as read in the Parcel constructor
        out.writeInt(selectedIndex)
        out.writeString(selectedText)
    }

    override fun describeContents(): Int {
        return 0
    }
}
