/*
 * Runnable that resumes a paused ObjectAnimator; PauseOnRepeatListener posts it on the main looper
 * 400 ms after pausing.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer;

import android.animation.ObjectAnimator;

import androidx.annotation.NonNull;

public final class ResumeAnimatorTask implements Runnable {

    @NonNull public final ObjectAnimator animator;

    public ResumeAnimatorTask(@NonNull ObjectAnimator animator) {
        this.animator = animator;
    }

    @Override
    public final void run() {
        animator.resume();
    }
}
