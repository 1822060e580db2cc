/*
 * A runnable that resumes the ObjectAnimator it was given when it runs. This lets the resume be
 * posted and happen later.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer;

import android.animation.ObjectAnimator;

public final class ResumeAnimatorRunnable implements Runnable {
    public final ObjectAnimator animator;

    public ResumeAnimatorRunnable(ObjectAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void run() {
        animator.resume();
    }
}
