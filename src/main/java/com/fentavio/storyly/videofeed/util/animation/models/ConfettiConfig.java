/*
 * Holds a confetti setting whose only mutable field is fadeOut. The other settings are constants,
 * so equality and hashing depend on fadeOut alone.
 */
package com.fentavio.storyly.videofeed.util.animation.models;

public final class ConfettiConfig {
    public boolean fadeOut;

    public ConfettiConfig() {
        fadeOut = false;
    }

    // timeToLive, rotate and accelerate are fixed at 2000, true and true
    @Override
    public final String toString() {
        return new StringBuilder("ConfettiConfig(fadeOut=").append(fadeOut)
                .append(", timeToLive=2000, rotate=true, accelerate=true)").toString();
    }

    @Override
    public final int hashCode() {
        int fadeOutHash = fadeOut ? 1 : 0;
        // Mixes fadeOut with the constant lifetime and the two constant true flags, each of which
        // counts as 1, so only fadeOut changes the result.
        return ((Long.hashCode(2000L) + fadeOutHash * 31) * 31 + 1) * 31 + 1;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ConfettiConfig)) {
            return false;
        }
        ConfettiConfig config = (ConfettiConfig) other;
        // Only fadeOut is compared, because the remaining settings can never differ between
        // instances.
        return fadeOut == config.fadeOut;
    }
}
