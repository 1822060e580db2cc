/*
 * Declares an empty interface that types can implement to be handled under one common type.
 */
package com.fentavio.storyly.storybar.ui.list;

public interface StoryGroupListItem {
}
