/*
 * A 20 ms tick for a video layer. While a player exists and is playing, each tick adds 20 to the
 * session time and reports both that total and the player position. The tick reposts itself on
 * every run, whether or not playback is active.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer;

import androidx.media3.exoplayer.ExoPlayer;

public final class PlaybackTimer implements Runnable {
    public final VideoLayerView playbackPlayer;

    public PlaybackTimer(VideoLayerView playbackPlayer) {
        this.playbackPlayer = playbackPlayer;
    }

    @Override
    public void run() {
        ExoPlayer player = playbackPlayer.exoPlayer;
        if (player != null && player.isPlaying()) {
            //Session Timer
            playbackPlayer.sessionTime += 20;
            playbackPlayer.getOnSessionTimeUpdated$storyly_storybar_release().invoke(playbackPlayer.sessionTime);
            //Playback Progress
            long currentProgress = player.getCurrentPosition();
            playbackPlayer.getOnPlaybackTimeUpdated$storyly_storybar_release().invoke(currentProgress);
        }
        VideoLayerView.timerHandlerOf(playbackPlayer).postDelayed(this, 20);
    }
}
