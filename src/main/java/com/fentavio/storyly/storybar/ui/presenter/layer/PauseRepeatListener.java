/*
 * Gives a repeating animation a pause at each repeat: the stored animator is paused there, and a
 * task that resumes it is posted to the main thread.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;

public final class PauseRepeatListener implements Animator.AnimatorListener {
    public final ObjectAnimator animator;

    public final void onAnimationCancel(Animator animator) {
    }

    public final void onAnimationEnd(Animator animator) {
    }

    public final void onAnimationStart(Animator animator) {
    }

    public PauseRepeatListener(ObjectAnimator animator) {
        this.animator = animator;
    }

    // Holds the animation on every repeat and resumes it 400 ms later.
    public final void onAnimationRepeat(Animator animator) {
        this.animator.pause();
        // The callback's own argument is ignored and only the stored animator is touched. The task
        // goes to a main-looper Handler, so the resume always runs on the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(new ResumeAnimatorRunnable(this.animator), 400L);
    }
}
