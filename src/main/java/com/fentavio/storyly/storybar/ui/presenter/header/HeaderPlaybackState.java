/*
 * Header playback control states: none, play, pause or replay.
 */
package com.fentavio.storyly.storybar.ui.presenter.header;

public enum HeaderPlaybackState {

    None,
    Play,
    Pause,
    Replay;


    HeaderPlaybackState() {

    }


}
