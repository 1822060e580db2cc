/*
 * Releases [count] confetti pieces at once through addConfetti (set by ConfettiEmitter).
 */
package com.fentavio.storyly.storybar.util.animation.emitters

internal class Emitter(private val count: Int) {
    var addConfetti: (() -> Unit)? = null

    fun emit() = repeat(count) { addConfetti?.invoke() }
}
