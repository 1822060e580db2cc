/*
 * Empty callback interface for the reels list; it declares no methods.
 */
package com.fentavio.storyly.videofeed.ui.reelslist;

import com.fentavio.storyly.videofeed.data.StorylyGroupItem;

public interface ReelsListCallback {
    boolean isSameGroupContent(StorylyGroupItem first, StorylyGroupItem second);
}
