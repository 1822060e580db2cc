/*
 * Lock whose lock, unlock and tryLock calls succeed at once without excluding any thread, so
 * withLock blocks run unguarded; newCondition throws UnsupportedOperationException.
 */
package com.fentavio.storyly.storybar.util.ui

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.Lock

internal class NoOpLock : Lock {
    override fun lock() = Unit

    override fun lockInterruptibly() = Unit

    override fun tryLock(): Boolean = true

    override fun tryLock(time: Long, unit: TimeUnit): Boolean = true

    override fun unlock() = Unit

    override fun newCondition(): Condition =
        throw UnsupportedOperationException("Should not be called")
}
