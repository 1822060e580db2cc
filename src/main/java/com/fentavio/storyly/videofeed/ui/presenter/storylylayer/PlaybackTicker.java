/*
 * Runs on the host's handler and reposts itself, so it loops until it is removed from that
 * handler. Session time is a counter that grows by a fixed 20 per tick, not a measured clock.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer;

import androidx.annotation.NonNull;
import androidx.media3.exoplayer.ExoPlayer;

// Reports session and playback time every 20 ms while the player is playing.
public final class PlaybackTicker implements Runnable {

    @NonNull public final LayerHost owner;

    public PlaybackTicker(@NonNull LayerHost owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ExoPlayer player = owner.player;
        if (player != null && player.isPlaying()) {
            // After 50 playing ticks the counter has risen by 1000.
            owner.sessionTime += 20L;
            owner.getOnSessionTimeUpdated()
                    .invoke(owner.sessionTime);
            owner.getOnPlaybackTimeUpdated()
                    .invoke(player.getCurrentPosition());
        }
        // It reposts even with no player or while paused, so ticks resume as soon as playback
        // does.
        LayerHost.getHandler(owner).postDelayed(this, 20L);
    }
}
