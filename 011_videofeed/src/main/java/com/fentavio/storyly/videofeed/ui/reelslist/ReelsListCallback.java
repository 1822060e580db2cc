/*
 * Empty callback interface for the reels list; it declares no methods.
 */
package com.fentavio.storyly.videofeed.ui.reelslist;

public interface ReelsListCallback {
}
