/*
 * The three playback states of a group: idle, started or paused.
 */
package com.fentavio.storyly.videofeed.ui.group;

public enum GroupPlayState {
    Idle,
    Started,
    Paused
}
