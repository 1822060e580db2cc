/*
 * Smooth scroller for the banner list that takes LinearSmoothScroller's default behavior and fixes
 * only the horizontal alignment preference.
 */
package com.fentavio.storyly.banner.ui.list;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class NoSnapSmoothScroller extends LinearSmoothScroller {

  public NoSnapSmoothScroller(Context context) {
    super(context);
  }

  // Aligns the target view with the start of the list.
  public final int getHorizontalSnapPreference() {
    return -1;
  }
}
